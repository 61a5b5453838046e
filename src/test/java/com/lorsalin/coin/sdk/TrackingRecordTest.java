/*
 * Checks TrackingRecord.serialize. The id has '_', ':' and ';' percent-escaped, parts are joined
 * with '_', the track's points with ';' and each point's values with ','. The output must stay the
 * same under a German default locale.
 */
package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TrackingRecordTest {

    @Test
    public void aRecordSerializesItsEscapedIdAndTrack() {
        EventInfo track = new EventInfo(2, 1700000000000L, Arrays.asList(
                new TrackPoint(0, 12.5f, 300f, 0.75f, 0.1f),
                new TrackPoint(1, 13.25f, 301f, 1f, 0.125f)));
        TrackingRecord record = new TrackingRecord("a_b:c;d", 5, track);
        String expected = "a%5Fb%3Ac%3Bd_5_2:1700000000000:0.0,12.5,300,0.75,0.1;1.0,13.25,301,1,0.125";
        assertEquals(expected, record.serialize());
        Locale locale = Locale.getDefault();
        // Germany's locale writes a comma as the decimal separator, so an unchanged result shows
        // the numbers are not formatted with the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(expected, record.serialize());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRecordWithoutATrackEndsAfterItsType() {
        assertEquals("dev_3_", new TrackingRecord("dev", 3, null).serialize());
    }
}
