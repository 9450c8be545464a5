/*
 * Drives the alarm-range dialog behind the menu's upload button: Ok writes one two-byte command to
 * the receiver and closes it, while Cancel or a second tap on the button closes it and writes
 * nothing.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmButtonTest {
  private static final String DIALOG = "text \"Set Default Alarm Range\" .*";

  @Test
  public void alarmDialogOkSetsTheDefaultRangeAndCancelOrTheButtonCloseIt() {
    App.connect();
    FirstMenu menu = FirstGame.me.game_menu;
    App.tap(menu.btn_upload);
    assertEquals(1, App.count(DIALOG));
    App.tap("Ok");
    StartApp.pass(0.2);
    assertEquals("1B 05", App.written());
    assertEquals(0, App.count(DIALOG));

    App.tap(menu.btn_upload);
    App.tap("Cancel");
    assertEquals(0, App.count(DIALOG));
    App.tap(menu.btn_upload);
    // The first of these two taps opens the dialog and the second closes it.
    App.tap(menu.btn_upload);
    assertEquals(0, App.count(DIALOG));
    StartApp.pass(0.2);
    assertEquals("", App.written());
  }
}
