/*
 * The tracking ids, each random and made on first read: tdn, the device's, is kept in the app's
 * SharedPreferences across starts; tsid, tusid and tcsid are kept for the life of the process.
 */
package com.belneria.hierarchy.trackid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TrackIdProvider {
    private static final Map<String, String> processIds = new HashMap<>();

    public static synchronized String getTdn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("track_ids", Context.MODE_PRIVATE);
        String tdn = prefs.getString("tdn", null);
        if (tdn == null) {
            tdn = UUID.randomUUID().toString();
            prefs.edit().putString("tdn", tdn).apply();
        }
        return tdn;
    }

    private static synchronized String processId(String name) {
        return processIds.computeIfAbsent(name, k -> UUID.randomUUID().toString());
    }

    public static String getTsid(Context context) {
        return processId("tsid");
    }

    public static String getTusid(Context context) {
        return processId("tusid");
    }

    public static String getTcsid(Context context) {
        return processId("tcsid");
    }
}
