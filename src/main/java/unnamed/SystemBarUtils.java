/*
 * Sets a window to draw under a transparent status bar. Reads the system's status and navigation
 * bar heights, in pixels, from the platform's android dimen resources.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.elmevik.alarmclock.MainApp;

/**
 * Lays the window out under transparent system bars; the screens pad themselves by the bar
 * heights.
 */
public class SystemBarUtils {

    public static void setupWindow(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight() {
        return dimen(MainApp.getAppContext().getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity.getResources(), "navigation_bar_height");
    }

    private static int dimen(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        // A missing resource gives identifier 0, so the height falls back to 0 instead of
        // throwing.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
