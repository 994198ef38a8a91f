/*
 * What the device and the app say of themselves, for the common request parameters.
 */
package com.belneria.hierarchy.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Null when the package manager does not know this context's own package, which the two
     * version getters turn into 0 and an empty name.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName may be null when the manifest sets none, so both that and a missing
        // PackageInfo give an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getDeviceName(Context context) {
        // The build's device name, the same for any context passed.
        return Build.DEVICE;
    }

    /** An IMEI or IMSI from TelephonyManager; empty when absent or not permitted. */
    private static String telephony(Context context, boolean imei) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // No telephony service gives null and so an empty string; otherwise imei picks getImei
            // over getSubscriberId.
            String value = manager == null ? null : imei ? manager.getImei() : manager.getSubscriberId();
            return value == null ? "" : value;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        return telephony(context, true);
    }

    public static String getImsi(Context context) {
        return telephony(context, false);
    }

    public static String getLanguage(Context context) {
        // The JVM default locale's language code, such as "en", not the context's configuration.
        return Locale.getDefault().getLanguage();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
