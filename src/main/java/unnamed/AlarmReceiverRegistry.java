/*
 * A singleton that both receives the system's time broadcasts and drives the timer. register and
 * unregister attach it to the application context, and a flag makes repeated calls do nothing. The
 * countdown runs on a main-looper Handler: start, or a resume from pause, calls run, which marks
 * the timer STARTED, saves the run and posts the one-second tick; each tick decrements remaining,
 * saves it, sends messages 1 and 2 to the page's handler, and posts itself again while time is
 * left. onFinished moves the state to FINISHED, while clear and reset return it to IDLE. Starting,
 * pausing, resuming and ticking refresh the ongoing notification; finishing and reset cancel it.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.module.activity.MainActivity;

import java.util.Locale;

import smart.ai.alarmclock.R;

/**
 * The receivers of the main screen and the timer's engine.
 * <p>
 * The system's time broadcasts become events: time tick and time set 3000, time zone 3002 (with
 * the zone id), date change 3006.
 * <p>
 * The timer counts down once a second and tells its page through the handler: message 1 "h;m;s"
 * with arg1 1 while it runs, 2 "current;total" for the progress, 3 to redraw. While it runs an
 * ongoing notification offers pause, start and stop, and a tap on it opens the timer page.
 */
public class AlarmReceiverRegistry extends BroadcastReceiver {

    /**
     * isStarted covers STARTED and PAUSED, and isStopped covers IDLE and FINISHED.
     */
    private static final int IDLE = 0, STARTED = 1, PAUSED = 2, FINISHED = 3;
    /**
     * Also used as the request code of the notification's content intent.
     */
    private static final int NOTIFICATION_ID = 2;
    private static final AlarmReceiverRegistry instance = new AlarmReceiverRegistry();

