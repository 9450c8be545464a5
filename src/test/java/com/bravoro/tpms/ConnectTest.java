package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
  @Test
  public void connectsByItselfAfterFiveSeconds() {
    MainActivity app = StartApp.start(true, true, true);
    StartApp.pass(4);
    assertFalse(app.bt_is_ready);
    StartApp.pass(2.5);
    assertTrue(app.bluetooth.isReady());
    assertTrue(ShadowToast.showedToast("Bluetooth Connected"));
    assertEquals(1, App.count("image menu1.png .*"));
  }

  @Test
  public void gpsOffShowsAToastAndScansNothing() {
    MainActivity app = StartApp.start(false, true, true);
    StartApp.pass(9);
    assertTrue(ShadowToast.showedToast("Please Open GPS Service"));
    assertFalse(ShadowToast.showedToast("Could not find available Blutooth Device"));
    assertFalse(app.bt_is_ready);
  }

  @Test
  public void noReceiverInRangeShowsAToast() {
    MainActivity app = StartApp.start(true, true, false);
    StartApp.pass(9);
    assertTrue(ShadowToast.showedToast("Could not find available Blutooth Device"));
    assertFalse(app.bt_is_ready);
  }

  @Test
  public void noBleShowsAToast() {
    StartApp.start(true, false, false);
    StartApp.pass(6);
    assertTrue(ShadowToast.showedToast("BLE is not supported"));
  }
}
