// Stand-in for the coin server (not the real one): a small HTTP server on loopback that answers
// the SDK's login and reward requests from their content. Every answer carries the server time.
package com.lorsalin.coin.stubs;

import com.lorsalin.coin.sdk.net.JsonRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CoinServer {

    private interface Handler {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    /** Rewarded views of each case, and rewards of each ad type, that one user gets. */
    private final int viewLimit;
    private final HttpServer server;
    private final Set<String> blocked = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> rewardsByUserAndType = new ConcurrentHashMap<>();

    /** Listens on a free loopback port. */
    public CoinServer(int viewLimit) throws IOException {
        this.viewLimit = viewLimit;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login", exchange -> serve(exchange, this::login));
        server.createContext("/reward", exchange -> serve(exchange, this::reward));
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** From now on, every request of this user is refused. */
    public void block(String userId) {
        blocked.add(userId);
    }

    public void stop() {
        server.stop(0);
    }

    /** The user that a WeChat auth code stands for. */
    public static String userOf(String code) {
        return "wx_" + code;
    }

    private JSONObject login(JSONObject request) throws JSONException {
        return answer(userOf(request.getString("code"))).put("userId", userOf(request.getString("code")));
    }

    private JSONObject reward(JSONObject request) throws JSONException {
        String user = request.optString("userId");
        JSONObject answer = answer(user);
        if (answer.getInt("code") != 0) {
            return answer;
        }
        String adt = request.optString("adt").toLowerCase();
        String type = adt.contains("rewardvideo") ? "RV" : adt.contains("fullscreen") ? "FSV" : "IT";
        rewardsByUserAndType.merge(user + "/" + type, 1, Integer::sum);
        JSONArray stopped = new JSONArray();
        for (String each : new String[]{"RV", "FSV", "IT"}) {
            if (rewardsByUserAndType.getOrDefault(user + "/" + each, 0) >= viewLimit) {
                stopped.put(each);
            }
        }
        return answer
                .put("continueViewNum", Math.max(0, viewLimit - request.optInt("continueViewContinueShowNum")))
                .put("directViewNum", Math.max(0, viewLimit - request.optInt("directViewShowNum")))
                .put("nrsats", stopped);
    }

    private JSONObject answer(String user) throws JSONException {
        JSONObject answer = new JSONObject().put("serverTime", System.currentTimeMillis());
        if (blocked.contains(user)) {
            return answer.put("code", JsonRequest.CODE_FORBIDDEN_ALL)
                    .put("message", "user " + user + " is forbidden")
                    .put("clientMessage", "Your account can't earn coins.");
        }
        return answer.put("code", 0);
    }

    private void serve(HttpExchange exchange, Handler handler) throws IOException {
        byte[] body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = handler.answer(request).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
        } catch (JSONException e) {
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
