/*
 * Stand-in for the core SDK's AppsFlyer bridge. This build has no AppsFlyer SDK, so both calls
 * answer null.
 */
package com.ultrasdk.global.reflect;

import android.content.Context;

public class AppsflyerUtil {
    public static String getAppsFlyerUID(Context context) {
        return null;
    }

    public static String getVersion() {
        return null;
    }
}
