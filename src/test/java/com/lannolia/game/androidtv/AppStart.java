package com.lannolia.game.androidtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.PlatformServer;

/**
 * The start, not part of the plain test run: mvn -q test -Dtest=AppStart -Dkeys=DPAD_RIGHT,BUTTON_A.
 * Starts the stand-in server, launches the launcher activity that the manifest names, then sends the
 * remote keys of -Dkeys one by one to the front window, letting the app's own threads run after each
 * and starting each activity of this package that the app starts. Prints the app's log, every intent
 * started and what is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends Activity> front;
    private String shown = "";

    @Test
    public void start() throws Exception {
        // The app's log goes to stdout as it is written.
        ShadowLog.stream = System.out;
        // The map entry answers znds with a one-game list.
        PlatformServer server = new PlatformServer(2, new byte[64 * 1024],
                Map.of("znds", "[{\"name\":\"Recommended game\",\"packageName\":\"com.recommended.game\"}]"));
        try {
            // Drains any start left over, so the first intent printed is the app's own.
            shadowOf(app).getNextStartedActivity();
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            run();
            String keys = System.getProperty("keys", "");
            // An empty -Dkeys sends nothing. Names are KeyEvent constants without KEYCODE_, for
            // example DPAD_RIGHT.
            for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
                System.out.println("== key " + key);
                Window window = frontWindow();
                if (window == null) {
                    System.out.println("== nothing in front to take the key");
                    // The app has left, so later keys have no window to go to.
                    break;
                }
                // An unknown key name fails the run with NoSuchFieldException.
                Device.press(window, KeyEvent.class.getField("KEYCODE_" + key.trim()).getInt(null));
                run();
            }
        } finally {
            server.stop();
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (front != null) {
            // Only one activity is kept alive. The previous one is torn down before the next is
            // built.
            front.pause().stop().destroy();
        }
        front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup();
    }

    /** Lets the app's threads and main looper run for 4 s, task by task. */
    private void run() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 200 steps of 20 ms: 4 s of real time for the app's threads and of clock for delayed
        // messages.
        for (int step = 0; step < 200; step++) {
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            follow();
            // One task at a time, so an activity started by a task is opened before the next task
            // runs.
            while (!looper.isIdle()) {
                looper.runOneTask();
                follow();
            }
        }
        show(true);
    }

    /** Prints what changed in front and each intent started, starting this package's activities. */
    private void follow() throws ClassNotFoundException {
        show(false);
        // Intents outside this package, like the installer's, are only printed.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("== started " + intent + (intent.getData() == null ? "" : " for " + intent.getData()));
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                open(intent);
            }
        }
        // A finishing activity is destroyed and front cleared, so keys stop once nothing is in
        // front.
        if (front != null && front.get().isFinishing()) {
            front.pause().stop().destroy();
            front = null;
        }
    }

    private Window frontWindow() {
        // A showing dialog takes keys before the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow();
        }
        return front == null ? null : front.get().getWindow();
    }

    /** Prints what is in front when it changed, or always: the window and its shown views, '*' the focused one. */
    private void show(boolean always) {
        Window window = frontWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder(window == null ? "nothing, the app has left"
                : (dialog != null && dialog.isShowing() ? dialog : front.get()).getClass().getSimpleName());
        if (window != null) {
            describe(window.getDecorView(), text);
        }
        // Prints only on change unless always, so steps do not repeat an unchanged screen.
        if (always || !text.toString().equals(shown)) {
            System.out.println("== front: " + text);
            shown = text.toString();
        }
    }

    private void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids whose top byte is 0x7f are this app's resources. Only those get their entry name
        // printed.
        boolean own = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f;
        if (own) {
            text.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            text.append(own ? "" : " ").append('[').append(((TextView) view).getText()).append(']');
        }
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        // Only drawables made from a resource have a name to print.
        if (drawable != null && shadowOf(drawable).getCreatedFromResId() > 0) {
            text.append('(').append(view.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId())).append(')');
        }
        if (view.isFocused()) {
            text.append('*');
        }
        // A WebView's children are not walked.
        if (view instanceof ViewGroup && !(view instanceof android.webkit.WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
