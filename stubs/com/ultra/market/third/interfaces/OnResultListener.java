/*
 * Stand-in for the marketing SDK's result listener: it receives the OneLink link that
 * getAppsflyerOneLinkUrl builds.
 */
package com.ultra.market.third.interfaces;

public interface OnResultListener {
    void onResult(String result);
}
