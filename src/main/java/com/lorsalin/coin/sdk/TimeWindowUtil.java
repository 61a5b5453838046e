/*
 * Compares two epoch-millisecond times by calendar date in the device's default time zone.
 */
package com.lorsalin.coin.sdk;

import java.util.Calendar;

public class TimeWindowUtil {

    /**
     * True when both times fall on the same calendar day of the device's time zone.
     */
    public static boolean isInSameWindow(long first, long second) {
        // The year must match too, since day 1 of two different years has the same DAY_OF_YEAR.
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(first);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(second);
        return one.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
