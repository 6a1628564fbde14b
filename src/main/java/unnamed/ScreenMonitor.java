/*
 * Sends the action string of each broadcast it receives to the activity's handleAction, through
 * one receiver registered with the activity. start and stop check the registered flag, so calling
 * either twice does nothing the second time, and release only calls stop.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elmevik.alarmclock.module.activity.MainActivity;

/**
 * Passes screen on/off and the app's own main-screen actions to MainActivity.handleAction while
 * the screen is started.
 */
public class ScreenMonitor extends BroadcastReceiver {

    private final MainActivity activity;
    /**
     * True from start until stop. unregisterReceiver throws for a receiver that is not registered,
     * so stop checks this flag first.
     */
    private boolean registered;

    public ScreenMonitor(MainActivity activity) {
        this.activity = activity;
    }

    public void start() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The two app actions are plain strings, so only broadcasts sent with exactly these names
        // reach handleAction.
        filter.addAction("action_timer_hint");
        filter.addAction("action_change_background");
        activity.registerReceiver(this, filter);
        registered = true;
    }

    public void stop() {
        if (registered) {
            activity.unregisterReceiver(this);
            registered = false;
        }
    }

    public void release() {
        stop();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action name is passed on; the intent's extras are dropped.
        activity.handleAction(intent.getAction());
    }
}
