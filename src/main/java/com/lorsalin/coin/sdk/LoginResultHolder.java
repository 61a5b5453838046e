/*
 * Receives the login request's answer. Errors are forwarded to WxResultDispatcher. On success the
 * userId is stored on the current LuckyCoinSdk instance before the login listener hears of it.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONObject;

/**
 * Takes the login's answer: keeps the user id and tells the app's login listener.
 */
public class LoginResultHolder implements ResponseListener {

    @Override
    public void onError(Message msg) {
        WxResultDispatcher.dispatch(msg);
    }

    @Override
    public void onResponseResult(Object result) {
        // Stored before the listener runs, so the listener can already read getUserId. A later
        // init replaces the SDK instance and drops this id.
        LuckyCoinSdk.getInstance().setUserId(((JSONObject) result).optString("userId"));
        OnResponseListener listener = WxResultDispatcher.loginListener;
        if (listener != null) {
            listener.onResponse(result);
            listener.onResponseBody(result.toString());
        }
    }
}
