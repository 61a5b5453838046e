/*
 * Gets one request's outcome: onError with a Message, or onResponseResult with the parsed
 * JSONObject answer.
 */
package com.lorsalin.coin.sdk.net;

public interface ResponseListener {

    void onError(Message msg);

    void onResponseResult(Object result);
}
