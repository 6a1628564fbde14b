/*
 * Hosts the app's main screen, routing intents, back presses and alarm actions to
 * ActivityDispatcher and drawing through RootView. A first launch posts a delayed message that
 * hides the loading view. Screen on and off broadcasts from ScreenMonitor arrive in handleAction
 * and update BaseActivity's shared state and alarm syncing. Alarm repository events and a
 * permission result either reload alarms in the background or hide the loading indicator. Each
 * resume brings a still-open reminder task forward, holds a wake lock and resyncs; onStop and
 * onDestroy undo these in reverse.
 */
package com.elmevik.alarmclock.module.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.main.RootView;

import java.util.Calendar;
import java.util.List;

import unnamed.ActivityDispatcher;
import unnamed.AlarmGroup;
import unnamed.AlarmPermissionHelper;
import unnamed.AlarmReceiverRegistry;
import unnamed.AlarmRepository;
import unnamed.AlarmSyncManager;
import unnamed.Analytics2;
import unnamed.AsyncRunner;
import unnamed.CalendarSync;
import unnamed.ClipSettings;
import unnamed.EventHandler;
import unnamed.EventSource;
import unnamed.MainScreen;
import unnamed.NotificationHelper;
import unnamed.PermissionHelper;
import unnamed.ReminderTracker;
import unnamed.RingtonePlayer;
import unnamed.ScreenMonitor;
import unnamed.SystemBarUtils;
import unnamed.ThemeManager2;
import unnamed.WakeLockManager;

public class MainActivity extends BaseActivity implements Handler.Callback, ActivityCompat.OnRequestPermissionsResultCallback, EventHandler, MainScreen, EventSource.Listener {

