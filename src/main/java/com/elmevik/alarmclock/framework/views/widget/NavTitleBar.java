package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar that holds the tab strip and the more button.
 */
public class NavTitleBar extends FrameLayout {

    public NavTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
