/*
 * Feeds one too-high pressure for the right rear tire, then follows the alarm through the screen
 * and the notification until a normal reading clears it.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
  @Test
  public void highPressureTurnsRedFlagsTheTireAndNotifiesUntilItIsGone() {
    App.connect();
    App.receive("IDX(02P(420T(035B(2900A(000RX(08"); // 320 kPa, over the 300 limit
    // The wait runs up to 8 s, so the monitor's first check after the connection gets its turn.
    App.waitFor(() -> !App.notifications().isEmpty(), 8);
    StartApp.pass(0.1);

    assertEquals(Arrays.asList("Right RearPressure Warning !!"), App.notifications());
    assertEquals(2, App.count("text \"320 \" .* ff0000ff"));
    assertEquals(1, App.count("image tire_warning.png .*"));
    // Tire 2's pressure notification is looked up at the base id plus 200, and tapping it must
    // open MainActivity.
    Notification shown = shadowOf(App.notificationManager()).getNotification(MainActivity.ID_TIRE_SENSOR_P_FAIL_MSG + 200);
    assertEquals(MainActivity.class.getName(),
        shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

    App.receive("IDX(02P(320T(035B(2900A(000RX(08");
    App.waitFor(() -> App.notifications().isEmpty(), 3);
    StartApp.pass(0.1);
    assertTrue(App.notifications().isEmpty());
    assertEquals(0, App.count("image tire_warning.png .*"));
    // The 320 reading is now drawn as 220, once and in blue.
    assertEquals(1, App.count("text \"220 \" .* 0000ffff"));
  }
}
