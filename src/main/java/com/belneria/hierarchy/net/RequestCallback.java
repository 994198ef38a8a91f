/*
 * What a caller of DataTrackerHelper hands in: the result object that the reply is parsed into,
 * and where success or failure is told.
 */
package com.belneria.hierarchy.net;

import com.belneria.hierarchy.account.ResponseResult;

public interface RequestCallback<T extends ResponseResult> {
    T getResponseResultObject();

    void onSuccess(T result, boolean isSync);

    void onFailure(int code, String msg);
}
