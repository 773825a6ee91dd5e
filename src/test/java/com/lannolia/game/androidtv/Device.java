package com.lannolia.game.androidtv;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.view.Window;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewRootImpl;

/** Test helper: the device's side, a remote's keys, other installed apps and time for the app's threads. */
public final class Device {
    /**
     * Device id put on every key event press sends.
     */
    public static final int REMOTE_ID = 7;

    /** A key press, down then up, reaching the window as the system hands a remote's keys on. */
    public static void press(Window window, int keyCode) {
        // Gives the window focus first, so the key reaches its focused view.
        ViewRootImpl root = window.getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // SOURCE_DPAD and the device id make the event a remote's key.
            root.dispatchInputEvent(new KeyEvent(now, now, action, keyCode, 0, 0, REMOTE_ID, 0, 0,
                    InputDevice.SOURCE_DPAD));
            // Each action is handled on the main looper before the next is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app's threads and main looper run, 20 ms a step, until the condition holds (10 s at most). */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 steps of 20 ms give the 10 s limit. The sleep lets other threads run, and idleFor
        // moves the looper clock.
        for (int step = 0; step < 500 && !condition.getAsBoolean(); step++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more, so a condition met on the last step still counts.
        return condition.getAsBoolean();
    }

    /** Lets the app's threads and main looper run for the given time. */
    public static void runFor(long millis) throws InterruptedException {
        // Measured in wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() >= end);
    }

    public static boolean logged(String tag, String message) {
        // Exact match on the whole message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    /** Installs another app, with a launcher activity, at the given version. */
    public static void install(String packageName, int versionCode) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // The launcher filter lets getLaunchIntentForPackage find Main.
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** A one-request HTTP server on 127.0.0.1 that announces length bytes and drops the line after sent; its port. */
    public static int cutServer(int length, int sent) throws IOException {
        // Port 0 picks a free port. The backlog is 1, as only one client is served.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket server = socket; Socket client = server.accept()) {
                // Reads once and discards the request, up to 8192 bytes.
                client.getInputStream().read(new byte[8192]);
                String head = "HTTP/1.1 200 OK\r\nContent-Length: " + length + "\r\n\r\n";
                client.getOutputStream().write(head.getBytes(StandardCharsets.US_ASCII));
                // Closing after sent bytes, fewer than length, makes the client see an early end.
                client.getOutputStream().write(new byte[sent]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        return socket.getLocalPort();
    }
}
