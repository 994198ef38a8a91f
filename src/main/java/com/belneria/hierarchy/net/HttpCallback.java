/*
 * What the HTTP layer calls back: the reply parsed into getResponseResultObject(), or a failure.
 */
package com.belneria.hierarchy.net;

import com.belneria.hierarchy.account.ResponseResult;

public interface HttpCallback<T extends ResponseResult> {
    T getResponseResultObject();

    void onResponse(T result, boolean isSync);

    void onFailure(int code, String msg);
}
