/*
 * Starts the app and reads the frame record to check the screen. The window is full screen, and
 * the background comes first and covers a 1080x1920 portrait screen. Then come one car, four
 * tires, dashes for every reading and the four menu labels.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void opensFullScreenWithCarTiresAndMenu() {
    MainActivity app = StartApp.start(true, true, false);
    String screen = StartApp.screen();

    assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    // The background must be the first line, since the record lists the bottom layer first.
    assertTrue(screen, screen.startsWith("image back0.jpg 0,0 1080x1920\n"));
    assertEquals(1, App.count("image car0.png .*"));
    assertEquals(4, App.count("image tire.png .*"));
    // each tire: pressure and temperature, each with its shadow
    assertEquals(16, App.count("text \"----\" .*"));
    assertEquals(1, App.count("image menu0.png .*"));
    for (String label : new String[] { "Bluetooth", "Unit", "Alarm", "Pair" }) {
      assertEquals(label, 1, App.count("text \"" + label + "\" .*"));
    }
  }
}
