/*
 * Wraps a TarsInputStream over one byte array and forwards every typed read to it unchanged. This
 * gives JceStruct.readFrom a single type to read from, with the value and required flag passed
 * straight through.
 */
package com.lorsalin.coin.sdk;

import com.qq.tars.protocol.tars.TarsInputStream;

/**
 * Reads the JCE wire format through tars-core's TarsInputStream, which is final. Each read
 * returns the value under the tag, or the given default when it is absent and not required; a
 * required tag that is absent throws.
 */
public class JceInputStream {

    /**
     * Built once per byte array; every read below goes through this one stream.
     */
    private final TarsInputStream in;

    public JceInputStream(byte[] bytes) {
        in = new TarsInputStream(bytes);
    }

    public byte read(byte value, int tag, boolean required) {
        return in.read(value, tag, required);
    }

    public short read(short value, int tag, boolean required) {
        return in.read(value, tag, required);
    }

    public int read(int value, int tag, boolean required) {
        return in.read(value, tag, required);
    }

    /**
     * Reads a value of the template's kind, such as a map whose entry gives the key and value types.
     */
    public Object read(Object template, int tag, boolean required) {
        return in.read(template, tag, required);
    }

    public String readString(int tag, boolean required) {
        return in.readString(tag, required);
    }

    public byte[] readBytes(int tag, boolean required) {
        // The null array only serves as a template: the cast makes Java pick the byte-array read
        // over the Object overload, and the library then returns the bytes stored under the tag.
        return in.read((byte[]) null, tag, required);
    }
}
