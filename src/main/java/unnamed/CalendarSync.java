package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.module.activity.MainActivity;

import java.util.Calendar;

/**
 * Calendar sync: with the setting on and the permission granted, the device calendar's events
 * mark their days in the calendar page.
 */
public class CalendarSync {

    /**
     * Asks again for the permission when sync is on but the permission was taken away.
     */
    public static void init(MainActivity activity) {
        if (isEnabled() && !hasPermission()) {
            requestPermission(activity);
        }
    }

    public static boolean isEnabled() {
        return AlarmPermissionHelper.getInstance(MainApp.getAppContext()).isCalendarEnabled();
    }

    public static boolean hasPermission() {
        return ContextCompat.checkSelfPermission(MainApp.getAppContext(), Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity) {
        PermissionHelper.requestNotificationPermission(activity);
    }

    /**
     * Whether the device calendar has an event on the given day.
     */
    public static boolean hasEvent(Calendar day) {
        if (!isEnabled() || !hasPermission()) {
            return false;
        }
        Calendar start = (Calendar) day.clone();
        start.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        Cursor cursor = CalendarContract.Instances.query(MainApp.getAppContext().getContentResolver(),
                new String[]{CalendarContract.Instances.EVENT_ID}, start.getTimeInMillis(), end.getTimeInMillis());
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
