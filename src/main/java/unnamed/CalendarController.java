/*
 * Holds the calendar page's selected date and builds its day cells for a week or a six-week month
 * grid. Each cell gets its text, colours, a selected flag and an event dot. The dot is set by an
 * enabled alarm that rings that day or by a device calendar event. selectDate updates the
 * selection and calls onRefresh on each listener, plus onDayClick for taps.
 */
package unnamed;

import android.graphics.Color;

import com.elmevik.alarmclock.MainApp;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The calendar page's selected date, and the day cells of its month and week around it.
 */
public class CalendarController {

    public interface CalendarListener {
        void onTitleChanged();

        void onWeekChanged();

        void onMonthChanged();

        void onRefresh();

        void onDayClick(Calendar calendar);
    }

    private static final CalendarController instance = new CalendarController();
    private final List<CalendarListener> listeners = new ArrayList<>();
    /**
     * Starts at the moment the controller was created; getSelectedCalendar hands out this object
     * itself, while getPageDate gives a copy.
     */
    private Calendar selected = Calendar.getInstance();

    public static CalendarController getInstance() {
        return instance;
    }

    public void addListener(CalendarListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CalendarListener listener) {
        listeners.remove(listener);
    }

    public Calendar getToday() {
        return Calendar.getInstance();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public Calendar getPageDate() {
        return (Calendar) selected.clone();
    }

    public void goToToday() {
        selectDate(getToday(), false);
    }

    /**
     * Selects the day; a tap on a day cell also reports it as clicked.
     */
    public void selectDate(Calendar calendar, boolean clicked) {
        // Stored as a copy, so later changes to the caller's Calendar do not move the selection;
        // onDayClick still gets the caller's object.
        selected = (Calendar) calendar.clone();
        // Iterates a copy, so listeners can remove themselves; each listener gets onRefresh and
        // then onDayClick before the next one is called.
        for (CalendarListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh();
            if (clicked) {
                listener.onDayClick(calendar);
            }
        }
    }

    public CalendarController getDateHelper() {
        return this;
    }

    public DayCell[] getWeekDays(Calendar day) {
        Calendar c = (Calendar) day.clone();
        int weekStart = AlarmPermissionHelper.getInstance(MainApp.getAppContext()).getWeekStart();
        // Steps back to the week start, in Calendar.DAY_OF_WEEK numbering. With weekStart Monday
        // (2) and a Sunday (1): (1 - 2 + 7) % 7 = 6 days back.
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7));
        // Read once and shared by all seven cells.
        List<AlarmGroup> groups = AlarmRepository.getInstance().getGroups(MainApp.getAppContext());
        DayCell[] cells = new DayCell[7];
        for (int i = 0; i < 7; i++) {
            cells[i] = cell(c, groups);
            c.add(Calendar.DATE, 1);
        }
        return cells;
    }

    /**
     * Six weeks from the week of the selected month's first day.
     */
    public DayCell[][] getMonthDays() {
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // From the month's first day back by its column, so the grid opens on a week start.
        c.add(Calendar.DATE, -CalendarUtil.getFirstWeekdayOffset(selected));
        List<AlarmGroup> groups = AlarmRepository.getInstance().getGroups(MainApp.getAppContext());
        // Always 42 cells, even when the month fits in fewer weeks.
        DayCell[][] rows = new DayCell[6][7];
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                rows[row][col] = cell(c, groups);
                c.add(Calendar.DATE, 1);
            }
        }
        return rows;
    }

    /**
     * Today in the accent colour, days of other months dimmed, the first of a month with its
     * name; a dot for an enabled alarm or a calendar event that day.
     */
    private DayCell cell(Calendar day, List<AlarmGroup> groups) {
        ThemeConfig theme = ThemeManager2.getInstance().getConfig();
        DayCell cell = new DayCell();
        cell.calendar = (Calendar) day.clone();
        cell.primaryText = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        cell.secondaryText = day.get(Calendar.DAY_OF_MONTH) == 1
                ? new DateFormatSymbols().getShortMonths()[day.get(Calendar.MONTH)] : "";
        // Today's colour comes first; other days are dimmed only when their month differs from the
        // selected one.
        cell.primaryColor = AlarmFactory.isSameDay(day, getToday()) ? theme.getSettings().colors.secondaryColor
                : day.get(Calendar.MONTH) == selected.get(Calendar.MONTH) ? theme.getSettings().colors.textColor : Color.GRAY;
        cell.secondaryColor = theme.getSettings().colors.secondaryColor;
        cell.selecting = AlarmFactory.isSameDay(day, selected);
        for (AlarmGroup group : groups) {
            Alarm alarm = group.getWrapper().alarm;
            if (alarm.isEnabled() && alarm.ringsOn(day)) {
                cell.hasEvent = true;
            }
        }
        // The device calendar is queried only when no alarm already marked the day.
        cell.hasEvent = cell.hasEvent || CalendarSync.hasEvent(day);
        return cell;
    }
}
