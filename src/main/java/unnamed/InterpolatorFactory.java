package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Interpolators by kind: 1 accelerate, 2 decelerate, 3 accelerate then decelerate, other kinds
 * linear. The factor sets how strong the curve is.
 */
public class InterpolatorFactory {

    public static TimeInterpolator create(int kind, int factor) {
        switch (kind) {
            case 1:
                return new AccelerateInterpolator(factor);
            case 2:
                return new DecelerateInterpolator(factor);
            case 3:
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
