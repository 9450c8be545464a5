package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
  @Test
  public void connectsByItselfWithinTenSeconds() {
    MainActivity app = StartApp.start(true, true, true);
    App.waitFor(() -> app.bluetooth.isReady(), 10);
    assertTrue(app.bluetooth.isReady());
    assertTrue(ShadowToast.showedToast("Bluetooth Connected"));
    assertEquals(1, App.count("image menu1.png .*"));
  }
}
