/*
 * Adapts a network ResponseListener to an OnResponseListener: errors pass straight through, and
 * results go out both parsed and as raw text.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.WithdrawalResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.sdk.net.ResponseListener;

import org.json.JSONObject;

public class OnResponseAdapter implements ResponseListener {

    public final OnResponseListener listener;

    public OnResponseAdapter(final OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Message msg) {
        listener.onError(msg);
    }

    @Override
    public void onResponseResult(Object result) {
        // Only JSONObject results get the parsed callback; onResponseBody runs for every result,
        // after onResponse when both fire.
        if (result instanceof JSONObject)
            listener.onResponse(WithdrawalResult.fromJson((JSONObject) result));
        listener.onResponseBody(result.toString());
    }

}
