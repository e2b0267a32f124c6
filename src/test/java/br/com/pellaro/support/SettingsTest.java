/*
 * Checks how Settings turns saved AM/PM times into 24-hour request times, and that malformed BOOT
 * replies are refused.
 */
package br.com.pellaro.support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Settings settings = Settings.getInstance();

    @Test
    public void aPmOrMidnightTimeIsSentIn24HoursUnlessTheHotelUsesThe24HourClock() {
        settings.saveTimeGuest("06:30");
        assertEquals("06:30", settings.getTimeGuestForRequest());
        settings.saveTimeGuestAmPm("PM");
        // PM adds 12 hours: 06:30 PM becomes 18:30.
        assertEquals("18:30", settings.getTimeGuestForRequest());

        settings.saveTimeGroup("12:15");
        settings.saveTimeGroupAmPm("PM");
        assertEquals("12:15", settings.getTimeGroupForRequest());
        settings.saveTimeGroupAmPm("AM");
        // 12 o'clock is the exception: 12:15 PM stays 12:15, and 12:15 AM becomes 00:15.
        assertEquals("00:15", settings.getTimeGroupForRequest());

        // Flag 1 in the third BOOT field turns on the 24-hour clock; after that the AM/PM marks
        // are ignored and times go out as typed.
        settings.saveBoot("DESPERTADOR|BOOT|2||1|Inn|");
        assertEquals("06:30", settings.getTimeGuestForRequest());
        assertEquals("12:15", settings.getTimeGroupForRequest());
    }

    @Test
    public void aShortOrNonNumericBootMessageIsRefused() {
        assertFalse(settings.saveBoot("DESPERTADOR|BOOT|1|pw|1|"));
        assertFalse(settings.saveBoot("DESPERTADOR|BOOT|x|pw|1|Inn|"));
        assertEquals("Example Inn", settings.getHotelName());
    }
}
