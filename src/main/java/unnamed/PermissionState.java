package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the timer remembers across restarts: the time last set (-1 while none was), and the run
 * in progress (its start and length in ms; 0 while none runs).
 */
public class PermissionState {

    private static final PermissionState instance = new PermissionState();
    private SharedPreferences prefs;

    public static synchronized PermissionState getInstance(Context context) {
        instance.prefs = context.getApplicationContext().getSharedPreferences("timer", Context.MODE_PRIVATE);
        return instance;
    }

    public int getTimerHour() {
        return prefs.getInt("hour", -1);
    }

    public int getTimerMinute() {
        return prefs.getInt("minute", -1);
    }

    public int getTimerSecond() {
        return prefs.getInt("second", -1);
    }

    public long getTimerBeginTime() {
        return prefs.getLong("begin", 0);
    }

    public long getTimerDuration() {
        return prefs.getLong("duration", 0);
    }

    void saveTime(int hour, int minute, int second) {
        prefs.edit().putInt("hour", hour).putInt("minute", minute).putInt("second", second).apply();
    }

    void saveRun(long begin, long duration) {
        prefs.edit().putLong("begin", begin).putLong("duration", duration).apply();
    }
}
