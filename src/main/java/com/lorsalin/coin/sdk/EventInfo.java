/*
 * Holds one touch event's type and time with the TrackPoint list it produced; the constructor
 * keeps the given list itself, not a copy.
 */
package com.lorsalin.coin.sdk;

import java.util.List;

/**
 * One touch event and the track of points it made.
 */
public class EventInfo {
    public int eventType;
    public long eventTime;
    public List<TrackPoint> points;

    public EventInfo(int eventType, long eventTime, List<TrackPoint> points) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.points = points;
    }
}
