/*
 * A centred large text view that shows a wall-clock time with seconds, in 24-hour or 12-hour form
 * depending on AlarmFactory's check of the context. It shows the current time once at
 * construction. After that it changes only when a caller passes a Calendar to updateTime or sets
 * text directly. Tapping the time records analytics events only.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmevik.alarmclock.MainApp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AlarmFactory;
import unnamed.Analytics;
import unnamed.Analytics2;
import unnamed.TimeFormatter;

public class MainDigitalTimeView extends FrameLayout implements View.OnClickListener {
    private TextView                timeView;

    /**
     * The two formats are static, so every instance shares them. The 12-hour pattern has no AM/PM
     * marker.
     */
    private final static DateFormat twelveHourFormat = new SimpleDateFormat("hh:mm:ss");
    private final static DateFormat twentyFourHourFormat = new SimpleDateFormat("HH:mm:ss");

    public MainDigitalTimeView(Context context) {
        this(context, null);
    }

    public MainDigitalTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainDigitalTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        createTimeView();
        // Shows the time at creation; the view has no timer of its own.
        refreshTime();
    }

    private void createTimeView() {
        timeView = new TextView(getContext());
        timeView.setTextColor(Color.parseColor("#555555"));
        // The plain setTextSize overload uses sp units.
        timeView.setTextSize(50);

        // change typeface
        timeView.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Anton-Regular.ttf"));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        addView(timeView, params);

        timeView.setOnClickListener(this);
    }

    private void refreshTime() {
        updateTime(Calendar.getInstance());
    }

    public void setTextColor(int color) {
        timeView.setTextColor(color);
    }

    public void setTimeText(String text) {
        timeView.setText(text);
    }

    public void updateTime(Calendar calendar) {
        String text;
        if (AlarmFactory.is24HourFormat(getContext())) {
            // The shared formatter keeps the zone it was given, so the current default zone is set
            // on every call to follow zone changes.
            twentyFourHourFormat.setTimeZone(TimeZone.getDefault());
            text = TimeFormatter.format(calendar.getTime(), twentyFourHourFormat);
        } else {
            twelveHourFormat.setTimeZone(TimeZone.getDefault());
            text = TimeFormatter.format(calendar.getTime(), twelveHourFormat);
        }

        setTimeText(text);
    }

    @Override
    public void onClick(View v) {
        // Two separate analytics calls record the tap.
        Analytics.trackEvent(MainApp.getInstance().getApplicationContext(), "home");
        Analytics2.trackDigitalTimeClick();
    }
}
