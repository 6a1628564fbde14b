package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The clock face's digits (0-9, 10 the colon) and weekday marks, from the current theme; null
 * where the theme has none.
 */
public class ClockDrawables {

    public static Drawable getDigitDrawable(int digit) {
        return ThemeManager.getInstance().getDrawable(ThemeManager2.getInstance().getThemeName(), "clock_digit_" + digit);
    }

    public static Drawable getWeekdayDrawable(int dayOfWeek) {
        return ThemeManager.getInstance().getDrawable(ThemeManager2.getInstance().getThemeName(), "clock_week_" + dayOfWeek);
    }
}
