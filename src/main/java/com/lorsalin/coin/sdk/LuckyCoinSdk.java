/*
 * Holds the session state that the rest of the SDK reads through getInstance: the application
 * context, the config, the user id, the latest server time and the forbidden-all message. init
 * builds a fresh instance and swaps it in, so anything kept on the old one, such as the user id,
 * is dropped. JsonRequest writes the server time and the forbidden message on every answer.
 * getReward sends a show's RewardParam, with the user id and token, to the server's reward path.
 */
package com.lorsalin.coin.sdk;

import android.content.Context;

import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.JsonRequest;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's entry point. The app calls {@link #init} once, before any other call; each init
 * starts a new session, with no user and no server answer yet.
 */
public class LuckyCoinSdk {

    /**
     * An unbounded cached pool: JsonRequest runs each request on it, and idle threads are reused.
     */
    public static final ExecutorService sThreadPool = Executors.newCachedThreadPool();

    /**
     * Starts as an instance with no config, so isLogEnable is false and getConfig returns null
     * until init runs.
     */
    private static LuckyCoinSdk instance = new LuckyCoinSdk();

    private Context appContext;
    private LuckyCoinConfig config;
    private String userId;
    private long recentlyServerTime;
    private Message forbiddenAllServerMessage;

    public static LuckyCoinSdk getInstance() {
        return instance;
    }

    public static void init(Context context, LuckyCoinConfig config) {
        LuckyCoinSdk sdk = new LuckyCoinSdk();
        // The application context is kept instead of the caller's, so an Activity passed here is
        // not held beyond its life.
        sdk.appContext = context.getApplicationContext();
        sdk.config = config;
        // Swapped in only after its fields are set. Code still holding the old instance keeps
        // reading that instance's state.
        instance = sdk;
    }

    public boolean isLogEnable() {
        return config != null && config.logEnable;
    }

    public Context getAppContext() {
        return appContext;
    }

    public LuckyCoinConfig getConfig() {
        return config;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The time that the server's latest answer carried, or the device clock before any answer.
     */
    public long getRecentlyServerTime() {
        // Zero means no answer yet. An answer without serverTime also stores 0, because optLong
        // defaults to 0, so the device clock is used then too.
        return recentlyServerTime > 0 ? recentlyServerTime : System.currentTimeMillis();
    }

    public void setRecentlyServerTime(long serverTime) {
        this.recentlyServerTime = serverTime;
    }

    /**
     * The message of the server's answer that refused this user everything, or null.
     */
    public Message getForbiddenAllServerMessage() {
        return forbiddenAllServerMessage;
    }

    public void setForbiddenAllServerMessage(Message message) {
        this.forbiddenAllServerMessage = message;
    }

    /**
     * Asks the server for the reward of one ad show: onResponse gets the {@link Reward}, then
     * onResponseBody the answer's text.
     */
    public void getReward(RewardParam param, final OnResponseListener listener) {
        JSONObject body;
        try {
            // Before login userId is null, and Android's JSONObject.put with a null value removes
            // the key, so the body then has no userId. config must be set, which means init has
            // run.
            body = param.toJson().put("userId", userId).put("token", config.token);
        } catch (JSONException e) {
            // A failed build is reported as a local Message synchronously on the caller's thread,
            // and no request is sent.
            listener.onError(Message.local(e.toString()));
            return;
        }
        JsonRequest.post("/reward", body, new ResponseListener() {
            @Override
            public void onError(Message msg) {
                listener.onError(msg);
            }

            @Override
            public void onResponseResult(Object result) {
                // Only code-0 answers reach this point, on the main thread. The answer is parsed
                // into a Reward before its raw text goes to onResponseBody.
                listener.onResponse(Reward.fromJson((JSONObject) result));
                listener.onResponseBody(result.toString());
            }
        });
    }
}
