/*
 * Delivers events to registered listeners on the main thread: post queues a task on the main
 * looper, which copies the listener list under the lock and calls each listener in registration
 * order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus. Codes: 3000 time tick, 3001 time format changed, 3002 time zone changed
 * (args[0] is the zone id), 3004 and 3006 calendar refresh, 3005 theme changed. Events are
 * delivered on the main thread.
 */
public class FloatBallManager {

    public interface Listener {
        boolean onEvent(Object sender, int what, int arg, Object... args);

        long getToken();

        long getType();
    }

    private static final FloatBallManager instance = new FloatBallManager();
    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastToken;

    public static FloatBallManager getInstance() {
        return instance;
    }

    public synchronized long newToken() {
        // Tokens count up from 1 under the lock, so no two calls get the same one.
        return ++lastToken;
    }

    public synchronized void register(Listener listener) {
        // Registering the same listener twice keeps one entry, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void post(final Object sender, final int what, final int arg, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Listener> targets;
                synchronized (FloatBallManager.this) {
                    // Copied so a listener can register or unregister inside onEvent without
                    // disturbing this loop; one removed after the copy still gets this event.
                    targets = new ArrayList<>(listeners);
                }
                for (Listener listener : targets) {
                    // The boolean onEvent returns is ignored, so every listener gets the event.
                    listener.onEvent(sender, what, arg, args);
                }
            }
        });
    }
}