    /**
     * On the main looper, so ticks, state changes and notification updates all run on the UI
     * thread.
     */
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decremented before sending, so after start(0, 1, 5) the first message carries
            // "0;1;4".
            remaining--;
            // Recorded on every tick as the current wall-clock time with remaining converted to
            // milliseconds.
            PermissionState.getInstance(MainApp.getAppContext()).saveRun(System.currentTimeMillis(), remaining * 1000);
            // For remaining 3725 this sends "1;2;5".
            send(1, remaining / 3600 + ";" + remaining / 60 % 60 + ";" + remaining % 60, 1);
            send(2, remaining + ";" + total, 0);
            // When remaining reaches 0, no further tick is posted and the notification is not
            // refreshed; the state stays STARTED until onFinished or reset is called.
            if (remaining > 0) {
                ticker.postDelayed(this, 1000);
                updateNotification();
            }
        }
    };
    /**
     * Null until setHandler; messages sent while it is null are dropped.
     */
    private Handler handler;
    private boolean registered;
    private int state = IDLE;
    /**
     * Both values are in seconds, and total is the base the progress message measures against.
     */
    private long remaining;
    private long total;

    public static AlarmReceiverRegistry getInstance() {
        return instance;
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        MainApp.getAppContext().registerReceiver(this, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            MainApp.getAppContext().unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            FloatBallManager.getInstance().post(this, 3002, 0, intent.getStringExtra("time-zone"));
        } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            FloatBallManager.getInstance().post(this, 3006, 0);
        } else {
            FloatBallManager.getInstance().post(this, 3000, 0);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void send(int what, String obj, int arg1) {
        if (handler != null) {
            // arg2 is always 0, and obj is null for message 3.
            handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }

    /**
     * Counts down from h:m:s, which a new run also remembers as the time last set (a run taken up
     * again by the page keeps what the user set).
     */
    public void start(int hour, int minute, int second) {
        // Removes any pending tick first, so a second start does not run two tick chains.
        ticker.removeCallbacks(tick);
        // Computed in long: (1, 30, 0) gives 5400.
        remaining = hour * 3600L + minute * 60L + second;
        // The setting is saved only when the timer starts from idle or finished, not when a
        // running timer is restarted.
        if (!isStarted()) {
            PermissionState.getInstance(MainApp.getAppContext()).saveTime(hour, minute, second);
        }
        // While running, total only grows: with total 600, a restart at 300 keeps 600 and the
        // progress reads "300;600".
        if (!isStarted() || total < remaining) {
            total = remaining;
        }
        run();
    }

    private void run() {
        state = STARTED;
        // The run is saved before the first tick is posted, and message 3 makes the page redraw.
        PermissionState.getInstance(MainApp.getAppContext()).saveRun(System.currentTimeMillis(), remaining * 1000);
        ticker.postDelayed(tick, 1000);
        send(3, null, 0);
        updateNotification();
    }

    public void setPaused(boolean paused) {
        // Only STARTED can pause and only PAUSED can resume; any other combination does nothing.
        if (paused && state == STARTED) {
            ticker.removeCallbacks(tick);
            state = PAUSED;
            // The stored run is cleared, but remaining stays in memory, so resuming continues from
            // it.
            PermissionState.getInstance(MainApp.getAppContext()).saveRun(0, 0);
            updateNotification();
        } else if (!paused && state == PAUSED) {
            run();
        }
    }

    public boolean isStarted() {
        return state == STARTED || state == PAUSED;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public boolean isStopped() {
        return state == IDLE || state == FINISHED;
    }

    public boolean isFinished() {
        return state == FINISHED;
    }

    public boolean isIdle() {
        return state == IDLE;
    }

    public long getRemainingSeconds() {
        return remaining;
    }

    public long getTotalSeconds() {
        return total;
    }

    public void onFinished() {
        // No pending tick is removed here; the notification is cancelled.
        state = FINISHED;
        PermissionState.getInstance(MainApp.getAppContext()).saveRun(0, 0);
        cancelNotification();
    }

    /**
     * Back to idle with nothing set.
     */
    public void clear() {
        // clear leaves the saved run and the notification as they are; reset also clears both.
        ticker.removeCallbacks(tick);
        state = IDLE;
        remaining = 0;
        total = 0;
    }

    public void reset() {
        clear();
        PermissionState.getInstance(MainApp.getAppContext()).saveRun(0, 0);
        cancelNotification();
    }

    /**
     * Silences the timer's alarm if it is ringing.
     */
    public void stopRinging() {
        // The timer's state is not changed.
        RingtonePlayer.getInstance(MainApp.getAppContext()).stop();
    }

    /**
     * Shows the running timer, unless notifications are off in the settings (mode 1).
     */
    public void updateNotification() {
        Context context = MainApp.getAppContext();
        // A notification already on screen is not cancelled when the mode is not 0.
        if (AlarmPermissionHelper.getInstance(context).getNotificationMode() != 0) {
            return;
        }
        // When paused, the first button offers start, otherwise pause, and the second always
        // offers stop; tapping the notification opens page 3.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.channel(context, "timer", R.string.hf))
                .setSmallIcon(R.drawable.cs_ic_menu_timer)
                .setContentTitle(context.getString(R.string.hf))
                .setContentText(AlarmFactory.formatDuration((int) (remaining / 3600), (int) (remaining / 60 % 60), (int) (remaining % 60)))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID,
                        Analytics.buildIntent(context, "timer_notification").putExtra("page", 3), PendingIntent.FLAG_IMMUTABLE))
                .addAction(isPaused() ? R.drawable.timer_start : R.drawable.timer_pause,
                        context.getString(isPaused() ? R.string.timer_start : R.string.stopwatch_pause),
                        action(context, isPaused() ? "cm_action_timer_start" : "cm_action_timer_pause"))
                .addAction(R.drawable.timer_reset, context.getString(R.string.timer_reset), action(context, "cm_action_timer_stop"));
        NotificationHelper.notificationManager(context).notify(NOTIFICATION_ID, builder.build());
    }

    private static PendingIntent action(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // The request code comes from the action string's hashCode, so start, pause and stop each
        // get their own PendingIntent, and setPackage limits the broadcast to this app.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancelNotification() {
        NotificationHelper.notificationManager(MainApp.getAppContext()).cancel(NOTIFICATION_ID);
    }

    /**
     * Tells how long a running timer has left.
     */
    public void showTimerHint(MainActivity activity) {
        // The toast appears only while the timer is counting, not while it is paused.
        if (state == STARTED) {
            Toast.makeText(activity, String.format(Locale.getDefault(), activity.getString(R.string.timer_running),
                    AlarmFactory.formatDuration((int) (remaining / 3600), (int) (remaining / 60 % 60), (int) (remaining % 60))),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
