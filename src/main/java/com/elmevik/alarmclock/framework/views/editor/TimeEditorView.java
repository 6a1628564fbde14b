/*
 * Lets the user pick an alarm's time with hour and minute wheels, plus an AM/PM wheel when the
 * device is not in 24-hour mode. bindContent inflates the wheels, sets their ranges and seeds them
 * from the alarm at editIndex in items. Each wheel change goes through one shared listener. The
 * listener rebuilds the public hour and minute fields in 24-hour form and, when allowed, writes
 * them into that alarm. setOriginHour and setOriginMinute let a caller preset the wheels after a
 * bind.
 */
package com.elmevik.alarmclock.framework.views.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.widget.CustomNumberPicker;

import unnamed.AlarmFactory;
import unnamed.DimenUtil;

public class TimeEditorView extends EditorView{
	/**
	 * The three pickers stay null until bindContent assigns them, so the listener, setOriginHour
	 * and setOriginMinute all need a bind to have run first.
	 */
	CustomNumberPicker amPmPicker = null;
	CustomNumberPicker hourPicker = null;
	CustomNumberPicker minutePicker = null;
	/**
	 * When false, the listener only updates hour and minute and leaves the alarm alone, so a
	 * caller can commit the time later, for example on OK.
	 */
	private boolean canChangeBaseBean = true;
	/**
	 * Only the 24-hour branch of bindContent records these, from the seeded picker values.
	 */
	public int originHour = 0 ;
	public int originMinute = 0 ;
	/**
	 * hour is in 24-hour form (0–23); it and minute hold -1 only until bindContent syncs them from
	 * the pickers.
	 */
	public int hour = -1;
	boolean showBottomLine = true;
	public int minute = -1;
	/**
	 * Index 0 is labelled "12", so the 12-hour wheel shows its value as the hour except 0, which
	 * reads 12: AM with 0 is midnight and PM with 0 is noon.
	 */
	private String[] displayedHours = new String[] {
            String.format("%02d", 12), String.format("%02d", 1), String.format("%02d", 2),
            String.format("%02d", 3), String.format("%02d", 4), String.format("%02d", 5),
            String.format("%02d", 6), String.format("%02d", 7), String.format("%02d", 8),
            String.format("%02d", 9), String.format("%02d", 10), String.format("%02d", 11)};
	
	public TimeEditorView(Context context) {
		super(context);
	}
	public TimeEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TimeEditorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setmCanChangeBaseBean(boolean canChangeBaseBean){
		this.canChangeBaseBean = canChangeBaseBean;
	}
	
	public void setContentBottomLineShow(boolean show){
		showBottomLine = show;
	}
	
	@Override
	public void bindIcon() {}

	@Override
	public void bindTitle() {
		// The time editor has no title row, so the shared header and its divider are hidden.
		getCommonContent().setVisibility(View.GONE);
		getDivider().setVisibility(View.GONE);
	}
	
	@Override
	public void bindDescription(){}

