/*
 * Reports whether the current theme name equals one fixed theme id.
 */
package unnamed;

import android.text.TextUtils;

public class ChristmasThemeChecker {

    public static boolean isChristmasThemeActive() {
        return TextUtils.equals(ThemeManager2.getInstance().getThemeName(), "com.cm.alarmclock.theme.christmas");
    }
}
