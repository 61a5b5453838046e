/*
 * Builds the login body from WeChat's auth code and the current tdId, then posts it to the login
 * path, with the answer going to the given holder.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.net.JsonRequest;
import com.lorsalin.coin.sdk.net.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginRequester {

    /**
     * Sends WeChat's auth code and the td id to the server's login.
     *
     * @param tdIdMissing true when the login went ahead without a td id
     */
    public static void request(String code, boolean tdIdMissing, LoginResultHolder holder) {
        JSONObject body;
        try {
            // A null tdId removes that key, since Android's JSONObject.put drops null values, so
            // the server then sees only tdIdMissing true.
            body = new JSONObject()
                    .put("code", code)
                    .put("tdId", TdConfig.tdId)
                    .put("tdIdMissing", tdIdMissing);
        } catch (JSONException e) {
            // A build failure goes through the holder, so it reaches the login listener like a
            // server error.
            holder.onError(Message.local(e.toString()));
            return;
        }
        JsonRequest.post("/login", body, holder);
    }
}
