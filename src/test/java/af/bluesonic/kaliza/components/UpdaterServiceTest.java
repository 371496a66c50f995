/*
 * Checks how the clock widget, the updater service and the date notification keep today's date.
 * The widget's update broadcast starts the service, and the service fills the widget. Time
 * broadcasts refresh the widget while the service runs, and the notification follows the
 * notifyEnabled preference.
 */
package af.bluesonic.kaliza.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import af.bluesonic.kaliza.AppTestCase;
import af.bluesonic.kaliza.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import calendar.DateConverter;
import calendar.MiladiDate;
import calendar.ShamsiDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

public class UpdaterServiceTest extends AppTestCase {

    /** Today's weekday and Shamsi date in Dari, as the clock of the device tells it. */
    private String today() {
        // java.util.Calendar is not affected by the base class's fixed Joda-Time clock, so the
        // expected text is the real day and the test holds on any day it runs.
        MiladiDate miladi = new MiladiDate(Calendar.getInstance());
        ShamsiDate shamsi = DateConverter.miladiToShamsi(miladi);
        return app.getWeekDayNameForWidget(miladi.getDayOfWeek() % 7) + "، "
                + app.formatNumber(shamsi.getDayOfMonth()) + " " + app.getShamsiMonth(shamsi.getMonth() - 1)
                + " " + app.formatNumber(shamsi.getYear());
    }

    private ServiceController<UpdaterService> startServiceFromWidget() {
        // Robolectric only records the started service intent, so the test checks its target and
        // then creates and starts the service by hand.
        new Widget_Clock().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdaterService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(UpdaterService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void widgetGetsClockAndDateAndOpensTheMonthView() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(Widget_Clock.class, R.layout.widget_clock);
        startServiceFromWidget();

        View widget = widgets.getViewFor(id);
        // The clock is one or two Afghan digits for the hour and two for the minutes.
        assertTrue(text(widget.findViewById(R.id.widget_clock)).matches("[۰-۹]{1,2}:[۰-۹]{2}"));
        assertTrue(text(widget.findViewById(R.id.am_pm)).matches("ق\\.ظ\\.|ب\\.ظ\\."));
        assertEquals(today(), text(widget.findViewById(R.id.widget_date)));

        widget.findViewById(R.id.widget_layout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MonthActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void timeTicksRefreshTheWidgetWhileTheServiceLives() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each updateAppWidget then rebuilds the view from scratch. Pushing a blank layout
        // therefore empties the date, and the later assertion proves the broadcast refilled it.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(Widget_Clock.class, R.layout.widget_clock);
        ServiceController<UpdaterService> service = startServiceFromWidget();
        RemoteViews blank = new RemoteViews(app.getPackageName(), R.layout.widget_clock);

        for (String action : new String[]{Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED}) {
            AppWidgetManager.getInstance(app).updateAppWidget(id, blank);
            // Each of the three actions the service registers for must refresh the date.
            app.sendBroadcast(new Intent(action));
            idle();
            assertEquals(today(), text(widgets.getViewFor(id).findViewById(R.id.widget_date)));
        }

        // Destroying the service unregisters its receiver, so the next tick leaves the blank date
        // in place.
        service.destroy();
        AppWidgetManager.getInstance(app).updateAppWidget(id, blank);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals("", text(widgets.getViewFor(id).findViewById(R.id.widget_date)));
    }

    @Test
    public void notificationShowsTodayWhileEnabled() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Setting the preference alone posts the notification, with no explicit update call.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifyEnabled", true).commit();

        Notification notification = shadowOf(manager).getNotification(KalizaApp.NOTIFICATION_ID);
        assertEquals(today(), notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification carries the ongoing flag, so the user cannot swipe it away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ShamsiDate shamsi = DateConverter.miladiToShamsi(new MiladiDate(Calendar.getInstance()));
        // The small icon is the entry of DAYS_ICONS' first row indexed directly by the day of
        // month.
        assertEquals(KalizaApp.DAYS_ICONS[0][shamsi.getDayOfMonth()], notification.getSmallIcon().getResId());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifyEnabled", false).commit();
        // Clearing the preference cancels the notification.
        assertNull(shadowOf(manager).getNotification(KalizaApp.NOTIFICATION_ID));
    }
}
