/*
 * Wraps Android Log under fixed tags. Info and debug messages are written only while debugEnabled
 * is true, which the launch activity sets from manifest meta-data, while errors are always
 * written. A null tag or message is silently dropped.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public final class Logger {

    private static final String DEFAULT_TAG = "LAZY";
    /**
     * Starts true, so messages logged before the activity reads its meta-data are still written.
     */
    public static boolean debugEnabled = true;
    private static int logLevel = -1;
    private static Handler handler = null;
    private static final String SDCARD_LOG_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "egame";

    public static void logInfo(String msg) {
        if (debugEnabled && DEFAULT_TAG != null && msg != null) {
            Log.i(DEFAULT_TAG, msg);
        }
    }
    
    public static void logDebug(String tag, String msg) {
        if (tag != null && msg != null) {
            if (debugEnabled) {
                Log.d(tag, msg);
            }
        }
    }

    public static void logError(String tag, String msg) {
        if (tag != null && msg != null) {
            Log.e(tag, msg);
        }
    }
}
