/*
 * Stand-in for the platform's analytics SDK (cn.egame.terminal.sdk.log), which can't be had here:
 * it logs each event that it is given under the tag "EgameAgent".
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class EgameAgent {
    private static final String TAG = "EgameAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        Log.i(TAG, "onEvent " + eventId + " " + params);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context, HashMap<String, String> params) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName() + " " + params);
    }
}
