/*
 * Shows the reminder screen over a locked display, turning the screen on, and passes each
 * lifecycle step to ReminderController. While it exists, its task id and instance are stored in
 * ReminderTracker, which MainActivity reads to bring this task forward; onDestroy clears both.
 */
package com.elmevik.alarmclock.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.elmevik.alarmclock.R;

import unnamed.ReminderController;
import unnamed.ReminderTracker;
import unnamed.RingtonePlayer;

public class ReminderActivity extends Activity {

    private ReminderController reminderController;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stored before anything else so MainActivity's onResume can move this task to the front
        // while the reminder is open.
        ReminderTracker.setTaskId(getTaskId());
        ReminderTracker.reminderActivity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_reminder_layout);

        reminderController = new ReminderController(this);
        reminderController.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reminderController.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reminderController.resume();
    }

    @Override
    protected void onPause() {
        // The controller pauses before super.onPause, the reverse of onResume, where super runs
        // first.
        reminderController.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        reminderController.stop();
    }

    @Override
    protected void onDestroy() {
        // Reset to -1 so MainActivity stops trying to bring a finished reminder's task forward.
        ReminderTracker.setTaskId(-1);
        ReminderTracker.reminderActivity = null;
        // Stops any ringing that is still playing when the reminder screen goes away.
        RingtonePlayer.getInstance(this).stop();
        reminderController.destroy();
        super.onDestroy();
    }
}
