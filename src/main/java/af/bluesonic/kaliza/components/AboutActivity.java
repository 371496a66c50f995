package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {
    Toolbar toolbar;
    protected KalizaApp app;
    TextView titleTextview;
    TextView bodyTextview;
    TextView copyTextview;
    TextView queryTextview;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The cast only works if the application object is a KalizaApp; otherwise it throws
        // ClassCastException.
        app = (KalizaApp)getApplication();
        setSupportActionBar(toolbar);
        // These calls come after setSupportActionBar, so they act on the toolbar set just above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(app.getAboutText());

        titleTextview = (TextView)findViewById(R.id.tv_title);
        bodyTextview = (TextView)findViewById(R.id.tv_body);
        copyTextview = (TextView)findViewById(R.id.tv_copy);
        queryTextview = (TextView)findViewById(R.id.tv_query);
        titleTextview.setText(app.getKalizaTitle());
        bodyTextview.setText(app.getKalizaBody());
        queryTextview.setText(app.getQueryText());
        copyTextview.setText(app.getCopyTexts());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean doAction;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow does the same as the back key instead of starting a parent
                // activity.
                onBackPressed();
                doAction = true;
                break;
            default:
                // Returning false leaves any other item for other handlers.
                doAction = false;
        }

        return doAction;

    }
}
