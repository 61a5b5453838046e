/*
 * WeChat callback activity: it passes each incoming intent to the dispatcher with itself as the
 * event handler, and in onResp turns a login result into either a login request with the returned
 * code or a local error message. When no td id is set yet, the request is split into two pool
 * tasks that share a latch. The activity finishes itself after handling each response.
 */
package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorsalin.coin.sdk.net.Message;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.concurrent.CountDownLatch;

public class RealWXEntryActivity extends Activity
        implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxResultDispatcher.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one the
        // activity was started with.
        setIntent(intent);
        WxResultDispatcher.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 1. ERR_OK = 0(用户同意)
     * 2. ERR_AUTH_DENIED = -4（用户拒绝授权）
     * 3. ERR_USER_CANCEL = -2（用户取消）
     * 4. ERR_COMM = -1 （其他错误）
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes an auth response; any other response type arriving with ERR_OK
                // would throw ClassCastException.
                String code = ((SendAuth.Resp) resp).code;
                LoginResultHolder holder = new LoginResultHolder();
                if (TextUtils.isEmpty(TdConfig.tdId)) {
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e("JsonRequest", "td id is empty, waiting max 5s");
                    }
                    // Both tasks get the same single-count latch on the shared pool, and their
                    // ordering rests on it. The holder goes to the login task here and to the
                    // direct request otherwise.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    LuckyCoinSdk.sThreadPool.execute(new WaitForTdIdTask(countDownLatch));
                    LuckyCoinSdk.sThreadPool.execute(new WxLoginTask(countDownLatch, code, holder));
                } else {
                    WxLoginRequester.request(code, false, holder);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WxResultDispatcher.dispatch(Message.local(
                        LuckyCoinSdk.getInstance().getAppContext().getString(R.string.lucky_login_deny)));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WxResultDispatcher.dispatch(Message.local(
                        LuckyCoinSdk.getInstance().getAppContext().getString(R.string.lucky_login_cancel)));
                break;
            case BaseResp.ErrCode.ERR_COMM:
            // ERR_COMM and any unlisted code both produce the login-fail message.
            default:
                WxResultDispatcher.dispatch(Message.local(
                        LuckyCoinSdk.getInstance().getAppContext().getString(R.string.lucky_login_fail)));
                break;
        }
        // Runs after every branch, so the activity closes even while the login task may still be
        // running on the pool.
        finish();
    }
}
