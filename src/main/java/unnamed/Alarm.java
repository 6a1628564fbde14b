package unnamed;

import com.elmevik.alarmclock.module.activity.MainActivity;

import java.util.Calendar;

/**
 * One alarm: its scene, time of day and date (month 1-12), whether it repeats daily, and whether
 * it is on. id is -1 until stored.
 */
public class Alarm implements Cloneable {

    public long id = -1;
    public long groupId = -1;
    public int type;
    public int kind;
    public int hour;
    public int minute;
    public int year;
    public int month;
    public int day;
    public int repeat;
    public boolean enabled = true;
    public String label;
    /**
     * Whether the user chose the date (date dialog, calendar day); not stored.
     */
    public boolean datePicked;

    /**
     * Names a new alarm after its scene.
     */
    public static void bind(MainActivity activity, Alarm alarm) {
        alarm.label = activity.getString(SceneType.fromValue(alarm.type).getTitleRes());
    }

    public static AlarmGroup createGroup(MainActivity activity, SceneType type) {
        Alarm alarm = AlarmFactory.create(type);
        bind(activity, alarm);
        return new AlarmGroup(alarm);
    }

    /**
     * The alarm itself is its configuration: its state (1 on, 0 off) and its scene value.
     */
    public Alarm getConfig() {
        return this;
    }

    public int getState() {
        return enabled ? 1 : 0;
    }

    public int getValue() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the date to the next day on which hour:minute is still ahead.
     */
    public void setNextDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        setDate(c);
    }

    public void setDate(Calendar c) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * When the alarm is due: its date and time, or for a daily alarm whose ring time (due less
     * the advance) has passed the next day with its ring time still ahead.
     */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        long advance = getAdvanceMinutes() * 60000L;
        if (repeat == 1 && c.getTimeInMillis() - advance <= System.currentTimeMillis()) {
            Calendar today = Calendar.getInstance();
            c.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
            if (c.getTimeInMillis() - advance <= System.currentTimeMillis()) {
                c.add(Calendar.DATE, 1);
            }
        }
        return c;
    }

    /**
     * Whether it is due on the given day: on its date, and a daily alarm on every day after.
     */
    public boolean ringsOn(Calendar day) {
        Calendar due = getCalendar();
        return AlarmFactory.isSameDay(due, day) || (repeat == 1 && day.after(due));
    }

    /**
     * When it rings: due time less any advance.
     */
    public long getTriggerTime() {
        return getCalendar().getTimeInMillis() - getAdvanceMinutes() * 60000L;
    }

    protected int getAdvanceMinutes() {
        return 0;
    }

    public long getRemainingMillis() {
        return Math.max(0, getTriggerTime() - System.currentTimeMillis());
    }

    public Alarm copy() throws CloneNotSupportedException {
        return (Alarm) clone();
    }
}
