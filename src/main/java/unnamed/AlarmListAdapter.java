package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.elmevik.alarmclock.framework.views.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import smart.ai.alarmclock.R;

/**
 * Rows of alarms: time, label and an on/off switch. A tap sends item event 11; the switch stores
 * the alarm on or off and sends 14.
 */
public class AlarmListAdapter extends BaseAdapter2<AlarmGroup> {

    private AdapterCallbacks.Listener listener;
    private ThemeConfig theme;
    private int mode;

    public AlarmListAdapter(Context context) {
        super(context, new ArrayList<AlarmGroup>());
    }

    public void setEventHandler(AdapterCallbacks.Listener listener) {
        this.listener = listener;
    }

    /**
     * The list is shared, not copied: the clock page edits it in place and tells the adapter.
     */
    public void setItems(List<AlarmGroup> items) {
        list = items;
    }

    public void setThemeConfig(ThemeConfig theme) {
        this.theme = theme;
    }

    /**
     * The page the list is on: 1002 the clock page, 1003 the calendar page.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Whether an entry of kind 2 is shown.
     */
    public boolean hasPinned() {
        for (AlarmGroup group : list) {
            if (group.getKind() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutRes(int pos) {
        return R.layout.item_alarm;
    }

    @Override
    public void bindItem(ViewHolder holder, int pos, final AlarmGroup group) {
        final Alarm alarm = group.getWrapper().alarm;
        holder.findTextView(R.id.tv_item_time).setText(AlarmFactory.formatTime(alarm.hour, alarm.minute));
        holder.findTextView(R.id.tv_item_label).setText(group.getRepeatingAlarm() != null
                ? group.getRepeatingAlarm().getDisplayValue() : alarm.label);
        if (theme != null) {
            holder.findTextView(R.id.tv_item_time).setTextColor(theme.getSettings().textColor);
            holder.findTextView(R.id.tv_item_label).setTextColor(theme.getSettings().textColor);
        }
        SwitchButton enabled = (SwitchButton) holder.findView(R.id.sw_item_enabled);
        enabled.setOnCheckedChangeListener(null);
        enabled.setCheckedImmediately(alarm.isEnabled());
        enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                for (Alarm a : group.getAlarms()) {
                    a.enabled = checked;
                }
                AlarmRepository.getInstance().update(context, group);
                if (listener != null) {
                    listener.onItemEvent(14, group, mode, null);
                }
            }
        });
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEvent(11, group, mode, null);
                }
            }
        });
    }
}
