/*
 * Shows a pager of 100 year pages, each a YearFragment, with page 50 standing for the current
 * Shamsi year. The start page comes from a "year" intent extra. Each selected page sets the
 * toolbar title to its year and hides the "this year" button when the pager is already on page 50.
 * The page order depends on langInt: when it is 2, higher pages are later years; otherwise higher
 * pages are earlier years.
 */
package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.utils.Utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import calendar.ShamsiDate;

public class YearActivity extends AppCompatActivity{
    ViewPager viewPager;
    /**
     * Page count; page YEAR_LIMIT/2 = 50 is the current year.
     */
    private static final int YEAR_LIMIT = 100;
    Toolbar toolbar;
    Button thisYearButton;

    protected KalizaApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        app = (KalizaApp) getApplication();

        thisYearButton = (Button) findViewById(R.id.this_year_button);
        thisYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bringThisYear();
            }
        });
        app.prepareTextView(thisYearButton);
        thisYearButton.setText(app.THIS_YEAR[app.langInt]);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(createYearAdapter());
        // The page is set before the listener is attached, so the listener's constructor must
        // apply the initial title and button state itself.
        viewPager.setCurrentItem(getCurrentItem());
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    public PagerAdapter createYearAdapter(){
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position becomes the fragment's page index, which YearFragment uses to
                // compute month pages.
                return YearFragment.getInstance(position);
            }

            @Override
            public int getCount() {
                return YEAR_LIMIT;
            }
        };
    }

    public int getCurrentItem(){
        // we fetch 'year' from intent because app.langInt
        // may be different with current language
        return getIntent().getIntExtra("year", YEAR_LIMIT/2);
    }

    private void bringThisYear(){
        // The guard skips setCurrentItem when the pager is already on the current year.
        if (viewPager.getCurrentItem() != YEAR_LIMIT/2)
            viewPager.setCurrentItem(YEAR_LIMIT/2);
    }

    private void updateThisYearButtonState(){
        if (viewPager.getCurrentItem() == YEAR_LIMIT/2)
            thisYearButton.setVisibility(View.GONE);
        else
            thisYearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

        public MyPageChangeListener(){
            // Runs after setCurrentItem, so updateThisYearButtonState sees the real page and the
            // title is set before any swipe.
            onPageSelected(getCurrentItem());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateThisYearButtonState();
            // Example: with langInt 0, position 52 gives offset 2, two years before now; with
            // langInt 2, it gives -2, two years after now.
            int currentYearOffset = (app.langInt==2)?(YEAR_LIMIT/2 - position):(position - YEAR_LIMIT/2);
            ShamsiDate shamsiDate = Utils.calcShamsiFromYearOffset(
                    currentYearOffset, 1);
            getSupportActionBar().setTitle(app.formatNumber(shamsiDate.getYear()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
