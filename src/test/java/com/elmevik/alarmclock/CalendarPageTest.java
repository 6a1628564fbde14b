/*
 * Robolectric tests of the calendar page, the second page of the main screen's pager. The first
 * test covers the month grid, the date-picker dialog, today's mark, the event dot, the per-day
 * list and adding an alarm on a chosen day. The second covers the calendar permission asked for
 * behind the loading view, a daily alarm appearing on a later day, and where the week row sits
 * when the app bar is collapsed. Both tests read the grid state through the CalendarController
 * singleton and compare it with the views. They assume an English default locale for month and
 * weekday texts.
 */
package com.elmevik.alarmclock;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevik.alarmclock.framework.views.ExpViewPager.ExpViewPager;
import com.elmevik.alarmclock.framework.views.widget.CustomNumberPicker;
import com.elmevik.alarmclock.module.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import unnamed.Alarm;
import unnamed.AlarmFactory;
import unnamed.AlarmGroup;
import unnamed.AlarmPermissionHelper;
import unnamed.AlarmRepository;
import unnamed.CalendarController;
import unnamed.CalendarUtil;
import unnamed.DayCell;
import unnamed.SceneType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarPageTest {

    /**
     * Builds the title as the page shows it: the default locale's short month name, a space and
     * the year, for example "Mar 2030".
     */
    private static String title(Calendar c) {
        return new DateFormatSymbols().getShortMonths()[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
    }

    @Test
    public void monthGridDateDialogTodayDotsDayListAndANewAlarmOnADay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // "2" equals Calendar.MONDAY, which is why the weekday header's first cell is expected to
        // read "M".
        AlarmPermissionHelper.getInstance(context).setStartWeekName("2");
        Alarm alarm = AlarmFactory.create(SceneType.BIRTHDAY);
        alarm.setYear(2030);
        alarm.setMonth(3);
        alarm.setDay(14);
        AlarmRepository.getInstance().insert(context, new AlarmGroup(alarm));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle(4000);
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(1);
        AppTest.settle(500);

        TextView titleView = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals(title(Calendar.getInstance()), titleView.getText().toString());
        assertEquals("M", ((TextView) ((ViewGroup) activity.findViewById(R.id.layout_month)).getChildAt(0)).getText());
        DayCell[][] month = CalendarController.getInstance().getDateHelper().getMonthDays();
        // The grid has seven cells per row, and today's cell index is the first weekday's offset
        // plus the date minus one. For example, an offset of 2 on the 10th gives index 11, which
        // is row 1, column 4.
        int todayIndex = CalendarUtil.getFirstWeekdayOffset(Calendar.getInstance()) + Calendar.getInstance().get(Calendar.DATE) - 1;
        assertTrue(month[todayIndex / 7][todayIndex % 7].selecting);

        // In the title's dialog, the pickers with the ids edit_am_pm_selector, picker_hour and
        // picker_minute take 2030, 3 and 14. After OK the title reads "Mar 2030", so month 3 here
        // is March.
        titleView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CustomNumberPicker) dialog.findViewById(R.id.edit_am_pm_selector)).setValue(2030);
        ((CustomNumberPicker) dialog.findViewById(R.id.picker_hour)).setValue(3);
        AddEditAlarmTest.turn(dialog.getWindow().getDecorView(), R.id.picker_minute, 14);
        AppTest.settle(100);
        AddEditAlarmTest.findByText(dialog.getWindow().getDecorView(), "OK").performClick();
        AppTest.settle(500);
        assertEquals("Mar 2030", titleView.getText().toString());
        // Opened again, the dialog shows that date and its weekday; OK without a change keeps it.
        titleView.performClick();
        dialog = ShadowDialog.getLatestDialog();
        AppTest.settle(100);
        // March 14, 2030 is 72 days after Tuesday, January 1, and 72 mod 7 = 2 days later in the
        // week, hence "Thu".
        assertEquals("Thu", ((TextView) dialog.findViewById(R.id.tv_week_indicator)).getText());
        AddEditAlarmTest.findByText(dialog.getWindow().getDecorView(), "OK").performClick();
        AppTest.settle(500);
        assertEquals("Mar 2030", titleView.getText().toString());
        RecyclerView dayList = (RecyclerView) activity.findViewById(R.id.rv_content);
        // The birthday alarm stored for that date is the day's only list item, and its grid cell
        // carries the event mark.
        assertEquals(1, dayList.getAdapter().getItemCount());
        Calendar march14 = CalendarController.getInstance().getSelectedCalendar();
        // Day 14 is 13 cells after the month's first day.
        int index = CalendarUtil.getFirstWeekdayOffset(march14) + 13;
        assertTrue(CalendarController.getInstance().getDateHelper().getMonthDays()[index / 7][index % 7].hasEvent);

        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cv_month)).getChildAt(index / 7);
        // The day cell is clicked twice; the checks that follow show this opens the edit view with
        // that day's date filled in.
        row.getChildAt(index % 7).performClick();
        row.getChildAt(index % 7).performClick();
        AppTest.settle(500);
        assertTrue(activity.getRootView().getVisibleOfEditView());
        assertTrue(AppTest.texts(activity.findViewById(R.id.edit_date)).contains(
                java.text.DateFormat.getDateInstance().format(march14.getTime())));
        // A new alarm on that day, as from the add button: no Delete, and Save adds it.
        assertFalse(AppTest.texts(activity.findViewById(R.id.fragment_edit)).contains("Delete"));
        AddEditAlarmTest.findByText(activity.findViewById(R.id.fragment_edit), "Save").performClick();
        AppTest.settle(1000);
        assertEquals(2, AlarmRepository.getInstance().getGroups(context).size());
        assertEquals(2, dayList.getAdapter().getItemCount());

        // The today button brings the grid back to the current month.
        activity.findViewById(R.id.layout_today).performClick();
        AppTest.settle(500);
        assertEquals(title(Calendar.getInstance()), titleView.getText().toString());
    }
    @Test
    public void theLoadingViewTheWeekRowWhenCollapsedAndADailyAlarmOnEveryDay() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Calendar sync is on and exact alarms are allowed, but no calendar permission is granted,
        // so opening the page shows the loading view and asks for READ_CALENDAR.
        AlarmPermissionHelper.getInstance(context).setCalendarEnabled(true);
        Alarm daily = AlarmFactory.create(SceneType.GETUP);
        AlarmRepository.getInstance().insert(context, new AlarmGroup(daily));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle(4000);
        // Sync on, exact alarms allowed, no calendar permission: it is asked for behind the loading view.
        ((ExpViewPager) activity.findViewById(R.id.vp_home)).setCurItem(1);
        assertTrue(activity.findViewById(R.id.ly_loading).isShown());
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        AppTest.settle(500);
        // The denial is delivered by hand, and the loading view must go away even though nothing
        // was granted.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.findViewById(R.id.ly_loading).isShown());

        // The daily alarm is expected on any day, so a day two days after its own is selected, and
        // that day must list it.
        Calendar later = daily.getCalendar();
        later.add(Calendar.DATE, 2);
        CalendarController.getInstance().selectDate(later, true);
        AppTest.settle(500);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        boolean marked = false;
        for (DayCell[] week : CalendarController.getInstance().getDateHelper().getMonthDays()) {
            for (DayCell day : week) {
                // Every cell of the grid is checked, because the position of that day in the grid
                // depends on the month, and only the cell for that date must carry the event mark.
                marked |= AlarmFactory.isSameDay(day.calendar, later) && day.hasEvent;
            }
        }
        assertTrue(marked);

        // With the day list scrolled up, title and weekday header stay, and the week row shows below them.
        View week = activity.findViewById(R.id.cv_week);
        ((AppBarLayout) week.getParent().getParent()).setExpanded(false, false);
        AppTest.settle(500);
        assertTrue(week.isShown());
        int[] weekAt = new int[2];
        int[] headerAt = new int[2];
        week.getLocationOnScreen(weekAt);
        activity.findViewById(R.id.layout_month).getLocationOnScreen(headerAt);
        assertTrue(headerAt[1] >= 0);
        // The header stays on screen, and the week row starts at or below its bottom edge.
        assertTrue(weekAt[1] >= headerAt[1] + activity.findViewById(R.id.layout_month).getHeight());
    }
}
