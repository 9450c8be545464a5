package com.bravoro.tpms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric, as Android would: Bluetooth on, BLE supported, GPS on,
 * BluetoothLeService bound, the receiver stand-in in range. Then it plays the script named by
 * -Dscript: "tap X Y" touches the screen at pixel X, Y from the top left, "wait S" lets S seconds
 * pass, and any other line is sent by the receiver. At each wait and at the end it prints the
 * screen (the libGDX stand-in's frame record), the toasts and notifications shown since the last
 * print and the bytes the app wrote to the receiver.
 *
 * mvn -q test -Dtest=StartApp -Dscript=example/sample.script 2>/dev/null
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  public static ActivityController<MainActivity> app;
  /** Null when the receiver is out of range. */
  public static TpmsReceiver receiver;
  private static int toastsShown;
  private static final List<Notification> notificationsShown = new ArrayList<Notification>();

  /** Android with Bluetooth on and GPS, BLE and the receiver as given; then MainActivity started. */
  public static MainActivity start(boolean gps, boolean ble, boolean receiverInRange) {
    Application context = RuntimeEnvironment.getApplication();
    shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, ble);
    shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    // Android creates the service that bindService asks for; Robolectric does not, so the real
    // one is built here and its binder stands ready for the app's own bindService.
    Intent intent = new Intent(context, BluetoothLeService.class);
    BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class, intent).create().get();
    shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent,
        new ComponentName(context, BluetoothLeService.class), service.onBind(intent));
    receiver = receiverInRange ? new TpmsReceiver(context) : null;
    app = Robolectric.buildActivity(MainActivity.class).setup();
    pass(0.2);
    return app.get();
  }

  /** Lets the seconds pass, on the app's clock and the real one: frames render, threads run. */
  public static void pass(double seconds) {
    long last = System.currentTimeMillis();
    long end = last + (long) (seconds * 1000);
    while (true) {
      if (receiver != null) {
        receiver.advertise();
      }
      long now = System.currentTimeMillis();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
      last = now;
      if (now >= end) {
        return;
      }
      SystemClock.sleep(10);
    }
  }

  /** Touches the screen at pixel x, y from the top left, and lifts. */
  public static void tap(float x, float y) {
    View screen = app.get().getWindow().getDecorView();
    long time = SystemClock.uptimeMillis();
    screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
    screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    pass(0.1);
  }

  /** What the screen shows, as the libGDX stand-in records it. */
  public static String screen() {
    return Gdx.gl.frame();
  }

  private static void print() {
    System.out.println("== screen\n" + screen());
    List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    for (; toastsShown < toasts.size(); toastsShown++) {
      System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text"));
    }
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    for (Notification notification : shadowOf(manager).getAllNotifications()) {
      if (!notificationsShown.contains(notification)) {
        notificationsShown.add(notification);
        System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
      }
    }
    for (byte[] bytes : receiver.takeWritten()) {
      System.out.println("written to the receiver: " + hex(bytes));
    }
  }

  /** The bytes in hex, such as "1B 01". */
  public static String hex(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte b : bytes) {
      hex.append(String.format(" %02X", b));
    }
    return hex.toString().trim();
  }

  @Test
  public void run() throws Exception {
    start(true, true, true);
    for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "example/sample.script")))) {
      String[] words = line.trim().split("\\s+");
      if (words[0].equals("tap")) {
        tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
      } else if (words[0].equals("wait")) {
        pass(Double.parseDouble(words[1]));
        print();
      } else if (!line.trim().isEmpty()) {
        receiver.send(line);
      }
    }
    print();
  }
}
