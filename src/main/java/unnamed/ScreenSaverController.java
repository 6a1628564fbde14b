/*
 * Drives a bedside-clock screen for its activity. init dims the window, keeps the screen on and
 * fills the three texts once. When the stored bedside duration is positive, init also schedules
 * the activity to finish after that many minutes. start begins a one-second refresh loop on the
 * main-thread handler, and stop removes only that loop. destroy clears every pending callback, the
 * finish timer included. resume hides the system bars in sticky immersive mode, and pause shows
 * them again.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.module.activity.ScreenSaveActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * The bedside clock: a dim, full-screen clock with the date and the next alarm, kept on and
 * brought up to date every second while it shows, for the bedside duration. Back leaves it.
 */
public class ScreenSaverController {

    private static final float DIM_BRIGHTNESS = 0.1f;

    private final ScreenSaveActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself one second after each refresh, so it keeps running until stop or destroy
     * removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refreshLayout();
            handler.postDelayed(this, 1000);
        }
    };

    public ScreenSaverController(ScreenSaveActivity activity) {
        this.activity = activity;
    }

    public void init() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = DIM_BRIGHTNESS;
        activity.getWindow().setAttributes(params);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        refreshLayout();
        // A duration of zero or less sets no timer. For example, 30 minutes gives 30 * 60000 =
        // 1,800,000 ms, computed as a long.
        int minutes = AlarmPermissionHelper.getInstance(activity).getBedsideDuration();
        if (minutes > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, minutes * 60000L);
        }
    }

    public void handleIntent(Intent intent) {
        activity.setIntent(intent);
        refreshLayout();
    }

    public void refreshLayout() {
        Date now = new Date();
        ((TextView) activity.findViewById(R.id.tv_bedside_time)).setText(
                DateFormat.format(AlarmFactory.is24HourFormat(activity) ? "HH:mm" : "hh:mm", now));
        ((TextView) activity.findViewById(R.id.tv_bedside_date)).setText(
                DateFormat.getLongDateFormat(activity).format(now));
        String next = activity.getString(R.string.no_alarm);
        // The first enabled, non-special group in the order AlarmLoader.refresh returns wins. If
        // no group qualifies, the text stays at no_alarm.
        for (AlarmGroup group : AlarmLoader.refresh(AlarmRepository.getInstance().getGroups(activity), activity)) {
            Alarm alarm = group.getWrapper().alarm;
            if (alarm.isEnabled() && !group.isSpecial()) {
                Calendar at = alarm.getCalendar();
                // Only the hour and minute are shown, so the text does not say on which day the
                // alarm rings.
                next = AlarmFactory.formatTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)) + " " + alarm.label;
                break;
            }
        }
        ((TextView) activity.findViewById(R.id.tv_bedside_next)).setText(next);
    }

    public void start() {
        handler.post(tick);
    }

    public void restart() {
        refreshLayout();
    }

    public void resume() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void pause() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        // A null token removes every callback and message, so a destroyed activity is not finished
        // again later by the timer.
        handler.removeCallbacksAndMessages(null);
    }

    public void handleBack() {
        activity.finish();
    }

    /**
     * The bedside clock asks for no permission, so no result concerns it.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
