package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.module.activity.ReminderActivity;

import java.util.List;

/**
 * The reminder screen of a ringing alarm: its time and label, the ringtone and vibration as the
 * settings say, dismiss and snooze. Left unanswered for a minute, the alarm counts as missed.
 */
public class ReminderController implements View.OnClickListener {

    public static final int RING_MILLIS = 60 * 1000;
    public static final int SNOOZE_MINUTES = 5;

    private final ReminderActivity activity;
    private Alarm alarm;
    /**
     * The screen's own lock, apart from the one MainActivity holds while it is in front.
     */
    private PowerManager.WakeLock wakeLock;

    public ReminderController(ReminderActivity activity) {
        this.activity = activity;
    }

    public void init() {
        activity.findViewById(R.id.btn_dismiss).setOnClickListener(this);
        activity.findViewById(R.id.btn_snooze).setOnClickListener(this);
        handleIntent(activity.getIntent());
    }

    /**
     * Shows and rings the alarm the intent names, then moves it on: a one-time alarm is turned
     * off, a repeating one set for its next time.
     */
    public void handleIntent(Intent intent) {
        long id = intent.getLongExtra(NotificationHelper.EXTRA_ALARM_ID, -1);
        List<Alarm> found = AlarmProvider.read(activity.getContentResolver(), "_id=?", new String[]{String.valueOf(id)});
        if (found.isEmpty()) {
            activity.finish();
            return;
        }
        alarm = found.get(0);
        AlarmPermissionHelper settings = AlarmPermissionHelper.getInstance(activity);
        if (alarm instanceof RepeatingAlarm && !settings.isReminderEnabled()) {
            // Schedule reminders are off in the settings: this one passes without ringing.
            moveOn();
            activity.finish();
            return;
        }
        ((TextView) activity.findViewById(R.id.tv_reminder_time)).setText(AlarmFactory.formatTime(alarm.hour, alarm.minute));
        ((TextView) activity.findViewById(R.id.tv_reminder_label)).setText(alarm.label);
        RingtonePlayer.getInstance(activity).play(
                settings.isRingtoneEnabled() ? AlarmFactory.getRingtoneUri(activity, alarm.type) : null,
                RING_MILLIS, settings.isVibrationEnabled(), true, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MissedAlarmStore.getInstance().add(AlarmFactory.formatTime(alarm.hour, alarm.minute) + " " + alarm.label);
                        NotificationHelper.notifyMissed(activity);
                        activity.finish();
                    }
                });
        moveOn();
    }

    private void moveOn() {
        AlarmRepository repository = AlarmRepository.getInstance();
        // The timer's alarm is stored straight through AlarmProvider, so the store is read again.
        repository.release();
        for (AlarmGroup group : repository.getGroups(activity)) {
            if (group.getId() == alarm.groupId) {
                for (Alarm a : group.getAlarms()) {
                    if (a.id == alarm.id && a.repeat == 0 && !(a instanceof RepeatingAlarm)) {
                        a.enabled = false;
                    }
                }
                repository.update(activity, group);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_snooze) {
            NotificationHelper.scheduleAt(activity, alarm.id, System.currentTimeMillis() + SNOOZE_MINUTES * 60000L);
        }
        RingtonePlayer.getInstance(activity).stop();
        activity.finish();
    }

    public void resume() {
        if (wakeLock == null) {
            wakeLock = WakeLockManager.createWakeLock(activity);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void pause() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Leaving the screen with back answers the alarm as dismissed.
     */
    public void stop() {
        if (activity.isFinishing()) {
            RingtonePlayer.getInstance(activity).stop();
        }
    }

    public void destroy() {
        pause();
    }
}
