/*
 * Feeds text straight to the app's parsing methods, with no receiver in range, and checks the
 * values stored on the tires.
 */
package com.bravoro.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {
  @Test
  public void getTpmsValueReadsTheDigitsAfterTheFirstTag() {
    MainActivity app = StartApp.start(true, true, false);
    // The last argument is how many digits to read after the tag, and only the first T( counts, so
    // 035 gives 35, not 99.
    assertEquals(35, app.GetTPMSValue("B(2900T(035T(099", "T(", 3), 0);
    assertEquals(-1, app.GetTPMSValue("IDX(00T(03", "T(", 3), 0); // short
    assertEquals(-1, app.GetTPMSValue("IDX(00P(320", "T(", 3), 0); // missing
    assertEquals(-1, app.GetTPMSValue("T(0x5", "T(", 3), 0); // not a number
  }

  @Test
  public void tpmsProcessTakesWholeReadingsForTheTireNamed() {
    MainActivity app = StartApp.start(true, true, false);
    FirstTire[] tire = FirstGame.me.tire;
    app.TPMS_Process("B(2850T(041P(330IDX(03"); // out of order
    // Fields may come in any order, and pressure is stored 100 below its field, so 330 gives 230.
    assertEquals(230, tire[3].tpms_p, 0);
    assertEquals(41, tire[3].tpms_t, 0);
    assertEquals(2850, tire[3].tpms_b, 0);
    assertTrue(tire[3].first_response);

    app.TPMS_Process("IDX(01P(060T(020B(2800");
    // 060 less 100 is -40, which is raised to 0.
    assertEquals(0, tire[1].tpms_p, 0); // clamped

    app.TPMS_Process("IDX(02P(300T(035"); // no battery: not a reply
    assertEquals(200, tire[2].tpms_p, 0);
    assertFalse(tire[2].first_response);

    // A line marked CRC Err, tire index 04 and an index without digits must all leave tire 0
    // untouched.
    app.TPMS_Process("CRC Err IDX(00P(320T(035B(2900");
    app.TPMS_Process("IDX(04P(320T(035B(2900");
    app.TPMS_Process("IDX(P(320T(035B(2900");
    assertEquals(0, tire[0].tpms_p, 0);
    assertFalse(tire[0].first_response);
  }

  @Test
  public void getBtDataJoinsPiecesIntoLines() {
    MainActivity app = StartApp.start(true, true, false);
    FirstTire[] tire = FirstGame.me.tire;
    app.bt_init_done();
    app.GetBTData("IDX(00P(3");
    assertFalse(tire[0].first_response);
    // The first newline completes tire 0's line, and the rest waits for more input.
    app.GetBTData("20T(035B(2900\nIDX(01P(2");
    assertEquals(220, tire[0].tpms_p, 0);
    assertFalse(tire[1].first_response);
    app.GetBTData("50T(030B(2900\n");
    assertEquals(150, tire[1].tpms_p, 0);
  }
}
