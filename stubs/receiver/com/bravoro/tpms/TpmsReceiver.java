package com.bravoro.tpms;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the TPMS receiver behind its BLE serial module, a device that can't be had here; it
 * is built on Robolectric's Bluetooth shadows and runs in the tests' host. Named "BOLUTEK-TPMS", it
 * answers the LE scans running when advertise is called. When the app connects it offers the
 * serial service 0000ffe0 with its RX/TX characteristic 0000ffe1 (notify and write) and reports
 * the connection. It sends the caller's lines, each ended by a newline and cut into notifications
 * of at most 20 bytes, once the app has turned notifications on, and keeps each write of the app
 * for the caller. It answers nothing by itself.
 */
public class TpmsReceiver {
  static final String ADDRESS = "20:C3:8F:0A:11:42";
  private static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
  private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  private final BluetoothAdapter adapter;
  private final BluetoothDevice device;
  private BluetoothGatt gatt;
  private BluetoothGattCallback app;
  private BluetoothGattCharacteristic rxTx;
  private boolean notifying;
  private final List<byte[]> written = new ArrayList<byte[]>();

  public TpmsReceiver(Context context) {
    adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    device = adapter.getRemoteDevice(ADDRESS);
    shadowOf(device).setName("BOLUTEK-TPMS");
    shadowOf(device).setGattConnectionInterceptor(this::connected);
  }

  /** Answers each LE scan running now, as the module's advertising does. */
  public void advertise() {
    List<BluetoothAdapter.LeScanCallback> scans;
    try {
      scans = new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks());
    } catch (ConcurrentModificationException e) {
      return; // the app's handler thread started or stopped a scan meanwhile: the next call answers
    }
    for (BluetoothAdapter.LeScanCallback scan : scans) {
      scan.onLeScan(device, -60, new byte[0]);
    }
  }

  private synchronized void connected(BluetoothGatt newGatt) {
    rxTx = new BluetoothGattCharacteristic(BluetoothLeService.UUID_BOLUTEK_RX_TX,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    rxTx.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
    BluetoothGattService service = new BluetoothGattService(SERIAL_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    service.addCharacteristic(rxTx);
    final ShadowBluetoothGatt shadow = shadowOf(newGatt);
    shadow.addDiscoverableService(service);
    shadow.allowCharacteristicNotification(rxTx);
    gatt = newGatt;
    app = shadow.getGattCallback();
    notifying = false;
    // Sees what the app writes, and hands everything on to the app's callback.
    shadow.setGattCallback(new BluetoothGattCallback() {
      @Override
      public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
      }

      @Override
      public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
      }

      @Override
      public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        synchronized (TpmsReceiver.this) {
          written.add(characteristic.getValue().clone());
        }
        app.onCharacteristicWrite(gatt, characteristic, status);
      }

      @Override
      public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        synchronized (TpmsReceiver.this) {
          notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
        app.onDescriptorWrite(gatt, descriptor, status);
      }
    });
    // The module reports the link a moment later, as a real one does.
    new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(device.getAddress()));
  }

  /** Sends the line to the app; nothing reaches it before it turns notifications on. */
  public synchronized void send(String line) {
    if (!notifying) {
      return;
    }
    byte[] bytes = (line + "\n").getBytes(StandardCharsets.US_ASCII);
    for (int i = 0; i < bytes.length; i += 20) {
      byte[] piece = Arrays.copyOfRange(bytes, i, Math.min(i + 20, bytes.length));
      rxTx.setValue(piece);
      app.onCharacteristicChanged(gatt, rxTx, piece);
    }
  }

  /** The app's writes since the last call, oldest first. */
  public synchronized List<byte[]> takeWritten() {
    List<byte[]> taken = new ArrayList<byte[]>(written);
    written.clear();
    return taken;
  }
}
