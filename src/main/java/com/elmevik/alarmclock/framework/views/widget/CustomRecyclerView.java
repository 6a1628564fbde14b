/*
 * A RecyclerView that blocks all touch input while ClickGuard reports touch as disabled, and keeps
 * its children's drawing inside its own bounds.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.ClickGuard;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting keeps events away from the children, and returning false below leaves them
        // unhandled, so neither taps nor scrolls get through.
        if (!ClickGuard.getInstance().isTouchEnabled()) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!ClickGuard.getInstance().isTouchEnabled()) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Saving first lets the clip be undone after the children draw, so later drawing on the
        // same canvas is not clipped.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
