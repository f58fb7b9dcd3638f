/*
 * Adds Persian date reading and setting to GregorianCalendar by converting between the two systems
 * through integer day counts. Reading converts the calendar's Gregorian year, month and day to a
 * Persian triple. Setting converts a Persian triple back and sets the Gregorian fields, so both
 * views share the same instant.
 */
package ir.veldelor.driver.widgets.persindatepicker.util;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A calendar that also reads and sets its date in the Persian (Jalali) calendar. Months are 1-12
 * here, as in the short date "yyyy/MM/dd".
 */
public class PersianCalendar extends GregorianCalendar {
    /**
     * Days before each Gregorian month in a common year; leap days enter the formula through gy2
     * instead.
     */
    private static final int[] GREGORIAN_DAYS_BEFORE = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public PersianCalendar() {
        super();
    }

    /** Moves the date to the given Persian day; the time of day stays. */
    public void setPersianDate(int year, int month, int day) {
        // Calendar months count from 0, hence the minus one. An impossible Persian day is not
        // rejected but converts to the following real date.
        int[] g = toGregorian(year, month, day);
        set(g[0], g[1] - 1, g[2]);
    }

    public int getPersianYear() {
        return toPersian()[0];
    }

    public int getPersianMonth() {
        return toPersian()[1];
    }

    public int getPersianDay() {
        return toPersian()[2];
    }

    public String getPersianShortDate() {
        int[] p = toPersian();
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", p[0], p[1], p[2]);
    }

    private int[] toPersian() {
        int gy = get(YEAR), gm = get(MONTH) + 1, gd = get(DAY_OF_MONTH);
        // Counting from the next year once past February makes a leap year's 29 February count
        // only for dates after it.
        int gy2 = gm > 2 ? gy + 1 : gy;
        // days since the Persian epoch, then whole 33-year cycles, 4-year groups and years
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + GREGORIAN_DAYS_BEFORE[gm - 1];
        long py = -1595 + 33 * (days / 12053);
        // 12053 is 33*365+8 days, and 1461 is 4*365+1.
        days %= 12053;
        py += 4 * (days / 1461);
        days %= 1461;
        // In a 4-year group the first year holds days 0 to 365, and each later year is counted
        // from day 1 in steps of 365.
        if (days > 365) {
            py += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months take 31 days each, 186 in all: day count 185 gives month 6, day 31,
        // and 186 gives month 7, day 1.
        int pm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int pd = 1 + (int) (days < 186 ? days % 31 : (days - 186) % 30);
        return new int[]{(int) py, pm, pd};
    }

    private static int[] toGregorian(int py, int pm, int pd) {
        long jy = py + 1595L;
        long days = -355668 + 365 * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + pd + (pm < 7 ? (pm - 1) * 31 : (pm - 7) * 30 + 186);
        // 146097 is the day count of 400 Gregorian years and 36524 that of a century without its
        // leap day; they are peeled off the same way as the cycles in toPersian.
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 12 && gd > monthDays[gm]) gd -= monthDays[gm++];
        return new int[]{(int) gy, gm + 1, gd};
    }
}
