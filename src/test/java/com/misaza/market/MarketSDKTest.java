/*
 * Checks that each MarketSDK call is forwarded to com.ultra.market.MarketSDK by reading the lines
 * that class logs under its TAG, one line per call, naming the method and printing each argument
 * with its toString. Beyond plain forwarding it pins the version values, the deep-link data and
 * listener, how ThirdChannel lists are passed on with order and duplicates kept, that a null list
 * sends nothing, and that a failing list is swallowed only by logPurchase.
 */
package com.misaza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.misaza.market.third.ThirdChannel;
import com.ultra.market.third.interfaces.OnProxyAppsFlyerConversionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MarketSDKTest {
    private Activity activity;
    /**
     * Shared by most tests; its toString appears inside the expected lines, and its level "3" ends
     * up in the one-link URL.
     */
    private final Bundle params = new Bundle();

    @Before
    public void setUp() {
        // Created but never started, since the tests only pass it on and print it.
        activity = Robolectric.buildActivity(Activity.class).get();
        params.putString("level", "3");
        // Clears earlier lines so arrived() and last() see only this test's calls.
        ShadowLog.clear();
    }

    /** The lines that the stand-in SDK has written, in order. */
    private static List<String> arrived() {
        // Named in full because it shares its simple name with the MarketSDK of this package.
        return ShadowLog.getLogsForTag(com.ultra.market.MarketSDK.TAG).stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    private static String last() {
        List<String> lines = arrived();
        // Throws IndexOutOfBoundsException when nothing was logged, which fails the test.
        return lines.get(lines.size() - 1);
    }

    @Test
    public void versions() {
        assertEquals("1.2.9", MarketSDK.getVersionName());
        assertEquals(129, MarketSDK.getVersionCode());
        // The description is "v", the version name, "-" and the version date.
        assertEquals("v1.2.9-" + MarketSDK.getVersionDate(), MarketSDK.getVersionDesc());
    }

    @Test
    public void initForwardsApplicationAndConfig() {
        Application app = RuntimeEnvironment.getApplication();
        MkConfig config = new MkConfig();
        MarketSDK.init(app, config);
        // The very objects passed to init are expected in the line.
        assertEquals("init(" + app + ", " + config + ")", last());
    }

    @Test
    public void lifecycleEventsArrive() {
        MarketSDK.onCreate(activity, params);
        MarketSDK.onStart(activity);
        MarketSDK.onResume(activity);
        MarketSDK.onPause(activity);
        MarketSDK.onStop(activity);
        MarketSDK.onRestart(activity);
        MarketSDK.onDestroy(activity);
        // One line per call, in call order.
        assertEquals(Arrays.asList("onCreate(" + activity + ", " + params + ")", "onStart(" + activity + ")",
                "onResume(" + activity + ")", "onPause(" + activity + ")", "onStop(" + activity + ")",
                "onRestart(" + activity + ")", "onDestroy(" + activity + ")"), arrived());
    }

    @Test
    public void permissionResultArrivesPaired() {
        // Arrays are printed element by element, as Arrays.toString does.
        MarketSDK.onRequestPermissionsResult(activity, 7, new String[]{"a", "b"}, new int[]{0, -1});
        assertEquals("onRequestPermissionsResult(" + activity + ", 7, [a, b], [0, -1])", last());
    }

    @Test
    public void activityResultArrives() {
        Intent data = new Intent("pay");
        MarketSDK.onActivityResult(activity, 5, Activity.RESULT_OK, data);
        // RESULT_OK is -1, hence the -1 in the line.
        assertEquals("onActivityResult(" + activity + ", 5, -1, " + data + ")", last());
    }

    @Test
    public void newIntentLinkBecomesOneLinkData() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?campaign=x1&c=2"));
        MarketSDK.onNewIntent(activity, intent);
        assertEquals("onNewIntent(" + activity + ", " + intent + ")", last());
        // Each query parameter of the link is expected as a string entry: campaign x1 and c 2.
        Bundle data = MarketSDK.getAppsflyerOneLinkData(activity);
        assertEquals("x1", data.getString("campaign"));
        assertEquals("2", data.getString("c"));
    }

    @Test
    public void appsflyerUidIsKept() {
        String uid = MarketSDK.getAppsflyerUID(activity);
        // Not empty, and the same on the second call.
        assertNotEquals("", uid);
        assertEquals(uid, MarketSDK.getAppsflyerUID(activity));
    }

    @Test
    public void oneLinkUrlReachesListener() {
        List<String> links = new ArrayList<>();
        // links::add serves as the listener, expected to be called once with a URL carrying params
        // as its query.
        MarketSDK.getAppsflyerOneLinkUrl(activity, params, links::add);
        assertEquals(1, links.size());
        assertEquals("3", Uri.parse(links.get(0)).getQueryParameter("level"));
    }

    @Test
    public void appsflyerCallsArrive() {
        // An empty anonymous body compiles, so the interface has no abstract method to implement.
        OnProxyAppsFlyerConversionListener listener = new OnProxyAppsFlyerConversionListener() {
        };
        MarketSDK.sendAppsflyerEvent("af_level", params);
        MarketSDK.setAppsflyerCustomerUserId("user-9");
        MarketSDK.setProxyAppsFlyerConversionListener(listener);
        assertEquals(Arrays.asList("sendAppsflyerEvent(af_level, " + params + ")",
                "setAppsflyerCustomerUserId(user-9)", "setProxyAppsFlyerConversionListener(" + listener + ")"), arrived());
    }

    @Test
    public void logPurchaseArrives() {
        MarketSDK.logPurchase("gem", 0.99, "USD", Arrays.asList(ThirdChannel.APPSFLYER, ThirdChannel.FACEBOOK));
        // The channel list is expected back as enum names, in the order given.
        assertEquals("logPurchase(gem, 0.99, USD, [APPSFLYER, FACEBOOK])", last());
    }

    @Test
    public void trackRevenueArrives() {
        MarketSDK.trackRevenue(ThirdChannel.ADJUST, "o-1", 4.5, "https://pay.example/n");
        // Two overloads, one with a channel and order id, one with a currency, each expected as
        // its own line.
        MarketSDK.trackRevenue("https://pay.example/n", 4.5, "EUR");
        assertEquals(Arrays.asList("trackRevenue(ADJUST, o-1, 4.5, https://pay.example/n)",
                "trackRevenue(https://pay.example/n, 4.5, EUR)"), arrived());
    }

    @Test
    public void facebookEventsArrive() {
        MarketSDK.sendFacebookEvent("a");
        MarketSDK.sendFacebookEvent("b", 2.0);
        MarketSDK.sendFacebookEvent("c", params);
        // A null second argument is printed as null, not skipped.
        MarketSDK.sendFacebookEvent("d", null, params);
        assertEquals(Arrays.asList("sendFacebookEvent(a)", "sendFacebookEvent(b, 2.0)",
                "sendFacebookEvent(c, " + params + ")", "sendFacebookEvent(d, null, " + params + ")"), arrived());
    }

    @Test
    public void otherChannelEventsArrive() {
        MarketSDK.sendAppMetricaEvent("m", params);
        MarketSDK.sendFirebaseEvent("f", params);
        MarketSDK.sendAdjustEvent("j", params);
        MarketSDK.sendUnifiedEvent("u", params);
        assertEquals(Arrays.asList("sendAppMetricaEvent(m, " + params + ")", "sendFirebaseEvent(f, " + params + ")",
                "sendAdjustEvent(j, " + params + ")", "sendUnifiedEvent(u, " + params + ")"), arrived());
    }

    @Test
    public void sendEventArrives() {
        MarketSDK.sendEvent("level_up", params, Arrays.asList(ThirdChannel.FIREBASE));
        // An int event id takes its own overload and is printed as the number.
        MarketSDK.sendEvent(12, params, Arrays.asList(ThirdChannel.APPMETRICA));
        assertEquals(Arrays.asList("sendEvent(level_up, " + params + ", [FIREBASE])",
                "sendEvent(12, " + params + ", [APPMETRICA])"), arrived());
    }

    @Test
    public void channelListIsTranslatedTagByTag() {
        List<ThirdChannel> all = new ArrayList<>(Arrays.asList(ThirdChannel.values()));
        // FACEBOOK twice, to show duplicates are kept rather than merged.
        all.add(ThirdChannel.FACEBOOK);
        MarketSDK.sendEvent("e", null, all);
        assertEquals("sendEvent(e, null, [APPSFLYER, FACEBOOK, FIREBASE, ADJUST, APPMETRICA, FACEBOOK])", last());
        // The int 1 is widened to the double parameter, printed 1.0; an empty list is still
        // forwarded, as [].
        MarketSDK.logPurchase("p", 1, "USD", new ArrayList<>());
        assertEquals("logPurchase(p, 1.0, USD, [])", last());
    }

    @Test
    public void nullChannelListSendsNothing() {
        // A null list is expected to stop each of these calls before anything is forwarded.
        MarketSDK.logPurchase("p", 1, "USD", null);
        MarketSDK.sendEvent("e", params, null);
        MarketSDK.sendEvent(1, params, null);
        assertTrue(arrived().isEmpty());
    }

    @Test
    public void failureIsCaughtOnlyInLogPurchase() {
        // A null element: logPurchase is expected to swallow the NullPointerException, both
        // sendEvent overloads to throw it, and none to forward anything.
        List<ThirdChannel> broken = Arrays.asList(ThirdChannel.FIREBASE, null);
        MarketSDK.logPurchase("p", 1, "USD", broken);
        assertThrows(NullPointerException.class, () -> MarketSDK.sendEvent("e", params, broken));
        assertThrows(NullPointerException.class, () -> MarketSDK.sendEvent(2, params, broken));
        assertTrue(arrived().isEmpty());
    }

    @Test
    public void trackRevenueForwardsOncePerMatchingConstant() {
        // One call per channel is expected to give one line each, the last for APPMETRICA.
        for (ThirdChannel channel : ThirdChannel.values()) {
            MarketSDK.trackRevenue(channel, "o", 1, "n");
        }
        assertEquals(ThirdChannel.values().length, arrived().size());
        assertEquals("trackRevenue(APPMETRICA, o, 1.0, n)", last());
    }
}
