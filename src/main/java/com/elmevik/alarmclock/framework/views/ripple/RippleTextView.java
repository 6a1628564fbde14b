/*
 * A TextView with a TouchEffect ripple as foreground, reachable through getEffect for further
 * set-up.
 */
package com.elmevik.alarmclock.framework.views.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.TouchEffect;

/**
 * A TextView with a touch ripple as its foreground.
 */
public class RippleTextView extends TextView {

    /**
     * The field initializer runs after the super constructor, so getContext already works here.
     */
    private final TouchEffect effect = new TouchEffect(getContext());

    public RippleTextView(Context context) {
        this(context, null);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForeground(effect);
    }

    public TouchEffect getEffect() {
        return effect;
    }
}
