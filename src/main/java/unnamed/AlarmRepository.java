/*
 * Keeps the alarm groups in memory, loaded from AlarmProvider on first read by grouping the stored
 * alarm rows by their group id. Insert, update and delete first make sure the list is loaded, then
 * write the provider, change the list under the instance lock, and cancel or schedule each alarm's
 * notification. Each change then posts an event code to the listeners on the main thread, with a
 * copy of the groups. Every such post also sends message 3006 to FloatBallManager.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarms in memory, read from AlarmProvider. Every change is stored, scheduled and told to
 * the listeners on the main thread: 1 insert, 2 delete, 3 update (args[0] is the group),
 * 4 reload finished.
 */
public class AlarmRepository {

    private static final AlarmRepository instance = new AlarmRepository();
    /**
     * Guarded by the instance lock; addListener skips a listener that is already present, so each
     * one gets an event only once.
     */
    private final List<EventHandler> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread made
     * the change.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null means not loaded yet; getGroups fills it, reload replaces it and release clears it.
     */
    private List<AlarmGroup> groups;

    public static AlarmRepository getInstance() {
        return instance;
    }

    public synchronized void addListener(EventHandler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(EventHandler listener) {
        listeners.remove(listener);
    }

    public synchronized List<AlarmGroup> getGroups(Context context) {
        if (groups == null) {
            groups = load(context.getContentResolver());
        }
        // A copy of the list, so callers can iterate while other threads add or remove groups; the
        // group objects themselves are shared.
        return new ArrayList<>(groups);
    }

    /**
     * Reads the store again and schedules every alarm as read.
     */
    public void reload(Context context) {
        // The provider read runs outside the lock; only the swap of the list is synchronized, so
        // other callers are not held up by the read.
        List<AlarmGroup> loaded = load(context.getContentResolver());
        synchronized (this) {
            groups = loaded;
        }
        for (AlarmGroup group : loaded) {
            schedule(context, group);
        }
        notifyListeners(4);
    }

    /**
     * Drops what is in memory, so the next read comes from the store.
     */
    public synchronized void release() {
        groups = null;
    }

    public void insert(Context context, AlarmGroup group) {
        store(context, group, 1);
    }

    public void update(Context context, AlarmGroup group) {
        // Loads the list, drops the stored version of the group and its scheduled alarms, then
        // saves and re-adds it; the re-added group goes to the end of the list.
        getGroups(context);
        remove(context, group);
        store(context, group, 3);
    }

    /**
     * Saves the group's alarms under its group id; a new group takes its first alarm's row id.
     */
    private void store(Context context, AlarmGroup group, int event) {
        // Makes sure the list is loaded before groups.add below.
        getGroups(context);
        long groupId = group.getId();
        for (AlarmWrapper wrapper : group.alarms) {
            wrapper.alarm.groupId = groupId;
            AlarmProvider.save(context.getContentResolver(), wrapper.alarm);
            // Id -1 marks a new group: the first alarm is saved with group id -1, then saved again
            // with its own new row id as the group id. If that id is 12, every later alarm in the
            // loop is saved directly with group id 12.
            if (groupId == -1) {
                groupId = wrapper.alarm.id;
                wrapper.alarm.groupId = groupId;
                AlarmProvider.save(context.getContentResolver(), wrapper.alarm);
            }
        }
        synchronized (this) {
            groups.add(group);
        }
        schedule(context, group);
        notifyListeners(event, group);
    }

    public void delete(Context context, AlarmGroup group) {
        getGroups(context);
        remove(context, group);
        notifyListeners(2, group);
    }

    /**
     * Takes the group's stored version out of the store, the schedule and memory.
     */
    private void remove(Context context, AlarmGroup group) {
        synchronized (this) {
            int index = AlarmFactory.indexOf(group, groups);
            if (index != -1) {
                // Cancels the alarms of the version held in memory, not the ones passed in, so
                // alarms dropped by an edit are unscheduled too.
                for (Alarm alarm : groups.remove(index).getAlarms()) {
                    NotificationHelper.cancelAlarm(context, alarm.id, alarm.type);
                }
            }
        }
        // Runs whether or not a match was found in memory.
        AlarmProvider.delete(context.getContentResolver(), group.getId());
    }

    private void schedule(Context context, AlarmGroup group) {
        for (Alarm alarm : group.getAlarms()) {
            NotificationHelper.scheduleAlarm(context, alarm);
        }
    }

    private static List<AlarmGroup> load(ContentResolver resolver) {
        // LinkedHashMap keeps groups in the order their first row is read. Rows with group ids 5,
        // 7, 5 give two groups: 5 with the first and third alarm, 7 with the second.
        Map<Long, AlarmGroup> byGroup = new LinkedHashMap<>();
        for (Alarm alarm : AlarmProvider.read(resolver, null, null)) {
            AlarmGroup group = byGroup.get(alarm.groupId);
            if (group == null) {
                byGroup.put(alarm.groupId, new AlarmGroup(alarm));
            } else {
                group.alarms.add(new AlarmWrapper(alarm));
            }
        }
        return new ArrayList<>(byGroup.values());
    }

    private void notifyListeners(final int type, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> targets;
                List<AlarmGroup> list;
                synchronized (AlarmRepository.this) {
                    targets = new ArrayList<>(listeners);
                    // The snapshot is taken when the post runs, not when the change was made, so
                    // it can include later changes; after release it is an empty list.
                    list = groups == null ? new ArrayList<AlarmGroup>() : new ArrayList<>(groups);
                }
                for (EventHandler listener : targets) {
                    listener.onEvent(list, type, args);
                }
                // The calendar page marks the days that have alarms.
                FloatBallManager.getInstance().post(AlarmRepository.this, 3006, 0);
            }
        });
    }
}
