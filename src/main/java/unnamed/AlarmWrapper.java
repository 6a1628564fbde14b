package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * An alarm as the editors see it: alarm for its time, item for its date and options (the same
 * alarm).
 */
public class AlarmWrapper {

    public Alarm alarm;
    public Alarm item;

    public AlarmWrapper(Alarm alarm) {
        this.alarm = alarm;
        this.item = alarm;
    }

    public String getTitle(FragmentActivity activity) {
        return alarm.label;
    }

    public String describe(Context context) {
        return AlarmFactory.formatTime(alarm.hour, alarm.minute) + " " + alarm.label;
    }
}
