/*
 * Checks the year screen against the month screen. Each test builds a month activity, clicks its
 * year button and opens the year activity from the intent it started. It then checks which year
 * page is shown, how each month is drawn in the year grid, and where tapping a month leads. Month
 * tasks are run at once on the calling thread, and the executor is reset after each test.
 */
package af.bluesonic.kaliza.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import af.bluesonic.kaliza.AppTestCase;
import af.bluesonic.kaliza.R;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

public class YearActivityTest extends AppTestCase {

    @Before
    public void runMonthTasksInPlace() {
        // The paused-looper AsyncTask shadow queues work; an executor that calls run() directly
        // makes each month cell fill without a background thread.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
    }

    @After
    public void resetMonthTasks() {
        // Undoes the executor override so it does not leak into later tests.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Follows the real navigation path. The intent the month screen started is the one the year
     * activity is built from, so any extras it carries are tested too.
     */
    private YearActivity openYearFrom(MonthActivity month) {
        month.yearButton.performClick();
        Intent intent = shadowOf(month).getNextStartedActivity();
        YearActivity year = Robolectric.buildActivity(YearActivity.class, intent).setup().get();
        idle();
        return year;
    }

    /**
     * Pager children are not kept in page order. The shown page is the child whose left edge
     * equals the pager's horizontal scroll.
     */
    private static GridView grid(YearActivity year) {
        ViewPager pager = year.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return (GridView) page;
        }
        // Reached when no child lines up with the scroll, so the test fails instead of reading the
        // wrong page.
        throw new AssertionError("no current year page");
    }

    @Test
    public void yearButtonOpensTheShownYear() {
        MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
        ((ViewPager) month.findViewById(R.id.pager)).setCurrentItem(588);
        YearActivity year = openYearFrom(month);

        // Month page 588 lies in 1406, so the year pager opens on page 49. This year, 1405, is
        // page 50.
        assertEquals(49, year.viewPager.getCurrentItem());
        assertEquals("۱۴۰۶", year.getSupportActionBar().getTitle());
        // The button back to this year is shown only while another year is on screen.
        assertEquals(View.VISIBLE, year.thisYearButton.getVisibility());

        year.thisYearButton.performClick();
        assertEquals(50, year.viewPager.getCurrentItem());
        assertEquals("۱۴۰۵", year.getSupportActionBar().getTitle());
        assertEquals(View.GONE, year.thisYearButton.getVisibility());
    }

    @Test
    public void yearGridShowsTwelveMonthsAndOpensTheTappedOne() {
        YearActivity year = openYearFrom(Robolectric.buildActivity(MonthActivity.class).setup().get());
        GridView grid = grid(year);
        assertEquals(12, grid.getAdapter().getCount());

        // Right to left, each row of three is mirrored: the grid's 7th cell is Qaws, holding today.
        ViewGroup qaws = (ViewGroup) grid.getAdapter().getView(6, null, grid);
        // Lets the month cell finish filling before its children are read. Child 0 is the month
        // name, and child 1 holds the week rows.
        idle();
        assertEquals("قوس", text(qaws.getChildAt(0)));
        ViewGroup firstWeek = (ViewGroup) ((ViewGroup) qaws.getChildAt(1)).getChildAt(0);
        assertEquals("۱", text(firstWeek.getChildAt(5)));
        assertEquals(color(R.color.holiday_color), ((TextView) firstWeek.getChildAt(0)).getCurrentTextColor());
        // Today, the 21st, is the seventh child of the fourth week row, and it carries the today
        // circle.
        View today = ((ViewGroup) ((ViewGroup) qaws.getChildAt(1)).getChildAt(3)).getChildAt(6);
        assertEquals("۲۱", text(today));
        assertEquals(R.drawable.today_circle2, drawableRes(today.getBackground()));
        // Hamal, the third cell, has 31 days from a Saturday, so the 31st sits in the fifth week.
        ViewGroup hamal = (ViewGroup) grid.getAdapter().getView(2, null, grid);
        idle();
        assertEquals("۳۱", text(((ViewGroup) ((ViewGroup) hamal.getChildAt(1)).getChildAt(4)).getChildAt(4)));

        // The first cell is Jawza, six months before Qaws.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(year).getNextStartedActivity();
        // The first cell leads to month page 606, and the month activity built from that intent
        // shows Jawza 1405.
        assertEquals(606, intent.getIntExtra("month", -1));
        MonthActivity month = Robolectric.buildActivity(MonthActivity.class, intent).setup().get();
        assertEquals("جوزا", text(month.monthTextView));
        assertEquals("۱۴۰۵", text(month.yearButton));
    }
}
