package com.belneria.hierarchy.tracking;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class PayloadEncoder {
    /** The map as JSON, URL-encoded as UTF-8, so that it can stand in a form body as it is. */
    public static String encode(Map<String, Object> params) throws UnsupportedEncodingException {
        return URLEncoder.encode(new JSONObject(params).toString(), "UTF-8");
    }
}
