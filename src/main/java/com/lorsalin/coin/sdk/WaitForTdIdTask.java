/*
 * Polls TdConfig.tdId every 50 ms until it is non-empty or 5 s have passed, then counts the latch
 * down so WxLoginTask can go on.
 */
package com.lorsalin.coin.sdk;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Waits up to 5 s for {@link TdConfig#tdId}, then lets the login go on.
 */
public class WaitForTdIdTask implements Runnable {

    public static final long MAX_WAIT_MILLIS = 5000;

    public final CountDownLatch latch;

    public WaitForTdIdTask(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        // The deadline is fixed at the start; a tdId that is already set skips the loop entirely.
        long end = System.currentTimeMillis() + MAX_WAIT_MILLIS;
        try {
            while (TextUtils.isEmpty(TdConfig.tdId) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // The latch opens on every exit, including an interrupt, so the waiting login is never
            // blocked for good.
            latch.countDown();
        }
    }
}
