/*
 * Forwards the pager's scroll, selection and idle events to an external TitleLayout and to every
 * page view that implements PageScrollListener. Page views come from the BasePagerAdapter through
 * getPage and are cached by position in pages, which setAdapter clears. setOutsideTitle and
 * setTitleContainer must be called before setAdapter for the title strip to be filled. The strip
 * then gets one title view per page, a click callback that jumps to that page, and the current
 * position.
 */
package com.elmevik.alarmclock.framework.views.ExpViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.elmevik.alarmclock.framework.views.widget.TitleItemView;
import com.elmevik.alarmclock.framework.views.widget.TitleLayout;

import unnamed.BasePagerAdapter;

/**
 * A ViewPager whose page titles sit in a TitleLayout outside it: the strip follows the scroll, a
 * tapped title opens its page, and pages that listen are told when they are shown or hidden.
 */
public class ExpViewPager extends ViewPager {

    public interface PageScrollListener {
        void onPageScrolled(float offset, int position);

        void onPageIdle();

        void onPageHidden();

        void onPageShown();

        void setPageSelected(boolean selected);
    }

    /**
     * Views are cached even when they don't implement PageScrollListener, so createPageView isn't
     * called again for a position once it has returned a view.
     */
    private final SparseArray<View> pages = new SparseArray<>();
    private TitleLayout titleContainer;
    /**
     * setAdapter builds the title strip only when this is true and a container has been set.
     */
    private boolean outsideTitle;

    public ExpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // The container is optional; without it only the pages hear of scrolling.
                if (titleContainer != null) {
                    titleContainer.onPageScrolled(position, offset);
                }
                // position is the left-hand page of the scroll, so only that page gets the offset:
                // dragging from page 1 toward page 2 reports position 1 with an offset rising from
                // 0 to 1.
                PageScrollListener page = getPage(position);
                if (page != null) {
                    page.onPageScrolled(offset, position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (titleContainer != null) {
                    titleContainer.setTitleItemSelected(position);
                }
                // Each listening page is told whether it is the selected one, then gets
                // onPageShown or onPageHidden; this also creates and caches any page not fetched
                // before.
                for (int i = 0; i < getAdapter().getCount(); i++) {
                    PageScrollListener page = getPage(i);
                    if (page != null) {
                        page.setPageSelected(i == position);
                        if (i == position) {
                            page.onPageShown();
                        } else {
                            page.onPageHidden();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the settled state matters, and only the current item is told.
                PageScrollListener page = getPage(getCurrentItem());
                if (state == SCROLL_STATE_IDLE && page != null) {
                    page.onPageIdle();
                }
            }
        });
    }

    /**
     * The adapter's page at position, asked for once: scroll callbacks come every frame.
     */
    private PageScrollListener getPage(int position) {
        View view = pages.get(position);
        if (view == null) {
            // The adapter set through setAdapter(BasePagerAdapter) supplies the view.
            view = ((BasePagerAdapter) getAdapter()).createPageView(this, position);
            pages.put(position, view);
        }
        return view instanceof PageScrollListener ? (PageScrollListener) view : null;
    }

    public int getCurItem() {
        return getCurrentItem();
    }

    public void setCurItem(int item) {
        setCurrentItem(item);
    }

    public void setOutsideTitle(boolean outsideTitle) {
        this.outsideTitle = outsideTitle;
    }

    public void setTitleContainer(TitleLayout titleContainer) {
        this.titleContainer = titleContainer;
    }

    /**
     * With the titles outside, one title per page goes into the title container.
     */
    public void setAdapter(BasePagerAdapter adapter) {
        // Cleared before the new adapter is set, so views cached for the old adapter aren't
        // returned for the new positions.
        pages.clear();
        super.setAdapter(adapter);
        if (!outsideTitle || titleContainer == null) {
            return;
        }
        // The old titles are removed so that rebuilding doesn't add a second set.
        titleContainer.removeAllViews();
        for (int i = 0; i < adapter.getPageCount(); i++) {
            titleContainer.addItem(adapter.createTitleView(titleContainer, i));
        }
        titleContainer.setCallback(new TitleLayout.OnItemClickListener() {
            @Override
            public void onItemClick(TitleItemView v) {
                // The tapped title's tag index is used as the page index.
                setCurrentItem(v.getTagIndex());
            }
        });
        // No scroll event has come yet, so the strip is placed at the current page with zero
        // offset and that page's title is marked.
        titleContainer.onPageScrolled(getCurrentItem(), 0);
        titleContainer.setTitleItemSelected(getCurrentItem());
    }
}
