/*
 * Drives the date converter's wheels the way a user would and checks several things. The picked
 * day shows in the lunar, Gregorian and solar calendars at once, and switching calendar resets to
 * today. Day wheels are clamped to a month's length or wrap into the next month, and the choice
 * survives recreation.
 */
package af.bluesonic.kaliza.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import af.bluesonic.kaliza.AppTestCase;
import af.bluesonic.kaliza.R;

import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DateConverterActivityTest extends AppTestCase {

    private static NumberPicker wheel(DateConverterActivity activity, int id) {
        return (NumberPicker) activity.datePicker.findViewById(id);
    }

    /** Turns a wheel as a user would. */
    private static void turn(NumberPicker wheel, int to) {
        int from = wheel.getValue();
        wheel.setValue(to);
        // NumberPicker.setValue does not call the change listener, so the helper calls it itself
        // with the old and new values, as a user's turn would.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    private static void assertShown(DateConverterActivity activity, String qamari, String miladi, String shamsi) {
        assertEquals(qamari, text(activity.qamariTV));
        assertEquals(miladi, text(activity.miladiTV));
        assertEquals(shamsi, text(activity.shamsiTV));
    }

    @Test
    public void pickedDateShowsInAllThreeCalendarsAndSurvivesRecreation() {
        ActivityController<DateConverterActivity> controller =
                Robolectric.buildActivity(DateConverterActivity.class).setup();
        DateConverterActivity activity = controller.get();
        // At start the converter shows today, 12 December 2026, in all three calendars.
        assertShown(activity, "۲ رجب ۱۴۴۸", "۱۲ دسمبر ۲۰۲۶", "۲۱ قوس ۱۴۰۵");

        turn(wheel(activity, R.id.monthNumberPicker), 1);
        turn(wheel(activity, R.id.dayNumberPicker), 1);
        // Month 1 and day 1 give 1 Hamal 1405, so the wheels start on the solar calendar in year
        // 1405.
        assertShown(activity, "۲ شوال ۱۴۴۷", "۲۱ مارچ ۲۰۲۶", "۱ حمل ۱۴۰۵");

        // Switching to the Gregorian calendar resets to today in it.
        turn(wheel(activity, R.id.calTypeNumberPicker), 3);
        // Wheel value 3 selects Gregorian, and the year wheel jumps to 2026 rather than keeping
        // 1405.
        assertEquals(2026, wheel(activity, R.id.yearNumberPicker).getValue());
        assertShown(activity, "۲ رجب ۱۴۴۸", "۱۲ دسمبر ۲۰۲۶", "۲۱ قوس ۱۴۰۵");
        turn(wheel(activity, R.id.yearNumberPicker), 1978);
        turn(wheel(activity, R.id.monthNumberPicker), 4);
        turn(wheel(activity, R.id.dayNumberPicker), 27);
        assertEquals("۷ ثور ۱۳۵۷", text(activity.shamsiTV));

        // Lunar Hijri: 1 Shawwal 1447 is 30 Hut 1404, the last day of a leap year.
        turn(wheel(activity, R.id.calTypeNumberPicker), 1);
        turn(wheel(activity, R.id.yearNumberPicker), 1447);
        turn(wheel(activity, R.id.monthNumberPicker), 10);
        turn(wheel(activity, R.id.dayNumberPicker), 1);
        assertShown(activity, "۱ شوال ۱۴۴۷", "۲۰ مارچ ۲۰۲۶", "۳۰ حوت ۱۴۰۴");

        activity = controller.recreate().get();
        assertShown(activity, "۱ شوال ۱۴۴۷", "۲۰ مارچ ۲۰۲۶", "۳۰ حوت ۱۴۰۴");
        // The calendar type and the month wheel come back from saved state instead of resetting to
        // today.
        assertEquals(1, activity.datePicker.getType());
        assertEquals(10, wheel(activity, R.id.monthNumberPicker).getValue());
    }

    @Test
    public void shamsiDayIsClampedToHutsLength() {
        DateConverterActivity activity = Robolectric.buildActivity(DateConverterActivity.class).setup().get();
        NumberPicker day = wheel(activity, R.id.dayNumberPicker);
        turn(wheel(activity, R.id.monthNumberPicker), 1);
        turn(day, 31);
        turn(wheel(activity, R.id.monthNumberPicker), 12);
        // 1405 is not a leap year, so Hut has 29 days and the picked 31 is clamped to 29.
        assertEquals(29, day.getValue());
        assertEquals(29, day.getMaxValue());
        assertEquals("۲۹ حوت ۱۴۰۵", text(activity.shamsiTV));

        turn(wheel(activity, R.id.yearNumberPicker), 1404);
        // 1404 is a leap year, so Hut gets its 30th day back.
        assertEquals(30, day.getMaxValue());
        turn(day, 30);
        assertEquals("۲۰ مارچ ۲۰۲۶", text(activity.miladiTV));
    }

    @Test
    public void gregorianDayWrapsIntoTheNextMonthAndYear() {
        DateConverterActivity activity = Robolectric.buildActivity(DateConverterActivity.class).setup().get();
        turn(wheel(activity, R.id.calTypeNumberPicker), 3);
        NumberPicker day = wheel(activity, R.id.dayNumberPicker);
        turn(day, 31);
        // A turn from 31 to 1 is taken as a wrap past the month's end, so the month and the year
        // advance too.
        turn(day, 1);
        assertEquals(1, wheel(activity, R.id.monthNumberPicker).getValue());
        assertEquals(2027, wheel(activity, R.id.yearNumberPicker).getValue());
        assertEquals("۱ جنوری ۲۰۲۷", text(activity.miladiTV));

        // Turning back from 1 to 31 wraps the other way, to 31 December 2026.
        turn(day, 31);
        assertEquals("۳۱ دسمبر ۲۰۲۶", text(activity.miladiTV));
    }
}
