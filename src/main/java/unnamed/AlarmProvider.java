/*
 * A ContentProvider over a single SQLite table, "alarms" in alarms.db, which is created on first
 * open and left as it is on upgrade. The instance methods pass each call straight to the database
 * without looking at the URI, and insert replaces a row whose _id already exists. The rest of the
 * code goes through the static helpers: save turns an Alarm into column values and writes it
 * through the resolver, read builds Alarms back from rows (a RepeatingAlarm for the schedule
 * scene), and delete removes a whole group. insert(ContentResolver, AlarmEntry) turns an entry
 * into a ValueItem and saves it.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm store: one SQLite table, one row per alarm, behind content://AUTHORITY/alarms.
 */
public class AlarmProvider extends ContentProvider {

    /**
     * Every static helper addresses this one URI; since the instance methods ignore the URI, any
     * path under the authority reaches the same table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.elmevik.alarmclock.alarms/alarms");
    private static final String TABLE = "alarms";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // At version 1 onUpgrade is empty, so raising the version alone would leave the table's
        // columns unchanged.
        helper = new SQLiteOpenHelper(getContext(), "alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted without _id gets a
                // new one. advance is written only for ValueItems, and interval and end_time only
                // for RepeatingAlarms; other rows leave them NULL.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, group_id INTEGER, scene INTEGER,"
                        + " kind INTEGER, hour INTEGER, minute INTEGER, year INTEGER, month INTEGER, day INTEGER,"
                        + " repeat INTEGER, enabled INTEGER, label TEXT, advance INTEGER, interval INTEGER,"
                        + " end_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With a null projection every column comes back, which read relies on for
        // getColumnIndexOrThrow.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.elmevik.alarm";
    }

    /**
     * A row with the _id of an existing one replaces it.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE deletes the clashing row and inserts the new one, so columns missing
        // from values end up NULL rather than keeping their old values. On failure the id is -1,
        // and save then stores that as the alarm's id.
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    /**
     * Stores the entry under its data's id (the timer's -10 replaces its last entry) and returns
     * the alarm it became.
     */
    public static Alarm insert(ContentResolver resolver, AlarmEntry entry) {
        ValueItem alarm = new ValueItem();
        // The id doubles as the group id, so each entry forms its own group of one; an id such as
        // -10 is not -1, so save writes it as _id and a second store replaces the first row.
        alarm.id = entry.data.id;
        alarm.groupId = entry.data.id;
        alarm.type = entry.data.sceneId;
        alarm.kind = entry.type;
        alarm.hour = entry.data.hour;
        alarm.minute = entry.data.minute;
        // Year, month and day come from the entry's calendar.
        alarm.setDate(entry.calendar);
        alarm.repeat = entry.data.repeat;
        // Only 1 counts as on; any other value is stored as off.
        alarm.enabled = entry.data.enabled == 1;
        alarm.label = entry.label;
        save(resolver, alarm);
        return alarm;
    }

    /**
     * Inserts a new alarm (id -1, which then gets its row id) or replaces the stored one.
     */
    static void save(ContentResolver resolver, Alarm alarm) {
        ContentValues values = new ContentValues();
        if (alarm.id != -1) {
            values.put("_id", alarm.id);
        }
        values.put("group_id", alarm.groupId);
        values.put("scene", alarm.type);
        values.put("kind", alarm.kind);
        values.put("hour", alarm.hour);
        values.put("minute", alarm.minute);
        values.put("year", alarm.year);
        values.put("month", alarm.month);
        values.put("day", alarm.day);
        values.put("repeat", alarm.repeat);
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("label", alarm.label);
        // A RepeatingAlarm is also a ValueItem (read assigns one to the other), so it writes
        // advance as well as interval and end_time.
        if (alarm instanceof ValueItem) {
            values.put("advance", ((ValueItem) alarm).valueIndex);
        }
        if (alarm instanceof RepeatingAlarm) {
            values.put("interval", ((RepeatingAlarm) alarm).interval);
            values.put("end_time", ((RepeatingAlarm) alarm).endTime);
        }
        // The alarm's id becomes the row id the provider returns, so a new alarm knows its id once
        // save returns; groupId is not changed here.
        alarm.id = ContentUris.parseId(resolver.insert(CONTENT_URI, values));
    }

    static List<Alarm> read(ContentResolver resolver, String selection, String[] args) {
        List<Alarm> alarms = new ArrayList<>();
        // Rows come back in _id order, so the members of a group keep the order in which they were
        // inserted.
        Cursor c = resolver.query(CONTENT_URI, null, selection, args, "_id");
        // A null cursor yields an empty list.
        if (c == null) {
            return alarms;
        }
        try {
            while (c.moveToNext()) {
                int scene = c.getInt(c.getColumnIndexOrThrow("scene"));
                ValueItem alarm;
                // The subtype follows the scene, not whether interval is stored: only SCHEDULE
                // rows become RepeatingAlarm.
                if (scene == SceneType.SCHEDULE.getValue()) {
                    RepeatingAlarm repeating = new RepeatingAlarm();
                    repeating.interval = c.getInt(c.getColumnIndexOrThrow("interval"));
                    repeating.endTime = c.getLong(c.getColumnIndexOrThrow("end_time"));
                    alarm = repeating;
                } else {
                    alarm = new ValueItem();
                }
                alarm.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                alarm.groupId = c.getLong(c.getColumnIndexOrThrow("group_id"));
                alarm.type = scene;
                alarm.kind = c.getInt(c.getColumnIndexOrThrow("kind"));
                alarm.hour = c.getInt(c.getColumnIndexOrThrow("hour"));
                alarm.minute = c.getInt(c.getColumnIndexOrThrow("minute"));
                alarm.year = c.getInt(c.getColumnIndexOrThrow("year"));
                alarm.month = c.getInt(c.getColumnIndexOrThrow("month"));
                alarm.day = c.getInt(c.getColumnIndexOrThrow("day"));
                alarm.repeat = c.getInt(c.getColumnIndexOrThrow("repeat"));
                alarm.enabled = c.getInt(c.getColumnIndexOrThrow("enabled")) == 1;
                alarm.label = c.getString(c.getColumnIndexOrThrow("label"));
                // advance is read for every row, whatever the subtype.
                alarm.valueIndex = c.getInt(c.getColumnIndexOrThrow("advance"));
                alarms.add(alarm);
            }
        } finally {
            // Closed in finally, so the cursor is released even when a column lookup throws.
            c.close();
        }
        return alarms;
    }

    static void delete(ContentResolver resolver, long groupId) {
        // Removes every row that shares the group id.
        resolver.delete(CONTENT_URI, "group_id=?", new String[]{String.valueOf(groupId)});
    }
}
