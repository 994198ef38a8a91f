/*
 * Stand-in for the core SDK's analytics reporter: one android.util.Log line a call.
 */
package com.ultrasdk.global.analyze;

import android.content.Context;
import android.util.Log;

public class DataAnalyzeUtils {
    public static void netError(Context context, String url, int code, String msg) {
        Log.w("DataAnalyze", "netError " + url + " code=" + code + " msg=" + msg);
    }
}
