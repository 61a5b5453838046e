/*
 * Receives one request's outcome: either onError alone, or onResponse followed by onResponseBody.
 */
package com.lorsalin.coin.sdk.listeners;

import com.lorsalin.coin.sdk.net.Message;

public interface OnResponseListener {

    void onError(Message error);

    void onResponse(Object data);

    void onResponseBody(String body);
}
