package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  @Test
  public void settingsSurviveARestart() {
    MainActivity first = StartApp.start(true, true, false);
    first.unit_p = 2;
    first.unit_t = 1;
    FirstGame.me.car.car_index = 3;
    FirstGame.me.back_index = 5;
    FirstGame.me.tire[2].tpms_alart_p_high = 250;
    FirstGame.me.tire[2].tpms_alart_b_low = 2000;
    StartApp.app.pause().stop().destroy();

    // The handler thread that loads the settings is still busy when the screen is first laid
    // out, as it can be on a phone.
    ActivityController<MainActivity> restart = Robolectric.buildActivity(MainActivity.class).create();
    final CountDownLatch busy = new CountDownLatch(1);
    restart.get().task_handler.post(() -> {
      try {
        busy.await();
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    });
    StartApp.app = restart.start().postCreate(null).resume().visible();
    StartApp.pass(0.1);
    busy.countDown();
    StartApp.pass(0.3);
    MainActivity app = StartApp.app.get();
    assertEquals(2, app.unit_p);
    assertEquals(1, app.unit_t);
    assertEquals(250, FirstGame.me.tire[2].tpms_alart_p_high, 0);
    assertEquals(2000, FirstGame.me.tire[2].tpms_alart_b_low, 0);
    assertEquals(1, App.count("image car3.png .*"));
    assertEquals(1, App.count("image back5.jpg .*"));
    // English was saved: the menu labels follow it after the load
    for (String label : new String[] { "Bluetooth", "Unit", "Alarm", "Pair" }) {
      assertEquals(label, 1, App.count("text \"" + label + "\" .*"));
    }
  }
}
