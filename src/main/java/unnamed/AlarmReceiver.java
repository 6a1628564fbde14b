package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmevik.alarmclock.module.activity.ReminderActivity;

/**
 * Takes a scheduled alarm's intent from AlarmManager and opens the reminder screen for it.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent show = new Intent(context, ReminderActivity.class);
        show.putExtra(NotificationHelper.EXTRA_ALARM_ID, intent.getLongExtra(NotificationHelper.EXTRA_ALARM_ID, -1));
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(show);
    }
}
