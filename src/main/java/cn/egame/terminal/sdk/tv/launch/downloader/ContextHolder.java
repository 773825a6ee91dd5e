/*
 * Keeps one Android Context in a static field so static callers can read the app's internal files
 * directory path.
 */
package cn.egame.terminal.sdk.tv.launch.downloader;

import android.content.Context;
import android.os.Environment;

public final class ContextHolder {
    private static Context context;

    static {
        // Computed but never kept.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/egametv/downloader/";
    }

    /**
     * Throws NullPointerException unless setContext was first called with a non-null context.
     */
    public static String getFilesPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }
}
