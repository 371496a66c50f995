// Replacement for the outside `calendar` date library, written for this app from its callers.
package calendar;

import org.joda.time.DateTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A Gregorian date.
 */
public class MiladiDate extends AbstractDate {

    /** Today, by Joda-Time's clock, as the date picker reads it. */
    public MiladiDate() {
        this(new DateTime().toGregorianCalendar());
    }

    public MiladiDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public MiladiDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    /**
     * Numbered as Calendar.DAY_OF_WEEK: Sunday 1 ... Saturday 7.
     */
    public int getDayOfWeek() {
        return new GregorianCalendar(year, month - 1, dayOfMonth).get(Calendar.DAY_OF_WEEK);
    }
}
