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
import android.graphics.Rect;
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
 * Analog clock face built from themed drawables. It ticks once per second and repaints every frame
 * while ornaments or a sweeping second hand are present. It also listens for FloatBallManager
 * events that refresh the time, the 24-hour setting, the time zone or the theme config.
 */
public class ClockView extends View implements TouchEffect.Callback, ValueAnimator.AnimatorUpdateListener, FloatBallManager.Listener {
    private final Context context;
    private float hourX = 0.5f;
    private float hourY = 0.5f;
    private float minuteX = 0.5f;
    private float minuteY = 0.5f;
    private float tailX = 0.5f;
    private float tailY = 0.5f;
    private int hourRadius, minuteRadius, circleWidth, dotDiameter;
    private Paint strokePaint, layerPaint, paint;
    private TextPaint textPaint;
    private TextPaint secondaryTextPaint;
    private Calendar calendar;
    private boolean dirty;
    private RectF minuteRect, hourRect;
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    private Map<Long, AlarmSyncManager.Listener> listeners = new HashMap<Long, AlarmSyncManager.Listener>();
    private Matrix flipMatrix;
    private float flipProgress = 0f;
    private Camera flipCamera;
    private int textColor = Color.WHITE;
    private float alphaValue = 0f;
    private boolean is24Hour = true;
    private float sweepAngle = -90f;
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
    private float hourValue, minuteValue, secondValue;
    private RectF secondRect;
    private boolean tailAlwaysVisible;
    private int lastWeekday;
    private List<Ornament> ornaments;
    private RectF ornamentRect;
    private AlarmSettings.AlarmDisplay clockConfig;
    private boolean stopped = true;
    private long millis;
    private long baseTime;
    private TouchEffect effect;
    private boolean effectEnabled = true;
    private final Runnable tickRunnable = new Runnable() {

        @Override // java.lang.Runnable
        public void run() {
            if (!ClockView.this.stopped) {
                ClockView.this.updateTime();
                ClockView.this.invalidate();
                // Reschedules on the next whole second: with millis at 250 the next tick runs 750
                // ms later, so ticks stay aligned to second boundaries.
                ClockView.this.postDelayed(ClockView.this.tickRunnable, 1000 - ClockView.this.millis);
            }
        }
    };

    public ClockView(Context context2) {
        this(context2, null);
    }

    public ClockView(Context context2, AttributeSet attrs) {
        this(context2, attrs, 0);
    }

    public ClockView(Context context2, AttributeSet attrs, int defStyleAttr) {
        super(context2, attrs, defStyleAttr);
        this.context = context2;
        TypedArray styled = context2.obtainStyledAttributes(attrs, R.styleable.AnalogClock);
        int color = styled.getColor(0, -1);
        styled.recycle();
        if (color != 0) {
            this.strokePaint = new Paint(1);
            this.strokePaint.setColor(color);
        }
        this.hourRadius = getResources().getDimensionPixelSize(R.dimen.main_clock_hour_radius);
        this.minuteRadius = getResources().getDimensionPixelSize(R.dimen.main_clock_minute_radius);
        this.circleWidth = getResources().getDimensionPixelSize(R.dimen.main_clock_circle_width);
        this.dotDiameter = getResources().getDimensionPixelSize(R.dimen.main_clock_dot_d);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth((float) this.circleWidth);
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
        // Width and height are still 0 during construction, so this returns early; the real
        // rectangles come from onSizeChanged.
        updateRects(getWidth(), getHeight());
        this.flipMatrix = new Matrix();
        this.flipCamera = new Camera();
        this.ornamentRect = new RectF();
        this.baseTime = FloatBallManager.getInstance().newToken();
        FloatBallManager.getInstance().register(this);
        // Must run before setConfig below, because applyConfig calls getEffect().setPriority.
        initEffect();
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

    @Override // android.view.View
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (this.effect != null && this.effectEnabled) {
            this.effect.setState(getDrawableState());
        }
    }

