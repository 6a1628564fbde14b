package unnamed;

import android.content.Context;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the clock page's list: the stored alarms in the order they ring.
 */
public class AlarmLoader extends Loader<List<AlarmGroup>> {

    public AlarmLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        deliverResult(refresh(AlarmRepository.getInstance().getGroups(getContext()), getContext()));
    }

    /**
     * A new list: enabled alarms first, each part by the time it rings next.
     */
    public static List<AlarmGroup> refresh(List<AlarmGroup> groups, Context context) {
        List<AlarmGroup> sorted = new ArrayList<>(groups);
        Collections.sort(sorted, new Comparator<AlarmGroup>() {
            @Override
            public int compare(AlarmGroup a, AlarmGroup b) {
                Alarm x = a.getWrapper().alarm;
                Alarm y = b.getWrapper().alarm;
                if (x.isEnabled() != y.isEnabled()) {
                    return x.isEnabled() ? -1 : 1;
                }
                return Long.compare(x.getTriggerTime(), y.getTriggerTime());
            }
        });
        return sorted;
    }
}
