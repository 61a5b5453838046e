// Stand-in for the ad SDK's record of one cached ad (not the real ad SDK).
package com.fun.ad.sdk;

public class CacheStatistic {
    public final String pid;
    public final double basePrice;
    public final AdType adType;

    public CacheStatistic(String pid, double basePrice, String adType) {
        this.pid = pid;
        this.basePrice = basePrice;
        this.adType = new AdType(adType);
    }

    public static class AdType {
        private final String adType;

        AdType(String adType) {
            this.adType = adType;
        }

        public String getAdType() {
            return adType;
        }
    }
}
