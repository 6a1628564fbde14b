package com.elmevik.alarmclock.framework.views.ripple;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A ripple layout as tall as it is wide, whose ripple is kept inside a mask drawable.
 */
public class RippleSquareRelativeLayout extends RippleRelativeLayout {

    public RippleSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setMask(Drawable mask) {
        getEffect().setMask(mask);
    }
}
