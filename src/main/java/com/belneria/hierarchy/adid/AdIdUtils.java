/*
 * The advertising ids. Their sources, Google Play services (gaid) and Firebase (gfsid), are ad and
 * analytics services that this build does not have, so both answer an empty id; none is made up.
 */
package com.belneria.hierarchy.adid;

import android.content.Context;

public class AdIdUtils {
    public static String getGaid() {
        return "";
    }

    public static String getGfsid(Context context) {
        return "";
    }
}
