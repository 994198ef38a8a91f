/*
 * The HTTP layer: holds its configuration and debug switch and starts each request, in the
 * calling thread or, when the options ask for it, on a background thread.
 */
package com.belneria.hierarchy.net;

import android.content.Context;

import com.belneria.hierarchy.account.ResponseResult;
import com.belneria.hierarchy.http.RequestTask;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private HttpConfig config;
    private volatile boolean debug;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init(HttpConfig config) {
        this.config = config;
    }

    public boolean isInitialized() {
        return config != null;
    }

    public void setDebug(Context context, boolean debug) {
        this.debug = debug;
    }

    public RequestTask post(Context context, String url, String body, RequestOptions options,
                            HttpCallback<ResponseResult> callback) {
        RequestTask task = new RequestTask(url, body, options, config, debug, callback);
        if (options.async) {
            new Thread(task, "http-request").start();
        } else {
            task.run();
        }
        return task;
    }
}
