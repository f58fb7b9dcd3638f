/*
 * Sets the default time zone to Asia/Tehran before each test and puts the earlier one back
 * afterwards. Each test checks the strings JalaliCalendar builds from epoch seconds against known
 * Solar Hijri dates.
 */
package ir.veldelor.driver.utility;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JalaliCalendarTest {

    private TimeZone defaultZone;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        // The expected strings depend on this zone; for example, 12:00 UTC plus Tehran's 3:30
        // offset gives the 15:30 checked below.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void nowruz1403IsWednesdayTwentiethOfMarch2024() {
        long seconds = 1710936000L; // 2024-03-20 12:00 UTC

        assertEquals("چهارشنبه 1403/01/01", JalaliCalendar.getDateDay(seconds));
        assertEquals("15:30", JalaliCalendar.getTime(seconds));
    }

    @Test
    public void leapYearEndsOnEsfandThirtiethBeforeNextNowruz() {
        // 1403 is a leap year, so Esfand has 30 days and the day before 1404/01/01 is 1403/12/30
        // rather than 12/29.
        assertEquals("پنجشنبه 1403/12/30", JalaliCalendar.getDateDay(1742472000L)); // 2025-03-20 12:00 UTC
        assertEquals("جمعه 1404/01/01", JalaliCalendar.getDateDay(1742558400L)); // 2025-03-21 12:00 UTC
    }
}
