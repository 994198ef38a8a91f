/*
 * Stand-in for the core SDK's logger: one android.util.Log line a call.
 */
package com.ultrasdk.global.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("USDK", msg);
    }
}
