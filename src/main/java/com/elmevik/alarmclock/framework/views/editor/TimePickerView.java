/*
 * Builds a clickable row that shows the time of the first alarm in items and opens a
 * TimeEditorView dialog to change it. It also provides two static dialogs. showNewDialog presets a
 * time and reports the chosen hour and minute to a TimeSetListener. showEditDialog edits the alarm
 * at an index, refuses a time that another alarm in the list already has, and then writes the time
 * in. A static currentInstance points the edit dialog at the row whose title needs redrawing after
 * a save.
 */
package com.elmevik.alarmclock.framework.views.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.ripple.RippleTextView;

import java.util.List;

import unnamed.AlarmGroup;
import unnamed.AlarmWrapper;
import unnamed.AsyncRunner;
import unnamed.AlarmFactory;
import unnamed.DialogBuilder;
import unnamed.DimenUtil;

public class TimePickerView extends EditorView  {

	public TimePickerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TimePickerView(Context context) {
		super(context);
	}
	
	@Override
	public void bindDescription(){}
	
	@Override
	public void bindContent() {}
	
	/**
	 * The row whose dialog was opened last (or, before any, the last bound), while attached. The
	 * edit dialog refreshes its title after saving.
	 */
	private static TimePickerView currentInstance;
	@Override
	public void bindIcon() {
		ImageView v = (ImageView)getEventIcon();
		if(v!=null)
			v.setImageDrawable(getContext().getResources().getDrawable(R.drawable.normal_ic_edit_timeset));
		// Binding the icon also marks this row as the one an edit dialog will refresh.
		currentInstance = this;
	}

