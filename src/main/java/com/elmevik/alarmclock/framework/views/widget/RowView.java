package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.CalendarController;
import unnamed.DayCell;
import unnamed.DimenUtil;

/**
 * A row of seven day cells. Tapping a cell selects its day through the calendar controller.
 */
public class RowView extends LinearLayout {

    public RowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            addView(new SimpleCellView(context), new LayoutParams(0, DimenUtil.dp(44), 1));
        }
    }

    public void setDateViews(final DayCell[] cells) {
        for (int i = 0; i < 7; i++) {
            final DayCell cell = cells[i];
            SimpleCellView cellView = (SimpleCellView) getChildAt(i);
            cellView.setTexts(cell.primaryText, cell.secondaryText);
            cellView.setColors(cell.primaryColor, cell.secondaryColor);
            cellView.setHasEvent(cell.hasEvent);
            cellView.setSelecting(cell.selecting);
            cellView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalendarController.getInstance().selectDate(cell.calendar, true);
                }
            });
        }
    }

    /**
     * Moves the row down by offset pixels, so it stays in sight while the month collapses.
     */
    public void setOffest(float offset) {
        setTranslationY(offset);
    }
}
