/*
 * A RelativeLayout whose opacity is set inversely: both setters take a value v and apply alpha 1 -
 * v through ViewCompat, so 0.25 gives 0.75. Each setter caches its own last input and returns
 * early on repeats. Both write the same view alpha, so the later call wins.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ToastBar extends RelativeLayout {

    public ToastBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置控件透明度
     */
    private float alpha = -1.0F;

    public void setAlphaCompat(float alpha) {
        if (this.alpha == alpha) {
            return;
        }
        this.alpha = alpha;

        float animAlpha = (1.0F - alpha);

        ViewCompat.setAlpha(this, animAlpha);
    }

    private float offsetX = -1.0F;

    public void setOffestX(float offestX) {
        if (this.offsetX == offestX) {
            return;
        }
        this.offsetX = offestX;
        float animAlpha = (1.0F - offestX);

        ViewCompat.setAlpha(this, animAlpha);
    }

}
