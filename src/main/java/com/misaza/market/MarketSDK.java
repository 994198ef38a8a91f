/*
 * Static facade for the marketing and attribution SDK: every method forwards to
 * com.ultra.market.MarketSDK with its arguments. The version methods return fixed constants of
 * this build. Activity lifecycle, permission, result and intent events are passed straight
 * through, as are the AppsFlyer, Facebook, AppMetrica, Firebase, Adjust and unified event calls.
 * The only logic lives in logPurchase, trackRevenue and sendEvent, which translate this package's
 * ThirdChannel values into the forwarded SDK's ThirdChannel enum by comparing getTag strings. The
 * class holds no state of its own, so every call depends on the forwarded SDK's state.
 */
package com.misaza.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.market.third.ThirdChannel;
import com.ultra.market.third.interfaces.OnProxyAppsFlyerConversionListener;
import com.ultra.market.third.interfaces.OnResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营SDK
 */
public class MarketSDK {

    /**
     * 获取SDK版本名，例如 1.2.9
     *
     * @return 返回SDK版本名
     */
    public static String getVersionName() {
        // Fixed string, returned as is with no lookup at run time.
        return "1.2.9";
    }

    /**
     * 获取SDK版本号，例如 129
     *
     * @return 返回SDK版本号
     */
    public static int getVersionCode() {
        // Fixed integer that matches getVersionName with the dots dropped, so 1.2.9 becomes 129.
        return 129;
    }

    /**
     * 获取SDK版本描述，例如 v1.2.9-20260602_1156
     * @return 返回SDK版本描述
     */
    public static String getVersionDesc() {
        // Fixed description: a "v" and the version name, joined by a hyphen to the same stamp that
        // getVersionDate returns.
        return "v1.2.9-20260602_1156";
    }

    /**
     * 获取SDK编译时间，例如 20260602_1156
     * @return 返回SDK编译时间
     */
    public static String getVersionDate() {
        // Fixed build stamp, the same one that follows the version in getVersionDesc.
        return "20260602_1156";
    }

    /**
     * SDK初始化
     * @param context 上下文
     * @param config 配置
     */
    public static void init(Application context, MkConfig config){
        // Needs the Application, not an Activity, plus an MkConfig. Both go to the forwarded SDK
        // unchanged, and nothing is checked or stored here.
        com.ultra.market.MarketSDK.init(context, config);
    }

    /**
     * 将Activity的onCreate事件传递到SDK
     * @param activity 上下文
     * @param savedInstanceState 上一次状态
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState){
        // This and the lifecycle hooks below forward the Activity and their other arguments
        // unchanged. Each is meant to be called from the host Activity's matching callback.
        com.ultra.market.MarketSDK.onCreate(activity, savedInstanceState);
    }

    /**
     * 将Activity的onRequestPermissionsResult事件传递到SDK
     * @param activity 上下文
     * @param requestCode 请求代码
     * @param permissions 请求权限
     * @param grantResults 权限结果
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults){
        // The permissions array and grant results are passed as received, so their positions stay
        // paired.
        com.ultra.market.MarketSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 将Activity的onStart事件传递到SDK
     * @param activity 上下文
     */
    public static void onStart(Activity activity){
        com.ultra.market.MarketSDK.onStart(activity);
    }

    /**
     * 将Activity的onResume事件传递到SDK
     * @param activity 上下文
     */
    public static void onResume(Activity activity) {
        com.ultra.market.MarketSDK.onResume(activity);
    }

    /**
     * 将Activity的onPause事件传递到SDK
     * @param activity 上下文
     */
    public static void onPause(Activity activity){
        com.ultra.market.MarketSDK.onPause(activity);
    }

    /**
     * 将Activity的onStop事件传递到SDK
     * @param activity 上下文
     */
    public static void onStop(Activity activity) {
        com.ultra.market.MarketSDK.onStop(activity);
    }

    /**
     * 获取Appsflyer归因用户id
     * @param context 上下文
     * @return 返回用户id
     */
    public static String getAppsflyerUID(Activity context){
        // Returns whatever the forwarded SDK reports for the AppsFlyer user id. Nothing is cached
        // here, so each call asks again.
        return com.ultra.market.MarketSDK.getAppsflyerUID(context);
    }

