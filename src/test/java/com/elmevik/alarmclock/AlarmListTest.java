/*
 * A Robolectric test that alarms stored in AlarmRepository come back after a restart, sorted by
 * time, with a countdown to the nearest one and one AlarmManager entry per enabled alarm. alarmIn
 * builds custom alarms at an offset from now. The repository is released around the first screen
 * so that the second screen starts as it would after a restart. The test then turns off the
 * nearest alarm and checks that the countdown and the schedule move to the other one.
 */
package com.elmevik.alarmclock;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elmevik.alarmclock.framework.views.widget.SwitchButton;
import com.elmevik.alarmclock.module.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import unnamed.Alarm;
import unnamed.AlarmFactory;
import unnamed.AlarmGroup;
import unnamed.AlarmRepository;
import unnamed.SceneType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    /**
     * Builds an enabled custom alarm that many days and hours from now. hour and minute come from
     * the shifted Calendar, so they agree with the date even across midnight: at 22:30, hours = 2
     * gives 00:30 on the next day.
     */
    private static AlarmGroup alarmIn(int days, int hours, String label) {
        Alarm alarm = AlarmFactory.create(SceneType.CUSTOM);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, days);
        at.add(Calendar.HOUR_OF_DAY, hours);
        alarm.setDate(at);
        alarm.hour = at.get(Calendar.HOUR_OF_DAY);
        alarm.minute = at.get(Calendar.MINUTE);
        alarm.label = label;
        return new AlarmGroup(alarm);
    }

    @Test
    public void storedAlarmsSurviveARestartInTimeOrderWithTheCountdown() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmRepository.getInstance().insert(context, alarmIn(3, 0, "later"));
        AlarmRepository.getInstance().insert(context, alarmIn(0, 2, "sooner"));
        // release() is called after the inserts and again after the first screen is destroyed, so
        // the screen checked below starts as after a restart.
        AlarmRepository.getInstance().release();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().destroy();
        AlarmRepository.getInstance().release();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle(1000);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list_content);
        // The "sooner" alarm was inserted second yet must be the first row, so the order comes
        // from the alarm times, not from the order of insertion.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppTest.texts(list.getChildAt(0)).contains("sooner"));
        assertTrue(AppTest.texts(list.getChildAt(1)).contains("later"));
        TextView countdown = (TextView) activity.findViewById(R.id.tv_next_time);
        // The nearest alarm is two hours ahead, less the seconds that have passed, so the
        // countdown reads 01:59:xx or 02:00:xx. The actual text is passed as the assert message so
        // a failure shows it.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("0[12]:\\d\\d:\\d\\d"));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());

        ((SwitchButton) list.getChildAt(0).findViewById(R.id.sw_item_enabled)).setChecked(false);
        AppTest.settle(1000);
        assertEquals("2 days", countdown.getText().toString());
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
