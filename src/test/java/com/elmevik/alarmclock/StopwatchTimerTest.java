/*
 * Robolectric tests for the stopwatch and countdown timer pages of MainActivity. They select pages
 * of the vp_home pager, press its buttons and let time pass with AppTest.settle. A run's state
 * lives outside the activity: AlarmReceiverRegistry reports whether it is idle, started or paused,
 * the "timer" SharedPreferences hold its begin time and duration, and PermissionState keeps the
 * last set seconds. A rebuilt MainActivity must therefore take up a run, or the chosen time, where
 * the old one left it. The timer's end arrives through AlarmManager and leads to ReminderActivity,
 * where the tone plays, while notification 2 mirrors the run.
 */
package com.elmevik.alarmclock;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.widget.TextView;

import com.elmevik.alarmclock.framework.views.ExpViewPager.ExpViewPager;
import com.elmevik.alarmclock.framework.views.widget.CustomNumberPicker;
import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.module.activity.ReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.List;

import unnamed.Alarm;
import unnamed.AlarmFactory;
import unnamed.AlarmGroup;
import unnamed.AlarmReceiverRegistry;
import unnamed.AlarmRepository;
import unnamed.PermissionState;
import unnamed.RingtonePlayer;
import unnamed.SceneType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTimerTest {

    private MainActivity activity;

    /**
     * Each test starts from a freshly built MainActivity; the 4 s settle lets its start-up work
     * finish before pages are switched.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle(4000);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stopwatchCountsUpPausesAndResets() {
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(2);
        // In these tests page 2 holds the stopwatch and page 3 the timer.
        AppTest.settle(100);
        assertEquals("00:00.00", text(R.id.tv_stopwatch_time));
        activity.findViewById(R.id.btn_stopwatch_start).performClick();
        // After 1.5 s the display shows one whole second plus a fraction, so only its "00:01."
        // start is checked.
        AppTest.settle(1500);
        String paused = text(R.id.tv_stopwatch_time);
        assertTrue(paused, paused.startsWith("00:01."));
        activity.findViewById(R.id.btn_stopwatch_start).performClick();
        // The reading is taken right after the second click pauses the count, so a further second
        // must leave it unchanged.
        paused = text(R.id.tv_stopwatch_time);
        AppTest.settle(1000);
        assertEquals(paused, text(R.id.tv_stopwatch_time));
        activity.findViewById(R.id.btn_stopwatch_reset).performClick();
        assertEquals("00:00.00", text(R.id.tv_stopwatch_time));
    }

    @Test
    public void timerCountsDownPausesResumesAndAtZeroItsAlarmRings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(3);
        AppTest.settle(300);
        ((CustomNumberPicker) activity.findViewById(R.id.picker_hour)).setValue(0);
        ((CustomNumberPicker) activity.findViewById(R.id.picker_minute)).setValue(0);
        ((CustomNumberPicker) activity.findViewById(R.id.picker_second)).setValue(0);
        // All three pickers at zero make a zero-length timer, which Start refuses with a toast
        // instead of starting a run.
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals("Set a time first", ShadowToast.getTextOfLatestToast());

        ((CustomNumberPicker) activity.findViewById(R.id.picker_second)).setValue(3);
        // Three seconds make the count view appear at "03", and it drops by one each second.
        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(activity.findViewById(R.id.layout_count).isShown());
        assertEquals("03", text(R.id.tv_second_count));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The running timer posts notification 2 with two actions, and its tap intent carries page
        // 3 so that the timer page reopens.
        assertEquals(2, shadowOf(notifications).getNotification(2).actions.length);
        Intent open = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(3, open.getIntExtra("page", -1));
        AppTest.settle(1000);
        assertEquals("02", text(R.id.tv_second_count));
        // The pause action arrives as a broadcast limited to this app's package, like a
        // notification button would send it; two seconds later the count still shows "02".
        context.sendBroadcast(new Intent("cm_action_timer_pause").setPackage(context.getPackageName()));
        AppTest.settle(2000);
        assertEquals("02", text(R.id.tv_second_count));
        // Start resumes from two seconds left, and 2.1 s brings the count to "00".
        activity.findViewById(R.id.btn_start).performClick();
        AppTest.settle(2100);
        assertEquals("00", text(R.id.tv_second_count));
        // Its end, delivered at its time as AlarmManager would, rings on the reminder screen,
        // also after the page's own reset (200 ms after the end).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Robolectric records alarms without firing them, so the test waits until the trigger time
        // and sends the alarm's PendingIntent itself. The 10-minute media entry registered above
        // for the default alarm tone is what lets ShadowMediaPlayer load that tone.
        ShadowAlarmManager.ScheduledAlarm end = shadowOf(alarmManager).getNextScheduledAlarm();
        AppTest.settle(Math.max(0, end.getTriggerAtMs() - System.currentTimeMillis()));
        end.operation.send();
        AppTest.settle(100);
        // The broadcast starts ReminderActivity, and building it from that intent is what plays
        // the tone.
        Robolectric.buildActivity(ReminderActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppTest.settle(300);
        assertTrue(RingtonePlayer.getInstance(context).isPlaying());
        assertTrue(activity.findViewById(R.id.layout_panel).isShown());
        // After the end, the page is back on its pickers, the registry is idle, the notification
        // is gone and the 3 seconds are remembered for the next run.
        assertTrue(AlarmReceiverRegistry.getInstance().isIdle());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(3, PermissionState.getInstance(context).getTimerSecond());

        // A fresh read after release shows the timer end stored as a TIMER scene alarm with id -10
        // in the first group.
        AlarmRepository.getInstance().release();
        List<Alarm> timer = AlarmRepository.getInstance().getGroups(context).get(0).getAlarms();
        assertEquals(SceneType.TIMER.getValue(), timer.get(0).getValue());
        assertEquals(-10, timer.get(0).id);
    }

    @Test
    public void theNotificationFollowsThePageAndTheSetTimeOutlivesARestart() {
        Context context = RuntimeEnvironment.getApplication();
        // The timer below runs while an exercise alarm group is also stored.
        AlarmRepository.getInstance().insert(context, new AlarmGroup(AlarmFactory.create(SceneType.EXERCISE)));
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(3);
        AppTest.settle(300);
        ((CustomNumberPicker) activity.findViewById(R.id.picker_minute)).setValue(1);
        ((CustomNumberPicker) activity.findViewById(R.id.picker_second)).setValue(30);
        // A run of 1:30 is started, and after 2 s its notification still reopens page 3.
        activity.findViewById(R.id.btn_start).performClick();
        AppTest.settle(2000);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(3, open.getIntExtra("page", -1));
        // Pausing switches the notification's first action to "Start"; the next click resumes the
        // run.
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals("Start", shadowOf(notifications).getNotification(2).actions[0].title.toString());
        activity.findViewById(R.id.btn_start).performClick();
        AppTest.settle(2000);

        // The rebuilt MainActivity must show the count again, taking up the still-running timer
        // instead of showing its pickers.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle(4000);
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(3);
        AppTest.settle(300);
        assertTrue(activity.findViewById(R.id.layout_count).isShown());
        activity.findViewById(R.id.btn_reset).performClick();
        AppTest.settle(300);
        // After a reset and another rebuild, the pickers show the last set time of 1 minute 30
        // seconds, not zero.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(3);
        AppTest.settle(300);
        assertEquals(1, ((CustomNumberPicker) activity.findViewById(R.id.picker_minute)).getValue());
        assertEquals(30, ((CustomNumberPicker) activity.findViewById(R.id.picker_second)).getValue());
    }

    @Test
    public void aRunTakenUpAfterARestartGoesOnForWhatIsLeftAndOneOverOffersStart() {
        // A run of 1:30 saved 45 seconds ago by a process that has ended since.
        AlarmReceiverRegistry.getInstance().clear();
        // A 90000 ms run begun 45000 ms ago has 45 s left, so the page that takes it up shows "00"
        // minutes.
        SharedPreferences run = activity.getSharedPreferences("timer", Context.MODE_PRIVATE);
        run.edit().putLong("begin", Calendar.getInstance().getTimeInMillis() - 45000).putLong("duration", 90000).commit();
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(3);
        AppTest.settle(300);
        assertEquals("00", text(R.id.tv_minute_count));

        AlarmReceiverRegistry.getInstance().clear();
        // A 90 s run begun 120 s ago ended 30 s before now. On the rebuilt page, pressing Start
        // must begin a new run that is running, not paused.
        run.edit().putLong("begin", Calendar.getInstance().getTimeInMillis() - 120000).putLong("duration", 90000).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(3);
        AppTest.settle(300);
        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(AlarmReceiverRegistry.getInstance().isStarted());
        assertFalse(AlarmReceiverRegistry.getInstance().isPaused());
    }

    @Test
    public void resetReturnsToThePickers() {
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(3);
        AppTest.settle(300);
        // Start uses whatever the pickers hold when the page opens; one second into the run, reset
        // must bring back the pickers and leave the registry idle.
        activity.findViewById(R.id.btn_start).performClick();
        AppTest.settle(1000);
        activity.findViewById(R.id.btn_reset).performClick();
        AppTest.settle(300);
        assertTrue(activity.findViewById(R.id.layout_panel).isShown());
        assertFalse(activity.findViewById(R.id.layout_count).isShown());
        assertTrue(AlarmReceiverRegistry.getInstance().isIdle());
    }
}
