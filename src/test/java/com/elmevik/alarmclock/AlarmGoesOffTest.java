/*
 * Robolectric tests of what follows when a stored exercise alarm labelled "Run" fires: the ringing
 * screen, sound, vibration and wake lock, then dismiss, snooze and an unanswered ring that ends up
 * in the missed list. The @Before method stores that alarm and lets the queued work run, so every
 * test starts with it already scheduled in the shadow AlarmManager. Each test then calls fire(),
 * which sends the scheduled PendingIntent and builds the ReminderActivity that the intent started.
 * Singletons such as AlarmRepository, RingtonePlayer, MissedAlarmStore and AlarmPermissionHelper
 * carry state from one step of a test to the next, so the asserts read them directly.
 */
package com.elmevik.alarmclock;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;

import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.module.activity.MissedEventsActivity;
import com.elmevik.alarmclock.module.activity.ReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import unnamed.Alarm;
import unnamed.AlarmFactory;
import unnamed.AlarmGroup;
import unnamed.AlarmPermissionHelper;
import unnamed.AlarmRepository;
import unnamed.MissedAlarmStore;
import unnamed.NotificationHelper;
import unnamed.RingtonePlayer;
import unnamed.SceneType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmGoesOffTest {

    private Context context;
    private AlarmManager alarmManager;
    private Alarm alarm;

    @Before
    public void storeAnAlarm() {
        context = RuntimeEnvironment.getApplication();
        // Robolectric's ShadowMediaPlayer only plays data sources that have registered media info.
        // This registers the default alarm ringtone URI with a 600000 ms (ten minute) duration and
        // no preparation delay, so the ringtone can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm = AlarmFactory.create(SceneType.EXERCISE);
        alarm.label = "Run";
        // The insert is followed by settle(100), which runs three rounds of background work and
        // advances the main looper 34 ms each time, so the alarm is scheduled before any test
        // reads the AlarmManager.
        AlarmRepository.getInstance().insert(context, new AlarmGroup(alarm));
        AppTest.settle(100);
    }

    /**
     * Fires the scheduled alarm's intent and opens the screen it starts.
     */
    private ActivityController<ReminderActivity> fire() throws Exception {
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarmManager).getNextScheduledAlarm();
        // The scheduled trigger time must equal the stored alarm's trigger time, which shows that
        // the alarm about to fire is the one that was inserted.
        assertEquals(alarm.getTriggerTime(), scheduled.getTriggerAtMs());
        // Sending the operation delivers the PendingIntent as the system would at the trigger
        // time; the settle after it lets the work it queues start the next activity.
        scheduled.operation.send();
        AppTest.settle(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the very intent that was started, so it gets the same extras;
        // setup() takes it through create, start and resume.
        ActivityController<ReminderActivity> reminder = Robolectric.buildActivity(ReminderActivity.class, started).setup();
        AppTest.settle(100);
        return reminder;
    }

    @Test
    public void itRingsOnItsScreenAndDismissStopsIt() throws Exception {
        // The main screen is open before the alarm fires and is then paused and stopped, so the
        // ringing screen comes up over it as it would on a device.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<ReminderActivity> reminder = fire();
        main.pause().stop();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(AppTest.texts(reminder.get().getWindow().getDecorView()).contains("Run"));
        assertTrue(RingtonePlayer.getInstance(context).isPlaying());
        assertTrue(RingtonePlayer.getInstance(context).getMediaPlayer().isLooping());
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // A one-time alarm is off once it has rung.
        assertFalse(AlarmRepository.getInstance().getGroups(context).get(0).getWrapper().alarm.isEnabled());
        // After the one-time alarm has rung, nothing is left scheduled.
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());

        // Dismiss must both stop the player and finish the screen.
        reminder.get().findViewById(R.id.btn_dismiss).performClick();
        assertFalse(RingtonePlayer.getInstance(context).isPlaying());
        assertTrue(reminder.get().isFinishing());
        reminder.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void snoozeRingsAgainInFiveMinutes() throws Exception {
        ActivityController<ReminderActivity> reminder = fire();
        // The lower bound is read before the click and the upper bound after it, so the trigger
        // must be 300000 ms past some moment during the click, however long the click took.
        long before = System.currentTimeMillis();
        reminder.get().findViewById(R.id.btn_snooze).performClick();
        long at = shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(at >= before + 5 * 60000 && at <= System.currentTimeMillis() + 5 * 60000);
        assertFalse(RingtonePlayer.getInstance(context).isPlaying());
    }

    @Test
    public void scheduleRemindersAndNotificationsFollowTheirSwitches() throws Exception {
        AlarmPermissionHelper settings = AlarmPermissionHelper.getInstance(context);
        // Mode 1 is set before firing; the ring then goes unanswered for 61000 ms (settle advances
        // 20334 ms per round), and the missed alarm is counted but posts no notification.
        settings.setNotificationMode(1);
        fire();
        AppTest.settle(61000);
        assertEquals(1, MissedAlarmStore.getInstance().getCount());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        // With reminders switched off, a schedule-type alarm opened directly by id closes its
        // screen at once and never starts the ringtone.
        settings.setReminderEnabled(false);
        AlarmGroup schedule = new AlarmGroup(AlarmFactory.create(SceneType.SCHEDULE));
        AlarmRepository.getInstance().insert(context, schedule);
        AppTest.settle(100);
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class, new Intent(context, ReminderActivity.class)
                .putExtra(NotificationHelper.EXTRA_ALARM_ID, schedule.getWrapper().alarm.id)).setup().get();
        assertTrue(reminder.isFinishing());
        assertFalse(RingtonePlayer.getInstance(context).isPlaying());
    }

    @Test
    public void anUnansweredAlarmIsListedAsMissed() throws Exception {
        ActivityController<ReminderActivity> reminder = fire();
        // 61000 ms with no answer: the screen finishes by itself, the sound stops and the alarm is
        // counted as missed.
        AppTest.settle(61000);
        assertTrue(reminder.get().isFinishing());
        assertFalse(RingtonePlayer.getInstance(context).isPlaying());
        assertEquals(1, MissedAlarmStore.getInstance().getCount());
        // The notification of it stays over a start of the main screen, until the list is seen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen is given 4000 ms to run its start work before the notification count is
        // checked.
        AppTest.settle(4000);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        main.pause().stop();

        // Opening the missed list shows the count in its title and one row, and resets the stored
        // count to 0.
        MissedEventsActivity missed = Robolectric.buildActivity(MissedEventsActivity.class).setup().get();
        assertEquals("Missed alarms (1)", missed.getTitle().toString());
        RecyclerView list = (RecyclerView) missed.findViewById(R.id.rv_content);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, MissedAlarmStore.getInstance().getCount());
    }
}
