/*
 * Hides a floating ball view when the current theme name equals one fixed theme string, and
 * records in default shared preferences that the ball counts as clicked. isFloatBallClicked reads
 * that flag back. Within this class the flag is only ever written as true, and it reads false
 * until then.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.framework.views.widget.FloatBallView;

public class ChristmasFloatBallHelper {
    
    public static void checkFloatBallShown(FloatBallView floatBallView, FloatBallListener.Callback callback) {
        if (floatBallView != null && !floatBallView.isShown()) {
            return;
        }
    }
    
    public static void hideFloatBallForChristmas(Context context, FloatBallView floatBallView) {
        String themeName = ThemeManager2.getInstance().getThemeName();
        // TextUtils.equals returns false for a null theme name, so a missing theme also returns
        // early.
        if (!TextUtils.equals(themeName, "com.cm.alarmclock.theme.christmas")) {
            return;
        }
        if (ResolverUtils.isDebugEnabled()) {
            ResolverUtils.debug("ChristmasMgr", "switchTheme: \u5207\u6362\u5230\u5723\u8bde\u4e3b\u9898\uff0c\u9690\u85cf\u6302\u4ef6");
        }
        if (floatBallView != null && floatBallView.isShown()) {
            floatBallView.setVisibility(View.GONE);
        }
        // Runs whenever the theme matches, even if the view is null or already hidden, so the flag
        // is stored regardless of the view.
        setFloatBallClicked();
    }
    
    public static boolean isFloatBallClicked() {
        return getFloatBallClicked();
    }
    
    public static void setFloatBallClicked() {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getAppContext())
                .edit().putBoolean("IS_CLICK_FLOAT_BALL", true).apply();
    }
    
    private static boolean getFloatBallClicked() {
        return PreferenceManager.getDefaultSharedPreferences(MainApp.getAppContext())
                .getBoolean("IS_CLICK_FLOAT_BALL", false);
    }
}
