// Replacement for the outside `calendar` date library, written for this app from its callers.
package calendar;

import af.bluesonic.kaliza.utils.Utils;

/**
 * A Shamsi (solar Hijri) date. Months 1-6 have 31 days, 7-11 have 30, and 12 has 30 in a leap
 * year and 29 otherwise.
 */
public class ShamsiDate extends AbstractDate {

    public ShamsiDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * @throws DayOutOfRangeException for a day past the end of the month
     */
    public void setDayOfMonth(int dayOfMonth) {
        if (dayOfMonth < 1 || dayOfMonth > monthLength(year, month))
            throw new DayOutOfRangeException("day " + dayOfMonth + " of " + year + "/" + month);
        this.dayOfMonth = dayOfMonth;
    }

    private static int monthLength(int year, int month) {
        if (month <= 6) return 31;
        if (month <= 11 || Utils.isLeapYear(year)) return 30;
        return 29;
    }

    @Override
    public ShamsiDate clone() {
        return new ShamsiDate(year, month, dayOfMonth);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShamsiDate)) return false;
        ShamsiDate other = (ShamsiDate) o;
        return year == other.year && month == other.month && dayOfMonth == other.dayOfMonth;
    }
}
