package unnamed;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.elmevik.alarmclock.MainApp;

import java.util.ArrayList;

/**
 * A theme: the built-in one (themeName null) or a theme package. Drawables are named here and
 * looked up by ThemeManager in the theme; colours are the theme package's colours of the same
 * names, or the built-in ones.
 */
public class ThemeConfig extends HomeUiState {

    public static class Entry {
        public int index;
        public int color;
    }

    public static class Scheme {
        public final Entry colors = new Entry();
        public final Entry accent = new Entry();
    }

    private final Scheme scheme = new Scheme();

    public ThemeConfig(String themeName) {
        super(themeName);
        Resources res = resourcesOf(themeName);
        String pkg = packageOf(themeName);
        int text = color(res, pkg, "theme_text", 0xFFFFFFFF);
        int accent = color(res, pkg, "theme_accent", 0xFFFF7043);
        int ripple = color(res, pkg, "theme_ripple", 0x66FFFFFF);
        AlarmSettings s = settings;
        s.priority = ripple;
        s.snoozeMinutes = text;
        s.colorIndex = text;
        s.hourOfDay = accent;
        s.alertLevel = color(res, pkg, "theme_background", 0x00000000);
        s.repeatCount = color(res, pkg, "theme_divider", 0x33FFFFFF);
        s.timeZone = "ic_more";
        s.customText = "tip_background";
        s.subtitle = "cs_bg_main_float";
        s.category = "cs_ic_main_float_plus";
        s.iconPath = "cs_ic_main_bell";
        s.label = "cs_ic_nav_clock";
        s.timeText = "cs_ic_nav_calendar";
        s.dateText = "cs_ic_nav_calendar";
        s.labels.firstIconName = "cs_ic_menu_stopwatch";
        s.labels.secondIconName = "cs_ic_menu_timer";
        s.labels.backgroundImage = "drawer_background";
        s.labels.textColor = color(res, pkg, "theme_menu_text", 0xFF212121);
        s.labels.bedsideIcon = "cs_ic_menu_bedside";
        s.labels.settingIcon = "cs_ic_menu_setting";
        s.labels.feedbackIcon = "cs_ic_menu_feedback";
        s.colors.primaryColor = text;
        s.colors.accentColor = text;
        s.colors.textColor = text;
        s.colors.secondaryColor = accent;
        s.colors.titleText = "cs_ic_calendar_today";
        s.colors.subtitleText = "cs_ic_calendar_arrow";
        AlarmSettings.AlarmDisplay d = s.display;
        d.innerLabel = "clock_face";
        d.rootName = "clock_hour";
        d.titleText = "clock_minute";
        d.idName = "clock_second";
        d.widthLabel = "clock_cap";
        d.bottomText = "clock_am";
        d.dateLabel = "clock_pm";
        d.titleStyle = style(res, pkg, "clock_style_hour_tens");
        d.cardStyle = style(res, pkg, "clock_style_hour_units");
        d.footerStyle = style(res, pkg, "clock_style_colon");
        d.dialogStyle = style(res, pkg, "clock_style_minute_tens");
        d.iconStyle = style(res, pkg, "clock_style_minute_units");
        d.buttonStyle = style(res, pkg, "clock_style_am_pm");
        d.headerStyle = style(res, pkg, "clock_style_weekday");
        d.rotationX = d.rotationY = d.alphaLevel = d.rotationZ = d.scaleX = d.scaleY = 0.5f;
        d.entries = new ArrayList<>();
        theme.buttonBackground = "timer_button_background";
        theme.timerStyle.iconStart = "timer_start";
        theme.timerStyle.iconPause = "timer_pause";
        theme.timerStyle.iconRefresh = "timer_reset";
        theme.timerStyle.circleColor = s.repeatCount;
        theme.timerStyle.indicatorColor = accent;
        theme.timerStyle.fontColor = text;
        theme.timerStyle.textColor = text;
        scheme.colors.index = ripple;
        scheme.accent.color = text;
    }

    public Scheme getScheme() {
        return scheme;
    }

    static String packageOf(String themeName) {
        return themeName == null ? MainApp.getAppContext().getPackageName() : themeName;
    }

    /**
     * The theme package's resources; the app's own for the built-in theme or a package that is
     * not there.
     */
    static Resources resourcesOf(String themeName) {
        if (themeName != null) {
            try {
                return MainApp.getAppContext().getPackageManager().getResourcesForApplication(themeName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return MainApp.getAppContext().getResources();
    }

    private static int color(Resources res, String pkg, String name, int fallback) {
        int id = res.getIdentifier(name, "color", pkg);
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
        String[] values = res.getString(id).split(",");
        AlarmSettings.TintFilter style = new AlarmSettings.TintFilter();
        style.tintRed = Float.parseFloat(values[0].trim());
        style.tintGreen = Float.parseFloat(values[1].trim());
        style.tintAlpha = Float.parseFloat(values[2].trim());
        style.tintMode = Integer.parseInt(values[3].trim());
        return style;
    }
}
