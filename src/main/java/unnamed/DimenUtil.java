package unnamed;

import android.util.DisplayMetrics;

import com.elmevik.alarmclock.MainApp;

/**
 * Screen sizes and dp conversion. centerX/centerY is the screen centre, where the background
 * reveal starts; radius is the reveal radius that BackgroundView computes.
 */
public class DimenUtil {

    public static int centerX = metrics().widthPixels / 2;
    public static int centerY = metrics().heightPixels / 2;
    public static int statusBarHeight = SystemBarUtils.getStatusBarHeight();
    public static float radius;

    private static DisplayMetrics metrics() {
        return MainApp.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dp(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
