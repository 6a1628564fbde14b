package com.elmevik.alarmclock.framework.views.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.widget.RadioView;

import java.util.List;

import unnamed.AlarmWrapper;
import unnamed.DialogBuilder;
import unnamed.DimenUtil;
import unnamed.OptionLabels;
import unnamed.ValueItem;

public class AdvanceEditorView extends EditorView {
	private TextView descriptionText = null;
	/**
	 * The view whose dialog was opened last (or, before any, the last bound). The static dialog
	 * callback refreshes its description after a selection. It is null once that view is detached.
	 */
	private static AdvanceEditorView activeInstance;
    public AdvanceEditorView(Context context) {
		super(context);
	}

	public AdvanceEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvanceEditorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void bindIcon() {
		ImageView iv = (ImageView) getEventIcon();
		if(iv != null) {
			iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.normal_ic_edit_noorder));
		}
        // Set here because bindIcon runs first in bindViews, so the latest view to bind replaces
        // any earlier one.
        activeInstance = this;
	}

	@Override
	public void bindTitle() {
		TextView  tv = (TextView) getEventTitle();
		if(tv == null) {
			return;
		}
		if(! hasData()) {
			return;
		}
		tv.setText(getContext().getResources().getString(R.string.ahead_setting_title));
		tv.setTextSize(16);
		
		getTitleView().setVisibility(View.GONE);
		
		setClickListner(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog reads and writes the entry at editIndex, the one the description
				// shows, and refreshes this view.
				activeInstance = AdvanceEditorView.this;
				showSelectionDialog(activity, OptionLabels.labels, items, editIndex);
			}
		});
	}

	@Override
	public void bindContent() {
		//Do nothing.We just skip the content for this view.
	}


	@Override
	public void bindDescription() {
		FrameLayout fl = (FrameLayout) getDescLayout();
		if(fl == null) {
			return;
		}
		descriptionText = new TextView(getContext());
		descriptionText.setTextSize(14);
		descriptionText.setTextColor(getResources().getColor(R.color.edit_tip_textcolor));
		descriptionText.setMaxWidth(DimenUtil.dp(150));
		descriptionText.setSingleLine();
		descriptionText.setEllipsize(TextUtils.TruncateAt.END);
		
		// With no entry at editIndex, the text is left empty but is still added to the layout.
		if(items != null && items.size() > editIndex) {
			descriptionText.setText(OptionLabels.labels.get(
			        ((ValueItem)items.get(editIndex).item).getValueIndex()));
		}
		
		// This method runs again after each selection, so the old label is cleared first to avoid
		// stacking a second TextView.
		fl.removeAllViews();
		fl.addView(descriptionText);
	}
	
	/**
	 * Preselects the label for the current value index. On selection it stores the position and
	 * refreshes the active view. It dismisses the dialog whatever the outcome.
	 */
	public static void showSelectionDialog(Activity act, List<String> labels, final List<AlarmWrapper> items, final int index) {
        
		DialogBuilder.Builder builder = new DialogBuilder.Builder(act);
		
		RadioView rv = new RadioView(act);
		
		if(items != null && items.size() > index) {
			rv.setItems(labels, OptionLabels.labels.get(((ValueItem)items.get(index).item).getValueIndex()));
		}
			
		builder.setView(rv);
		final Dialog dlg = builder.create();
		dlg.show();
		rv.setSelectListener(new RadioView.OnRadioSelectListener() {
			@Override
			public void onItemSelected(String name, int pos) {
				// The position is written only if the entry exists and holds a ValueItem.
				// Otherwise the dialog just closes.
				if(items != null && items.size() > index && items.get(index).item instanceof ValueItem) {
					((ValueItem)items.get(index).item).setValueIndex(pos);
					if(activeInstance != null) {
					    activeInstance.bindDescription();
					}
				}
				dlg.dismiss();
			}
		});
    }
    
	
	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    // Drops the static reference to this view, so a later selection refreshes no detached view.
	    if(activeInstance == this) {
	        activeInstance = null;
	    }
	}

}
