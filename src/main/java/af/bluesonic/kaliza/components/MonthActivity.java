/*
 * Shows a swipeable month calendar: a pager of 1200 MonthFragment pages in which page 600 is the
 * starting month. Each pager position is turned into a signed month offset, and the sign flips
 * when app.langInt is 2, the left-to-right mode. Selecting a page refreshes the year button, the
 * month title, the month occasion list, the seasonal header and colors, and whether the today
 * button shows. Around the pager, onCreate sets up a navigation drawer whose items start
 * activities through a shared id-to-Intent map, a weekday header row, an ad view, and two bottom
 * sheets: one for the month's occasions, opened by the floating button, and one for a single day,
 * opened through openDayOccasionsBottomSheet.
 */
package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.entities.Occasion;
import af.bluesonic.kaliza.utils.Range;
import af.bluesonic.kaliza.utils.Utils;
import af.bluesonic.kaliza.views.WrapContentViewPager;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import calendar.DateConverter;
import calendar.MiladiDate;
import calendar.ShamsiDate;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Preference key that records whether the drawer has already been opened once;
     * isUserLearnedDrawer reads it and markUserLearnedDrawer writes it.
     */
    private static final String IS_USER_LEARNED = "isUserLearned";
    /**
     * Number of pager pages; the starting page 600 sits in the middle, so there are 600 pages
     * before it and 599 after it.
     */
    private static final int MONTHS_LIMIT = 1200;
    /**
     * Static, so every instance of this activity shares it; onCreate refills it each time, and
     * because the keys repeat, put replaces the earlier Intents and the map stays at four entries.
     */
    static final Map<Integer, Intent> map = new HashMap<>();
    /**
     * Menu item ids, paired by index with CLASSES: id 0 starts YearActivity, 1
     * DateConverterActivity, 2 SettingActivity and 3 AboutActivity.
     */
    static final int[] IDS = {0, 1, 2, 3};

    static final Class[] CLASSES = {YearActivity.class, DateConverterActivity.class, SettingActivity.class, AboutActivity.class};

    protected KalizaApp app;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;
    TextView monthTextView;
    TextView monthPerspectiveTextView;
    TextView selectedDayTextView;
    TextView miladiTextView;
    TextView qamariTextView;
    Button yearButton;
    Button todayButton;
    FloatingActionButton fab;
    protected BottomSheetLayout bottomSheetLayout;
    View dayOccasionsBottomSheet;
    View monthOccasionsBottomSheet;
    ListView monthOccasionsListView;

    ArrayAdapter<String> dayOccasionsAdapter;
    ArrayAdapter<CharSequence> monthOccasionsAdapter;
    ListView dayOccasionsListView;

    View headerLayout;
    TextView headerTextView;

    private ViewPager viewPager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState

        );

        startService(new Intent(this, UpdaterService.class));
        app = (KalizaApp) getApplication();

        setContentView(R.layout.activity_month);

        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomsheet);

        // Inflated without attaching to the parent (last argument false); the sheet view is
        // attached only when showWithSheetView is called, and the same view is reused every time
        // it is shown.
        dayOccasionsBottomSheet = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_day_occasions,
                bottomSheetLayout,
                false);

        monthOccasionsBottomSheet = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_month_occasions
                , bottomSheetLayout,
                false);
        qamariTextView = (TextView) dayOccasionsBottomSheet.findViewById(R.id.tv_qamari);
        miladiTextView = (TextView) dayOccasionsBottomSheet.findViewById(R.id.tv_miladi);
        dayOccasionsListView = (ListView) dayOccasionsBottomSheet.findViewById(R.id.lv_day_occasions);
        monthOccasionsListView = (ListView) monthOccasionsBottomSheet.findViewById(R.id.lv_month_occasions);
        monthPerspectiveTextView = (TextView) monthOccasionsBottomSheet.findViewById(R.id.tv_month_perspective);
        selectedDayTextView = (TextView) dayOccasionsBottomSheet.findViewById(R.id.tv_selected_day);
        dayOccasionsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1);
        monthOccasionsAdapter = new ArrayAdapter<>(this
                , android.R.layout.simple_list_item_1, android.R.id.text1);
        dayOccasionsListView.setAdapter(dayOccasionsAdapter);
        monthOccasionsListView.setAdapter(monthOccasionsAdapter);


        // The loop stops at the shorter of the two arrays, so an id without a matching class gets
        // no Intent.
        for (int i = 0; i < IDS.length && i < CLASSES.length; i++) {
            map.put(IDS[i], new Intent(MonthActivity.this, CLASSES[i]));
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewCompat.setElevation(toolbar, Utils.dp2px(this, 12));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(app.getKalizaTitle());

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // Any drawer slide, even a partial one, dismisses whichever bottom sheet is showing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The items go into an untitled submenu; their ids are the map keys, which is how
        // onNavigationItemSelected finds the Intent to start.
        SubMenu subMenu = navigationView.getMenu().addSubMenu("");


        subMenu.add(Menu.NONE, IDS[0], Menu.NONE, app.getYearText()).setIcon(R.drawable.year);
        subMenu.add(Menu.NONE, IDS[1], Menu.NONE, app.getDateConvText()).setIcon(R.drawable.ic_action_refresh_dark);
        subMenu.add(Menu.NONE, IDS[2], Menu.NONE, app.getSettingText()).setIcon(R.drawable.setting);
        subMenu.add(Menu.NONE, IDS[3], Menu.NONE, app.getAboutText());

        headerLayout = navigationView.inflateHeaderView(R.layout.drawer_header);
        headerTextView = (TextView) headerLayout.findViewById(R.id.tv_header);
        // The drawer opens by itself only while the stored flag is false, and the flag is set at
        // once, so later launches skip this.
        if (!isUserLearnedDrawer()) {
            drawerLayout.openDrawer(GravityCompat.START);
            markUserLearnedDrawer();
        }





        TableLayout table = new TableLayout(this);
        table.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        table.setPadding(1, 0, 1, 0);

        TextView[] daysTextViews = new TextView[7];

        //initialize the table header row.
        TableRow row = new TableRow(this);
        row.setPadding(0, 0, 0, 8);


        //initialize the columns of the table.
        for (int i : new Range(0, 7)) {

            //initialize the header cells of the table
            TextView tv = new TextView(this);
            app.prepareTextView(tv);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            //set the properties for header cells of the table
            tv.setTextColor(getResources().getColor(R.color.text_holiday));
            tv.setPadding(0, 0, 0, 4);
            daysTextViews[i] = tv;


            //add the cells to the table row.
            row.addView(tv);
        }


        //add the initialized row to the table.
        table.addView(row);
        table.setShrinkAllColumns(true);
        table.setStretchAllColumns(true);

        // Weekday i goes into cell 6 - i, so weekday 0 fills the last cell of the row and weekday
        // 6 the first; for example, i = 2 fills daysTextViews[4].
        for (int i : new Range(0, 7)) {
            TextView textView = daysTextViews[6 - i];
            textView.setTextColor(getResources().getColor(R.color.re));
            // Portrait uses the per-character weekday text at size 20 and also requests an ad for
            // R.id.adView; any other orientation uses the weekday name at size 16 and requests no
            // ad.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                textView.setText(String.format("%s", app.getCharWeekdayText(i)));
                textView.setTextSize(20);

                AdView mAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                // The listener only logs whether the ad loaded or failed to load.
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d("ADADAD", "loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.d("ADADAD", "failed");

                    }
                });
                mAdView.loadAd(adRequest);


            } else {
                textView.setText(app.getWeekDayText(i));
                textView.setTextSize(16);

            }

        }



        // langInt == 2 picks the left-to-right title layout and any other value the right-to-left
        // one; the same test sets the page direction everywhere in this file.
        ViewGroup titleViewGroup = (ViewGroup) findViewById(R.id.header_month_year);
        View titleView = LayoutInflater.from(this).inflate(app.langInt == 2 ?
                R.layout.month_year_text_layout_ltr : R.layout.month_year_text_layout_rtl,
                titleViewGroup, false);
        titleViewGroup.addView(titleView);


        // The weekday header table is added after the month and year title in the same container.
        titleViewGroup.addView(table);

        yearButton = (Button) findViewById(R.id.year_button);
        todayButton = (Button) findViewById(R.id.today_button);
        todayButton.setText(app.getTodayText());
        app.prepareTextView(yearButton);
        app.prepareTextView(todayButton);



        todayButton.setTextColor(getResources().getColor(R.color.text_year));
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bringToday();

            }
        });
        yearButton.setTextColor(getResources().getColor(R.color.text_year));
        yearButton.setTextSize(25);
        monthTextView = (TextView) findViewById(R.id.month_text);
        app.prepareTextView(monthTextView);
        monthTextView.setTextColor(getResources().getColor(R.color.text_month));
        monthTextView.setTextSize(30);
        monthTextView.setPadding(0, 0, 8, 6);
        final boolean isLtr = app.langInt == 2;




        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turns the pager position into the same offset that getItem passed to this page's
                // fragment: position minus 600, negated when isLtr. For example, position 598
                // gives -2, or 2 in left-to-right mode. YearActivity receives the year page that
                // Utils computes from that offset.
                int monthPageNum = getCurrentPage() - 600;

                if (isLtr) monthPageNum *= (-1);
                Intent intent = new Intent(MonthActivity.this, YearActivity.class)
                        .putExtra("year", Utils.calcYearPageFromMonthOffset(monthPageNum, isLtr));
                startActivity(intent);

            }
        });
        viewPager = (WrapContentViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(createCalendarAdapter());

        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Only a fresh start jumps to the page given by the "month" extra and fills the header;
        // when the activity is restored from saved state, this step is skipped.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(getCurrentItem());
            updateMonthYear(getCurrentItem());
            updateTodayButtonState(getCurrentItem());
        }

        // The floating button shows the month occasions sheet, whose list updateMonthOccasions
        // rebuilds on every page selection.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetLayout.showWithSheetView(monthOccasionsBottomSheet);

            }
        });


    }

    /**
     * Pages are built on demand: FragmentStatePagerAdapter asks getItem for a MonthFragment when a
     * page is needed and keeps only the saved state of pages that leave the screen.
     */
    private PagerAdapter createCalendarAdapter() {

        return new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return MONTHS_LIMIT;
            }

            @Override
            public Fragment getItem(int position) {
                // Maps position to month offset. Right-to-left uses position - 600, so position
                // 601 gives 1; left-to-right uses 600 - position, so 601 gives -1. Page 600 gives
                // offset 0 in both modes.
                return MonthFragment.getInstance
                        (app.langInt == 2 ? (600 - position) : (position - 600));

            }
        };
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {

        int id = item.getItemId();
        boolean selected = false;
        // Only ids found in map start an activity and close the drawer; for any other item this
        // returns false, so the item is not shown as selected.
        if (map.containsKey(id)) {
            selected = true;
            startActivity(map.get(id));
            drawerLayout.closeDrawer(Gravity.START);
        }
        return selected;
    }


    /**
     * Starting pager position, read from the launching Intent's "month" extra; without that extra
     * the pager opens on page 600, offset 0.
     */
    public int getCurrentItem() {
        return getIntent().getIntExtra("month", 600);
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }


    /**
     * Only completed page selections do any work; the two scroll callbacks are left empty.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateTodayButtonState(position);
            updateMonthYear(position);


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }



    /**
     * Returns to page 600, offset 0; if the page changes, onPageSelected then hides the today
     * button and refreshes the header.
     */
    private void bringToday() {
        viewPager.setCurrentItem(600);

    }

    /**
     * The today button is hidden exactly on page 600, the page that bringToday moves to.
     */
    private void updateTodayButtonState(int position) {
        if (position == 600) {
            todayButton.setVisibility(View.GONE);
        } else {
            todayButton.setVisibility(View.VISIBLE);

        }
    }

    private boolean isUserLearnedDrawer() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(IS_USER_LEARNED, false);
    }

    private void markUserLearnedDrawer() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(IS_USER_LEARNED, true).apply();
    }

    /**
     * Compares only the year, month and day of the given date with those of a new MiladiDate().
     */
    private boolean isToday(MiladiDate miladi) {
        MiladiDate today = new MiladiDate();
        return today.getYear() == miladi.getYear() && today.getMonth() == miladi.getMonth()
                && today.getDayOfMonth() == miladi.getDayOfMonth();

    }

    /**
     * Converts the page to a signed offset with the same mapping as getItem, then fills the year
     * button, month name, month occasions and season from the resulting Shamsi date.
     */
    private void updateMonthYear(int position) {
        ShamsiDate shamsiDate = Utils.calcShamsiFromMonthOffset(app.langInt == 2 ?
                (600 - position) : (position - 600));
        yearButton.setText(app.formatNumber(shamsiDate.getYear()));
        // The month name is looked up at getMonth() - 1, so month 1 reads index 0.
        monthTextView.setText(app.getShamsiMonth(shamsiDate.getMonth() - 1));
        updateMonthOccasions(shamsiDate);
        updateSeason(shamsiDate);

    }

    /**
     * Rebuilds the month list from scratch: clear it, collect the names from every occasion
     * wrapper (one wrapper can add several), add them in one call, then notify the list.
     */
    private void updateMonthOccasions(ShamsiDate shamsiDate) {
        monthPerspectiveTextView.setText(app.getMonthPerspectiveText(shamsiDate.getMonth()));
        monthOccasionsAdapter.clear();

        List<KalizaApp.OccasionWrapper> monthOccasions = app.getMonthOccasionWrappers(shamsiDate);
        List<CharSequence> monthOccasionsStrings = new ArrayList<>();


        for (KalizaApp.OccasionWrapper occasionWrapper : monthOccasions) {
            monthOccasionsStrings.addAll(app.getOccasionNamesForMonthView(occasionWrapper));
        }

        monthOccasionsAdapter.addAll(monthOccasionsStrings);
        monthOccasionsAdapter.notifyDataSetChanged();
        monthOccasionsListView.setAdapter(monthOccasionsAdapter);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);

    }

    /**
     * Back closes the drawer first if it is open; only with the drawer closed does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Treats weekday value 6 as a holiday, the same value MonthFragment colors as a holiday.
     */
    private boolean isFriday(MiladiDate date) {
        return date.getDayOfWeek() == 6;
    }

    /**
     * Public because MonthFragment gives each day cell a DayClickListener that holds a clone of
     * that day and this activity. The Shamsi date is converted to Miladi for the qamari and miladi
     * lines, and the day counts as off if any of its occasions has isOff set.
     */
    public void openDayOccasionsBottomSheet(ShamsiDate shamsi) {
        MiladiDate date = DateConverter.shamsiToMiladi(shamsi);
        qamariTextView.setText(app.qamariInfo(date));
        miladiTextView.setText(app.miladiInfo(date));
        selectedDayTextView.setText(app.formatNumber(shamsi.getDayOfMonth()));
        dayOccasionsAdapter.clear();
        boolean isOff = false;
        List<Occasion> occasions = app.isOffForDay(shamsi);
        List<String> occasionString = new ArrayList<>();

        for (Occasion oc : occasions) {
            occasionString.add(app.getSingleOccasionName(oc.id));
            if (oc.isOff) isOff = true;
        }
        int selectedDrawable = R.drawable.selected_day_ordinary;
        int selectedColor = R.color.text_ordinary_day;
        // Today takes priority: it gets the today drawable and the text_holiday color even when it
        // is also off. An off or weekday-6 day changes only the drawable, and its text keeps the
        // ordinary color.
        if (isToday(date)) {
            selectedDrawable = R.drawable.selected_day_today;
            selectedColor = R.color.text_holiday;
        } else if (isOff || isFriday(date)) {
            selectedDrawable = R.drawable.selected_day_holiday;
        }
        selectedDayTextView.setBackgroundResource(selectedDrawable);
        selectedDayTextView.setTextColor(getResources().getColor(selectedColor));
        dayOccasionsAdapter.addAll(occasionString);
        dayOccasionsAdapter.notifyDataSetChanged();
        dayOccasionsListView.setAdapter(dayOccasionsAdapter);


        bottomSheetLayout.showWithSheetView(dayOccasionsBottomSheet);
    }


    /**
     * Resource id of the header background applied last; -1 is not a valid resource id, so the
     * first updateSeason call always applies a background.
     */
    private int lastSeason = -1;

    private void updateSeason(ShamsiDate shamsiDate) {
        // Groups the months in threes: months 1-3 give index 0, 4-6 index 1, 7-9 index 2 and 10-12
        // index 3; for example, month 8 gives (8 - 1) / 3 = 2.
        int index = (shamsiDate.getMonth() - 1) / 3;
        int requiredSeason = KalizaApp.SEASON_IDS[index];
        // The background and tints are reapplied only when the season changes, so swiping between
        // months of the same season leaves them as they are.
        if (requiredSeason != lastSeason) {
            lastSeason = requiredSeason;
            headerLayout.setBackgroundResource(lastSeason);
            updateSeasonColor(index);
        }
    }

    /**
     * The same season index sets the color of both the floating button's background and the
     * drawer's item icons.
     */
    private void updateSeasonColor(int index) {
        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(KalizaApp.SEASON_COLORS[index])));
        navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(KalizaApp.SEASON_COLORS[index])));
    }
}
