/*
 * Keeps at most one wake lock in a static field. Each acquire method creates and acquires a lock
 * only when none is held, so a second call is ignored even if it asks for the other kind.
 * releaseWakeLock releases the lock and clears the field so another can be taken. createWakeLock
 * returns a new partial lock without storing or acquiring it.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {

    private static PowerManager.WakeLock wakeLock;

    public static PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cmalarm");
    }

    public static void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            return;
        }

        wakeLock = createWakeLock(context);
        wakeLock.acquire();
    }

    public static void acquireScreenWakeLock(Context context) {
        if (wakeLock != null) {
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake-up flag works only on a lock that keeps the screen on.
        wakeLock =  pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "cmalarm");
        wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
