package unnamed;

import android.view.View;

/**
 * Swaps two views: the one shown scales in from the given sizes while the other disappears.
 */
public class ViewAnimator {

    public static void switchViews(View show, View hide, float fromX, float toX, float fromY, float toY) {
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
        show.setScaleX(fromX);
        show.setScaleY(fromY);
        show.animate().scaleX(toX).scaleY(toY).setDuration(200).start();
    }
}