    @Override // unnamed.TouchEffect.Callback
    public void onEffectChanged(TouchEffect effect2) {
        invalidate();
    }

    public void stopTicking() {
        if (!this.stopped) {
            this.stopped = true;
            removeCallbacks(this.tickRunnable);
        }
    }

    public void startTicking() {
        if (this.stopped) {
            this.stopped = false;
            this.is24Hour = AlarmFactory.is24HourFormat(getContext());
            // A new default-zone calendar replaces any zone set through onEvent.
            this.calendar = Calendar.getInstance();
            updateTime();
            post(this.tickRunnable);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);
        int action = event.getAction();
        // ACTION_DOWN and ACTION_MOVE move the touch effect's point; the base result is returned
        // unchanged.
        if ((action == 0 || action == 2) && this.effect != null && this.effectEnabled) {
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
            // The effect radius is half the smaller side, e.g. 200 for a 400 by 600 view.
            this.effect.setRadius(Math.min(w, h) / 2);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until startTicking creates the calendar.
        if (this.calendar != null) {
            if (this.dirty) {
                this.dirty = false;
            }
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            canvas.save();
            // The flip matrix sits between a vertical stretch by 2 and a squash by 0.5. An
            // identity matrix therefore leaves drawing unchanged, while a rotation is seen through
            // a vertically doubled space, which alters the camera's perspective along y.
            canvas.scale(1.0f, 2.0f, (float) cx, (float) cy);
            canvas.concat(this.flipMatrix);
            canvas.scale(1.0f, 0.5f, (float) cx, (float) cy);
            boolean running = drawClock(canvas);
            canvas.restore();
            // Redraw continues only while ticking and when drawClock reports moving parts, that is
            // ornaments or a sweeping second hand.
            if (!this.stopped && running) {
                invalidate();
            }
        }
    }

    @Override // unnamed.FloatBallManager.Listener
    public boolean onEvent(Object obj, int what, int arg1, Object... objects) {
        // Returns true for the handled event codes and false for all others.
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
                // objects[0] must be a time zone ID string. The new calendar is kept even while
                // stopped, but startTicking replaces it.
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

    @Override // unnamed.FloatBallManager.Listener
    public long getToken() {
        return this.baseTime;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        this.flipProgress = ((Float) animation.getAnimatedValue()).floatValue();
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        this.flipCamera.save();
        this.flipCamera.rotateX(this.flipProgress * -180.0f);
        this.flipCamera.getMatrix(this.flipMatrix);
        this.flipCamera.restore();
        // Translating to the origin before and back after makes the camera rotation pivot on the
        // view centre. A progress of 0.5 turns the face edge-on at -90 degrees.
        this.flipMatrix.preTranslate((float) (-cx), (float) (-cy));
        this.flipMatrix.postTranslate((float) cx, (float) cy);
        invalidate();
    }

    /**
     * Multiplier on a hand's angle; 1 gives the normal rate.
     */
    class HandScale {
        float scale = 1.0f;

        private HandScale() {
        }
    }

    class Ornament {
        float angle = 0.0f;
        Drawable drawable;
        float offset = 0.0f;
        float speed;
        int type = 0;
        float x;
        float y;

        public Ornament(float x, float y, float speed2, Drawable drawable2, int type2) {
            this.x = x;
            this.y = y;
            this.speed = speed2;
            this.drawable = drawable2;
            this.type = type2;
        }

        public void advance() {
            // Wrapping drops any overshoot instead of taking a modulus: 359 plus a speed of 5
            // gives 0, not 4. A negative step below 0 restarts at 360.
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

    private boolean drawClock(Canvas canvas) {
        boolean repaint;
        if (this.clockConfig == null) {
            return false;
        }
        int width = getWidth();
        int height = getHeight();
        int second = this.calendar.get(13);
        int minute = this.calendar.get(12);
        int hour = this.calendar.get(10);
        int hourOfDay = this.calendar.get(11);
        int millisecond = this.calendar.get(14);
        int dayOfWeek = this.calendar.get(7);
        int amPmOfDay = this.calendar.get(9);
        // The fields above were read before this refresh, so each frame draws the time of the
        // previous read. Refreshing here keeps frames current while onDraw keeps invalidating.
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        if (this.faceDrawable != null) {
            int cx = width / 2;
            int cy = height / 2;
            canvas.translate((float) cx, (float) cy);
            this.faceDrawable.draw(canvas);
            canvas.translate((float) (-cx), (float) (-cy));
        }
        if (this.ornaments != null && !this.ornaments.isEmpty()) {
            for (Ornament ornament : this.ornaments) {
                ornament.advance();
                int px = (int) (((float) width) * ornament.x);
                int py = (int) (((float) height) * ornament.y);
                if (ornament.type == 0) {
                    canvas.save();
                    canvas.translate((float) px, (float) py);
                    canvas.rotate(ornament.getAngle());
                    ornament.drawable.draw(canvas);
                    canvas.restore();
                } else if (ornament.type == 1) {
                    Drawable d = ornament.drawable;
                    if (d != null && (d instanceof BitmapDrawable)) {
                        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                        this.ornamentRect.set(d.getBounds());
                        this.layerPaint.reset();
                        // restore() only returns the matrix to its state at saveLayer, which
                        // already includes this translate, so the inverse translate after restore
                        // is required.
                        canvas.translate((float) px, (float) py);
                        canvas.saveLayer(this.ornamentRect, this.layerPaint, 31);
                        float angle = ornament.getAngle();
                        this.layerPaint.setColor(ViewCompat.MEASURED_STATE_MASK);
                        // The opaque wedge runs from 270 + angle round to 270 degrees (the top),
                        // leaving only the arc from the top clockwise by angle uncovered. SRC_OUT
                        // then keeps the bitmap only there. At angle 0 the bitmap is fully hidden;
                        // at 90 the quarter from 12 to 3 o'clock shows.
                        canvas.drawArc(this.ornamentRect, 270.0f + angle, 360.0f - angle, true, this.layerPaint);
                        this.layerPaint.setXfermode(this.clearXfermode);
                        canvas.drawBitmap(bitmap, (Rect) null, this.ornamentRect, this.layerPaint);
                        this.layerPaint.setXfermode(null);
                        canvas.restore();
                        canvas.translate((float) (-px), (float) (-py));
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
        if (!(this.digitDrawables == null || this.clockConfig.hourTensStyle == null)) {
            AlarmSettings.TintFilter filter = this.clockConfig.hourTensStyle;
            float digitY = filter.y * ((float) height);
            // With a style, drawDigit ignores the passed x and y and places the digit from the
            // style, so the returned x chains positions only for a null style. The digitDrawables
            // index is the digit value; index 10 is drawn between the hour and minute pairs.
            float digitX2 = drawDigit(canvas, this.digitDrawables[displayHour / 10], filter, filter.x * ((float) width), digitY, (float) width, (float) height);
            float digitX3 = drawDigit(canvas, this.digitDrawables[displayHour % 10], this.clockConfig.hourUnitsStyle, digitX2, digitY, (float) width, (float) height);
            float digitX4 = drawDigit(canvas, this.digitDrawables[10], this.clockConfig.colonStyle, digitX3, digitY, (float) width, (float) height);
            float digitX5 = drawDigit(canvas, this.digitDrawables[minute / 10], this.clockConfig.minuteTensStyle, digitX4, digitY, (float) width, (float) height);
            drawDigit(canvas, this.digitDrawables[minute % 10], this.clockConfig.minuteUnitsStyle, digitX5, digitY, (float) width, (float) height);
            if (!AlarmFactory.is24HourFormat(getContext())) {
                drawDigit(canvas, amPmOfDay == 0 ? this.amMarker : this.pmMarker, this.clockConfig.amPmStyle, 0.0f, 0.0f, (float) width, (float) height);
            }
        }
        if (this.clockConfig.weekdayStyle != null) {
            // Otherwise the weekday drawable is fetched only when the day changes.
            if (this.weekdayDrawable == null || this.lastWeekday != dayOfWeek) {
                this.lastWeekday = dayOfWeek;
                this.weekdayDrawable = ClockDrawables.getWeekdayDrawable(this.lastWeekday);
            }
            drawDigit(canvas, this.weekdayDrawable, this.clockConfig.weekdayStyle, 0.0f, 0.0f, (float) width, (float) height);
        } else {
            this.weekdayDrawable = null;
        }
        if (this.overlay != null) {
            int i = width / 2;
            int cy2 = height / 2;
            canvas.translate((float) i, (float) cy2);
            this.overlay.draw(canvas);
            canvas.translate((float) (-i), (float) (-cy2));
        }
        if (this.hourHand != null) {
            float px2 = (float) ((int) (((float) width) * this.hourX));
            float py2 = (float) ((int) (((float) height) * this.hourY));
            // This uses the 0 to 11 hour field, so 3:30:00 gives 3.5 hours and 105 degrees at
            // scale 1. It overwrites the hourValue that updateTime computed.
            this.hourValue = (float) (hour * 3600000L + minute * 60000L + second * 1000L + millisecond);
            this.hourValue /= 3600000.0f;
            float angle2 = ((this.hourValue * this.hourHandScale.scale) / 12.0f) * 360.0f;
            canvas.save();
            canvas.translate(px2, py2);
            canvas.rotate(angle2);
            this.hourHand.draw(canvas);
            canvas.restore();
        }
        if (this.minuteHand != null) {
            this.minuteValue = (float) (minute * 60000L + second * 1000L + millisecond);
            this.minuteValue /= 60000.01f;
            // At 15 minutes past the hour this gives about 15 and 90 degrees at scale 1.
            float angle3 = ((this.minuteValue * this.minuteHandScale.scale) / 60.0f) * 360.0f;
            int minutePx = (int) (((float) width) * this.minuteX);
            int minutePy = (int) (((float) height) * this.minuteY);
            canvas.save();
            canvas.translate((float) minutePx, (float) minutePy);
            canvas.rotate(angle3);
            this.minuteHand.draw(canvas);
            canvas.restore();
        }
        if (this.secondHand != null) {
            int sx = (int) (((float) width) * 0.5f);
            int sy = (int) (((float) height) * 0.5f);
            this.layerPaint.reset();
            canvas.translate((float) sx, (float) sy);
            canvas.saveLayer(this.secondRect, this.layerPaint, 31);
            this.secondValue = (float) (((long) (second * 1000)) + ((long) millisecond));
            this.secondValue /= 1000.0f;
            float angle4 = ((this.secondValue * this.secondHandScale.scale) / 60.0f) * 360.0f;
            this.layerPaint.setColor(ViewCompat.MEASURED_STATE_MASK);
            // This is the same reveal as type-1 ornaments: at 15.5 s the angle is 93 degrees and
            // only that wedge of the hand bitmap shows. Continuous redraw is requested because
            // this angle changes with the milliseconds.
            canvas.drawArc(this.secondRect, angle4 + 270.0f, 360.0f - angle4, true, this.layerPaint);
            this.layerPaint.setXfermode(this.clearXfermode);
            // secondHand must be a BitmapDrawable; any other drawable type throws here.
            canvas.drawBitmap(((BitmapDrawable) this.secondHand).getBitmap(), (Rect) null, this.secondHand.getBounds(), this.layerPaint);
            this.layerPaint.setXfermode(null);
            canvas.restore();
            canvas.translate((float) (-sx), (float) (-sy));
            repaint = true;
        }
        // The ticking tail is drawn when no sweeping second hand exists, or when the theme always wants it.
        if ((this.tailAlwaysVisible || this.secondHand == null) && this.secondTail != null) {
            // Whole seconds only, so the tail jumps once per second: 15 s gives 90 degrees.
            this.secondValue = (float) second;
            float angle5 = ((this.secondValue * this.secondHandScale.scale) / 60.0f) * 360.0f;
            int sx2 = (int) (((float) width) * this.tailX);
            int sy2 = (int) (((float) height) * this.tailY);
            canvas.save();
            canvas.translate((float) sx2, (float) sy2);
            canvas.rotate(angle5);
            this.secondTail.draw(canvas);
            canvas.restore();
        }
        if (this.centerCap != null) {
            int cx2 = (int) (((float) width) * 0.5f);
            int cy3 = (int) (((float) height) * 0.5f);
            canvas.translate((float) cx2, (float) cy3);
            this.centerCap.draw(canvas);
            canvas.translate((float) (-cx2), (float) (-cy3));
        }
        if (this.effect != null && this.effectEnabled) {
            this.effect.draw(canvas);
        }
        return repaint;
    }

    private float drawDigit(Canvas canvas, Drawable drawable, AlarmSettings.TintFilter style, float x, float y, float w, float h) {
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ColorFilter cf = null;
            float px = x;
            float py = y;
            float scale = 1.0f;
            if (style == null) {
                px += (float) (drawable.getIntrinsicWidth() / 2);
            } else {
                px = style.x * w;
                py = style.y * h;
                scale = style.scale;
                cf = style.getTintFilter();
            }
            canvas.save();
            canvas.translate(px, py);
            // The filter stays on layerPaint after this call; the later users of layerPaint reset
            // it first.
            this.layerPaint.setColorFilter(cf);
            // Scaling after the translate scales about the bitmap centre, because the bounds are
            // centred on the origin.
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, (Rect) null, drawable.getBounds(), this.layerPaint);
            canvas.restore();
            // Returns the right edge of what was drawn. With a null style, an x of 100 and an
            // intrinsic width of 40, the bitmap is centred at 120 and 140 is returned.
            x = px + ((((float) drawable.getIntrinsicWidth()) * scale) / 2.0f);
        }
        return x;
    }

    private void setConfigInternal(AlarmSettings config) {
        applyConfig(config);
    }

    private void animateSweep(long time) {
        ValueAnimator animator = ValueAnimator.ofFloat(-90.0f, 270.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator anim) {
                ClockView.this.sweepAngle = ((Float) anim.getAnimatedValue()).floatValue();
            }
        });
        animator.setDuration(time);
        animator.start();
    }

    /**
     * At 14:30:15.500 in 24-hour mode this gives secondValue 15.5, minuteValue 30.25 and hourValue
     * about 14.504. millis is kept for tick alignment.
     */
    private void updateTime() {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        int h = this.calendar.get(this.is24Hour ? 11 : 10);
        int m = this.calendar.get(12);
        int s = this.calendar.get(13);
        this.millis = (long) this.calendar.get(14);
        this.secondValue = (float) (((long) (s * 1000)) + this.millis);
        this.secondValue /= 1000.0f;
        this.minuteValue = ((float) m) + (((float) s) / 60.0f);
        this.hourValue = ((float) h) + (this.minuteValue / 60.0f);
        this.dirty = true;
        updateContentDescription(this.calendar);
        notifyListeners();
        // During the last second of each minute a sweep animates from -90 to 270 over the time
        // left: at :59.300 it runs 700 ms.
        if (s == 59) {
            animateSweep(1000 - this.millis);
        }
    }

    private void updateContentDescription(Calendar calendar2) {
        // Flags 129 combine showing the time with 24-hour formatting, independent of is24Hour.
        setContentDescription(DateUtils.formatDateTime(this.context, calendar2.getTimeInMillis(), 129));
    }

    public void addListener(long code, AlarmSyncManager.Listener listener) {
        // One listener per code; adding with an existing code replaces the old listener.
        this.listeners.put(Long.valueOf(code), listener);
    }

    private void notifyListeners() {
        for (AlarmSyncManager.Listener listener : this.listeners.values()) {
            listener.onUpdate((String) getContentDescription());
        }
    }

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
        // Shrinks the circle so its diameter plus one dot fits the smaller side. With min 300,
        // radius 160 and dot 20, 340 > 300, so the radius becomes 140.
        if ((((float) (this.minuteRadius * 2)) + ((float) this.dotDiameter)) - 0.0f > ((float) min)) {
            margin = (float) ((min - this.dotDiameter) / 2);
        }
        this.minuteRect.set(((float) cx) - margin, ((float) cy) - margin, ((float) cx) + margin, ((float) cy) + margin);
        float margin2 = (float) this.hourRadius;
        // The hour circle reserves two dots. With min 300, radius 150 and dot 20, 340 > 300, so
        // the radius becomes 130.
        if (((float) (this.hourRadius * 2)) + (((float) this.dotDiameter) * 2.0f) - 0.0f > ((float) min)) {
            margin2 = (float) ((min - (this.dotDiameter * 2)) / 2);
        }
        this.hourRect.set(((float) cx) - margin2, ((float) cy) - margin2, ((float) cx) + margin2, ((float) cy) + margin2);
    }

    public void setFadeFraction(float alpha) {
        if (this.alphaValue != alpha) {
            this.alphaValue = alpha;
            // The fraction is inverted into view alpha: 0 leaves the view opaque and 1 hides it.
            // Repeated values are skipped.
            ViewCompat.setAlpha(this, 1.0f - alpha);
        }
    }

    public void setEffectEnabled(boolean enabled) {
        this.effectEnabled = enabled;
    }

    public void setConfig(AlarmSettings config) {
        setConfigInternal(config);
    }

    public void applyConfig(AlarmSettings config) {
        if (config != null) {
            getEffect().setRippleColor(config.rippleColor);
            AlarmSettings.AlarmDisplay clockMeta = config.display;
            // Stored even when display is null, in which case drawClock draws nothing.
            this.clockConfig = clockMeta;
            String theme = ThemeManager2.getInstance().getThemeName();
            if (clockMeta != null) {
                this.hourHand = ThemeManager.getInstance().getDrawable(theme, clockMeta.hourHand);
                if (this.hourHand != null) {
                    int hw = this.hourHand.getIntrinsicWidth() / 2;
                    int hh = this.hourHand.getIntrinsicHeight() / 2;
                    // Bounds centred on the origin let each part be drawn by translating to its
                    // pivot and rotating about its centre. Odd intrinsic sizes lose a pixel: 41
                    // gives -20 to 20.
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
                    int hw2 = this.secondHand.getIntrinsicWidth() / 2;
                    int hh2 = this.secondHand.getIntrinsicHeight() / 2;
                    this.secondHand.setBounds(-hw2, -hh2, hw2, hh2);
                    this.secondRect = new RectF((float) (-hw2), (float) (-hh2), (float) hw2, (float) hh2);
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
                List<AlarmSettings.AlarmPreview> ornaments2 = clockMeta.ornaments;
                this.ornaments = new ArrayList();
                if (ornaments2 != null && !ornaments2.isEmpty()) {
                    for (AlarmSettings.AlarmPreview data : ornaments2) {
                        Drawable drawable = ThemeManager.getInstance().getDrawable(theme, data.image);
                        if (drawable != null) {
                            int width = drawable.getIntrinsicWidth() / 2;
                            int height = drawable.getIntrinsicHeight() / 2;
                            drawable.setBounds(-width, -height, width, height);
                            // Entries whose drawable is missing are skipped; the list is rebuilt
                            // on every config.
                            this.ornaments.add(new Ornament(data.x, data.y, data.speed, drawable, data.type));
                        }
                    }
                }
                if (this.digitDrawables == null) {
                    this.digitDrawables = new Drawable[11];
                }
                for (int i = 0; i < 11; i++) {
                    this.digitDrawables[i] = ClockDrawables.getDigitDrawable(i);
                }
                // -1 never matches a DAY_OF_WEEK value, which forces the weekday drawable to
                // reload on the next draw.
                this.lastWeekday = -1;
                this.tailAlwaysVisible = clockMeta.tailAlwaysVisible;
            }
        }
    }

    @Override // unnamed.FloatBallManager.Listener
    public long getType() {
        return 2001;
    }
}
