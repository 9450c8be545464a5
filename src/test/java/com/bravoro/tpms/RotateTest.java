package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotateTest {
  @Test
  public void rotatingLaysTheScreenOutAgain() {
    StartApp.start(true, true, false);
    RuntimeEnvironment.setQualifiers("+land");
    StartApp.app.configurationChange();
    StartApp.pass(0.1);

    // 1920 x 1080: the car 4/7 of the height, tires a quarter of the width from each side,
    // buttons a ninth of it apart
    assertEquals(1, App.count("image back0.jpg 0,0 1920x1080"));
    assertEquals(1, App.count("image car0.png 820,232 280x617"));
    assertEquals(2, App.count("image tire.png 453,\\d+ 54x108"));
    assertEquals(2, App.count("image tire.png 1413,\\d+ 54x108"));
    assertEquals(4, App.count("image menu\\d.png \\d+,908 163x163"));
  }
}
