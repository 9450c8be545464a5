/*
 * Taps the four tires out of index order and expects each tap to write 1B and then the tire's
 * position, in tap order. So tire[3] (left rear) sends 03 and tire[2] (right rear) sends 04.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TireTapTest {
  @Test
  public void tappingATireSendsItsNumberToTheReceiver() {
    App.connect();
    FirstTire[] tire = FirstGame.me.tire;
    App.tap(tire[0]); // left front
    App.tap(tire[1]); // right front
    App.tap(tire[3]); // left rear
    App.tap(tire[2]); // right rear
    StartApp.pass(0.3);
    assertEquals("1B 01 1B 02 1B 03 1B 04", App.written());
  }
}
