/*
 * Routes WeChat intents to the WeChat SDK using the app id from the config, and holds the login
 * listener that LoginResultHolder also reads. Errors are posted to the main thread through MAIN,
 * so the listener hears them there even when the error arose on another thread. A login that ends
 * without a registered listener has its outcome dropped.
 */
package com.lorsalin.coin.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands WeChat's answers to the WeChat SDK, and the login's outcome to the listener that the app
 * registered with {@link #setLoginListener}.
 */
public class WxResultDispatcher {

    private static final WxResultDispatcher INSTANCE = new WxResultDispatcher();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * volatile, because the app may set it on one thread while answers read it on another; null
     * means nobody listens.
     */
    static volatile OnResponseListener loginListener;

    public static WxResultDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * onResponse gets the login's answer (a JSONObject with "userId"), then onResponseBody its
     * text; onError gets why the login failed.
     */
    public static void setLoginListener(OnResponseListener listener) {
        loginListener = listener;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        LuckyCoinSdk sdk = LuckyCoinSdk.getInstance();
        // A new IWXAPI is made for each intent from the current instance's context and wxAppId, so
        // init must have run.
        WXAPIFactory.createWXAPI(sdk.getAppContext(), sdk.getConfig().wxAppId)
                .handleIntent(intent, handler);
    }

    public static void dispatch(final Message msg) {
        // Read once into a local, so a listener set or cleared before the post runs does not
        // change which one this error reaches.
        final OnResponseListener listener = loginListener;
        if (listener != null) {
            MAIN.post(() -> listener.onError(msg));
        }
    }
}
