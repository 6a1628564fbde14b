/*
 * Draws a themed clock from bitmaps: a background, moving ornaments, bitmap digits, a weekday
 * image, an overlay, hour and minute hands, a second hand shown as a growing pie slice or a
 * ticking tail, and a centre cap, with a touch effect on top. startTicking creates the calendar
 * and posts a runnable that re-reads the clock once per second, timed to each second boundary;
 * onDraw draws nothing until a calendar exists. applyConfig loads the theme's images and
 * positions, and drawClock draws nothing while clockConfig is null. FloatBallManager events
 * refresh the time, the 12/24-hour choice, the time zone or the theme. A ValueAnimator feeding
 * onAnimationUpdate can turn the whole face about its horizontal axis.
 */
package com.elmevik.alarmclock.framework.views.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elmevik.alarmclock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.AlarmFactory;
import unnamed.AlarmSettings;
import unnamed.AlarmSyncManager;
import unnamed.ClockDrawables;
import unnamed.FloatBallManager;
import unnamed.HomeUiState;
import unnamed.ThemeManager;
import unnamed.ThemeManager2;
import unnamed.TouchEffect;

/**
 * The view is its own listener for touch effect changes, flip animation frames and
 * FloatBallManager events; it registers in the constructor and again on attach, and unregisters on
 * detach.
 */
