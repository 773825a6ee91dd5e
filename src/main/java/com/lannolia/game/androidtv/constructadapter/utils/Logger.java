/*
 * A static helper that sends debug messages to Android's Log.d behind a build-time switch, so
 * callers need no check of their own.
 */
package com.lannolia.game.androidtv.constructadapter.utils;

import android.util.Log;

import com.lannolia.game.androidtv.BuildConfig;

public class Logger {

    /**
     * Logs only while BuildConfig.LOG_DEBUG is on.
     */
    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
