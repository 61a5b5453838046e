/*
 * Runs the login once WaitForTdIdTask opens the shared latch; tdIdMissing is decided at that
 * moment, not when the task was made.
 */
package com.lorsalin.coin.sdk;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Logs in once the latch opens, with whatever td id there is by then.
 */
public class WxLoginTask implements Runnable {

    public final CountDownLatch latch;
    public final String code;
    public final LoginResultHolder holder;

    public WxLoginTask(CountDownLatch latch, String code, LoginResultHolder holder) {
        this.latch = latch;
        this.code = code;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // On an interrupt the flag is restored and the login goes ahead at once, without
            // waiting for the latch.
            Thread.currentThread().interrupt();
        }
        // Example: if tdId is still null after the 5 s wait, the body carries tdIdMissing true and
        // no tdId key.
        WxLoginRequester.request(code, TextUtils.isEmpty(TdConfig.tdId), holder);
    }
}
