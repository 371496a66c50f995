/*
 * Shows a date as year, month and day wheels plus a fourth wheel that switches between three
 * calendars (1 Qamari, 2 Shamsi, 3 Miladi). Choosing a calendar runs init, which resets the date
 * to today in that calendar and allows 100 years either side. After that, every wheel move goes
 * through setDate, which rebuilds ranges, wrapping and month labels and then reports the date to
 * the registered listener. Qamari and Miladi dates are held in a Joda MutableDateTime with minDate
 * and maxDate, so wheel moves become real date arithmetic clamped to those bounds. Shamsi dates
 * live only in the wheel values and are corrected by month length, and SavedState carries the
 * wheel values, calendar type and year bounds across state saving.
 */
package af.bluesonic.kaliza.views;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.components.KalizaApp;
import af.bluesonic.kaliza.utils.Utils;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import calendar.AbstractDate;
import calendar.DateConverter;
import calendar.MiladiDate;
import calendar.QamariDate;
import calendar.ShamsiDate;

import java.util.Arrays;

import org.joda.time.MutableDateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;

@SuppressWarnings("deprecation")
public class AfghanDatePicker extends LinearLayout {

    /**
     * Joda date behind the wheels for calendar types 1 and 3; for Shamsi it is left as it was
     * (null until a Joda type is first chosen) and is never read.
     */
    MutableDateTime currentDate;
    /**
     * Bounds for the Joda calendars: copies of the init date with only the year moved to minYear
     * or maxYear, so at a limit the day and month match the day init ran.
     */
    MutableDateTime minDate;
    MutableDateTime maxDate;

    /**
     * Year wheel limits, yearRange years either side of the starting year; for Shamsi these are
     * the only bounds enforced.
     */
    private int minYear;
    private int maxYear;
    KalizaApp app;

    private OnDateChangedListener mListener;
    private NumberPicker yearNumberPicker, monthNumberPicker, dayNumberPicker,
            calTypeNumberPicker;
    private int yearRange = 100;

    public AfghanDatePicker(Context context) {
        this(context, null);
    }

    /**
     * Renders year and day numbers through the app's number formatting; the month wheel shows
     * names instead.
     */
    NumberPicker.Formatter form;

    public AfghanDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AfghanDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        app = (KalizaApp) context.getApplicationContext();

