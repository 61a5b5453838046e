/*
 * Bridges one load to its show. When the ad SDK reports the sid loaded, it records the price and
 * checks the activity through RewardManager.checkContext. If the check passes, it shows the ad
 * with a RewardAdListener built from the same manager, option and listener. A load error reaches
 * the app as onAdError.
 */
package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.util.Log;

import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;

/**
 * Shows the sid that {@link RewardManager#getReward} had to load, once it is loaded.
 */
public class RewardLoadListener implements FunAdLoadListener {

    public final RewardManager rewardManager;
    public final RewardListener listener;
    public final Activity activity;
    public final String sid;
    public final float biddingWeight;
    public final RewardManager.RewardOption rewardOption;

    public RewardLoadListener(RewardManager rewardManager, RewardListener listener, Activity activity,
                              String sid, float biddingWeight, RewardManager.RewardOption rewardOption) {
        this.rewardManager = rewardManager;
        this.listener = listener;
        this.activity = activity;
        this.sid = sid;
        this.biddingWeight = biddingWeight;
        this.rewardOption = rewardOption;
    }

    @Override
    public void onAdLoaded(String sid) {
        // Records the loaded ad's price under sid + pid, as the show callbacks read it.
        rewardManager.getPrice(sid, biddingWeight);
        // The ad is shown only when checkContext returns true; otherwise this listener leaves the
        // loaded ad unshown.
        if (rewardManager.checkContext(activity, sid, listener)) {
            if (LuckyCoinSdk.getInstance().isLogEnable()) {
                Log.e(RewardManager.TAG, "RewardManager getReward loaded, start show, sid=" + sid);
            }
            FunAdSdk.getAdFactory().showAd(activity, null, sid,
                    new RewardAdListener(rewardManager, rewardOption, listener));
        }
    }

    @Override
    public void onError(String sid) {
        // The sid is not passed on; the app gets only the fixed text.
        listener.onAdError("load error");
    }
}
