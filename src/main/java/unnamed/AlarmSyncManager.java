/*
 * Runs a repeating main-thread task that calls onUpdate("stopwatch") on every listener each 50 ms.
 * The task runs only while both started and synced are true. Each of the four switch methods sets
 * one flag and calls schedule, which first removes any pending run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the stopwatch page: while the main screen is started and the screen is on, its
 * listeners are updated every 50 ms.
 */
public class AlarmSyncManager {

    public interface Listener {
        void onUpdate(String id);

        void onError(String id);
    }

    private static final long INTERVAL = 50;
    private static final AlarmSyncManager instance = new AlarmSyncManager();
    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    /**
     * True by default, so start alone begins the updates.
     */
    private boolean synced = true;
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            // Iterates a copy, so a listener may add listeners from inside onUpdate.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onUpdate("stopwatch");
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static AlarmSyncManager getInstance(Context context) {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        schedule();
    }

    public void stop() {
        started = false;
        schedule();
    }

    public void sync() {
        synced = true;
        schedule();
    }

    public void stopSync() {
        synced = false;
        schedule();
    }

    private void schedule() {
        // Removing first means repeated start or sync calls never run two loops at once.
        handler.removeCallbacks(update);
        if (started && synced) {
            handler.post(update);
        }
    }
}
