// Stand-in for the ad SDK's entry point (not the real ad SDK): no ad network is reached; ads
// are what the caller offers to getAdFactory().
package com.fun.ad.sdk;

public class FunAdSdk {

    private static FunAdFactory factory = new FunAdFactory();
    /** The user that the ad networks' reward callbacks would name. */
    private static String rcUserId;

    /** Starts over with a factory that has no ads. */
    public static void init() {
        factory = new FunAdFactory();
        rcUserId = null;
    }

    public static FunAdFactory getAdFactory() {
        return factory;
    }

    public static void setRcUserId(String userId) {
        rcUserId = userId;
    }

    /** The app id that the ad network gave this app: here, one made from the network's name. */
    public static String getPlatformId(String sponsor) {
        return sponsor + "-app";
    }
}