    /**
     * 获取深度链接数据
     * @param context 上下文
     * @return 返回数据
     */
    public static Bundle getAppsflyerOneLinkData(Activity context){
        // The returned Bundle comes straight from the forwarded SDK and is not copied or checked
        // here.
        return com.ultra.market.MarketSDK.getAppsflyerOneLinkData(context);
    }

    /**
     * 获取深度链接地址
     * @param context 上下文
     * @param data 参数
     * @param listener 监听器
     */
    public static void getAppsflyerOneLinkUrl(Activity context, Bundle data, OnResultListener listener){
        // The link is delivered later through listener rather than as a return value.
        com.ultra.market.MarketSDK.getAppsflyerOneLinkUrl(context, data, listener);
    }

    /**
     * 记录购买
     * @param productId 产品ID
     * @param price 价格
     * @param currency 单位
     * @param channels 渠道
     */
    public static void logPurchase(String productId, double price, String currency, List<ThirdChannel> channels) {
        // Everything runs inside a Throwable catch, so any failure here or in the forwarded call
        // is printed and never reaches the caller. A null channel list sends nothing.
        try {
            if (channels != null) {
                List<com.ultra.market.third.ThirdChannel> list = new ArrayList<>();
                // For each requested channel, every forwarded enum constant with an equal tag is
                // added. A channel whose tag matches no constant is dropped without notice, and
                // duplicates in the input stay duplicated in the result.
                for (ThirdChannel c : channels) {
                    for(com.ultra.market.third.ThirdChannel i : com.ultra.market.third.ThirdChannel.values()) {
                        if (c.getTag().equals(i.getTag())) {
                            list.add(i);
                        }
                    }
                }
                // When channels is non-null but nothing matches, an empty list is still forwarded.
                com.ultra.market.MarketSDK.logPurchase(productId,price,currency, list);
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 跟踪收入
     * @param channel 渠道
     * @param orderId 订单ID
     * @param amount 金额
     * @param notifyUrl 通知地址
     */
    public static void trackRevenue(ThirdChannel channel, String orderId, double amount, String notifyUrl){
        // Unlike logPurchase, there is no catch here, so exceptions reach the caller. The
        // forwarded call runs once for each constant whose tag matches, and not at all if none
        // match.
        for(com.ultra.market.third.ThirdChannel i : com.ultra.market.third.ThirdChannel.values()) {
            if (channel.getTag().equals(i.getTag())) {
                com.ultra.market.MarketSDK.trackRevenue(i, orderId, amount, notifyUrl);
            }
        }
    }

    /**
     * Currency-based overload. There is no channel translation, and the three values are forwarded
     * as given.
     */
    public static void trackRevenue(String notifyUrl, double amount, String currency){
        com.ultra.market.MarketSDK.trackRevenue(notifyUrl,amount,currency);
    }

    /**
     * 将Activity的onDestroy事件传递到SDK
     * @param activity 上下文
     */
    public static void onDestroy(Activity activity){
        com.ultra.market.MarketSDK.onDestroy(activity);
    }

    /**
     * 将Activity的onActivityResult事件传递到SDK
     * @param activity 上下文
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 返回数据
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        com.ultra.market.MarketSDK.onActivityResult(activity, requestCode, resultCode, data);
    }


    /**
     * 将Activity的onRestart事件传递到SDK
     * @param activity 上下文
     */
    public static void onRestart(Activity activity) {
        com.ultra.market.MarketSDK.onRestart(activity);
    }

    /**
     * 将Activity的onNewIntent事件传递到SDK
     * @param activity 上下文
     * @param intent 传入的意图
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        com.ultra.market.MarketSDK.onNewIntent(activity, intent);
    }

    /**
     * 发送Appsflyer事件
     * @param name 事件名
     * @param data 参数
     */
    public static void sendAppsflyerEvent(String name, Bundle data){
        com.ultra.market.MarketSDK.sendAppsflyerEvent(name, data);
    }

    /**
     * 设置Appsflyer客户ID
     * @param customerUserId 用户ID
     */
    public static void setAppsflyerCustomerUserId(String customerUserId){
        com.ultra.market.MarketSDK.setAppsflyerCustomerUserId(customerUserId);
    }

    /**
     * 设置监听器
     * @param listener 监听器
     */
    public static void setProxyAppsFlyerConversionListener(OnProxyAppsFlyerConversionListener listener){
        // Registration is delegated as is, and this class keeps no reference to the listener.
        com.ultra.market.MarketSDK.setProxyAppsFlyerConversionListener(listener);
    }

    /**
     * 发送Facebook事件
     * @param event 事件
     */
    public static void sendFacebookEvent(String event){
        com.ultra.market.MarketSDK.sendFacebookEvent(event);
    }

    /**
     * 发送Facebook事件
     * @param event 事件
     * @param valueToSum 添加数值
     */
    public static void sendFacebookEvent(String event, double valueToSum){
        com.ultra.market.MarketSDK.sendFacebookEvent(event, valueToSum);
    }

    /**
     * 发送Facebook事件
     *
     * @param event      事件
     * @param parameters 参数
     */
    public static void sendFacebookEvent(String event, Bundle parameters){
        com.ultra.market.MarketSDK.sendFacebookEvent(event, parameters);
    }

    /**
     * 发送Facebook事件
     * @param event 事件
     * @param valueToSum 添加数值
     * @param parameters 参数
     */
    public static void sendFacebookEvent(String event, Double valueToSum, Bundle parameters){
        // The four Facebook overloads map one to one onto the forwarded overloads. This one takes
        // a boxed Double, so a null value can be passed through.
        com.ultra.market.MarketSDK.sendFacebookEvent(event, valueToSum, parameters);
    }

    /**
     * 发送AppMetrica事件
     * @param name 事件名
     * @param params 参数
     */
    public static void sendAppMetricaEvent(String name, Bundle params) {
        com.ultra.market.MarketSDK.sendAppMetricaEvent(name, params);
    }

    /**
     * 发送Firebase事件
     * @param name 事件名
     * @param params 参数
     */
    public static void sendFirebaseEvent(String name, Bundle params) {
        com.ultra.market.MarketSDK.sendFirebaseEvent(name, params);
    }

    /**
     * 发送Adjust事件
     * @param name 事件名
     * @param params 参数
     */
    public static void sendAdjustEvent(String name, Bundle params) {
        com.ultra.market.MarketSDK.sendAdjustEvent(name, params);
    }

    /**
     * 发送统一事件
     * @param name 事件名
     * @param params 参数
     */
    public static void sendUnifiedEvent(String name, Bundle params) {
        com.ultra.market.MarketSDK.sendUnifiedEvent(name, params);
    }

    /**
     * 发送事件
     *
     * @param event   事件内容
     * @param revenue 参数
     * @param channels  渠道
     */
    public static void sendEvent(String event, Bundle revenue,  List<ThirdChannel> channels){
        // Same tag translation as logPurchase, but without the catch: a null list sends nothing,
        // and exceptions propagate to the caller.
        if (channels != null) {
            List<com.ultra.market.third.ThirdChannel> list = new ArrayList<>();
            for (ThirdChannel c : channels) {
                for(com.ultra.market.third.ThirdChannel i : com.ultra.market.third.ThirdChannel.values()) {
                    if (c.getTag().equals(i.getTag())) {
                        list.add(i);
                    }
                }
            }
            com.ultra.market.MarketSDK.sendEvent(event, revenue, list);
        }
    }

    /**
     * 发送事件
     *
     * @param event   事件内容
     * @param revenue 参数
     * @param channels  渠道
     */
    public static void sendEvent(int event, Bundle revenue, List<ThirdChannel> channels){
        // Same as the String overload, except that the event is an int and goes to the forwarded
        // int overload.
        if (channels != null) {
            List<com.ultra.market.third.ThirdChannel> list = new ArrayList<>();
            for (ThirdChannel c : channels) {
                for(com.ultra.market.third.ThirdChannel i : com.ultra.market.third.ThirdChannel.values()) {
                    if (c.getTag().equals(i.getTag())) {
                        list.add(i);
                    }
                }
            }
            // As in the other overload, a non-null list with no matching tags still forwards an
            // empty list.
            com.ultra.market.MarketSDK.sendEvent(event, revenue, list);
        }
    }
}
