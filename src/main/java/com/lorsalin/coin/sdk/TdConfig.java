/*
 * volatile, so the login threads that poll and read tdId see a write made on another thread.
 */
package com.lorsalin.coin.sdk;

/**
 * The device fingerprint's id, set by the app's fingerprint SDK once it has one.
 */
public class TdConfig {
    public static volatile String tdId;
}
