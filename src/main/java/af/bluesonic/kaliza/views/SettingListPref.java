/*
 * A list preference whose row view depends on the app language setting: when langInt is 2 the
 * framework's default row is used, otherwise the single_pref layout is inflated without being
 * attached to the parent.
 */
package af.bluesonic.kaliza.views;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.components.KalizaApp;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SettingListPref extends ListPreference {
    public SettingListPref(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public SettingListPref(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettingListPref(Context c, AttributeSet attributeSet) {
        super(c, attributeSet);
    }

    public SettingListPref(Context c) {
        super(c);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        KalizaApp app = (KalizaApp) getContext().getApplicationContext();

        if (app.langInt == 2) {
            return super.onCreateView(parent);
        } else {
            // The view is returned unattached because the preference list adds each row itself.
            return LayoutInflater.from(app).inflate(R.layout.single_pref, parent, false);
        }
    }
}
