// Stand-in for the ad SDK's description of a shown ad (not the real ad SDK).
package com.fun.ad.sdk.internal.api.ripper;

public class RippedAd {
    public String appName;
    public String appPkg;
    public String corporation;
    public String title;
    public String clickUrl;
    public String deepLinkUrl;
}
