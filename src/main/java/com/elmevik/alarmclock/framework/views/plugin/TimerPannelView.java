/*
 * Draws a stroked ring and, while counting, an arc from twelve o'clock over fraction of the
 * circle. setProgress and setDuration set the fraction to current over total. stopCountdown hides
 * the arc and resets the fraction to 1. Each setter invalidates to redraw.
 */
package com.elmevik.alarmclock.framework.views.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elmevik.alarmclock.framework.views.widget.CustomView;

import unnamed.DimenUtil;

/**
 * The timer's progress circle: a ring, and over it an arc for the part of the time left, shown
 * while a countdown runs.
 */
public class TimerPannelView extends CustomView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean counting;
    /**
     * Share of the circle the arc covers; 1 is a full circle.
     */
    private double fraction = 1;

    public TimerPannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint paint : new Paint[]{circlePaint, indicatorPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DimenUtil.dp(4));
        }
    }

    public void startCountdown() {
        counting = true;
        invalidate();
    }

    public void stopCountdown() {
        counting = false;
        fraction = 1;
        invalidate();
    }

    public void refreshProgress() {
        invalidate();
    }

    public void setProgress(double current, double total) {
        // A total of 0 or less gives 0 instead of a division by zero. For example, 30000 of 120000
        // ms gives 0.25, a 90-degree arc.
        fraction = total > 0 ? current / total : 0;
        invalidate();
    }

    public void setDuration(long remaining, long total) {
        setProgress(remaining, total);
    }

    public void setThemeCirclrColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setmCircleIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side less 4dp keeps the 4dp stroke inside the view; 200x240 px at
        // density 1 gives r = 96.
        float r = Math.min(getWidth(), getHeight()) / 2f - DimenUtil.dp(4);
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        canvas.drawOval(oval, circlePaint);
        if (counting) {
            // -90 starts at the top, and a positive sweep runs clockwise.
            canvas.drawArc(oval, -90, (float) (360 * fraction), false, indicatorPaint);
        }
    }
}
