/*
 * Writes each analytics event to the debug log under the tag "Analytics2". The instance methods
 * log an event and a value joined by a space. The static ones log one string; the boolean ones
 * append "true" or "false". getInstance ignores its context and returns the one shared object.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside analytics service: each event is logged with android.util.Log.
 */
public class Analytics2 {

    private static final Analytics2 instance = new Analytics2();

    public static Analytics2 getInstance(Context context) {
        return instance;
    }

    public static class Builder {
        /**
         * Insertion order is kept; putting a key again replaces its value in place.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        public static Builder create() {
            return new Builder();
        }

        public Builder put(String key, String value) {
            values.put(key, value);
            return this;
        }

        public String build() {
            // Map text form, for example put("a", "1").put("b", "2") gives "{a=1, b=2}".
            return values.toString();
        }
    }

    public void trackEvent(String event, String value) {
        logEvent(event, value);
    }

    public void trackOpen(String page, String entrance) {
        // Logs the page as the event and the entrance as its value.
        logEvent(page, entrance);
    }

    public void logEvent(String event, String value) {
        Log.d("Analytics2", event + " " + value);
    }

    /**
     * Static one-argument form used by all the static trackers.
     */
    public static void logEvent(String event) {
        Log.d("Analytics2", event);
    }

    public static void onShow() {
        logEvent("scene_show");
    }

    public static void trackAbout() {
        logEvent("about");
    }

    public static void trackRingtone(boolean on) {
        logEvent("ringtone " + on);
    }

    public static void trackVibration(boolean on) {
        logEvent("vibration " + on);
    }

    public static void trackHourFormat(boolean on) {
        logEvent("hour_format " + on);
    }

    public static void trackBedsideAuto(boolean on) {
        logEvent("bedside_auto " + on);
    }

    public static void trackCalendar(boolean on) {
        logEvent("calendar " + on);
    }

    public static void trackFloatBallClick() {
        logEvent("float_ball");
    }

    public static void trackMoreClick() {
        logEvent("more");
    }

    public static void trackClick(String what) {
        logEvent("click " + what);
    }

    public static void trackPage(String page) {
        logEvent("page " + page);
    }

    public static void trackDismiss() {
        logEvent("tip_dismiss");
    }

    public static void trackDigitalTimeClick() {
        logEvent("digital_time");
    }

    public static void trackSettingOpen() {
        logEvent("setting_open");
    }

    public static void trackFeedbackOpen() {
        logEvent("feedback_open");
    }
}
