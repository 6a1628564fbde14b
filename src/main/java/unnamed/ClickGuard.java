package unnamed;

import android.os.SystemClock;

/**
 * Drops a tap that comes within half a second of the last accepted one, and touches on lists in
 * that time, so a double tap cannot start an action twice.
 */
public class ClickGuard {

    private static final long INTERVAL = 500;
    private static final ClickGuard instance = new ClickGuard();
    private long lastClick = -INTERVAL;

    public static ClickGuard getInstance() {
        return instance;
    }

    public boolean canClick() {
        if (!isTouchEnabled()) {
            return false;
        }
        lastClick = SystemClock.uptimeMillis();
        return true;
    }

    public boolean isTouchEnabled() {
        return SystemClock.uptimeMillis() - lastClick >= INTERVAL;
    }
}
