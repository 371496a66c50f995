/*
 * Launches the month screen under Robolectric and checks its header and day grid for the fixed
 * today. It also checks paging to other months and back with the today button, the day sheet, the
 * month-at-a-glance sheet, the drawer menu and the English and Pashto layouts. Helpers find a
 * month page's grid through the fragment manager and read list adapters.
 */
package af.bluesonic.kaliza.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import af.bluesonic.kaliza.AppTestCase;
import af.bluesonic.kaliza.R;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MonthActivityTest extends AppTestCase {

    private MonthActivity launch() {
        MonthActivity activity = Robolectric.buildActivity(MonthActivity.class).setup().get();
        // Idling runs the work the activity posted during setup before the test reads its views.
        idle();
        return activity;
    }

    private static ViewPager pager(MonthActivity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The day cell of the month page with this offset from the current month. */
    private static TextView cell(MonthActivity activity, int offset, int row, int column) {
        // Only pages the ViewPager has created have a fragment, so a distant page must be selected
        // and the looper idled first; otherwise the AssertionError below is thrown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MonthFragment && ((MonthFragment) fragment).getOffset() == offset) {
                // The grid is the first child of the page's view, with one row per week and one
                // cell per weekday.
                TableLayout grid = (TableLayout) ((ViewGroup) fragment.getView()).getChildAt(0);
                return (TextView) ((ViewGroup) grid.getChildAt(row)).getChildAt(column);
            }
        }
        throw new AssertionError("no page for offset " + offset);
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void startShowsThisMonthAndOpensTheDrawerOnTheFirstLaunchOnly() {
        MonthActivity activity = launch();

        assertEquals(app.getKalizaTitle(), activity.getSupportActionBar().getTitle());
        assertEquals("قوس", text(activity.monthTextView));
        assertEquals("۱۴۰۵", text(activity.yearButton));
        ViewGroup weekdays = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.header_month_year))
                .getChildAt(1)).getChildAt(0);
        // The week starts at column 6 and ends at column 0, which the holiday colour on Friday the
        // 6th below confirms.
        assertEquals("ش", text(weekdays.getChildAt(6)));
        assertEquals("ج", text(weekdays.getChildAt(0)));
        // Qaws 1405 starts on a Sunday; Saturday is the rightmost column and Aqrab had 30 days.
        assertEquals("۳۰", text(cell(activity, 0, 0, 6)));
        // Days from the neighbouring months fill the grid in the disabled colour.
        assertEquals(color(R.color.day_disabled), cell(activity, 0, 0, 6).getCurrentTextColor());
        assertEquals("۱", text(cell(activity, 0, 0, 5)));
        assertEquals(color(R.color.text_month), cell(activity, 0, 0, 5).getCurrentTextColor());
        assertEquals("۶", text(cell(activity, 0, 0, 0)));
        assertEquals(color(R.color.holiday_color), cell(activity, 0, 0, 0).getCurrentTextColor());
        // Today, Saturday the 21st, sits in the fourth row and carries the bg drawable.
        TextView today = cell(activity, 0, 3, 6);
        assertEquals("۲۱", text(today));
        assertEquals(R.drawable.bg, drawableRes(today.getBackground()));
        // The fifth row ends the month at the 30th in column 4, and the next month's 1st follows
        // it in the disabled colour.
        assertEquals("۳۰", text(cell(activity, 0, 4, 4)));
        assertEquals("۱", text(cell(activity, 0, 4, 3)));
        assertEquals(color(R.color.day_disabled), cell(activity, 0, 4, 3).getCurrentTextColor());
        // The today button stays hidden while the current month is shown.
        assertEquals(View.GONE, activity.todayButton.getVisibility());
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // The second launch keeps the preferences of the first, so the drawer stays closed.
        assertFalse(launch().drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void pagingFollowsTheMonthAndTodayBringsItBack() {
        MonthActivity activity = launch();
        ViewPager pager = pager(activity);

        // In Dari, pages run backwards in time: 600 is the current month, 601 the one before, 597
        // three months on and 588 a year on.
        pager.setCurrentItem(601);
        assertEquals("عقرب", text(activity.monthTextView));
        assertEquals(View.VISIBLE, activity.todayButton.getVisibility());

        pager.setCurrentItem(597);
        assertEquals("حوت", text(activity.monthTextView));
        // Hut's page switches the header to the winter background and the fab to the winter tint.
        assertEquals(R.drawable.winter, drawableRes(activity.headerLayout.getBackground()));
        assertEquals(color(R.color.colorWinter), activity.fab.getBackgroundTintList().getDefaultColor());

        pager.setCurrentItem(588);
        assertEquals("۱۴۰۶", text(activity.yearButton));

        activity.todayButton.performClick();
        // The today button returns the pager to page 600 and hides itself again.
        assertEquals(600, pager.getCurrentItem());
        assertEquals("قوس", text(activity.monthTextView));
        assertEquals(View.GONE, activity.todayButton.getVisibility());
    }

    @Test
    public void tappingADayShowsItsSheet() {
        MonthActivity activity = launch();
        // Page 608 is eight months on, Hamal 1405, and idling lets the pager build its fragment.
        pager(activity).setCurrentItem(608);
        idle();
        // Hamal has 31 days: the 31st ends the fifth week and Saur's 1st follows it.
        assertEquals("۳۱", text(cell(activity, 8, 4, 4)));
        // Hamal 1405 starts on a Saturday in row 0, column 6, which puts the 31st in row 4, column
        // 4.
        assertEquals("۱", text(cell(activity, 8, 4, 3)));

        // 1 Hamal 1405 is 21 March 2026 and the second day of Eid al-Fitr.
        cell(activity, 8, 0, 6).performClick();
        assertTrue(activity.bottomSheetLayout.isSheetShowing());
        assertEquals("۱", text(activity.selectedDayTextView));
        // A day off gets the holiday background in the sheet.
        assertEquals(R.drawable.selected_day_holiday, drawableRes(activity.selectedDayTextView.getBackground()));
        assertEquals("۲۱ مارچ ۲۰۲۶", text(activity.miladiTextView));
        assertEquals("۲ شوال ۱۴۴۷", text(activity.qamariTextView));
        List<String> occasions = items(activity.dayOccasionsListView);
        assertEquals(2, occasions.size());
        assertEquals("روز دوم عید سعید فطر", occasions.get(0));
        assertEquals("جشن نوروز", occasions.get(1));

        pager(activity).setCurrentItem(600);
        idle();
        cell(activity, 0, 3, 6).performClick();
        // Today gets the today background with holiday-coloured text, and an ordinary day without
        // occasions shows an empty list.
        assertEquals(R.drawable.selected_day_today, drawableRes(activity.selectedDayTextView.getBackground()));
        assertEquals(color(R.color.text_holiday), activity.selectedDayTextView.getCurrentTextColor());
        cell(activity, 0, 3, 5).performClick();
        assertEquals(R.drawable.selected_day_ordinary, drawableRes(activity.selectedDayTextView.getBackground()));
        assertTrue(items(activity.dayOccasionsListView).isEmpty());
    }

    @Test
    public void fabShowsTheMonthAtAGlanceAndTheDrawerClosesIt() {
        setLanguage(2);
        MonthActivity activity = launch();
        // English pages run the other way: four months back is page 596.
        pager(activity).setCurrentItem(596);
        assertEquals("Asad", text(activity.monthTextView));

        activity.fab.performClick();
        assertTrue(activity.bottomSheetLayout.isSheetShowing());
        // The fab opens the bottom sheet for the month of the current page, not for today's month.
        assertEquals("Asad at a glance", text(activity.monthPerspectiveTextView));
        List<String> lines = items(activity.monthOccasionsListView);
        int independence = lines.indexOf("Afghan Independence Day (Holiday)");
        // A day heading line comes before that day's occasions, so the line before Independence
        // Day is Asad 28th.
        assertEquals("Asad 28th", lines.get(independence - 1));
        Spanned line = (Spanned) activity.monthOccasionsAdapter.getItem(independence);
        ForegroundColorSpan red = line.getSpans(0, line.length(), ForegroundColorSpan.class)[0];
        // The first foreground colour span starts exactly where the name ends, at the appended
        // holiday suffix.
        assertEquals("Afghan Independence Day".length(), line.getSpanStart(red));

        // Sliding the drawer open, even halfway, dismisses the bottom sheet.
        activity.drawerToggle.onDrawerSlide(activity.navigationView, 0.5f);
        assertFalse(activity.bottomSheetLayout.isSheetShowing());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MonthActivity activity = launch();
        Class<?>[] screens = {YearActivity.class, DateConverterActivity.class, SettingActivity.class,
                AboutActivity.class};
        for (int id = 0; id < screens.length; id++) {
            // Drawer menu items have ids 0 to 3, and each opens the screen at that index of the
            // array.
            assertTrue(activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(id)));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[id].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void englishShowsLatinDigitsLeftToRightAndPashtoItsOwnNames() {
        setLanguage(2);
        MonthActivity activity = launch();
        assertEquals("Qaws", text(activity.monthTextView));
        assertEquals("1405", text(activity.yearButton));
        // In English the grid runs left to right. Saturday, the 30th of the previous month, is
        // column 0 and Friday the 6th is column 6.
        assertEquals("30", text(cell(activity, 0, 0, 0)));
        assertEquals("1", text(cell(activity, 0, 0, 1)));
        assertEquals("6", text(cell(activity, 0, 0, 6)));

        setLanguage(1);
        activity = launch();
        // Pashto uses its own month names and keeps Afghan digits.
        assertEquals("ليندۍ", text(activity.monthTextView));
        assertEquals("۱۴۰۵", text(activity.yearButton));
    }
}
