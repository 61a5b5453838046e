/*
 * Gives the binder descriptor one shared constant. decode returns its argument unchanged, so every
 * caller that passes a value through it gets back that same value.
 */
package com.lorsalin.coin.sdk;

/**
 * The code keeps some strings hidden from a reader. They are not restored here: each constant is
 * an opaque token, and {@link #decode} hands it back as it is, so both sides of a binder call,
 * which both read RemoteService.Stub.DESCRIPTOR, agree on it.
 */
public class StringConstants {

    public static final String REMOTE_SERVICE_DESCRIPTOR = "remote-service-token-1";

    public static String decode(String value) {
        return value;
    }
}
