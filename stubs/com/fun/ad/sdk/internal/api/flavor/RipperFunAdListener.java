// Stand-in for the ad SDK's show listener (not the real ad SDK): the callbacks this SDK overrides.
package com.fun.ad.sdk.internal.api.flavor;

import com.fun.ad.sdk.internal.api.ripper.RippedAd;

public abstract class RipperFunAdListener {

    public void onAdShowWithRipper(String sid, String orderId, String adSource, boolean isHighPrice, double price, RippedAd ripperAd) {
    }

    public void onAdShow(String sid, String sponsor, String pid, String dpid, String reqId, double ecpm, boolean is_timely, String dp2id, int traffic, String adt) {
    }

    public void onRewardedVideo(String sid, boolean vv, String type, int popReason, String pid, String dpid, String reqId, String platformTxId, double ecpm, boolean offline, String rewardLevel, int traffic, String adt) {
    }

    public void onAdClicked(String sid, String sponsor, String pid, String dpid, String reqId, RippedAd ripperAd, int traffic, String adt) {
    }

    public void onAdClose(String sid, String type, String pid, String dpid, double ecpm, boolean vv, String rewardLevel, int traffic, String adt) {
    }

    public void onVideoComplete(String sid, String type, String pid, String dpid, String adt) {
    }

    public void onVideoSkip(String sid, String type, String pid, String dpid, String adt) {
    }

    public void onAdError(String sid, String dpid, String pid, String reqId, String errMsg) {
    }
}
