/*
 * Draws one calendar day cell. The setters store texts, colours and flags and invalidate; onDraw
 * paints from those fields with one shared Paint. The selection ring is drawn first in stroke
 * style, then the texts and the dot in fill style on top.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import unnamed.DimenUtil;

/**
 * One day of the calendar grid: the day number, a smaller second line, a dot when the day has an
 * alarm and a ring when it is the selected day.
 */
public class SimpleCellView extends CustomView {

    /**
     * One paint is reused for every shape, so each draw step sets its own colour, size and style.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String primaryText;
    private String secondaryText;
    private int primaryColor;
    private int secondaryColor;
    private boolean hasEvent;
    private boolean selecting;

    public SimpleCellView(Context context) {
        super(context, null);
        // With centred alignment, drawText's x is the middle of the text, so cx centres it.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTexts(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        invalidate();
    }

    public void setColors(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        invalidate();
    }

    public void setHasEvent(boolean hasEvent) {
        this.hasEvent = hasEvent;
        invalidate();
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (selecting) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DimenUtil.dp(1));
            paint.setColor(primaryColor);
            // The smaller half-side less 1dp keeps the 1dp stroke inside the cell; 50x44 px at
            // density 1 gives 22 - 1 = 21.
            canvas.drawCircle(cx, cy, Math.min(cx, cy) - DimenUtil.dp(1), paint);
            // Back to fill so the text and dot drawn after the ring aren't outlined.
            paint.setStyle(Paint.Style.FILL);
        }
        if (!TextUtils.isEmpty(primaryText)) {
            paint.setColor(primaryColor);
            paint.setTextSize(DimenUtil.dp(14));
            // cy is the baseline, so the day number sits just above the middle.
            canvas.drawText(primaryText, cx, cy, paint);
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            paint.setColor(secondaryColor);
            paint.setTextSize(DimenUtil.dp(9));
            canvas.drawText(secondaryText, cx, cy + DimenUtil.dp(11), paint);
        }
        if (hasEvent) {
            paint.setColor(secondaryColor);
            // The paint is in fill style here, either its default or set back after the ring, so
            // the dot is solid, 4dp above the bottom edge.
            canvas.drawCircle(cx, getHeight() - DimenUtil.dp(4), DimenUtil.dp(2), paint);
        }
    }
}
