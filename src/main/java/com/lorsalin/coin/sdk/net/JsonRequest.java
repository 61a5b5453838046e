/*
 * Runs each POST on LuckyCoinSdk's thread pool, using the config's serverUrl followed by the path.
 * Every outcome becomes either a JSONObject or a Message, delivered on the main thread through
 * exactly one of ResponseListener's two methods. Network and parse failures become local Messages
 * with code -1. Server refusals keep the server's own code, and the forbidden-all code is also
 * stored on the SDK.
 */
package com.lorsalin.coin.sdk.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorsalin.coin.sdk.LuckyCoinSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body to the configured server off the main thread and answers on it. An answer
 * has "code" 0 and its data, or another code with "message" and "clientMessage"; every answer
 * carries "serverTime".
 */
public final class JsonRequest {

    public static final String TAG = "JsonRequest";
    /** The answer's code when the server refuses this user everything. */
    public static final int CODE_FORBIDDEN_ALL = 403001;

    /**
     * Bound to the main looper, so listeners may touch the UI.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JsonRequest() {
    }

    public static void post(final String path, final JSONObject body, final ResponseListener listener) {
        // The caller returns at once; the listener is called later, on the main thread.
        LuckyCoinSdk.sThreadPool.execute(() -> {
            Object result;
            try {
                result = execute(path, body);
            } catch (IOException | JSONException e) {
                Log.e(TAG, "request " + path + " failed", e);
                result = Message.local(e.toString());
            }
            final Object answer = result;
            MAIN.post(() -> {
                // Anything that is a Message counts as an error, so a server code and a local -1
                // reach the same onError.
                if (answer instanceof Message) {
                    listener.onError((Message) answer);
                } else {
                    listener.onResponseResult(answer);
                }
            });
        });
    }

    private static Object execute(String path, JSONObject body) throws IOException, JSONException {
        LuckyCoinSdk sdk = LuckyCoinSdk.getInstance();
        if (sdk.isLogEnable()) {
            Log.e(TAG, "request " + path + " " + body);
        }
        // serverUrl and path are joined with no separator added; getConfig returns null until init
        // has run.
        HttpURLConnection connection = (HttpURLConnection) new URL(sdk.getConfig().serverUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            // 10 s to connect and 10 s per read; exceeding either throws and becomes a local
            // error.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // getInputStream throws for HTTP statuses of 400 and above, so such an answer becomes
            // a local error and its body is not read.
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(text);
            }
            JSONObject answer = new JSONObject(text.toString("UTF-8"));
            if (sdk.isLogEnable()) {
                Log.e(TAG, "answer " + path + " " + answer);
            }
            // Stored on every parsed answer, success or not; an answer without serverTime stores
            // 0, which getRecentlyServerTime treats as no answer.
            sdk.setRecentlyServerTime(answer.optLong("serverTime"));
            // A missing code counts as -1, so only an explicit 0 succeeds.
            if (answer.optInt("code", -1) == 0) {
                return answer;
            }
            Message msg = new Message();
            msg.code = answer.optInt("code", -1);
            msg.messageInfo = answer.optString("message");
            msg.clientMessage = answer.optString("clientMessage");
            // Example: code 403001 is returned like any other error and is also kept for
            // getForbiddenAllServerMessage.
            if (msg.code == CODE_FORBIDDEN_ALL) {
                sdk.setForbiddenAllServerMessage(msg);
            }
            return msg;
        } finally {
            // Runs on every path, including when a step above throws.
            connection.disconnect();
        }
    }
}
