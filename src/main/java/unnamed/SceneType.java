/*
 * Lists the alarm scenes with their stored number, title and icon resources; fromValue turns a
 * stored number back into a scene, and getDrawable loads its icon or the shared tile background.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.elmevik.alarmclock.MainApp;

import smart.ai.alarmclock.R;

/**
 * The kinds of alarm the scene grid offers, and the timer's.
 */
public enum SceneType {
    /**
     * Numbers run 1 to 11 in declaration order and are what fromValue matches, so changing one
     * changes how stored alarms map back.
     */
    GETUP(1, R.string.scene_getup, R.drawable.scene_getup),
    SLEEP(2, R.string.scene_sleep, R.drawable.scene_sleep),
    EXERCISE(3, R.string.scene_exercise, R.drawable.scene_exercise),
    DRINK_WATER(4, R.string.scene_drink_water, R.drawable.scene_drink_water),
    BIRTHDAY(5, R.string.scene_birthday, R.drawable.scene_birthday),
    ANNIVERSARY(6, R.string.scene_anniversary, R.drawable.scene_anniversary),
    SEDENTARY_REMIND(7, R.string.scene_sedentary_remind, R.drawable.scene_sedentary_remind),
    RELAX_EYES(8, R.string.scene_relax_eyes, R.drawable.scene_relax_eyes),
    SCHEDULE(9, R.string.scene_schedule, R.drawable.scene_schedule),
    CUSTOM(10, R.string.scene_custom, R.drawable.scene_custom),
    TIMER(11, R.string.scene_timer, R.drawable.scene_timer);

    private final int value;
    private final int titleRes;
    private final int iconRes;

    SceneType(int value, int titleRes, int iconRes) {
        this.value = value;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getValue() {
        return value;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * 1 gives the scene's icon, any other kind the background of its tile.
     */
    public Drawable getDrawable(int kind) {
        // Any kind but 1, such as 0 or 2, gives the same background for every scene.
        return MainApp.getAppContext().getResources().getDrawable(kind == 1 ? iconRes : R.drawable.scene_background);
    }

    /**
     * CUSTOM for a value that names no scene.
     */
    public static SceneType fromValue(int value) {
        // A linear scan over the eleven constants; fromValue(9) returns SCHEDULE.
        for (SceneType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Unknown numbers such as 0 or 12 fall back to CUSTOM, so the result is never null.
        return CUSTOM;
    }
}
