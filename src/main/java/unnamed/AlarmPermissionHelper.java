/*
 * A process-wide singleton that reads and writes the app's settings in the "settings"
 * SharedPreferences file and answers whether exact alarms may be scheduled. getInstance binds it
 * to the caller's application context, so it must be fetched through getInstance or check before
 * any getter runs, since prefs is null until then. Setters write with apply(), and the week-start
 * and hour-format setters then post events 3004 and 3001 through FloatBallManager so open views
 * redraw. request hands the reload of stored alarms to a background runner.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateFormat;

import com.elmevik.alarmclock.framework.views.main.BackgroundView;

import java.util.Arrays;

import smart.ai.alarmclock.R;

/**
 * The app's settings, kept in SharedPreferences, and the permission state around them. Bedside
 * times are minutes since midnight, durations minutes (-1 always).
 */
public class AlarmPermissionHelper {

    /**
     * Matched by index to WEEK_START_VALUES, so both arrays must keep the same length and order.
     */
    public static final int[] WEEK_NAME_RES = {R.string.week_sunday, R.string.week_monday, R.string.week_saturday};
    /**
     * The Calendar day each WEEK_NAME_RES entry stands for.
     */
    public static final String[] WEEK_START_VALUES = {"1", "2", "7"};

    /**
     * Built eagerly, but context and prefs stay null until the first getInstance.
     */
    private static final AlarmPermissionHelper instance = new AlarmPermissionHelper();
    private Context context;
    private SharedPreferences prefs;

    /**
     * Bound to the application context of the caller.
     */
    public static synchronized AlarmPermissionHelper getInstance(Context context) {
        // Compared by identity, so the preferences are reopened only when a different application
        // context arrives; repeated calls cost one comparison.
        if (instance.context != context.getApplicationContext()) {
            instance.context = context.getApplicationContext();
            instance.prefs = instance.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public static AlarmPermissionHelper check(Context context) {
        return getInstance(context);
    }

    /**
     * Whether exact alarms may be set, which the system asks of an alarm clock since Android 12.
     */
    public boolean canSchedule() {
        // Below API level S no check is made; from S on, AlarmManager's canScheduleExactAlarms
        // decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
    }

    public boolean hasPermission() {
        return canSchedule();
    }

    public AlarmPermissionHelper getState() {
        return this;
    }

    /**
     * Loads the stored alarms in the background; listeners hear event 4 when done.
     */
    public void request() {
        // request returns at once; the reload runs off the calling thread and its result reaches
        // callers only through listeners.
        AsyncRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                AlarmRepository.getInstance().reload(context);
            }
        });
    }

    public Drawable getBackground(BackgroundView view, boolean fading) {
        return ThemeManager.getInstance().getDrawable(ThemeManager2.getInstance().getThemeName(),
                "main_background", R.drawable.main_background);
    }

    public boolean shouldShowTip() {
        // Stays true until markTipDismissed stores the flag.
        return !prefs.getBoolean("tip_dismissed", false);
    }

    public void markTipDismissed() {
        prefs.edit().putBoolean("tip_dismissed", true).apply();
    }

    public boolean isPermissionGranted() {
        return canSchedule();
    }

    /**
     * The reason for the exact-alarm permission is explained once.
     */
    public boolean shouldShowRationale() {
        return !prefs.getBoolean("rationale_shown", false);
    }

    public void markRationaleShown() {
        prefs.edit().putBoolean("rationale_shown", true).apply();
    }

    public int getWeekStart() {
        // Stored as a string, so parseInt throws NumberFormatException on anything that is not a
        // number; the default "1" is Calendar.SUNDAY.
        return Integer.parseInt(prefs.getString("week_start", "1"));
    }

    public String getStartWeekName() {
        // The stored day is turned into an index, so "7" gives index 2 and week_saturday; only the
        // values in WEEK_START_VALUES map to a name, and any other value makes indexOf return -1,
        // which the array access then rejects with an exception.
        int index = Arrays.asList(WEEK_START_VALUES).indexOf(String.valueOf(getWeekStart()));
        return context.getString(WEEK_NAME_RES[index]);
    }

    /**
     * Takes one of WEEK_START_VALUES; the calendar page follows on event 3004.
     */
    public void setStartWeekName(String value) {
        prefs.edit().putString("week_start", value).apply();
        FloatBallManager.getInstance().post(this, 3004, 0);
    }

    public int getBedsideStartTime() {
        // 22 * 60 = 1320 minutes since midnight, that is 22:00.
        return prefs.getInt("bedside_start", 22 * 60);
    }

    public void setBedsideStartTime(int minutes) {
        prefs.edit().putInt("bedside_start", minutes).apply();
    }

    public int getBedsideEndTime() {
        // 7 * 60 = 420, that is 07:00.
        return prefs.getInt("bedside_end", 7 * 60);
    }

    public void setBedsideEndTime(int minutes) {
        prefs.edit().putInt("bedside_end", minutes).apply();
    }

    public int getBedsideDuration() {
        // 10 minutes is index 1 of AlarmFactory's durations.
        return prefs.getInt("bedside_duration", 10);
    }

    public void setBedsideDuration(int minutes) {
        prefs.edit().putInt("bedside_duration", minutes).apply();
    }

    public int getChargeDuration() {
        // 5 minutes is index 0 of AlarmFactory's durations.
        return prefs.getInt("charge_duration", 5);
    }

    public void setChargeDuration(int minutes) {
        prefs.edit().putInt("charge_duration", minutes).apply();
    }

    public int getNotificationMode() {
        // With 0 the timer shows its notification; AlarmReceiverRegistry.updateNotification
        // returns early on any other value.
        return prefs.getInt("notification_mode", 0);
    }

    public void setNotificationMode(int mode) {
        prefs.edit().putInt("notification_mode", mode).apply();
    }

    public boolean is24HourFormat() {
        // Until set24HourFormat stores a choice, this follows the system's 24-hour setting; after
        // that, the system setting is no longer read.
        return prefs.getBoolean("hour_format_24", DateFormat.is24HourFormat(context));
    }

    /**
     * The clock and time views follow on event 3001.
     */
    public void set24HourFormat(boolean on) {
        prefs.edit().putBoolean("hour_format_24", on).apply();
        FloatBallManager.getInstance().post(this, 3001, 0);
    }

    public boolean isBedsideAutoEnabled() {
        return prefs.getBoolean("bedside_auto", false);
    }

    public void setBedsideAutoEnabled(boolean on) {
        prefs.edit().putBoolean("bedside_auto", on).apply();
    }

    public boolean isCalendarEnabled() {
        return prefs.getBoolean("calendar", false);
    }

    public void setCalendarEnabled(boolean on) {
        prefs.edit().putBoolean("calendar", on).apply();
    }

    public boolean isReminderEnabled() {
        return prefs.getBoolean("reminder", true);
    }

    public void setReminderEnabled(boolean on) {
        prefs.edit().putBoolean("reminder", on).apply();
    }

    public boolean isRingtoneEnabled() {
        return prefs.getBoolean("ringtone", true);
    }

    public void setRingtoneEnabled(boolean on) {
        prefs.edit().putBoolean("ringtone", on).apply();
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean("vibration", true);
    }

    public void setVibrationEnabled(boolean on) {
        prefs.edit().putBoolean("vibration", on).apply();
    }

    /**
     * Writes what apply() may still be writing.
     */
    public void save() {
        // The edit is empty; commit runs on the calling thread and blocks until the disk write
        // ends, unlike apply.
        prefs.edit().commit();
    }
}
