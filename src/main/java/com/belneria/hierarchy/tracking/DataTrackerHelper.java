/*
 * Builds signed POST requests and turns the HTTP layer's replies into RequestCallback calls. A
 * request enters through postRequest or one of its overloads, each fixing one more default, and
 * ends in postRequestInternal. That method makes sure HttpManager is set up, rebuilds the shared
 * static commonParams map from device, app, tracking and ad-ID sources, folds the caller's
 * parameters and that map into one encoded and signed form body, and posts it. Replies come back
 * through the HttpCallback made by wrapCallback, which maps result codes to onSuccess or
 * onFailure. commonParams must be refilled before buildSignedBody runs, because that method copies
 * from it.
 */
package com.belneria.hierarchy.tracking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belneria.hierarchy.account.ResponseResult;
import com.belneria.hierarchy.adid.AdIdUtils;
import com.belneria.hierarchy.device.DeviceUtils;
import com.belneria.hierarchy.http.RequestTask;
import com.belneria.hierarchy.net.CallbackProxy;
import com.belneria.hierarchy.net.CustomRequest;
import com.belneria.hierarchy.net.HttpCallback;
import com.belneria.hierarchy.net.HttpConfig;
import com.belneria.hierarchy.net.HttpManager;
import com.belneria.hierarchy.net.RequestCallback;
import com.belneria.hierarchy.net.RequestOptions;
import com.belneria.hierarchy.trackid.TrackIdProvider;
import com.ultrasdk.global.analyze.DataAnalyzeUtils;
import com.ultrasdk.global.global.Global;
import com.ultrasdk.global.reflect.AppsflyerUtil;
import com.ultrasdk.global.utils.ErrorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 上报数据公共类 TrackHelper
 */
public class DataTrackerHelper {

    /**
     * Set only by initSdk. Together with HttpManager.isInitialized, it stops initSdkIfNeeded from
     * configuring the HTTP manager a second time.
     */
    public static boolean sdkInitialized;//SDK是否已经初始化
    /**
     * Shared by every request and wiped and refilled by refreshCommonParams before each one, so
     * its values reflect the device state at send time. buildSignedBody merges it last, so its
     * keys override any caller key with the same name.
     */
    public static final Map<String, String> commonParams = new HashMap<>();//SDK公共参数

    /**
     * 刷新公共参数
     */
    public static void refreshCommonParams(Context context) {
        // Clearing first drops keys that fillCommonParams adds only under conditions, such as cid,
        // so a value from an earlier request cannot linger.
        commonParams.clear();
        fillCommonParams(context);
    }

    /**
     * 设置调试模式，打印日志
     */
    public static void setLogEnabled(Context context, boolean enable) {
        HttpManager.getInstance().setDebug(context, enable);
    }

    /**
     * 初始化SDK
     */
    public static void initSdkIfNeeded(Context context) {
        // A null context leaves the flag false, so a later call with a valid context still
        // performs the setup.
        if (!sdkInitialized) {
            // 在这里配置 SDK
            if (context != null && !HttpManager.getInstance().isInitialized()) {
                initSdk(context);
            }
        }
    }

