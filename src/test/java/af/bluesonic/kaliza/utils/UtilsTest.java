/*
 * Checks the date arithmetic behind the month and year pagers against a clock fixed on 21 Qaws
 * 1405. Month offsets count backwards from that month, and each result is the first of a month.
 * Year pages put this year on page 50, and the boolean mirrors the page around it. Leap years are
 * also checked.
 */
package af.bluesonic.kaliza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import calendar.ShamsiDate;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UtilsTest {

    @Before
    public void fixToday() {
        // 21 Qaws 1405
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 12, 12, 0).getMillis());
    }

    @After
    public void freeClock() {
        // Restores the system clock, so the fixed day does not carry into other tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void monthOffsetsCrossYearBoundariesBothWays() {
        // Offset 0 is Qaws, month 9 of 1405. Minus 4 passes Hoot and lands on Hamal 1406, and plus
        // 9 goes back to Hoot 1404.
        assertEquals(new ShamsiDate(1406, 1, 1), Utils.calcShamsiFromMonthOffset(-4));
        assertEquals(new ShamsiDate(1405, 12, 1), Utils.calcShamsiFromMonthOffset(-3));
        assertEquals(new ShamsiDate(1405, 1, 1), Utils.calcShamsiFromMonthOffset(8));
        assertEquals(new ShamsiDate(1404, 12, 1), Utils.calcShamsiFromMonthOffset(9));
        assertEquals(new ShamsiDate(1403, 12, 1), Utils.calcShamsiFromMonthOffset(21));
    }

    @Test
    public void yearPagesFollowTheMonthOffsetInBothDirections() {
        // Offset 8 is still in 1405, so it gives page 50, while 9 is in 1404 and gives 51. With
        // true, the same offset gives 100 minus that page, so 9 gives 49.
        assertEquals(50, Utils.calcYearPageFromMonthOffset(8, false));
        assertEquals(51, Utils.calcYearPageFromMonthOffset(9, false));
        assertEquals(49, Utils.calcYearPageFromMonthOffset(9, true));
        assertEquals(49, Utils.calcYearPageFromMonthOffset(-4, false));
        assertEquals(51, Utils.calcYearPageFromMonthOffset(-4, true));
        assertEquals(52, Utils.calcYearPageFromMonthOffset(21, false));
    }

    @Test
    public void yearOffsetsCountBackwards() {
        // Two years back from 1405 with month 12 gives Hoot 1403, and minus one with month 1 gives
        // Hamal 1406.
        assertEquals(new ShamsiDate(1403, 12, 1), Utils.calcShamsiFromYearOffset(2, 12));
        assertEquals(new ShamsiDate(1406, 1, 1), Utils.calcShamsiFromYearOffset(-1, 1));
    }

    @Test
    public void leapYearsFollowThe2820YearRule() {
        // Leap years can be five years apart, as with 1399 and 1404, not only four.
        assertTrue(Utils.isLeapYear(1399));
        assertFalse(Utils.isLeapYear(1403));
        assertTrue(Utils.isLeapYear(1404));
        assertFalse(Utils.isLeapYear(1405));
        assertTrue(Utils.isLeapYear(1408));
    }
}
