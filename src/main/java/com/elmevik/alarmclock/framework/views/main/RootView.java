/*
 * Root frame of the main screen: it binds the background, navigation mask, loading view and the
 * containers for the home, add, edit and function fragments, then shows or hides them on request.
 * onFinishInflate must run before the methods that use these stored views.
 */
package com.elmevik.alarmclock.framework.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elmevik.alarmclock.R;

import unnamed.AlarmPermissionHelper;
import unnamed.ThemeManager2;

public class RootView extends FrameLayout {
	private View layoutNav;
	private BackgroundView backgroundView;
	private FrameLayout homeContainer;
	private FrameLayout addFragmentContainer;
	private FrameLayout editContainer;
	private FrameLayout functionContainer;
	private View loadingView;

	public RootView(Context context, AttributeSet attrs, int defStyleAttr,
	                int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RootView(Context context) {
		super(context);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backgroundView = (BackgroundView)findViewById(R.id.iv_background);
		layoutNav = findViewById(R.id.layout_nav);
		homeContainer = (FrameLayout)findViewById(R.id.fragment_home);
		addFragmentContainer = (FrameLayout)findViewById(R.id.fragment_add);
		editContainer = (FrameLayout)findViewById(R.id.fragment_edit);
		functionContainer = (FrameLayout)findViewById(R.id.fragment_function);
		loadingView = findViewById(R.id.ly_loading);

	}

	/**
	 * The height goes into the nav view's current layout params and applies on the next layout
	 * pass.
	 */
	public void setNavMaskHeight(int height){
		final ViewGroup.LayoutParams params = layoutNav.getLayoutParams();
		params.height = height;
	}
	public void showHome(){
		homeContainer.setVisibility(View.VISIBLE);
		backgroundView.setVisibility(View.VISIBLE);
	}
	/**
	 * The ringtone container is looked up on each call rather than stored; hiding uses INVISIBLE,
	 * so it keeps its space.
	 */
	public void showRingtone(){
		findViewById(R.id.fragment_ringtone).setVisibility(View.VISIBLE);
	}
	public void hideRingtone(){
		findViewById(R.id.fragment_ringtone).setVisibility(View.INVISIBLE);
	}
	/**
	 * A hidden edit container stays INVISIBLE and keeps its layout; getVisibleOfEditView reports
	 * this state.
	 */
	public void setEditVisible(boolean visible) {
		if (visible) {
			editContainer.setVisibility(VISIBLE);
		} else {
			editContainer.setVisibility(INVISIBLE);
		}
	}

	public boolean getVisibleOfEditView() {
		return editContainer.getVisibility() == VISIBLE;
	}
	
	public void setLoadingView(boolean visible) {
        if(visible){
           loadingView.setVisibility(View.VISIBLE);
        }else{
           loadingView.setVisibility(View.GONE); 
        }
    }

	public boolean isBackgroundHidden(){
		return false;
	}
	/**
	 * Reads the theme config without using it, then reapplies the background with fading on.
	 */
	public void refreshBackground(boolean animate){
		ThemeManager2.getInstance().getConfig();
		applyBackground(animate, true);
	}
	/**
	 * The background drawable comes from the permission helper for this view and fading flag;
	 * animate chooses animateBackground over an immediate setBackground.
	 */
	public void applyBackground(boolean animate, boolean fading){
		if(animate){
			backgroundView.animateBackground(AlarmPermissionHelper.getInstance(getContext()).getBackground(backgroundView, fading));
		}else{
			backgroundView.setBackground(AlarmPermissionHelper.getInstance(getContext()).getBackground(backgroundView, fading));
		}
	}
}
