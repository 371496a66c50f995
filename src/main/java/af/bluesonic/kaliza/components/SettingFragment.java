/*
 * Builds the preference screen from XML and overwrites the titles, summaries and dialog texts with
 * strings taken from the app. Only the language list reports its changes here. When a different
 * language is picked, this code starts a new SettingActivity and passes on the index that activity
 * recorded on entry. It then finishes the current activity, so the new texts appear while the back
 * check still compares against the language active before settings opened.
 */
package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

public class SettingFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener{

    KalizaApp app;

    public SettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        app = (KalizaApp) getActivity().getApplication();

        // Only this list registers the fragment as change listener; the other two preferences keep
        // default behaviour.
        ListPreference langPref = (ListPreference)
                preparePref("lang",
                        app.getLangSelectTitle(),
                        app.getLangSelectSummary());
        langPref.setDialogTitle(app.getLangSelectDialog());
        langPref.setOnPreferenceChangeListener(this);
        langPref.setNegativeButtonText(app.getCancelText());

        preparePref("is24",
                app.getIs24Title(),
                app.getIs24Summary());
        preparePref("notifyEnabled",
                app.getNotifyEnabledTitle(),
                app.getNotifyEnabledSummary());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // List values must parse as integers; for example, with app.langInt 0, picking "2"
        // restarts the screen, while picking "0" does nothing.
        if (app.langInt != Integer.parseInt(newValue.toString())){
            // lang changed

            // restart SettingActivity to apply new lang changes
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            intent.putExtra(
                    SettingActivity.LANG_INT_EXTRA,
                    ((SettingActivity) getActivity()).langIntState);
            startActivity(intent);
            getActivity().finish();
        }

        // Returning true lets the preference store the new value.
        return true;
    }

    /**
     * The key must exist in the preference XML; otherwise findPreference gives null and setTitle
     * fails.
     */
    private Preference preparePref(String key, String title, String summary){
        Preference pref = getPreferenceScreen().findPreference(key);
        pref.setTitle(title);
        pref.setSummary(summary);
        return pref;
    }
}
