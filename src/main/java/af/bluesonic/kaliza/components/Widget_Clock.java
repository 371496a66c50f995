/*
 * Every broadcast this widget provider receives, update requests included, just starts
 * UpdaterService.
 */
package af.bluesonic.kaliza.components;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class Widget_Clock extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, UpdaterService.class));
    }
}
