/*
 * Draws a reading in each pressure and temperature unit and steps the battery gauge through its
 * levels, checking the text and colour on screen.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayTest {
  @Test
  public void tireValuesAreDrawnInTheChosenUnits() {
    MainActivity app = StartApp.start(true, true, false);
    app.bt_init_done();
    app.TPMS_Process("IDX(00P(320T(025B(2900");
    app.unit_p = 1;
    app.unit_t = 1;
    StartApp.pass(0.1);
    assertEquals(2, App.count("text \"32 \" .*")); // 220 kPa: 31.9 PSI
    assertEquals(2, App.count("text \"77 \" .*")); // 25 C
    app.unit_p = 2;
    StartApp.pass(0.1);
    // Unit 2 draws 220 kPa as 2.2.
    assertEquals(2, App.count("text \"2.2 \" .*"));
  }

  @Test
  public void theBatteryGaugeFillsWithTheLevelInItsColour() {
    StartApp.start(true, true, false);
    // Each row gives a level, the nine cells expected with the filled ones on the right, and the
    // colour. Level 10 fills all nine, and each other level shown fills as many cells as its
    // value; colour is green at 7 and up, orange from 4 to 6 and red at 3 and below.
    String[][] levels = { { "10", "\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0", "00ff00ff" },
        { "7", "\u25a1\u25a1\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0", "00ff00ff" },
        { "6", "\u25a1\u25a1\u25a1\u25a0\u25a0\u25a0\u25a0\u25a0\u25a0", "ff7f00ff" },
        { "4", "\u25a1\u25a1\u25a1\u25a1\u25a1\u25a0\u25a0\u25a0\u25a0", "ff7f00ff" },
        { "3", "\u25a1\u25a1\u25a1\u25a1\u25a1\u25a1\u25a0\u25a0\u25a0", "ff0000ff" },
        { "0", "\u25a1\u25a1\u25a1\u25a1\u25a1\u25a1\u25a1\u25a1\u25a1", "ff0000ff" } };
    for (String[] level : levels) {
      FirstGame.me.UpdateBattery(Integer.parseInt(level[0]));
      StartApp.pass(0.05);
      assertEquals(level[0], 1, App.count("text \"" + level[1] + "\" .* " + level[2]));
    }
  }
}
