/*
 * Walks the monitor thread through its alarm rules on a connected app: limit edges, clearing, a
 * silent sensor and the receiver's own battery, checking the notifications and the screen after
 * each.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The monitor thread's alarm rules, against the loaded limits: pressure 300 / 100, 100 C, battery 1900. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
  private static Notification shown(int id) {
    return shadowOf(App.notificationManager()).getNotification(id);
  }

  @Test
  public void limitsAtTheirEdgesSilenceAndTheReceiverBattery() {
    App.connect();
    App.receive("IDX(00P(400T(099B(1901RX(08"); // pressure at the high limit
    App.receive("IDX(01P(200T(099B(1901RX(08"); // at the low limit
    App.receive("IDX(02P(399T(100B(1900RX(08"); // temperature and battery at theirs
    App.receive("IDX(03P(201T(099B(1901RX(08"); // inside every limit
    // Four notifications come from three tires, because values at a limit count as alarms and tire
    // 2 has two of them.
    App.waitFor(() -> App.notifications().size() == 4, 8);
    assertEquals(new HashSet<String>(Arrays.asList("Left FrontPressure Warning !!", "Right FrontPressure Warning !!",
        "Right RearTemperature Warning !!", "Right RearSensor Battery Warning !!")), new HashSet<String>(App.notifications()));
    FirstTire[] tire = FirstGame.me.tire;
    // Tire 3 sits one above the low limit and one below each high one, so it raises nothing.
    assertFalse(tire[3].mark_fail_p || tire[3].mark_fail_t || tire[3].mark_fail_b);
    Notification onset = shown(MainActivity.ID_TIRE_SENSOR_P_FAIL_MSG);
    StartApp.pass(1.5);
    // The same Notification object after 1.5 s shows the alarm was not posted again.
    assertSame(onset, shown(MainActivity.ID_TIRE_SENSOR_P_FAIL_MSG)); // once per onset

    App.receive("IDX(00P(399T(099B(1901RX(08");
    App.receive("IDX(01P(201T(099B(1901RX(08");
    App.receive("IDX(02P(399T(099B(1901RX(08");
    App.waitFor(() -> App.notifications().isEmpty(), 3);
    assertTrue(App.notifications().isEmpty());

    // Setting this to ten minutes and a second ago makes the next check treat tire 3 as silent.
    tire[3].response_time_ms = System.currentTimeMillis() - 10 * 60 * 1000 - 1000;
    App.waitFor(() -> !App.notifications().isEmpty(), 3);
    StartApp.pass(0.1);
    assertEquals(Arrays.asList("Left RearSensor not response !!"), App.notifications());
    // The silent tire's four values turn into placeholders.
    assertEquals(4, App.count("text \"----\" .*"));
    StartApp.pass(1.5);
    assertEquals(1, App.notifications().size()); // kept while silent
    // A fresh reading from tire 3 ends the silence and clears its notification.
    App.receive("IDX(03P(201T(099B(1901RX(08");
    App.waitFor(() -> App.notifications().isEmpty(), 3);
    assertTrue(App.notifications().isEmpty());

    // Tire 0 is normal here; only the RX field, 03, raises the receiver's battery warning, and 04
    // clears it.
    App.receive("IDX(00P(300T(030B(2900RX(03");
    App.waitFor(() -> !App.notifications().isEmpty(), 3);
    StartApp.pass(0.1);
    assertEquals(Arrays.asList("Battery Warning !!"), App.notifications());
    // The warning is also drawn on screen as red text.
    assertEquals(1, App.count("text \"Battery Warning !!\" .* ff0000ff"));
    App.receive("IDX(00P(300T(030B(2900RX(04");
    App.waitFor(() -> App.notifications().isEmpty(), 3);
    StartApp.pass(0.1);
    assertTrue(App.notifications().isEmpty());
    assertEquals(0, App.count("text \"Battery Warning !!\" .*"));
  }
}
