/*
 * Draws an anti-aliased filled circle in a colour taken from the view's styled attributes, then
 * lets `ImageView` draw its image on top. The radius is recomputed from the size on each change.
 */
package com.elmevik.alarmclock.framework.views.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elmevik.alarmclock.R;

public class MaterialImageView extends ImageView {

    private Paint paint;
    private int radius = 0;
    private int color = 0;

    public MaterialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialImageView);
        color = a.getColor(0, 0);
        a.recycle();
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side keeps the circle inside the view: 120×80 gives 40.
        radius = Math.min(w, h) / 2;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With the default colour 0 or a zero size, no circle is drawn and only the image appears.
        if(radius > 0 && color != 0) {
            paint.setColor(color);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
        super.onDraw(canvas);
    }
}
