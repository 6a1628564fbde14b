package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Touch ripple: while its host is pressed, a translucent circle of the ripple colour is drawn
 * around the last touch point. A view uses it as its foreground, which feeds it the pressed state
 * and the touch point.
 */
public class TouchEffect extends Drawable {

    /**
     * A Drawable.Callback too, which any View is.
     */
    public interface Callback extends Drawable.Callback {
        void onEffectChanged(TouchEffect effect);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Callback callback;
    private Drawable mask;
    private boolean pressed;
    private float touchX;
    private float touchY;
    private int radius;

    public TouchEffect(Context context) {
        setRippleColor(Color.BLACK);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The ripple is drawn at a quarter of the colour's own alpha, so it tints what lies under it.
     */
    public void setRippleColor(int color) {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) / 4);
        changed();
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    @Override
    public void setHotspot(float x, float y) {
        setTouchPoint(x, y);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean now = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                now = true;
            }
        }
        if (now == pressed) {
            return false;
        }
        pressed = now;
        changed();
        return true;
    }

    private void changed() {
        invalidateSelf();
        if (callback != null) {
            callback.onEffectChanged(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!pressed) {
            return;
        }
        Rect area = mask != null ? mask.getBounds() : getBounds();
        int r = radius > 0 ? radius : Math.max(area.width(), area.height());
        canvas.save();
        canvas.clipRect(area);
        canvas.drawCircle(touchX, touchY, r, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
