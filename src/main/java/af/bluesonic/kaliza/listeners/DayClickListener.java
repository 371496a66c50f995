/*
 * Binds one Shamsi date to a day view; a click asks the given MonthActivity to open its bottom
 * sheet of occasions for that date, using the stored reference.
 */
package af.bluesonic.kaliza.listeners;

import af.bluesonic.kaliza.components.MonthActivity;

import android.view.View;

import calendar.ShamsiDate;

public class DayClickListener implements View.OnClickListener {

    private ShamsiDate shamsi;
    private MonthActivity activity;

    public DayClickListener(ShamsiDate shamsi, MonthActivity activity){
        this.shamsi = shamsi;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // show occasions in bottom sheet
        activity.openDayOccasionsBottomSheet(shamsi);
    }
}
