/*
 * Exercises RewardManager.getReward end to end. It covers the pick of a cached sid by price and
 * bidding weight, the load of a sid with nothing cached, the reward-video rules for each action,
 * the interstitial rules of each network at close, and the per-case view counts. Ads come from the
 * FunAdFactory that SdkTestBase resets, and each test drives the viewer's acts (reward, skip,
 * click, close) by hand. option, cache and assertClosed are shared with RewardMultiTest.
 */
package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fun.ad.sdk.FunAd;
import com.fun.ad.sdk.FunAdFactory;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.verify.antifraud.AntiFraud;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * RewardManager.getReward as the app calls it, with the ads that the ad SDK stand-in holds.
 */
public class RewardRulesTest extends SdkTestBase {

    /**
     * Every option names the sids "rv", "it" and "fs", so an ad cached under any of them can be
     * picked.
     */
    static RewardManager.RewardOption option(String action, int actionTime, String caseType) {
        return new RewardManager.RewardOption(action, actionTime, caseType,
                Collections.singletonList("rv"), Collections.singletonList("it"), Collections.singletonList("fs"));
    }

    /**
     * Loading at once with no listener moves the offered ad into the factory's cache, so getReward
     * finds it ready and starts no load.
     */
    static void cache(String sid, FunAd ad) {
        FunAdSdk.getAdFactory().offer(sid, ad);
        FunAdSdk.getAdFactory().loadAd(null, new FunAdSlot.Builder().setSid(sid).build(), null);
    }

    /** Caches one ad of that type under its sid and shows it through getReward, no type stopped. */
    Calls show(String sid, String sponsor, String adType, RewardManager.RewardOption option) {
        // Earlier shows in the same test make the server stop a type, kept under k_stnext_adt.
        // Without this removal the pick could pass over the sid just cached.
        RewardManager.get().prefs.preferences.edit().remove("k_stnext_adt").apply();
        cache(sid, new FunAd(sid + "-pid", sponsor, adType, 10));
        Calls calls = new Calls();
        RewardManager.get().getReward(activity, option, calls.as(RewardListener.class));
        return calls;
    }

    static void assertClosed(Calls calls, boolean canGetReward, RewardManager.Reason reason) {
        // Argument 1 of onAdClose tells whether the reward may be claimed, and argument 2 gives
        // the reason it may not, null when it may.
        assertEquals(canGetReward, calls.arg("onAdClose", 1));
        assertEquals(reason, calls.arg("onAdClose", 2));
    }

    @Test
    public void theBestWeightedCachedSidIsShownAndRewardedAtClose() throws Exception {
        FunAdFactory ads = FunAdSdk.getAdFactory();
        cache("rv", new FunAd("rv-1", "csj", "csjRewardVideo", 10));
        cache("it", new FunAd("it-1", "gdt", "gdtUnifiedInterstitial", 12));
        // 10 * 1.5 beats 12.
        RewardManager.get().setBiddingWeight("RV", "1.5");
        Calls calls = new Calls();
        RewardListener listener = calls.as(RewardListener.class);
        RewardManager.get().getReward(activity, option("CLOSE", 0, "CONTINUE_VIEW"), listener);

        RewardManager.AdInfo shown = (RewardManager.AdInfo) calls.arg("onAdShow", 0);
        assertEquals("rv-1", shown.pid);
        assertEquals(10, shown.price, 0);
        List<List<String>> pings = AntiFraud.get_instance().pings;
        // The last ping is the token, the sponsor and then the shown pid twice, sent at show time
        // before any act.
        assertEquals(Arrays.asList("token-1", "csj", "rv-1", "rv-1"), pings.get(pings.size() - 1));
        ads.reward();
        ads.close();
        // With CLOSE, the reward callback alone makes the close rewardable. The server is asked
        // after the close, so await waits for its answer.
        assertClosed(calls, true, null);
        await(calls, "onRewardResult");

        assertEquals(Arrays.asList("onAdShow", "onAdRewarded", "onAdClose", "onCaseEnable", "onNextStopAdTypes",
                "onRewardResult"), calls.names);
        // args keeps only the last call's array, so these are the two arguments of the last
        // onCaseEnable: false, then true.
        assertEquals(Arrays.asList(false, true), Arrays.asList(calls.args.get("onCaseEnable")));
        // With VIEW_LIMIT 1, one RV reward uses up that type, so the server stops it for the next
        // pick.
        assertEquals(Collections.singleton("RV"), calls.arg("onNextStopAdTypes", 0));
        JSONObject body = new JSONObject((String) calls.arg("onRewardResult", 1));
        // The serverTime in the answer body is what gets saved as k_last_reward_ts, which the
        // DIRECT_VIEW count relies on.
        assertEquals(body.getLong("serverTime"), RewardManager.get().prefs.preferences.getLong("k_last_reward_ts", 0));

        // The server stopped "RV" for the next pick, so the interstitial is shown though it prices lower.
        cache("rv", new FunAd("rv-2", "csj", "csjRewardVideo", 20));
        RewardManager.get().getReward(activity, option("CLOSE", 0, null), listener);
        assertEquals("it", ((RewardManager.AdInfo) calls.arg("onAdShow", 0)).sid);
    }

