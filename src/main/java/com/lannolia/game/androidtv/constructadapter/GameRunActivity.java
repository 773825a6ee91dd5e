/*
 * Hosts a web game in a full-screen XWalkView and bridges it to native code. On create it reads
 * the store channel from manifest metadata. If that channel is in the build's advertise list and
 * isDeviceSupport accepts the device model, it fetches advertise data first, falling back to the
 * last cached response on failure, and only then loads the game URL; otherwise it loads at once. A
 * watcher thread waits until the page calls starGame, then on the main thread tells the page
 * whether to show advertising. Key events are forwarded to page JavaScript, and the page calls
 * back through JsInterface to start, exit, download an APK or record analytics events.
 */
package com.lannolia.game.androidtv.constructadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lannolia.game.androidtv.BuildConfig;
import com.lannolia.game.androidtv.R;
import com.lannolia.game.androidtv.constructadapter.download.DownloadTask;
import com.lannolia.game.androidtv.constructadapter.download.Mission;
import com.lannolia.game.androidtv.constructadapter.download.exception.NormalError;
import com.lannolia.game.androidtv.constructadapter.entity.GameMessage;
import com.lannolia.game.androidtv.constructadapter.utils.AppUtils;
import com.lannolia.game.androidtv.constructadapter.utils.Logger;
import com.lannolia.game.androidtv.constructadapter.utils.MetaDataUtils;
import com.lannolia.game.androidtv.constructadapter.utils.NetworkRequestsUtils;
import com.lannolia.game.androidtv.constructadapter.utils.PackageUtils;
import com.lannolia.game.androidtv.constructadapter.view.GifMovieView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class GameRunActivity extends Activity {
    public static final String TAG = GameRunActivity.class.getName();

    public static final String PAGE_NAME = "GameRunActivity";

    /**
     * enterFullscreen applies these flags to hide the status and navigation bars; with sticky
     * immersive mode a swipe shows the bars only briefly and does not clear the flags.
     */
    private final int SYSTEM_UI_OPTIONS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private Context mContext;

    private XWalkView mXWalkView;
    private GifMovieView gifViewLoading;

    private GameMessage gameMessage;
    private DownloadTask downloadTask;
    /**
     * Created during construction on the main thread, so the runnables posted from JavaScript,
     * network and watcher callbacks run UI and XWalkView work on the main thread.
     */
    private Handler myHandler = new Handler();

    /**
     * Written by starGame and polled by the loadingGame watcher thread; volatile makes the write
     * visible to that thread.
     */
    private volatile boolean gameStarted = false;
    /**
     * Start of the minimum loading-animation window that starGame measures. onResume sets it, and
     * the splash runnable sets it again when the splash ends.
     */
    private Long onCreateTime;

    //request params
    private Map<String, String> requestParams;
    /**
     * Static, so it is shared by all instances of the activity; set in onCreate and read later
     * when the watcher posts advertiseSwitchSet.
     */
    private static String channelName;
    /**
     * Stays null unless sendADData got a response longer than 20 characters, or found a cached one
     * after a failure. advertiseSwitchSet enables ads only when this is non-empty.
     */
    private String advertiseData = null;
    private final String PARAMS_CHANNEL = "channel";
    private final String AD_MESSAGE_ID = "advert";

    /**
     * Comma-separated build setting, e.g. "a,b" gives ["a","b"]; each entry is compared to the
     * channel with exact equals.
     */
    private String[] advertiseChannelArray =  BuildConfig.ADVERTISE_CHANNEL.split(",");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_run_layout);
        mContext = this;

        //statistics
        MobclickAgent.setDebugMode(false);
        UMGameAgent.init(this);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);

        mXWalkView = findViewById(R.id.game_run_xwv);
        gifViewLoading = findViewById(R.id.gv_loading);

        //开屏动画
        insertSplashView(BuildConfig.HAS_SPLASH, BuildConfig.DURATION_TIME);

        //set Js interface
        mXWalkView.addJavascriptInterface(new JsInterface(), "NativeInterface");

        //get appStore channel name.
        channelName = MetaDataUtils.getApplicationData(this, "UMENG_CHANNEL");
        //same advertisement channel with appStore channel,activation advertisement.
        for (String advertiseChannel : advertiseChannelArray) {
            // On the first match the method returns here, so loadingGame runs later from the
            // request callback. If nothing matches, it runs once after the loop.
            if (advertiseChannel.equals(channelName) && isDeviceSupport(AppUtils.getPhoneModel())) {
                //request parameters
                requestParams = new HashMap<String, String>();
                requestParams.put(PARAMS_CHANNEL, channelName);
                //get the advertise data.
                sendADData();
                return;
            }

        }
        //load web.
        loadingGame();
    }

    private void loadingGame() {
        mXWalkView.load(BuildConfig.GAME_URL, null);

        //when game successful loading,then call advertiseSwitchSet()
        new Thread(new Runnable() {
            // Local to this runnable. The loop polls every 100 ms until gameStarted is true, posts
            // advertiseSwitchSet once, then ends after one more sleep.
            boolean exitflag = false;

            @Override
            public void run() {
                while (!exitflag) {
                    if (gameStarted) {
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // advertiseSwitchSet drives the XWalkView, so it is posted to the
                                // main thread and not run on this thread.
                                advertiseSwitchSet(channelName);
                            }
                        });
                        exitflag = true;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the immersive flags are set again whenever the activity returns
        // to the foreground.
        enterFullscreen();

        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
        UMGameAgent.onResume(this);

        if (mXWalkView != null) {
            mXWalkView.resumeTimers();
            mXWalkView.onShow();
            // Restarts the 3700 ms loading window at each resume, so starGame counts from the most
            // recent resume.
            onCreateTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
        UMGameAgent.onPause(this);

        // Stops JavaScript timers and marks the view hidden while the activity is in the
        // background; onResume undoes both.
        if (mXWalkView != null) {
            mXWalkView.pauseTimers();
            mXWalkView.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mXWalkView != null) {
            mXWalkView.onDestroy();
        }
    }

    private boolean isNewerThanKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void enterFullscreen() {
        // Changes system UI only on API 19 and above, and only if the window already has
        // FLAG_FULLSCREEN. Otherwise the bars are left as they are.
        if (isNewerThanKitkat() && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_OPTIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results of activities that the web content started back to the view.
        if (mXWalkView != null) {
            mXWalkView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mXWalkView != null) {
            mXWalkView.onNewIntent(intent);
        }
    }

    /**
     * Exposed to page JavaScript as NativeInterface. View changes from these methods go through
     * myHandler so they run on the main thread.
     */
    public class JsInterface {
        /**
         * Keeps the loading animation on screen for at least 3700 ms after onCreateTime. Called
         * 1200 ms after, the swap waits 3700 - 1200 = 2500 ms; called 5000 ms after, it is posted
         * at once. gameStarted is set right away in both cases, so the ad setup does not wait for
         * the reveal.
         */
        @JavascriptInterface
        public void starGame() {
            //Since the game has successfully started, in order to optimize the user experience, the game cancels the loading state.
            if (System.currentTimeMillis() - onCreateTime > 3700L) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mXWalkView.setVisibility(View.VISIBLE);
                        gifViewLoading.setVisibility(View.GONE);
                    }
                });
            } else {
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mXWalkView.setVisibility(View.VISIBLE);
                        gifViewLoading.setVisibility(View.GONE);
                    }
                }, 3700L - System.currentTimeMillis() + onCreateTime);
            }

            gameStarted = true;
        }

        @JavascriptInterface
        public void exitGame() {
            // Closes the activity; onDestroy then destroys the XWalkView.
            finish();
        }

        /**
         * Expects JSON such as {"url":"…","packageName":"…"}. Malformed text or a missing key
         * throws JSONException, which is printed, and the request is dropped.
         */
        @JavascriptInterface
        public void downloadApk(String downloadApkString) {
            try {
                JSONObject downloadApkJson = new JSONObject(downloadApkString);
                gameMessage = new GameMessage();
                gameMessage.setUrl(downloadApkJson.getString("url"));
                gameMessage.setPackageName(downloadApkJson.getString("packageName"));
                downloadAPK(gameMessage.getUrl(), gameMessage.getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * The analysis statistics to event new level start.
         *
         * @param level param level id.
         */
        @JavascriptInterface
        public void analyzeLevelStart(final String level) {
            UMGameAgent.startLevel(level);
        }

        /**
         * The analysis statistics to event level failure.
         *
         * @param level param level id.
         */
        @JavascriptInterface
        public void analyzeLevelFail(final String level) {
            UMGameAgent.failLevel(level);
        }

        /**
         * The analysis statistics to event level finish.
         *
         * @param level param level id.
         */
        @JavascriptInterface
        public void analyzeLevelFinish(final String level) {
            UMGameAgent.finishLevel(level);
        }

        /**
         * The analysis statistics to event recommend show.
         */
        @JavascriptInterface
        public void analyzeRecommendShow() {
            MobclickAgent.onEvent(mContext, "advertise_recommend_show");
        }

        /**
         * The analysis statistics to event recommend click.
         */
        @JavascriptInterface
        public void analyzeRecommendClick() {
            MobclickAgent.onEvent(mContext, "advertise_recommend_click");
        }

        /**
         * The analysis statistics to event banner show.
         */
        @JavascriptInterface
        public void analyzeBannerShow() {
            MobclickAgent.onEvent(mContext, "advertise_banner_show");
        }

        /**
         * The analysis statistics to event banner click.
         */
        @JavascriptInterface
        public void analyzeBannerClick() {
            MobclickAgent.onEvent(mContext, "advertise_banner_click");
        }
    }

    /**
     * Forwards every key event to the game's JavaScript key handlers.
     *
     * @param event physical key event.
     */

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Builds a javascript: URL from the key code and device id. For example, key code 23
        // pressed on device 5 calls onLannoliaTVKeyDown(23,5). Any action other than ACTION_DOWN
        // is sent as a key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mXWalkView.load("javascript:onLannoliaTVKeyDown" + "(" + event.getKeyCode() + "," + event.getDeviceId() + ");", null);
        } else {
            mXWalkView.load("javascript:onLannoliaTVKeyUp" + "(" + event.getKeyCode() + "," + event.getDeviceId() + ");", null);
        }
        // Consumes every key without calling super, so the system's own key handling, Back
        // included, never runs. The page leaves the game by calling exitGame.
        return true;
    }

    /**
     * Whether to open the recommended switch .
     *
     * @param channel appStore channel name.
     */
    private void advertiseSwitchSet(String channel) {
        //同一合作渠道的开启推荐功能。
        for (String advertiseChannel : advertiseChannelArray) {
            // Repeats the onCreate checks and also needs non-empty advertiseData. The config
            // switch is sent first, then the data, quoted as a JavaScript string literal so quotes
            // or newlines in the response cannot break the script.
            if (advertiseChannel.equals(channel) && isDeviceSupport(AppUtils.getPhoneModel())
                    && advertiseData != null && !advertiseData.equals("")) {
                //通知js显示、关闭banner开关
                mXWalkView.load("javascript:lannolia.CommonComponent.config = {tvData:{showAdvertising:true}}", null);
                //传送advertise数据到js
                mXWalkView.load("javascript:setLannoliaAdvListData(" + JSONObject.quote(advertiseData) + ");", null);
                // Returns after the first match so the showAdvertising:false line below never
                // overrides the true setting.
                return;
            }
        }
        //通知js显示、关闭banner开关
        mXWalkView.load("javascript:lannolia.CommonComponent.config = {tvData:{showAdvertising:false}}", null);
    }

    /**
     * Insert splash view .
     *
     * @param hasSplash    is true open splash.
     * @param durationTime create splash duration time.
     */
    private void insertSplashView(boolean hasSplash, Long durationTime) {
        // While the splash image shows for durationTime ms, the loading GIF is hidden. Afterwards
        // the views swap back and onCreateTime is reset, so starGame's 3700 ms window counts from
        // the end of the splash, not from onResume.
        if (hasSplash) {
            final ImageView splashImageView = findViewById(R.id.game_run_iv);
            gifViewLoading.setVisibility(View.GONE);
            splashImageView.setVisibility(View.VISIBLE);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashImageView.setVisibility(View.GONE);
                    gifViewLoading.setVisibility(View.VISIBLE);
                    onCreateTime = System.currentTimeMillis();
                }
            }, durationTime);
        }
    }

    /**
     * Get advertise data.
     */
    private void sendADData() {

        // GET request carrying the channel parameter. Both callbacks post to myHandler, so
        // loadingGame runs on the main thread whichever way the request ends.
        NetworkRequestsUtils.sendGETRequest("http://gameslibrary.vendor.example/api1/tvgame/advert", requestParams, new NetworkRequestsUtils.CallBack() {
            @Override
            public void onSuccessed(final String result) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A response of 20 characters or fewer counts as having no ad data. The
                        // game still loads, and advertiseData stays null.
                        if (result.length() > 20) {
                            Logger.d("game-debug", "data success get!");
                            advertiseData = result;
                            loadingGame();
                        } else {
                            loadingGame();
                        }
                    }
                });
                // Every successful response, short ones included, is cached under "advert" for
                // onFailured to fall back on. commit writes it synchronously.
                getPreferences(MODE_PRIVATE).edit().putString(AD_MESSAGE_ID, result).commit();
            }

            @Override
            public void onFailured(int responseCode) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a failure, a non-empty cached response becomes the ad data; the
                        // 20-character length check is not applied to it.
                        if (!getPreferences(MODE_PRIVATE).getString(AD_MESSAGE_ID, "").equals("")) {
                            advertiseData = getPreferences(MODE_PRIVATE).getString(AD_MESSAGE_ID, "");
                            loadingGame();
                        } else {
                            loadingGame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Download apk.
     *
     * @param downloadUrl  the url address of the file.
     * @param packageName  apk parameter.
     */
    private void downloadAPK(String downloadUrl, String packageName) {
        // If the package is already installed, the app is launched and nothing is downloaded.
        if (PackageUtils.whetherApkInstall(getApplicationContext(), packageName)) {
            PackageUtils.openApp(getApplicationContext(), packageName);
        } else {
            downloadTask = new DownloadTask();
            // The APK is saved to the app's external cache directory.
            downloadTask.execute(new Mission(downloadUrl, GameRunActivity.this.getExternalCacheDir(), new Mission.DownloadListener() {
                @Override
                public void onError(NormalError e) {
                    Logger.d(TAG, "download_apk_onError ==> " + e.toString());
                }

                @Override
                public void onPrepared(int connectCode) {
                    Logger.d(TAG, "download_apk_onPrepared ==> " + String.valueOf(connectCode));
                }

                @Override
                public void onProgress(File downFile, int progress, int fileSize) {
                    Logger.d(TAG, "download_apk_onPregress ==> " + String.valueOf(progress) + "//" + String.valueOf(fileSize));
                    // Installation starts when the reported progress equals fileSize, which marks
                    // the download as complete.
                    if (progress == fileSize) {
                        PackageUtils.installNormal(getApplicationContext(), downFile.toString());
                    }
                }
            }));
        }
    }

    private boolean isDeviceSupport(String deviceModel) {
        Log.d("deviceModel", "deviceModel --> " + deviceModel);
        // Case-sensitive check: any model containing "Mi" or "MI" is rejected. For example,
        // "ABMI2" returns false, while "Abmi" returns true.
        if (deviceModel.contains("Mi") || deviceModel.contains("MI")) {
            return false;
        } else {
            return true;
        }
    }
}
