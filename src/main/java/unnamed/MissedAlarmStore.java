/*
 * Keeps missed-alarm lines in one preference string joined by newlines; add reads the list,
 * appends and writes it back under the instance lock, and clear removes the key.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elmevik.alarmclock.MainApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The alarms that rang unanswered, one line each ("07:00 Get up"), kept in preferences until the
 * list of them has been shown.
 */
public class MissedAlarmStore {

    private static final MissedAlarmStore instance = new MissedAlarmStore();

    public static MissedAlarmStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MainApp.getAppContext().getSharedPreferences("missed_alarms", 0);
    }

    public synchronized List<String> getEvents() {
        String stored = prefs().getString("events", "");
        // Empty stored text gives an empty list rather than one blank line; copying into an
        // ArrayList makes the list growable for add.
        return stored.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(stored.split("\n")));
    }

    public int getCount() {
        return getEvents().size();
    }

    public synchronized void add(String event) {
        List<String> events = getEvents();
        events.add(event);
        // A line that itself contains a newline would come back as two entries.
        prefs().edit().putString("events", TextUtils.join("\n", events)).apply();
    }

    public synchronized void clear() {
        prefs().edit().remove("events").apply();
    }
}
