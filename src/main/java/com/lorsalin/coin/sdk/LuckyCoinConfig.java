/*
 * Carries the app's settings. LuckyCoinSdk keeps this very object, so a field changed after init
 * shows in later requests.
 */
package com.lorsalin.coin.sdk;

/**
 * What the app hands to {@link LuckyCoinSdk#init}.
 */
public class LuckyCoinConfig {
    /** Sent with the anti-fraud ping and with each reward request. */
    public String token;
    /** The coin server's address, such as "https://coin.example.com"; requests go to it plus a path. */
    public String serverUrl;
    /** The app id that WeChat registered for this app. */
    public String wxAppId;
    /**
     * Turns on the request and ad logging that isLogEnable gates.
     */
    public boolean logEnable;
}
