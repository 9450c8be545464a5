/*
 * Taps on the car step through five cars, and taps below it at 540, 1800 step through seven
 * backgrounds. Each wraps to 0 and is saved in the preferences.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarBackgroundTest {
  @Test
  public void tapsOnAndBelowTheCarCycleCarsAndBackgroundsAndSaveThem() {
    StartApp.start(true, true, false);
    for (int i = 1; i <= 5; i++) {
      App.tap(FirstGame.me.car);
      assertEquals(1, App.count("image car" + i % 5 + ".png .*"));
    }
    for (int i = 1; i <= 7; i++) {
      StartApp.tap(540, 1800);
      assertEquals(1, App.count("image back" + i % 7 + ".jpg .*"));
      StartApp.pass(0.1);
      assertEquals(i % 7, App.settings().getInt("back_index", -1));
    }
    // Five taps wrapped the car from 4 back to 0, and that index is what is saved.
    assertEquals(0, App.settings().getInt("car_index", -1));
  }
}
