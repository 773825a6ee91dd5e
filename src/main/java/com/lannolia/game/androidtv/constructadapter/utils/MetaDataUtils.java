/*
 * Reads string values from manifest meta-data at four levels: the application, an activity, a
 * service and a broadcast receiver. Each method asks the PackageManager for the component's info
 * with GET_META_DATA and reads the key from its meta-data Bundle. Each returns null when the
 * Bundle or the key is missing. It also returns null when the lookup throws NameNotFoundException,
 * which is only printed. The methods share no state and can be called in any order.
 */
package com.lannolia.game.androidtv.constructadapter.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class MetaDataUtils {

    /**
     * Reads a string from the application's own meta-data; returns null when the package lookup
     * fails or the key or the meta-data is absent.
     */
    public static String getApplicationData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            value = applicationInfo.metaData == null ? null : applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Looks up the activity's own component name, so this reads meta-data declared on that
     * activity's manifest entry, not on the application.
     */
    public static String getActivityData(Activity activity, String key) {
        String value = null;
        try {
            ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
            value = activityInfo.metaData == null ? null : activityInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds the component name from the context's package and the given class; if that service is
     * not declared in the manifest, the lookup throws and null is returned.
     */
    public static String getServiceData(Context context, Class<?> cls, String key) {
        String value = null;
        try {
            ServiceInfo serviceInfo = context.getPackageManager().
                    getServiceInfo(new ComponentName(context, cls), PackageManager.GET_META_DATA);
            value = serviceInfo.metaData == null ? null : serviceInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getReceiverData(Context context, Class<?> cls, String key) {
        String value = null;
        try {
            // Receiver declarations come back as ActivityInfo, so the same meta-data read applies
            // here.
            ActivityInfo activityInfo = context.getPackageManager().
                    getReceiverInfo(new ComponentName(context, cls), PackageManager.GET_META_DATA);
            value = activityInfo.metaData == null ? null : activityInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
