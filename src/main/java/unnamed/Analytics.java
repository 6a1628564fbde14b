package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elmevik.alarmclock.module.activity.MainActivity;

/**
 * trackEvent is a stand-in for the outside analytics service: it logs the event. buildIntent
 * builds the intent that opens the main screen, marked with where it came from.
 */
public class Analytics {

    public static void trackEvent(Context context, String event) {
        Log.d("Analytics", event);
    }

    public static Intent buildIntent(Context context, String entrance) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("click_entrance", entrance);
        return intent;
    }

    public static Intent createHomeIntent(Activity activity, String entrance) {
        return buildIntent(activity, entrance);
    }
}
