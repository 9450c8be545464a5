/*
 * Checks that the app finds and connects to the receiver on its own within 10 s. It also checks
 * that the app keeps the receiver when another device answers the same scan after it.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
  @Test
  public void connectsByItselfWithinTenSeconds() {
    MainActivity app = StartApp.start(true, true, true);
    App.waitFor(() -> app.bluetooth.isReady(), 10);
    assertTrue(app.bluetooth.isReady());
    assertTrue(ShadowToast.showedToast("Bluetooth Connected"));
    // menu1.png is the connected menu picture; BluetoothButtonTest sees menu0.png after a
    // disconnect.
    assertEquals(1, App.count("image menu1.png .*"));
  }

  @Test
  public void aDeviceSeenAfterTheReceiverDoesNotTakeItsPlace() {
    MainActivity app = StartApp.start(true, true, false);
    // This receiver is not stored in StartApp.receiver, so passing time sends no advertisements,
    // and the loop below answers the scans by hand.
    new TpmsReceiver(app);
    BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    BluetoothDevice receiver = adapter.getRemoteDevice(TpmsReceiver.ADDRESS);
    BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:55");
    shadowOf(phone).setName("Phone");
    // both answer each scan, the receiver first, before the app takes either in
    for (long end = System.currentTimeMillis() + 10000; !app.bt_is_ready && System.currentTimeMillis() < end; StartApp.pass(0)) {
      try {
        // The callbacks are copied before they are called, since the app can change the adapter's
        // list while they run.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
          scan.onLeScan(receiver, -60, new byte[0]);
          scan.onLeScan(phone, -70, new byte[0]);
        }
      } catch (ConcurrentModificationException e) {
        // the app's handler thread started a scan meanwhile: the next turn answers
      }
    }
    App.waitFor(() -> app.bluetooth.isReady(), 2);
    assertTrue(app.bluetooth.isReady());
  }
}