    /**
     * 将 {@link RequestCallback} 类型的对象封装成 {@link HttpCallback} 类型的对象
     */
    public static <T extends ResponseResult> HttpCallback<ResponseResult> wrapCallback(Context context, final RequestCallback<T> callback, final String url) {
        // With no callback nothing is wrapped, and null is handed on to HttpManager.post.
        if (callback == null) return null;
        // The result object is fetched once here and captured. onSuccess later receives this same
        // instance, not the object passed to onResponse, and a null one is rejected by NullChecks
        // before any request is made.
        final T response = callback.getResponseResultObject();
        NullChecks.checkNotNull(response, "ResponseResultObject");
        return new HttpCallback<ResponseResult>() {
            @Override
            public final ResponseResult getResponseResultObject() {
                return response;
            }

            @Override
            public void onResponse(ResponseResult responseResult, boolean isSync) {
                // Code 0 means success. Otherwise a bizCode of -101 is reported with -101 as its
                // code, and any other reply is reported with its own code, all through this
                // wrapper's onFailure.
                int code = responseResult.getCode();
                try {
                    if (code == 0) {
                        callback.onSuccess(response, isSync);
                    } else if (responseResult.getBizCode() == -101) {
                        onFailure(-101, responseResult.getMsg());
                    } else {
                        onFailure(code, responseResult.getMsg());
                    }
                } catch (Exception e) {
                    // If the caller's onSuccess throws, the error is printed and reported as
                    // failure -1000 with the reply's message, so one reply can reach both
                    // onSuccess and onFailure.
                    ErrorUtils.printExceptionInfo(e);
                    onFailure(-1000, responseResult.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Every failure, whether from a nonzero result code or from the HTTP layer itself,
                // is logged to DataAnalyzeUtils together with the request path before the caller's
                // onFailure runs.
                DataAnalyzeUtils.netError(context, url, code, msg);
                callback.onFailure(code, msg);
            }
        };
    }

    /**
     * 发送 post 请求
     *
     * @param context  上下文
     * @param path     请求地址
     * @param content  请求的参数
     * @param callback 回调
     */
    public static void postRequest(Context context, String path, HashMap<String, Object> content, RequestCallback callback) {
        // Shortest entry point. It passes no CustomRequest, and the chain below adds isAsync
        // false, JSON content type on and request type 1.
        postRequestWithParams(context, path, content, callback, null);
    }

    /**
     * 发送 post 请求
     *
     * @param path     请求地址
     * @param content  请求的参数
     * @param callback 回调
     */
    public static void postRequestWithParams(Context context, String path,
                                             HashMap<String, Object> content,
                                             RequestCallback callback, CustomRequest customPostMethod)
    {
        // Fixes isAsync to false and otherwise forwards the arguments unchanged.
        postRequestWithOption(context, path, content, callback, customPostMethod, false);
    }

    /**
     * 发送 post 请求
     *
     * @param path     请求地址
     * @param content  请求的参数
     * @param callback 回调
     */
    public static void postRequestWithOption(Context context, String path,
                                             HashMap<String, Object> content,
                                             RequestCallback callback,
                                             CustomRequest customPostMethod,
                                             final boolean isAsync) {
        // Always asks for JSON content type and passes the isAsync value through unchanged.
        postRequestAsync(context, path, content, callback, customPostMethod, true, isAsync);
    }


    /**
     * <p>发送请求</p>
     *
     * @param customPostMethod 自定义的请求方式
     * @param isAsync          是否异步
     */
    public static <T extends ResponseResult> RequestTask
    postRequestAsync(Context context, String path, HashMap<String, Object> content,
                     RequestCallback<T> callback, CustomRequest customPostMethod,
                     boolean isJSONContentType, boolean isAsync) {
        // Fixes request type 1 and returns the RequestTask from HttpManager.post so the caller can
        // hold on to it.
        return postRequestInternal(1, context, path, content, callback, customPostMethod, isJSONContentType, isAsync);
    }

    /**
     * 发送请求
     *
     * @param requestType       请求类型
     * @param path              请求接口
     * @param content           请求参数
     * @param callback          请求回调
     * @param isJSONContentType 是否为 JSON 内容格式
     * @param customPostMethod  自定义的请求方式
     * @param isAsync           是否异步
     */
    public static <T extends ResponseResult> RequestTask postRequestInternal(int requestType, Context context, String path,
                                                          HashMap<String, Object> content, RequestCallback<T> callback,
                                                          CustomRequest customPostMethod,
                                                          boolean isJSONContentType, boolean isAsync)
    {
        // 初始化 SDK
        initSdkIfNeeded(context);
        // 刷新公共参数
        refreshCommonParams(context);
        // 构建请求数据正文
        String signedBody = buildSignedBody(content);
        // 构建请求对象
        RequestOptions clientRequest = new RequestOptions();
        // By this point buildSignedBody has rewritten content in place: the caller's map now holds
        // only pcode, data, timestamp and sign, and signedBody is their form-encoded string.
        clientRequest.jsonContentType = isJSONContentType;
        clientRequest.requestType = requestType;
        clientRequest.async = isAsync;
        // When a CustomRequest is given, its headers, params and body are copied in and the
        // options are flagged as customized; otherwise the flag is cleared.
        if (customPostMethod != null) {
            clientRequest.setCustomized(true);
            clientRequest.setHeaders(customPostMethod.getHeaders());
            clientRequest.setParams(customPostMethod.getParams());
            clientRequest.setBody(customPostMethod.getBody());
        } else {
            clientRequest.setCustomized(false);
        }

        // 包装回调
        // The proxied callback from CallbackProxy replaces the caller's one, so wrapCallback and
        // every reply go through the proxy.
        callback = (RequestCallback<T>) CallbackProxy.wrap(callback);
        // 发送请求
        return HttpManager.getInstance().post(context, path, signedBody, clientRequest, wrapCallback(context, callback, path));
    }

    /**
     * 获取当前时间（秒）
     */
    public static String currentTimeSeconds() {
        // Integer division truncates the milliseconds; for example 1234567 ms gives "1234". This
        // is the timestamp that buildSignedBody puts in the body and signs.
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * 初始化 SDK
     */
    public static void initSdk(Context context) {
        // Builds an HttpConfig from the context alone and hands it to HttpManager. The flag is set
        // only after init returns normally, so a throwing init leaves it false.
        HttpConfig config = new HttpConfig.Builder(context).build();
        HttpManager.getInstance().init(config);
        sdkInitialized = true;

    }

    /**
     * 设置请求公共参数
     */
    public static void fillCommonParams(Context context) {
        // 包名
        commonParams.put("pk", DeviceUtils.getPackageName(context));
        // 版本号
        commonParams.put("vc", String.valueOf(DeviceUtils.getVersionCode(context)));
        // 版本名称
        commonParams.put("vn", DeviceUtils.getVersionName(context));
        // SDK 版本
        commonParams.put("svc", String.valueOf(50025));
        // SDK 版本名称
        commonParams.put("svn", "5.0.0.25");
        // 平台：Android-0
        commonParams.put("plat", "0");
        // 设备名
        commonParams.put("dn", DeviceUtils.getDeviceName(context));
        // IMEI
        commonParams.put("imei", DeviceUtils.getImei(context));
        // IMSI
        commonParams.put("imsi", DeviceUtils.getImsi(context));
        // 使用的语言
        commonParams.put("lang", DeviceUtils.getLanguage(context));
        // 操作系统版本
        String osVersion = Build.VERSION.RELEASE;
        // ov and osVersion both carry the same Build.VERSION.RELEASE string.
        commonParams.put("ov", osVersion);
        // Screen height, screen width and network type are stored as decimal strings, since the
        // map holds only strings.
        commonParams.put("osh", String.valueOf(DeviceUtils.getScreenHeight(context)));
        commonParams.put("osw", String.valueOf(DeviceUtils.getScreenWidth(context)));
        // 网络连接状态类型
        commonParams.put("nt", String.valueOf(NetworkUtils.getNetworkType(context)));
        commonParams.put("oriDev", "0");

        // The four TrackIdProvider identifiers are read on every refresh and echoed to logcat just
        // below under the trackData tag.
        commonParams.put("tdn", TrackIdProvider.getTdn(context));
        commonParams.put("tsid", TrackIdProvider.getTsid(context));
        commonParams.put("tusid", TrackIdProvider.getTusid(context));
        commonParams.put("tcsid", TrackIdProvider.getTcsid(context));
        // 手机型号
        commonParams.put("deviceMode", Build.MODEL);
        // 系统版本
        commonParams.put("osVersion", osVersion);

        Log.d("trackData", "hgsssdk...tdn:" + commonParams.get("tdn")
                + ", tsid:" + commonParams.get("tsid") + ", tusid:" + commonParams.get("tusid")
                + ", tcsid:" + commonParams.get("tcsid"));

        // 纯 USDK 版本标记及渠道参数
        Global global = Global.getInstance();
        // In the pure-USDK case upv is "1", the channel id is added only when non-empty, and the
        // channel image id only when it is non-empty and not "0". Otherwise upv is "0" and neither
        // is added.
        if (global.isPureUSDKVersion()) {
            commonParams.put("upv", "1");
            String channelId = global.getChannelId();
            if (!TextUtils.isEmpty(channelId)) {
                commonParams.put("cid", channelId);
            }

            String channelImgId = global.getChannelImageId();
            if (!TextUtils.isEmpty(channelImgId) && !"0".equals(channelImgId)) {
                commonParams.put("imgId", channelImgId);
            }
        } else {
            commonParams.put("upv", "0");
        }

        // AppsFlyer 与广告 ID
        String afId = AppsflyerUtil.getAppsFlyerUID(context);
        String afVersion = AppsflyerUtil.getVersion();
        commonParams.put("gaid", AdIdUtils.getGaid());
        // Null AppsFlyer values become empty strings so these keys are always present; gaid and
        // gfsid are stored as returned.
        commonParams.put("afid", afId == null ? "" : afId);
        commonParams.put("af_version", afVersion == null ? "" : afVersion);
        commonParams.put("gfsid", AdIdUtils.getGfsid(context));
    }

    /**
     * 构建请求数据正文
     *
     * @param requestParams 请求的业务参数
     */
    public static String buildSignedBody(HashMap<String, Object> requestParams) {
        // Rewrites the caller's map in place: afterwards it holds only pcode, data, timestamp and
        // sign, and the returned string is those four joined as a sorted key=value form body.
        String body;
        // 临时字典
        Map<String, Object> params = new HashMap<>();
        // 1.复制传入的参数
        Iterator<Map.Entry<String, Object>> iterator = requestParams.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> arg = iterator.next();
            String key = arg.getKey();
            // A null key stops the build with a NullPointerException before anything is encoded or
            // sent.
            Objects.requireNonNull(key, "key == null");
            params.put(key, arg.getValue());
        }
        // 2.把基础参数传入
        Global global = Global.getInstance();
        // Merge order decides conflicts. Caller values go in first, then gid and projectId, then
        // commonParams through putAll, and each later put overwrites an earlier key with the same
        // name.
        params.put("gid", global.getGameId());
        params.put("projectId", global.getProjectId());

        // 3. 设置公共参数
        params.putAll(commonParams);


        // The caller's map is emptied here and refilled below, so after the call it no longer
        // holds the original parameters.
        requestParams.clear();
        body = "";
        // 生成 data
        try {
            // If encoding fails, the stack trace is printed and the empty body is still signed and
            // sent.
            body = PayloadEncoder.encode(params);//数据内容
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取当前的时间
        String timestamp = currentTimeSeconds();
        // 4. 设置 pcode、data、timestamp
        requestParams.put("pcode", global.getProductCode());
        requestParams.put("data", body);
        requestParams.put("timestamp", timestamp);

        // 计算签名
        String productKey = global.getProductKey();
        // The signature covers only pcode, data and timestamp, computed with the product key. The
        // key itself is never written into the body.
        String signature = SignUtils.sign(productKey, "pcode", global.getProductCode(), "data", body, "timestamp", timestamp);
        requestParams.put("sign", signature);

        // 5. 对参数排序拼接请求正文
        List<String> keys = new ArrayList<>(requestParams.keySet());
        // Sorting fixes the order. With the four keys set above, the body reads
        // data=…&pcode=…&sign=…&timestamp=….
        Collections.sort(keys);
        StringBuilder contents = new StringBuilder();
        for (int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            String value = requestParams.get(key).toString();
            // Entries with an empty key are skipped, and each value is appended as its toString.
            if (key != null && key.length() > 0) {
                contents.append(key).append("=").append(value).append('&');
            }
        }
        body = contents.toString();
        // Drops the trailing '&'. The map always holds the four keys added above, so the string is
        // never empty at this point.
        body = body.substring(0, body.length() - 1);
        return body;
    }
}
