package af.bluesonic.kaliza.utils;

import android.content.Context;
import android.util.TypedValue;

import calendar.DateConverter;
import calendar.MiladiDate;
import calendar.ShamsiDate;

public class Utils {

    /**
     * @param pageOffset current months offset compared to today
     * @return returns first day of month offset
     */
    public static ShamsiDate calcShamsiFromMonthOffset(int pageOffset) {

        ShamsiDate shamsiDay = DateConverter.miladiToShamsi(new MiladiDate());
        int month = shamsiDay.getMonth() - pageOffset;
        month--;
        int year = shamsiDay.getYear();
        // Java division truncates toward zero, so negative months are corrected below.
        year += month / 12;
        month %= 12;
        if (month < 0) {
            year--;
            month += 12;
        }
        month++;
        shamsiDay.setMonth(month);
        shamsiDay.setYear(year);
        shamsiDay.setDayOfMonth(1);

        return shamsiDay;
    }

    /**
     * this method calculates the target year in the YearActivity
     * @param monthOffset current months offset compares to today
     * @param isLtr is current language from left to right?
     * @return returns target YearActivitys view pager page
     */
    public static int calcYearPageFromMonthOffset(int monthOffset, boolean isLtr) {
        ShamsiDate shamsiDay = DateConverter.miladiToShamsi(new MiladiDate());
        int month = shamsiDay.getMonth() - monthOffset;
        month--;
        int year = shamsiDay.getYear();
        year += month / 12;
        // Same borrowing as calcShamsiFromMonthOffset, without normalizing the month.
        if (month % 12 < 0) {
            year--;
        }

        // 50 means yearLimit / 2 which is this year item in ViewPager
        return isLtr?year-shamsiDay.getYear()+50:
                shamsiDay.getYear()-year+50;
    }

    /**
     * @param pageOffset it is offset compared to this year
     * @return returns first day of the given month in that year
     */
    public static ShamsiDate calcShamsiFromYearOffset(int pageOffset, int month) {
        // A positive pageOffset gives an earlier year. For example, offset 2 in 1400 gives 1398.
        ShamsiDate shamsiDate = DateConverter.miladiToShamsi(new MiladiDate());
        int year = shamsiDate.getYear() - pageOffset;
        shamsiDate.setMonth(month);
        shamsiDate.setYear(year);
        shamsiDate.setDayOfMonth(1);
        return shamsiDate;
    }

    public static boolean isLeapYear(int year){
        // Years up to 0 use 473 as the reference value.
        int faravardin_year = (year > 0) ? year - 474 : 473;
        // Calculate length of year
        return (((((faravardin_year % 2820) + 474) + 38) * 682) % 2816) < 682;
    }

    public static float dp2px(Context context, float dp){
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
        // Rounds down to whole pixels.
        return (float) Math.floor(px);
    }
}
