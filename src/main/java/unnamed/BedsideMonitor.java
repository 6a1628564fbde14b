/*
 * Listens for charger plugged and unplugged broadcasts. On plug-in, with auto mode on and the time
 * inside the bedside window, it posts a delayed launch of BsToastActivity. Any later power event
 * cancels the pending launch.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.elmevik.alarmclock.module.activity.BsToastActivity;

import java.util.Calendar;

/**
 * Offers the bedside clock by itself: with auto mode on, once the phone has been charging for the
 * charge duration inside the bedside hours (start to end, past midnight if end is earlier).
 */
public class BedsideMonitor extends BroadcastReceiver {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private final Runnable offer = new Runnable() {
        @Override
        public void run() {
            BsToastActivity.launch(context);
        }
    };

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(new BedsideMonitor(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is kept because the delayed runnable uses it after onReceive
        // returns.
        this.context = context.getApplicationContext();
        // Unplugging before the delay ends stops the offer.
        handler.removeCallbacks(offer);
        AlarmPermissionHelper settings = AlarmPermissionHelper.getInstance(context);
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) && settings.isBedsideAutoEnabled()
                && isBedsideTime(settings.getBedsideStartTime(), settings.getBedsideEndTime())) {
            // The charge duration in minutes is turned into milliseconds; a negative value starts
            // the offer at once.
            handler.postDelayed(offer, Math.max(0, settings.getChargeDuration()) * 60000L);
        }
    }

    static boolean isBedsideTime(int start, int end) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Minutes since midnight. With start 1320 (22:00) and end 420 (07:00), 23:30 (1410) and
        // 06:00 (360) match, but 12:00 (720) does not; with start equal to end, no time matches.
        return start <= end ? minutes >= start && minutes < end : minutes >= start || minutes < end;
    }
}
