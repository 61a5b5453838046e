/*
 * Checks how the SDK reacts to the coin server. A user the server blocks gets a forbidden-all
 * message at login, and after that a reward request ends in onLimit with that message's client
 * text. OnResponseAdapter turns a JSON answer into a WithdrawalResult and passes on the local
 * error raised once the server is stopped. Both tests use the server and SDK that SdkTestBase
 * starts, and record listener calls with Calls.
 */
package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorsalin.coin.sdk.entity.WithdrawalResult;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.JsonRequest;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.stubs.CoinServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class NetworkTest extends SdkTestBase {

    @Test
    public void aBlockedUserIsRefusedEverything() throws Exception {
        server.block(CoinServer.userOf("bad"));
        WxLoginRequester.request("bad", false, new LoginResultHolder());
        // The login does not finish inside the request call. This polls every 10 ms, up to 1000
        // times (about 10 s), until the SDK holds the refusal.
        for (int i = 0; i < 1000 && LuckyCoinSdk.getInstance().getForbiddenAllServerMessage() == null; i++) {
            Thread.sleep(10);
        }
        Message refused = LuckyCoinSdk.getInstance().getForbiddenAllServerMessage();
        assertEquals(JsonRequest.CODE_FORBIDDEN_ALL, refused.code);

        Calls calls = new Calls();
        RewardManager.get().getReward(activity, RewardRulesTest.option("CLOSE", 0, null), calls.as(RewardListener.class));
        // Once the refusal is stored, getReward makes only the onLimit call, with no ad load or
        // show, though the option names sids.
        assertEquals(Collections.singletonList("onLimit"), calls.names);
        assertEquals(refused.clientMessage, calls.arg("onLimit", 0));
    }

    @Test
    public void adapterTurnsAnAnswerIntoAResultAndPassesErrorsOn() throws Exception {
        Calls calls = new Calls();
        OnResponseAdapter adapter = new OnResponseAdapter(calls.as(OnResponseListener.class));
        adapter.onResponseResult(new JSONObject().put("amount", 1.5).put("status", 2));
        assertEquals(Arrays.asList("onResponse", "onResponseBody"), calls.names);
        WithdrawalResult result = (WithdrawalResult) calls.arg("onResponse", 0);
        assertEquals(1.5, result.amount, 0);
        assertEquals(2, result.status);

        // A server that can't be reached answers with a client-side message.
        server.stop();
        // With the server stopped the post cannot connect. The failure reaches the adapter's
        // onError later, so await idles the main looper until it lands.
        JsonRequest.post("/withdraw", new JSONObject(), adapter);
        await(calls, "onError");
        Message error = (Message) calls.arg("onError", 0);
        assertEquals(Message.CODE_LOCAL, error.code);
        assertFalse(error.messageInfo.isEmpty());
    }
}
