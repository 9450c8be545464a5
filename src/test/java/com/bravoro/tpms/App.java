package com.bravoro.tpms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tests' hands and eyes on the app that StartApp starts. */
class App {
  /** Starts the app with the receiver in range and waits until it has connected by itself. */
  static MainActivity connect() {
    final MainActivity app = StartApp.start(true, true, true);
    waitFor(() -> app.bluetooth.isReady(), 10);
    StartApp.pass(0.3);
    return app;
  }

  /**
   * Lets time pass until the condition holds, for at most the seconds given. The monitor thread
   * that raises alarms starts its checks at its next 5 s turn after the connection.
   */
  static void waitFor(BooleanSupplier condition, double seconds) {
    for (double waited = 0; !condition.getAsBoolean() && waited < seconds; waited += 0.1) {
      StartApp.pass(0.1);
    }
  }

  /** The receiver sends the line; the app takes it in. */
  static void receive(String line) {
    StartApp.receiver.send(line);
    StartApp.pass(0);
  }

  /** Taps the middle of an actor drawn centred on its position (car, tire, menu button). */
  static void tap(Actor actor) {
    StartApp.tap(actor.getX(), Gdx.graphics.getHeight() - actor.getY());
  }

  /** Taps the middle of the text, where the screen shows it last (on top). */
  static void tap(String text) {
    Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "\" (-?\\d+),(-?\\d+) (\\d+)x(\\d+)").matcher(StartApp.screen());
    float x, y;
    if (!m.find()) {
      throw new AssertionError("no text \"" + text + "\" on screen:\n" + StartApp.screen());
    }
    do {
      x = Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f;
      y = Gdx.graphics.getHeight() - Integer.parseInt(m.group(2)) - Integer.parseInt(m.group(4)) / 2f;
    } while (m.find());
    StartApp.tap(x, y);
  }

  /** How many lines of the screen match the pattern. */
  static int count(String pattern) {
    int count = 0;
    for (String line : StartApp.screen().split("\n")) {
      count += line.matches(pattern) ? 1 : 0;
    }
    return count;
  }

  static NotificationManager notificationManager() {
    return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** The texts of the notifications shown now. */
  static List<String> notifications() {
    List<String> texts = new ArrayList<String>();
    for (Notification notification : shadowOf(notificationManager()).getAllNotifications()) {
      texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
    return texts;
  }

  /** The app's writes to the receiver since the last call, as hex bytes. */
  static String written() {
    StringBuilder hex = new StringBuilder();
    for (byte[] bytes : StartApp.receiver.takeWritten()) {
      hex.append(' ').append(StartApp.hex(bytes));
    }
    return hex.toString().trim();
  }

  static SharedPreferences settings() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("com.bravoro.tpms", 0);
  }
}
