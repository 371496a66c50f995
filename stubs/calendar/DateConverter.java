// Replacement for the outside `calendar` date library, written for this app from its callers.
package calendar;

import org.joda.time.Chronology;
import org.joda.time.LocalDate;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;

/**
 * Converts between Shamsi, Gregorian and lunar Hijri dates through a count of days since
 * 1970-01-01. Shamsi years follow the 2820-year rule of Utils.isLeapYear; lunar Hijri dates come
 * from Joda-Time's IslamicChronology.
 */
public class DateConverter {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final Chronology GREGORIAN = GregorianChronology.getInstanceUTC();
    private static final Chronology ISLAMIC = IslamicChronology.getInstanceUTC();
    /** 1399/1/1 was 2020-03-20. */
    private static final long SHAMSI_OFFSET = gregorianToDay(new MiladiDate(2020, 3, 20)) - shamsiDays(1399, 1, 1);

    public static ShamsiDate miladiToShamsi(MiladiDate miladi) {
        return dayToShamsi(gregorianToDay(miladi));
    }

    public static MiladiDate shamsiToMiladi(ShamsiDate shamsi) {
        LocalDate date = new LocalDate(shamsiToDay(shamsi) * DAY_MILLIS, GREGORIAN);
        return new MiladiDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
    }

    public static QamariDate shamsiToQamari(ShamsiDate shamsi) {
        return dayToQamari(shamsiToDay(shamsi));
    }

    public static QamariDate miladiToQamari(MiladiDate miladi) {
        return dayToQamari(gregorianToDay(miladi));
    }

    private static QamariDate dayToQamari(long day) {
        LocalDate date = new LocalDate(day * DAY_MILLIS, ISLAMIC);
        return new QamariDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
    }

    private static long gregorianToDay(MiladiDate miladi) {
        return GREGORIAN.getDateTimeMillis(miladi.getYear(), miladi.getMonth(), miladi.getDayOfMonth(), 0)
                / DAY_MILLIS;
    }

    private static long shamsiToDay(ShamsiDate shamsi) {
        return shamsiDays(shamsi.getYear(), shamsi.getMonth(), shamsi.getDayOfMonth()) + SHAMSI_OFFSET;
    }

    /**
     * Days from the start of a 2820-year cycle (years from 475 on), plus the days before the month
     * and day. Year y of the cycle has 366 days exactly when Utils.isLeapYear(y).
     */
    private static long shamsiDays(int year, int month, int day) {
        int base = year - 474;
        long cycleYear = 474 + base % 2820;
        return (base / 2820) * 1029983L + (cycleYear - 1) * 365 + (cycleYear * 682 - 110) / 2816
                + (month <= 7 ? (month - 1) * 31 : (month - 1) * 30 + 6) + day - 1;
    }

    private static ShamsiDate dayToShamsi(long day) {
        long days = day - SHAMSI_OFFSET;
        int year = (int) (days / 365.2422) + 1;
        while (shamsiDays(year + 1, 1, 1) <= days) year++;
        while (shamsiDays(year, 1, 1) > days) year--;
        int dayOfYear = (int) (days - shamsiDays(year, 1, 1));
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        return new ShamsiDate(year, month, (int) (days - shamsiDays(year, month, 1)) + 1);
    }
}
