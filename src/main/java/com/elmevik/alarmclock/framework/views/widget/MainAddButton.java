/*
 * A floating add button that slides off the bottom of the screen and back, rotates its icon by 45
 * degrees on request, and passes clicks to one external listener. hide and show both animate this
 * view's y over 200 ms with the view as listener. The animation callbacks use the hidden flag to
 * switch visibility at the right moment. applyTheme replaces the default drawables inflated in
 * initView.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.ripple.RippleImageView;

import unnamed.AlarmSettings;
import unnamed.DimenUtil;
import unnamed.ThemeConfig;
import unnamed.ThemeManager;

public class MainAddButton extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {

    private RippleImageView addButton;
    private View.OnClickListener clickListener;

    private boolean rotated;    // 是否旋转了45度
    /**
     * Starts false, since the button shows at first: the first show() returns at once and the
     * first hide() runs.
     */
    private boolean hidden = false;

    public MainAddButton(Context context) {
        this(context, null);
    }

    public MainAddButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // Inflates the button layout as this view's child, so findViewById below can find the
        // button.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_add_btn, this);

        addButton = (RippleImageView) findViewById(R.id.btn_add);
        addButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cs_ic_main_float_plus));
        addButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.cs_bg_main_float));
        addButton.setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Apply alarm theme
     */
    public void applyTheme(ThemeConfig config) {
        // A null config keeps the current drawables and ripple colour.
        if (config == null) return;

        String themeId = config.getThemeName();
        AlarmSettings settings = config.getSettings();
        int rippleColor = settings.rippleColor;

        addButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(themeId, settings.addButtonBackground));
        addButton.setImageDrawable(ThemeManager.getInstance().getDrawable(themeId, settings.addButtonIcon));

        addButton.getEffect().setRippleColor(rippleColor);
    }

    public void hide() {
        if (hidden) return;

        hidden = true;

        // Moving y to the screen height puts the top edge at the screen bottom, so the whole
        // button is off screen.
        final float endY = DimenUtil.getScreenHeight();

        animate().y(endY).setDuration(200).setListener(this).start();
    }

    public void show() {
        if (!hidden) return;

        hidden = false;

        final float startY = getHeight();
        // Puts the bottom edge on the screen height; with a screen 1920 px high and a button 168
        // px high, y ends at 1752.
        final float endY = DimenUtil.getScreenHeight() - startY;

        animate().y(endY).setDuration(200).setListener(this).start();
    }

    public void toggleRotation() {
        // Rotates only while the button shows; otherwise the call does nothing and the rotated
        // flag keeps its value.
        if (hidden) return;

        if (rotated) {
            addButton.animate().rotation(0).setDuration(200).start();
        } else {
            addButton.animate().rotation(-45).setDuration(200).start();
        }
        rotated = !rotated;
    }

    public int[] getAddBtnInfo() {
        int[] pos = new int[2];
        if (addButton != null) {
            addButton.getLocationOnScreen(pos);
            // The x coordinate is overwritten, so the array holds {button height, screen y of its
            // top}. It stays {0, 0} if the button is missing.
            pos[0] = addButton.getHeight();
        }

        return pos;
    }

    /*
     * Animator listener
     */
    @Override
    public void onAnimationStart(Animator animation) {
        // When showing, the view must be visible before it moves, or the slide-in would not be
        // seen.
        if (!hidden) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When hiding, the view is removed only after it has left the screen.
        if (hidden) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when no listener has been set.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

}
