/*
 * A RelativeLayout with a TouchEffect ripple as foreground, reachable through getEffect so
 * subclasses can set its mask.
 */
package com.elmevik.alarmclock.framework.views.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.TouchEffect;

/**
 * A RelativeLayout with a touch ripple as its foreground.
 */
public class RippleRelativeLayout extends RelativeLayout {

    /**
     * The field initializer runs after the super constructor, so getContext already works here.
     */
    private final TouchEffect effect = new TouchEffect(getContext());

    public RippleRelativeLayout(Context context) {
        this(context, null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForeground(effect);
    }

    public TouchEffect getEffect() {
        return effect;
    }
}
