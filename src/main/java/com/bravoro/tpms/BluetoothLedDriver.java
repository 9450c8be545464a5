package com.bravoro.tpms;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity subclass that owns the BLE serial link. It uses MainActivity.me as the context for
 * receivers, service binding, toasts and enable requests.
 */
public class BluetoothLedDriver extends Activity {
  // 連線管理
  private BluetoothLeService mBluetoothLeService;
  /**
   * Devices already seen in this session; addDevice ignores repeats. close() clears it so the same
   * device can be matched again on the next scan.
   */
  private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
  private BluetoothAdapter mBluetoothAdapter;
  private ServiceConnection mServiceConnection = null;
  private boolean mConnected = false;

  // TX , RX
  private BluetoothGattCharacteristic characteristicTX;
  private BluetoothGattCharacteristic characteristicRX;
  private String mDeviceName;
  private String mDeviceAddress;

  // scan
  public boolean mScanning;
  private Handler mHandler = new Handler();
  /**
   * Milliseconds before the scan started by scanLeDevice(true) is stopped.
   */
  private static final long SCAN_PERIOD = 3000;

  /**
   * Matched as substrings of the advertised name with indexOf, so any name containing either
   * string qualifies.
   */
  private final String DEVICE_NAME1 = "BOLUTEK";
  private final String DEVICE_NAME2 = "CC41-A";
  /**
   * Compared with the name SampleGattAttributes.lookup returns for a service UUID, not with a
   * UUID.
   */
  private final String DEVICE_SERVICE = "BOLUTEK Serial";

  public boolean mcu_check_ack = false;
  public boolean mcu_ack = false;

