/*
 * The base reply of every request: the result code, the business code and the message.
 */
package com.belneria.hierarchy.account;

import org.json.JSONObject;

public class ResponseResult {
    private int code;
    private int bizCode;
    private String msg;

    public int getCode() {
        return code;
    }

    public int getBizCode() {
        return bizCode;
    }

    public String getMsg() {
        return msg;
    }

    public void parseJson(JSONObject object) {
        code = object.optInt("code", -1);
        bizCode = object.optInt("bizCode");
        msg = object.optString("msg");
    }
}
