package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms that one list row and one editor stand for; stored with a common group id.
 */
public class AlarmGroup {

    public List<AlarmWrapper> alarms = new ArrayList<>();

    public AlarmGroup(Alarm alarm) {
        alarms.add(new AlarmWrapper(alarm));
    }

    private AlarmGroup() {
    }

    public AlarmWrapper getWrapper() {
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    public RepeatingAlarm getRepeatingAlarm() {
        AlarmWrapper wrapper = getWrapper();
        return wrapper != null && wrapper.alarm instanceof RepeatingAlarm ? (RepeatingAlarm) wrapper.alarm : null;
    }

    public List<Alarm> getAlarms() {
        List<Alarm> list = new ArrayList<>();
        for (AlarmWrapper wrapper : alarms) {
            list.add(wrapper.alarm);
        }
        return list;
    }

    public long getId() {
        AlarmWrapper wrapper = getWrapper();
        return wrapper == null ? -1 : wrapper.alarm.groupId;
    }

    /**
     * 0 for an ordinary alarm; otherwise the kind of entry it was stored as (such as the timer's).
     */
    public int getKind() {
        AlarmWrapper wrapper = getWrapper();
        return wrapper == null ? 0 : wrapper.alarm.kind;
    }

    public boolean isSpecial() {
        return getKind() != 0;
    }

    public AlarmGroup copy() throws CloneNotSupportedException {
        AlarmGroup copy = new AlarmGroup();
        for (AlarmWrapper wrapper : alarms) {
            copy.alarms.add(new AlarmWrapper(wrapper.alarm.copy()));
        }
        return copy;
    }

    public void assign(AlarmGroup other) {
        alarms = new ArrayList<>(other.alarms);
    }
}
