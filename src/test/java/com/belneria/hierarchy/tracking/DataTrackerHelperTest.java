/*
 * Exercises DataTrackerHelper against a local BackendServer keyed "key-1": posting on and off the
 * calling thread, custom headers, query and body, the logging switch, how the signed body is
 * built, how reply codes become onSuccess or onFailure, which common parameters the pure version
 * adds, and the failures of a wrong key, a null result object and a closed port. setUp gives each
 * test a fresh server and resets the shared Global settings; tearDown turns logging off and stops
 * the server, because both outlive a single test.
 */
package com.belneria.hierarchy.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belneria.hierarchy.account.ChangeEmailBindResult;
import com.belneria.hierarchy.account.ResponseResult;
import com.belneria.hierarchy.http.RequestTask;
import com.belneria.hierarchy.net.CallbackProxy;
import com.belneria.hierarchy.net.CustomRequest;
import com.belneria.hierarchy.net.HttpCallback;
import com.belneria.hierarchy.net.RequestCallback;
import com.ultrasdk.global.backend.BackendServer;
import com.ultrasdk.global.global.Global;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataTrackerHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String url;

    /** Records what a request ends in. */
    static class Recorder implements RequestCallback<ChangeEmailBindResult> {
        /**
         * Handed out as the reply's target; tests compare its identity with success to prove the
         * reply was parsed into it, and one test sets it to null.
         */
        ChangeEmailBindResult result = new ChangeEmailBindResult();
        /**
         * Counted down by either outcome, so the asynchronous test can wait for whichever comes.
         */
        final CountDownLatch done = new CountDownLatch(1);
        ChangeEmailBindResult success;
        boolean sync;
        /**
         * The thread onSuccess ran on, to tell a call on the test's thread from one on a
         * background thread.
         */
        Thread thread;
        Integer failure;
        String msg;

        public ChangeEmailBindResult getResponseResultObject() {
            return result;
        }

        public void onSuccess(ChangeEmailBindResult result, boolean isSync) {
            success = result;
            sync = isSync;
            thread = Thread.currentThread();
            done.countDown();
        }

        public void onFailure(int code, String msg) {
            failure = code;
            this.msg = msg;
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server checks signatures with this key, which setProductKey below matches; a test
        // that sets another key gets a refusal.
        server = new BackendServer("key-1");
        url = server.url("/account/changeEmail");
        Global global = Global.getInstance();
        global.setGameId("g1");
        global.setProjectId("p1");
        global.setProductCode("pc");
        global.setProductKey("key-1");
        // Off by default, so channel fields stay out of the common parameters unless a test turns
        // the pure version on.
        global.setPureUSDKVersion(false);
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        DataTrackerHelper.setLogEnabled(context, false);
        server.stop();
    }

    /**
     * A null nickname leaves the key out entirely, to see what the reply gives without one.
     */
    private static HashMap<String, Object> changeEmail(String nickName) {
        HashMap<String, Object> content = new HashMap<>();
        content.put("email", "neo@mail.example");
        if (nickName != null) content.put("nickName", nickName);
        return content;
    }

    @Test
    public void postRequestSyncReachesOnSuccess() {
        Recorder recorder = new Recorder();
        DataTrackerHelper.postRequest(context, url, changeEmail("Neo"), recorder);
        // Same object, so the reply was parsed into the recorder's own result; the server's
        // message is expected to be "ok".
        assertSame(recorder.result, recorder.success);
        assertEquals("Neo", recorder.success.getNickName());
        assertEquals("ok", recorder.success.getMsg());
        assertTrue(recorder.sync);
        assertSame(Thread.currentThread(), recorder.thread);
    }

    @Test
    public void postRequestAsyncRepliesOnAnotherThread() throws Exception {
        Recorder recorder = new Recorder();
        // No custom request, and true asks for a background thread.
        DataTrackerHelper.postRequestWithOption(context, url, changeEmail("Neo"), recorder, null, true);
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals("Neo", recorder.success.getNickName());
        assertFalse(recorder.sync);
        assertNotSame(Thread.currentThread(), recorder.thread);
    }

    @Test
    public void customRequestShapesTheRequest() {
        Map<String, String> custom = new HashMap<>();
        custom.put("X-Game", "g1");
        // An array, so the anonymous CustomRequest reads a body the test changes later.
        String[] body = {null};
        // One map serves as both headers and params, so X-Game is sent as a header and as a query
        // parameter.
        CustomRequest request = new CustomRequest() {
            public Map<String, String> getHeaders() {
                return custom;
            }

            public Map<String, String> getParams() {
                return custom;
            }

            public String getBody() {
                return body[0];
            }
        };
        Recorder recorder = new Recorder();
        DataTrackerHelper.postRequestWithParams(context, url, changeEmail("Neo"), recorder, request);
        assertEquals("Neo", recorder.success.getNickName());
        assertEquals("g1", server.received.get(0).getFirst("X-Game"));
        // This path is expected to send the JSON content type, not the form one.
        assertEquals("application/json; charset=utf-8", server.received.get(0).getFirst("Content-Type"));
        // a body of its own replaces the signed one, which the server then refuses
        body[0] = "pcode=pc&data=x&timestamp=1&sign=0";
        Recorder refused = new Recorder();
        DataTrackerHelper.postRequestWithParams(context, url, changeEmail("Neo"), refused, request);
        // The server's refusal is expected with code 1001, the same as for a wrong product key.
        assertEquals(Integer.valueOf(1001), refused.failure);
    }

    @Test
    public void setLogEnabledSwitchesRequestLogging() {
        DataTrackerHelper.setLogEnabled(context, true);
        DataTrackerHelper.postRequest(context, url, changeEmail("Neo"), new Recorder());
        // One request writes two lines, RequestTask's request line and its reply line.
        assertEquals(2, ShadowLog.getLogsForTag("HttpManager").size());
        DataTrackerHelper.setLogEnabled(context, false);
        ShadowLog.clear();
        DataTrackerHelper.postRequest(context, url, changeEmail("Neo"), new Recorder());
        assertTrue(ShadowLog.getLogsForTag("HttpManager").isEmpty());
    }

    @Test
    public void buildSignedBodyKeepsOnlySignedFields() throws Exception {
        // Fills the common parameters first, so the data carries gid, projectId and the package
        // name.
        DataTrackerHelper.refreshCommonParams(context);
        HashMap<String, Object> content = changeEmail("Neo");
        // A caller's pk is expected to be replaced by the package name inside data.
        content.put("pk", "caller's");
        long now = System.currentTimeMillis() / 1000;
        String body = DataTrackerHelper.buildSignedBody(content);
        // buildSignedBody rewrites the map it is given, leaving only these four fields.
        assertEquals(Set.of("pcode", "data", "timestamp", "sign"), content.keySet());
        // Fields appear in name order, data, pcode, sign, timestamp, joined as a form body.
        assertEquals("data=" + content.get("data") + "&pcode=pc&sign=" + content.get("sign")
                + "&timestamp=" + content.get("timestamp"), body);
        // 64 lowercase hex digits, the length of an HMAC-SHA256 result written as hex.
        assertTrue(content.get("sign").toString().matches("[0-9a-f]{64}"));
        assertTrue(Math.abs(Long.parseLong(content.get("timestamp").toString()) - now) <= 2);
        // data is URL-encoded JSON, the form PayloadEncoder.encode produces, so decoding and
        // parsing recovers the fields.
        JSONObject data = new JSONObject(URLDecoder.decode(content.get("data").toString(), "UTF-8"));
        assertEquals(context.getPackageName(), data.getString("pk"));
        assertEquals("Neo", data.getString("nickName"));
        assertEquals("g1", data.getString("gid"));
        assertEquals("p1", data.getString("projectId"));
    }

    @Test
    public void wrapCallbackMapsCodes() throws Exception {
        Recorder[] recorders = new Recorder[4];
        // Lenient JSON with unquoted keys, which org.json accepts: plain success, a code with a
        // bizCode, a code without one, and success whose onSuccess throws.
        String[] replies = {"{code:0,msg:ok}", "{code:3,bizCode:-101,msg:taken}", "{code:7,msg:busy}", "{code:0,msg:late}"};
        for (int i = 0; i < replies.length; i++) {
            recorders[i] = i < 3 ? new Recorder() : new Recorder() {
                public void onSuccess(ChangeEmailBindResult result, boolean isSync) {
                    throw new IllegalStateException("game failed");
                }
            };
            @SuppressWarnings("unchecked")
            RequestCallback<ChangeEmailBindResult> proxied = (RequestCallback<ChangeEmailBindResult>) CallbackProxy.wrap(recorders[i]);
            HttpCallback<ResponseResult> callback = DataTrackerHelper.wrapCallback(context, proxied, url);
            ResponseResult reply = callback.getResponseResultObject();
            reply.parseJson(new JSONObject(replies[i]));
            callback.onResponse(reply, true);
        }
        assertSame(recorders[0].result, recorders[0].success);
        assertNull(recorders[0].failure);
        // With a bizCode present, that value and the msg are expected, not the code 3.
        assertEquals(Integer.valueOf(-101), recorders[1].failure);
        assertEquals("taken", recorders[1].msg);
        assertEquals(Integer.valueOf(7), recorders[2].failure);
        // An exception from onSuccess is expected to become onFailure with -1000 and the reply's
        // msg.
        assertEquals(Integer.valueOf(-1000), recorders[3].failure);
        assertEquals("late", recorders[3].msg);
        // Three lines under DataAnalyze are expected across the four replies.
        assertEquals(3, ShadowLog.getLogsForTag("DataAnalyze").size());
    }

    @Test
    public void pureVersionAddsChannelParams() {
        Global global = Global.getInstance();
        // Pure version with both channel values set: upv "1" and both fields present.
        global.setPureUSDKVersion(true);
        global.setChannelId("c9");
        global.setChannelImageId("42");
        DataTrackerHelper.refreshCommonParams(context);
        assertEquals("1", DataTrackerHelper.commonParams.get("upv"));
        assertEquals("c9", DataTrackerHelper.commonParams.get("cid"));
        assertEquals("42", DataTrackerHelper.commonParams.get("imgId"));
        // An empty channel id and image id "0" are expected to drop both fields.
        global.setChannelId("");
        global.setChannelImageId("0");
        DataTrackerHelper.refreshCommonParams(context);
        assertFalse(DataTrackerHelper.commonParams.containsKey("cid"));
        assertFalse(DataTrackerHelper.commonParams.containsKey("imgId"));
        // Outside the pure version upv is "0" and neither field appears, whatever the channel
        // values.
        global.setPureUSDKVersion(false);
        global.setChannelId("c9");
        global.setChannelImageId("42");
        DataTrackerHelper.refreshCommonParams(context);
        assertEquals("0", DataTrackerHelper.commonParams.get("upv"));
        assertFalse(DataTrackerHelper.commonParams.containsKey("cid"));
        assertFalse(DataTrackerHelper.commonParams.containsKey("imgId"));
    }

    @Test
    public void wrongProductKeyEndsInServersCode() {
        // The server still checks with "key-1", so it refuses with code 1001 and "sign mismatch".
        Global.getInstance().setProductKey("key-2");
        Recorder recorder = new Recorder();
        DataTrackerHelper.postRequest(context, url, changeEmail("Neo"), recorder);
        assertNull(recorder.success);
        assertEquals(Integer.valueOf(1001), recorder.failure);
        assertEquals("sign mismatch", recorder.msg);
    }

    @Test
    public void nullResultObjectStopsBeforeSending() {
        Recorder recorder = new Recorder();
        // A null result object is expected to throw NullPointerException before anything reaches
        // the server.
        recorder.result = null;
        assertThrows(NullPointerException.class,
                () -> DataTrackerHelper.postRequest(context, url, changeEmail("Neo"), recorder));
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void nothingListeningEndsInIoFailure() throws Exception {
        int port;
        // Port 0 picks a free port; closing the socket leaves nothing listening, so the connection
        // is refused and RequestTask reports ERROR_IO.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Recorder recorder = new Recorder();
        DataTrackerHelper.postRequest(context, "http://127.0.0.1:" + port + "/x", changeEmail("Neo"), recorder);
        assertEquals(Integer.valueOf(RequestTask.ERROR_IO), recorder.failure);
    }

    @Test
    public void replyWithoutNickNameGivesEmptyOne() {
        Recorder recorder = new Recorder();
        // Without a nickname in the request, the reply is expected to give an empty one, not null.
        DataTrackerHelper.postRequest(context, url, changeEmail(null), recorder);
        assertEquals("", recorder.success.getNickName());
    }
}
