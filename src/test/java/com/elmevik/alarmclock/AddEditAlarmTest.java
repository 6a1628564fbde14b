/*
 * Drives the main screen through Robolectric to add, edit, switch off and delete alarms. It also
 * checks the date and advance editors on their own, and the refusal of a duplicate time. The
 * helpers work on any view tree. turn reaches NumberPicker's private setter, findByText searches
 * depth-first for a TextView with exactly the given text, and rowOf takes a label's parent as the
 * row to click. Each step is followed by AppTest.settle before the next check.
 */
package com.elmevik.alarmclock;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elmevik.alarmclock.framework.views.editor.AdvanceEditorView;
import com.elmevik.alarmclock.framework.views.editor.DateEditorView;
import com.elmevik.alarmclock.framework.views.widget.CustomNumberPicker;
import com.elmevik.alarmclock.framework.views.widget.SwitchButton;
import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.module.activity.fragment.EditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.Alarm;
import unnamed.AlarmFactory;
import unnamed.AlarmGroup;
import unnamed.AlarmPermissionHelper;
import unnamed.AlarmRepository;
import unnamed.AlarmWrapper;
import unnamed.SceneType;
import unnamed.ValueItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddEditAlarmTest {

    /**
     * Turns a picker as a user's scroll would, telling its listener.
     */
    static void turn(View root, int id, int value) throws Exception {
        // getDeclaredMethod finds a private method only on the class that declares it, so the
        // lookup goes through NumberPicker, not CustomNumberPicker. The cast throws if the id
        // names another kind of view.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke((CustomNumberPicker) root.findViewById(id), value, true);
    }

    static View findByText(View view, String text) {
        // The text must match exactly, case included. The first match in depth-first child order
        // wins, and null means no match, which some checks rely on.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View rowOf(View view) {
        // Clicks go to the label's direct parent, the row that holds it.
        return (View) view.getParent();
    }

    /**
     * One long scenario: later blocks use the alarm saved earlier, so the blocks must stay in this
     * order.
     */
    @Test
    public void addAGetUpAlarmChangeItThenEditAndDelete() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle(4000);
        activity.findViewById(R.id.btn_add).performClick();
        AppTest.settle(1000);
        View scenes = activity.findViewById(R.id.scene_view);
        assertTrue(scenes.isShown());
        // The scene grid lists scenes by name; clicking the Get up row opens the editor for that
        // scene.
        rowOf(findByText(scenes, "Get up")).performClick();
        AppTest.settle(1000);
        assertTrue(activity.getRootView().getVisibleOfEditView());
        View editor = activity.findViewById(R.id.fragment_edit);

        // The default 12-hour format: 12 / 40 / PM is 12:40.
        rowOf(findByText(editor.findViewById(R.id.edit_time), "07:00 AM")).performClick();
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        turn(timeDialog.getWindow().getDecorView(), R.id.picker_minute, 40);
        turn(timeDialog.getWindow().getDecorView(), R.id.picker_hour, 0);
        turn(timeDialog.getWindow().getDecorView(), R.id.edit_am_pm_selector, 1);
        findByText(timeDialog.getWindow().getDecorView(), "OK").performClick();
        AppTest.settle(500);
        // The dialog closes only when the time is accepted. In aDuplicateTimeIsRefused, a refused
        // time leaves it showing.
        assertFalse(timeDialog.isShowing());

        // The date dialog reuses the time dialog's picker ids: edit_am_pm_selector holds the year,
        // picker_hour the month and picker_minute the day, as the stored 2030-5-20 below confirms.
        editor.findViewById(R.id.edit_date).findViewById(R.id.layout_content).performClick();
        AppTest.settle(500);
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((CustomNumberPicker) dateDialog.getWindow().getDecorView().findViewById(R.id.edit_am_pm_selector)).setValue(2030);
        ((CustomNumberPicker) dateDialog.getWindow().getDecorView().findViewById(R.id.picker_hour)).setValue(5);
        // Year and month are set with setValue, which does not call the listener; only the day is
        // turned through the notifying path.
        turn(dateDialog.getWindow().getDecorView(), R.id.picker_minute, 20);
        AppTest.settle(500);
        findByText(dateDialog.getWindow().getDecorView(), "OK").performClick();
        AppTest.settle(500);

        rowOf(findByText(editor, "Remind in advance")).performClick();
        AppTest.settle(500);
        // Picks the third option in the advance list.
        rowOf(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10 minutes before")).performClick();
        AppTest.settle(500);
        assertTrue(AppTest.texts(editor).contains("10 minutes before"));

        findByText(editor, "Save").performClick();
        AppTest.settle(1000);
        assertFalse(activity.getRootView().getVisibleOfEditView());
        AlarmRepository.getInstance().release();
        List<AlarmGroup> stored = AlarmRepository.getInstance().getGroups(RuntimeEnvironment.getApplication());
        assertEquals(1, stored.size());
        Alarm alarm = stored.get(0).getWrapper().alarm;
        assertEquals(SceneType.GETUP.getValue(), alarm.getValue());
        // Index 2 into ValueItem.ADVANCE_MINUTES {0, 5, 10, 30, 60} is 10, the option picked
        // above.
        assertEquals(2, ((ValueItem) alarm).getValueIndex());
        // The month reads 5 for May, so the stored month counts from 1, unlike Calendar.MONTH.
        assertEquals("12:40 2030-5-20", alarm.hour + ":" + alarm.minute + " " + alarm.year + "-" + alarm.month + "-" + alarm.day);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list_content);
        // The list row shows the time in 12-hour form, so hour 12, minute 40 reads 12:40 PM.
        assertTrue(AppTest.texts(list.getChildAt(0)).contains("12:40 PM"));
        // Scenes with an enabled alarm are not offered again; switched off, Get up is.
        activity.findViewById(R.id.btn_add).performClick();
        AppTest.settle(1000);
        assertNull(findByText(scenes, "Get up"));
        // Back leaves the grid before the list row's switch is used.
        activity.onBackPressed();
        ((SwitchButton) list.getChildAt(0).findViewById(R.id.sw_item_enabled)).setChecked(false);
        AppTest.settle(1000);
        activity.findViewById(R.id.btn_add).performClick();
        AppTest.settle(1000);
        assertNotNull(findByText(scenes, "Get up"));
        activity.onBackPressed();
        ((SwitchButton) list.getChildAt(0).findViewById(R.id.sw_item_enabled)).setChecked(true);
        AppTest.settle(1000);

        // Clicking the saved row opens the editor again, as getVisibleOfEditView confirms.
        list.getChildAt(0).performClick();
        AppTest.settle(500);
        assertTrue(activity.getRootView().getVisibleOfEditView());
        // The date dialog opened again names the alarm's weekday and, confirmed unchanged, keeps its date.
        editor.findViewById(R.id.edit_date).findViewById(R.id.layout_content).performClick();
        AppTest.settle(500);
        View dates = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // May 20, 2030 falls on a Monday: it is 139 days after Tuesday, January 1, and 139 mod 7
        // is 6.
        assertEquals("Mon", ((TextView) dates.findViewById(R.id.tv_week_indicator)).getText());
        findByText(dates, "OK").performClick();
        AppTest.settle(500);
        assertTrue(AppTest.texts(editor).contains("May 20, 2030"));
        findByText(activity.findViewById(R.id.fragment_edit), "Delete").performClick();
        AppTest.settle(1000);
        // Deleting empties both the stored groups and the list adapter.
        assertEquals(0, AlarmRepository.getInstance().getGroups(RuntimeEnvironment.getApplication()).size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewAlarmWithoutAPickedDateRingsTheNextTimeItsTimeComesRound() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle(4000);
        // With nothing stored, the tip area's only text is No alarm.
        assertEquals(Arrays.asList("No alarm"), AppTest.texts(activity.findViewById(R.id.layout_tip)));
        // As the scene grid opens Custom (its preset: now, so tomorrow).
        activity.dispatchAlarm(true, Alarm.createGroup(activity, SceneType.CUSTOM), 12, EditFragment.TAG);
        View editor = activity.findViewById(R.id.fragment_edit);
        // Three minutes ahead keeps the target after now. Near midnight, soon lands on the next
        // day and the day check below still compares against soon.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 3);
        editor.findViewById(R.id.edit_time).findViewById(R.id.layout_content).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        turn(picker, R.id.picker_minute, soon.get(Calendar.MINUTE));
        // Calendar.HOUR gives 0 to 11 and AM_PM gives 0 or 1; these are the values fed to the hour
        // and AM/PM pickers.
        turn(picker, R.id.picker_hour, soon.get(Calendar.HOUR));
        turn(picker, R.id.edit_am_pm_selector, soon.get(Calendar.AM_PM));
        findByText(picker, "OK").performClick();
        AppTest.settle(500);
        findByText(editor, "Save").performClick();
        AppTest.settle(1000);
        Alarm alarm = AlarmRepository.getInstance().getGroups(RuntimeEnvironment.getApplication()).get(0).getWrapper().alarm;
        // Only the day is compared. The new time must land on soon's day, not the day after, which
        // is where the preset would place it.
        assertTrue(AlarmFactory.isSameDay(soon, alarm.getCalendar()));
        // Once an enabled alarm exists, the tip shows a countdown instead of No alarm.
        assertTrue(AppTest.texts(activity.findViewById(R.id.layout_tip)).contains("Next alarm in"));

    }

    @Test
    public void theDateAndAdvanceEditorsWorkOnTheItemAtTheirEditIndex() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Alarm first = AlarmFactory.create(SceneType.DRINK_WATER);
        Alarm second = AlarmFactory.create(SceneType.DRINK_WATER);
        first.setYear(2030);
        second.setYear(2031);
        second.setMonth(1);
        second.setDay(31);
        List<AlarmWrapper> items = Arrays.asList(new AlarmWrapper(first), new AlarmWrapper(second));
        DateEditorView date = new DateEditorView(activity);
        // Edit index 1 makes the editor work on the second wrapper, so first must stay unchanged.
        date.setEditIndex(1);
        date.setData(activity, null, items);
        // setData runs twice to show the content is rebuilt, not appended: only one child remains.
        date.setData(activity, null, items);
        assertEquals(1, ((ViewGroup) date.getContentView()).getChildCount());
        assertEquals(2031, ((CustomNumberPicker) date.findViewById(R.id.edit_am_pm_selector)).getValue());
        // January 31 moved to February keeps to the month's last day.
        turn(date, R.id.picker_hour, 2);
        AppTest.settle(500);
        // 2031 is not divisible by 4, so February has 28 days, and January 31 becomes February 28.
        assertEquals("2031-2-28", second.year + "-" + second.month + "-" + second.day);
        assertEquals(2030, first.year);

        AdvanceEditorView advance = new AdvanceEditorView(activity);
        advance.setEditIndex(1);
        advance.setData(activity, null, items);
        advance.findViewById(R.id.layout_content).performClick();
        rowOf(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10 minutes before")).performClick();
        AppTest.settle(500);
        // The advance editor, also at index 1, writes index 2, meaning 10 minutes, into second.
        assertEquals(2, ((ValueItem) second).getValueIndex());
        assertTrue(AppTest.texts(advance).contains("10 minutes before"));
    }

    @Test
    public void aDuplicateTimeIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The 24-hour format is set before the activity starts, so the editor's time row reads
        // 10:00 rather than 10:00 AM.
        AlarmPermissionHelper.getInstance(context).set24HourFormat(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle(4000);
        Alarm first = AlarmFactory.create(SceneType.DRINK_WATER);
        Alarm second = AlarmFactory.create(SceneType.DRINK_WATER);
        // Both alarms start at the factory time, 10:00 as the editor shows. The second moves to
        // 14:00, so the group holds two different times.
        second.hour = 14;
        AlarmGroup group = new AlarmGroup(first);
        group.alarms.add(new AlarmWrapper(second));
        AlarmRepository.getInstance().insert(context, group);
        AppTest.settle(500);
        activity.dispatchAlarm(true, group, 13, EditFragment.TAG);
        View editor = activity.findViewById(R.id.fragment_edit);
        rowOf(findByText(editor.findViewById(R.id.edit_time), "10:00")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Turning the first alarm's hour to 14 would give the group two alarms at 14:00.
        turn(dialog.getWindow().getDecorView(), R.id.picker_hour, 14);
        findByText(dialog.getWindow().getDecorView(), "OK").performClick();
        AppTest.settle(500);
        assertEquals("An alarm is already set for this time", ShadowToast.getTextOfLatestToast());
        // The refused time keeps the dialog open, and first.hour staying at 10 shows that nothing
        // was written back.
        assertTrue(dialog.isShowing());
        assertEquals(10, first.hour);
    }
}
