/*
 * Uses the menu's Bluetooth button both ways. A tap connects well before the 5 s retry, a second
 * tap disconnects and resets the screen, and the app then reconnects by itself.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothButtonTest {
  @Test
  public void theButtonConnectsAtOnceAndDisconnectsUntilTheNextRetry() {
    MainActivity app = StartApp.start(true, true, true);
    App.tap(FirstGame.me.game_menu.btn_bluetooth);
    App.waitFor(() -> app.bluetooth.isReady(), 3); // before the 5 s retry
    assertTrue(app.bluetooth.isReady());
    App.receive("IDX(00P(320T(035B(2900A(000RX(08");
    App.tap(FirstGame.me.game_menu.btn_upload);
    assertEquals(1, App.count("text \"Set Default Alarm Range\" .*"));

    App.tap(FirstGame.me.game_menu.btn_bluetooth);
    StartApp.pass(0.3);
    assertFalse(app.bluetooth.isReady());
    assertTrue(ShadowToast.showedToast("Bluetooth Disconnect"));
    // Sixteen placeholders means four per tire on all four tires, as a single silent tire in
    // MonitorTest shows four.
    assertEquals(16, App.count("text \"----\" .*"));
    assertEquals(1, App.count("image menu0.png .*"));
    assertEquals(0, App.count("text \"Set Default Alarm Range\" .*"));

    // No tap comes before this, so the reconnection is the app's own retry.
    App.waitFor(() -> app.bluetooth.isReady(), 8);
    assertTrue(app.bluetooth.isReady());
    assertEquals("Bluetooth Connected", ShadowToast.getTextOfLatestToast());
  }
}
