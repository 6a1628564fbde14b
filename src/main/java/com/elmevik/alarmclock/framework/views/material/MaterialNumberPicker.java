/*
 * A `NumberPicker` whose text colour, text size, divider colour and number of wheel entries are
 * set by reflection on the picker's private fields. The constructor applies defaults first, so XML
 * attributes only override what they specify. Text setters store their value and call
 * `updateWheel`, which pushes colour and size to both the wheel paint and the inner `EditText`,
 * resizes the selector index array and has the picker refill it.
 */
package com.elmevik.alarmclock.framework.views.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.elmevik.alarmclock.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MaterialNumberPicker extends NumberPicker {

    private Builder builder;
    private float textSize;
    private int textColor;
    private int separatorColor;
    private boolean focusable;
    private int distance = 400;
    /**
     * Length of the selector index array that `updateWheel` installs; default 5.
     */
    private int items = 5;


    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialNumberPicker);
        for(int i = 0; i < a.getIndexCount(); i ++) {
            int attr = a.getIndex(i);
            // The indices compared here are positions within the styleable array, as `getIndex`
            // returns them; each one selects the setter it is paired with.
            if(attr == 3) {
                setMinValue(a.getInt(attr, 1));
            } else if(attr == 2) {
                setMaxValue(a.getInt(attr, 10));
            } else if(attr == 0) {
                setValue(a.getInt(attr, 1));
            } else if(attr == 6) {
                setTextSize(a.getDimension(attr, 20f));
            } else if(attr == 5) {
                setTextColor(a.getColor(attr, Color.BLACK));
            } else if(attr == 4) {
                setSeparatorColor(a.getColor(attr, 0));
            } else if(attr == 1) {
                setFocusability(a.getBoolean(attr ,false));
            } else if(attr == 7) {
                setWrapSelectorWheel(a.getBoolean(attr, false));
            }
        }
        a.recycle();
    }

    public int getmDistance() {
        return distance;
    }

    public void setmDistance(int distance) {
        this.distance = distance;
        updateWheel();
    }

    public int getmItems() {
        return items;
    }

    public void setmItems(int items) {
        this.items = items;
        updateWheel();
    }

    public final Builder getBuilder() {
        return builder;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    private void applyDefaults() {
        setMinValue(1);
        setMaxValue(10);
        setValue(1);
        setBackgroundColor(Color.WHITE);
        setSeparatorColor(0);
        setTextColor(Color.BLACK);
        setTextSize(20f);
        setWrapSelectorWheel(false);
        setFocusability(false);
        try {
            // Replaces the inner `EditText`'s input filters with an empty array; on any reflection
            // failure the trace is printed and the default filters stay.
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            ((EditText) f.get(this)).setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the private divider drawable for a plain `ColorDrawable`; colour 0 makes the divider
     * transparent. The search stops at the first matching field, and a failed set leaves the old
     * divider in place.
     */
    public void setSeparatorColor(int color) {
        this.separatorColor = color;
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(this, colorDrawable);
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        updateWheel();
    }

    @Override
    public void setTextSize(float pixel) {
        this.textSize = pixel;
        updateWheel();
    }

    /**
     * `EditText.setTextSize(float)` takes sp, while the wheel paint takes pixels, so this division
     * keeps both the same size: 60 px at a scaled density of 3.0 gives 20 sp.
     */
    private float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    /**
     * Stores the count without calling `updateWheel`, so it applies only on the next colour, size
     * or item update.
     */
    public void setTextCount(int items) {
        this.items = items;
    }

    private void updateWheel() {
        // Only the first `EditText` is updated on success; if reflection throws, the trace is
        // printed and the loop tries the next child.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if(child instanceof EditText) {
                try {
                    Field f = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                    f.setAccessible(true);
                    Paint paint = (Paint) f.get(this);
                    paint.setColor(textColor);
                    paint.setTextSize(textSize);
                    EditText edt = (EditText) child;
                    edt.setTextColor(textColor);
                    edt.setTextSize(pixelsToSp(getContext(), textSize));
                    Field mSelectorIndices = NumberPicker.class.getDeclaredField("mSelectorIndices");
                    mSelectorIndices.setAccessible(true);
                    // A new array of `items` entries changes how many values the wheel shows;
                    // `initializeSelectorWheelIndices` then fills it around the current value.
                    mSelectorIndices.set(this, new int[items]);

                    Method method = NumberPicker.class.getDeclaredMethod("initializeSelectorWheelIndices");
                    // if method is inaccessible
                    method.setAccessible(true);
                    method.invoke(this);
                    invalidate();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void setFocusability(boolean enable) {
        this.focusable = enable;
        if(enable) {
            this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        } else {
            // Blocking descendant focus keeps the inner text field from taking focus.
            this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public static class Builder {

    }

}
