/*
 * Checks RewardManager.getRewardMulti, which only shows ads already cached. With both sids cached,
 * the reward video is shown, completed and rewarded, and a skipped interstitial ends in
 * onRewardError. An uncached sid fails at once with "no ad" and no load start. After each close
 * the AdCallbackRegistry must hold no callbacks.
 */
package com.lorsalin.coin.sdk;

import static com.lorsalin.coin.sdk.RewardRulesTest.cache;
import static com.lorsalin.coin.sdk.RewardRulesTest.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fun.ad.sdk.FunAd;
import com.fun.ad.sdk.FunAdFactory;
import com.fun.ad.sdk.FunAdSdk;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * RewardManager.getRewardMulti: shows from the cache only, through AdCallbackRegistry.
 */
public class RewardMultiTest extends SdkTestBase {

    @Test
    public void aCompletedRewardVideoFromTheCacheIsRewarded() throws Exception {
        FunAdFactory ads = FunAdSdk.getAdFactory();
        cache("rv", new FunAd("rv-1", "csj", "csjRewardVideo", 12));
        cache("it", new FunAd("it-1", "bd", "bdInterstitial", 9));
        Calls calls = new Calls();
        RewardManager.get().getRewardMulti(activity, option("CLOSE", 0, null), calls.as(RewardListener.class));
        assertEquals("rv-1", ((RewardManager.AdInfo) calls.arg("onAdShow", 0)).pid);
        // The video is completed and closed without the reward callback, yet the close is
        // rewardable and ends in onRewardResult.
        ads.complete();
        ads.close();
        await(calls, "onRewardResult");

        assertEquals(Arrays.asList("onAdShow", "onAdVideoComplete", "onAdClose", "onCaseEnable", "onNextStopAdTypes",
                "onRewardResult"), calls.names);
        assertEquals(true, calls.arg("onAdClose", 1));
        // An empty registry after the close shows that no callback from this show is kept.
        assertTrue(AdCallbackRegistry.instance.callbacks.isEmpty());
    }

    @Test
    public void aSkippedInterstitialIsNotRewarded() {
        FunAdFactory ads = FunAdSdk.getAdFactory();
        cache("it", new FunAd("it-1", "bd", "bdInterstitial", 9));
        Calls calls = new Calls();
        RewardManager.get().getRewardMulti(activity, option("CLOSE", 0, null), calls.as(RewardListener.class));
        ads.skip();
        ads.close();

        assertEquals(Arrays.asList("onAdShow", "onAdVideoSkip", "onAdClose", "onRewardError"), calls.names);
        assertEquals(RewardManager.Reason.SKIP_AD, calls.arg("onAdClose", 2));
        assertTrue(AdCallbackRegistry.instance.callbacks.isEmpty());
    }

    @Test
    public void anUncachedSidHasNoAd() {
        Calls calls = new Calls();
        // Only "rv" is named and nothing was offered or cached for it. Since getRewardMulti does
        // not load, onAdError is the only call.
        RewardManager.get().getRewardMulti(activity, new RewardManager.RewardOption("CLOSE", 0, null,
                Collections.singletonList("rv"), null, null), calls.as(RewardListener.class));
        assertEquals(Collections.singletonList("onAdError"), calls.names);
        assertEquals("no ad", calls.arg("onAdError", 0));
    }
}
