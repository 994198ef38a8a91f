/*
 * The marketing channels that MarketSDK names. Each constant carries the tag by which
 * MarketSDK finds the forwarded SDK's constant of the same channel.
 */
package com.misaza.market.third;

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
