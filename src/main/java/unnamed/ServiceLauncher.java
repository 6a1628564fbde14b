package unnamed;

import android.content.Context;
import android.content.Intent;

public class ServiceLauncher {

    /**
     * A service that may not start (it is gone, or the app is in the background) is left alone.
     */
    public static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
