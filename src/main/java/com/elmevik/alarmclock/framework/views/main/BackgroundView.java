/*
 * Shows a drawable scaled to cover the view and switches to a new one with a circular reveal
 * centred on DimenUtil.centerX/centerY. animateBackground stores the incoming drawable as pending,
 * sets the shared static DimenUtil.radius to the distance to the farthest corner, and runs a 300
 * ms animator that grows clipPath from zero to that radius. onDraw paints the current background,
 * then the pending one clipped to clipPath. When progress reaches 1 the pending drawable becomes
 * the background. setBackground swaps immediately without animation.
 */
package com.elmevik.alarmclock.framework.views.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.elmevik.alarmclock.framework.views.widget.CustomView;

import unnamed.DimenUtil;
import unnamed.InterpolatorFactory;

public class BackgroundView extends CustomView {

    private Drawable background;
    private Drawable pendingBackground;

    private Paint paint;
    private Path clipPath;

    private ValueAnimator revealAnimator;

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);

        clipPath = new Path();
        clipPath.addCircle(DimenUtil.centerX, DimenUtil.centerY, DimenUtil.radius, Path.Direction.CW);

        // Canvas.clipPath with a Path is not supported on hardware-accelerated canvases before API
        // 18, so older devices draw this view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void animateBackground(Drawable drawable) {
        if (null == drawable) {
            return;
        }

        // Cancelling stops the earlier animator from resizing clipPath. Its pending drawable is
        // overwritten below without ever becoming the background.
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }

        pendingBackground = drawable;
        int halfBgWidth = pendingBackground.getIntrinsicWidth() / 2;
        int halfBgHeight = pendingBackground.getIntrinsicHeight() / 2;
        // Bounds are centred on the origin because onDraw translates the canvas to the view centre
        // before drawing.
        pendingBackground.setBounds(-halfBgWidth, -halfBgHeight, halfBgWidth, halfBgHeight);

        // Takes the larger horizontal and vertical distance from the centre, so a full-size circle
        // covers every corner. For a 1080x1920 view centred at (540, 960), the radius is sqrt(540²
        // + 960²) ≈ 1101.
        int width = Math.max(DimenUtil.centerX, getMeasuredWidth() - DimenUtil.centerX);
        int height = Math.max(DimenUtil.centerY, getMeasuredHeight() - DimenUtil.centerY);
        DimenUtil.radius = (float) Math.sqrt(width * width + height * height);

        revealAnimator = ValueAnimator.ofFloat(0f, 1f);
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();

                clipPath.reset();
                clipPath.addCircle(DimenUtil.centerX, DimenUtil.centerY, progress * DimenUtil.radius, Path.Direction.CW);

                // The drawable is promoted only at the end. Until then onDraw keeps painting the
                // old background underneath the growing circle.
                if (progress >= 1.0f) {
                    background = pendingBackground;
                    pendingBackground = null;
                }

                invalidate();
            }
        });

        revealAnimator.setDuration(300L);
        revealAnimator.setStartDelay(0L);
        revealAnimator.setInterpolator(InterpolatorFactory.create(5, 1));

        revealAnimator.start();
    }

    @Override
    public void setBackground(Drawable background) {
        if (null == background) {
            return;
        }

        this.background = background;
        int halfBgWidth = this.background.getIntrinsicWidth() / 2;
        int halfBgHeight = this.background.getIntrinsicHeight() / 2;
        this.background.setBounds(-halfBgWidth, -halfBgHeight, halfBgWidth, halfBgHeight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != background) {
            int bgHeight = background.getIntrinsicHeight();
            int bgWidth = background.getIntrinsicWidth();
            int canvasHeight = getHeight();
            int canvasWidth = getWidth();

            float ratioWidth = (float) bgWidth / (float) canvasWidth;
            float ratioHeight = (float) bgHeight / (float) canvasHeight;

            // Uses the smaller drawable-to-view ratio so the scaled drawable fills both dimensions
            // (cover, not fit). For a 1000x2000 drawable in a 500x800 view, the ratios are 2 and
            // 2.5, so ratio = 2 and scale = 0.51, giving 510x1020.
            float ratio = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;

            canvas.save();
            canvas.translate(canvasWidth / 2, canvasHeight / 2);

            float scale = (1f / ratio) + 0.01f;
            canvas.scale(scale, scale, 0, 0);

            background.draw(canvas);

            canvas.restore();
        }

        if (null != pendingBackground) {
            // The outer save holds the clip and the inner save holds the translate and scale. Both
            // restores are needed to return the canvas to its unclipped state.
            canvas.save();
            canvas.clipPath(clipPath);
            int bgHeight = pendingBackground.getIntrinsicHeight();
            int bgWidth = pendingBackground.getIntrinsicWidth();
            int canvasHeight = getHeight();
            int canvasWidth = getWidth();

            float ratioWidth = (float) bgWidth / (float) canvasWidth;
            float ratioHeight = (float) bgHeight / (float) canvasHeight;

            float ratio = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;

            canvas.save();
            canvas.translate(canvasWidth / 2, canvasHeight / 2);

            float scale = (1f / ratio) + 0.01f;
            canvas.scale(scale, scale, 0, 0);

            pendingBackground.draw(canvas);

            canvas.restore();
            canvas.restore();
        }
    }
}