	/**
	 * The listener ignores all three of its arguments and rereads every picker, which is why
	 * bindContent can call it with a null picker.
	 */
	CustomNumberPicker.OnValueChangeListener valueChangedListener = 
		new CustomNumberPicker.OnValueChangeListener() {
		    @Override
		    public void onValueChange(CustomNumberPicker picker, int oldVal, int newVal) {
		        if(AlarmFactory.is24HourFormat(getContext())){
		        	hour = hourPicker.getValue();
		        	minute = minutePicker.getValue();
		        }else{
			        // AM keeps the wheel value as the hour; PM adds 12, so PM with the wheel on 3
			        // ("03") gives hour 15.
			        if (amPmPicker.getValue() == 0) {
			            hour = hourPicker.getValue();
			            minute = minutePicker.getValue();
			            // Every change reapplies the 12-first labels and the 0–11 range to the
			            // hour wheel.
			            hourPicker.setDisplayedValues(displayedHours);
			            hourPicker.setMaxValue(11);
			            hourPicker.setMinValue(0);
			        } else {
			            hour = hourPicker.getValue() + 12;
			            minute = minutePicker.getValue();
			            hourPicker.setDisplayedValues(displayedHours);
			            hourPicker.setMaxValue(11);
			            hourPicker.setMinValue(0);
			        }
		        }
	            // Write-back needs a real alarm at editIndex and the flag on; otherwise only the
	            // fields change.
	            if(items!=null&&items.size()>editIndex&&canChangeBaseBean){
		            items.get(editIndex).alarm.setHour(hour);
		            items.get(editIndex).alarm.setMinute(minute);
	            }
		    }
	};
	@Override
	public void bindContent(){
		FrameLayout contentView = (FrameLayout) getContentView();
		// The layout is inflated without a parent and is attached only at the end, after the old
		// content is cleared.
		View view = inflater.inflate(R.layout.view_edit_time_select, null);
		if(!showBottomLine){
			view.findViewById(R.id.iv_bottom_line).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.iv_bottom_line).setVisibility(View.VISIBLE);
		}
		amPmPicker = (CustomNumberPicker) view.findViewById(R.id.edit_am_pm_selector);
		hourPicker = (CustomNumberPicker) view.findViewById(R.id.picker_hour);
		minutePicker = (CustomNumberPicker) view.findViewById(R.id.picker_minute);
		hourPicker.setOnValueChangedListener(valueChangedListener);
		minutePicker.setOnValueChangedListener(valueChangedListener);
        // In 24-hour mode the AM/PM column is hidden and the hour wheel shows 0–23 directly.
        if(AlarmFactory.is24HourFormat(getContext())){
        	view.findViewById(R.id.edit_am_pm_selector_layout).setVisibility( View.GONE);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);
	        if(items!=null&&items.size()>editIndex){
	            hourPicker.setValue(items.get(editIndex).alarm.getHour());
		        minutePicker.setValue(items.get(editIndex).alarm.getMinute());
		        originHour = hourPicker.getValue();
		        originMinute = minutePicker.getValue();
	        }
        }else{
        	// for 24h to am/pm format
        	view.findViewById(R.id.edit_am_pm_selector_layout).setVisibility( View.VISIBLE);
            amPmPicker.setDisplayedValues(new String[] { "AM", "PM" });
            amPmPicker.setOnValueChangedListener(valueChangedListener);
            amPmPicker.setMaxValue(1);
            amPmPicker.setMinValue(0);
            amPmPicker.setLineMode(3);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(11);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);
	        if(items!=null&&items.size()>editIndex){
		        // The 24-hour value is split here: 18 becomes PM with wheel 6, and 0 becomes AM
		        // with wheel 0, shown as "12".
		        if (items.get(editIndex).alarm.getHour() >= (12)) {
		            amPmPicker.setValue(1);
		            int absHour = items.get(editIndex).alarm.getHour()- 12;
		            hourPicker.setValue(absHour);
		        } else {
		        	int absHour = items.get(editIndex).alarm.getHour();
		            hourPicker.setValue(absHour);
		            amPmPicker.setValue(0);
		        }
		        minutePicker.setValue(items.get(editIndex).alarm.getMinute());
	        }
        }
        hourPicker.setLineMode(3);
        minutePicker.setLineMode(3);
        
        // This seeds the fields from the alarm itself; the listener call below then recomputes
        // them from the pickers.
        if(items!=null&&items.size()>editIndex){
        	hour = items.get(editIndex).alarm.getHour();
        	minute = items.get(editIndex).alarm.getMinute();
        }
        
        hourPicker.setFontSize(DimenUtil.dp(24));
        amPmPicker.setFontSize(DimenUtil.dp(18));
        minutePicker.setFontSize(DimenUtil.dp(24));
        
        hourPicker.setmScaleFontSize(false);
        amPmPicker.setmScaleFontSize(false);
        minutePicker.setmScaleFontSize(false);
        
        hourPicker.setFontColor(getContext().getResources().getColor(R.color.edit_text_highlight));
        amPmPicker.setFontColor(getContext().getResources().getColor(R.color.edit_text_highlight));
        minutePicker.setFontColor(getContext().getResources().getColor(R.color.edit_text_highlight));
        
    	// This call syncs hour and minute to the seeded wheels. In 12-hour mode it also puts the
    	// "12"-first labels on the hour wheel for the first time. With write-back on, it stores
    	// the same time back into the alarm.
    	valueChangedListener.onValueChange(null, 0, 0);
        
		// A repeated setData binds again: the pickers of the earlier bind make way.
		contentView.removeAllViews();
		contentView.addView(view);
	}
	
	/**
	 * Takes a 24-hour value and caps it at 23, so 30 becomes 23, shown as PM with wheel 11; 14
	 * becomes PM with wheel 2. It sets hour directly and never writes to the alarm.
	 */
	public void setOriginHour(int hourResult){
		if(hourResult>23){
			hourResult = 23;
		}
		hour = hourResult;
        if(AlarmFactory.is24HourFormat(getContext())){
        	hourPicker.setValue(hourResult);
        }else{
	        if(hourResult<12){
	        	amPmPicker.setValue(0);
	        	hourPicker.setValue(hourResult);
	        }else{
	        	amPmPicker.setValue(1);
	        	hourPicker.setValue(hourResult-12);
	        }
        }
	}
	
	/**
	 * Moves the minute wheel and sets minute directly, without writing to the alarm.
	 */
	public void setOriginMinute(int minuteResult){
		minutePicker.setValue(minuteResult);
		minute = minuteResult;
	}
}
