/*
 * Stand-in for the marketing and attribution SDK (AppsFlyer, Facebook, Firebase, Adjust,
 * AppMetrica) that com.misaza.market.MarketSDK forwards to. It is an ad service, so nothing is
 * sent anywhere: each call writes one android.util.Log line under the tag "UltraMarket" with its
 * name and arguments. The AppsFlyer user id is made once and kept, the OneLink data is the query
 * of the last link that onCreate or onNewIntent brought, and a OneLink link is built from the
 * data it is given.
 */
package com.ultra.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.misaza.market.MkConfig;
import com.ultra.market.third.ThirdChannel;
import com.ultra.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.ultra.market.third.interfaces.OnResultListener;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The only state, appsflyerUid and lastLink, is static, so one UID and one link serve every
 * Activity, and only getAppsflyerUID is synchronized. Each log line is the call name followed by
 * its arguments as Arrays.deepToString gives them without the outer brackets, so arrays such as
 * permissions print their elements: log("onStart", a) writes "onStart(" + a + ")".
 * getAppsflyerOneLinkData answers an empty Bundle when no link came or the link is not
 * hierarchical. getAppsflyerOneLinkUrl calls its listener on the calling thread before it returns.
 */
public class MarketSDK {
    public static final String TAG = "UltraMarket";
    private static String appsflyerUid;
    private static Uri lastLink;

    private static void log(String call, Object... args) {
        String list = Arrays.deepToString(args);
        Log.i(TAG, call + "(" + list.substring(1, list.length() - 1) + ")");
    }

    public static void init(Application context, MkConfig config) {
        log("init", context, config);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        lastLink = activity.getIntent() == null ? null : activity.getIntent().getData();
        log("onCreate", activity, savedInstanceState);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
    }

    public static void onStart(Activity activity) {
        log("onStart", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        lastLink = intent == null ? null : intent.getData();
        log("onNewIntent", activity, intent);
    }

    public static synchronized String getAppsflyerUID(Activity context) {
        if (appsflyerUid == null) {
            appsflyerUid = UUID.randomUUID().toString();
        }
        log("getAppsflyerUID", context, appsflyerUid);
        return appsflyerUid;
    }

    public static Bundle getAppsflyerOneLinkData(Activity context) {
        Bundle data = new Bundle();
        if (lastLink != null && lastLink.isHierarchical()) {
            for (String name : lastLink.getQueryParameterNames()) {
                data.putString(name, lastLink.getQueryParameter(name));
            }
        }
        log("getAppsflyerOneLinkData", context, data);
        return data;
    }

    public static void getAppsflyerOneLinkUrl(Activity context, Bundle data, OnResultListener listener) {
        Uri.Builder link = Uri.parse("https://onelink.example/").buildUpon();
        if (data != null) {
            for (String name : data.keySet()) {
                link.appendQueryParameter(name, String.valueOf(data.get(name)));
            }
        }
        log("getAppsflyerOneLinkUrl", context, data, link);
        listener.onResult(link.toString());
    }

    public static void logPurchase(String productId, double price, String currency, List<ThirdChannel> channels) {
        log("logPurchase", productId, price, currency, channels);
    }

    public static void trackRevenue(ThirdChannel channel, String orderId, double amount, String notifyUrl) {
        log("trackRevenue", channel, orderId, amount, notifyUrl);
    }

    public static void trackRevenue(String notifyUrl, double amount, String currency) {
        log("trackRevenue", notifyUrl, amount, currency);
    }

    public static void sendAppsflyerEvent(String name, Bundle data) {
        log("sendAppsflyerEvent", name, data);
    }

    public static void setAppsflyerCustomerUserId(String customerUserId) {
        log("setAppsflyerCustomerUserId", customerUserId);
    }

    public static void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener) {
        log("setProxyAppsFlyerConversionListener", listener);
    }

    public static void sendFacebookEvent(String event) {
        log("sendFacebookEvent", event);
    }

    public static void sendFacebookEvent(String event, double valueToSum) {
        log("sendFacebookEvent", event, valueToSum);
    }

    public static void sendFacebookEvent(String event, Bundle parameters) {
        log("sendFacebookEvent", event, parameters);
    }

    public static void sendFacebookEvent(String event, Double valueToSum, Bundle parameters) {
        log("sendFacebookEvent", event, valueToSum, parameters);
    }

    public static void sendAppMetricaEvent(String name, Bundle params) {
        log("sendAppMetricaEvent", name, params);
    }

    public static void sendFirebaseEvent(String name, Bundle params) {
        log("sendFirebaseEvent", name, params);
    }

    public static void sendAdjustEvent(String name, Bundle params) {
        log("sendAdjustEvent", name, params);
    }

    public static void sendUnifiedEvent(String name, Bundle params) {
        log("sendUnifiedEvent", name, params);
    }

    public static void sendEvent(String event, Bundle revenue, List<ThirdChannel> channels) {
        log("sendEvent", event, revenue, channels);
    }

    public static void sendEvent(int event, Bundle revenue, List<ThirdChannel> channels) {
        log("sendEvent", event, revenue, channels);
    }
}
