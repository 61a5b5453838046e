/*
 * A subclass's writeTo and readFrom must use the same tag for each field, or the read falls back
 * to defaults.
 */
package com.lorsalin.coin.sdk;

/**
 * A struct of the JCE wire format: each field written and read under its own tag.
 */
public abstract class JceStruct implements Cloneable {

    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);
}
