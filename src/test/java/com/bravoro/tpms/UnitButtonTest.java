/*
 * Opens the unit window from the menu button and picks a pressure unit, then a language. Each
 * choice redraws the screen at once, is stored in the settings and closes the window.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitButtonTest {
  @Test
  public void aChoiceAppliesAtOnceIsSavedAndClosesTheWindow() {
    App.connect();
    App.receive("IDX(00P(320T(035B(2900A(000RX(08"); // 220 kPa
    FirstMenu menu = FirstGame.me.game_menu;

    App.tap(menu.btn_set_led);
    App.tap("kPA");
    App.tap("PSI");
    StartApp.pass(0.2);
    // 220 kPa is about 31.9 PSI, shown as 32, counted with its shadow.
    assertEquals(2, App.count("text \"32 \" .*"));
    assertEquals(1, App.settings().getInt("unit_p", 0));
    assertEquals(0, App.count("text \"(kPA|Pressure)\" .*"));

    App.tap(menu.btn_set_led);
    App.tap("English");
    App.tap("Chinese");
    StartApp.pass(0.2);
    // The pattern's [1-9]\d* needs a non-zero width, and the font gives a char it lacks no width
    // at all.
    assertEquals(1, App.count("text \"\u85cd\u7259\" \\d+,\\d+ [1-9]\\d*x.*"));
    assertEquals(0, App.count("text \"Bluetooth\" .*"));
    assertEquals(1, App.settings().getInt("lang_select", 0));
  }
}
