/*
 * Serializes one touch-tracking record to compact text: the escaped device id and type, then, if a
 * track exists, its event type, time and each point's action, x, y, pressure and size. The
 * separators "_", ":", "," and ";" structure the output, so those characters and "&" are
 * percent-escaped in the id.
 */
package com.lorsalin.coin.sdk;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;

public class TrackingRecord {
    public String deviceId;
    public int type;
    public EventInfo track;

    public TrackingRecord(String deviceId, int type, EventInfo track) {
        this.deviceId = deviceId;
        this.type = type;
        this.track = track;
    }

    public static String trimZeros(String value) {
        // Only strings with a dot after position 0 are trimmed, first trailing zeros and then a
        // bare dot: "1.50000" becomes "1.5" and "2.00000" becomes "2".
        return value.indexOf(".") > 0 ? value.replaceAll("0+?$", "").replaceAll("[.]$", "") : value;
    }

    public static String replace(String target, String replacement, String text) {
        // Null or empty text is returned unchanged.
        return !TextUtils.isEmpty(text) ? text.replace(target, replacement) : text;
    }

    public String serialize() {
        StringBuilder builder = new StringBuilder();

        String id = deviceId == null ? "" : deviceId;
        //先替换":"和";"再替换"_"最后替换","和"&"
        id = replace(";", "%3B", id);
        id = replace(":", "%3A", id);
        id = replace("_", "%5F", id);
        id = replace(",", "%2C", id);
        id = replace("&", "%26", id);

        builder.append(id);
        builder.append("_");
        builder.append(type);
        builder.append("_");

        // Without a track the result ends at the separator, e.g. "id_3_".
        if (track == null) {
            return builder.toString();
        }

        builder.append(track.eventType);
        builder.append(":");
        builder.append(track.eventTime);
        builder.append(":");
        Iterator<TrackPoint> iterator = track.points.iterator();

        while (iterator.hasNext()) {
            TrackPoint point = iterator.next();
            builder.append(point.action);
            builder.append(",");
            // Locale.US forces a dot decimal separator so trimZeros works; 0.25 formats as
            // "0.25000" and is written "0.25".
            builder.append(trimZeros(String.format(Locale.US, "%.5f", point.x)));
            builder.append(",");
            builder.append(trimZeros(String.format(Locale.US, "%.5f", point.y)));
            builder.append(",");
            builder.append(trimZeros(String.format(Locale.US, "%.5f", point.pressure)));
            builder.append(",");
            builder.append(trimZeros(String.format(Locale.US, "%.5f", point.size)));
            // Points are joined by ";" with none after the last; an empty point list leaves the
            // string ending in ":".
            if (iterator.hasNext()) {
                builder.append(";");
            }
        }

        return builder.toString();
    }
}
