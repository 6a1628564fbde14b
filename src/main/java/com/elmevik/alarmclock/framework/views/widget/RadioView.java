/*
 * Builds a vertical list of single-choice rows from a list of strings. Each row is a ripple layout
 * holding a label and a checkbox. The checkbox listener keeps at most one box checked and reports
 * the checked item. A tap on a row reports the item after 200 ms. The checkbox drawable and the
 * show-checkbox flag are read while rows are built, so their setters must run before setItems.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.ripple.RippleRelativeLayout;

import java.util.List;

import unnamed.AsyncRunner;
import unnamed.DimenUtil;

public class RadioView extends LinearLayout {

    private OnRadioSelectListener selectListener = null;
    /**
     * Zero means no custom drawable; the built-in radio drawable is used.
     */
    private int checkDrawableRes = 0;
    private boolean showCheckBox = true;

    public RadioView(Context context) {
        super(context);
    }

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set custom check box drawable
     * @param mCheckDrawableInt the drawable res
     */
    public void setmCheckDrawableInt(int mCheckDrawableInt) {
        this.checkDrawableRes = mCheckDrawableInt;
    }

    public void setItems(final List<String> items, String selectedItem) {
        // Rows are appended to any existing children, so each call adds a full new set.
        setOrientation(VERTICAL);

        for (final String item: items) {
            final RippleRelativeLayout item_layout = new RippleRelativeLayout(getContext());
            TextView item_text = new TextView(getContext());
            CheckBox item_check = new CheckBox(getContext());
            if (checkDrawableRes == 0) {
                item_check.setButtonDrawable(getContext().getResources().getDrawable(R.drawable.widget_radiobutton));
            } else {
                item_check.setButtonDrawable(getContext().getResources().getDrawable(checkDrawableRes));
            }
            item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // One row at a time: checking a box unchecks the others.
                    for (int i = 0; isChecked && i < getChildCount(); i++) {
                        // Relies on each row holding the label at index 0 and the checkbox at
                        // index 1, the order in which they are added below.
                        View other = ((ViewGroup) getChildAt(i)).getChildAt(1);
                        if (other != buttonView) {
                            ((CheckBox) other).setChecked(false);
                        }
                    }
                    // Only a check is reported; the unchecks made by the loop call this listener
                    // with false and report nothing. indexOf returns the first match, so a
                    // repeated item always reports its first position.
                    if (selectListener != null) {
                        if (isChecked) selectListener.onItemSelected(item, items.indexOf(item));
                    }
                }
            });
            // The listener is already attached, so pre-checking the selected item reports it at
            // once if a select listener is set. Only rows built before it are scanned, since this
            // row is not added yet.
            if (selectedItem != null && selectedItem.equals(item)) {
                item_check.setChecked(true);
            } else {
                item_check.setChecked(false);
            }
            item_check.setVisibility(showCheckBox? VISIBLE : GONE);
            item_text.setTextSize(16);
            item_text.setTextColor(0xFF454545);
            item_text.setText(item);
            item_text.setGravity(Gravity.CENTER_VERTICAL);
            item_text.setMaxLines(2);
            item_text.setMaxWidth(DimenUtil.dp(200));
            // Adding the views first gives them RelativeLayout params, which the casts below
            // change in place.
            item_layout.addView(item_text);
            item_layout.addView(item_check);
            ((RelativeLayout.LayoutParams)item_text.getLayoutParams()).height = DimenUtil.dp(56);
            ((RelativeLayout.LayoutParams)item_text.getLayoutParams()).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams)item_text.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams)item_text.getLayoutParams()).setMargins(DimenUtil.dp(24), 0, 0, 0);
            ((RelativeLayout.LayoutParams)item_check.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams)item_check.getLayoutParams()).setMargins(0, 0, DimenUtil.dp(24), 0);
            ((RelativeLayout.LayoutParams)item_check.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            // The row joins the list only after its checkbox state is set.
            addView(item_layout);

            item_layout.getEffect().setRippleColor(getContext().getResources().getColor(R.color.common_press_state));
            item_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AsyncRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A row tap reports the item without changing any checkbox; the delay
                            // lets the ripple show before the listener runs.
                            if (selectListener != null) selectListener.onItemSelected(item, items.indexOf(item));
                        }
                    }, 200);
                }
            });
        }
    }

    public void setIsShowCheckBox(boolean flag) {
        this.showCheckBox = flag;
    }

    public interface OnRadioSelectListener {
        void onItemSelected(String selectedItem, int selectedIndex);
    }

    public void setSelectListener(OnRadioSelectListener listener) {
        selectListener = listener;
    }

}