    @Test
    public void anUncachedSidIsLoadedThenShown() throws Exception {
        // The ad is offered but not loaded, so getReward loads it first. The queue is then empty,
        // so the second call's load fails.
        FunAdSdk.getAdFactory().offer("rv", new FunAd("rv-1", "csj", "csjRewardVideo", 7));
        RewardManager.RewardOption onlyRv = new RewardManager.RewardOption("CLOSE", 0, null,
                Collections.singletonList("rv"), null, null);
        Calls calls = new Calls();
        RewardManager.get().getReward(activity, onlyRv, calls.as(RewardListener.class));
        assertEquals(Arrays.asList("onAdLoadStart", "onAdShow"), calls.names);
        assertEquals(7, ((RewardManager.AdInfo) calls.arg("onAdShow", 0)).price, 0);

        Calls failed = new Calls();
        RewardManager.get().getReward(activity, onlyRv, failed.as(RewardListener.class));
        assertEquals(Arrays.asList("onAdLoadStart", "onAdError"), failed.names);
        assertEquals("load error", failed.arg("onAdError", 0));

        Calls none = new Calls();
        RewardManager.get().getReward(activity, new RewardManager.RewardOption("CLOSE", 0, null, null, null, null),
                none.as(RewardListener.class));
        assertEquals(Collections.singletonList("onAdError"), none.names);
        assertEquals("no sid", none.arg("onAdError", 0));
    }

    @Test
    public void rewardVideoRulesFollowTheAction() throws Exception {
        FunAdFactory ads = FunAdSdk.getAdFactory();
        // CLOSE: closed without the reward callback, nothing is asked for.
        Calls close = show("rv", "csj", "csjRewardVideo", option("CLOSE", 0, null));
        ads.close();
        assertClosed(close, false, RewardManager.Reason.NOT_REWARDED_VIDEO);
        assertEquals("onRewardError", close.names.get(close.names.size() - 1));

        // REWARD: the reward callback asks at once.
        Calls reward = show("rv", "csj", "csjRewardVideo", option("REWARD", 0, null));
        ads.reward();
        // REWARD asks the server at the reward callback, so the answer comes before the close, and
        // the later close still reports rewardable.
        await(reward, "onRewardResult");
        ads.close();
        assertClosed(reward, true, null);

        // SHOW: the reward is asked for once the ad has shown for the action time...
        Calls shown = show("rv", "csj", "csjRewardVideo", option("SHOW", 5, null));
        // idleFor moves the main looper's clock 5 s ahead, which runs the timer that SHOW starts
        // at onAdShow, so the action time counts in seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(shown, "onRewardResult");
        // ...and not when it closes before.
        Calls closedEarly = show("rv", "csj", "csjRewardVideo", option("SHOW", 5, null));
        ads.close();
        // After an early close, the 5 s timer adds no call: no reward request and no error follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertClosed(closedEarly, false, RewardManager.Reason.NOT_ENOUGH_SHOW_REWARD);
        assertEquals(Arrays.asList("onAdShow", "onAdClose"), closedEarly.names);
    }

