package unnamed;

import java.util.Calendar;

/**
 * An alarm to store through AlarmProvider: its data, the day it rings on, its label and the kind
 * of entry it is.
 */
public class AlarmEntry {

    final Calendar calendar;
    final AlarmData data;
    public String label;
    public int type;

    public AlarmEntry(Calendar calendar, AlarmData data) {
        this.calendar = calendar;
        this.data = data;
    }
}
