/*
 * Holds a theme name fixed at construction, plus settings and a timer theme that are created empty
 * with the object and returned by reference, so callers change them in place.
 */
package unnamed;

/**
 * The theme state the views read: the theme's name, its settings and its timer page style.
 */
public class HomeUiState {

    public static class TimerStyle {
        public String iconStart;
        public String iconPause;
        public String iconRefresh;
        public int circleColor;
        public int indicatorColor;
        public int fontColor;
        public int textColor;
    }

    public static class TimerTheme {
        public String buttonBackground;
        /**
         * Final, so a TimerTheme always has a style object and callers fill its fields rather than
         * replace it.
         */
        public final TimerStyle timerStyle = new TimerStyle();
    }

    protected final String themeName;
    protected final AlarmSettings settings = new AlarmSettings();
    protected final TimerTheme theme = new TimerTheme();

    public HomeUiState(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeName() {
        return themeName;
    }

    public AlarmSettings getSettings() {
        return settings;
    }

    public TimerTheme getTheme() {
        return theme;
    }
}
