/*
 * Follows a single ad showing through the ad SDK's callbacks and decides whether it earns a
 * reward. Each callback fills the shared RewardParam and the state fields, then reports to the
 * RewardListener. The reward request goes through RewardManager.fetchReward at the point
 * rewardVideoAction selects for reward videos: a delay after show, the rewarded callback, or
 * close; other ad kinds decide at close. Close and error cancel pending work on the manager's
 * handler. Flags such as skipped and clickCount are never reset, so an instance carries the state
 * of one showing.
 */
package com.lorsalin.coin.sdk;

import android.util.Log;

import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.internal.api.flavor.RipperFunAdListener;
import com.fun.ad.sdk.internal.api.ripper.RippedAd;
import com.lorsalin.coin.sdk.entity.RewardParam;
import com.lorsalin.coin.sdk.net.Message;
import com.verify.antifraud.AntiFraud;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RewardAdListener extends RipperFunAdListener {
    public final RewardManager rewardManager;
    public final RewardManager.RewardOption rewardOption;

    /**
     * Request body built up across callbacks and passed to every fetchReward call; later callbacks
     * overwrite the values earlier ones set.
     */
    public final RewardParam rewardParam = new RewardParam();
    public final RewardListener rewardListener;
    /**
     * Set in onAdShow; while it is still 0, vsTs is 0 and vdur becomes the absolute current time.
     */
    public long showStartTime = 0;
    /**
     * Whether the reward conditions are met; set by the SHOW timer, by onRewardedVideo for reward
     * videos, or by the close rules.
     */
    public boolean canGetReward = false;
    /**
     * Reason handed to onAdClose when there is no reward; null when canGetReward is true.
     */
    public RewardManager.Reason noRewardReason = null;

    /**
     * Set by onVideoSkip; at close it blocks the reward for interstitials that use the skip rule.
     */
    public boolean skipped = false;
    /**
     * Set by onVideoComplete; required at close for ksInterstitialExpress.
     */
    public boolean videoCompleted = false;
    /**
     * Set on the second or later click of the two full-screen interstitial types; at close it
     * grants the reward with type DOUBLE_CLICK.
     */
    public boolean doubleClicked = false;
    public int clickCount = 0;

    public RewardAdListener(RewardManager rewardManager, RewardManager.RewardOption option, final RewardListener listener) {
        this.rewardManager = rewardManager;
        this.rewardOption = option;
        this.rewardListener = listener;
    }

    @Override
    public void onAdShowWithRipper(String sid, String orderId, String adSource, boolean isHighPrice, double price, RippedAd ripperAd) {
        // With ripped details present they go into extra under short keys, and the caller's extra
        // is merged on top, so a caller key such as "adn" replaces the ripped value.
        if (ripperAd != null) {
            Map<String, Object> rippedData = new HashMap<>();
            rippedData.put("adn", ripperAd.appName);
            rippedData.put("adp", ripperAd.appPkg);
            rippedData.put("adc", ripperAd.corporation);
            rippedData.put("adt", ripperAd.title);
            rippedData.put("adu", ripperAd.clickUrl);
            rippedData.put("addl", ripperAd.deepLinkUrl);
            rippedData.put("ads", adSource);
            // 合并上层 extra 里面的数据
            if (rewardOption.extra != null) {
                rippedData.putAll(rewardOption.extra);
            }
            rewardParam.extra = rippedData;
        } else {
            // Without ripped details the caller's map is used as is, which may be null.
            rewardParam.extra = rewardOption.extra;
        }
    }

    @Override // 展示回调
    public void onAdShow(String sid, String sponsor, String pid, String dpid, String reqId, double ecpm, boolean is_timely, String dp2id, int traffic, String adt) {
        // The listener hears of the show first; the anti-fraud ping and user id refresh run before
        // timing starts.
        rewardListener.onAdShow(new RewardManager.AdInfo(sid, pid, dpid, sponsor, adt, rewardManager.getPriceBySidPid(sid, pid)));

        // 访问广告反作弊
        AntiFraud.get_instance().pingTest(LuckyCoinSdk.getInstance().getConfig().token, sponsor, pid, dpid);
        // 重新设置 RcUserId
        FunAdSdk.setRcUserId("" + LuckyCoinSdk.getInstance().getUserId());

        // 记录展示开始时间
        showStartTime = System.currentTimeMillis();

        rewardParam.adAppId = FunAdSdk.getPlatformId(sponsor);
        rewardParam.adPid = pid;
        rewardParam.tid = dpid;
        rewardParam.reqId = reqId;
        rewardParam.adt = adt;

        // ecpm and dp2id are recorded only for timely shows, so otherwise op and subAdPid keep
        // their earlier values; subBid is always set.
        if (is_timely) {
            rewardParam.op = ecpm;
            rewardParam.subAdPid = dp2id;
        }
        rewardParam.subBid = traffic;
        // 统计各 case 类型的展示次数
        if (rewardOption.caseType != null) {
            // 当前时间
            final long currentTime = LuckyCoinSdk.getInstance().getRecentlyServerTime();
            // 上次领奖的时间
            final long lastRewardTime = rewardManager.prefs.preferences.getLong("k_last_reward_ts", 0L);
            // If the last reward fell in a different window than the current server time, the
            // direct-view counter restarts at 0 before this show is counted.
            if (!TimeWindowUtil.isInSameWindow(lastRewardTime, currentTime)) {
                RewardManager.setCaseCount(rewardManager, "DIRECT_VIEW", 0);
            }
            // COMMON and DIRECT_VIEW shows increment their own counter and reset CONTINUE_VIEW;
            // CONTINUE_VIEW increments itself and resets COMMON. For example COMMON 2 and
            // CONTINUE_VIEW 3, then a COMMON show, gives 3 and 0. Other types change no counter.
            switch (rewardOption.caseType) {
                case "COMMON":
                    RewardManager.setCaseCount(rewardManager, "COMMON", rewardManager.getCaseCount("COMMON") + 1);
                    RewardManager.setCaseCount(rewardManager, "CONTINUE_VIEW", 0);
                    break;
                case "DIRECT_VIEW":
                    RewardManager.setCaseCount(rewardManager, "DIRECT_VIEW", rewardManager.getCaseCount("DIRECT_VIEW") + 1);
                    RewardManager.setCaseCount(rewardManager, "CONTINUE_VIEW", 0);
                    break;
                case "CONTINUE_VIEW":
                    RewardManager.setCaseCount(rewardManager, "CONTINUE_VIEW", rewardManager.getCaseCount("CONTINUE_VIEW") + 1);
                    RewardManager.setCaseCount(rewardManager, "COMMON", 0);
                    break;
                default:
                    break;
            }
            // Counters are copied after the update, so they include this show.
            rewardParam.caseType = rewardOption.caseType;
            rewardParam.continueViewContinueShowNum = rewardManager.getCaseCount("CONTINUE_VIEW");
            rewardParam.continueViewInterruptShowNum = rewardManager.getCaseCount("COMMON");
            rewardParam.directViewShowNum = rewardManager.getCaseCount("DIRECT_VIEW");
        }

        // ============== show 时检查领奖规则 ===================================================
        if (RewardManager.isRewardVideoAd(adt)
                && "SHOW".equals(rewardOption.rewardVideoAction)
                && rewardOption.rewardVideoActionTime > 0) {
            // Clears every pending callback on the shared handler so only this SHOW timer stays
            // live.
            rewardManager.handler.removeCallbacksAndMessages(null);
            rewardManager.handler.postDelayed(
                    () -> {
                        if (LuckyCoinSdk.getInstance().isLogEnable()) {
                            Log.e("JsonRequest", "RewardManager getReward show " + rewardOption.rewardVideoActionTime + "s, start request");
                        }
                        canGetReward = true;

                        // Reported duration is the configured seconds plus 10 to 209 ms: 15 s
                        // gives 15010 to 15209, and vfTs is vsTs plus that amount.
                        long rewardDelay = rewardOption.rewardVideoActionTime * 1000L + 10 + new Random().nextInt(200);
                        rewardParam.vsTs = showStartTime;
                        rewardParam.vfTs = rewardParam.vsTs + rewardDelay;
                        rewardParam.vdur = rewardDelay;

                        rewardParam.cvValid = true;
                        rewardParam.cvCode = "0";
                        rewardParam.rewardHappenType = "SHOW";
                        rewardManager.fetchReward(rewardParam, new RewardManager.AdInfo(sid, pid, dpid, sponsor, adt, rewardManager.getPriceBySidPid(sid, pid)), rewardListener);
                    }, rewardOption.rewardVideoActionTime * 1000L
            );
        }
    }

    // 激励视频奖励回调
    @Override
    public void onRewardedVideo(String sid, boolean vv, String type, int popReason, String pid, String dpid, String reqId, String platformTxId, double ecpm, boolean offline, String rewardLevel, int traffic, String adt) {
        // The listener is notified before RewardParam is updated.
        rewardListener.onAdRewarded(new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)));

        rewardParam.reqId = reqId;
        // For the gdt type the request id and platform transaction id are also kept as the ylh
        // ids.
        if ("gdt".equals(type)) {
            rewardParam.ylhTraceId = reqId;
            rewardParam.ylhTransId = platformTxId;
        }
        // The SDK's verify flag and pop reason become cvValid and cvCode, e.g. popReason 3 is
        // stored as "3".
        rewardParam.cvValid = vv;
        rewardParam.cvCode = "" + popReason;
        // 激励视频回调时 canGetReward 置为 true
        if (RewardManager.isRewardVideoAd(adt)) {
            // For reward videos this callback alone meets the condition, clearing any earlier
            // reason; the CLOSE action checks it later.
            canGetReward = true;
            noRewardReason = null;
        }

        // ============== onRewardedVideo 时检查领奖规则 ===================================================
        if ("REWARD".equals(rewardOption.rewardVideoAction)) {
            // The REWARD action fetches right away, timing from show start to now.
            final long rewardTime = System.currentTimeMillis();
            rewardParam.vsTs = showStartTime;
            rewardParam.vfTs = rewardTime;
            rewardParam.vdur = rewardTime - rewardParam.vsTs;
            rewardParam.rewardHappenType = "REWARD";
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e("JsonRequest", "RewardManager getReward " + adt + " rewarded" + " , start request");
            }
            rewardManager.fetchReward(rewardParam, new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)), rewardListener);
        }
    }

    // 广告被点击回调
    @Override
    public void onAdClicked(String sid, String sponsor, String pid, String dpid, String reqId, RippedAd ripperAd, int traffic, String adt) {
        // Counted before the check, so the second click is the first that can set doubleClicked.
        clickCount++;
        rewardListener.onAdClick(new RewardManager.AdInfo(sid, pid, dpid, sponsor, adt, rewardManager.getPriceBySidPid(sid, pid)));
        if (clickCount > 1 &&
                ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt))) {
            doubleClicked = true;
            LifecycleProvider.reset();
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e("JsonRequest", "RewardManager getReward " + adt + " click double , wait close");
            }
        }
    }

    // 广告关闭回调
    @Override
    public void onAdClose(String sid, String type, String pid, String dpid, double ecpm, boolean vv, String rewardLevel, int traffic, String adt) {
        // Cancels a pending SHOW timer, so closing before rewardVideoActionTime elapses means the
        // SHOW fetch never runs.
        rewardManager.handler.removeCallbacksAndMessages(null);

        // ============== onAdClose 时检查领奖规则 ===================================================
        final long closeTime = System.currentTimeMillis();
        // Timing is recomputed at close, overwriting values the SHOW or REWARD paths set;
        // rewardHappenType starts as CLOSE.
        rewardParam.vsTs = showStartTime;
        rewardParam.vfTs = closeTime;
        rewardParam.vdur = closeTime - rewardParam.vsTs;
        rewardParam.rewardHappenType = "CLOSE";

        // With ignoreInterstitialLimit every interstitial qualifies; otherwise the rule depends on
        // adt.
        if (RewardManager.isInterstitialAd(adt)) {
            if (!rewardOption.ignoreInterstitialLimit) {
                if ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt)) {
                    // 插全屏类型额外判断是否双击
                    if (doubleClicked) {
                        rewardParam.rewardHappenType = "DOUBLE_CLICK";
                        canGetReward = true;
                    } else {
                        rewardParam.rewardHappenType = "CLOSE";
                        canGetReward = !skipped;
                    }
                    noRewardReason = canGetReward ? null : RewardManager.Reason.SKIP_AD;
                } else if ("gdtUnifiedInterstitial".equals(adt) || "gdtFullscreenVideo".equals(adt)) {
                    // Shown at 1000 and closed at 5999 gives vdur 4999, no reward; closing at 6000
                    // gives 5000, which qualifies.
                    canGetReward = rewardParam.vdur >= 5000; // gdt 展示 5 秒以上才给奖励
                    noRewardReason = canGetReward ? null : RewardManager.Reason.NOT_ENOUGH_SHOW_GDT;
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e("JsonRequest", "RewardManager getReward " + adt + " need show atLeast 5s" + ", canGetReward=" + canGetReward);
                    }
                } else if ("ksInterstitialExpress".equals(adt)) {
                    canGetReward = videoCompleted; // 快手仅在视频播放完后给奖励
                    noRewardReason = canGetReward ? null : RewardManager.Reason.NOT_PLAY_COMPLETE_KS;
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e("JsonRequest", "RewardManager getReward " + adt + " need video play complete" + ", canGetReward=" + canGetReward);
                    }
                } else {
                    // Any other interstitial only requires that skip was not pressed.
                    canGetReward = !skipped;
                    noRewardReason = canGetReward ? null : RewardManager.Reason.SKIP_AD;
                }
            } else {
                if ("csjInterstitial2".equals(adt) || "gmInterstitialfull".equals(adt)) {
                    rewardParam.rewardHappenType = !doubleClicked ? "CLOSE" : "DOUBLE_CLICK";
                }
                canGetReward = true;
                noRewardReason = null;
            }
        } else if (RewardManager.isFullscreenAd(adt)) {
            // 满足领奖条件
            canGetReward = true;
            // Full-screen ads qualify at close with no conditions.
            noRewardReason = null;
        } else if (RewardManager.isRewardVideoAd(adt)) {
            // For reward videos canGetReward stays as earlier callbacks left it; only the reason
            // is chosen, and other actions leave the reason unchanged.
            if ("SHOW".equals(rewardOption.rewardVideoAction)) {
                noRewardReason = canGetReward ? null : RewardManager.Reason.NOT_ENOUGH_SHOW_REWARD;
            } else if ("CLOSE".equals(rewardOption.rewardVideoAction)) {
                // 未触发领奖
                noRewardReason = canGetReward ? null : RewardManager.Reason.NOT_REWARDED_VIDEO;
            }
        }

        // The listener gets the close decision before any fetch or error report.
        rewardListener.onAdClose(new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)), canGetReward, noRewardReason);
        // Close fetches for reward videos only under the CLOSE action; SHOW and REWARD send their
        // requests elsewhere.
        if (RewardManager.isRewardVideoAd(adt)) {
            // 只有关闭时执行
            if ("CLOSE".equals(rewardOption.rewardVideoAction)) {
                if (canGetReward) {
                    if (LuckyCoinSdk.getInstance().isLogEnable()) {
                        Log.e("JsonRequest", "RewardManager getReward " + adt + " close , start request");
                    }
                    rewardManager.fetchReward(rewardParam, new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)), rewardListener);
                } else {
                    // Failures go to onRewardError with code -1 and "not rewarded"; this log is
                    // written even when logging is off.
                    Log.e("JsonRequest", adt + " 不满足领奖条件");
                    Message msg = new Message();
                    msg.code = -1;
                    msg.messageInfo = "not rewarded";
                    rewardListener.onRewardError(msg, new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)));
                }
            }
        } else {
            // Every other ad kind fetches at close when it qualifies, with cvValid and cvCode set
            // to a valid view first.
            if (canGetReward) {
                rewardParam.cvValid = true;
                rewardParam.cvCode = "0";
                // 关闭时领取奖励
                if (LuckyCoinSdk.getInstance().isLogEnable()) {
                    Log.e("JsonRequest", "RewardManager getReward " + adt + " close , start request");
                }
                rewardManager.fetchReward(rewardParam, new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)), rewardListener);
            } else {
                Log.e("JsonRequest", adt + " 不满足领奖条件");
                Message msg = new Message();
                msg.code = -1;
                msg.messageInfo = "not rewarded";
                rewardListener.onRewardError(msg, new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)));
            }
        }

        // 页面关闭后需要移除可能存在的广告收益信息
        rewardManager.removePriceBySidPid(sid, pid);
    }

    @Override
    public void onVideoComplete(String sid, String type, String pid, String dpid, String adt) {
        // Read at close by the ksInterstitialExpress rule.
        videoCompleted = true;
        rewardListener.onAdVideoComplete(new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)));
    }

    @Override
    public void onVideoSkip(String sid, String type, String pid, String dpid, String adt) {
        if (LuckyCoinSdk.getInstance().isLogEnable()) {
            Log.e("JsonRequest", "RewardManager getReward " + adt + " 点击了跳过");
        }
        // Read at close by the interstitial rules; reward videos ignore it.
        skipped = true;
        rewardListener.onAdVideoSkip(new RewardManager.AdInfo(sid, pid, dpid, type, adt, rewardManager.getPriceBySidPid(sid, pid)));
    }

    // 广告错误回调
    @Override
    public void onAdError(String sid, String dpid, String pid, String reqId, String errMsg) {
        // An error also cancels a pending SHOW timer, so no reward is fetched for the failed ad.
        rewardManager.handler.removeCallbacksAndMessages(null);

        rewardListener.onAdError("show error");
    }
}
