/*
 * How one request is sent, as DataTrackerHelper.postRequestInternal sets it and the HTTP layer
 * reads it.
 */
package com.belneria.hierarchy.net;

import java.util.Map;

public class RequestOptions {
    public boolean jsonContentType;
    public int requestType;
    public boolean async;
    public boolean customized;
    public Map<String, String> headers;
    public Map<String, String> params;
    public String body;

    public void setCustomized(boolean customized) {
        this.customized = customized;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
