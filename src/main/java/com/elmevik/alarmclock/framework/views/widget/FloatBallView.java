/*
 * A tappable bar that slides down from above its own position to show and slides back up to hide.
 * Every setVisibility call is routed through one of two cached TranslateAnimations that share this
 * view as listener. onAnimationEnd applies the final state from currentVisibility. Taps go to a
 * single OnBallClickListener when one is set.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Hooks setVisibility so each change plays a slide animation. The real visibility and clickability
 * are applied when the animation ends; a ball to show is made visible first, so that its animation
 * runs.
 */
public class FloatBallView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {

    public FloatBallView(Context context) {
        super(context);
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(this);
    }

    TranslateAnimation showAnimation;
    TranslateAnimation hideAnimation;

    /**
     * Starts at 0, which equals View.VISIBLE, so a first setVisibility(VISIBLE) returns at once
     * and plays no animation.
     */
    int currentVisibility;

    @Override
    public void setVisibility(int visibility) {
        // A repeated value replays nothing, so the running animation is not restarted.
        if (currentVisibility == visibility) {
            return;
        }

        if (visibility == View.VISIBLE) {
            super.setVisibility(View.VISIBLE);
            playShowAnimation();
        } else {
            // The view stays visible during the hide animation; it is only removed when the
            // animation ends.
            playHideAnimation();
        }

        currentVisibility = visibility;
    }

    private void playShowAnimation() {
        if (showAnimation == null) {
            // Y moves from minus one view height to zero, so the bar drops into place and bounces
            // over 1.5 seconds.
            showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            showAnimation.setInterpolator(new BounceInterpolator());
            showAnimation.setDuration(1500);
            // Fill-after keeps the final offset applied, so a hidden bar stays shifted up until it
            // is made GONE.
            showAnimation.setFillAfter(true);
            showAnimation.setFillEnabled(true);
            showAnimation.setAnimationListener(this);
        }

        clearAnimation();
        startAnimation(showAnimation);
    }

    private void playHideAnimation() {
        if (hideAnimation == null) {
            // The reverse of the show motion: the bar rises by its own height over half a second
            // at constant speed.
            hideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
            hideAnimation.setInterpolator(new LinearInterpolator());
            hideAnimation.setDuration(500);
            hideAnimation.setFillAfter(true);
            hideAnimation.setFillEnabled(true);
            hideAnimation.setAnimationListener(this);
        }

        clearAnimation();
        startAnimation(hideAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads the latest requested state, not the one in force when the animation started. Any
        // value other than VISIBLE ends as GONE, including INVISIBLE.
        if (currentVisibility == View.VISIBLE) {
            super.setVisibility(View.VISIBLE);

            setClickable(true);
        } else {
            super.setVisibility(View.GONE);
            setClickable(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private OnBallClickListener callback;

    @Override
    public void onClick(View v) {
        // Without a registered callback the tap is ignored.
        if (callback != null) {
            callback.onBallClick(v);
        }
    }

    public void setCallback(OnBallClickListener callback) {
        this.callback = callback;
    }

    public interface OnBallClickListener {
        void onBallClick(View v);
    }
}
