/*
 * Stand-in for the core SDK's error reporter: one android.util.Log line a call.
 */
package com.ultrasdk.global.utils;

import android.util.Log;

public class ErrorUtils {
    public static void printExceptionInfo(Throwable e) {
        Log.e("USDK", "exception: " + e);
    }
}
