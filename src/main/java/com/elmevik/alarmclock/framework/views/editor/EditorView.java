/*
 * Base for the editor rows: it holds the shared data and a base layout whose regions subclasses
 * fill. setData stores the activity, listener and list, inflates the base layout once, and then
 * runs the four bind hooks in a fixed order. Optional parts are hidden afterwards when
 * commonVisible is false. The getters look up regions by id inside baseView, so they need setData
 * to have run first.
 */
package com.elmevik.alarmclock.framework.views.editor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.ripple.RippleRelativeLayout;

import java.util.List;

import unnamed.AlarmGroup;
import unnamed.AlarmWrapper;

/**
 * Abstract class for editor sub-view to extend
 *
 */
public abstract class EditorView extends LinearLayout {
	
	public AlarmGroup editorListener = null;
	
	/**
	 * The caller's list, held as given; subclasses read and write the entry at editIndex.
	 */
	public List<AlarmWrapper> items = null;
	
	public Activity activity = null;
	
	/**
	 * Subclasses check items.size() > editIndex before touching an entry.
	 */
	public int editIndex = 0;
	
	/**
	 * Read only at the end of setData, so it must be set before that call to hide the divider and
	 * description.
	 */
	public boolean commonVisible = true;
	
    public EditorView(Context context) {
		super(context);
	}

	public EditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    // getLayoutParams needs the parent to have set params; these override any width and height
	    // given there.
	    this.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * It can run again on the same view: the base is kept, and only the bind hooks run again.
	 */
	public void setData(Activity act, AlarmGroup listener, List<AlarmWrapper> item) {
		editorListener = listener;
		items = item;
		activity = act;
		inflateBase();
		bindViews();
		
		if(!commonVisible) {
		    getDivider().setVisibility(View.GONE);
		    getDescLayout().setVisibility(View.GONE);
		}
	}
	
	private View baseView = null;
	private void inflateBase() {
		// Keeps a single base view, so repeated setData calls do not stack layouts.
		if(baseView != null) {
			return;
		}
		if(inflater == null) {
		    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
        // With a null root, the layout's own root layout params are not applied; addView then
        // gives it default params.
        baseView = inflater.inflate(R.layout.view_edit_base, null);
        
        addView(baseView);
	}
	
	protected LayoutInflater inflater = null;
	
	/**
	 * The hooks run in this order: icon, description, title, content.
	 */
	private void bindViews() {
		bindIcon();
		bindDescription();
		bindTitle();
		bindContent();
	}

	abstract public void bindIcon();
	abstract public void bindDescription();
	abstract public void bindTitle();
	abstract public void bindContent();
	
	/**
	 * True only for a non-null, non-empty list; it does not check editIndex.
	 */
	public boolean hasData() {
		return items != null && ! items.isEmpty();
 	}

    public void setEditIndex(int index) {
        this.editIndex = index;
    }

    public void setCommonVisible(boolean commonVisible) {
        this.commonVisible = commonVisible;
    }
    
    public View getDivider() {
        return baseView.findViewById(R.id.iv_bottom_line);
    }
	
    
    public View getIcon() {
        return baseView.findViewById(R.id.iv_event);
    }
    

    protected View getEventIcon() {
        return baseView.findViewById(R.id.iv_type);
    }


    protected View getTitleView() {
        return baseView.findViewById(R.id.et_title);
    }


    protected View getEventTitle() {
        return baseView.findViewById(R.id.tv_event_title);
    }
    


    
    protected View getDescLayout() {
        return baseView.findViewById(R.id.layout_describe);
    }
    
    public View getContentView() {
        return baseView.findViewById(R.id.layout_edit_content);
    }
    

    protected View getCommonContent() {
        return baseView.findViewById(R.id.layout_content);
    }


    protected void setClickListner(OnClickListener listener) {
    	// Does nothing before setData has inflated the base. Otherwise layout_content must be a
    	// RippleRelativeLayout; it gets the press color and the listener, while et_title is hidden
    	// and tv_event_title shown.
    	if(baseView == null) {
    		return;
    	}
    	RippleRelativeLayout rrl = (RippleRelativeLayout) getCommonContent();
        rrl.getEffect().setRippleColor(getContext().getResources().getColor(R.color.common_press_state));
        getTitleView().setVisibility(View.GONE);
        getEventTitle().setVisibility(View.VISIBLE);
        getCommonContent().setOnClickListener(listener);
    }
    
	
}
