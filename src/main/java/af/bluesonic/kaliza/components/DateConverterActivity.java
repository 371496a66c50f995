/*
 * Converts a date picked in an AfghanDatePicker into lunar-Hijri (qamari), Gregorian (miladi) and
 * Shamsi text. The activity registers itself as the picker's listener. Each change reaches
 * onDateChanged, which turns the picked date into a MiladiDate and asks KalizaApp for the three
 * formatted strings. Those strings are kept in fields and shown in the three text views.
 * onSaveInstanceState saves them and onCreate restores them on recreation instead of recomputing.
 * An ad banner is also loaded on create.
 */
package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.views.AfghanDatePicker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import calendar.AbstractDate;
import calendar.DateConverter;
import calendar.MiladiDate;
import calendar.ShamsiDate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;

public class DateConverterActivity extends AppCompatActivity implements AfghanDatePicker.OnDateChangedListener{
    Toolbar toolbar;
    AfghanDatePicker datePicker;
    /**
     * Last formatted strings, kept so onSaveInstanceState can store them.
     */
    String qamariInfo;
    String miladiInfo;
    String shamsiInfo;
    protected KalizaApp app;
    TextView qamariTV;
    TextView miladiTV;
    TextView shamsiTV;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_date_converter);
        app = (KalizaApp)getApplication();
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(app.getDateConvText());

        qamariTV = (TextView)findViewById(R.id.tv_qamari);
        miladiTV = (TextView)findViewById(R.id.tv_miladi);
        shamsiTV = (TextView)findViewById(R.id.tv_shamsi);

        app.prepareTextView(qamariTV);
        app.prepareTextView(miladiTV);
        app.prepareTextView(shamsiTV);

        miladiTV.setTextSize(20);
        qamariTV.setTextSize(20);
        shamsiTV.setTextSize(20);

        datePicker = (AfghanDatePicker) findViewById(R.id.dp);

        // The listener is set before the first computation, so later picker changes update the
        // texts.
        datePicker.setOnDateChangedListener(this);
        // On recreation, the texts come back under the same keys onSaveInstanceState wrote; on a
        // first start they are computed from the picker's initial date.
        if (bundle != null) {
            qamariInfo = bundle.getString("qamari");
            miladiInfo = bundle.getString("miladi");
            shamsiInfo = bundle.getString("shamsi");
            miladiTV.setText(miladiInfo);
            qamariTV.setText(qamariInfo);
            shamsiTV.setText(shamsiInfo);
        } else {
            AbstractDate selectedDate = datePicker.getDisplayDate();
            // The initial display uses the same path as a user change, passing the picker's
            // current calendar type.
            onDateChanged(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDayOfMonth(), datePicker.getType());
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean doAction;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                doAction = true;
                break;
            default:
                doAction = false;
        }

        return doAction;
    }

    @Override
    public void onDateChanged(int year, int month, int day, int type) {
        MiladiDate cal = null;
        // type: 1 = qamari, 2 = shamsi, 3 = miladi
        switch (type) {
            case 1:
                // The Islamic date is set first; withChronology keeps the same instant and
                // expresses it as Gregorian, so the fields read next are the Gregorian date.
                DateTime date = new DateTime(IslamicChronology.getInstance())
                        .withDate(year, month, day)
                        .withChronology(GregorianChronology.getInstance());
                cal = new MiladiDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
                break;
            case 2:
                ShamsiDate shamsiDate = new ShamsiDate(year, month, day);
                // Shamsi input goes through the calendar library's own converter instead of
                // Joda-Time.
                cal = DateConverter.shamsiToMiladi(shamsiDate);
                break;
            case 3:
                cal = new MiladiDate(year, month, day);
                break;
        }

        // All three strings come from the same MiladiDate, so they always describe one day.
        qamariInfo = app.qamariInfo2(cal);
        miladiInfo = app.miladiInfo(cal);
        shamsiInfo = app.shamsiInfo(cal);
        qamariTV.setText(qamariInfo);
        miladiTV.setText(miladiInfo);
        shamsiTV.setText(shamsiInfo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("qamari", qamariInfo);
        outState.putString("miladi", miladiInfo);
        outState.putString("shamsi", shamsiInfo);
    }
}
