/*
 * Checks the settings and about screens. Choosing a language through the preference list stores
 * it, finishes settings and relaunches them in the new language. Leaving after a change restarts
 * the month view in a fresh task, while leaving without a change only finishes.
 */
package af.bluesonic.kaliza.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import af.bluesonic.kaliza.AppTestCase;
import af.bluesonic.kaliza.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTestCase {

    @Test
    public void choosingALanguageRelaunchesSettingsAndLeavingRestartsTheMonthView() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingFragment fragment = (SettingFragment) settings.getFragmentManager().findFragmentById(R.id.settings);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // There are three preferences, titled in Dari until another language is chosen.
        assertEquals(3, screen.getPreferenceCount());
        assertEquals("انتخاب لسان", screen.getPreference(0).getTitle());
        assertEquals("۲۴ ساعته", screen.getPreference(1).getTitle());
        assertEquals("فعال سازی اطلاعیه", screen.getPreference(2).getTitle());

        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Clicking the first row opens the language list dialog, where the third item, index 2, is
        // English.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("English", languages.getAdapter().getItem(2));
        languages.performItemClick(languages.getChildAt(2), 2, 2);
        // The dialog closes itself after a choice through a post that Robolectric leaves queued.
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // The choice is stored as 2, the English code that setLanguage also uses.
        assertEquals(2, app.langInt);
        assertTrue(settings.isFinishing());
        Intent relaunch = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch intent is fed back to Robolectric, so the new settings screen is built from
        // exactly what the old one started.
        SettingActivity english = Robolectric.buildActivity(SettingActivity.class, relaunch).setup().get();
        assertEquals("Settings", english.getSupportActionBar().getTitle());

        english.onBackPressed();
        Intent month = shadowOf(english).getNextStartedActivity();
        assertEquals(MonthActivity.class.getName(), month.getComponent().getClassName());
        // Together the two flags clear the existing task, so the month view starts anew in the
        // chosen language.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, month.getFlags());
    }

    @Test
    public void leavingWithoutAChangeJustGoesBack() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Without a change, no screen is started.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aboutShowsItsTextsInTheCurrentLanguage() {
        setLanguage(2);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About us", about.getSupportActionBar().getTitle());
        assertEquals("For any query, Please email us at", text(about.queryTextview));
        assertEquals("©2016, All Rights Reserved.", text(about.copyTextview));
        // Title and body come from the app, so the about screen follows the same language choice.
        assertEquals(app.getKalizaTitle(), text(about.titleTextview));
        assertEquals(app.getKalizaBody(), text(about.bodyTextview));
    }
}
