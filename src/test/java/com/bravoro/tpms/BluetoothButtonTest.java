package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothButtonTest {
  private int toasts(String text) {
    int count = 0;
    for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
      count += text.equals(org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text")) ? 1 : 0;
    }
    return count;
  }

  @Test
  public void theButtonConnectsAtOnceAndDisconnectsUntilTheNextRetry() {
    MainActivity app = StartApp.start(true, true, true);
    App.tap(FirstGame.me.game_menu.btn_bluetooth);
    StartApp.pass(1);
    assertTrue(app.bluetooth.isReady());
    App.receive("IDX(00P(320T(035B(2900A(000RX(08");
    App.tap(FirstGame.me.game_menu.btn_upload); // a dialog is open

    App.tap(FirstGame.me.game_menu.btn_bluetooth);
    StartApp.pass(0.3);
    assertFalse(app.bluetooth.isReady());
    assertTrue(ShadowToast.showedToast("Bluetooth Disconnect"));
    assertEquals(16, App.count("text \"----\" .*"));
    assertEquals(1, App.count("image menu0.png .*"));
    assertEquals(0, App.count("text \"Set Default Alarm Range\" .*"));

    StartApp.pass(6);
    assertTrue(app.bluetooth.isReady());
    assertEquals(2, toasts("Bluetooth Connected"));
  }
}
