/*
 * A Robolectric test that starts Heartbeat_Result with a reading extra. It checks that the
 * reading, a 12-hour time, its AM/PM marker and a long date match what US-locale formats of the
 * present moment give. It first sets the default time zone so that the hour shown is 12, and it
 * reads the private months array of TimeAndDateSetter through MeasureTest.field.
 */
package com.selredor.beat.hb.scanner.prank;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatResultTest {

    @Test
    public void showsReadingTwelveHourTimeAmPmAndDate() {
        // A zone where it is now 0 or 12 o'clock, which the 12-hour clock shows as 12.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Shifting by (12 - h % 12) % 12 hours puts the local hour on 0 or 12. At 17 UTC, 17 % 12
        // is 5, so GMT+7 makes it 24, which is 0 and shows as 12 AM.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (12 - utcHour % 12) % 12));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Heartbeat_Result.class)
                .putExtra(Heartbeat_Result.EXTRA_READING, "072");
        Heartbeat_Result result = Robolectric.buildActivity(Heartbeat_Result.class, intent).setup().get();
        Date now = new Date();
        assertEquals("072", text(result, R.id.tv_result));
        assertEquals(format("hh:mm", now), text(result, R.id.tv_time));
        // At this hour a 24-hour clock would show 00 or 12, while hh shows 12, so the check tells
        // the 12-hour form apart in the morning case.
        assertTrue(text(result, R.id.tv_time).startsWith("12:"));
        assertEquals(format("a", now), text(result, R.id.tv_am));
        assertEquals(format("EEEE, d MMMM", now), text(result, R.id.tv_date));
        // getMonths returns 13 entries to allow for calendars with a thirteenth month, so copyOf
        // keeps only the first twelve.
        assertArrayEquals(Arrays.copyOf(new DateFormatSymbols(Locale.US).getMonths(), 12),
                (String[]) MeasureTest.field(new TimeAndDateSetter(null, null, null), "months"));
    }

    private static String text(Heartbeat_Result result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    /**
     * Locale.US keeps the month and day names English whatever the test machine's locale.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
