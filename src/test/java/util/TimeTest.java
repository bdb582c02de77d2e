/*
 * Checks APTime, which holds an instant as days from J2000 (2000-01-01 12:00, where getTime is 0),
 * and APDTime, which holds a span of time in days. Expected values are traced by hand. They cover
 * calendar fields to days and back, day of week, leap years, and VAX time, which counts tenths of
 * microseconds from 17 November 1858. They also cover splitting a span into days, hours, minutes
 * and seconds.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** APTime and APDTime. */
public class TimeTest {

    @Test
    public void calendarDateToJ2000DaysAndBack() {
        assertEquals(0.0, new APTime(2000, 1, 1, 12, 0, 0f).getTime(), 0);
        // 2026-12-12 06:00 is 9842 whole days after 2000-01-01 12:00, less a quarter day.
        APTime t = new APTime(2026, 12, 12, 6, 0, 0f);
        assertEquals(9841.75, t.getTime(), 1e-9);
        assertEquals("12 December 2026 6:0:0.0", t.getFormattedDate());
        // 29 February 2024 is a leap day. Seconds get a 1e-3 tolerance because they are rebuilt
        // from a fraction of a day.
        APTime u = new APTime(2024, 2, 29, 18, 45, 30f);
        assertEquals(2024, u.getYear());
        assertEquals(2f, u.getTimeComponent(APTime.MONTH), 0);
        assertEquals(29f, u.getTimeComponent(APTime.DAY), 0);
        assertEquals(18f, u.getTimeComponent(APTime.HOUR), 0);
        assertEquals(45f, u.getTimeComponent(APTime.MINUTE), 0);
        assertEquals(30f, u.getTimeComponent(APTime.SECOND), 1e-3);
        // An unknown component code gives 0.
        assertEquals(0f, u.getTimeComponent(99), 0);
        // A day count passed with false is read as days from J2000, and its formatted date must
        // match the original's.
        assertEquals(new APTime(u.getTime(), false).getFormattedDate(), u.getFormattedDate());
        Calendar c = Calendar.getInstance();
        c.setTime(u.getTimeAsDate());
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
        assertEquals(45, c.get(Calendar.MINUTE));
        // A whole minute is that minute with no seconds, not the one below it.
        APTime m = new APTime(2026, 12, 12, 0, 1, 0f);
        assertEquals("12 December 2026 0:1:0.0", m.GetFormatedDate());
        assertEquals(1f, m.getTimeComponent(APTime.MINUTE), 0);
        assertEquals(0f, m.getTimeComponent(APTime.SECOND), 0);
    }

    @Test
    public void dayOfWeekIsZeroForSunday() {
        // 1 December 2026 is a Tuesday (2), so 6 December is the Sunday (0). Days from J2000 start
        // at noon, so checking both 00:00 and 23:59 makes sure the weekday does not change at
        // midday.
        int[] expected = {2, 3, 4, 5, 6, 0, 1};
        for (int d = 1; d <= 7; d++) {
            assertEquals(expected[d - 1], new APTime(2026, 12, d, 0, 0, 0f).dayOfWeek());
            assertEquals(expected[d - 1], new APTime(2026, 12, d, 23, 59, 0f).dayOfWeek());
        }
        assertEquals(6, new APTime(2000, 1, 1, 0, 0, 0f).dayOfWeek());
        // 2000-01-01 was a Saturday (6). 1900 is not a leap year, so 1 March 1900 is 59 days after
        // Monday 1 January: 59 mod 7 = 3, which makes it Thursday (4).
        assertEquals(4, new APTime(1900, 3, 1, 12, 0, 0f).dayOfWeek());
    }

    @Test
    public void leapYears() {
        assertTrue(new APTime(2000, 6, 1, 0, 0, 0f).isLeap());
        assertFalse(new APTime(2026, 6, 1, 0, 0, 0f).isLeap());
        APTime t = new APTime(2026, 6, 1, 0, 0, 0f);
        // The int form tests the given year, not the stored one. 1900 is a century year not
        // divisible by 400, so it is not leap.
        assertFalse(t.isLeap(1900));
        assertTrue(t.isLeap(2024));
        assertFalse(t.isLeap(2023));
    }

    @Test
    public void vaxTimeCountsTenthsOfMicrosecondsFrom1858() {
        // A long argument and a lone double are both read as VAX counts, and (double, true) marks
        // one too. A count of 0 is the 1858 epoch.
        APTime epoch = new APTime(0L);
        assertEquals("17 November 1858 0:0:0.0", epoch.getFormattedDate());
        APTime j2000 = new APTime(2000, 1, 1, 12, 0, 0f);
        // MJD of J2000 is 51544.5 days.
        assertEquals(51544.5 * 86400e7, j2000.getVaxTime(), 1e3);
        assertEquals(0.0, new APTime(j2000.getVaxTime(), true).getTime(), 1e-9);
        assertEquals(0.0, new APTime(51544.5 * 86400e7).getTime(), 1e-9);
    }

    @Test
    public void elapsedTimeComponents() {
        APDTime d = new APDTime(1, 6, 30, 15.5f);
        // The span in days is 1 + 6/24 + 30/1440 + 15.5/86400.
        assertEquals(1 + 6 / 24.0 + 30 / 1440.0 + 15.5 / 86400.0, d.getDTime(), 1e-12);
        assertEquals(1, d.getDay());
        assertEquals(6, d.getHr());
        assertEquals(30, d.getMin());
        assertEquals(15.5f, d.getSec(), 1e-3);
        assertEquals(d.getDTime() * 24, d.getHours(), 1e-12);
        assertEquals(d.getDTime() * 1440, d.getMinutes(), 1e-12);
        assertEquals(d.getDTime() * 86400, d.getSeconds(), 1e-9);
        assertEquals(d.getDTime(), new APDTime(d).getDays(), 0);
        // Components of a negative time are those of its magnitude.
        APDTime n = new APDTime(-1.75);
        assertEquals(1, n.getDay());
        assertEquals(18, n.getHr());
        // 1.75 days is 1 day and 18 hours, while the total in hours keeps the sign: -1.75 * 24 =
        // -42.
        assertEquals(-42.0, n.getHours(), 1e-12);
        // 90 minutes with nothing else set is carried into 1 h 30 min.
        n.setDTime(0f, 0f, 90f, 0f);
        assertEquals(1, n.getHr());
        assertEquals(30, n.getMin());
        // 0.3 days is 7 h 12 min exactly.
        APDTime p = new APDTime(0.3);
        assertEquals(7, p.getHr());
        assertEquals(12, p.getMin());
        assertEquals(0f, p.getSec(), 0);
    }
}
