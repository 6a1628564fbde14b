/*
 * Draws a one-row header of weekday labels whose order follows the week start stored by
 * AlarmPermissionHelper. refreshWeekLabels rotates the names so the first child shows the start
 * day. highlightDate uses the same start to find the child for a calendar's weekday and recolours
 * it. It works on child positions, so the header needs exactly seven TextView children, one per
 * day.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;

import java.util.Calendar;

import unnamed.AlarmPermissionHelper;

public class CalendarHeadView extends LinearLayout {

    private TextView    firstDayText;
    private TextView    secondDayText;
    private TextView    thirdDayText;
    private TextView    fourthDayText;
    private TextView    fifthDayText;
    private TextView    sixthDayText;
    private TextView    seventhDayText;
    private int         defaultColor    = Color.WHITE;
    /**
     * Default accent for setHighLight; setColorScheme overwrites it.
     */
    private int         highlightColor  = getResources().getColor(R.color.colorAccent);

    public CalendarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's seven labels exist only once inflation is done, so they are looked up here
        // rather than in the constructor.
        firstDayText    = (TextView)findViewById(R.id.tv_first);
        secondDayText   = (TextView)findViewById(R.id.tv_second);
        thirdDayText    = (TextView)findViewById(R.id.tv_third);
        fourthDayText   = (TextView)findViewById(R.id.tv_fourth);
        fifthDayText    = (TextView)findViewById(R.id.tv_fifth);
        sixthDayText    = (TextView)findViewById(R.id.tv_sixth);
        seventhDayText  = (TextView)findViewById(R.id.tv_seventh);
    }

    public void refreshWeekLabels() {
        final int childCount = getChildCount();

        // The week start is a Calendar day constant: SUNDAY is 1 and SATURDAY is 7.
        final int start = AlarmPermissionHelper.getInstance(getContext().getApplicationContext()).getWeekStart();

        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView)getChildAt(i);
            if (view != null) {
                // Maps child i to day ((i + start - 1) % 7) + 1. With start 2 (Monday), child 0
                // gives 2 (Monday) and child 6 gives 7 % 7 + 1 = 1 (Sunday).
                view.setText(DateUtils.getDayOfWeekString(((i + start - 1) % 7) + 1, DateUtils.LENGTH_SHORTEST));
            }
        }
    }

    /**
     * Uses the stored highlight colour and the stored default colour for the other labels.
     */
    public void setHighLight(Calendar calendar) {
        highlightDate(calendar, highlightColor);
    }

    /**
     * Only stores the colours; nothing repaints until the next highlight call.
     */
    public void setColorScheme(int defaultColor, int highlightColor) {
        this.defaultColor = defaultColor;
        this.highlightColor = highlightColor;
    }

    public void highlightDate(Calendar calendar, int highlightColor) {
        final int day = calendar.get(Calendar.DAY_OF_WEEK);

        // refer Calendar#MONDAY and so on.
        final int weekStart = AlarmPermissionHelper.getInstance(MainApp.getInstance().getApplicationContext()).getWeekStart();
        // The offset of the day from the week start, wrapped into 0..6. With week start 2, Sunday
        // (1) gives 1 - 2 + 7 = 6, the last label, and Wednesday (4) gives 2.
        int index = (weekStart - day <= 0) ? (day - weekStart) : (day - weekStart + 7);

        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView)getChildAt(i);
            view.setTextColor(defaultColor);
        }

        // Every label is reset first so only one stays highlighted. The index can reach 6, so at
        // least seven children are required.
        TextView indexView = (TextView)getChildAt(index);
        indexView.setTextColor(highlightColor);
    }

}
