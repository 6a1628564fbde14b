/*
 * Robolectric tests for the settings screen and the bedside clock flow. Each test drives
 * SettingsActivity, BsToastActivity or ScreenSaveActivity through their views, then checks the
 * outcome against AlarmPermissionHelper, the AudioManager, the started intents or a freshly built
 * activity. Choices made through switches and dialogs must outlive destroying the activity, so a
 * second SettingsActivity built afterwards has to read them back. Dialog rows are found with
 * AddEditAlarmTest's text-lookup helpers, and timed work is let run with AppTest.settle before
 * each check. The auto bedside test depends on the wall clock, so it derives its time window from
 * the current minute of day.
 */
package com.elmevik.alarmclock;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmevik.alarmclock.framework.views.widget.SwitchButton;
import com.elmevik.alarmclock.module.activity.BsToastActivity;
import com.elmevik.alarmclock.module.activity.ScreenSaveActivity;
import com.elmevik.alarmclock.module.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import unnamed.AlarmPermissionHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsBedsideTest {

    /**
     * Finds the row holding the given label and returns the row's second child, which in the
     * week-start dialog is the check box; the cast throws if that row layout changes.
     */
    private static CheckBox box(View dialog, String row) {
        return (CheckBox) ((ViewGroup) AddEditAlarmTest.rowOf(AddEditAlarmTest.findByText(dialog, row))).getChildAt(1);
    }

    /**
     * Reads a TextView's text as a String so that restored settings can be compared with plain
     * literals.
     */
    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choicesAreKeptAcrossARestartAndTheSliderSetsTheAlarmVolume() throws Exception {
        // The controller is kept, not just the activity, because the test later needs
        // windowFocusChanged and a full pause, stop and destroy before the restart.
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = first.get();
        ((SwitchButton) activity.findViewById(R.id.sb_vibration)).setChecked(false);
        ((SwitchButton) activity.findViewById(R.id.sb_hour_format)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.sb_bedside_auto)).setChecked(true);
        // Turning auto mode on is what makes the start-time row visible, and it must be shown
        // before clicking it can open the time dialog.
        assertTrue(activity.findViewById(R.id.layout_bedside_start).isShown());
        activity.findViewById(R.id.layout_bedside_duration).performClick();
        // Picks the "30 minutes" row in the newest dialog; settling afterwards lets the choice
        // finish before the week-start row is clicked.
        AddEditAlarmTest.rowOf(AddEditAlarmTest.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "30 minutes")).performClick();
        AppTest.settle(300);
        activity.findViewById(R.id.layout_start_week).performClick();
        View weeks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Its boxes are one radio group: checking Monday's unchecks the others.
        box(weeks, "Monday").performClick();
        assertFalse(box(weeks, "Sunday").isChecked() || box(weeks, "Saturday").isChecked());
        AddEditAlarmTest.rowOf(AddEditAlarmTest.findByText(weeks, "Monday")).performClick();
        AppTest.settle(300);
        activity.findViewById(R.id.layout_bedside_start).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // Only the hour is turned, to 21, and the restart check expects it back as "21:00".
        AddEditAlarmTest.turn(time.getWindow().getDecorView(), R.id.picker_hour, 21);
        AddEditAlarmTest.findByText(time.getWindow().getDecorView(), "OK").performClick();
        AppTest.settle(300);

        // Before the screen has the focus the slider is not set up: a drag leaves the volume.
        AppCompatSeekBar volume = (AppCompatSeekBar) activity.findViewById(R.id.seekbar_volume);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starts from a known alarm volume of 3, so any change made by the early drag would show.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        shadowOf(volume).getOnSeekBarChangeListener().onStartTrackingTouch(volume);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // Window focus is what sets the slider up; after it the slider has two steps for every
        // volume step.
        first.windowFocusChanged(true);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) * 2, volume.getMax());
        // Slider progress is halved and rounded down into a volume: progress 5 gives 2.
        volume.setProgress(5);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // The first activity is destroyed before another is built, so the checks below can only
        // pass if the choices were stored outside it.
        first.pause().stop().destroy();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_vibration)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_hour_format)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_bedside_auto)).isChecked());
        assertEquals("30 minutes", text(again, R.id.tv_bedside_duration));
        assertEquals("Monday", text(again, R.id.tv_start_week_content));
        assertEquals("21:00", text(again, R.id.tv_bedside_start));
    }

    @Test
    public void calendarSyncAsksForThePermissionAndADenialTurnsItOff() {
        // Switching calendar sync on marks it enabled in AlarmPermissionHelper at once, before any
        // permission answer, and requests READ_CALENDAR.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SwitchButton) activity.findViewById(R.id.layout_calendar)).setChecked(true);
        assertTrue(AlarmPermissionHelper.getInstance(activity).isCalendarEnabled());
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A denial fed straight into the activity must turn both the switch and the stored flag
        // off, and open the app's system details page.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(((SwitchButton) activity.findViewById(R.id.layout_calendar)).isChecked());
        assertFalse(AlarmPermissionHelper.getInstance(activity).isCalendarEnabled());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void calendarSyncTurnedOnAfterTheSliderHidesItsLoadingAndOffStaysOff() {
        // Granting READ_CALENDAR beforehand means turning sync on goes straight to loading instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = first.get();
        // The window gets focus and the slider gets a full drag first, so the loading indicator is
        // checked after the slider has been used.
        first.windowFocusChanged(true);
        AppCompatSeekBar volume = (AppCompatSeekBar) activity.findViewById(R.id.seekbar_volume);
        shadowOf(volume).getOnSeekBarChangeListener().onStartTrackingTouch(volume);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        ((SwitchButton) activity.findViewById(R.id.layout_calendar)).setChecked(true);
        assertTrue(activity.findViewById(R.id.ly_loading).isShown());
        // Half a second is enough for the calendar load to finish and hide the indicator again.
        AppTest.settle(500);
        assertFalse(activity.findViewById(R.id.ly_loading).isShown());

        ((SwitchButton) activity.findViewById(R.id.layout_calendar)).setChecked(false);
        // Sync is turned off and the screen settles before the destroy, so the new activity can
        // only show the switch unchecked if the off state was saved.
        AppTest.settle(500);
        first.pause().stop().destroy();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.layout_calendar)).isChecked());
    }

    @Test
    public void autoModeOffersTheBedsideClockAfterChargingInItsHours() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmPermissionHelper settings = AlarmPermissionHelper.getInstance(context);
        Calendar now = Calendar.getInstance();
        // Minute of day for the current time, from 0 to 1439. The windows below are built from it
        // with % 1440, so they wrap past midnight.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        settings.setBedsideAutoEnabled(true);
        // This test treats the charge duration as minutes: six minutes of charging pass it and
        // four do not.
        settings.setChargeDuration(5);
        // The window runs from one to two hours ahead, so now lies outside it and even six minutes
        // of charging start nothing.
        settings.setBedsideStartTime((minutes + 60) % 1440);
        settings.setBedsideEndTime((minutes + 120) % 1440);
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        AppTest.settle(6 * 60000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Moving the start 1380 minutes ahead puts it one hour back, so now falls inside the
        // window. At 23:30 (1410) the start becomes (1410 + 1380) % 1440 = 1350, which is 22:30,
        // and the end (1410 + 120) % 1440 = 90, which is 01:30, a window that crosses midnight.
        settings.setBedsideStartTime((minutes + 1380) % 1440);
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // After 4 of the 5 required minutes nothing is offered yet; two more minutes pass the
        // threshold and BsToastActivity starts.
        AppTest.settle(4 * 60000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppTest.settle(2 * 60000);
        assertEquals(BsToastActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bedsideOkOpensTheBedsideClockAndBackLeavesIt() {
        BsToastActivity toast = Robolectric.buildActivity(BsToastActivity.class).setup().get();
        // OK starts the full-screen bedside clock and finishes the offer screen.
        toast.findViewById(R.id.btn_ok).performClick();
        Intent started = shadowOf(toast).getNextStartedActivity();
        assertEquals(ScreenSaveActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(toast.isFinishing());

        Context context = RuntimeEnvironment.getApplication();
        // Follows the device's own 12- or 24-hour choice, the one the clock screen is expected to
        // use.
        String format = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm";
        // The time is read both before and after building the clock, so a minute rolling over
        // during setup still matches one of the two readings.
        String before = DateFormat.format(format, new Date()).toString();
        ScreenSaveActivity clock = Robolectric.buildActivity(ScreenSaveActivity.class, started).setup().get();
        String shown = ((TextView) clock.findViewById(R.id.tv_bedside_time)).getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(DateFormat.format(format, new Date()).toString()));
        // Back leaves the bedside clock by finishing it.
        clock.onBackPressed();
        assertTrue(clock.isFinishing());
    }
}
