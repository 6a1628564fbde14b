package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.elmevik.alarmclock.MainApp;

/**
 * Looks up a theme's drawable by name: in the theme package's resources, or in the app's own for
 * the built-in theme.
 */
public class ThemeManager {

    private static final ThemeManager instance = new ThemeManager();

    public static ThemeManager getInstance() {
        return instance;
    }

    public Drawable getDrawable(String theme, String name) {
        return getDrawable(theme, name, 0);
    }

    /**
     * A theme without a drawable of that name keeps the app's own of that name; without either,
     * defaultRes (0 for none).
     */
    public Drawable getDrawable(String theme, String name, int defaultRes) {
        Resources own = MainApp.getAppContext().getResources();
        if (name != null) {
            Resources res = ThemeConfig.resourcesOf(theme);
            int id = res.getIdentifier(name, "drawable", ThemeConfig.packageOf(theme));
            if (id != 0) {
                return res.getDrawable(id);
            }
            id = own.getIdentifier(name, "drawable", ThemeConfig.packageOf(null));
            if (id != 0) {
                return own.getDrawable(id);
            }
        }
        return defaultRes == 0 ? null : own.getDrawable(defaultRes);
    }
}
