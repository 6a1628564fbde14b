package unnamed;

import android.app.Activity;

/**
 * Takes a back press (or an editor request, keyed by where it comes from) away from a screen
 * that can no longer handle it: one that is gone or finishing.
 */
public class BackPressInterceptor {

    public static boolean intercept(Activity activity, String from) {
        return activity == null || activity.isFinishing();
    }
}
