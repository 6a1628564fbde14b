package unnamed;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.module.activity.MissedEventsActivity;

import smart.ai.alarmclock.R;

/**
 * Schedules alarms with AlarmManager (one pending intent per alarm id) and shows the notification
 * of missed alarms.
 */
public class NotificationHelper {

    public static final String EXTRA_ALARM_ID = "alarm_id";
    private static final int MISSED_NOTIFICATION = 1;

    /**
     * An enabled alarm is set for its next ring; a disabled one is taken off.
     */
    public static void scheduleAlarm(Context context, Alarm alarm) {
        if (!alarm.isEnabled()) {
            cancelAlarm(context, alarm.id, alarm.type);
            return;
        }
        // One already due (the timer's end) rings a second from now, once the timer page's own
        // reset (200 ms, which silences any ringing) is over.
        scheduleAt(context, alarm.id, Math.max(alarm.getTriggerTime(), System.currentTimeMillis() + 1000));
    }

    public static void scheduleAt(Context context, long alarmId, long time) {
        PendingIntent show = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        alarmManager(context).setAlarmClock(new AlarmManager.AlarmClockInfo(time, show), pendingIntent(context, alarmId));
    }

    public static void cancelAlarm(Context context, long alarmId, int sceneType) {
        alarmManager(context).cancel(pendingIntent(context, alarmId));
    }

    private static PendingIntent pendingIntent(Context context, long alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_ALARM_ID, alarmId);
        return PendingIntent.getBroadcast(context, (int) alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Tells how many alarms went unanswered, unless notifications are off in the settings (mode
     * 1); a tap opens the list of them.
     */
    public static void notifyMissed(Context context) {
        if (AlarmPermissionHelper.getInstance(context).getNotificationMode() != 0) {
            return;
        }
        Intent intent = new Intent(context, MissedEventsActivity.class);
        intent.putExtra("click_entrance", "notification");
        PendingIntent open = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int count = MissedAlarmStore.getInstance().getCount();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel(context, "alarms", R.string.app_name))
                .setSmallIcon(R.drawable.cs_ic_main_bell)
                .setContentTitle(String.format(context.getString(R.string.miss_alarm_title), count))
                .setContentIntent(open)
                .setAutoCancel(true);
        notificationManager(context).notify(MISSED_NOTIFICATION, builder.build());
    }

    /**
     * Takes the missed-alarm notification away once the missed alarms have been seen.
     */
    public static void dismiss(Context context) {
        if (MissedAlarmStore.getInstance().getCount() == 0) {
            notificationManager(context).cancel(MISSED_NOTIFICATION);
        }
    }

    static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Makes sure the notification channel exists (Android 8 and later) and returns its id.
     */
    static String channel(Context context, String id, int nameRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager(context).createNotificationChannel(
                    new NotificationChannel(id, context.getString(nameRes), NotificationManager.IMPORTANCE_LOW));
        }
        return id;
    }
}
