package unnamed;

import com.elmevik.alarmclock.module.activity.MainActivity;

/**
 * Whether the pages may draw outside their bounds. Clipping is on by default, and reset brings
 * the default back when the main screen goes.
 */
public class ClipSettings {

    public static boolean disableClip = false;

    public static void reset(MainActivity activity) {
        disableClip = false;
    }
}
