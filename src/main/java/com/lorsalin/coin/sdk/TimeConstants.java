package com.lorsalin.coin.sdk;

import java.util.concurrent.TimeUnit;

public class TimeConstants {

    public static final int ZERO = 0;

    public static long hourMillis;

    static {
        TimeUnit unit = TimeUnit.HOURS;
        // One hour in milliseconds: 3,600,000.
        hourMillis = unit.toMillis(1L);
        unit.toMillis(4L);
    }
}
