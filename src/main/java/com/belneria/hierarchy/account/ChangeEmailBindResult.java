/*
 * Holds the reply to an email-binding change: after the base ResponseResult parsing it reads
 * nickName, which optString turns into an empty string when the key is missing.
 */
package com.belneria.hierarchy.account;

import com.ultrasdk.global.utils.Logger;

import org.json.JSONObject;

/**
 * description :更换邮箱返回结果
 */
public class ChangeEmailBindResult extends ResponseResult {
    public String nickName;

    public String getNickName() {
        return nickName;
    }

    @Override
    public void parseJson(JSONObject object) {
        super.parseJson(object);
        nickName = object.optString("nickName");
        Logger.d("ChangeEmailBindResult parseJson nameName:" + nickName);
    }

}
