package unnamed;

import java.util.List;

/**
 * The clock page as MainFragment drives it.
 */
public interface PageView {
    void init();

    void refresh();

    void onPause();

    void onSelected();

    void onUnselected();

    void setFragment(MainFragment fragment);

    void setAlarms(List<AlarmGroup> alarms);
}
