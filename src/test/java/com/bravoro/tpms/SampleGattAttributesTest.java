/*
 * Checks that lookup names the serial service's UUID and returns the default "Unknown" for a UUID
 * it does not know.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SampleGattAttributesTest {
  @Test
  public void namesTheSerialServiceAndGivesOthersADefault() {
    assertEquals("BOLUTEK Serial", SampleGattAttributes.lookup("0000ffe0-0000-1000-8000-00805f9b34fb"));
    assertEquals("Unknown", SampleGattAttributes.lookup("0000180f-0000-1000-8000-00805f9b34fb"));
  }
}
