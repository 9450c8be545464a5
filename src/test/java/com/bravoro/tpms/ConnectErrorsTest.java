package com.bravoro.tpms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    StartApp.pass(4);
    assertTrue(ShadowToast.showedToast("Please Open GPS Service"));
    assertFalse(ShadowToast.showedToast("Could not find available Blutooth Device"));
    assertFalse(app.bt_is_ready);
  }

  @Test
  public void noReceiverInRangeShowsAToast() {
    MainActivity app = StartApp.start(true, true, false);
    App.waitFor(() -> ShadowToast.showedToast("Could not find available Blutooth Device"), 12);
    assertTrue(ShadowToast.showedToast("Could not find available Blutooth Device"));
    assertFalse(app.bt_is_ready);
  }

  @Test
  public void noBleShowsAToast() {
    StartApp.start(true, false, false);
    App.waitFor(() -> ShadowToast.showedToast("BLE is not supported"), 8);
    assertTrue(ShadowToast.showedToast("BLE is not supported"));
  }
}
