/*
 * A slide-out menu with three items: bedside clock, settings and feedback. onFinishInflate binds
 * the item views and routes their clicks, and clicks on the menu background, to one onClick. That
 * method checks ClickGuard, waits 200 ms, runs the chosen action and then hides the menu.
 * applyTheme recolours the texts and swaps the background and icons for the active theme.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.module.activity.BsToastActivity;
import com.elmevik.alarmclock.module.activity.SettingsActivity;

import unnamed.AlarmSettings;
import unnamed.Analytics;
import unnamed.Analytics2;
import unnamed.AsyncRunner;
import unnamed.ClickGuard;
import unnamed.FeedbackHelper;
import unnamed.ThemeConfig;
import unnamed.ThemeManager;
import unnamed.ThemeManager2;

public class MenuLayout extends FrameLayout implements View.OnClickListener {

    private View 				contentView;
	private ImageView			bedsideIcon;
    private TextView            bedsideText;
    private ImageView			settingIcon;
    private TextView            settingText;
    private ImageView			feedbackIcon;
    private TextView            feedbackText;
    private String              themeId = "2";

    public MenuLayout(Context context) {
        this(context, null);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView     = findViewById(R.id.menu_content);
        bedsideIcon     = (ImageView) findViewById(R.id.menu_img_bedside);
        bedsideText     = (TextView) findViewById(R.id.menu_txt_bedside);
        // Only the whole item rows get the listener, so a tap anywhere in a row counts.
        findViewById(R.id.menu_item_bedside).setOnClickListener(this);
        settingIcon     = (ImageView)  findViewById(R.id.menu_img_setting);
        settingText     = (TextView)  findViewById(R.id.menu_txt_setting);
        findViewById(R.id.menu_item_setting).setOnClickListener(this);
        feedbackIcon    = (ImageView) findViewById(R.id.menu_img_feedback);
        feedbackText    = (TextView) findViewById(R.id.menu_txt_feedback);
        findViewById(R.id.menu_item_feedback).setOnClickListener(this);

        // The root is clickable and shares the same listener. A tap on the background reaches
        // onClick's default case, which just hides the menu, and does not fall through to views
        // underneath.
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * Apply alarm theme
     *
     * @param config theme to apply
     */
    public void applyTheme(ThemeConfig config) {
        if (config == null) return;

        // The theme name comes from ThemeManager2, not from the config passed in; the local
        // variable hides the field of the same name.
        String themeId = ThemeManager2.getInstance().getThemeName();
        AlarmSettings settings = config.getSettings();

        // Each lookup also passes the bundled drawable for that slot.
        contentView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(themeId, settings.labels.backgroundImage, R.drawable.drawer_background));

        int textColor = settings.labels.textColor;
        bedsideText.setTextColor(textColor);
        settingText.setTextColor(textColor);
        feedbackText.setTextColor(textColor);

        bedsideIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(themeId, settings.labels.bedsideIcon, R.drawable.cs_ic_menu_bedside));
        settingIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(themeId, settings.labels.settingIcon, R.drawable.cs_ic_menu_setting));
        feedbackIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(themeId, settings.labels.feedbackIcon, R.drawable.cs_ic_menu_feedback));

    }

    public void show() {
        // show has no guard; it only sets VISIBLE.
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // A menu that is not on screen is left as it is. Hiding uses INVISIBLE, so the layout
        // keeps its space.
        if (!isShown()) return;

        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A click that ClickGuard refuses does nothing, not even hide the menu.
        if (!ClickGuard.getInstance().canClick()) return;

        // The id is read now, so the delayed runnable only needs this value, not the view.
        final int viewId = v.getId();
        AsyncRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (viewId) {
                    case R.id.menu_item_bedside: {
                        // The bedside item offers the bedside clock.
                        trackSettingEvent();
                        BsToastActivity.launch(getContext());
                        break;
                    }
                    case R.id.menu_item_setting: {
                        openSettings();
                        break;
                    }
                    case R.id.menu_item_feedback: {
                        openFeedback();
                        break;
                    }
                    default:
                        break;
                }

                // Every path hides the menu after its action, including background taps.
                hide();
            }
        }, 200);
    }

    private void trackSettingEvent() {
        Analytics.trackEvent(MainApp.getInstance().getApplicationContext(), "setting");
    }

    /**
     * Starts the settings screen from this view's context and then records the event.
     */
    private void openSettings() {
        getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
        Analytics2.trackSettingOpen();
    }

    /**
     * Delegates to FeedbackHelper and then records the event.
     */
    private void openFeedback() {
        FeedbackHelper.openFeedbackPage(getContext());
        Analytics2.trackFeedbackOpen();
    }
}
