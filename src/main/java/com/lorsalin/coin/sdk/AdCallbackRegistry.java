/*
 * Turns the ad SDK's show callbacks into RewardListener calls and into the reward request of one
 * show. Every callback looks up the CallbackEntry registered under the ad's pid and returns
 * quietly when there is none. onAdShow fills the entry's RewardParam and stamps the show start.
 * onVideoComplete and onVideoSkip set the flags that decide the reward. onAdClose or onAdError
 * then remove the entry, so each pid gets at most one close outcome.
 */
package com.lorsalin.coin.sdk;

import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.fun.ad.sdk.internal.api.ripper.RippedAd;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.net.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * The show listener of {@link RewardManager#getRewardMulti}: routes each callback by pid to the
 * entry registered for it. A reward video earns when it played to the end, other types when they
 * were not skipped; the reward is asked for at close.
 */
public class AdCallbackRegistry extends RipperFunAdListener {

    /**
     * One shared listener serves every show, and entries are keyed by pid alone, so a later
     * registration under the same pid replaces the earlier one.
     */
    public static final AdCallbackRegistry instance = new AdCallbackRegistry();

    public final Map<String, CallbackEntry> callbacks = new HashMap<>();

    /**
     * The per-show state. The listener, option and param come from the registrant. showStartTime,
     * skipped and videoCompleted are written by the callbacks below and read once at close.
     */
    public static class CallbackEntry {
        public RewardListener listener;
        public RewardManager.RewardOption rewardOption;
        public RewardParam rewardParam;
        public boolean skipped;
        public long showStartTime;
        public boolean videoCompleted;
        public int rewardVideoActionTime;
    }

    /**
     * Builds the AdInfo handed to the listener, with the price recorded for this sid and pid.
     * onAdClose removes that price only after it has built its own AdInfo.
     */
    private static RewardManager.AdInfo adInfo(String sid, String pid, String tid, String sspType, String adt) {
        return new RewardManager.AdInfo(sid, pid, tid, sspType, adt, RewardManager.get().getPriceBySidPid(sid, pid));
    }

    @Override
    public void onAdShow(String sid, String sponsor, String pid, String dpid, String reqId, double ecpm, boolean is_timely, String dp2id, int traffic, String adt) {
        CallbackEntry entry = callbacks.get(pid);
        if (entry == null) {
            return;
        }
        // Kept so onAdClose can compute the shown time. It stays 0 if no show callback arrived for
        // this entry.
        entry.showStartTime = System.currentTimeMillis();
        RewardParam param = entry.rewardParam;
        param.extra = entry.rewardOption.extra;
        param.adAppId = FunAdSdk.getPlatformId(sponsor);
        param.adPid = pid;
        param.tid = dpid;
        param.reqId = reqId;
        param.adt = adt;
        // op and subAdPid are written only for timely bids; otherwise they keep whatever the param
        // already held.
        if (is_timely) {
            param.op = ecpm;
            param.subAdPid = dp2id;
        }
        param.subBid = traffic;
        entry.listener.onAdShow(adInfo(sid, pid, dpid, sponsor, adt));
    }

    @Override
    public void onRewardedVideo(String sid, boolean vv, String type, int popReason, String pid, String dpid, String reqId, String platformTxId, double ecpm, boolean offline, String rewardLevel, int traffic, String adt) {
        CallbackEntry entry = callbacks.get(pid);
        if (entry != null) {
            // Only passed on to the listener: the reward decision at close rests on videoCompleted
            // and skipped, not on this call.
            entry.listener.onAdRewarded(adInfo(sid, pid, dpid, type, adt));
        }
    }

    @Override
    public void onAdClicked(String sid, String sponsor, String pid, String dpid, String reqId, RippedAd ripperAd, int traffic, String adt) {
        CallbackEntry entry = callbacks.get(pid);
        if (entry != null) {
            entry.listener.onAdClick(adInfo(sid, pid, dpid, sponsor, adt));
        }
    }

    @Override
    public void onVideoComplete(String sid, String type, String pid, String dpid, String adt) {
        CallbackEntry entry = callbacks.get(pid);
        if (entry != null) {
            // Read at close: for a reward video this flag alone grants the reward.
            entry.videoCompleted = true;
            entry.listener.onAdVideoComplete(adInfo(sid, pid, dpid, type, adt));
        }
    }

    @Override
    public void onVideoSkip(String sid, String type, String pid, String dpid, String adt) {
        CallbackEntry entry = callbacks.get(pid);
        if (entry != null) {
            // Read at close: for every ad type other than reward video, this flag alone refuses
            // the reward.
            entry.skipped = true;
            entry.listener.onAdVideoSkip(adInfo(sid, pid, dpid, type, adt));
        }
    }

    @Override
    public void onAdClose(String sid, String type, String pid, String dpid, double ecpm, boolean vv, String rewardLevel, int traffic, String adt) {
        // remove rather than get, so the entry is consumed here and a repeated close for the same
        // pid finds nothing and returns.
        CallbackEntry entry = callbacks.remove(pid);
        if (entry == null) {
            return;
        }
        RewardParam param = entry.rewardParam;
        param.vsTs = entry.showStartTime;
        param.vfTs = System.currentTimeMillis();
        // Example: shown at 1000 ms and closed at 31000 ms gives vdur 30000.
        param.vdur = param.vfTs - param.vsTs;
        param.rewardHappenType = RewardManager.REQUEST_SCENE_CLOSE;
        boolean canGetReward;
        RewardManager.Reason reason;
        // Example: a reward video closed without onVideoComplete gets NOT_REWARDED_VIDEO even if
        // it was never skipped, while an interstitial closed without a skip earns.
        if (RewardManager.isRewardVideoAd(adt)) {
            canGetReward = entry.videoCompleted;
            reason = canGetReward ? null : RewardManager.Reason.NOT_REWARDED_VIDEO;
        } else {
            canGetReward = !entry.skipped;
            reason = canGetReward ? null : RewardManager.Reason.SKIP_AD;
        }
        param.cvValid = canGetReward;
        // "0" marks a valid view; otherwise the reason's code is sent as text. reason is non-null
        // on that branch, since it is null only when canGetReward holds.
        param.cvCode = canGetReward ? "0" : "" + reason.code;
        RewardManager.AdInfo info = adInfo(sid, pid, dpid, type, adt);
        // The listener hears the close and its verdict before the reward request starts or the
        // error is sent.
        entry.listener.onAdClose(info, canGetReward, reason);
        if (canGetReward) {
            RewardManager.get().fetchReward(param, info, entry.listener);
        } else {
            Message msg = new Message();
            msg.code = reason.code;
            msg.messageInfo = reason.msg;
            entry.listener.onRewardError(msg, info);
        }
        // Dropped after the close, so this sid and pid's price does not linger for a later show.
        RewardManager.get().removePriceBySidPid(sid, pid);
    }

    @Override
    public void onAdError(String sid, String dpid, String pid, String reqId, String errMsg) {
        // A show error also consumes the entry, so a later close for this pid is ignored.
        CallbackEntry entry = callbacks.remove(pid);
        if (entry != null) {
            entry.listener.onAdError("show error");
        }
    }
}
