/*
 * Drives the SDK end to end as a host app would. It starts a CoinServer, runs init, offers one
 * reward-video ad, plays it through reward, completion and close, and waits for the reward result.
 * It then sets a td id and registers a login listener. Finally it opens RealWXEntryActivity with a
 * successful WeChat answer, waits for the login body and prints the user id. Each await names the
 * listener method whose call ends that wait.
 */
package com.lorsalin.coin.sdk;

import static com.lorsalin.coin.sdk.SdkTestBase.await;

import android.app.Activity;

import com.fun.ad.sdk.FunAd;
import com.fun.ad.sdk.FunAdFactory;
import com.fun.ad.sdk.FunAdSdk;
import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.listeners.OnResponseListener;
import com.lorsalin.coin.stubs.CoinServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The host app's part, against the stand-ins: the README's example command runs it. It earns a
 * reward for one watched ad, then logs in with a WeChat auth answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinExample {

    @Test
    public void run() throws Exception {
        CoinServer server = new CoinServer(3);
        LuckyCoinConfig config = new LuckyCoinConfig();
        config.serverUrl = server.url();
        config.token = "example-token";
        config.wxAppId = "wx-example";
        // init comes before every other SDK call here; it replaces the SDK instance, so the user
        // id and server time start empty.
        LuckyCoinSdk.init(RuntimeEnvironment.getApplication(), config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FunAdFactory ads = FunAdSdk.getAdFactory();
        // Offered under sid "rv", the same sid the option's list names in the getReward call.
        ads.offer("rv", new FunAd("rv-pid", "csj", "csjRewardVideo", 8.5));
        SdkTestBase.Calls reward = new SdkTestBase.Calls();
        RewardManager.get().getReward(activity, new RewardManager.RewardOption(RewardManager.RewardOption.ACTION_CLOSE,
                0, "CONTINUE_VIEW", Collections.singletonList("rv"), null, null), reward.as(RewardListener.class));
        // The viewer watches the ad to its end and closes it.
        ads.reward();
        // Completion before close is what earns a reward video, as AdCallbackRegistry decides at
        // close.
        ads.complete();
        ads.close();
        // Waits for the server's reward answer, which reaches the listener only after the close
        // callback.
        await(reward, "onRewardResult");
        Reward result = (Reward) reward.arg("onRewardResult", 0);
        System.out.println("reward listener heard: " + reward.names);
        System.out.println("reward result: continueViewNum=" + result.continueViewNum + ", directViewNum="
                + result.directViewNum + ", nrsats=" + result.nrsats);

        // WeChat answers the auth request with a code.
        TdConfig.tdId = "example-td";
        SdkTestBase.Calls login = new SdkTestBase.Calls();
        // Registered before the activity starts, so the login outcome has a listener to reach.
        WxResultDispatcher.setLoginListener(login.as(OnResponseListener.class));
        Robolectric.buildActivity(RealWXEntryActivity.class,
                WxLoginTest.wechatAnswer(BaseResp.ErrCode.ERR_OK, "example-code")).create();
        // onResponseBody is the last call of a successful login and comes after the userId is
        // stored, so getUserId below can read it.
        await(login, "onResponseBody");
        System.out.println("login result: " + login.arg("onResponseBody", 0) + ", userId="
                + LuckyCoinSdk.getInstance().getUserId());
        // Stopped only after both flows have finished.
        server.stop();
    }
}
