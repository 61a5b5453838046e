/*
 * digits[n] is the lower-case hex digit of n for n from 0 to 15, as in digits[10] == 'a'.
 */
package com.lorsalin.coin.sdk;

public class HexCodec {

    public static final char[] digits = "0123456789abcdef".toCharArray();
}
