/*
 * Holds shared time values: zero and one hour in milliseconds.
 */
package com.lorsalin.coin.sdk;

import java.util.concurrent.TimeUnit;

public class TimeConstants {

    public static final int ZERO = 0;

    public static long hourMillis;

    static {
        // One hour is 3,600,000 ms.
        hourMillis = TimeUnit.HOURS.toMillis(1L);
    }
}
