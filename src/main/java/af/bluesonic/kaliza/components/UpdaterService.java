package af.bluesonic.kaliza.components;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps the clock widget and the date notification current: it refreshes them when started, on
 * every minute's tick and when the time or the time zone is set.
 */
public class UpdaterService extends Service {

    /**
     * ACTION_TIME_TICK reaches only receivers registered in code, not in the manifest, so the
     * minute refresh lasts only while this service lives.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((KalizaApp) getApplication()).update();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ((KalizaApp) getApplication()).update();
        // START_STICKY has the system restart the service after killing it, which runs onCreate
        // again and re-registers the receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Every registerReceiver in onCreate needs this call, or the receiver outlives the
        // service.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