	@Override
	public void bindTitle() {
		TextView tv = (TextView)getEventTitle();
		// The title always shows items.get(0), which is also the only index the row's dialog
		// edits.
		if(tv!=null&&items!=null&&items.size()>0){
			tv.setText(
					AlarmFactory.formatTime(
				    (items.get(0)).alarm.getHour(),
					(items.get(0)).alarm.getMinute())
				);
			tv.setTextSize(16);
			getTitleView().setVisibility(View.GONE);
		}
		if(items!=null&&items.size()>0){
			// The click listener is installed only when there is an alarm, so a row without items
			// does nothing on click.
			setClickListner(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This is set on click so the dialog refreshes the row that opened it, even if
					// another row bound later.
					currentInstance = TimePickerView.this;
					showEditDialog(activity,editorListener, items, 0);
				}
			});
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The pointer is cleared only if it still refers to this row, so a newer row's pointer is
		// left in place.
		if(currentInstance == this){
			currentInstance = null;
		}
	}
	
	public static interface TimeSetListener{
		/**
		 * Receives the hour in 24-hour form (0–23) and the minute.
		 */
		public void onTimeSet(int hour,int minute);
	}
	
	public static Dialog showNewDialog(final Activity context, int hour, int minute, final TimeSetListener listener){
		DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
		final 
		TimeEditorView timeEditor = new TimeEditorView(context);
		// Binding with null items creates the wheels without an alarm; setOriginHour and
		// setOriginMinute use those wheels, so they must follow this call.
		timeEditor.setData(context, null, null);
		timeEditor.setOriginHour(hour);
		timeEditor.setOriginMinute(minute);
		timeEditor.setmCanChangeBaseBean(false);
    	RippleTextView button = new RippleTextView(context);
		button.getEffect().setRippleColor(MainApp.getInstance().getResources().getColor(R.color.common_press_state));
		button.setText(context.getResources().getString(R.string.common_ok));
		button.setTextColor(context.getResources().getColor(R.color.edit_tip_textcolor));
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
        timeEditor.addView(button);
        button.getLayoutParams().height = DimenUtil.dp(56);
        button.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    	button.setBackgroundColor(0xfff8f8f8);
        builder.setContentView(timeEditor);	
        final Dialog dialog2 = builder.create();
        builder.contentPanel.setPadding(0, builder.contentPanel.getPaddingTop(), 0, 0);
        // The content height leaves 56dp for the OK button plus 150dp for the wheels.
        timeEditor.getContentView().getLayoutParams().height = DimenUtil.dp(56)+DimenUtil.dp(150);
        ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) timeEditor.getContentView().getLayoutParams();
        params.setMargins(0,0,0,0);
        button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After 200 ms the callback reads the editor's hour and minute as they stand then,
				// so the last wheel move counts.
				AsyncRunner.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						listener.onTimeSet(timeEditor.hour, timeEditor.minute);
						dialog2.dismiss();
					}
				}, 200);
			}
		});
        dialog2.show();
		return dialog2;
	}
	
	public static Dialog showEditDialog(final Activity context, final AlarmGroup bean, final List<AlarmWrapper> items, final int editIndex){
		DialogBuilder.Builder builder = new DialogBuilder.Builder(context);
		final 
		TimeEditorView timeEditor = new TimeEditorView(context);
		// editIndex must be set before setData, because binding seeds the wheels from the alarm at
		// that index.
		timeEditor.setEditIndex(editIndex);
		// Write-back is off before binding, so the alarm stays untouched until OK passes the
		// duplicate check.
		timeEditor.setmCanChangeBaseBean(false);
		timeEditor.setData(context, bean, items);
    	RippleTextView button = new RippleTextView(context);
		button.getEffect().setRippleColor(MainApp.getInstance().getResources().getColor(R.color.common_press_state));
		button.setText(context.getResources().getString(R.string.common_ok));
		button.setTextColor(context.getResources().getColor(R.color.edit_tip_textcolor));
		button.setTextSize(16);
		button.setAllCaps(true);
		button.setGravity(Gravity.CENTER);
        timeEditor.addView(button);
        button.getLayoutParams().height = DimenUtil.dp(56);
        button.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.setContentView(timeEditor);	
        final Dialog dialog2 = builder.create();
        builder.contentPanel.setPadding(0, builder.contentPanel.getPaddingTop(), 0, 0);
        timeEditor.getContentView().getLayoutParams().height = DimenUtil.dp(56)+DimenUtil.dp(150);
        ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) timeEditor.getContentView().getLayoutParams();
        params.setMargins(0,0,0,0);
        button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AsyncRunner.postDelayed(new Runnable() {
					@Override
					public void run() {
						// On a duplicate, a short toast appears and the dialog stays open with
						// nothing written.
						if(isDuplicateTime(items, editIndex, timeEditor.hour, timeEditor.minute)){
							Toast.makeText(context, context.getResources()
								.getString(R.string.invalid_msg_addalarm_duplicate), 0).show();
							return ;
						}
						if(items!=null&&items.size()>editIndex){
							items.get(editIndex).alarm.setHour(timeEditor.hour);
							items.get(editIndex).alarm.setMinute(timeEditor.minute);
							// The time is already saved; redrawing the title shows it on the row
							// that opened the dialog.
							if(currentInstance!=null){
								currentInstance.bindTitle();
							}
						}
						dialog2.dismiss();
					}
				}, 200);
			}
		});
        dialog2.show();
		return dialog2;
	}
	
    /**
     * Returns true when an alarm at any index other than editIndex has the same hour and minute.
     * For example, with [7:00, 8:30] and editIndex 1, choosing 7:00 matches index 0 and returns
     * true, while choosing 8:30 matches only itself and returns false.
     */
    private static boolean isDuplicateTime(List<AlarmWrapper> alarmList, int editIndex, int hour,
            int minutes) {
        int length = alarmList.size();
        // A list of one alarm can only match itself, so it never counts as a duplicate.
        if(length==1)
        	return false;
        int i = 0;
        for (AlarmWrapper wrapper : alarmList) {
            if ((wrapper.alarm.getHour() == hour) && (wrapper.alarm.getMinute() == minutes)) {
                if(editIndex!=i){
                	return true;
                }
            }
            i++;
        }
        return false;
    }
}
