/*
 * Feeds one receiver line for tire 1 to a connected app, then checks the stored pressure, the
 * drawn texts, the placeholders on the other tires and a green battery gauge.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {
  @Test
  public void aReceiverLineShowsOnItsTireAndTheBatteryGauge() {
    App.connect();
    // 34 bytes and the newline: two notifications
    App.receive("IDX(01P(320T(035B(2900A(000RX(08");
    StartApp.pass(0.1);

    assertEquals(220, FirstGame.me.tire[1].tpms_p, 0);
    assertEquals(2, App.count("text \"220 \" .*"));
    assertEquals(2, App.count("text \"35 \" .*"));
    // Twelve dashes are three untouched tires times four texts each: pressure and temperature,
    // each with its shadow.
    assertEquals(12, App.count("text \"----\" .*"));
    assertEquals(1, App.count("text \"\u25a1\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\" .* 00ff00ff"));
  }
}