        form = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return app.formatNumber(value);
            }
        };

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When langInt is 2 the left-to-right layout is inflated, otherwise the right-to-left one;
        // both must define the four picker ids looked up below.
        View v = inflater.inflate(
                app.langInt == 2 ? R.layout.afghan_date_picker_ltr
                        : R.layout.afghan_date_picker_rtl, this);

        yearNumberPicker = (NumberPicker) v.findViewById(R.id.yearNumberPicker);
        monthNumberPicker = (NumberPicker) v
                .findViewById(R.id.monthNumberPicker);
        dayNumberPicker = (NumberPicker) v.findViewById(R.id.dayNumberPicker);

        calTypeNumberPicker = (NumberPicker) v
                .findViewById(R.id.calTypeNumberPicker);

        // calendar types: 1 = Qamari, 2 = Shamsi, 3 = Miladi
        calTypeNumberPicker.setMinValue(1);
        calTypeNumberPicker.setMaxValue(3);
        // Shamsi is the starting calendar, and init below reads this value.
        calTypeNumberPicker.setValue(2);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            calTypeNumberPicker.setWrapSelectorWheel(true);

        calTypeNumberPicker.setOnValueChangedListener(calTypeListener);

        calTypeNumberPicker.setDisplayedValues(app.getCalendarTypeText());

        yearNumberPicker.setFormatter(form);
        dayNumberPicker.setFormatter(form);

        // This first setDate runs before any OnDateChangedListener can be registered, so nothing
        // is reported for it.
        init(calTypeNumberPicker.getValue());


        yearNumberPicker.setOnValueChangedListener(dateChangeListener);
        monthNumberPicker.setOnValueChangedListener(dateChangeListener);
        dayNumberPicker.setOnValueChangedListener(dateChangeListener);
    }

    /**
     * Switching calendar discards the shown date and restarts at today in the new calendar, with
     * fresh year bounds.
     */
    NumberPicker.OnValueChangeListener calTypeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            init(newVal);
        }
    };

    /**
     * Turns one wheel move into a new date. Shamsi only re-validates the raw wheel values, while
     * the Joda calendars apply the move as a delta to currentDate, so rolling past a month or year
     * end carries into the next field.
     */
    NumberPicker.OnValueChangeListener dateChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            switch (getType()) {
                case 2:
                    setDate(yearNumberPicker.getValue(),
                            monthNumberPicker.getValue(), dayNumberPicker.getValue(), 2);
                    break;
                default:
                    // With wrapping on, a jump from the last day to 1 (or back) means one step
                    // across a month boundary, not a change of about 30 days; e.g. Gregorian 31
                    // January scrolled forward shows 1, and addDays(1) gives 1 February.
                    if (picker == dayNumberPicker) {
                        int max = currentDate.dayOfMonth().getMaximumValue();
                        if (oldVal == max && newVal == 1)
                            currentDate.addDays(1);
                        else if ((oldVal == 1) && newVal == max)
                            currentDate.addDays(-1);
                        else
                            currentDate.addDays(newVal - oldVal);

                    } else if (picker == monthNumberPicker) {
                        // Same wrap rule for months: 12 to 1 adds one month, so December 2024
                        // becomes January 2025.
                        if (oldVal == 12 && newVal == 1)
                            currentDate.addMonths(1);
                        else if (oldVal == 1 && newVal == 12)
                            currentDate.addMonths(-1);
                        else
                            currentDate.addMonths(newVal - oldVal);

                    } else if (picker == yearNumberPicker)
                        currentDate.setYear(newVal);

                    // Clamping first lets the equality checks in setDate see that a bound was
                    // reached.
                    adjustCurrentDate();
                    setDate(currentDate.getYear(), currentDate.getMonthOfYear(),
                            currentDate.getDayOfMonth(), getType());
                    break;

            }
        }
    };

    /**
     * Pulls currentDate back inside minDate..maxDate by copying the bound's exact instant.
     */
    private void adjustCurrentDate() {
        if (currentDate.isBefore(minDate))
            currentDate.setDate(minDate.getMillis());
        else if (currentDate.isAfter(maxDate))
            currentDate.setDate(maxDate.getMillis());
    }

    // For adding onChangedListener
    public interface OnDateChangedListener {

        public void onDateChanged(int year, int month, int day, int type);
    }

    public void setOnDateChangedListener(
            OnDateChangedListener onDateChangedListener) {
        this.mListener = onDateChangedListener;
    }

    public OnDateChangedListener getOnDateChangedListener() {
        return mListener;
    }

    /**
     * Shamsi gets today through DateConverter and leaves currentDate untouched; the Joda types
     * take today from a new MutableDateTime and derive minDate and maxDate from it. Example:
     * Gregorian year 2024 gives a year wheel from 1924 to 2124.
     */
    private void init(int type) {

        boolean isShamsi = false;
        int year, month, day;
        year = month = day = 0;

        switch (type) {

            case 1:
                currentDate = new MutableDateTime(
                        IslamicChronology.getInstance());
                break;
            case 2:
                isShamsi = true;
                ShamsiDate s = DateConverter.miladiToShamsi(new MiladiDate());
                year = s.getYear();
                month = s.getMonth();
                day = s.getDayOfMonth();
                break;
            default:
                currentDate = new MutableDateTime(
                        GregorianChronology.getInstance());
                break;
        }

        if (!isShamsi) {
            minDate = currentDate.copy();
            maxDate = currentDate.copy();
            year = currentDate.getYear();
            month = currentDate.getMonthOfYear();
            day = currentDate.getDayOfMonth();
        }

        minYear = year - yearRange;
        maxYear = year + yearRange;

        if (!isShamsi) {
            minDate.setYear(minYear);
            maxDate.setYear(maxYear);
        }

        setDate(year, month, day, type);
    }

    public int getType() {
        return calTypeNumberPicker.getValue();
    }

    /**
     * Builds a date object in the selected calendar from the current wheel values; the type
     * wheel's range of 1 to 3 matches the three cases.
     */
    public AbstractDate getDisplayDate() {
        int year = yearNumberPicker.getValue();
        int month = monthNumberPicker.getValue();
        int day = dayNumberPicker.getValue();

        AbstractDate d = null;
        switch (calTypeNumberPicker.getValue()) {
            case 1:
                d = new QamariDate(year, month, day);
                break;
            case 3:
                d = new MiladiDate(year, month, day);
                break;
            case 2:
                d = new ShamsiDate(year, month, day);
                break;
        }

        return d;
    }

    /**
     * For the Joda types the arguments must agree with currentDate, because bounds and month
     * length are read from currentDate rather than from year, month and day.
     */
    public void setDate(int year, int month, int day, int type) {

        boolean dayWrap = false, monthWrap = false;
        int minDay = 1, maxDay = 31, minMonth = 1, maxMonth = 12;
        String[] monthText = null;

        switch (type) {
            case 2:
                // Shamsi month lengths: months 1 to 6 keep 31 days, 7 to 11 have 30, and month 12
                // has 30 in a leap year and 29 otherwise; an out-of-range day is lowered, e.g.
                // month 8 day 31 becomes 30.
                if (month > 6 && month < 12) {
                    if (day == 31)
                        day = 30;
                    maxDay = 30;
                } else if (month == 12) {
                    if (Utils.isLeapYear(year)) {
                        if (day == 31)
                            day = 30;
                        maxDay = 30;
                    } else {
                        if (day > 29)
                            day = 29;
                        maxDay = 29;
                    }
                }

                dayWrap = monthWrap = true;
                // Labels are cleared before the month range changes and set again only at the end,
                // so the old label array is never paired with a new range of a different size.
                monthNumberPicker.setDisplayedValues(null);
                monthText = app.getShamsiMonths();
                break;

            default:
                // At the lower bound the wheels start at its day and month, and at the upper bound
                // they end there, with wrapping off so the user cannot scroll past. The check
                // compares whole instants, which adjustCurrentDate makes exact by copying the
                // bound.
                if (currentDate.equals(minDate)) {// minimum reached
                    minDay = currentDate.getDayOfMonth();
                    maxDay = currentDate.dayOfMonth().getMaximumValue();
                    minMonth = currentDate.getMonthOfYear();
                } else if (currentDate.equals(maxDate)) {// maximum reached
                    maxDay = currentDate.getDayOfMonth();
                    maxMonth = currentDate.getMonthOfYear();

                } else {
                    dayWrap = monthWrap = true;
                    maxDay = currentDate.dayOfMonth().getMaximumValue();
                }

                monthNumberPicker.setDisplayedValues(null);
                switch (type) {
                    case 1:
                        // The slice starts at index minMonth and has maxMonth - minMonth + 1
                        // names, one per wheel value; e.g. minMonth 4 and maxMonth 12 give 9
                        // names.
                        monthText = Arrays.copyOfRange(app.getQamariMonths(), minMonth, maxMonth + 1);
                        break;
                    case 3:
                        monthText = Arrays.copyOfRange(app.getMiladiMonths(), minMonth, maxMonth + 1);
                        break;
                }
                break;
        }

        yearNumberPicker.setMinValue(minYear);
        yearNumberPicker.setMaxValue(maxYear);
        // The year wheel never wraps, so the first and last years act as hard stops.
        yearNumberPicker.setWrapSelectorWheel(false);
        yearNumberPicker.setValue(year);

        monthNumberPicker.setMinValue(minMonth);
        monthNumberPicker.setMaxValue(maxMonth);
        monthNumberPicker.setWrapSelectorWheel(monthWrap);
        monthNumberPicker.setValue(month);

        dayNumberPicker.setMinValue(minDay);
        dayNumberPicker.setMaxValue(maxDay);
        dayNumberPicker.setWrapSelectorWheel(dayWrap);
        dayNumberPicker.setValue(day);

        calTypeNumberPicker.setValue(type);

        monthNumberPicker.setDisplayedValues(monthText);

        // Fires on every call, including calendar switches, init and state restores, not only on
        // user moves.
        if (mListener != null)
            mListener.onDateChanged(year, month, day, type);

    }

    // Saving state
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Argument order must match the SavedState constructor, which takes max before min.
        return new SavedState(superState, yearNumberPicker.getValue(), monthNumberPicker.getValue(),
                dayNumberPicker.getValue(), calTypeNumberPicker.getValue(), maxYear, minYear);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        boolean isJodaType = false;
        // currentDate is rebuilt as today in the saved calendar, so the bounds get the saved years
        // but the restore day's month and day, not those from the original init.
        switch (ss.type) {
            case 1:
                currentDate = new MutableDateTime(
                        IslamicChronology.getInstance());
                isJodaType = true;
                break;
            case 3:
                currentDate = new MutableDateTime(
                        GregorianChronology.getInstance());
                isJodaType = true;
                break;
        }

        maxYear = ss.max;
        minYear = ss.min;

        if (isJodaType) {
            minDate = currentDate.copy();
            minDate.setYear(minYear);

            maxDate = currentDate.copy();
            maxDate.setYear(maxYear);

            currentDate.setDate(ss.year, ss.month, ss.day);
        }

        // Shamsi skips the Joda setup and is restored from the saved wheel values alone.
        setDate(ss.year, ss.month, ss.day, ss.type);

    }

    /**
     * Parcelable snapshot of the wheel values, calendar type and year bounds; writeToParcel and
     * the Parcel constructor must handle the six ints in the same order.
     */
    static class SavedState extends BaseSavedState {

        int year, month, day, type, max, min;

        SavedState(Parcelable superState, int year, int month, int day, int type, int max, int min) {
            super(superState);

            this.year = year;
            this.month = month;
            this.day = day;
            this.type = type;
            this.max = max;
            this.min = min;
        }

        private SavedState(Parcel in) {
            super(in);

            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
            type = in.readInt();
            max = in.readInt();
            min = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(year);
            out.writeInt(month);
            out.writeInt(day);
            out.writeInt(type);
            out.writeInt(max);
            out.writeInt(min);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
