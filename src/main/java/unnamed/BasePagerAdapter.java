package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter that also builds the title of each page, for ExpViewPager's title strip.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract View createPageView(ViewGroup container, int position);

    public abstract View createTitleView(ViewGroup container, int position);

    public abstract boolean isLooping();

    public abstract boolean isTitleSticky();

    public abstract int getPageCount();

    public abstract int getFirstIndex();
}
