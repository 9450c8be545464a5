/*
 * Starts the app with one thing missing at a time (GPS, the receiver, the module's services, BLE),
 * then checks the toast shown or that the app keeps running.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The connection's checked mistakes. */
@RunWith(RobolectricTestRunner.class)
public class ConnectErrorsTest {
  @Test
  public void gpsOffShowsAToastAndScansNothing() {
    MainActivity app = StartApp.start(false, true, true);
    App.waitFor(() -> ShadowToast.showedToast("Please Open GPS Service"), 8);
    // The extra 4 s gives any scan time to end with the not-found toast, and none may appear.
    StartApp.pass(4);
    assertTrue(ShadowToast.showedToast("Please Open GPS Service"));
    assertFalse(ShadowToast.showedToast("Could not find available Blutooth Device"));
    assertFalse(app.bt_is_ready);
  }

  @Test
  public void noReceiverInRangeShowsAToast() {
    MainActivity app = StartApp.start(true, true, false);
    // The wait is 12 s, longer than the 10 s allowed for a connection when the receiver is in
    // range.
    App.waitFor(() -> ShadowToast.showedToast("Could not find available Blutooth Device"), 12);
    assertTrue(ShadowToast.showedToast("Could not find available Blutooth Device"));
    assertFalse(app.bt_is_ready);
  }

  @Test
  public void aSendBeforeTheSerialServiceIsFoundIsDropped() {
    MainActivity app = StartApp.start(true, true, true);
    // the module reports the link but offers no services
    BluetoothDevice module = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
        .getRemoteDevice(TpmsReceiver.ADDRESS);
    // Each connectGatt is answered on the UI thread with only a link-up report.
    shadowOf(module).setGattConnectionInterceptor(gatt -> app.runOnUiThread(() -> shadowOf(gatt).notifyConnection(module.getAddress())));
    App.waitFor(() -> app.bluetooth.isReady(), 10);
    // A pairing task sent now has nothing to write to, so the app must drop it and keep its
    // handler thread alive.
    app.SendMessage(MainActivity.TASK_TIRE_PAIR, null);
    StartApp.pass(0.3);
    assertTrue(app.bluetooth.isReady());
    assertTrue(app.task_handler.getLooper().getThread().isAlive());
  }

  @Test
  public void noBleShowsAToast() {
    StartApp.start(true, false, false);
    App.waitFor(() -> ShadowToast.showedToast("BLE is not supported"), 8);
    assertTrue(ShadowToast.showedToast("BLE is not supported"));
  }
}
