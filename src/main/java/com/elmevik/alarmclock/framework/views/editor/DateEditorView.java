/*
 * Shows a year, month and day picker and a weekday label for the entry at editIndex, and writes
 * the picked date back to that entry. Every picker change goes through one listener, which clamps
 * the day, stores the date in the public fields and starts a WeekTask. The task works out the
 * month length and weekday name off the UI thread. Its result then resets the day range, shows the
 * weekday and, when editable, writes the stored fields into the entry. bindContent must run first,
 * because the listener, setDate and the task use the pickers and label it creates.
 */
package com.elmevik.alarmclock.framework.views.editor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.widget.CustomNumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AlarmFactory;
import unnamed.DimenUtil;

public class DateEditorView extends EditorView {


	/**
	 * The last date the listener took, with a 1-based month; each stays -1 until the first
	 * listener run.
	 */
	public int year = -1;
    public int month = -1;
    public int day = -1;
    protected TextView weekIndicator = null;
    protected CustomNumberPicker yearPicker = null;
    protected CustomNumberPicker monthPicker = null;
    protected CustomNumberPicker dayPicker = null;
    /**
     * Gates only the write-back in onPostExecute; with false the pickers still move and the fields
     * still update.
     */
    private boolean editable = true;

    public DateEditorView(Context context) {
        super(context);
    }

    public DateEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindIcon() {
        
    }

    @Override
    public void bindTitle() {
        getCommonContent().setVisibility(View.GONE);
        getDivider().setVisibility(View.GONE);
    }

    @Override
    public void bindDescription() {
    	
    }

    /**
     * The task for the latest change; each new change cancels it before starting another.
     */
    private WeekTask weekTask = null;
    /**
     * Ignores its arguments and reads all three pickers, so bindContent and setDate can call it
     * with any picker or values.
     */
    CustomNumberPicker.OnPickerValueChangeListener valueChangeListener = new CustomNumberPicker.OnPickerValueChangeListener() {
        @Override
        public void onValueChange(CustomNumberPicker picker, int oldVal,
                int newVal) {
            if(weekTask != null) {
                // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so an older,
                // slower task cannot overwrite the label or the entry after a newer change.
                weekTask.cancel(true);
            }
            
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            // A day past the month's end (31 after a switch to April) becomes its last day, as the
            // day picker does once the task returns.
            int day = Math.min(dayPicker.getValue(), AlarmFactory.daysInMonth(year, month));
            
            weekTask = new WeekTask();
            weekTask.execute(year, month, day);
            
            DateEditorView.this.year = year;
            DateEditorView.this.month = month;
            DateEditorView.this.day = day;
        }
    };
    
    @Override
    public void bindContent() {
        FrameLayout content = (FrameLayout) getContentView();
        View view = inflater.inflate(R.layout.view_edit_time_select, null);
        yearPicker = (CustomNumberPicker) view.findViewById(R.id.edit_am_pm_selector);
        monthPicker = (CustomNumberPicker) view.findViewById(R.id.picker_hour);
        dayPicker = (CustomNumberPicker) view.findViewById(R.id.picker_minute);
        weekIndicator = (TextView) view.findViewById(R.id.tv_week_indicator);
        weekIndicator.setVisibility(View.VISIBLE);
        
        // Years run from 1900 to 2035 and months from 1 to 12.
        yearPicker.setMaxValue(2035);
        yearPicker.setMinValue(1900);
        yearPicker.setFadingEdgeMode(3);
        
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setFadingEdgeMode(3);

        dayPicker.setMinValue(1);
        
        // This uses the pickers' values before any date is set; the WeekTask later resets the
        // maximum from the chosen month.
        int currDays = AlarmFactory.daysInMonth(yearPicker.getValue(), monthPicker.getValue());
        Calendar calendar = Calendar.getInstance();
        dayPicker.setMaxValue(currDays);
        dayPicker.setFadingEdgeMode(3);

        yearPicker.setOnValueChangedListener(valueChangeListener);
        monthPicker.setOnValueChangedListener(valueChangeListener);
        dayPicker.setOnValueChangedListener(valueChangeListener);
        yearPicker.setFontSize(DimenUtil.dp(24));
        monthPicker.setFontSize(DimenUtil.dp(24));
        dayPicker.setFontSize(DimenUtil.dp(24));
        yearPicker.setmScaleFontSize(false);
        monthPicker.setmScaleFontSize(false);
        dayPicker.setmScaleFontSize(false);
        
        yearPicker.setFontColor(getContext().getResources().getColor(R.color.edit_text_highlight));
        monthPicker.setFontColor(getContext().getResources().getColor(R.color.edit_text_highlight));
        dayPicker.setFontColor(getContext().getResources().getColor(R.color.edit_text_highlight));
        
        if(items != null && items.size() > editIndex) {
        	monthPicker.setValue(items.get(editIndex).item.getMonth());
            yearPicker.setValue(items.get(editIndex).item.getYear());
            dayPicker.setValue(items.get(editIndex).item.getDay());
        } else {
        	monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
            yearPicker.setValue(calendar.get(Calendar.YEAR));
            dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        }

        
        if(items != null && items.size() > editIndex) {
            year = yearPicker.getValue();
            month = monthPicker.getValue();
            day = dayPicker.getValue();
        }
        
        // One run at bind time fills the weekday label and the fields for the initial date, before
        // any user change.
        valueChangeListener.onValueChange(null, 0, 0);
        
        // A repeated setData binds again: the pickers of the earlier bind make way.
        content.removeAllViews();
        content.addView(view);
    }


