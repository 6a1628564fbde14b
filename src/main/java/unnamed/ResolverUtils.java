package unnamed;

import android.util.Log;

/**
 * Debug logging, on while the app is debuggable.
 */
public class ResolverUtils {

    public static boolean isDebugEnabled() {
        return DebugTools.isEnabled();
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
