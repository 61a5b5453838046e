/*
 * Plain holder for one event: when it happened, its name, how long it lasted and a parameter map,
 * all public and unchecked.
 */
package com.lorsalin.coin.sdk;

import java.util.Map;

public class EventRecord {
    public long timestamp;
    public String eventName;
    public long duration;
    public Map<String, Object> params;

    public EventRecord(long time, String name, long duration, Map<String, Object> data) {
        this.timestamp = time;
        this.eventName = name;
        this.duration = duration;
        this.params = data;
    }
}
