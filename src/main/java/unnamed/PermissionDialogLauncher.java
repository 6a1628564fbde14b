/*
 * Records that the exact-alarm rationale was shown, then shows a dialog whose OK opens the system
 * page for this app's exact-alarm permission and whose Cancel only closes it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.elmevik.alarmclock.MainApp;

import smart.ai.alarmclock.R;

/**
 * Explains once why alarms need the exact-alarm permission, then opens its system page.
 */
public class PermissionDialogLauncher {

    public static void launch(final FragmentActivity activity) {
        // Marked before the dialog appears, so it counts as shown even when the user cancels or
        // leaves.
        AlarmPermissionHelper.getInstance(MainApp.getInstance()).markRationaleShown();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alarm_permission)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI points the settings page at this app.
                        activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }
}
