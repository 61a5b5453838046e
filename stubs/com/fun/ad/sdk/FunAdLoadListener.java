// Stand-in for the ad SDK's load listener (not the real ad SDK).
package com.fun.ad.sdk;

public interface FunAdLoadListener {

    void onAdLoaded(String sid);

    void onError(String sid);
}
