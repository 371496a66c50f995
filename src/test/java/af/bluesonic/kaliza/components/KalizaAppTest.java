/*
 * Checks KalizaApp's calendar logic directly. It covers parsing of the occasions resource, days
 * off in each of the three calendars and which occasions the month view keeps. It also covers the
 * month-at-a-glance lines, English ordinal suffixes, digit conversion and the 12- and 24-hour
 * clock.
 */
package af.bluesonic.kaliza.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import af.bluesonic.kaliza.AppTestCase;
import af.bluesonic.kaliza.entities.CalType;
import af.bluesonic.kaliza.entities.Occasion;

import android.preference.PreferenceManager;

import calendar.ShamsiDate;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class KalizaAppTest extends AppTestCase {

    /**
     * Collects occasion ids in list order, so a test can compare which occasions a call returned.
     */
    private static List<Integer> ids(List<Occasion> occasions) {
        List<Integer> ids = new ArrayList<>();
        for (Occasion occasion : occasions) ids.add(occasion.id);
        return ids;
    }

    @Test
    public void occasionsResourceParsesWithItsCalendarTypes() {
        List<Occasion> occasions = app.getOccasions();
        // The resource holds 51 occasions. Index 23 holds id 24, the lunar entry for month 10, day
        // 1, marked both off and shown.
        assertEquals(51, occasions.size());
        Occasion eid = occasions.get(23);
        assertEquals(24, eid.id);
        assertEquals(CalType.QAMARI, eid.type);
        assertEquals(10, eid.month);
        assertEquals(1, eid.day);
        assertTrue(eid.isOff && eid.shown);
        assertEquals(CalType.SHAMSI, occasions.get(0).type);
        // The first entry is solar and the last Gregorian, so all three calendar codes are read.
        assertEquals(CalType.MILADI, occasions.get(50).type);
    }

    @Test
    public void daysOffComeFromEachOfTheThreeCalendars() {
        // Nowruz 1406; the non-holiday entry of 1 Hamal comes after the holiday one.
        assertTrue(app.isOff(new ShamsiDate(1406, 1, 1)));
        // Ashura, 10 Muharram 1448
        assertTrue(app.isOff(new ShamsiDate(1405, 4, 5)));
        // International Workers' Day, 1 May 2026
        assertTrue(app.isOff(new ShamsiDate(1405, 2, 11)));
        // Independence Day's neighbour and a plain Saturday
        assertFalse(app.isOff(new ShamsiDate(1405, 5, 27)));
        // 21 Qaws 1405 is the fixed today of the base class.
        assertFalse(app.isOff(new ShamsiDate(1405, 9, 21)));
    }

    @Test
    public void monthViewTakesOnlyShownOccasions() {
        // A day with no shown occasion gives null rather than an empty result.
        assertNull(app.isOffForMonth(new ShamsiDate(1405, 9, 21)));
        // 1 Hamal 1405 is also the second day of Eid al-Fitr, which the month view leaves out.
        assertEquals(2, app.isOffForDay(new ShamsiDate(1405, 1, 1)).size());
        // Of the two occasions on 1 Hamal, only id 1 is kept for the month view.
        assertEquals(Arrays.asList(1), ids(app.isOffForMonth(new ShamsiDate(1405, 1, 1)).occasions));
    }

    @Test
    public void monthOccasionsWalkA29DayHut() {
        setLanguage(2);
        ShamsiDate hut = new ShamsiDate(1405, 12, 1);
        List<KalizaApp.OccasionWrapper> wrappers = app.getMonthOccasionWrappers(hut);

        List<Integer> days = new ArrayList<>();
        for (KalizaApp.OccasionWrapper wrapper : wrappers) days.add(wrapper.shamsi.getDayOfMonth());
        // Only days with a shown occasion get a wrapper, and they come in day order.
        assertEquals(Arrays.asList(3, 10, 15, 17, 19, 24), days);
        // The call leaves the passed date on the month's last day. Its value of 29 also shows that
        // Hut 1405 has 29 days.
        assertEquals(29, hut.getDayOfMonth());
        // 19 Hut 1405 is 1 Shawwal 1448, the first day of Eid al-Fitr.
        List<CharSequence> eid = app.getOccasionNamesForMonthView(wrappers.get(4));
        // The first name is the day heading in English; the following ones are the occasion names
        // with their suffix.
        assertEquals("Hut 19th", eid.get(0).toString());
        assertEquals("Eid al-Fitr (3-Days off)", eid.get(1).toString());
    }

    @Test
    public void englishDaysTakeOrdinalSuffixes() {
        setLanguage(2);
        String[] expected = {"", "1st", "2nd", "3rd", "4th", "", "", "", "", "", "", "11th", "12th", "13th",
                "", "", "", "", "", "", "", "21st", "22nd", "23rd"};
        // Empty entries are skipped, and index 0 pads the array so it can be indexed by day. The
        // cases cover 1st to 3rd, the 11th to 13th exception and 21st to 23rd.
        for (int day = 1; day < expected.length; day++) {
            if (expected[day].isEmpty()) continue;
            KalizaApp.OccasionWrapper wrapper =
                    new KalizaApp.OccasionWrapper(new ArrayList<Occasion>(), new ShamsiDate(1405, 1, day));
            assertEquals("Hamal " + expected[day], app.getOccasionNamesForMonthView(wrapper).get(0).toString());
        }
    }

    @Test
    public void numbersUseAfghanDigitsExceptInEnglish() {
        // ASCII digits become Afghan digits, while the colon and the other text are kept.
        assertEquals("۱۲:۰۵ و ۱۳۹۰", app.formatNumber("12:05 و 1390"));
        setLanguage(2);
        assertEquals("12:05", app.formatNumber("12:05"));
    }

    @Test
    public void clockShowsTwelveOrTwentyFourHours() {
        Calendar noon = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 12, 5);
        Calendar midnight = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 0, 7);
        Calendar morning = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 9, 5);
        assertEquals("۱۲:۰۵", app.getFormattedClock(noon));
        // Noon shows 12 with the afternoon marker and midnight shows 12 with the morning marker.
        // Hours below ten get no leading zero.
        assertEquals("ب.ظ.", app.getAMPM(noon));
        assertEquals("۱۲:۰۷", app.getFormattedClock(midnight));
        assertEquals("ق.ظ.", app.getAMPM(midnight));
        assertEquals("۹:۰۵", app.getFormattedClock(morning));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is24", true).commit();
        // With is24 set, hours are zero-padded and the AM/PM marker is empty.
        assertEquals("۰۰:۰۷", app.getFormattedClock(midnight));
        assertEquals("۰۹:۰۵", app.getFormattedClock(morning));
        assertEquals("", app.getAMPM(noon));
    }
}
