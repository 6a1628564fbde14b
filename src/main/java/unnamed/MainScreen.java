package unnamed;

import android.content.Context;

import com.elmevik.alarmclock.framework.views.main.RootView;

/**
 * The main screen as its parts reach it.
 */
public interface MainScreen {
    void onLaunchStateChanged(boolean launching);

    void showHome();

    void showRingtone();

    void hideRingtone();

    RootView getRootView();

    Context getContext();
}
