/*
 * Builds one month page as a 6-by-7 grid of text cells from the signed month offset stored in the
 * fragment's arguments. Days are placed starting at the weekday of day 1 and wrap to a new row
 * after weekday 6. The cells before day 1 show the last days of the month at offset + 1, and the
 * cells after the last day, on that same row, count up from 1; both use the disabled color.
 * Columns are mirrored unless app.langInt is 2, and each real day gets a DayClickListener bound to
 * the hosting MonthActivity.
 */
package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.listeners.DayClickListener;
import af.bluesonic.kaliza.utils.Range;
import af.bluesonic.kaliza.utils.Utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import calendar.DateConverter;
import calendar.DayOutOfRangeException;
import calendar.MiladiDate;
import calendar.ShamsiDate;

public class MonthFragment extends Fragment {

    private static final int MONTHS_LIMIT = 1200;

    KalizaApp app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        app = (KalizaApp) getActivity().getApplication();
        boolean isLtr = app.langInt == 2;


        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);

        //create a table to show the calendar
        TableLayout table = new TableLayout(context);
        table.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        table.setPadding(1, 0, 1, 0);

        // Indexed [row][column]; six rows leave room for a month that spans six weeks.
        TextView[][] daysTextViews = new TextView[6][7];

        //initialize the week rows of the table.

        for (int i : new Range(0, 6)) {
            TableRow row = new TableRow(context);
            row.setGravity(Gravity.CENTER_HORIZONTAL);

            if (isLtr) row.setPadding(0, 0, 0, 10);
            else row.setPadding(0, 0, 0, 5);

            for (int j : new Range(0, 7)) {
                //initialize the day cells of the table
                TextView tv = new TextView(context);
                daysTextViews[i][j] = tv;
                daysTextViews[i][j].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                //add the cells to the table row.
                row.addView(tv);

            }
            //add the initialized row to the table.
            table.addView(row);
        }
        table.setShrinkAllColumns(true);
        table.setStretchAllColumns(true);


        root.addView(table);

        //setup variables for holding the previous and the current month.

        ShamsiDate prevMonth = Utils.calcShamsiFromMonthOffset((getOffset() + 1));
        ShamsiDate thisMonth = Utils.calcShamsiFromMonthOffset(getOffset());


        int row = 0;
        //weekday of the first day of this month
        int dayOfWeek = (DateConverter.shamsiToMiladi(thisMonth).getDayOfWeek()) % 7;

        int missingDays = 0;
        // This probes days 30 and 31 of the previous month and counts each one that the month
        // rejects. 31 minus that count gives the previous month's length, for example 31 - 1 = 30.
        for (int i : new Range(30, 2)) {
            try {
                prevMonth.setDayOfMonth(i);
            } catch (DayOutOfRangeException e) {
                missingDays++;
            }
        }
        int prevMonthDay = 31 - missingDays;
        // First cell for the previous month's days, next to day 1. For example, with dayOfWeek = 2
        // and a 30-day previous month, left-to-right starts at column 1 and moves down to 0, and
        // right-to-left starts at column 5 and moves up to 6, writing 30 and then 29. With
        // dayOfWeek = 0 the loop does not run in either direction.
        int lastMonthWeekFirstDay = isLtr ? dayOfWeek - 1 : (6 - dayOfWeek) + 1;
        //add last month ending days to the table and order them
        for (int j = lastMonthWeekFirstDay;
             isLtr ? j >= 0 : j <= 6; prevMonthDay--, j = isLtr ? j - 1 : j + 1) {
            TextView tv = daysTextViews[0][j];
            tv.setText(app.formatNumber((prevMonthDay)));
            if (isLtr) tv.setTextSize(16);
            else tv.setTextSize(20);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            app.prepareTextView(tv);
            tv.setTextColor(getResources().getColor(R.color.day_disabled));


        }


        //position of the cell holding the last day of this month
        int cellNumber = -1;
        // Cell and row of the last day placed, so the next month's days can fill the rest of that
        // row.
        int lastDayRow = -1;

        try {
            ShamsiDate today = DateConverter.miladiToShamsi(new MiladiDate());

            // Tries days 1 to 31; setDayOfMonth throws at the first day past the month's end, and
            // the catch below is what ends the loop.
            for (int i : new Range(1, 31)) {
                    thisMonth.setDayOfMonth(i);
                    // Left-to-right uses the weekday as the column; right-to-left mirrors it to 6
                    // - weekday.
                    TextView textView = daysTextViews[row][isLtr ? dayOfWeek : 6 - dayOfWeek];
                    lastDayRow = row;
                    cellNumber = isLtr ? dayOfWeek : 6 - dayOfWeek;

                    if (isLtr) textView.setTextSize(16);
                    else textView.setTextSize(20);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    app.prepareTextView(textView);
                    // Weekday 6, or a day for which app.isOff is true, gets the holiday color; a
                    // day equal to today then gets the bg drawable and the text_holiday color
                    // instead.
                    if (dayOfWeek == 6 || app.isOff(thisMonth)) {
                        textView.setTextColor(getResources().getColor(R.color.holiday_color));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.text_month));

                    }
                    if (thisMonth.equals(today)) {
                        textView.setBackgroundResource(R.drawable.bg);
                        textView.setTextColor(getResources().getColor(R.color.text_holiday));
                    }
                    textView.setText(app.formatNumber(i));

                    // thisMonth changes on the next iteration, so the listener gets a clone that
                    // stays fixed on this day.
                    textView.setOnClickListener(new DayClickListener(thisMonth.clone(), (MonthActivity) getActivity()));
                    dayOfWeek++;
                    // After weekday 6, placement wraps to weekday 0 on the next row.
                    if (dayOfWeek == 7) {
                        row++;
                        dayOfWeek = 0;
                    }

                }

        }
        catch (DayOutOfRangeException e) {}

        int nextMonthDay = 1;
        // Continues from the last day's cell toward the end of the row, numbering from 1. If the
        // last day is in the final column for the direction (6 left-to-right, 0 right-to-left),
        // the loop does not run, and any rows below stay empty.
        for (int j = (isLtr ? cellNumber + 1 : cellNumber - 1); isLtr ? j <= 6 : j >= 0; nextMonthDay++,
                j = (isLtr ? j+1 : j-1))
                //add next month starting days to the table
        {
            TextView tv = daysTextViews[lastDayRow][j];
            tv.setText(app.formatNumber((nextMonthDay)));
            if (isLtr) tv.setTextSize(16);
            else tv.setTextSize(20);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            app.prepareTextView(tv);
            tv.setTextColor(getResources().getColor(R.color.day_disabled));
        }


        return root;
    }


    /**
     * Stores the offset in the arguments Bundle, so it is available again when the fragment
     * manager recreates the fragment.
     */
    public static MonthFragment getInstance(int offset) {
        MonthFragment fragment = new MonthFragment();
        Bundle data = new Bundle();
        data.putInt("offset", offset);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Reads the offset that getInstance stored.
     */
    public int getOffset() {
        return getArguments().getInt("offset");
    }


}
