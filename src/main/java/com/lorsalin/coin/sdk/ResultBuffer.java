/*
 * Pairs a result code with payload bytes; withCode builds a code-only result sharing one empty
 * array.
 */
package com.lorsalin.coin.sdk;

public class ResultBuffer {
    public int code;
    public byte[] data;

    public static final byte[] EMPTY_BYTES = new byte[0];

    public ResultBuffer(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public static ResultBuffer withCode(int code) {
        return new ResultBuffer(code, EMPTY_BYTES);
    }
}
