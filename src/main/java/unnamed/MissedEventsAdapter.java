/*
 * Shows each missed-alarm line as one text row in the platform's simple list item layout.
 */
package unnamed;

import com.elmevik.alarmclock.module.activity.MissedEventsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per missed alarm.
 */
public class MissedEventsAdapter extends BaseAdapter2<String> {

    public MissedEventsAdapter(MissedEventsActivity activity) {
        super(activity, new ArrayList<String>());
    }

    public void setItems(List<String> items) {
        // The list is swapped in without a redraw; call refresh afterwards so the rows show it.
        list = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int pos) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void bindItem(ViewHolder holder, int pos, String item) {
        holder.findTextView(android.R.id.text1).setText(item);
    }
}
