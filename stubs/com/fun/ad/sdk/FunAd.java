// Stand-in only (not the real ad SDK): one ad that the caller offers for a sid.
package com.fun.ad.sdk;

public class FunAd {
    public final String pid;
    /** The ad network, such as "csj", "gdt" or "ks". */
    public final String sponsor;
    /** The ad's type, such as "csjRewardVideo" or "gdtUnifiedInterstitial". */
    public final String adType;
    public final double price;

    public FunAd(String pid, String sponsor, String adType, double price) {
        this.pid = pid;
        this.sponsor = sponsor;
        this.adType = adType;
        this.price = price;
    }
}