    /**
     * Takes effect from the next task's write-back onward.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Does nothing before bindContent, because the pickers are still null. The day range follows
     * the given month before the day is set, and the listener takes the new date.
     */
    public void setDate(int year, int month, int day) {
        if (yearPicker != null) {
            yearPicker.setValue(year);
        }
        if (monthPicker != null) {
            monthPicker.setValue(month);
        }
        if (dayPicker != null) {
            dayPicker.setMaxValue(AlarmFactory.daysInMonth(year, month));
            dayPicker.setValue(day);
            valueChangeListener.onValueChange(dayPicker, 0, day);
        }
    }

    /**
     * Raw AsyncTask: it takes Integer year, 1-based month and day, and returns an Object[5] of
     * year, month, day, days in that month and weekday name.
     */
    class WeekTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... argsArray) {
        	
            int year = (Integer)argsArray[0], month = (Integer)argsArray[1], day = (Integer)argsArray[2];
            int monthDays = AlarmFactory.daysInMonth(year, month);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Calendar months are 0-based, so April (4) becomes 3.
            calendar.set(Calendar.MONTH, month-1);
            // The listener keeps the day inside the month, so the weekday is that date's.
            calendar.set(Calendar.DAY_OF_MONTH, day);
            
            // The "E" pattern gives the short weekday name in the default locale, such as "Mon" in
            // English.
            SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
            String week = (sdf.format(new Date(calendar.getTimeInMillis())));
            
            Object[] retArray = new Object[5];
            retArray[0] = year;
            retArray[1] = month;
            retArray[2] = day;
            retArray[3] = monthDays;
            retArray[4] = week;

            return retArray;
        }
        
        @Override
        protected void onPostExecute(Object result) {
            Object[] argsArray = (Object[])result;
            int monthDays = (Integer)argsArray[3];
            int year = (Integer)argsArray[0], month = (Integer)argsArray[1], day = (Integer)argsArray[2];
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month-1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            
            SimpleDateFormat dayFormat = new SimpleDateFormat("E", Locale.getDefault());
            String day_of_week = (dayFormat.format(new Date(calendar.getTimeInMillis())));
            
            // The day range follows the month, for example 1 to 29 for February 2024.
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(monthDays);
            weekIndicator.setText(day_of_week);
            
            
            // This writes the outer fields rather than the task's arguments. They hold the latest
            // listener date, which matches this task because every earlier one was cancelled.
            if(items != null && items.size() > editIndex && editable) {
            	items.get(editIndex).item.setYear(DateEditorView.this.year);
            	items.get(editIndex).item.setMonth(DateEditorView.this.month);
            	items.get(editIndex).item.setDay(DateEditorView.this.day);
            }
        }
    }
}
