package unnamed;

/**
 * Stand-in for the outside analytics service, for the timer page: each event is logged.
 */
public class AnalyticsTracker {

    public static void logStartClick() {
        Analytics2.logEvent("timer_start");
    }

    public static void logResetClick() {
        Analytics2.logEvent("timer_reset");
    }

    public static void logPickerScroll() {
        Analytics2.logEvent("timer_picker");
    }
}
