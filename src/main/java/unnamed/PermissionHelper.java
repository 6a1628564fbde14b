package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elmevik.alarmclock.module.activity.MainActivity;

/**
 * The runtime permissions that calendar sync needs, asked for with request code 0.
 */
public class PermissionHelper {

    public static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR};

    /**
     * Whether calendar sync is on and has the permissions it needs.
     */
    public static boolean isNotificationGranted(Activity activity) {
        if (!CalendarSync.isEnabled()) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestNotificationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
    }

    public static void request(MainActivity activity) {
        requestNotificationPermission(activity);
    }
}
