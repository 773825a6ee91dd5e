/*
 * Robolectric tests of the launch screen. Each starts EgameTvLaunchActivity from the manifest's
 * launcher intent and drives it with remote keys through Device, or with clicks. They check the
 * toasts, started intents, dialogs, EgameAgent log lines and shared preferences that result. Tests
 * that reach the network run a PlatformServer, which is stopped after each test, and wait for the
 * app's background threads with Device.runUntil. Some tests edit the installed package's meta-data
 * before launching to cover missing configuration.
 */
package cn.egame.terminal.sdk.tv.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.lannolia.game.androidtv.Device;
import com.lannolia.game.androidtv.constructadapter.GameRunActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class EgameTvLaunchActivityTest {
    /**
     * 20000 zero bytes served as the client APK; the downloaded file must match them byte for
     * byte.
     */
    private static final byte[] CLIENT_APK = new byte[20000];

    private final Application app = RuntimeEnvironment.getApplication();
    private PlatformServer server;

    @After
    public void stopServer() {
        // Tests that stop the server themselves set this field to null, so it is not stopped
        // twice.
        if (server != null) {
            server.stop();
        }
    }

    private EgameTvLaunchActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is the activity under test before building it.
        assertEquals(EgameTvLaunchActivity.class.getName(), intent.getComponent().getClassName());
        // setup() moves the activity through create, start and resume, so its views exist and can
        // hold focus.
        return Robolectric.buildActivity(EgameTvLaunchActivity.class, intent).setup().get();
    }

    private void removeMetaData(String key) {
        // Edits the meta-data of this package's installed info for the rest of the test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove(key);
    }

    private View button(EgameTvLaunchActivity activity, String name) {
        // Looks a button up by its resource name, such as btn_more, rather than by a generated id.
        return activity.findViewById(LaunchHelper.getResourceId(activity, name, LaunchHelper.RESOURCE_TYPE_ID));
    }

    @Test
    public void opensWithEnterFocusedAndTheControlPicture() {
        EgameTvLaunchActivity activity = launch();

        // 5102345 is also the value that the missing-configuration test puts back as
        // EGAME_LAUNCH_GAMEID.
        SharedPreferences log = app.getSharedPreferences("cn_egame_sdk_log", 0);
        assertEquals("5102345", log.getString("app_key", null));
        assertEquals("10000000", log.getString("channel_id", null));
        assertEquals("tv_game", log.getString("from", null));
        assertTrue(Device.logged("EgameAgent", "onEvent game_start"));
        assertTrue(button(activity, "btn_enter").isFocused());
        assertEquals(LaunchHelper.getResourceId(activity, "control_1", LaunchHelper.RESOURCE_TYPE_DRAWABLE),
                shadowOf(activity.controlImage.getDrawable()).getCreatedFromResId());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutGameIdOrChannelEveryButtonOnlyToasts() {
        // Each row pairs a meta-data key with the toast that must appear when that key is missing.
        String[][] cases = {{"EGAME_LAUNCH_GAMEID", "没有配置GAME_ID"}, {"egame_channel_id", "没有配置渠道号"}};
        for (String[] missing : cases) {
            ShadowToast.reset();
            removeMetaData(missing[0]);
            EgameTvLaunchActivity activity = launch();
            // The toast already appears at launch, before any click.
            assertEquals(missing[1], ShadowToast.getTextOfLatestToast());
            for (String name : new String[] {"btn_enter", "btn_more", "btn_about"}) {
                // Reset before each click, so the assertion sees this click's toast rather than
                // the launch toast.
                ShadowToast.reset();
                button(activity, name).performClick();
                assertEquals(missing[1], ShadowToast.getTextOfLatestToast());
            }
            assertNull(shadowOf(app).getNextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(activity.isFinishing());
            // Restores the game id after the first row, so the second row lacks only the channel
            // id.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putInt("EGAME_LAUNCH_GAMEID", 5102345);
        }
    }

    @Test
    public void enterStartsTheGameScreenAndFinishes() {
        EgameTvLaunchActivity activity = launch();
        // BUTTON_A acts on the focused button, which is enter at launch.
        Device.press(activity.getWindow(), KeyEvent.KEYCODE_BUTTON_A);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameRunActivity.class.getName(), started.getComponent().getClassName());
        // assertEquals on the whole flag set means CLEAR_TOP is the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(activity.isFinishing());
        assertTrue(reported("g_launch_game"));
    }

    @Test
    public void enterWithoutAGameEntryToasts() {
        // Without this key, enter has no game to start, so it only toasts and the activity stays.
        removeMetaData("EGAME_LAUNCH_ACTIVITY");
        EgameTvLaunchActivity activity = launch();
        Device.press(activity.getWindow(), KeyEvent.KEYCODE_BUTTON_A);

        assertEquals("没有配置游戏入口", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aboutShowsItsDialogAndBClosesIt() {
        EgameTvLaunchActivity activity = launch();
        // Two right presses move focus from enter past more to about;
        // keysMoveTheFocusAndBackOrBLeaves checks the first of these steps.
        Device.press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
        Device.press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
        Device.press(activity.getWindow(), KeyEvent.KEYCODE_BUTTON_A);

        AboutDialog dialog = (AboutDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(reported("g_launch_about"));
        // B is sent to the dialog's own window; it closes the dialog without leaving the activity.
        Device.press(dialog.getWindow(), KeyEvent.KEYCODE_BUTTON_B);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreGamesDownloadsANewerClientAndHandsItToTheInstaller() throws Exception {
        // Unlike moreGamesLaunchesTheClientWhenItIsCurrent, nothing named com.egame.tv is
        // installed here, so more games downloads the client.
        server = new PlatformServer(3, CLIENT_APK, Map.of());
        EgameTvLaunchActivity activity = launch();
        // One right press focuses more.
        Device.press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
        Device.press(activity.getWindow(), KeyEvent.KEYCODE_BUTTON_A);

        // The download runs off the main thread. runUntil pumps the main looper in 20 ms steps,
        // for up to 10 s, until the file is set and the download is flagged done.
        assertTrue(Device.runUntil(() -> activity.apkFile != null && activity.downloadDone));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(activity.apkFile), installer.getData());
        // The file takes the last segment of the URL path as its name inside the app's files
        // directory.
        assertEquals(new File(app.getFilesDir(), "client.apk"), activity.apkFile);
        assertArrayEquals(CLIENT_APK, Files.readAllBytes(activity.apkFile.toPath()));
        // The saved APK is made readable and executable for group and others.
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(activity.apkFile.toPath())));
        // The finished download leaves the bar at 100 and the text at 100%, even though the dialog
        // has been dismissed.
        assertEquals(100, activity.progressDialog.progressBar.getProgress());
        assertEquals("100%", activity.progressDialog.percentText.getText().toString());
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(reported("g_launch_download"));
    }

    @Test
    public void progressIsThePercentageOfTheFileSize() {
        EgameTvLaunchActivity activity = launch();
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMax(100);
        activity.progressDialog.show();
        // Worked case: 500 of 2000 bytes is a quarter, so the bar, whose max is 100, shows 25.
        new LaunchHelper(activity).onProgress(500, 2000);
        assertEquals(25, activity.progressDialog.progressBar.getProgress());
    }

    @Test
    public void moreGamesLaunchesTheClientWhenItIsCurrent() throws Exception {
        server = new PlatformServer(3, CLIENT_APK, Map.of());
        // Installs com.egame.tv at version 3, the same number given to the server; more games then
        // starts it instead of downloading, and the activity finishes.
        Device.install("com.egame.tv", 3);
        EgameTvLaunchActivity activity = launch();
        button(activity, "btn_more").performClick();

        assertTrue(Device.runUntil(activity::isFinishing));
        assertEquals("com.egame.tv", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(reported("g_launch_more"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void moreGamesDoesNothingWhenThePlatformRefusesOrFails() throws Exception {
        // With no APK given, the first click is expected to log the config answer {"code":1};
        // after the server stops, the second click logs Connection refused.
        server = new PlatformServer(3, null, Map.of());
        EgameTvLaunchActivity activity = launch();
        button(activity, "btn_more").performClick();
        assertTrue(Device.runUntil(() -> Device.logged("LAZY", "sdkConfig = {\"code\":1}")));
        server.stop();
        server = null;
        button(activity, "btn_more").performClick();
        assertTrue(Device.runUntil(() -> Device.logged("LAZY", "Connection refused")));

        // Waits another second, so any late start or dialog would be caught by the checks below.
        Device.runFor(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedOrCutDownloadClosesTheDialogAndInstallsNothing() throws Exception {
        server = new PlatformServer(3, CLIENT_APK, Map.of());
        EgameTvLaunchActivity activity = launch();
        // The first URL names a file the server does not have. The second points at a cutServer
        // port that announces 20000 bytes but closes after 5000. Both downloads must fail.
        for (String url : new String[] {"http://api.example/download/missing.apk",
                "http://api.example:" + Device.cutServer(20000, 5000) + "/download/client.apk"}) {
            // Clearing the log keeps the first URL's failure line from satisfying the wait for the
            // second.
            ShadowLog.clear();
            Message message = Message.obtain();
            message.obj = url;
            // Hands the URL to the handler in message.obj directly, skipping the platform request.
            new DownloadHandler(activity).handleMessage(message);

            assertTrue(Device.runUntil(() -> Device.logged("LAZY", " 下载失败 ")));
            // A failure still marks the download done and hides the progress dialog.
            assertTrue(activity.downloadDone);
            assertFalse(activity.progressDialog.isShowing());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void moreGamesDuringADownloadOnlyShowsTheDialogAgain() {
        EgameTvLaunchActivity activity = launch();
        activity.progressDialog = new ProgressDialog(activity);
        // downloadDone false marks a download as running, so the handler only shows the dialog
        // again and creates no new task.
        activity.downloadDone = false;
        Message message = Message.obtain();
        message.obj = "http://api.example/download/client.apk";
        new DownloadHandler(activity).handleMessage(message);

        assertTrue(activity.progressDialog.isShowing());
        assertNull(activity.downloadTask);
    }

    @Test
    public void keysMoveTheFocusAndBackOrBLeaves() {
        // Each leave key gets a fresh activity, because the previous one has finished.
        for (int leave : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_B}) {
            EgameTvLaunchActivity activity = launch();
            Device.press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(button(activity, "btn_more").isFocused());
            Device.press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_LEFT);
            assertTrue(button(activity, "btn_enter").isFocused());
            Device.press(activity.getWindow(), leave);
            assertTrue(activity.isFinishing());
        }
        // The analytics resume line must have been logged along the way.
        assertTrue(Device.logged("EgameAgent", "onResume EgameTvLaunchActivity"));
    }

    private static boolean reported(String event) {
        // The space after the event name stops a name such as g_launch from matching
        // g_launch_game.
        return ShadowLog.getLogsForTag("EgameAgent").stream().anyMatch(item -> item.msg.startsWith("onEvent " + event + " "));
    }
}
