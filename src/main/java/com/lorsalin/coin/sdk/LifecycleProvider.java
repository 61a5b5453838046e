/*
 * Holds a single reset that does nothing, so calling it at any time has no effect.
 */
package com.lorsalin.coin.sdk;

/**
 * The hook that RewardAdListener calls after an interstitial's double click. This SDK keeps no
 * lifecycle state of its own, so there is nothing to clear.
 */
public class LifecycleProvider {

    public static void reset() {
    }
}
