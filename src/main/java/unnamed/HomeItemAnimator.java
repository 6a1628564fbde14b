package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the app's alarm lists (set by CustomRecyclerView).
 */
public class HomeItemAnimator extends DefaultItemAnimator {
}
