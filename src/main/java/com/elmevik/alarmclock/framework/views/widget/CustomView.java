package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the app's own drawn views.
 */
public class CustomView extends View {

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
