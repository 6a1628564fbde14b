package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The clock face's digits (0-9, 10 the colon) and weekday marks, from the current theme, with
 * bounds centred on the origin as ClockView draws them; null where the theme has none.
 */
public class ClockDrawables {

    public static Drawable getDigitDrawable(int digit) {
        return centred(ThemeManager.getInstance().getDrawable(ThemeManager2.getInstance().getThemeName(), "clock_digit_" + digit));
    }

    public static Drawable getWeekdayDrawable(int dayOfWeek) {
        return centred(ThemeManager.getInstance().getDrawable(ThemeManager2.getInstance().getThemeName(), "clock_week_" + dayOfWeek));
    }

    private static Drawable centred(Drawable drawable) {
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth() / 2;
            int h = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(-w, -h, w, h);
        }
        return drawable;
    }
}
