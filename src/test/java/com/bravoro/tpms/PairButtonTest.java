/*
 * Checks the pairing dialog behind the menu's help button: Ok writes a two-byte command to the
 * receiver and closes it, while Cancel closes it and writes nothing.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PairButtonTest {
  private static final String DIALOG = "text \"Start Sensor Pair\" .*";

  @Test
  public void pairDialogOkStartsThePairingAndCancelClosesIt() {
    App.connect();
    App.tap(FirstGame.me.game_menu.btn_help);
    assertEquals(1, App.count(DIALOG));
    App.tap("Ok");
    StartApp.pass(0.2);
    assertEquals("1B 06", App.written());
    assertEquals(0, App.count(DIALOG));

    App.tap(FirstGame.me.game_menu.btn_help);
    App.tap("Cancel");
    // Time passes before the writes are read, so a write sent by Cancel would have reached the
    // receiver.
    StartApp.pass(0.2);
    assertEquals(0, App.count(DIALOG));
    assertEquals("", App.written());
  }
}
