/*
 * Launch screen shown before the game: it reads its settings from manifest meta-data, stores the
 * game and channel ids in shared preferences and wires three buttons. Enter starts the configured
 * game activity, About opens AboutDialog, and More runs ClientLaunchTask on a new thread, which
 * may open the client or start its download through DownloadHandler. Package-visible fields are
 * shared with those classes, which read the context and write the download state.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.tv.launch.downloader.SimpleThread;

import java.io.File;
import java.util.HashMap;

public class EgameTvLaunchActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; helpers use it both as a Context and, by casting, as the
     * Activity to finish.
     */
    Context context;
    /**
     * Set by LaunchHelper.onFileSaved and later used to chmod and install the downloaded package.
     */
    File apkFile;

    // 用户的控制类型 1 手炳 2 遥控器
    private int controlType = 1;
    private Button enterButton;
    private Button aboutButton;
    private Button moreButton;
    ImageView controlImage;
    private String launchActivityName;
    private int gameId;
    private String channelId;
    /**
     * True while no download is running; it starts true, so the first More press always creates a
     * dialog and a download thread.
     */
    boolean downloadDone = true;
    ProgressDialog progressDialog;
    SimpleThread downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(LaunchHelper.getResourceId(context,"egame_sdk_tv_launch_layout",LaunchHelper.RESOURCE_TYPE_LAYOUT));

        try {
            ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                Logger.debugEnabled = info.metaData.getBoolean("EGAME_SDK_DEBUG", false);
                // Defaults to 2 when the key is absent, replacing the field's initial 1; if the
                // meta-data bundle itself is missing, the field stays 1.
                controlType = info.metaData.getInt("EGAME_LAUNCH_CONTROL", 2);
                launchActivityName = info.metaData.getString("EGAME_LAUNCH_ACTIVITY");
                gameId = info.metaData.getInt("EGAME_LAUNCH_GAMEID", 0);
                // The value is read with get and converted with String.valueOf, so a numeric
                // channel declared in the manifest works as well as a string.
                channelId = info.metaData.get("egame_channel_id") == null ? null : String.valueOf(info.metaData.get("egame_channel_id"));
            }
        } catch (Exception e) {

        }
        // A missing game id or channel only shows a toast here and skips the preference writes and
        // start event.
        if (this.gameId == 0) {
            Logger.logInfo("没有配置游戏GAME_ID");
            Toast.makeText(this.context, "没有配置GAME_ID", 2).show();
        } else if (this.channelId == null) {
            Logger.logInfo("没有配置渠道号");
            Toast.makeText(this.context, "没有配置渠道号", 2).show();
        } else {
            LaunchHelper.setSharedPreferences(this.context, "app_key", gameId + "");
            LaunchHelper.setSharedPreferences(this.context, "channel_id", this.channelId);
            LaunchHelper.setSharedPreferences(this.context, "from", "tv_game");

            EgameAgent.onEvent(context, "game_start");
        }

        enterButton = findViewById(LaunchHelper.getResourceId(this,"btn_enter",LaunchHelper.RESOURCE_TYPE_ID));
        moreButton = findViewById(LaunchHelper.getResourceId(this,"btn_more",LaunchHelper.RESOURCE_TYPE_ID));
        aboutButton = findViewById(LaunchHelper.getResourceId(this,"btn_about",LaunchHelper.RESOURCE_TYPE_ID));

        enterButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);

        enterButton.requestFocus();

        controlImage = findViewById(LaunchHelper.getResourceId(this,"control_type",LaunchHelper.RESOURCE_TYPE_ID));
        // The drawable name is built from the control type; for example, type 2 picks control_2.
        controlImage.setImageResource(LaunchHelper.getResourceId(this.context,"control_" + controlType,LaunchHelper.RESOURCE_TYPE_DRAWABLE));

        // 2.5秒后打印输入设备信息
        Handler handler = new Handler();
        // Logs the id, name, source flags and vendor id of each connected input device, running on
        // the main thread where this handler was made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] deviceIds = InputDevice.getDeviceIds();
                for (int i = 0; i < deviceIds.length; i++) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("ID= " + deviceIds[i] + " name=");
                    InputDevice device = InputDevice.getDevice(deviceIds[i]);
                    builder.append(device.getName() +" source="+device.getSources());
                    int vendor = device.getVendorId();
                    Logger.logInfo(builder.toString() + " Vendor="+vendor);
                }
            }
        }, 2500);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press action of each key is handled; B re-enters this method as Back with the
        // same event, so it also finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.logInfo("点击返回退出");
            finish();
        } else if ((keyCode == KeyEvent.KEYCODE_BUTTON_A)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The focused view is passed to onClick as if it had been clicked, so A acts on
            // whichever button has focus.
            View view = getWindow().getDecorView().findFocus();
            onClick(view);
        } else if ((keyCode == KeyEvent.KEYCODE_BUTTON_B)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.logInfo("点击B键返回退出");
            onKeyDown(KeyEvent.KEYCODE_BACK,event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // These configuration checks come first, so every button, including About and More, only
        // shows a toast until both values are set.
        if (this.gameId == 0) {
            Logger.logInfo("没有配置游戏GAME_ID");
            Toast.makeText(this.context, "没有配置GAME_ID", 2).show();
        } else if (this.channelId == null) {
            Logger.logInfo("没有配置渠道号");
            Toast.makeText(this.context, "没有配置渠道号", 2).show();
        } else if (view.getId() == enterButton.getId()) { // 立即进入
            // 按钮

            // 启动游戏
            Logger.logInfo("进入游戏");
            if (TextUtils.isEmpty(launchActivityName)) {
                Logger.logInfo("没有配置游戏入口");
                Toast.makeText(this.context, "没有配置游戏入口", 2).show();
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(this.context, launchActivityName);
                    // CLEAR_TOP brings an existing instance of the game activity forward and
                    // removes the activities above it, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    HashMap<String, String> hashMap = LaunchHelper.getDeviceInfo(EgameTvLaunchActivity.this.context);
                    hashMap.put("event_from", "启动界面");
                    EgameAgent.onEvent(context, "g_launch_game", hashMap);
                    // The screen finishes only after startActivity succeeds; a failure such as an
                    // unknown class name lands in the catch and keeps it open.
                    finish();
                } catch (Exception e) {
                    Logger.logInfo("配置游戏入口异常");
                    Toast.makeText(this.context, "配置游戏入口异常", 2).show();
                }
            }

        } else if (view.getId() == aboutButton.getId()) { // 关于我们 按钮
            Logger.logInfo("关于我们");
            new AboutDialog(this.context).show();
            HashMap<String, String> hashMap = LaunchHelper.getDeviceInfo(this.context);
            hashMap.put("event_from", "启动界面");
            EgameAgent.onEvent(context, "g_launch_about", hashMap);
        } else if (view.getId() == moreButton.getId()) { // 更多游戏
            Logger.logInfo("更多游戏");

            // The handler is created here on the main thread, so the download dialog it builds is
            // made there while the network call runs on the new thread.
            new Thread(new ClientLaunchTask(this, new DownloadHandler(this))).start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        EgameAgent.onPause(this.context,LaunchHelper.getDeviceInfo(this.context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EgameAgent.onResume(this.context);
    }

}
