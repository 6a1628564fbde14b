package unnamed;

import com.elmevik.alarmclock.MainApp;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * The column of the month's first day, counted from the week start the settings give.
     */
    public static int getFirstWeekdayOffset(Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int weekStart = AlarmPermissionHelper.getInstance(MainApp.getAppContext()).getWeekStart();
        return (first.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }
}
