/*
 * Hosts the settings screen under a toolbar and remembers which language index was active when the
 * screen was entered, so that leaving can tell whether the language changed. That index comes from
 * an intent extra when SettingFragment restarted this screen, otherwise from the app, and survives
 * rotation through the saved bundle. Both back and the toolbar's up arrow go through
 * onBackPressed, which relaunches MonthActivity in a fresh task when app.langInt no longer matches
 * the remembered index.
 */
package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class SettingActivity extends AppCompatActivity {

    KalizaApp app;
    Toolbar toolbar;

    /**
     * Language index captured on entry and compared with app.langInt on back; SettingFragment
     * reads it to carry it into a restarted screen.
     */
    int langIntState;

    final static String LANG_INT_STATE = "langint";
    /**
     * Same key string as the state key, but used in an intent instead of the saved bundle.
     */
    final static String LANG_INT_EXTRA = "langint";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        app = (KalizaApp) getApplication();
        if (savedInstanceState == null){
            // -1 means the extra is absent, so a real index of -1 could not be passed this way.
            int langExtra = getIntent().getIntExtra(LANG_INT_EXTRA, -1);
            if (langExtra != -1){
                langIntState = langExtra;
            }else{
                langIntState = app.langInt;
            }
        }else{
            langIntState = savedInstanceState.getInt(LANG_INT_STATE);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(app.getSettingText());
    }

    @Override
    public void onBackPressed() {
        // if the lang int is changed we want to restart the activity (in MonthActivity)
        if (langIntState != app.langInt){
            Intent intent = new Intent(this, MonthActivity.class);
            // Clearing the task discards the existing back stack, so the month screen starts over.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LANG_INT_STATE, langIntState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()){
            // The up arrow behaves exactly like back, including the language check.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                // Returning false leaves the item to other handlers.
                ret = false;
                break;
        }
        return ret;
    }
}