public class ClockView extends View implements TouchEffect.Callback, ValueAnimator.AnimatorUpdateListener, FloatBallManager.Listener {
    private final Context context;
    /**
     * Pivot of the hour hand as fractions of view width and height, so 0.5 is the centre;
     * applyConfig overwrites these from each theme.
     */
    private float hourX = 0.5f;
    private float hourY = 0.5f;
    private float minuteX = 0.5f;
    private float minuteY = 0.5f;
    private float tailX = 0.5f;
    private float tailY = 0.5f;
    /**
     * Pixel sizes from dimension resources, used only by updateRects to size the two circle
     * rectangles.
     */
    private int hourRadius, minuteRadius, circleWidth, dotDiameter;
    private Paint strokePaint, layerPaint, paint;
    private TextPaint textPaint;
    private TextPaint secondaryTextPaint;
    private Calendar calendar;
    private boolean dirty;
    private RectF minuteRect, hourRect;
    /**
     * SRC_OUT keeps the source only where the layer is still empty, so a bitmap drawn after a
     * black wedge shows only outside that wedge.
     */
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    /**
     * Keyed by the caller's code; adding with a code already present replaces the earlier
     * listener.
     */
    private Map<Long, AlarmSyncManager.Listener> listeners = new HashMap<Long, AlarmSyncManager.Listener>();
    /**
     * Built by onAnimationUpdate and applied by onDraw; it stays identity until the first
     * animation frame.
     */
    private Matrix flipMatrix;
    private float flipProgress = 0f;
    private Camera flipCamera;
    private int textColor = Color.WHITE;
    private float alphaValue = 0f;
    private boolean is24Hour = true;
    /**
     * animateSweep runs this from -90 to 270 during the last second of each minute.
     */
    private float sweepAngle = -90f;
    /**
     * Multipliers on the computed hand angles; at 1.0 the hour hand turns once per 12 hours, the
     * minute hand once per hour and the second hand once per minute.
     */
    private HandScale hourHandScale = new HandScale();
    private HandScale minuteHandScale = new HandScale();
    private HandScale secondHandScale = new HandScale();
    private Drawable hourHand;
    private Drawable minuteHand;
    private Drawable centerCap;
    private Drawable secondHand;
    private Drawable secondTail;
    private Drawable amMarker;
    private Drawable pmMarker;
    private Drawable faceDrawable;
    private Drawable overlay;
    private Drawable[] digitDrawables;
    private Drawable weekdayDrawable;
    /**
     * Hand positions in hours, minutes and seconds with fractions; both updateTime and drawClock
     * write them.
     */
    private float hourValue, minuteValue, secondValue;
    private RectF secondRect;
    private boolean tailAlwaysVisible;
    /**
     * Reset to -1 by applyConfig so the weekday image is fetched again on the next draw.
     */
    private int lastWeekday;
    private List<Ornament> ornaments;
    private RectF ornamentRect;
    private AlarmSettings.AlarmDisplay clockConfig;
    /**
     * True until startTicking; while true, neither the runnable nor onDraw schedules further
     * frames.
     */
    private boolean stopped = true;
    /**
     * Millisecond part of the last updateTime, used to aim the next tick at the start of the
     * following second.
     */
    private long millis;
    private long baseTime;
    private TouchEffect effect;
    private boolean effectEnabled = true;
    private final Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            // The runnable reposts itself after 1000 minus the milliseconds already past, so ticks
            // land just after each second boundary: at 12:00:05.250 the next run comes 750 ms
            // later.
            if (!ClockView.this.stopped) {
                ClockView.this.updateTime();
                ClockView.this.invalidate();
                ClockView.this.postDelayed(ClockView.this.tickRunnable, 1000 - ClockView.this.millis);
            }
        }
    };

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Index 0 of the styleable holds the colour; the default -1 is opaque white.
        TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.AnalogClock);
        int color = styled.getColor(0, -1);
        styled.recycle();
        if (color != 0) {
            this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.strokePaint.setColor(color);
        }
        this.hourRadius = getResources().getDimensionPixelSize(R.dimen.main_clock_hour_radius);
        this.minuteRadius = getResources().getDimensionPixelSize(R.dimen.main_clock_minute_radius);
        this.circleWidth = getResources().getDimensionPixelSize(R.dimen.main_clock_circle_width);
        this.dotDiameter = getResources().getDimensionPixelSize(R.dimen.main_clock_dot_d);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(this.circleWidth);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.secondaryTextPaint = new TextPaint();
        this.secondaryTextPaint.setAntiAlias(true);
        this.secondaryTextPaint.setColor(this.textColor);
        this.layerPaint = new Paint();
        this.layerPaint.setAntiAlias(true);
        this.minuteRect = new RectF();
        this.hourRect = new RectF();
        // While the view is being constructed it has no size yet, so updateRects returns at once
        // and onSizeChanged fills the rectangles later.
        updateRects(getWidth(), getHeight());
        this.flipMatrix = new Matrix();
        this.flipCamera = new Camera();
        this.ornamentRect = new RectF();
        this.baseTime = FloatBallManager.getInstance().newToken();
        FloatBallManager.getInstance().register(this);
        // Must run before setConfig, because applyConfig calls getEffect() to set the ripple
        // colour.
        initEffect();
        // Applies a theme that is already loaded; if there is none, clockConfig stays null and
        // nothing is drawn until a 3005 event or setConfig supplies one.
        HomeUiState config = ThemeManager2.getInstance().getConfig();
        if (config != null) {
            setConfig(config.getSettings());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens again after a detach, and takes up a theme applied meanwhile.
        FloatBallManager.getInstance().register(this);
        onEvent(this, 3005, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FloatBallManager.getInstance().unregister(this);
    }

    private void initEffect() {
        this.effect = new TouchEffect(getContext());
        this.effect.setCallback(this);
    }

    public TouchEffect getEffect() {
        return this.effect;
    }

    /**
     * Passes pressed and other drawable states to the touch effect, but only while the effect is
     * enabled.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (this.effect != null && this.effectEnabled) {
            this.effect.setState(getDrawableState());
        }
    }

    @Override
    public void onEffectChanged(TouchEffect effect) {
        invalidate();
    }

    /**
     * A second call does nothing; removing the callback cancels the pending tick.
     */
    public void stopTicking() {
        if (!this.stopped) {
            this.stopped = true;
            removeCallbacks(this.tickRunnable);
        }
    }

    /**
     * Reads the 12/24-hour setting and creates a calendar in the default zone, which replaces any
     * zone set by a 3002 event; the first tick is posted at once. Does nothing if the clock is
     * already ticking.
     */
    public void startTicking() {
        if (this.stopped) {
            this.stopped = false;
            this.is24Hour = AlarmFactory.is24HourFormat(getContext());
            this.calendar = Calendar.getInstance();
            updateTime();
            post(this.tickRunnable);
        }
    }

    /**
     * Returns the superclass result, so whether the gesture is consumed depends on the view's
     * clickable state; the effect only learns the touch point from down and move events.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && this.effect != null && this.effectEnabled) {
            this.effect.setTouchPoint(event.getX(), event.getY());
        }
        return consumed;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.dirty = true;
        updateRects(w, h);
        if (this.effect != null) {
            this.effect.setBounds(0, 0, w, h);
            // The effect radius is half the shorter side: a 400 by 300 view gives 150.
            this.effect.setRadius(Math.min(w, h) / 2);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is no time to show without a calendar; startTicking or a 3002 event sets it first.
        if (this.calendar != null) {
            if (this.dirty) {
                this.dirty = false;
            }
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            canvas.save();
            // The flip matrix sits between a vertical scale of 2 and its inverse 0.5 about the
            // centre, so the camera rotation acts on the face squashed to half height and the
            // result is stretched back; at flipProgress 0 the three steps cancel.
            canvas.scale(1.0f, 2.0f, cx, cy);
            canvas.concat(this.flipMatrix);
            canvas.scale(1.0f, 0.5f, cx, cy);
            boolean running = drawClock(canvas);
            canvas.restore();
            // drawClock returns true when ornaments or a sweeping second hand move between ticks,
            // so those themes redraw every frame while ticking; other themes redraw only on the
            // one-second tick.
            if (!this.stopped && running) {
                invalidate();
            }
        }
    }

    /**
     * Codes: 3000 re-reads the time, 3001 also re-reads the 12/24-hour setting, 3002 switches the
     * calendar to a new time zone, and 3005 reapplies the current theme. Time is only refreshed
     * while ticking. Unknown codes return false, and known ones return true.
     */
    @Override
    public boolean onEvent(Object obj, int what, int arg1, Object... objects) {
        switch (what) {
            case 3000:
                if (!this.stopped) {
                    updateTime();
                    invalidate();
                    break;
                }
                break;
            case 3001:
                this.is24Hour = AlarmFactory.is24HourFormat(this.context);
                if (!this.stopped) {
                    updateTime();
                    invalidate();
                    break;
                }
                break;
            case 3002:
                // Needs at least one extra argument, a String zone ID; TimeZone.getTimeZone falls
                // back to GMT for an ID it does not know.
                this.calendar = Calendar.getInstance(TimeZone.getTimeZone((String) objects[0]));
                if (!this.stopped) {
                    updateTime();
                    invalidate();
                    break;
                }
                break;
            case 3005:
                HomeUiState config = ThemeManager2.getInstance().getConfig();
                if (config != null) {
                    setConfig(config.getSettings());
                }
                invalidate();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public long getToken() {
        return this.baseTime;
    }

    /**
     * The animated value must be a Float: 0 leaves the face flat, 0.5 turns it edge-on at -90
     * degrees, and 1 shows it turned over by 180. Camera rotates about the origin, so the matrix
     * is shifted by minus the centre before and by plus the centre after, which makes the turn
     * pivot on the view centre.
     */
    public void onAnimationUpdate(ValueAnimator animation) {
        this.flipProgress = (Float) animation.getAnimatedValue();
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        this.flipCamera.save();
        this.flipCamera.rotateX(this.flipProgress * -180.0f);
        this.flipCamera.getMatrix(this.flipMatrix);
        this.flipCamera.restore();
        this.flipMatrix.preTranslate(-cx, -cy);
        this.flipMatrix.postTranslate(cx, cy);
        invalidate();
    }

    class HandScale {
        float scale = 1.0f;

        private HandScale() {
        }
    }

    /**
     * The ornament centre sits at x and y, given as fractions of the view size; speed is in
     * degrees added on each draw. Type 0 spins the image, and type 1 reveals it as a growing pie
     * slice.
     */
    class Ornament {
        float angle = 0.0f;
        Drawable drawable;
        float offset = 0.0f;
        float speed;
        int type = 0;
        float x;
        float y;

        public Ornament(float x, float y, float speed, Drawable drawable, int type) {
            this.x = x;
            this.y = y;
            this.speed = speed;
            this.drawable = drawable;
            this.type = type;
        }

        /**
         * Wraps by jumping rather than by modulo: with speed 2, an angle of 359 goes to 361 and
         * then becomes 0, and any negative angle becomes 360.
         */
        public void advance() {
            this.angle += this.speed;
            if (this.angle < 0.0f) {
                this.angle = 360.0f;
            } else if (this.angle > 360.0f) {
                this.angle = 0.0f;
            }
        }

        public float getAngle() {
            return this.angle;
        }
    }

    /**
     * Draws the layers bottom to top in a fixed order: face, ornaments, digits, AM/PM marker,
     * weekday, overlay, hour, minute, second sweep, tail, centre cap and effect. It returns
     * whether the next frame should be drawn straight away.
     */
    private boolean drawClock(Canvas canvas) {
        boolean repaint;
        if (this.clockConfig == null) {
            return false;
        }
        int width = getWidth();
        int height = getHeight();
        // These values come from the moment the calendar was last set, by updateTime or by the
        // previous frame; the setTimeInMillis call just below moves it to the present for the next
        // frame.
        int second = this.calendar.get(Calendar.SECOND);
        int minute = this.calendar.get(Calendar.MINUTE);
        int hour = this.calendar.get(Calendar.HOUR);
        int hourOfDay = this.calendar.get(Calendar.HOUR_OF_DAY);
        int millisecond = this.calendar.get(Calendar.MILLISECOND);
        int dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
        int amPmOfDay = this.calendar.get(Calendar.AM_PM);
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        if (this.faceDrawable != null) {
            // Each drawable's bounds are centred on the origin, so translating to the centre puts
            // its middle at the view centre.
            int cx = width / 2;
            int cy = height / 2;
            canvas.translate(cx, cy);
            this.faceDrawable.draw(canvas);
            canvas.translate(-cx, -cy);
        }
        if (this.ornaments != null && !this.ornaments.isEmpty()) {
            for (Ornament ornament : this.ornaments) {
                // The ornament advances once per draw, so its speed is per frame rather than per
                // second.
                ornament.advance();
                int px = (int) (width * ornament.x);
                int py = (int) (height * ornament.y);
                if (ornament.type == 0) {
                    canvas.save();
                    canvas.translate(px, py);
                    canvas.rotate(ornament.getAngle());
                    ornament.drawable.draw(canvas);
                    canvas.restore();
                } else if (ornament.type == 1) {
                    Drawable d = ornament.drawable;
                    if (d != null && (d instanceof BitmapDrawable)) {
                        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                        this.ornamentRect.set(d.getBounds());
                        this.layerPaint.reset();
                        canvas.translate(px, py);
                        // The layer is limited to the image bounds at the ornament position. A
                        // black wedge covers the span from the current angle back round to the
                        // top, and SRC_OUT then draws the bitmap only in the uncovered slice,
                        // running clockwise from 12 o'clock to the angle. Android arcs start at 3
                        // o'clock and run clockwise, so 270 is the top.
                        canvas.saveLayer(this.ornamentRect, this.layerPaint, Canvas.ALL_SAVE_FLAG);
                        float angle = ornament.getAngle();
                        this.layerPaint.setColor(Color.BLACK);
                        canvas.drawArc(this.ornamentRect, 270.0f + angle, 360.0f - angle, true, this.layerPaint);
                        this.layerPaint.setXfermode(this.clearXfermode);
                        canvas.drawBitmap(bitmap, null, this.ornamentRect, this.layerPaint);
                        this.layerPaint.setXfermode(null);
                        canvas.restore();
                        canvas.translate(-px, -py);
                    }
                }
            }
            repaint = true;
        } else {
            repaint = false;
        }
        // Calendar.HOUR runs 0 to 11, so in 12-hour mode its 0 shows as 12 and 13:05 shows as
        // 01:05.
        int displayHour = AlarmFactory.is24HourFormat(getContext()) ? hourOfDay : (hour == 0 ? 12 : hour);
        // Digits are drawn only when digit images and an hour-tens style both exist. Each call
        // returns the right edge of what it drew, and that becomes the x of the next call, so a
        // digit without its own style follows the previous one. At 21:07 the images are 2, 1, the
        // colon at index 10, 0 and 7.
        if (!(this.digitDrawables == null || this.clockConfig.hourTensStyle == null)) {
            AlarmSettings.TintFilter filter = this.clockConfig.hourTensStyle;
            float digitY = filter.y * height;
            float hourTensEnd = drawDigit(canvas, this.digitDrawables[displayHour / 10], filter, filter.x * width, digitY, width, height);
            float hourUnitsEnd = drawDigit(canvas, this.digitDrawables[displayHour % 10], this.clockConfig.hourUnitsStyle, hourTensEnd, digitY, width, height);
            float colonEnd = drawDigit(canvas, this.digitDrawables[10], this.clockConfig.colonStyle, hourUnitsEnd, digitY, width, height);
            float minuteTensEnd = drawDigit(canvas, this.digitDrawables[minute / 10], this.clockConfig.minuteTensStyle, colonEnd, digitY, width, height);
            drawDigit(canvas, this.digitDrawables[minute % 10], this.clockConfig.minuteUnitsStyle, minuteTensEnd, digitY, width, height);
            if (!AlarmFactory.is24HourFormat(getContext())) {
                // The marker is placed only by its own style; an AM_PM value of 0 means AM.
                drawDigit(canvas, amPmOfDay == 0 ? this.amMarker : this.pmMarker, this.clockConfig.amPmStyle, 0.0f, 0.0f, width, height);
            }
        }
        if (this.clockConfig.weekdayStyle != null) {
            // The weekday image is fetched only when the day changes or after a theme change has
            // reset lastWeekday.
            if (this.weekdayDrawable == null || this.lastWeekday != dayOfWeek) {
                this.lastWeekday = dayOfWeek;
                this.weekdayDrawable = ClockDrawables.getWeekdayDrawable(this.lastWeekday);
            }
            drawDigit(canvas, this.weekdayDrawable, this.clockConfig.weekdayStyle, 0.0f, 0.0f, width, height);
        } else {
            this.weekdayDrawable = null;
        }
        if (this.overlay != null) {
            int cx = width / 2;
            int cy = height / 2;
            canvas.translate(cx, cy);
            this.overlay.draw(canvas);
            canvas.translate(-cx, -cy);
        }
        if (this.hourHand != null) {
            // The hour angle uses Calendar.HOUR (0 to 11) in both modes: at 3:30:00 hourValue is
            // 3.5, giving 3.5 / 12 * 360 = 105 degrees from the image's drawn orientation.
            float hourPx = (int) (width * this.hourX);
            float hourPy = (int) (height * this.hourY);
            this.hourValue = hour * 3600000L + minute * 60000L + second * 1000L + millisecond;
            this.hourValue /= 3600000.0f;
            float hourAngle = ((this.hourValue * this.hourHandScale.scale) / 12.0f) * 360.0f;
            canvas.save();
            canvas.translate(hourPx, hourPy);
            canvas.rotate(hourAngle);
            this.hourHand.draw(canvas);
            canvas.restore();
        }
        if (this.minuteHand != null) {
            // At 15 minutes 30 seconds the value is about 15.5 and the angle about 93 degrees; the
            // divisor is slightly above 60000.
            this.minuteValue = minute * 60000L + second * 1000L + millisecond;
            this.minuteValue /= 60000.01f;
            float minuteAngle = ((this.minuteValue * this.minuteHandScale.scale) / 60.0f) * 360.0f;
            int minutePx = (int) (width * this.minuteX);
            int minutePy = (int) (height * this.minuteY);
            canvas.save();
            canvas.translate(minutePx, minutePy);
            canvas.rotate(minuteAngle);
            this.minuteHand.draw(canvas);
            canvas.restore();
        }
        if (this.secondHand != null) {
            // The layer is clipped to secondRect, which applyConfig sets together with the second
            // hand, around the centre. At 15.0 seconds the angle is 90: the black wedge runs from
            // 360 (3 o'clock) through 270 degrees back to the top, and the bitmap shows only in
            // the quarter from 12 to 3. The cast requires a BitmapDrawable.
            int sx = (int) (width * 0.5f);
            int sy = (int) (height * 0.5f);
            this.layerPaint.reset();
            canvas.translate(sx, sy);
            canvas.saveLayer(this.secondRect, this.layerPaint, Canvas.ALL_SAVE_FLAG);
            this.secondValue = second * 1000L + millisecond;
            this.secondValue /= 1000.0f;
            float secondAngle = ((this.secondValue * this.secondHandScale.scale) / 60.0f) * 360.0f;
            this.layerPaint.setColor(Color.BLACK);
            canvas.drawArc(this.secondRect, secondAngle + 270.0f, 360.0f - secondAngle, true, this.layerPaint);
            this.layerPaint.setXfermode(this.clearXfermode);
            canvas.drawBitmap(((BitmapDrawable) this.secondHand).getBitmap(), null, this.secondHand.getBounds(), this.layerPaint);
            this.layerPaint.setXfermode(null);
            canvas.restore();
            canvas.translate(-sx, -sy);
            repaint = true;
        }
        // The ticking tail is drawn when no sweeping second hand exists, or when the theme always wants it.
        if ((this.tailAlwaysVisible || this.secondHand == null) && this.secondTail != null) {
            // Only whole seconds are used, so the tail jumps once per second: 15 seconds gives 90
            // degrees.
            this.secondValue = second;
            float tailAngle = ((this.secondValue * this.secondHandScale.scale) / 60.0f) * 360.0f;
            int tailPx = (int) (width * this.tailX);
            int tailPy = (int) (height * this.tailY);
            canvas.save();
            canvas.translate(tailPx, tailPy);
            canvas.rotate(tailAngle);
            this.secondTail.draw(canvas);
            canvas.restore();
        }
        if (this.centerCap != null) {
            int cx = (int) (width * 0.5f);
            int cy = (int) (height * 0.5f);
            canvas.translate(cx, cy);
            this.centerCap.draw(canvas);
            canvas.translate(-cx, -cy);
        }
        // The effect is drawn last, above every other layer.
        if (this.effect != null && this.effectEnabled) {
            this.effect.draw(canvas);
        }
        return repaint;
    }

    /**
     * Draws a bitmap centred on a point and returns its right edge. With a style, the centre,
     * scale and tint come from the style's fractions of w and h, and x and y are ignored. Without
     * a style, the centre is half the intrinsic width to the right of x, at height y: x 100 and
     * width 40 give a centre of 120 and a return of 140. A null or non-bitmap drawable draws
     * nothing and returns x unchanged.
     */
    private float drawDigit(Canvas canvas, Drawable drawable, AlarmSettings.TintFilter style, float x, float y, float w, float h) {
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ColorFilter cf = null;
            float px = x;
            float py = y;
            float scale = 1.0f;
            if (style == null) {
                px += drawable.getIntrinsicWidth() / 2;
            } else {
                px = style.x * w;
                py = style.y * h;
                scale = style.scale;
                cf = style.getTintFilter();
            }
            canvas.save();
            canvas.translate(px, py);
            this.layerPaint.setColorFilter(cf);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, null, drawable.getBounds(), this.layerPaint);
            canvas.restore();
            x = px + drawable.getIntrinsicWidth() * scale / 2.0f;
        }
        return x;
    }

    private void setConfigInternal(AlarmSettings config) {
        applyConfig(config);
    }

    /**
     * Runs sweepAngle from -90 to 270 over the given time, one full turn starting at the top in
     * arc angles; each call creates a new animator.
     */
    private void animateSweep(long time) {
        ValueAnimator animator = ValueAnimator.ofFloat(-90.0f, 270.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                ClockView.this.sweepAngle = (Float) anim.getAnimatedValue();
            }
        });
        animator.setDuration(time);
        animator.start();
    }

    /**
     * The hours come from HOUR_OF_DAY or HOUR, depending on is24Hour. At 14:30:15.500 in 24-hour
     * mode this gives seconds 15.5, minutes 30.25 (milliseconds dropped) and hours about 14.504.
     * The content description is then refreshed and listeners are notified, so they receive a new
     * string on each tick.
     */
    private void updateTime() {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        int h = this.calendar.get(this.is24Hour ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        int m = this.calendar.get(Calendar.MINUTE);
        int s = this.calendar.get(Calendar.SECOND);
        this.millis = this.calendar.get(Calendar.MILLISECOND);
        this.secondValue = s * 1000L + this.millis;
        this.secondValue /= 1000.0f;
        this.minuteValue = m + s / 60.0f;
        this.hourValue = h + this.minuteValue / 60.0f;
        this.dirty = true;
        updateContentDescription(this.calendar);
        notifyListeners();
        // In the last second of a minute the sweep covers the remaining milliseconds: at 59.400 it
        // runs for 600 ms.
        if (s == 59) {
            animateSweep(1000 - this.millis);
        }
    }

    private void updateContentDescription(Calendar calendar) {
        // Always in 24-hour form, independent of is24Hour.
        setContentDescription(DateUtils.formatDateTime(this.context, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR));
    }

    public void addListener(long code, AlarmSyncManager.Listener listener) {
        this.listeners.put(code, listener);
    }

    private void notifyListeners() {
        // Each listener receives the content description that updateContentDescription has just
        // set, cast to String.
        for (AlarmSyncManager.Listener listener : this.listeners.values()) {
            listener.onUpdate((String) getContentDescription());
        }
    }

    /**
     * A zero width or height leaves both rectangles unchanged. The radii shrink to fit the shorter
     * side: with minute radius 200, dot 20 and side 300, 420 exceeds 300, so the radius becomes
     * (300 - 20) / 2 = 140. The hour circle leaves room for two dots, and integer division drops
     * any half pixel.
     */
    private void updateRects(int width, int height) {
        int min;
        if (width == 0 || height == 0) {
            return;
        }
        if (width < height) {
            min = width;
        } else {
            min = height;
        }
        int cx = width / 2;
        int cy = height / 2;
        float margin = this.minuteRadius;
        if (this.minuteRadius * 2 + this.dotDiameter > min) {
            margin = (min - this.dotDiameter) / 2;
        }
        this.minuteRect.set(cx - margin, cy - margin, cx + margin, cy + margin);
        float margin2 = this.hourRadius;
        if (this.hourRadius * 2 + this.dotDiameter * 2 > min) {
            margin2 = (min - this.dotDiameter * 2) / 2;
        }
        this.hourRect.set(cx - margin2, cy - margin2, cx + margin2, cy + margin2);
    }

    /**
     * A fraction of 0 means fully opaque and 1 invisible, and 0.25 gives alpha 0.75; an unchanged
     * value is skipped.
     */
    public void setFadeFraction(float alpha) {
        if (this.alphaValue != alpha) {
            this.alphaValue = alpha;
            ViewCompat.setAlpha(this, 1.0f - alpha);
        }
    }

    /**
     * Nothing is invalidated here; the change shows on the next draw or touch.
     */
    public void setEffectEnabled(boolean enabled) {
        this.effectEnabled = enabled;
    }

    public void setConfig(AlarmSettings config) {
        setConfigInternal(config);
    }

    /**
     * A null config changes nothing. A null display sets clockConfig to null, which makes
     * drawClock return before drawing, while the previous theme's images stay in their fields.
     * Otherwise each image is looked up by name in the current theme and given bounds centred on
     * the origin, so an odd size loses a pixel: a width of 41 gives -20 to 20.
     */
    public void applyConfig(AlarmSettings config) {
        if (config != null) {
            getEffect().setRippleColor(config.rippleColor);
            AlarmSettings.AlarmDisplay clockMeta = config.display;
            this.clockConfig = clockMeta;
            String theme = ThemeManager2.getInstance().getThemeName();
            if (clockMeta != null) {
                this.hourHand = ThemeManager.getInstance().getDrawable(theme, clockMeta.hourHand);
                if (this.hourHand != null) {
                    int hw = this.hourHand.getIntrinsicWidth() / 2;
                    int hh = this.hourHand.getIntrinsicHeight() / 2;
                    this.hourHand.setBounds(-hw, -hh, hw, hh);
                }
                this.hourX = clockMeta.hourX;
                this.hourY = clockMeta.hourY;
                this.minuteHand = ThemeManager.getInstance().getDrawable(theme, clockMeta.minuteHand);
                if (this.minuteHand != null) {
                    int mw = this.minuteHand.getIntrinsicWidth() / 2;
                    int mh = this.minuteHand.getIntrinsicHeight() / 2;
                    this.minuteHand.setBounds(-mw, -mh, mw, mh);
                }
                this.minuteX = clockMeta.minuteX;
                this.minuteY = clockMeta.minuteY;
                this.secondTail = ThemeManager.getInstance().getDrawable(theme, clockMeta.secondTail);
                if (this.secondTail != null) {
                    int sw = this.secondTail.getIntrinsicWidth() / 2;
                    int sh = this.secondTail.getIntrinsicHeight() / 2;
                    this.secondTail.setBounds(-sw, -sh, sw, sh);
                }
                this.tailX = clockMeta.tailX;
                this.tailY = clockMeta.tailY;
                this.secondHand = ThemeManager.getInstance().getDrawable(theme, clockMeta.secondHand);
                if (this.secondHand != null) {
                    int hw = this.secondHand.getIntrinsicWidth() / 2;
                    int hh = this.secondHand.getIntrinsicHeight() / 2;
                    this.secondHand.setBounds(-hw, -hh, hw, hh);
                    this.secondRect = new RectF(-hw, -hh, hw, hh);
                }
                this.centerCap = ThemeManager.getInstance().getDrawable(theme, clockMeta.centerCap);
                if (this.centerCap != null) {
                    int chw = this.centerCap.getIntrinsicWidth() / 2;
                    int chh = this.centerCap.getIntrinsicHeight() / 2;
                    this.centerCap.setBounds(-chw, -chh, chw, chh);
                }
                this.faceDrawable = ThemeManager.getInstance().getDrawable(theme, clockMeta.face);
                if (this.faceDrawable != null) {
                    int fw = this.faceDrawable.getIntrinsicWidth() / 2;
                    int fh = this.faceDrawable.getIntrinsicHeight() / 2;
                    this.faceDrawable.setBounds(-fw, -fh, fw, fh);
                }
                this.overlay = ThemeManager.getInstance().getDrawable(theme, clockMeta.overlay);
                if (this.overlay != null) {
                    int ow = this.overlay.getIntrinsicWidth() / 2;
                    int oh = this.overlay.getIntrinsicHeight() / 2;
                    this.overlay.setBounds(-ow, -oh, ow, oh);
                }
                this.amMarker = ThemeManager.getInstance().getDrawable(theme, clockMeta.amMarker);
                if (this.amMarker != null) {
                    int aw = this.amMarker.getIntrinsicWidth() / 2;
                    int ah = this.amMarker.getIntrinsicHeight() / 2;
                    this.amMarker.setBounds(-aw, -ah, aw, ah);
                }
                this.pmMarker = ThemeManager.getInstance().getDrawable(theme, clockMeta.pmMarker);
                if (this.pmMarker != null) {
                    int pw = this.pmMarker.getIntrinsicWidth() / 2;
                    int ph = this.pmMarker.getIntrinsicHeight() / 2;
                    this.pmMarker.setBounds(-pw, -ph, pw, ph);
                }
                List<AlarmSettings.AlarmPreview> previews = clockMeta.ornaments;
                // The list is rebuilt from scratch with every angle starting at 0; entries whose
                // image is not found are skipped.
                this.ornaments = new ArrayList<>();
                if (previews != null && !previews.isEmpty()) {
                    for (AlarmSettings.AlarmPreview data : previews) {
                        Drawable drawable = ThemeManager.getInstance().getDrawable(theme, data.image);
                        if (drawable != null) {
                            int width = drawable.getIntrinsicWidth() / 2;
                            int height = drawable.getIntrinsicHeight() / 2;
                            drawable.setBounds(-width, -height, width, height);
                            this.ornaments.add(new Ornament(data.x, data.y, data.speed, drawable, data.type));
                        }
                    }
                }
                // The array is allocated once and refilled on each theme: indexes 0 to 9 hold the
                // digits, and index 10 the colon drawn between hours and minutes.
                if (this.digitDrawables == null) {
                    this.digitDrawables = new Drawable[11];
                }
                for (int i = 0; i < 11; i++) {
                    this.digitDrawables[i] = ClockDrawables.getDigitDrawable(i);
                }
                this.lastWeekday = -1;
                this.tailAlwaysVisible = clockMeta.tailAlwaysVisible;
            }
        }
    }

    /**
     * Fixed type code that the FloatBallManager.Listener interface requires.
     */
    @Override
    public long getType() {
        return 2001;
    }
}
