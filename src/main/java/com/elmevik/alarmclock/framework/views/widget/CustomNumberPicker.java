package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.elmevik.alarmclock.framework.views.material.MaterialNumberPicker;

import java.lang.reflect.Field;

/**
 * The app's number wheel, built on MaterialNumberPicker, with listeners that report this picker.
 */
public class CustomNumberPicker extends MaterialNumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(CustomNumberPicker picker, int oldVal, int newVal);
    }

    public interface OnPickerValueChangeListener extends OnValueChangeListener {
    }

    public interface OnScrollListener {
        void onPickerScrollStopped(CustomNumberPicker picker, int scrollState);
    }

    private boolean scaleFontSize = true;

    public CustomNumberPicker(Context context) {
        this(context, null);
    }

    /**
     * The wheel takes the colour of what it sits on.
     */
    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(CustomNumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * Reports the state the wheel was in when it came to rest: 1 after a drag, 2 after a fling.
     */
    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(new NumberPicker.OnScrollListener() {
            private int lastState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && lastState != SCROLL_STATE_IDLE) {
                    listener.onPickerScrollStopped(CustomNumberPicker.this, lastState);
                }
                lastState = scrollState;
            }
        });
    }

    public void setFontColor(int color) {
        setTextColor(color);
    }

    /**
     * Without font scaling the size is taken as given; with it, it follows the user's font scale.
     */
    public void setFontSize(float size) {
        setTextSize(scaleFontSize ? size * getResources().getConfiguration().fontScale : size);
    }

    public void setmScaleFontSize(boolean scaleFontSize) {
        this.scaleFontSize = scaleFontSize;
    }

    public void setFontTypeFace(Typeface typeface) {
        try {
            Field f = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            f.setAccessible(true);
            ((Paint) f.get(this)).setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTypeface(typeface);
            }
        }
        invalidate();
    }

    /**
     * Mode 0 turns the faded edges off; any other mode keeps them.
     */
    public void setFadingEdgeMode(int mode) {
        setVerticalFadingEdgeEnabled(mode != 0);
    }

    /**
     * Mode 0 hides the selection lines; any other mode draws them in the text colour.
     */
    public void setLineMode(int mode) {
        setSeparatorColor(mode == 0 ? 0 : getTextColor());
    }

    /**
     * Mode 3 picks by scrolling only; other modes also allow typing a value.
     */
    public void setInputMode(int mode) {
        setDescendantFocusability(mode == 3 ? FOCUS_BLOCK_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
    }
}
