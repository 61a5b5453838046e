package com.lorsalin.coin.sdk;

/**
 * Joins strings with no separator.
 */
public class LogBuilder {

    private final StringBuilder builder;

    private LogBuilder(String first) {
        builder = new StringBuilder(first);
    }

    public static LogBuilder start(String first) {
        return new LogBuilder(first);
    }

    public LogBuilder append(String value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
