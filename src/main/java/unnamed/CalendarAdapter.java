/*
 * Lists the alarm groups whose primary wrapper's alarm rings on the date that was set last.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The calendar page's list: the alarms due on its date.
 */
public class CalendarAdapter extends AlarmListAdapter {

    private Calendar date = Calendar.getInstance();

    public CalendarAdapter(Context context, boolean calendarPage) {
        super(context);
    }

    public void setDate(Calendar date) {
        // Keeps the caller's Calendar object itself, so later changes to it also change what
        // refresh shows.
        this.date = date;
    }

    public void refresh() {
        List<AlarmGroup> day = new ArrayList<>();
        for (AlarmGroup group : AlarmLoader.refresh(AlarmRepository.getInstance().getGroups(context), context)) {
            // Only the primary wrapper's alarm is tested.
            if (group.getWrapper().alarm.ringsOn(date)) {
                day.add(group);
            }
        }
        setItems(day);
        notifyDataSetChanged();
    }
}
