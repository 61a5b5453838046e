/*
 * Holds one sampled point of a touch track: its action, position, pressure and size, all as floats
 * and stored as given.
 */
package com.lorsalin.coin.sdk;

public class TrackPoint {
    public float action;
    public float x;
    public float y;
    public float pressure;
    public float size;

    public TrackPoint(float action, float x, float y, float pressure, float size) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.size = size;
    }
}
