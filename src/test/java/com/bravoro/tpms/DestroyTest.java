/*
 * Ends a connected app through pause, stop and destroy. It checks that the car index set just
 * before is saved, that Bluetooth closes with its toast, and that both background threads finish
 * within 7 s.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DestroyTest {
  @Test
  public void leavingSavesTheSettingsAndClosesBluetooth() {
    MainActivity app = App.connect();
    FirstGame.me.car.car_index = 4;
    // Both threads are held here so they can still be watched after the activity is gone.
    Thread monitor = app.tire_sensor_thread;
    Thread handler = app.task_handler.getLooper().getThread();
    StartApp.app.pause().stop().destroy();

    assertEquals(4, App.settings().getInt("car_index", 0));
    assertFalse(app.bluetooth.isReady());
    assertTrue(ShadowToast.showedToast("Bluetooth Disconnect"));
    App.waitFor(() -> !monitor.isAlive() && !handler.isAlive(), 7);
    assertFalse(monitor.isAlive());
    assertFalse(handler.isAlive());
  }
}