  // ************************************************* //
  // * Class                                         * //
  // ************************************************* //
  // 對傳入的BLE設備進行一些掃描
  private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
      // Scan results are handed to the UI thread, so mLeDevices and the scan state are changed
      // only there.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          addDevice(device);
        }
      });
    }
  };

  // ************************************************* //
  // * GATT Services and Characteristics             * //
  // ************************************************* //
  // Handles various events fired by the Service.
  // ACTION_GATT_CONNECTED: connected to a GATT server.
  // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
  // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
  // ACTION_DATA_AVAILABLE: received data from the device.  This can be a result of read or notification operations.
  private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      // These action strings must match those added in makeGattUpdateIntentFilter, or the
      // broadcast never reaches this receiver.
      if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
        mConnected = true;
      } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
        mConnected = false;
      } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
        // Find the serial service and its characteristics.
        lookupGattServices(mBluetoothLeService.getSupportedGattServices());
      } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
        // Raw data
        String data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
        // The string is passed to MainActivity unchanged; nothing here parses or buffers it.
        Log.d("BroadcastReceiver", "onReceive:" + data + "(" + String.valueOf(data.length()) + ")");
        MainActivity.me.GetBTData(data);
      }
    }
  };

  // ************************************************* //
  // * Ble Scanning                                  * //
  // ************************************************* //
  private void scanLeDevice(final boolean enable) {
    // mGattUpdateReceiver is final and set at construction, so this test depends only on enable.
    if (enable && (mGattUpdateReceiver != null)) {
      // Stops scanning after a pre-defined scan period.
      // 預先定義的掃描結束後。
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          mScanning = false;
          mBluetoothAdapter.stopLeScan(mLeScanCallback);
          // Check find bluetooth device
          if (MainActivity.me.bt_is_ready == false) {
            Toast.makeText(MainActivity.me, MainActivity.me.TXT_COULD_NOT_FIND_AVILABLE_BLUETOOTH_DEVICE[MainActivity.me.lang_select], Toast.LENGTH_SHORT).show();
          }
        }
      }, SCAN_PERIOD);

      // Set before starting so addDevice can tell a scan is running and stop it early.
      mScanning = true;
      //掃描遠程設備的新BLE設備上
      mBluetoothAdapter.startLeScan(mLeScanCallback);
    } else {
      mScanning = false;
      if (mBluetoothAdapter != null) {
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
      }
    }
  }

  // ************************************************* //
  // * Add a new device                              * //
  // ************************************************* //
  public void addDevice(BluetoothDevice device) {
    // Duplicate reports of one device during a scan are dropped here.
    if (!mLeDevices.contains(device)) {
      mLeDevices.add(device);
      // These are overwritten for every new device. onServiceConnected connects to the device
      // that StartConnection was given, not to mDeviceAddress.
      mDeviceName = device.getName();
      mDeviceAddress = device.getAddress();
      Log.d("addDevice", "mDeviceName:" + mDeviceName + ",mDeviceAddress:" + mDeviceAddress);

      // Check device name (devices may report no name)
      if (mDeviceName != null &&
          ((mDeviceName.indexOf(DEVICE_NAME1) != -1) ||
          (mDeviceName.indexOf(DEVICE_NAME2) != -1)))
      {
        // Stop scanning once a matching device is found.
        if (mScanning) {
          // Keeps the flag in step with the adapter. The pending 3 s timeout still runs.
          mBluetoothAdapter.stopLeScan(mLeScanCallback);
          mScanning = false;
        }

        // Service Connect
        StartConnection(device);
      }
    }
  }

  // ************************************************* //
  // * Service Connect                               * //
  // ************************************************* //
  void StartConnection(final BluetoothDevice device) {
    // Each call makes a new connection object. close() unbinds only the one held here.
    if (mServiceConnection != null) mServiceConnection = null;
    mServiceConnection = new ServiceConnection() {

      // onServiceConnected will only run when a connection is made to the service.
      @Override
      public void onServiceConnected(ComponentName componentName, IBinder service) {
        // The cast holds only for a local, in-process binding to BluetoothLeService.
        mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
        if (mBluetoothLeService.initialize() == false) {
          Log.e("StartConnection", "Unable to initialize Bluetooth");
          finish();
          return;
        }

        // address of the matching device, as later scan results overwrite mDeviceAddress
        mBluetoothLeService.connect(device.getAddress());
        Log.d("StartConnection", "onServiceConnected");
        // Called once connect is requested; mConnected turns true only on the later
        // ACTION_GATT_CONNECTED broadcast.
        MainActivity.me.bt_init_done();
      }

      // Will be called when the connection is lost.
      @Override
      public void onServiceDisconnected(ComponentName componentName) {
        mBluetoothLeService = null;
        Log.d("StopConnection","onServiceDisconnected");
      }
    };

    // Register receiver
    MainActivity.me.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

    // Create service
    Intent gattServiceIntent = new Intent(MainActivity.me, BluetoothLeService.class);
    // BIND_AUTO_CREATE starts the service if it is not already running.
    MainActivity.me.bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
  }

  // ************************************************* //
  // * Intent for mGattUpdateReceiver                * //
  // ************************************************* //
  private static IntentFilter makeGattUpdateIntentFilter() {
    // Must list every action onReceive checks.
    final IntentFilter intentFilter = new IntentFilter();
    // from mGattUpdateReceiver
    intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
    intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
    intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
    intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
    return intentFilter;
  }

  // ************************************************* //
  // * Find the serial service and set up its        * //
  // *  TX/RX characteristic                         * //
  // ************************************************* //
  private void lookupGattServices(List<BluetoothGattService> gattServices) {
    // With no service list, the TX/RX characteristics keep their previous values.
    if (gattServices == null) return;

    for (BluetoothGattService gattService : gattServices) {
      String uuid = gattService.getUuid().toString();
      if (SampleGattAttributes.lookup(uuid).equals(DEVICE_SERVICE)) {
        // Match
        Log.d("lookupGattServices", "GattServices Match - " + DEVICE_SERVICE);

        // TX and RX share the same characteristic
        characteristicTX = gattService.getCharacteristic(BluetoothLeService.UUID_BOLUTEK_RX_TX);
        // Writes and notifications use the same characteristic object.
        characteristicRX = gattService.getCharacteristic(BluetoothLeService.UUID_BOLUTEK_RX_TX);
        // Device data then arrives as ACTION_DATA_AVAILABLE broadcasts.
        mBluetoothLeService.setCharacteristicNotification(characteristicRX, true);
      }
    }
  }

  // ************************************************* //
  // * BLE Send Data (Send to MCU!)                  * //
  // ************************************************* //
  public void sendData(byte buf[])
  {
    // While not connected, or before the serial characteristic is found, the buffer is dropped
    // without notice.
    if (mConnected == true && characteristicTX != null) {
      Log.d("BluetoothLedDriver", "SendData");
      characteristicTX.setValue(buf);
      mBluetoothLeService.writeCharacteristic(characteristicTX);
      // Short pause after each write
      try {
        // Blocks the calling thread for 50 ms, so back-to-back sends are spaced at least that far
        // apart.
        Thread.sleep(50);
      } catch (InterruptedException e) {
        // An interrupt only cuts the pause short; the write has already been issued.
        e.printStackTrace();
      }
    }
  }

  // ************************************************* //
  // * Open BLE                                      * //
  // ************************************************* //
  // 掃描設備
  private void scanNew() {
    final BluetoothManager btManager = (BluetoothManager) MainActivity.me.getSystemService(Context.BLUETOOTH_SERVICE);
    final BluetoothAdapter btAdapter = btManager.getAdapter();
    // Check BLE
    if (!MainActivity.me.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      Toast.makeText(MainActivity.me, MainActivity.me.TXT_BLE_IS_NOT_SUPPORTED[MainActivity.me.lang_select], Toast.LENGTH_SHORT).show();
    }
    // Check adapter
    if (btAdapter == null || !btAdapter.isEnabled()) {
      final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      MainActivity.me.startActivityForResult(enableBtIntent, 1);
    }

    // call back from adapter
    final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
      @Override
      public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.i("Jembe", "Found a device: " + device.getAddress() + " - " + device.getName());
        //如果找到了设备，addDevice
        addDevice(device);
      }
    };

    // Stop scanning in 3 seconds
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        btAdapter.stopLeScan(callback);
      }
    }, SCAN_PERIOD);

    // Real find device by adapter
    boolean res = btAdapter.startLeScan(callback);
    // startLeScan returns false when the scan cannot start; only a log entry results.
    if (!res) {
      Log.i("Jembe", "Fail to start le scan");
    }
  }

  // ************************************************* //
  // * Open BLE                                      * //
  // ************************************************* //
  // We need this function to handle the user's case,
  // when they started the app with bluetooth off,
  // and then turned the Bluetooth on - so we can scan for devices.
  void open() {
    // ******************************************* //
    // Using Android Bluetooth API
    // ******************************************* //
    // bluetooth not supported = exit
    if (!MainActivity.me.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      Toast.makeText(MainActivity.me, MainActivity.me.TXT_BLE_IS_NOT_SUPPORTED[MainActivity.me.lang_select], Toast.LENGTH_SHORT).show();
      finish(); //exit activity
    }

    // Initializes a Bluetooth adapter. For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      final BluetoothManager bluetoothManager = (BluetoothManager) MainActivity.me.getSystemService(Context.BLUETOOTH_SERVICE);
      mBluetoothAdapter = bluetoothManager.getAdapter();
    } else {
      mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    // Checks if Bluetooth is supported on the device.
    if (mBluetoothAdapter == null) {
      Toast.makeText(MainActivity.me, MainActivity.me.TXT_BLE_IS_NOT_SUPPORTED[MainActivity.me.lang_select], Toast.LENGTH_SHORT).show();
    } else if ((mBluetoothAdapter != null) && (mBluetoothAdapter.isEnabled())) {
      // Bluetooth is on: open scan
      scanLeDevice(true);
    } else {
      // Bluetooth is off: display a dialog requesting user permission to enable Bluetooth.
      final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      // The result goes to MainActivity.me, not to this activity.
      MainActivity.me.startActivityForResult(enableBtIntent, 1);
    }
  }

  // ************************************************* //
  // * Disconnect & Close BLE                        * //
  // ************************************************* //
  // Stops scanning, disconnects from the device and releases the receiver.
  void close() {
    // Stop scanning first so no new device triggers StartConnection while closing.
    scanLeDevice(false);
    if (mConnected == true) {
      // Disconnect happens only while connected; unbind whenever a binding is held.
      characteristicTX = null;
      characteristicRX = null;
      mBluetoothLeService.disconnect();
    }
    if (mServiceConnection != null)
      MainActivity.me.unbindService(mServiceConnection);
    mServiceConnection = null;
    mLeDevices.clear();
    // unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
    // e.g. close() before any StartConnection.
    try {
      if (mGattUpdateReceiver != null) {
        MainActivity.me.unregisterReceiver(mGattUpdateReceiver);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    mConnected = false;
  }

  /**
   * Each int keeps only its low 8 bits: 0x1A5 is sent as 0xA5, 255 as 0xFF.
   */
  void sendData2(int c1, int c2) {
    byte cmd[] = new byte[2];
    cmd[0] = (byte)c1;
    cmd[1] = (byte)c2;
    sendData(cmd);
  }

  void sendData3(int c1, int c2, int c3) {
    byte cmd[] = new byte[3];
    cmd[0] = (byte)c1;
    cmd[1] = (byte)c2;
    cmd[2] = (byte)c3;
    sendData(cmd);
  }

  /**
   * Same truncation as sendData2, for a 12-byte command.
   */
  void sendData12(int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8, int c9, int c10, int c11, int c12) {
    byte cmd[] = new byte[12];
    cmd[0] = (byte)c1;
    cmd[1] = (byte)c2;
    cmd[2] = (byte)c3;
    cmd[3] = (byte)c4;
    cmd[4] = (byte)c5;
    cmd[5] = (byte)c6;
    cmd[6] = (byte)c7;
    cmd[7] = (byte)c8;
    cmd[8] = (byte)c9;
    cmd[9] = (byte)c10;
    cmd[10] = (byte)c11;
    cmd[11] = (byte)c12;
    sendData(cmd);
  }

  /**
   * Reflects the GATT connection broadcasts only, not whether the serial characteristic was found.
   */
  public boolean isReady() {
    return mConnected;
  }
}
