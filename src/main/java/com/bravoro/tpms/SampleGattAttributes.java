package com.bravoro.tpms;

import java.util.HashMap;

/**
 * Names of the GATT services and characteristics the app knows, by UUID.
 */
public class SampleGattAttributes {
  private static HashMap<String, String> attributes = new HashMap<String, String>();

  static {
    // The receiver's BLE serial module and its one RX/TX characteristic
    attributes.put("0000ffe0-0000-1000-8000-00805f9b34fb", "BOLUTEK Serial");
    attributes.put("0000ffe1-0000-1000-8000-00805f9b34fb", "BOLUTEK RX/TX");
  }

  /**
   * Never null: a UUID the app does not know gets "Unknown".
   */
  public static String lookup(String uuid) {
    String name = attributes.get(uuid);
    return (name == null) ? "Unknown" : name;
  }
}
