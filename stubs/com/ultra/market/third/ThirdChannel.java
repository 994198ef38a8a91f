/*
 * Stand-in for the marketing SDK's channel enum: the same channels and tags as
 * com.misaza.market.third.ThirdChannel, which MarketSDK translates into these constants.
 */
package com.ultra.market.third;

public enum ThirdChannel {
    APPSFLYER("appsflyer"),
    FACEBOOK("facebook"),
    FIREBASE("firebase"),
    ADJUST("adjust"),
    APPMETRICA("appmetrica");

    private final String tag;

    ThirdChannel(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
