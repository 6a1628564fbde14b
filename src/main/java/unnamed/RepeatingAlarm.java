package unnamed;

import java.util.Calendar;

/**
 * An alarm that rings every interval minutes from its date and time until endTime.
 */
public class RepeatingAlarm extends ValueItem {

    public int interval;
    public long endTime;

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStartTime(long startTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startTime);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        setDate(c);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The first time in the series that is still ahead, or the end once the series is over.
     */
    @Override
    public Calendar getCalendar() {
        Calendar c = super.getCalendar();
        long now = System.currentTimeMillis();
        long next = c.getTimeInMillis();
        long step = interval * 60000L;
        if (next <= now && step > 0) {
            next += ((now - next) / step + 1) * step;
        }
        c.setTimeInMillis(Math.min(next, endTime));
        return c;
    }

    public String getDisplayText() {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        return AlarmFactory.formatTime(hour, minute) + " - "
                + AlarmFactory.formatTime(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
    }

    public String getDisplayValue() {
        return label + " " + getDisplayText();
    }
}
