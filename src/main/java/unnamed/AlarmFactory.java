package unnamed;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.elmevik.alarmclock.MainApp;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Time formats, date arithmetic and the preset alarm of each scene.
 */
public class AlarmFactory {

    /**
     * Bedside and charge durations in minutes, by the index of their label; -1 is always.
     */
    private static final int[] DURATIONS = {5, 10, 30, 60, -1};

    public static boolean is24HourFormat(Context context) {
        return AlarmPermissionHelper.getInstance(context).is24HourFormat();
    }

    public static String formatTime(int hour, int minute) {
        if (is24HourFormat(MainApp.getAppContext())) {
            return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        }
        int h = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.getDefault(), "%02d:%02d %s", h, minute, hour < 12 ? "AM" : "PM");
    }

    /**
     * Formats minutes since midnight.
     */
    public static String formatTime(Context context, int minutesOfDay) {
        return formatTime(minutesOfDay / 60, minutesOfDay % 60);
    }

    public static String formatDuration(int hours, int minutes, int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Position of the group with the same id, or -1.
     */
    public static int indexOf(AlarmGroup group, List<AlarmGroup> groups) {
        if (group == null || groups == null) {
            return -1;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId() == group.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * month is 1-12.
     */
    public static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The preset alarm of a scene at its usual time, on the next day that time is ahead. Get up,
     * sleep, drink water, stand up and rest your eyes repeat daily; a schedule reminds every half
     * hour for one hour from now.
     */
    public static Alarm create(SceneType type) {
        Alarm alarm;
        if (type == SceneType.SCHEDULE) {
            RepeatingAlarm repeating = new RepeatingAlarm();
            long now = System.currentTimeMillis();
            repeating.setStartTime(now);
            repeating.setEndTime(now + 3600 * 1000L);
            repeating.setInterval(30);
            alarm = repeating;
        } else {
            alarm = new ValueItem();
            Calendar now = Calendar.getInstance();
            int[] time;
            switch (type) {
                case GETUP: time = new int[]{7, 0, 1}; break;
                case SLEEP: time = new int[]{22, 30, 1}; break;
                case EXERCISE: time = new int[]{18, 0, 0}; break;
                case DRINK_WATER: time = new int[]{10, 0, 1}; break;
                case SEDENTARY_REMIND: time = new int[]{15, 0, 1}; break;
                case RELAX_EYES: time = new int[]{16, 0, 1}; break;
                case BIRTHDAY:
                case ANNIVERSARY: time = new int[]{9, 0, 0}; break;
                default: time = new int[]{now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0}; break;
            }
            alarm.hour = time[0];
            alarm.minute = time[1];
            alarm.repeat = time[2];
            alarm.setNextDate();
        }
        alarm.type = type.getValue();
        return alarm;
    }

    /**
     * Index of the duration's label; unknown durations show as always.
     */
    public static int durationToIndex(int minutes) {
        for (int i = 0; i < DURATIONS.length; i++) {
            if (DURATIONS[i] == minutes) {
                return i;
            }
        }
        return DURATIONS.length - 1;
    }

    public static int indexToDuration(int index) {
        return DURATIONS[index];
    }

    /**
     * The device's alarm sound, for any scene.
     */
    public static Uri getRingtoneUri(Context context, int sceneType) {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    }
}
