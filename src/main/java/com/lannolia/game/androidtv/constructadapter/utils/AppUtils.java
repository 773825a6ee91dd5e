/*
 * Returns the device model name as Android's Build.MODEL reports it.
 */
package com.lannolia.game.androidtv.constructadapter.utils;

import android.os.Build;

public class AppUtils {

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
