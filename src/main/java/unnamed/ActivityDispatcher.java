package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.module.activity.fragment.EditFragment;

import java.util.Calendar;

import smart.ai.alarmclock.R;

/**
 * Routes what the main screen is asked to show: a page named by the intent ("page" extra), the
 * alarm editor over the pages, and views in the function container; and back presses.
 */
public class ActivityDispatcher {

    private final MainActivity activity;

    public ActivityDispatcher(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns where the app was opened from ("click_entrance"), "" when not said.
     */
    public String parseIntent(Intent intent, boolean relaunch) {
        if (intent.getExtras() != null) {
            handleBundle(intent.getExtras(), -1);
        }
        String entrance = intent.getStringExtra("click_entrance");
        return entrance == null ? "" : entrance;
    }

    public void handleBundle(Bundle bundle, int defaultPage) {
        MainFragment main = getMainFragment();
        if (main != null) {
            main.setPage(bundle.getInt("page", defaultPage));
        }
    }

    /**
     * A new alarm on the given day (today when null), opened in the editor.
     */
    public void handleCalendar(Calendar calendar) {
        AlarmGroup group = Alarm.createGroup(activity, SceneType.CUSTOM);
        if (calendar != null) {
            group.getWrapper().alarm.setDate(calendar);
            group.getWrapper().alarm.datePicked = true;
        }
        dispatchAlarm(true, group, 12, EditFragment.TAG);
    }

    /**
     * Opens (show) or closes the editor on the group; type 12 is a new alarm, 13 and 14 one from
     * the clock or calendar list.
     */
    public void dispatchAlarm(boolean show, AlarmGroup group, int type, String from) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment current = fm.findFragmentByTag(EditFragment.TAG);
        if (current != null) {
            fm.beginTransaction().remove(current).commitNowAllowingStateLoss();
        }
        if (show) {
            fm.beginTransaction().add(R.id.fragment_edit, EditFragment.newInstance(group, type == 12), EditFragment.TAG)
                    .commitNowAllowingStateLoss();
        }
        activity.getRootView().setEditVisible(show);
    }

    public void dispatchView(boolean show, View view) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_function);
        container.removeAllViews();
        if (show) {
            container.addView(view);
        }
        container.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The editor closes first; then the main page has its say (scene grid, menu, double press).
     */
    public boolean handleBack() {
        if (activity.getRootView().getVisibleOfEditView()) {
            dispatchAlarm(false, null, 0, null);
            return true;
        }
        MainFragment main = getMainFragment();
        return main != null && main.handleBackPress();
    }

    /**
     * Closes the editor, which was built with the old theme.
     */
    public void reset() {
        dispatchAlarm(false, null, 0, null);
    }

    private MainFragment getMainFragment() {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }
}
