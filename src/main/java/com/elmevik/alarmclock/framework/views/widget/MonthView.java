/*
 * A month grid of six RowView rows, each with seven SimpleCellView cells. setDateViews fills them
 * from a 6x7 DayCell array. setSelectedCalendar remembers which row holds the selected day.
 * setOffset then slides that row and fades the rows below it as an edge moves, and resetRows
 * undoes this.
 */
package com.elmevik.alarmclock.framework.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

import unnamed.CalendarUtil;
import unnamed.DayCell;

public class MonthView extends LinearLayout {

    private RowView		currentRow;
    private int			currentRowIndex = -1;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children may draw outside their bounds, so a shifted row is not cut off.
        setClipChildren(false);
    }

    public void setDateViews(DayCell[][] cells) {
        // The array needs at least six rows of seven cells, and the layout six rows of seven
        // cells.
        for (int row = 0; row < 6; row++) {
            RowView rowView = (RowView)getChildAt(row);
            // Hands each cell its day, so that a tap selects it.
            rowView.setDateViews(cells[row]);
            for (int col = 0; col < 7; col++) {

                SimpleCellView cellView = (SimpleCellView)rowView.getChildAt(col);
                DayCell calendarCell = cells[row][col];

                cellView.setTexts(calendarCell.primaryText, calendarCell.secondaryText);
                cellView.setColors(calendarCell.primaryColor, calendarCell.secondaryColor);
                cellView.setHasEvent(calendarCell.hasEvent);
                cellView.setSelecting(calendarCell.selecting);
            }
        }
    }

    public void setSelectedCalendar(Calendar selectedDay) {
        int firstWeekday = CalendarUtil.getFirstWeekdayOffset(selectedDay);
        int day = selectedDay.get(Calendar.DAY_OF_MONTH);

        // The offset is taken as the number of cells before day one. With an offset of 3, day 10
        // lands in row (3 + 9) / 7 = 1, the second row.
        int selectedRow = (firstWeekday + day - 1) / 7;
        // currentRowIndex starts at -1, so the first call always picks a row.
        if (selectedRow != currentRowIndex) {
            currentRowIndex = selectedRow;
            currentRow = (RowView)getChildAt(currentRowIndex);
        }
    }

    /**
     *
     * @param offset current edge top
     */
    public void setOffset(int offset) {
        // Does nothing until setSelectedCalendar has chosen a row.
        if (currentRow == null) {
            return;
        }

        // How far the edge has passed the top of the selected row, clamped at zero so the row
        // never shifts upward.
        int topOffset = offset - currentRow.getTop();
        if (topOffset >= 0) {
            currentRow.setOffest(topOffset);
        } else {
            currentRow.setOffest(0f);
        }
        for (int i = 0; i <= currentRowIndex; i++) {
            RowView row = (RowView)getChildAt(i);
            row.setAlpha(1);
            row.setVisibility(VISIBLE);
        }
        for (int i = currentRowIndex + 1; i < 6; i++) {
            RowView row = (RowView)getChildAt(i);
            // The fade grows as the edge nears the row's top. With offset 100 and a row top of
            // 400, the ratio is about 0.25 and the row keeps alpha 0.75; once offset reaches the
            // top, the row is fully transparent.
            float alpha = (offset + 0.01f) / (float)row.getTop();
            if (alpha > 1f) {
                alpha = 1f;
            }
            row.setAlpha(1 - alpha);
        }

    }

    public void resetRows() {
        // Restores every row to full alpha, no shift and visible.
        for (int i = 0; i < 6; i++) {
            RowView row = (RowView)getChildAt(i);
            row.setAlpha(1);
            row.setOffest(0f);
            row.setVisibility(VISIBLE);
        }
    }
}
