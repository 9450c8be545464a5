/*
 * Sends the receiver's text messages to a connected app. An ACK clears the pending response count.
 * The pair and shock messages show toasts, and the shock also posts a notification that later
 * monitor passes keep. The test then sets alarms from live readings and checks each tire's limits
 * and the saved preferences.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReceiverMessagesTest {
  @Test
  public void receiverMessagesShowAndSetAlarm() {
    MainActivity app = App.connect();
    app.tpms_bluetooth_response = 5;
    App.receive("ACK");
    assertEquals(0, app.tpms_bluetooth_response);
    App.receive("**START PAIR**");
    assertTrue(ShadowToast.showedToast("Start Pair"));
    App.receive("**END PAIR**");
    assertTrue(ShadowToast.showedToast("End Pair"));
    App.receive("**SHOCK**");
    assertTrue(ShadowToast.showedToast("Shock Warning !!"));
    assertEquals(Arrays.asList("Shock Warning !!"), App.notifications());
    StartApp.pass(6.5); // the monitor's passes with no alarm keep it
    assertEquals(Arrays.asList("Shock Warning !!"), App.notifications());

    // tire 0 reports 220 kPa; tire 1 has not reported; tire 3 has been silent for over ten minutes
    App.receive("IDX(00P(320T(035B(2900A(000RX(08");
    FirstGame.me.tire[3].response_time_ms = System.currentTimeMillis() - 11 * 60 * 1000;
    // Blocks until the monitor marks tire 3 as not responding, so the alarm set below treats it as
    // silent.
    App.waitFor(() -> FirstGame.me.tire[3].last_no_response, 8);
    App.receive("**SET ALARM**");
    StartApp.pass(0.3);
    assertTrue(ShadowToast.showedToast("Alarm Value Saved"));
    // 264 and 176 are the 220 kPa reading times 1.2 and 0.8.
    assertEquals(264, FirstGame.me.tire[0].tpms_alart_p_high, 0.01);
    assertEquals(176, FirstGame.me.tire[0].tpms_alart_p_low, 0.01);
    // Tire 3 (timed out) and tire 1 (never reported) get no limits from a reading: they are
    // expected at 300 high and 80 low.
    assertEquals(300, FirstGame.me.tire[3].tpms_alart_p_high, 0);
    assertEquals(80, FirstGame.me.tire[3].tpms_alart_p_low, 0);
    assertEquals(80, FirstGame.me.tire[1].tpms_alart_p_low, 0);
    assertEquals(264, App.settings().getFloat("tpms_alart_p_high0", 0), 0.01);
    assertEquals(80, App.settings().getFloat("tpms_alart_p_low3", 0), 0);
  }
}
