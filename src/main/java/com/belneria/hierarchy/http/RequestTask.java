/*
 * One POST request over HttpURLConnection. On HTTP 200 the reply's JSON is parsed into the
 * callback's result object and handed to onResponse; another status goes to onFailure with that
 * status, an I/O error with ERROR_IO and a reply that is not JSON with ERROR_PARSE. With no
 * callback the reply is read and ignored.
 */
package com.belneria.hierarchy.http;

import android.util.Log;

import com.belneria.hierarchy.account.ResponseResult;
import com.belneria.hierarchy.net.HttpCallback;
import com.belneria.hierarchy.net.HttpConfig;
import com.belneria.hierarchy.net.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestTask implements Runnable {
    /**
     * Both error codes are negative, so onFailure's code never mixes them up with an HTTP status,
     * which is positive.
     */
    public static final int ERROR_IO = -1;
    public static final int ERROR_PARSE = -2;
    private static final String TAG = "HttpManager";
    private final String url;
    private final String body;
    private final RequestOptions options;
    private final HttpConfig config;
    private final boolean debug;
    private final HttpCallback<ResponseResult> callback;

    public RequestTask(String url, String body, RequestOptions options, HttpConfig config,
                       boolean debug, HttpCallback<ResponseResult> callback) {
        this.url = url;
        this.body = body;
        this.options = options;
        this.config = config;
        this.debug = debug;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Local copies, because the customized options may replace the URL and body held in the
        // final fields.
        String target = url;
        String payload = body;
        try {
            if (options.customized && options.params != null) {
                StringBuilder query = new StringBuilder(target).append(target.contains("?") ? '&' : '?');
                for (Map.Entry<String, String> param : options.params.entrySet()) {
                    query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
                }
                target = query.substring(0, query.length() - 1);
            }
            if (options.customized && options.body != null) {
                payload = options.body;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // One value, config.timeoutMillis, bounds both connecting and each read.
            connection.setConnectTimeout(config.timeoutMillis);
            connection.setReadTimeout(config.timeoutMillis);
            connection.setRequestProperty("Content-Type", options.jsonContentType
                    ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
            // Custom headers are set after Content-Type, so a custom Content-Type replaces the
            // default one.
            if (options.customized && options.headers != null) {
                for (Map.Entry<String, String> header : options.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (debug) Log.d(TAG, "request POST " + target + " " + payload);
            // The stream is closed before getResponseCode, which sends the request and waits for
            // the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status but 200, including other 2xx, reports the status itself as the failure
            // code.
            if (status != HttpURLConnection.HTTP_OK) {
                if (debug) Log.d(TAG, "reply " + status + " " + target);
                if (callback != null) callback.onFailure(status, "HTTP " + status);
                return;
            }
            String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (debug) Log.d(TAG, "reply " + status + " " + reply);
            // Without a callback the reply is still read and, in debug, logged, but never parsed.
            if (callback == null) return;
            ResponseResult result = callback.getResponseResultObject();
            try {
                // The reply must be a JSON object; an array or plain text throws JSONException.
                result.parseJson(new JSONObject(reply));
            } catch (JSONException e) {
                callback.onFailure(ERROR_PARSE, "reply is not JSON: " + e.getMessage());
                return;
            }
            // isSync is the opposite of options.async: true when the task ran on the caller's
            // thread.
            callback.onResponse(result, !options.async);
        } catch (IOException e) {
            if (debug) Log.d(TAG, "error " + target + " " + e);
            if (callback != null) callback.onFailure(ERROR_IO, String.valueOf(e));
        }
    }
}
