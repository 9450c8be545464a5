package com.bravoro.tpms;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Bound service that holds the GATT connection to the receiver's BLE serial module. It reports to
 * BluetoothLedDriver's receiver by broadcast: connected (then it discovers the services),
 * disconnected, services discovered, and each notification's bytes as text.
 */
public class BluetoothLeService extends Service {
  public static final UUID UUID_BOLUTEK_RX_TX = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
  // Client characteristic configuration: the module sends notifications once it holds 0x0001.
  private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  private final IBinder mBinder = new LocalBinder();
  private BluetoothAdapter mBluetoothAdapter;
  private BluetoothGatt mBluetoothGatt;

  public class LocalBinder extends Binder {
    BluetoothLeService getService() {
      return BluetoothLeService.this;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      if (newState == BluetoothProfile.STATE_CONNECTED) {
        broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        gatt.discoverServices();
      } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
        broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      if (status == BluetoothGatt.GATT_SUCCESS) {
        broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
      }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      // The bytes go on as they came; MainActivity.GetBTData joins the pieces into lines.
      final Intent intent = new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
      intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", new String(characteristic.getValue()));
      sendBroadcast(intent);
    }
  };

  private void broadcastUpdate(String action) {
    sendBroadcast(new Intent(action));
  }

  /**
   * False when the phone has no Bluetooth adapter.
   */
  public boolean initialize() {
    final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
    mBluetoothAdapter = (bluetoothManager == null) ? null : bluetoothManager.getAdapter();
    return mBluetoothAdapter != null;
  }

  /**
   * Opens a GATT connection to the device; an earlier connection is closed first.
   */
  public void connect(String address) {
    if (mBluetoothGatt != null) {
      mBluetoothGatt.close();
    }
    Log.d("BluetoothLeService", "connect " + address);
    mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
  }

  public void disconnect() {
    if (mBluetoothGatt != null) {
      mBluetoothGatt.disconnect();
    }
  }

  /**
   * Null before a connection is opened.
   */
  public List<BluetoothGattService> getSupportedGattServices() {
    return (mBluetoothGatt == null) ? null : mBluetoothGatt.getServices();
  }

  /**
   * Turns notifications on or off here and, through the client configuration descriptor, on the
   * module.
   */
  public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
    mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
    if (descriptor != null) {
      descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
          : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
      mBluetoothGatt.writeDescriptor(descriptor);
    }
  }

  public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
    mBluetoothGatt.writeCharacteristic(characteristic);
  }
}
