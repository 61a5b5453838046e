package com.lorsalin.coin.sdk;

import com.qq.tars.protocol.tars.TarsOutputStream;

/**
 * Writes the JCE wire format, which tars-core serves under the name Tars.
 */
public class JceOutputStream extends TarsOutputStream {
}
