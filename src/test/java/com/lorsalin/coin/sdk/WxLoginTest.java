/*
 * Feeds RealWXEntryActivity the intent the WeChat SDK builds for an auth answer and follows it to
 * the login listener set on WxResultDispatcher. An OK answer with a code logs in as the server's
 * user for that code, but only once TdConfig.tdId is set. Denied, cancelled and failed answers
 * give onError with the matching string resource.
 */
package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.sdk.net.Message;
import com.lorsalin.coin.stubs.CoinServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * WeChat's auth answer reaching RealWXEntryActivity, through to the login's outcome.
 */
public class WxLoginTest extends SdkTestBase {

    /** The intent that WeChat starts the entry activity with, built by the WeChat SDK. */
    static Intent wechatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields under the WeChat SDK's keys, which the entry
        // activity reads back.
        resp.toBundle(bundle);
        // WeChat marks its answers with this token.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = RealWXEntryActivity.class.getName();
        // The appid in content is wx-app, the same as config.wxAppId in SdkTestBase.
        args.content = "weixin://sendresp?appid=wx-app";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // back from the application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    static Calls loginListener() {
        Calls calls = new Calls();
        // The listener is set before each activity is built, so each answer reports to this Calls.
        WxResultDispatcher.setLoginListener(calls.as(OnResponseListener.class));
        return calls;
    }

    @Test
    public void anAuthorizedUserIsLoggedIn() throws Exception {
        TdConfig.tdId = "td-1";
        Calls calls = loginListener();
        RealWXEntryActivity entry = Robolectric.buildActivity(RealWXEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_OK, "code-1")).create().get();
        // The entry activity finishes in onCreate, and the login goes on afterwards, reporting
        // through the listener.
        assertTrue(entry.isFinishing());
        await(calls, "onResponseBody");

        assertEquals(Arrays.asList("onResponse", "onResponseBody"), calls.names);
        assertEquals(CoinServer.userOf("code-1"), LuckyCoinSdk.getInstance().getUserId());
    }

    @Test
    public void theLoginWaitsForTheTdId() throws Exception {
        Calls calls = loginListener();
        Robolectric.buildActivity(RealWXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "code-2")).create();
        // Without tdId, 300 ms with the looper idled brings no call. The login waits until tdId is
        // set and then goes on without another WeChat answer.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.names.isEmpty());

        TdConfig.tdId = "td-2";
        await(calls, "onResponseBody");
        assertEquals(CoinServer.userOf("code-2"), LuckyCoinSdk.getInstance().getUserId());
    }

    @Test
    public void aRefusedLoginTellsWhy() {
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        int[] texts = {R.string.lucky_login_deny, R.string.lucky_login_cancel, R.string.lucky_login_fail};
        for (int i = 0; i < codes.length; i++) {
            Calls calls = loginListener();
            Robolectric.buildActivity(RealWXEntryActivity.class, wechatAnswer(codes[i], null)).create();
            // A single idle, with no sleep, is enough for a refusal to arrive.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("onError"), calls.names);
            assertEquals(activity.getString(texts[i]), ((Message) calls.arg("onError", 0)).clientMessage);
        }
    }
}
