package unnamed;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.module.activity.MainActivity;

/**
 * The current theme, kept until another is applied. apply makes an installed theme package
 * current and posts event 3005, on which every themed view reads it again.
 */
public class ThemeManager2 {

    private static ThemeManager2 instance;
    private ThemeConfig config = new ThemeConfig(prefs().getString("package", null));

    private static SharedPreferences prefs() {
        return MainApp.getAppContext().getSharedPreferences("theme", 0);
    }

    public static synchronized ThemeManager2 getInstance() {
        if (instance == null) {
            instance = new ThemeManager2();
        }
        return instance;
    }

    /**
     * The theme package's name; null for the built-in theme.
     */
    public String getThemeName() {
        return config.getThemeName();
    }

    public ThemeConfig getConfig() {
        return config;
    }

    /**
     * A package that is not installed leaves the current theme.
     */
    public void apply(MainActivity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        config = new ThemeConfig(packageName);
        prefs().edit().putString("package", packageName).apply();
        FloatBallManager.getInstance().post(this, 3005, 0);
    }

    /**
     * The tip about the clock is part of the theme's first look; once dismissed, the views are
     * themed again without it.
     */
    public void onTipDismissed() {
        FloatBallManager.getInstance().post(this, 3005, 0);
    }
}