    private ScreenMonitor screenMonitor;
    private RootView rootView;
    private ActivityDispatcher dispatcher;
    /**
     * Instance flag, separate from the static BaseActivity state; true between onResume and
     * onStop.
     */
    private boolean resumed;
    private Handler uiHandler;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        // Created before handleIntent runs, because a first launch posts the splash timer to this
        // handler.
        uiHandler = new Handler(Looper.getMainLooper(), this);
        dispatcher = new ActivityDispatcher(this);
        SystemBarUtils.setupWindow(getWindow());
        CalendarSync.init(this);
        initRootView();
        loadingView = findViewById(R.id.loading_view);
        screenMonitor = new ScreenMonitor(this);
        // false marks a first launch, which starts the splash timer; onNewIntent passes true, so a
        // relaunch only reparses the intent.
        handleIntent(getIntent(), false);
        // Paired with removeListener in onDestroy so the repository does not call back into a
        // destroyed activity.
        AlarmRepository.getInstance().addListener(this);
        AlarmPermissionHelper.getInstance(getApplicationContext()).getState().request();
    }

    private void initRootView() {
        rootView = (RootView) findViewById(R.id.main_rootview);
    }

    private void handleIntent(Intent intent, boolean relaunch) {
        String pkgName = null;
        // A failure reading the extra is logged and treated the same as having no theme to apply.
        try {
            pkgName = intent.getStringExtra("pkgname_apply_theme");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a non-empty package name applies a theme; null or "" leaves the current one.
        if (pkgName != null && !pkgName.isEmpty()) {
            ThemeManager2.getInstance().apply(this, pkgName);
        }

        // The entrance string returned by the dispatcher is reported as the open source on both
        // first launch and relaunch.
        String entrance = dispatcher.parseIntent(intent, relaunch);
        Analytics2.getInstance(this).trackOpen("app_open", entrance);

        if (relaunch == false) {
            startLaunch();
        }
    }

    private void startLaunch() {
        scheduleSplashHide();
        finishSplash();
    }

    private void scheduleSplashHide() {
        // Message what=1 reaches handleMessage 3000 ms later and sets the loading view to GONE;
        // e.g. a launch at t hides it at t+3 s unless onDestroy removes the message first.
        uiHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        screenMonitor.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        try {
            // bring a still running reminder task back to the front
            int taskId = ReminderTracker.getTaskId();
            // -1 means no reminder is open; ReminderActivity stores its task id in onCreate and
            // resets it to -1 in onDestroy.
            if (taskId != -1) {
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootView.refreshBackground(false);
        rootView.setNavMaskHeight(SystemBarUtils.getNavigationBarHeight(this));
        // Acquired on every resume and released in onStop, so the lock is held only while the
        // screen is visible.
        WakeLockManager.acquireWakeLock(this);
        AlarmSyncManager.getInstance(this).sync();
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        screenMonitor.stop();
        WakeLockManager.releaseWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        screenMonitor.release();
        RingtonePlayer.getInstance(MainApp.getInstance()).stop();
        ClipSettings.reset(this);
        AlarmRepository.getInstance().removeListener(this);
        // Drops a splash message still pending so it cannot touch views of a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void handleBundle(Bundle bundle) {
        dispatcher.handleBundle(bundle, -1);
    }

    public void handleCalendar(Calendar calendar) {
        dispatcher.handleCalendar(calendar);
    }

    public void dispatchAlarm(final boolean resultType, AlarmGroup event, int eventType, String author) {
        dispatcher.dispatchAlarm(resultType, event, eventType, author);
    }

    public void dispatchView(final boolean resultType, View view) {
        dispatcher.dispatchView(resultType, view);
    }

    private void finishSplash() {
    }

    @Override
    public void onLaunchStateChanged(boolean launching) {
    }

    @Override
    public void onBackPressed() {
        // While the background is hidden back is swallowed; otherwise the dispatcher may consume
        // it, and only then does the default close the activity.
        if (rootView.isBackgroundHidden()) {
            return;
        }
        if (dispatcher.handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        switch (requestCode) {
            case 0: {
                boolean allGranted = true;
                // A single -1 (PackageManager.PERMISSION_DENIED) clears the flag; e.g. results {0,
                // -1} hide the loading view, while an empty array leaves allGranted true and
                // triggers a reload.
                for (int grant : results) {
                    if (grant == -1) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    // The reload runs off the main thread; its result comes back through onEvent
                    // with what=4, which hides the loading view.
                    AsyncRunner.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            AlarmRepository.getInstance().reload(MainApp.getInstance());
                        }
                    });
                    return;
                } else {
                    // Any value other than View.VISIBLE hides the loading view, so passing 8 hides
                    // it without reloading.
                    this.updateLoading(8);
                    return;
                }
            }
            default: {
                return;
            }
        }
    }

    public void releaseResources() {
        PermissionHelper.request(this);
    }

    public void updateLoading(int visibility) {
        // Only View.VISIBLE shows it; INVISIBLE and GONE both hide it.
        boolean shown = visibility == View.VISIBLE;
        rootView.setLoadingView(shown);
    }

    @Override
    public boolean onEvent(Object sender, int msg, int param, Object... args) {
        boolean result = false;
        switch (msg) {
            case 3005:
                // Message 3005 redraws the background with true, resets the dispatcher and returns
                // true to mark the event consumed; any other message returns false.
                this.rootView.refreshBackground(true);
                dispatcher.reset();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onEvent(List events, int what, Object... args) {
        switch (what) {
            case 4:
                // Once the repository reports what=4, loading is over, so the indicator is hidden
                // and the notification is dismissed.
                updateLoading(8);
                NotificationHelper.dismiss(MainApp.getInstance());
                break;
        }
    }

    @Override
    public void showHome() {
        rootView.showHome();
    }

    @Override
    public void showRingtone() {
        rootView.showRingtone();
    }

    @Override
    public void hideRingtone() {
        rootView.hideRingtone();
    }

    @Override
    public RootView getRootView() {
        return rootView;
    }

    @Override
    public void handleAction(String action) {
        if ("android.intent.action.SCREEN_ON".equals(action)) {
            setScreenOn(true);
            // resumed is restored only if no pause is recorded; e.g. if another activity covers
            // this one when the screen turns on, resumed stays false.
            if (!isPaused()) {
                setResumed(true);
            }
            AlarmSyncManager.getInstance(this).sync();
        } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
            setScreenOn(false);
            // Screen off clears resumed and stops syncing; the SCREEN_ON branch restarts syncing.
            setResumed(false);
            AlarmSyncManager.getInstance(this).stopSync();
        } else if ("action_timer_hint".equals(action)) {
            AlarmReceiverRegistry.getInstance().showTimerHint(this);
        } else if ("action_change_background".equals(action)) {
            rootView.applyBackground(false, false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            loadingView.setVisibility(View.GONE);
        }
        // false is returned even for what=1, so handling is not reported as consumed.
        return false;
    }
}