    @Test
    public void interstitialRulesDecideAtClose() throws Exception {
        FunAdFactory ads = FunAdSdk.getAdFactory();
        // strict turns the interstitial limit back on. The plain option ignores it, as the ignored
        // case shows when a skipped ad still earns the reward.
        RewardManager.RewardOption strict = option("CLOSE", 0, null).setIgnoreInterstitialLimit(false);
        Calls skipped = show("it", "bd", "bdInterstitial", strict);
        ads.skip();
        ads.close();
        assertClosed(skipped, false, RewardManager.Reason.SKIP_AD);
        assertEquals("onRewardError", skipped.names.get(skipped.names.size() - 1));

        Calls ignored = show("it", "bd", "bdInterstitial", option("CLOSE", 0, null));
        ads.skip();
        ads.close();
        assertClosed(ignored, true, null);

        // gdt and ks interstitials closed right after the show each fail for their own reason.
        Calls gdt = show("it", "gdt", "gdtUnifiedInterstitial", strict);
        ads.close();
        assertClosed(gdt, false, RewardManager.Reason.NOT_ENOUGH_SHOW_GDT);

        Calls ks = show("it", "ks", "ksInterstitialExpress", strict);
        ads.close();
        assertClosed(ks, false, RewardManager.Reason.NOT_PLAY_COMPLETE_KS);

        Calls doubleClick = show("it", "csj", "csjInterstitial2", strict);
        // Two clicks make the csj interstitial rewardable, even under strict and after a skip.
        ads.click();
        ads.click();
        ads.skip();
        ads.close();
        assertClosed(doubleClick, true, null);
        await(doubleClick, "onRewardResult");
    }

    @Test
    public void caseCountsMoveWithEachShow() throws Exception {
        RewardManager manager = RewardManager.get();
        // No ad here is closed or rewarded, so the counts move on the show alone.
        show("rv", "csj", "csjRewardVideo", option("CLOSE", 0, "COMMON"));
        show("rv", "csj", "csjRewardVideo", option("CLOSE", 0, "CONTINUE_VIEW"));
        // Traced: COMMON and then CONTINUE_VIEW leaves COMMON 0 and CONTINUE_VIEW 1. Another
        // COMMON and then DIRECT_VIEW gives COMMON 1, CONTINUE_VIEW 0 and DIRECT_VIEW 1. So a
        // CONTINUE_VIEW show clears COMMON, and a DIRECT_VIEW show does not.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(manager.getCaseCount("COMMON"), manager.getCaseCount("CONTINUE_VIEW")));
        show("rv", "csj", "csjRewardVideo", option("CLOSE", 0, "COMMON"));
        show("rv", "csj", "csjRewardVideo", option("CLOSE", 0, "DIRECT_VIEW"));
        assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(manager.getCaseCount("COMMON"),
                manager.getCaseCount("CONTINUE_VIEW"), manager.getCaseCount("DIRECT_VIEW")));

        // DIRECT_VIEW counts on while the last reward is from today, and starts over on another day.
        long now = System.currentTimeMillis();
        manager.prefs.preferences.edit().putLong("k_last_reward_ts", now).apply();
        show("rv", "csj", "csjRewardVideo", option("CLOSE", 0, "DIRECT_VIEW"));
        assertEquals(2, manager.getCaseCount("DIRECT_VIEW"));
        // 24 hours before now always lies on an earlier calendar day, so DIRECT_VIEW restarts at 1
        // instead of reaching 3.
        manager.prefs.preferences.edit().putLong("k_last_reward_ts", now - 24 * TimeConstants.hourMillis).apply();
        show("rv", "csj", "csjRewardVideo", option("CLOSE", 0, "DIRECT_VIEW"));
        assertEquals(1, manager.getCaseCount("DIRECT_VIEW"));
    }
}
