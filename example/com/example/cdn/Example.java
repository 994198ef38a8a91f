/*
 * A game app's part, run under Robolectric in place of a device: it starts the stand-in backend,
 * configures the SDK, forwards an Activity's start to the marketing facade, sends a purchase and
 * an event, and posts a change-email request, once signed right and once with a wrong key.
 * Not a test: run it with `mvn -q test -Dtest=Example`.
 */
package com.example.cdn;

import android.app.Activity;

import com.belneria.hierarchy.account.ChangeEmailBindResult;
import com.belneria.hierarchy.net.RequestCallback;
import com.belneria.hierarchy.tracking.DataTrackerHelper;
import com.misaza.market.MarketSDK;
import com.misaza.market.MkConfig;
import com.misaza.market.third.ThirdChannel;
import com.ultrasdk.global.backend.BackendServer;
import com.ultrasdk.global.global.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        BackendServer server = new BackendServer("product-key");
        Global global = Global.getInstance();
        global.setGameId("1001");
        global.setProjectId("7");
        global.setProductCode("demo");
        global.setProductKey("product-key");

        MarketSDK.init(RuntimeEnvironment.getApplication(), new MkConfig());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarketSDK.onCreate(activity, null);
        MarketSDK.onStart(activity);
        MarketSDK.onResume(activity);
        MarketSDK.logPurchase("gems_100", 0.99, "USD", Arrays.asList(ThirdChannel.APPSFLYER, ThirdChannel.FACEBOOK));
        MarketSDK.sendEvent("level_up", null, Collections.singletonList(ThirdChannel.FIREBASE));
        System.out.println("AppsFlyer uid: " + MarketSDK.getAppsflyerUID(activity));

        DataTrackerHelper.setLogEnabled(activity, true);
        RequestCallback<ChangeEmailBindResult> callback = new RequestCallback<ChangeEmailBindResult>() {
            public ChangeEmailBindResult getResponseResultObject() {
                return new ChangeEmailBindResult();
            }

            public void onSuccess(ChangeEmailBindResult result, boolean isSync) {
                System.out.println("onSuccess nickName: " + result.getNickName());
            }

            public void onFailure(int code, String msg) {
                System.out.println("onFailure code: " + code + ", msg: " + msg);
            }
        };
        HashMap<String, Object> request = new HashMap<>();
        request.put("email", "player@mail.example");
        request.put("nickName", "Neo");
        DataTrackerHelper.postRequest(activity, server.url("/account/changeEmail"), new HashMap<>(request), callback);
        global.setProductKey("wrong-key");
        DataTrackerHelper.postRequest(activity, server.url("/account/changeEmail"), request, callback);
        server.stop();
    }
}
