/*
 * Fills a year page with twelve small month calendars. Each getView call builds an empty vertical
 * layout and starts a Task that works out the day grid off the UI thread. When the Task finishes,
 * on the UI thread, it adds a month title and a 6x7 table to that layout. The year comes from
 * yearPageNum measured from page 50, in a direction set by app.langInt. KalizaApp supplies holiday
 * checks, number formatting and month names. For any langInt other than 2, both the month order
 * within each row of three and the weekday columns are mirrored.
 */
package af.bluesonic.kaliza.adapters;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.components.KalizaApp;
import af.bluesonic.kaliza.utils.Range;
import af.bluesonic.kaliza.utils.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import calendar.DateConverter;
import calendar.DayOutOfRangeException;
import calendar.MiladiDate;
import calendar.ShamsiDate;

/**
 * Calendar adapter for year view
 */
public class YearFragmentAdapter extends BaseAdapter {

    /**
     * Page index in the year pager; doInBackground treats page 50 as the current year.
     */
    private int yearPageNum;
    private Context context;
    /**
     * Compared with every day of the month to find the cell that gets the today circle.
     */
    private ShamsiDate today;
    KalizaApp app;

    public YearFragmentAdapter(Context context, int yearPageNum, ShamsiDate today, KalizaApp app) {
        this.yearPageNum = yearPageNum;
        this.context = context;
        this.today = today;
        this.app = app;
    }

    @Override
    public int getCount() {
        // A year page always shows exactly twelve months.
        return 12;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, so each call builds a fresh layout and starts a
        // new Task.
        return createMonthView(i);
    }

    private View createMonthView(int position) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);
        // Mirror the month order within each row of three for right-to-left languages
        if (app.langInt != 2) {
            int cols = 3;
            int row = position / cols;
            // Example: position 3 is row 1, giving 3*3-3-1 = 5, while 4 stays 4 and 5 becomes 3;
            // in row 0, position 0 becomes 2.
            position = (cols * (row * 2 + 1)) - position - 1;
        }
        Task task = new Task(position, root);
        task.execute("1");
        // The layout is returned empty; the Task adds its children later, in onPostExecute.
        return root;
    }

    /**
     * This class stores information about each day, i.e. a string for the day number, and a boolean
     * for being a holiday or not
     */
    private class DayInfo {
        String day;
        boolean holiday;

        public DayInfo(String day, boolean holiday) {
            this.day = day;
            this.holiday = holiday;
        }
    }

    /**
     * This asyncTask populates the views with months information
     */
    private class Task extends AsyncTask<Object, Void, DayInfo[][]> {

        /**
         * Grid row and column of today; both stay -1 unless today falls in this month.
         */
        int r = -1;
        int c = -1;
        ViewGroup group;
        /**
         * Already-mirrored month index from 0 to 11; it picks both the month data and the title.
         */
        int position;

        public Task(int position, ViewGroup layout) {
            super();
            this.position = position;
            this.group = layout;
        }

        @Override
        protected DayInfo[][] doInBackground(Object... params) {
            // Page 50 is the current year; pages count forward for langInt 2 and backward
            // otherwise, so page 52 gives offset -2 (two years on) or 2.
            int offset = app.langInt == 2 ? 50 - yearPageNum : yearPageNum - 50;
            // position is 0-based, while the month number passed here is 1-based.
            ShamsiDate month = Utils.calcShamsiFromYearOffset(offset, position + 1);
            MiladiDate firstDay = DateConverter.shamsiToMiladi(month);
            // The first day's weekday, reduced to 0–6, is its starting column; earlier cells in
            // row 0 stay null and show blank.
            int firstWeekDayOfMonth = firstDay.getDayOfWeek() % 7;
            // Six rows are enough: a 31-day month starting in the last column ends in row 5.
            DayInfo days[][] = new DayInfo[6][7];

            int row = 0;
            int day = firstWeekDayOfMonth;
            try {
                // Stops at the first day that does not exist in this month
                for (int i : new Range(1, 31)) {
                    month.setDayOfMonth(i);
                    // Weekday 6 counts as a holiday before any mirroring, in addition to the days
                    // app.isOff reports.
                    boolean holiday = day == 6 || app.isOff(month);
                    // For langInt other than 2, columns are reversed, so weekday 0 lands in column
                    // 6.
                    days[row][app.langInt == 2 ? day : 6 - day] = new DayInfo(app.formatNumber(i), holiday);
                    if (month.equals(today)) {
                        r = row;
                        c = app.langInt == 2 ? day : 6 - day;
                    }

                    // After weekday 6 the counter wraps to 0 and moves to the next row.
                    if (++day == 7) {
                        row++;
                        day = 0;
                    }
                }
            } catch (DayOutOfRangeException e) {
            }
            // If setDayOfMonth throws, the rows filled so far are returned and the remaining cells
            // stay null.
            return days;
        }

        @Override
        protected void onPostExecute(DayInfo[][] days) {
            // Runs on the UI thread, so views are built and attached here rather than in
            // doInBackground.
            super.onPostExecute(days);
            TextView monthTxt = new TextView(context);
            monthTxt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            monthTxt.setGravity(Gravity.CENTER);
            monthTxt.setText(app.getShamsiMonth(position));
            monthTxt.setTextSize(12);
            monthTxt.setPadding(0, 0, 0, 2);
            monthTxt.setTextColor(context.getResources().getColor(R.color.text_year));
            group.addView(monthTxt);

            TableLayout daysTable = new TableLayout(context);
            daysTable.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            daysTable.setPadding(1, 5, 1, 0);
            // Keeps references to every cell so they can be filled by grid index once the table is
            // built.
            TextView tvDays[][] = new TextView[6][7];
            for (int i : new Range(0, 6)) {
                TableRow weekRow = new TableRow(context);
                weekRow.setGravity(Gravity.CENTER_HORIZONTAL);
                weekRow.setPadding(0, 0, 0, 3);
                for (int j : new Range(0, 7)) {
                    TextView t = new TextView(context);
                    t.setGravity(Gravity.CENTER);
                    t.setTextSize(11);
                    tvDays[i][j] = t;
                    weekRow.addView(t);
                }
                daysTable.addView(weekRow);
            }
            // Shrinking and stretching together make the seven columns share the width evenly.
            daysTable.setShrinkAllColumns(true);
            daysTable.setStretchAllColumns(true);
            group.addView(daysTable);

            TextView cell;
            for (int i = 0; i < days.length; i++) {
                for (int j = 0; j < days[i].length; j++) {
                    // Null entries are cells before the first day or after the last day, and they
                    // stay empty.
                    if (days[i][j] != null) {
                        cell = tvDays[i][j];
                        cell.setPadding(2, 0, 2, 0);
                        cell.setTextColor(context.getResources().getColor(android.R.color.black));
                        cell.setText(days[i][j].day);
                        // The holiday colour replaces the black set just above, so the order of
                        // these calls matters.
                        if (days[i][j].holiday)
                            cell.setTextColor(context.getResources().getColor(R.color.holiday_color));
                    }
                }
            }

            // Only the month that contains today gets the highlight circle.
            if (r != -1 && c != -1) {
                tvDays[r][c].setBackgroundResource(R.drawable.today_circle2);
            }
        }
    }
}
