/*
 * Declares what the app hears of one reward flow. First come limits and load errors before a show,
 * then the show's own events as AdCallbackRegistry passes them on. Next comes the close with its
 * verdict, followed by either the reward result or a reward error.
 */
package com.lorsalin.coin.sdk;

import com.lorsalin.coin.sdk.entity.Reward;
import com.lorsalin.coin.sdk.net.Message;

import java.util.Set;

/**
 * What the app hears of one {@link RewardManager#getReward} call.
 */
public interface RewardListener {

    /** The server refuses this user; nothing is shown. */
    void onLimit(String message);

    void onAdError(String message);

    void onAdLoadStart(String sid);

    void onAdShow(RewardManager.AdInfo adInfo);

    void onAdRewarded(RewardManager.AdInfo adInfo);

    void onAdClick(RewardManager.AdInfo adInfo);

    /**
     * reason is null exactly when canGetReward is true, as AdCallbackRegistry passes it.
     */
    void onAdClose(RewardManager.AdInfo adInfo, boolean canGetReward, RewardManager.Reason reason);

    void onRewardError(Message message, RewardManager.AdInfo adInfo);

    void onAdVideoComplete(RewardManager.AdInfo adInfo);

    void onAdVideoSkip(RewardManager.AdInfo adInfo);

    void onCaseEnable(boolean continueViewEnable, boolean directViewEnable);

    void onNextStopAdTypes(Set<String> adTypes);

    void onRewardResult(Reward reward, String body, RewardManager.AdInfo adInfo);
}
