/*
 * Holds an int equality helper that compares with plain ==.
 */
package com.lorsalin.coin.sdk;

public class JceUtil {

    public static boolean equals(int first, int second) {
        return first == second;
    }
}
