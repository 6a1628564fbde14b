/*
 * An ImageView with a TouchEffect ripple as foreground, reachable through getEffect for further
 * set-up.
 */
package com.elmevik.alarmclock.framework.views.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.TouchEffect;

/**
 * A ImageView with a touch ripple as its foreground.
 */
public class RippleImageView extends ImageView {

    /**
     * The field initializer runs after the super constructor, so getContext already works here.
     */
    private final TouchEffect effect = new TouchEffect(getContext());

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForeground(effect);
    }

    public TouchEffect getEffect() {
        return effect;
    }
}
