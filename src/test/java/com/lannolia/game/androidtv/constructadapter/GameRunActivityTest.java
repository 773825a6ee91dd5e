package com.lannolia.game.androidtv.constructadapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lannolia.game.androidtv.Device;
import com.lannolia.game.androidtv.R;
import com.lannolia.game.androidtv.constructadapter.utils.MetaDataUtils;
import com.lannolia.game.androidtv.constructadapter.utils.NetworkRequestsUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GameRunActivityTest {
    /**
     * One-entry advert list, served for a channel and expected back both in the "advert"
     * preference and as the quoted argument of setLannoliaAdvListData.
     */
    private static final String ADVERT = "[{\"name\":\"Other game\",\"packageName\":\"com.other.game\"}]";
    private static final String GAME_PAGE = "file:///android_asset/index.html";
    /**
     * Script that the page loads last whenever no advert data reaches the game, whether none was
     * fetched, none was kept or the channel does not advertise.
     */
    private static final String BANNER_OFF = "javascript:lannolia.CommonComponent.config = {tvData:{showAdvertising:false}}";
    /**
     * Served as the client APK; only its length and its byte-for-byte match with the downloaded
     * file matter.
     */
    private static final byte[] APK = new byte[30000];

    private final Application app = RuntimeEnvironment.getApplication();
    private PlatformServer server;
    private ActivityController<GameRunActivity> controller;

    @After
    public void stopServer() {
        // server stays null in tests that start none; every PlatformServer binds loopback port 80,
        // so stopping it frees the port for the next test.
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the game screen and waits until its web view has loaded the game page. */
    private GameRunActivity open() throws InterruptedException {
        // setup() runs create, start and resume; runUntil then repeats the check until XWalkView
        // has logged the game page load.
        controller = Robolectric.buildActivity(GameRunActivity.class).setup();
        assertTrue(Device.runUntil(() -> Device.logged("XWalkView", "load " + GAME_PAGE)));
        return controller.get();
    }

    private ShadowWebView page(GameRunActivity activity) {
        // XWalkView extends WebView here, so Robolectric's ShadowWebView records its interfaces,
        // last URL and pause, resume and destroy calls.
        return shadowOf((XWalkView) activity.findViewById(R.id.game_run_xwv));
    }

    private GameRunActivity.JsInterface nativeInterface(GameRunActivity activity) {
        // The activity registers its bridge under this name; calling it directly stands in for the
        // page's script.
        return (GameRunActivity.JsInterface) page(activity).getJavascriptInterface("NativeInterface");
    }

    @Test
    public void opensWithTheSplashThenLoadingAndKeepsTheRecommendations() throws Exception {
        // No client APK, so down.json answers code 1; the advert is answered only for the znds
        // channel, so the stored copy checked below shows the app's default channel requests znds.
        server = new PlatformServer(1, null, Map.of("znds", ADVERT));
        controller = Robolectric.buildActivity(GameRunActivity.class).setup();
        GameRunActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_run_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gv_loading).getVisibility());

        // Before 1500 ms the splash image shows and the loading view is gone; after it they swap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, activity.findViewById(R.id.game_run_iv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gv_loading).getVisibility());
        assertTrue(Device.runUntil(() -> Device.logged("XWalkView", "load " + GAME_PAGE)));
        assertEquals(ADVERT, activity.getPreferences(Context.MODE_PRIVATE).getString("advert", null));
        assertTrue(Device.logged("UMGameAgent", "init GameRunActivity"));
    }

    @Test
    public void starGameShowsTheGameAndSwitchesTheBannerOnWithTheData() throws Exception {
        server = new PlatformServer(1, null, Map.of("znds", ADVERT));
        GameRunActivity activity = open();
        nativeInterface(activity).starGame();
        // starGame is followed by 3700 ms of main-looper time, after which the game view shows and
        // the loading view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_run_xwv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gv_loading).getVisibility());
        // JSONObject.quote turns the advert JSON into a string literal, escaping its inner quotes,
        // so the page receives it as one argument.
        String data = "javascript:setLannoliaAdvListData(" + JSONObject.quote(ADVERT) + ");";
        assertTrue(Device.runUntil(() -> data.equals(page(activity).getLastLoadedUrl())));
        // The banner-on script is loaded before the data script, since the data script must be the
        // last URL loaded.
        assertTrue(Device.logged("XWalkView",
                "load javascript:lannolia.CommonComponent.config = {tvData:{showAdvertising:true}}"));
    }

    @Test
    public void aFailedFetchUsesTheKeptCopy() throws Exception {
        // Activity.getPreferences uses a file named by the activity's class name relative to the
        // package, so this writes the copy the activity keeps; with no server started the fetch
        // fails and the activity falls back to it.
        app.getSharedPreferences("constructadapter.GameRunActivity", 0).edit().putString("advert", ADVERT).commit();
        GameRunActivity activity = open();
        nativeInterface(activity).starGame();

        String data = "javascript:setLannoliaAdvListData(" + JSONObject.quote(ADVERT) + ");";
        assertTrue(Device.runUntil(() -> data.equals(page(activity).getLastLoadedUrl())));
    }

    @Test
    public void theBannerStaysOffWithoutDataOrOffTheAdvertisingChannels() throws Exception {
        // No server and no kept copy, so starting the game leaves the banner off.
        GameRunActivity unfetched = open();
        nativeInterface(unfetched).starGame();
        assertTrue(Device.runUntil(() -> BANNER_OFF.equals(page(unfetched).getLastLoadedUrl())));

        server = new PlatformServer(1, null, Map.of("other", ADVERT));
        // The server does answer channel "other", so the null preference below shows the activity
        // never fetched for this channel rather than failing the fetch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "other");
        GameRunActivity otherChannel = open();
        Device.runFor(500);
        // Half a second without starGame leaves the game page as the last load, so the banner
        // script is sent only once the game starts.
        assertEquals("the banner waits for this game to start", GAME_PAGE, page(otherChannel).getLastLoadedUrl());
        nativeInterface(otherChannel).starGame();
        assertTrue(Device.runUntil(() -> BANNER_OFF.equals(page(otherChannel).getLastLoadedUrl())));
        assertNull(otherChannel.getPreferences(Context.MODE_PRIVATE).getString("advert", null));
    }

    @Test
    public void exitGameFinishesAndTheWebViewGoesWithTheScreen() throws Exception {
        GameRunActivity activity = open();
        // exitGame runs off the main thread as a page call would; join makes sure it has returned
        // before the checks.
        Thread bridge = new Thread(nativeInterface(activity)::exitGame);
        bridge.start();
        bridge.join();
        assertTrue(activity.isFinishing());
        // Finishing alone leaves the web view alive; it is destroyed only when the destroy
        // lifecycle step runs.
        assertFalse(page(activity).wasDestroyCalled());
        controller.pause().stop().destroy();
        assertTrue(page(activity).wasDestroyCalled());
    }

    @Test
    public void withoutMetaDataTheLookupsAnswerNullAndTheGameStillLoads() throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // With no application metadata, plus a service and receiver that declare none, each
        // MetaDataUtils lookup finds its component yet answers null.
        packages.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        ServiceInfo service = new ServiceInfo();
        ActivityInfo receiver = new ActivityInfo();
        for (ComponentInfo declared : new ComponentInfo[] {service, receiver}) {
            declared.packageName = app.getPackageName();
            // The component class name is this test's name, so the lookups given
            // GameRunActivityTest.class find these entries.
            declared.name = GameRunActivityTest.class.getName();
        }
        packages.addOrUpdateService(service);
        packages.addOrUpdateReceiver(receiver);
        assertNull(MetaDataUtils.getApplicationData(app, "UMENG_CHANNEL"));
        assertNull(MetaDataUtils.getServiceData(app, GameRunActivityTest.class, "UMENG_CHANNEL"));
        assertNull(MetaDataUtils.getReceiverData(app, GameRunActivityTest.class, "UMENG_CHANNEL"));

        GameRunActivity activity = open();
        assertNull(MetaDataUtils.getActivityData(activity, "UMENG_CHANNEL"));
        nativeInterface(activity).starGame();
        assertTrue(Device.runUntil(() -> BANNER_OFF.equals(page(activity).getLastLoadedUrl())));
    }

    @Test
    public void theAdvertRequestEncodesItsParameters() throws Exception {
        // Worked example: the space becomes "+", "&" becomes %26, "=" becomes %3D and 电 becomes
        // its UTF-8 bytes %E7%94%B5, so the value cannot split into extra parameters.
        assertEquals("http://host/advert?channel=TV+box%26co%3D%E7%94%B5",
                NetworkRequestsUtils.buildUrl("http://host/advert", Map.of("channel", "TV box&co=电")));
    }

    @Test
    public void downloadApkOpensAnInstalledAppElseDownloadsAndInstallsIt() throws Exception {
        server = new PlatformServer(1, APK, Map.of());
        GameRunActivity activity = open();
        // com.other.game is installed, so the first call opens it at once instead of downloading;
        // the started intent is checked without waiting.
        Device.install("com.other.game", 1);
        nativeInterface(activity).downloadApk("{\"url\":\"http://api.example/download/client.apk\",\"packageName\":\"com.other.game\"}");
        assertEquals("com.other.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // com.new.game is not installed, so the APK is fetched in the background, saved under its
        // URL's file name in the external cache and handed to the installer with a file Uri and
        // the package-archive type.
        nativeInterface(activity).downloadApk("{\"url\":\"http://api.example/download/client.apk\",\"packageName\":\"com.new.game\"}");
        assertTrue(Device.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent installer = shadowOf(app).getNextStartedActivity();
        File apk = new File(activity.getExternalCacheDir(), "client.apk");
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // A further second passes with no other start, so one download gives one installer intent.
        Device.runFor(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadApkStartsNothingForBadJsonOrAFailedDownload() throws Exception {
        server = new PlatformServer(1, null, Map.of());
        GameRunActivity activity = open();
        // The calls in turn lack packageName, meet a 404 because this server holds no APK, and
        // target the port that Device.cutServer returns.
        nativeInterface(activity).downloadApk("{\"url\":\"http://api.example/download/client.apk\"}");
        nativeInterface(activity).downloadApk("{\"url\":\"http://api.example/download/client.apk\",\"packageName\":\"com.new.game\"}");
        nativeInterface(activity).downloadApk("{\"url\":\"http://api.example:" + Device.cutServer(30000, 10000)
                + "/download/cut.apk\",\"packageName\":\"com.new.game\"}");

        Device.runFor(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        // No client.apk is left in the cache after the failed attempts.
        assertFalse(new File(activity.getExternalCacheDir(), "client.apk").exists());
    }

    @Test
    public void analyticsCallsReachTheAnalyticsSdks() throws Exception {
        GameRunActivity.JsInterface page = nativeInterface(open());
        // Level calls reach UMGameAgent with the level string unchanged; the recommend and banner
        // calls become MobclickAgent events prefixed "advertise_".
        page.analyzeLevelStart("1");
        page.analyzeLevelFail("2");
        page.analyzeLevelFinish("3");
        page.analyzeRecommendShow();
        page.analyzeRecommendClick();
        page.analyzeBannerShow();
        page.analyzeBannerClick();

        assertTrue(Device.logged("UMGameAgent", "startLevel 1"));
        assertTrue(Device.logged("UMGameAgent", "failLevel 2"));
        assertTrue(Device.logged("UMGameAgent", "finishLevel 3"));
        for (String event : new String[] {"recommend_show", "recommend_click", "banner_show", "banner_click"}) {
            assertTrue(Device.logged("MobclickAgent", "onEvent advertise_" + event));
        }
    }

    @Test
    public void keysGoToThePageAndTheLifecycleToTheWebViewAndAnalytics() throws Exception {
        GameRunActivity activity = open();
        // DPAD_UP has key code 19; both its down and up are passed to the page with
        // Device.REMOTE_ID, the up call being loaded last.
        Device.press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(Device.logged("XWalkView", "load javascript:onLannoliaTVKeyDown(19," + Device.REMOTE_ID + ");"));
        assertEquals("javascript:onLannoliaTVKeyUp(19," + Device.REMOTE_ID + ");", page(activity).getLastLoadedUrl());

        // Pausing the screen pauses the web view and both analytics agents; resuming resumes the
        // web view and starts the Mobclick page record.
        controller.pause();
        assertTrue(page(activity).wasOnPauseCalled());
        assertTrue(Device.logged("MobclickAgent", "onPause GameRunActivity"));
        assertTrue(Device.logged("UMGameAgent", "onPause GameRunActivity"));
        controller.resume();
        assertTrue(page(activity).wasOnResumeCalled());
        assertTrue(Device.logged("MobclickAgent", "onPageStart GameRunActivity"));
    }
}
