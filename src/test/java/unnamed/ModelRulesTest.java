/*
 * Robolectric tests for the alarm model rules: time formatting and date helpers in AlarmFactory,
 * next-ring computation in ValueItem and RepeatingAlarm, list order in AlarmLoader, storage in
 * AlarmRepository, the month grid from CalendarUtil and CalendarController, and ClickGuard's
 * double-tap window. Alarms are built relative to the current time with at and inMinutes, so the
 * checks hold whatever the clock reads. The 12/24-hour choice and the week start are set through
 * AlarmPermissionHelper before the code that reads them runs.
 */
package unnamed;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a one-off alarm for the given moment, setting its date and copying hour and minute
     * from the same Calendar so that they agree.
     */
    private static ValueItem at(Calendar c) {
        ValueItem alarm = new ValueItem();
        alarm.setDate(c);
        alarm.hour = c.get(Calendar.HOUR_OF_DAY);
        alarm.minute = c.get(Calendar.MINUTE);
        return alarm;
    }

    /**
     * The current time shifted by the given minutes; negative values give moments in the past.
     */
    private static Calendar inMinutes(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return c;
    }

    @Test
    public void timeFormatsAndDateArithmetic() {
        // formatTime follows the stored 12/24-hour flag. In 12-hour form, hour 0 shows as 12 AM
        // and hour 12 as 12 PM. The Context overload takes minutes of day, so 23 * 60 + 59 = 1439
        // gives 11:59 PM.
        AlarmPermissionHelper.getInstance(context).set24HourFormat(false);
        assertEquals("12:05 AM", AlarmFactory.formatTime(0, 5));
        assertEquals("12:30 PM", AlarmFactory.formatTime(12, 30));
        assertEquals("11:59 PM", AlarmFactory.formatTime(context, 23 * 60 + 59));
        AlarmPermissionHelper.getInstance(context).set24HourFormat(true);
        assertEquals("07:05", AlarmFactory.formatTime(7, 5));
        assertEquals("01:02:03", AlarmFactory.formatDuration(1, 2, 3));
        // Months count from 1 here: February has 29 days in leap year 2024 and 28 in 2023, and
        // December has 31.
        assertEquals(29, AlarmFactory.daysInMonth(2024, 2));
        assertEquals(28, AlarmFactory.daysInMonth(2023, 2));
        assertEquals(31, AlarmFactory.daysInMonth(2026, 12));
        assertEquals(2, AlarmFactory.durationToIndex(30));
        assertEquals(4, AlarmFactory.durationToIndex(45));
        assertEquals(-1, AlarmFactory.indexToDuration(4));
    }

    @Test
    public void whenAlarmsRing() {
        // A daily alarm set 2 days and 30 minutes ago rolls forward to its next ring, which lies
        // after now and within the next 24 hours.
        ValueItem daily = at(inMinutes(-2 * 24 * 60 - 30));
        daily.repeat = 1;
        Calendar next = daily.getCalendar();
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(next.getTimeInMillis() <= inMinutes(24 * 60).getTimeInMillis());

        ValueItem once = at(inMinutes(-30));
        // A one-off alarm whose time has passed reports zero time left, not a negative count.
        assertEquals(0, once.getRemainingMillis());

        ValueItem early = at(inMinutes(120));
        // Value index 2 moves the ring 10 minutes before the alarm time.
        early.setValueIndex(2);
        assertEquals(early.getCalendar().getTimeInMillis() - 10 * 60000, early.getTriggerTime());
        // A daily alarm whose ring time (10 minutes early) has passed rings tomorrow, not at once.
        ValueItem dailyEarly = at(inMinutes(5));
        dailyEarly.repeat = 1;
        dailyEarly.setValueIndex(2);
        assertTrue(dailyEarly.getTriggerTime() > inMinutes(23 * 60).getTimeInMillis());

        // Seconds and milliseconds are cleared, so start plus 60 minutes is at or just before now
        // and start plus 90 minutes becomes the next ring.
        Calendar start = inMinutes(-60);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        RepeatingAlarm series = new RepeatingAlarm();
        series.setStartTime(start.getTimeInMillis());
        series.setInterval(30);
        series.setEndTime(inMinutes(120).getTimeInMillis());
        assertEquals(start.getTimeInMillis() + 90 * 60000, series.getCalendar().getTimeInMillis());
        // Once the end time has passed, the series reports its end time as its calendar.
        series.setEndTime(inMinutes(-10).getTimeInMillis());
        assertEquals(series.getEndTime(), series.getCalendar().getTimeInMillis());
    }

    @Test
    public void listOrderLookupAndCopies() throws Exception {
        AlarmGroup later = new AlarmGroup(at(inMinutes(90)));
        AlarmGroup sooner = new AlarmGroup(at(inMinutes(30)));
        // The disabled alarm rings soonest yet sorts last: refresh orders the enabled alarms by
        // time and puts the disabled one after them.
        AlarmGroup off = new AlarmGroup(at(inMinutes(10)));
        off.getWrapper().alarm.enabled = false;
        for (AlarmGroup group : Arrays.asList(later, sooner, off)) {
            AlarmRepository.getInstance().insert(context, group);
        }
        List<AlarmGroup> sorted = AlarmLoader.refresh(AlarmRepository.getInstance().getGroups(context), context);
        assertEquals(Arrays.asList(sooner, later, off), sorted);
        // indexOf finds the copy at later's position while both still hold the same time; the hour
        // change afterwards shows that the copy's alarm is separate from later's.
        AlarmGroup copy = later.copy();
        assertEquals(0, AlarmFactory.indexOf(copy, Arrays.asList(later, sooner)));
        copy.getWrapper().alarm.hour = (later.getWrapper().alarm.hour + 1) % 24;
        assertFalse(copy.getWrapper().alarm.hour == later.getWrapper().alarm.hour);
    }

    @Test
    public void groupsAreStoredTogetherAndReplacedOnUpdate() {
        AlarmGroup group = new AlarmGroup(at(inMinutes(30)));
        // A second alarm joins the same group, and storage keeps both in one group entry.
        group.alarms.add(new AlarmWrapper(at(inMinutes(60))));
        AlarmRepository.getInstance().insert(context, group);
        group.getWrapper().alarm.label = "changed";
        // Update replaces the stored group: after a release and a fresh read there is still one
        // group, with two alarms and the new label.
        AlarmRepository.getInstance().update(context, group);
        AlarmRepository.getInstance().release();
        List<AlarmGroup> stored = AlarmRepository.getInstance().getGroups(context);
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).alarms.size());
        assertEquals("changed", stored.get(0).getWrapper().alarm.label);
        // Deleting the group leaves the repository empty on the next read.
        AlarmRepository.getInstance().delete(context, stored.get(0));
        AlarmRepository.getInstance().release();
        assertTrue(AlarmRepository.getInstance().getGroups(context).isEmpty());
    }

    @Test
    public void calendarGridFollowsTheWeekStart() {
        Calendar december = Calendar.getInstance();
        december.set(2026, Calendar.DECEMBER, 16);
        // December 2026 starts on a Tuesday. With week start "2" the first day sits one cell in,
        // and with "1" two cells in, which fits Calendar's numbering of MONDAY as 2 and SUNDAY as
        // 1.
        AlarmPermissionHelper.getInstance(context).setStartWeekName("2");
        assertEquals(1, CalendarUtil.getFirstWeekdayOffset(december));
        AlarmPermissionHelper.getInstance(context).setStartWeekName("1");
        assertEquals(2, CalendarUtil.getFirstWeekdayOffset(december));
        CalendarController.getInstance().selectDate(december, false);
        // With the Sunday start, the grid's first row begins on 29 November and 1 December at
        // column 2 shows "Dec". The selected 16th sits in row 2, column 3, three cells after
        // Sunday the 13th.
        DayCell[][] month = CalendarController.getInstance().getDateHelper().getMonthDays();
        assertEquals("29", month[0][0].primaryText);
        assertEquals("Dec", month[0][2].secondaryText);
        assertTrue(month[2][3].selecting);
        // Under the same week start, the week containing the 16th begins with Sunday the 13th.
        DayCell[] week = CalendarController.getInstance().getDateHelper().getWeekDays(december);
        assertEquals("13", week[0].primaryText);
    }

    @Test
    public void clickGuardDropsADoubleTap() {
        // The first click passes and an immediate second one is refused, with touch also disabled;
        // once the shadow clock moves on 500 ms, clicks pass again.
        assertTrue(ClickGuard.getInstance().canClick());
        assertFalse(ClickGuard.getInstance().canClick());
        assertFalse(ClickGuard.getInstance().isTouchEnabled());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertTrue(ClickGuard.getInstance().canClick());
    }
}
