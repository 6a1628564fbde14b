/*
 * Builds the settings for one theme in its constructor. Colours are read by name from the theme's
 * resources, each with a built-in fallback. Drawable fields receive only resource names, which are
 * looked up later. The clock's digit placements are parsed from theme strings. The inherited
 * settings and theme objects are filled in place, and the Scheme holds the ripple and accent
 * entries. resourcesOf and packageOf are shared with ThemeManager, so drawables are looked up in
 * the same package the colours came from.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.elmevik.alarmclock.MainApp;

/**
 * A theme: the built-in one (themeName null) or a theme package. Drawables are named here and
 * looked up by ThemeManager in the theme; colours are the theme package's colours of the same
 * names, or the built-in ones.
 */
public class ThemeConfig extends HomeUiState {

    public static class Entry {
        public int color;
    }

    public static class Scheme {
        public final Entry ripple = new Entry();
        public final Entry accent = new Entry();
    }

    private final Scheme scheme = new Scheme();

    public ThemeConfig(String themeName) {
        super(themeName);
        // For a theme that is not installed, res is the app's own resources while pkg stays the
        // theme name. getIdentifier then finds nothing in that package, so every colour takes its
        // fallback and every style is null.
        Resources res = resourcesOf(themeName);
        String pkg = packageOf(themeName);
        // The fallbacks are ARGB values: white text, an accent at full alpha, and a white ripple
        // at alpha 0x66 (102 of 255).
        int text = color(res, pkg, "theme_text", 0xFFFFFFFF);
        int accent = color(res, pkg, "theme_accent", 0xFFFF7043);
        int ripple = color(res, pkg, "theme_ripple", 0x66FFFFFF);
        AlarmSettings s = settings;
        s.rippleColor = ripple;
        s.textColor = text;
        s.tabTextColor = text;
        s.tabIndicatorColor = accent;
        // The background falls back to fully transparent, alpha 0.
        s.backgroundColor = color(res, pkg, "theme_background", 0x00000000);
        s.dividerColor = color(res, pkg, "theme_divider", 0x33FFFFFF);
        s.moreIcon = "ic_more";
        s.tipBackground = "tip_background";
        s.addButtonBackground = "cs_bg_main_float";
        s.addButtonIcon = "cs_ic_main_float_plus";
        s.bellIcon = "cs_ic_main_bell";
        s.clockTabIcon = "cs_ic_nav_clock";
        s.calendarTabIcon = "cs_ic_nav_calendar";
        s.dateText = "cs_ic_nav_calendar";
        s.labels.stopwatchTabIcon = "cs_ic_menu_stopwatch";
        s.labels.timerTabIcon = "cs_ic_menu_timer";
        s.labels.backgroundImage = "drawer_background";
        s.labels.textColor = color(res, pkg, "theme_menu_text", 0xFF212121);
        s.labels.bedsideIcon = "cs_ic_menu_bedside";
        s.labels.settingIcon = "cs_ic_menu_setting";
        s.labels.feedbackIcon = "cs_ic_menu_feedback";
        // Primary, accent and text colours of the calendar all take the text colour; only
        // secondaryColor takes the accent.
        s.colors.primaryColor = text;
        s.colors.accentColor = text;
        s.colors.textColor = text;
        s.colors.secondaryColor = accent;
        s.colors.todayIcon = "cs_ic_calendar_today";
        s.colors.arrowIcon = "cs_ic_calendar_arrow";
        AlarmSettings.AlarmDisplay d = s.display;
        d.face = "clock_face";
        d.hourHand = "clock_hour";
        d.minuteHand = "clock_minute";
        d.secondHand = "clock_second";
        d.centerCap = "clock_cap";
        d.amMarker = "clock_am";
        d.pmMarker = "clock_pm";
        d.hourTensStyle = style(res, pkg, "clock_style_hour_tens");
        d.hourUnitsStyle = style(res, pkg, "clock_style_hour_units");
        d.colonStyle = style(res, pkg, "clock_style_colon");
        d.minuteTensStyle = style(res, pkg, "clock_style_minute_tens");
        d.minuteUnitsStyle = style(res, pkg, "clock_style_minute_units");
        d.amPmStyle = style(res, pkg, "clock_style_am_pm");
        d.weekdayStyle = style(res, pkg, "clock_style_weekday");
        // This chained assignment gives all six coordinates the same value, 0.5.
        d.hourX = d.hourY = d.minuteX = d.minuteY = d.tailX = d.tailY = 0.5f;
        theme.buttonBackground = "timer_button_background";
        theme.timerStyle.iconStart = "timer_start";
        theme.timerStyle.iconPause = "timer_pause";
        theme.timerStyle.iconRefresh = "timer_reset";
        // The timer's circle reuses the divider colour read above, so this line must come after
        // the dividerColor assignment.
        theme.timerStyle.circleColor = s.dividerColor;
        theme.timerStyle.indicatorColor = accent;
        theme.timerStyle.fontColor = text;
        theme.timerStyle.textColor = text;
        scheme.ripple.color = ripple;
        // scheme.accent takes the text colour, not the accent colour read above.
        scheme.accent.color = text;
    }

    public Scheme getScheme() {
        return scheme;
    }

    static String packageOf(String themeName) {
        // The built-in theme uses the app's own package name, so identifier lookups search the
        // app's resources.
        return themeName == null ? MainApp.getAppContext().getPackageName() : themeName;
    }

    /**
     * The theme package's resources; the app's own for the built-in theme or a package that is
     * not there.
     */
    static Resources resourcesOf(String themeName) {
        if (themeName != null) {
            try {
                // If the package is missing, the exception is logged and control falls through to
                // the app's resources.
                return MainApp.getAppContext().getPackageManager().getResourcesForApplication(themeName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return MainApp.getAppContext().getResources();
    }

    private static int color(Resources res, String pkg, String name, int fallback) {
        int id = res.getIdentifier(name, "color", pkg);
        // Identifier 0 means pkg has no colour of that name, so the fallback is returned.
        return id == 0 ? fallback : res.getColor(id);
    }

    /**
     * Where the clock draws one of the theme's digits or marks: the theme package's string of that
     * name, "x,y,scale,tint" (x and y as fractions of the clock's size, tint 1 to draw it white);
     * null, not drawn, when the theme has none.
     */
    private static AlarmSettings.TintFilter style(Resources res, String pkg, String name) {
        int id = res.getIdentifier(name, "string", pkg);
        if (id == 0) {
            return null;
        }
        // For example, "0.25, 0.4, 1.5, 1" splits into four parts; trim drops the spaces, giving x
        // 0.25, y 0.4, scale 1.5 and tint 1. Fewer than four parts throws
        // ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException, both out of the constructor.
        String[] values = res.getString(id).split(",");
        AlarmSettings.TintFilter style = new AlarmSettings.TintFilter();
        style.x = Float.parseFloat(values[0].trim());
        style.y = Float.parseFloat(values[1].trim());
        style.scale = Float.parseFloat(values[2].trim());
        style.tint = Integer.parseInt(values[3].trim());
        return style;
    }
}
