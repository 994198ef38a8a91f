/*
 * Stand-in for the SDK's backend: an HTTP server on 127.0.0.1, on a port that the system picks.
 * Each POST carries a form body of pcode, data, timestamp and sign. The server signs pcode, data
 * and timestamp itself with its product key (HmacSHA256, lowercase hex); a wrong sign gets code
 * 1001, otherwise it answers code 0 and msg "ok" with the fields that data (URL-encoded JSON)
 * held. The headers of every request are kept in received.
 */
package com.ultrasdk.global.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public final List<Headers> received = new CopyOnWriteArrayList<>();
    private final String productKey;
    private final HttpServer server;

    public BackendServer(String productKey) throws IOException {
        this.productKey = productKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The full URL of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        received.add(exchange.getRequestHeaders());
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        JSONObject reply;
        try {
            String signed = "pcode=" + form.get("pcode") + "&data=" + form.get("data")
                    + "&timestamp=" + form.get("timestamp");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(productKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            if (sign.toString().equals(form.get("sign"))) {
                reply = new JSONObject(URLDecoder.decode(form.get("data"), "UTF-8"));
                reply.put("code", 0).put("msg", "ok");
            } else {
                reply = new JSONObject(Map.of("code", 1001, "msg", "sign mismatch"));
            }
        } catch (Exception e) {
            reply = new JSONObject(Map.of("code", 1002, "msg", "bad request: " + e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
