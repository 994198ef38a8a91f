/*
 * The HTTP layer's settings: the connect and read timeout of each request.
 */
package com.belneria.hierarchy.net;

import android.content.Context;

public class HttpConfig {
    public final int timeoutMillis = 15000;

    public static class Builder {
        public Builder(Context context) {
        }

        public HttpConfig build() {
            return new HttpConfig();
        }
    }
}
