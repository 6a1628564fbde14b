/*
 * Reports whether the installed app is debuggable, read from the debuggable flag of its
 * application info, and writes debug-level log lines.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.elmevik.alarmclock.MainApp;

public class DebugTools {

    public static boolean isEnabled() {
        return (MainApp.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String prefix, String message) {
        // The prefix and message are joined with a colon and a space.
        Log.d(tag, prefix + ": " + message);
    }
}
