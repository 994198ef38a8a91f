/*
 * Signs request fields with HMAC-SHA256 under a shared key. Callers pass names and values
 * alternately, already in the order the other side signs them, since nothing here sorts them.
 */
package com.belneria.hierarchy.tracking;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    /** HmacSHA256 with key over the pairs joined as k=v with &, in the order given, as lowercase hex. */
    public static String sign(String key, String... pairs) {
        StringBuilder text = new StringBuilder();
        // Steps two at a time; an odd last name has no value and is dropped, so ("a","1","b")
        // signs "a=1".
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (i > 0) text.append('&');
            text.append(pairs[i]).append('=').append(pairs[i + 1]);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
