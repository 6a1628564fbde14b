package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.elmevik.alarmclock.MainApp;

import smart.ai.alarmclock.R;

/**
 * Explains once why calendar sync needs the calendar permission, then asks for it.
 */
public class PermissionDialogLauncher {

    public static void launch(final FragmentActivity activity) {
        AlarmPermissionHelper.getInstance(MainApp.getInstance()).markRationaleShown();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.calendar_permission)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.requestNotificationPermission(activity);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }
}
