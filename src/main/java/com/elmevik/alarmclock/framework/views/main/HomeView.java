/*
 * Drives the home page: a collapsing header with a clock, a digital time, a next-alarm countdown
 * and a tip, above a RecyclerView of alarm groups. onFinishInflate binds the views and ties the
 * header's scroll offset to header fades and to the host fragment's add button, so setFragment
 * must be called before the header scrolls, as that listener uses the fragment without a null
 * check. setAlarms fills the adapter and alarmList. onEvent then patches alarmList in place row by
 * row, or reloads it when positions don't match. After each change nextAlarm is chosen again, and
 * clock ticks refresh the countdown.
 */
package com.elmevik.alarmclock.framework.views.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.ExpViewPager.ExpViewPager;
import com.elmevik.alarmclock.framework.views.widget.MainDigitalTimeView;
import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.module.activity.fragment.EditFragment;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.AdapterCallbacks;
import unnamed.AlarmDividerDecoration;
import unnamed.AlarmFactory;
import unnamed.AlarmGroup;
import unnamed.AlarmListAdapter;
import unnamed.AlarmLoader;
import unnamed.AlarmPermissionHelper;
import unnamed.AlarmSettings;
import unnamed.AlarmSyncManager;
import unnamed.AlarmWrapper;
import unnamed.Analytics2;
import unnamed.BackPressInterceptor;
import unnamed.DimenUtil;
import unnamed.EditHost;
import unnamed.EventHandler;
import unnamed.MainFragment;
import unnamed.MathUtil;
import unnamed.PageEvents;
import unnamed.PageView;
import unnamed.RepeatingAlarm;
import unnamed.ThemeConfig;
import unnamed.ThemeManager;
import unnamed.ThemeManager2;

public class HomeView extends CoordinatorLayout implements PageView, ExpViewPager.PageScrollListener, EventHandler<AlarmGroup>, PageEvents.Lifecycle, AdapterCallbacks.Listener{
	private AppBarLayout	appBarLayout;
	private ClockView		clockView							= null;
	private GestureDetectorCompat	gestureDetector;
	private View					tipView								= null;
	private RecyclerView			recyclerView;
	private TextView				nextAlarmText;
	private TextView				nextTimeText;
	private TextView				nextTipText;

	private MainFragment			fragment;

	private List<AlarmGroup>		alarmList;
	private AlarmGroup				nextAlarm	= null;

	private AlarmListAdapter		adapter;
	private AlarmDividerDecoration	divider		= null;
	private ViewGroup				tipLayout;
	private MainDigitalTimeView		digitalTimeView;
	private ImageView				bellIconView;
	/**
	 * Header fraction at the last add-button toggle; starting at 1 (fully expanded) lets the first
	 * collapse of 0.1 or more hide the button.
	 */
	private float					scrollFraction				= 1;
	/**
	 * -1 lies outside the 0..1 range of header fractions, so the first applySlideOffset call
	 * always applies.
	 */
	private float					slideOffset					= -1;
	/**
	 * Read by onPageScrolled to show or hide the fragment's tip bar.
	 */
	private boolean					pageSelected				= true;
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clockView = (ClockView)findViewById(R.id.layout_clock);
		digitalTimeView = (MainDigitalTimeView)findViewById(R.id.main_digital_time_view);
		tipView = findViewById(R.id.tip_view);
		appBarLayout = (AppBarLayout)findViewById(R.id.layout_appbar);
		recyclerView = (RecyclerView)findViewById(R.id.rv_list_content);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
		// Turning off change animations lets the many notifyItemChanged calls below rebind rows
		// without a crossfade. The cast requires the list's animator to be a SimpleItemAnimator, as
		// RecyclerView's default one is.
		if(itemAnimator != null){
			((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
		}
		// A 1dp divider inset 16dp at both ends; refreshHeader later replaces its color with the
		// theme's dividerColor.
		divider = new AlarmDividerDecoration(getContext(), 0,
		                                     DimenUtil.dp(1), getContext().getResources().getColor(R.color.home_recycleview_divider_color));
		divider.setPaddingStart(DimenUtil.dp(16));
		divider.setPaddingEnd(DimenUtil.dp(16));
		recyclerView.addItemDecoration(divider);
		tipLayout = (ViewGroup)findViewById(R.id.layout_tip);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The fraction is 1 with the bar fully expanded (offset 0) and 0 fully collapsed
				// (offset equal to minus the range); e.g. range 400 and offset -100 give 300 / 400
				// = 0.75.
				int tr = HomeView.this.appBarLayout.getTotalScrollRange();
				float fraction = (float)Math.abs(tr + verticalOffset) / tr;
				applySlideOffset(fraction);
				// Within the top tenth of the range (offset magnitude up to 40 for range 400) the
				// button is always shown.
				if(Math.abs(verticalOffset) <= tr / 10){
					fragment.showAddButton();
				} else if(Math.abs(fraction - scrollFraction) >= 0.1f){
					boolean hide = scrollFraction - fraction > 0;
					if(hide){
						fragment.hideAddButton();
					} else {
						fragment.showAddButton();
					}
					scrollFraction = fraction;
				} else if(fraction <= 0 && scrollFraction > 0){
					fragment.showAddButton();
				}
				// Resetting to 0 at full collapse makes the next expansion of 0.1 or more show the
				// button, since 0 - 0.1 is not positive.
				if(fraction <= 0){
					scrollFraction = 0;
				}
			}
		});
		nextTimeText = (TextView)findViewById(R.id.tv_next_time);
		nextAlarmText = (TextView)findViewById(R.id.tv_next_alarm);
		nextTipText = (TextView)findViewById(R.id.tv_next_tip);
		bellIconView = (ImageView)findViewById(R.id.iv_bell_icon);
		// Each clock update refreshes the countdown and the digital time; errors are ignored.
		clockView.addListener(0L, new AlarmSyncManager.Listener(){
			@Override
			public void onUpdate(String id) {
				updateDigitalTime();
			}
			@Override
			public void onError(String id){}
		});
		// Only single taps act here; every callback returns false, so no event is consumed.
		gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener(){
			// 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
			// 用户按下触摸屏，快速移动后松开,由1个MotionEvent ACTION_DOWN,多个ACTION_MOVE, 1个ACTION_UP触发
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			                       float velocityY) {
				return false;
			}
			@Override
			public void onLongPress(MotionEvent e) {}
			// 用户按下触摸屏、并拖动，由1个MotionEvent ACTION_DOWN,多个ACTION_MOVE触发
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			                        float distanceY) {
				return false;
			}
			@Override
			public void onShowPress(MotionEvent e) {}
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A zero delay defers hiding the tip and recording its dismissal to a later pass
				// of the message queue, after the tap has been handled.
				postDelayed(new Runnable(){
					@Override
					public void run() {
						tipView.setVisibility(View.GONE);
						dismissTip();
					}
				}, 0);
				return false;
			}
		});
		// The clock is made clickable so a tap on it hides the tip and records the dismissal.
		clockView.setClickable(true);
		clockView.setEffectEnabled(false);
		clockView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				tipView.setVisibility(View.GONE);
				dismissTip();
			}
		});
		// The tip's starting visibility follows the permission helper's shouldShowTip.
		if(AlarmPermissionHelper.getInstance(MainApp.getAppContext()).shouldShowTip()){
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
		// Applies the current theme right away, with no delay.
		refreshHeader(ThemeManager2.getInstance().getConfig(), 0);
	}
	/**
	 * Records the dismissal in analytics, the permission helper and the theme manager; callers
	 * hide the tip view themselves.
	 */
	private void dismissTip() {
		Analytics2.trackDismiss();
		AlarmPermissionHelper.getInstance(MainApp.getAppContext()).markTipDismissed();
	    ThemeManager2.getInstance().onTipDismissed();
	}
	public HomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Posts the theme change to run after delay ms; a null config does nothing. Text, clock and
	 * divider colors come from the config's settings, the bell icon is looked up by theme name
	 * with cs_ic_main_bell as the default, and an existing adapter gets the config and a full
	 * rebind.
	 */
	public void refreshHeader(final ThemeConfig config, final long delay){
		if(config == null){
			return;
		}
		postDelayed(new Runnable(){
			@Override
			public void run() {
				AlarmSettings settings = config.getSettings();
				ThemeManager tm = ThemeManager.getInstance();
				String themeKey = config.getThemeName();
				Drawable drawable = tm.getDrawable(themeKey, settings.bellIcon, R.drawable.cs_ic_main_bell);
				bellIconView.setImageDrawable(drawable);
				nextTipText.setTextColor(settings.textColor);
				nextTimeText.setTextColor(settings.textColor);
				nextAlarmText.setTextColor(settings.textColor);
				digitalTimeView.setTextColor(settings.textColor);
				divider.setColor(settings.dividerColor);
				if(adapter != null){
					adapter.setThemeConfig(config);
					adapter.notifyDataSetChanged();
				}
			}
		}, delay);
	}
	/**
	 * Takes the header fraction and skips repeats. The tip bar follows the fraction itself; the
	 * rest use the collapse amount c = 1 - fraction. The tip fades four times as fast (alpha 1 -
	 * 4c), and the tip layout and digital time stop at 0.5. E.g. fraction 0.8: c = 0.2, tip alpha
	 * 0.2, others 0.8.
	 */
	private void applySlideOffset(float offset){
		if(slideOffset == offset){
			return;
		}
		slideOffset = offset;
		if(fragment != null){
			fragment.alarmTipBar.setAlphaCompat(offset);
		}
		offset = 1 - offset;
		float alpha = 1 - MathUtil.clamp(offset, 0, 0.5f);
		clockView.setFadeFraction(offset);
		tipView.setAlpha(1 - 4 * offset);
		tipLayout.setAlpha(alpha);
		digitalTimeView.setAlpha(alpha);
		prepareFragment(fragment, 1002, recyclerView);
	}
	public static void prepareFragment(MainFragment fragment, int mode, RecyclerView recyclerView){
	}
	@Override
	public void setFragment(MainFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void init(){
		fadeInViews();
	}
	/**
	 * refresh and onPause start and stop the clock's ticking, which in turn drives the countdown
	 * updates.
	 */
	@Override
	public void refresh(){
		resumeClock();
	}
	@Override
	public void onPause(){
		pauseClock();
	}
	@Override
	public void onSelected(){
		setPageSelected(true);
	}
	@Override
	public void onUnselected(){
		setPageSelected(false);
	}
	/**
	 * Refreshes the countdown first, then passes the current time to the digital clock view.
	 */
	private void updateDigitalTime() {
		Calendar calendar = Calendar.getInstance();
		long nowMills = System.currentTimeMillis();
		calendar.setTimeInMillis(nowMills);
		updateNextAlarmText();
		if(digitalTimeView != null){
			digitalTimeView.updateTime(calendar);
		}
	}
	/**
	 * Writes the countdown for nextAlarm to the header and to the fragment's alarmTimeText; with
	 * no next alarm it shows no_alarm and hides both labels. A next alarm without a wrapper leaves
	 * all text as it was.
	 */
	private void updateNextAlarmText() {
		String nextTime = getResources().getString(R.string.no_alarm);
		if(nextAlarm != null){
			AlarmWrapper wrapper = nextAlarm.getWrapper();
			if(wrapper == null){
				return;
			}
			long remainingMilliSec = wrapper.alarm.getRemainingMillis();
			// two days or more
			if(remainingMilliSec >= 172800000L){
				long days = remainingMilliSec / 86400000L;
				nextTime = String.format(Locale.getDefault(), "%d ", days) + getResources().getString(R.string.unit_day);
			} else if(remainingMilliSec >= 86400000L){
				long days = remainingMilliSec / 86400000L;
				nextTime = String.format(Locale.getDefault(), "%d ", days) + getResources().getString(R.string.unit_day_by_one);
			} else {
				// less than a day: hours, minutes, seconds
				int hours = (int)(remainingMilliSec / 3600000L);
				int minutes = (int)(remainingMilliSec % 3600000L / 60000L);
				int seconds = (int)(remainingMilliSec % 60000L / 1000L);
				// E.g. 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds.
				nextTime = AlarmFactory.formatDuration(hours, minutes, seconds);
			}
		}
		if(nextTimeText != null){
			nextTimeText.setText(nextTime);
		}
		// "Next alarm in" goes before a time only; no_alarm reads on its own.
		int labelVisibility = nextAlarm == null ? View.GONE : View.VISIBLE;
		if(nextAlarmText != null){
			nextAlarmText.setVisibility(labelVisibility);
		}
		if(fragment != null && fragment.alarmTimeText != null){
			fragment.alarmTimeText.setText(nextTime);
			fragment.alarmDescText.setVisibility(labelVisibility);
		}
	}
	@Override
	public void fadeInViews() {
		// One animation instance is shared by all four views: a 500 ms fade from 0 to 1 after a
		// 200 ms delay.
		AlphaAnimation ap = new AlphaAnimation(0, 1);
		ap.setDuration(500);
		ap.setStartOffset(200);
		if(fragment != null && fragment.alarmTipBar != null){
			fragment.alarmTipBar.startAnimation(ap);
		}
		if(tipLayout != null){
			tipLayout.startAnimation(ap);
		}
		if(appBarLayout != null){
			appBarLayout.startAnimation(ap);
		}
		if(digitalTimeView != null){
			digitalTimeView.startAnimation(ap);
		}
	}
	/**
	 * The adapter is created on the first call, with this view as its event handler. Items go to
	 * the adapter and alarmList before the countdown is refreshed from the newly chosen nextAlarm.
	 */
	@Override
	public void setAlarms(List<AlarmGroup> alarms) {
		if(adapter == null){
			adapter = new AlarmListAdapter(getContext());
			recyclerView.setAdapter(adapter);
			adapter.setEventHandler(this);
			recyclerView.setVerticalScrollBarEnabled(true);
		}
		// Read before setItems, so it reflects the previous item set. With a pinned entry, rows
		// are rebound by range instead of a full reload, as long as their count stays.
		boolean hasPinned = adapter.hasPinned() && adapter.getItemCount() == alarms.size();
		adapter.setMode(1002);
		adapter.setItems(alarms);
		setData(alarms);
		updateNextAlarmText();
		if(hasPinned){
			adapter.notifyItemRangeChanged(0, alarms.size());
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Opens the editor on the group itself, where item clicks pass a copy.
	 */
	@Override
	public void openEditor(AlarmGroup alarm) {
		((MainActivity)fragment.getActivity()).dispatchAlarm(true, alarm, 13, EditFragment.TAG);
	}
	/**
	 * Type 11 and 12 open the editor on target.copy() for a group found in alarmList, type 14
	 * chooses the next alarm again, and type 15 shows the edit screen; other types do nothing.
	 */
	@Override
	public void onItemEvent(int type, AlarmGroup target, Object par1,
			Object par2) {
		switch(type){
			case 11:
				if(target == null){
					return;
				}
				// Without a list, type 11 stops here, neither logging nor opening anything.
				if(alarmList == null){
					break;
				}
				if(alarmList.indexOf(target) < 0){
					return;
				}
				try {
					AlarmWrapper wrapper = target.getWrapper();
					RepeatingAlarm ra = target.getRepeatingAlarm();
					// Logs an itemclick event with pos main and, as value, the wrapper's
					// description or, lacking a wrapper, the repeating alarm's display value.
					Analytics2.Builder builder = Analytics2.Builder.create();
					builder.put("pos", "main");
					if(wrapper != null){
						builder.put("value",  wrapper.describe(getContext()));
					}else{
						builder.put("value",  ra.getDisplayValue());
					}
					Analytics2.getInstance(getContext()).logEvent("itemclick", builder.build());
					AlarmGroup alarm = target.copy();
					// The editor opens only while the host activity exists and isn't finishing.
					if(fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()){
						((MainActivity)fragment.getActivity()).dispatchAlarm(true, alarm, 13,
								EditFragment.TAG);
					}else{
						return;
					}
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}				
				break;
			case 12:
				if(target != null && null != alarmList){
					if(alarmList.indexOf(target) == -1){
						return;
					}else{
						try {
							AlarmGroup alarm = target.copy();
							((MainActivity)fragment.getActivity()).dispatchAlarm(true, alarm, 13,
									EditFragment.TAG);
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 14:
				selectNextAlarm();
				break;
			case 15:
				final FragmentActivity act = fragment.getActivity();
				// Only when the interceptor returns false for code "3", and the activity
				// implements EditVisibilityListener, is the edit screen shown.
				if (!BackPressInterceptor.intercept(act, "3")) {
					if (act instanceof EditHost.EditVisibilityListener) {
						((EditHost.EditVisibilityListener) act).setEditVisible(true);
					}
				}
				break;
		}
	}
	/**
	 * Picks the first group in list order that is not special and has an enabled alarm, so the
	 * list's order decides which is next, then refreshes the countdown, which reads no_alarm when
	 * none qualifies.
	 */
	private void selectNextAlarm() {
		nextAlarm = null;
		if(alarmList == null || alarmList.isEmpty()){
			updateNextAlarmText();
			return;
		}
		for(AlarmGroup alarm : alarmList){
			if(alarm.isSpecial() || !alarm.getWrapper().alarm.isEnabled()){
				continue;
			}
			nextAlarm = alarm;
			break;
		}
		updateNextAlarmText();
	}
	/**
	 * Same choice as selectNextAlarm but leaves the text alone, so setAlarms refreshes it once
	 * afterwards.
	 */
	private void setData(List<AlarmGroup> list){
		alarmList = list;
		nextAlarm = null;
		if(alarmList == null || alarmList.isEmpty()){
			return;
		}
		for(AlarmGroup alarm : alarmList){
			if(alarm.isSpecial() || !alarm.getWrapper().alarm.isEnabled()){
				continue;
			}
			nextAlarm = alarm;
			break;
		}
	}
	/**
	 * Flag 1 inserts, 2 deletes and 3 updates the group in args[0]. Each case tries to patch
	 * alarmList in place with row-level notifications, keeping the kind-2 (pinned) entry at the
	 * index the reloaded list gives it; when positions can't be matched, it reloads through
	 * AlarmLoader.refresh and replaceAlarms.
	 */
	@Override
	public void onEvent(List<AlarmGroup> alarms, int flag, Object... args){
		switch(flag){
			case 1:
				AlarmGroup inserted = (AlarmGroup)args[0];
				if(adapter != null){
					List<AlarmGroup> refresh = AlarmLoader.refresh(alarms, getContext());
					// offset counts special groups in the current list, and oldPinned keeps the
					// last kind-2 index.
					int offset = 0;
					int oldPinned = -1;
					if(alarmList != null){
						for(int i = 0; i < alarmList.size(); i ++ ){
							AlarmGroup group = alarmList.get(i);
							if(group != null && group.isSpecial()){
								offset ++;
							}
							if(group != null && group.getKind() == 2){
								oldPinned = i;
							}
						}
					}
					// The in-place path needs the reloaded size to equal the current size plus the
					// special count.
					if((alarmList != null || refresh.size() == 1) && alarmList.size() + offset == refresh.size()){
						int insertPosition = AlarmFactory.indexOf(inserted, refresh);
						int currentPosition = AlarmFactory.indexOf(inserted, alarmList);
						int pinnedPosition = findPinnedIndex(refresh);
						// If the inserted group is already listed, the list is left as it is.
						if(currentPosition == -1){
							// An insert is applied in place only at an index within bounds and
							// when both lists agree on whether a pinned entry exists.
							if(insertPosition != -1 && insertPosition <= alarmList.size()
									&& (pinnedPosition != -1 || oldPinned == -1)
									&& (pinnedPosition == -1 || oldPinned != -1)){
								alarmList.add(insertPosition, inserted);
								recyclerView.smoothScrollToPosition(insertPosition);
								int currentPinnedPosition = findPinnedIndex(alarmList);
								adapter.notifyItemInserted(insertPosition);
								// Inserting at the head also rebinds the row pushed down to index
								// 1.
								if(insertPosition == 0){
									adapter.notifyItemChanged(1);
								}
								// If the insert shifted the pinned entry, it moves to its reloaded
								// index and the row after the higher of the two indices is
								// rebound; e.g. pinned moving from 3 to 1 rebinds row 4.
								if(pinnedPosition != currentPinnedPosition){
									AlarmGroup pinned = alarmList.remove(currentPinnedPosition);
									alarmList.add(pinnedPosition, pinned);
									adapter.notifyItemMoved(currentPinnedPosition, pinnedPosition);
									adapter.notifyItemChanged(currentPinnedPosition > pinnedPosition ? currentPinnedPosition + 1 : pinnedPosition + 1);
								}
								selectNextAlarm();
							} else {
								replaceAlarms(refresh);
							}
						}
					} else {
						replaceAlarms(refresh);
					}
				}
				// A layout pass is requested 500 ms after every insert, whichever path ran.
				postDelayed(new Runnable(){
					@Override
					public void run() {
						requestLayout();
					}
				}, 500);
				break;
			case 2:
				AlarmGroup deleted = (AlarmGroup)args[0];
				if(adapter != null){
					// A listed group is removed in place; an unlisted one causes a full reload.
					int deletedPosition = AlarmFactory.indexOf(deleted, alarmList);
					if(deletedPosition != -1){
						alarmList.remove(deletedPosition);
						adapter.notifyItemRemoved(deletedPosition);
						// Deleting the head rebinds the new first row. A pinned entry, if any, is
						// then placed at index 1 when more than one row remains, otherwise at 0.
						if(deletedPosition == 0){
							adapter.notifyItemChanged(0);
							int currentPinnedPosition = findPinnedIndex(alarmList);
							int pinnedPosition = alarmList.size() > 1 ? 1 : 0;
							if(currentPinnedPosition != -1 && pinnedPosition != currentPinnedPosition){
								AlarmGroup pinned = alarmList.remove(currentPinnedPosition);
								alarmList.add(pinnedPosition, pinned);
								adapter.notifyItemMoved(currentPinnedPosition, pinnedPosition);
								adapter.notifyItemChanged(currentPinnedPosition > pinnedPosition ? currentPinnedPosition + 1 : pinnedPosition + 1);
							}
						}
						selectNextAlarm();
						break;
					}
					replaceAlarms(AlarmLoader.refresh(alarms, getContext()));
				}
				break;
			case 3:
				AlarmGroup updated = (AlarmGroup)args[0];
				if(adapter != null){
					List<AlarmGroup> refresh = AlarmLoader.refresh(alarms, getContext());
					int currentUpdatedPosition = AlarmFactory.indexOf(updated, alarmList);
					int updatedPosition = AlarmFactory.indexOf(updated, refresh);
					int updatePinnedPosition = findPinnedIndex(refresh);
					int currentPinnedPosition = findPinnedIndex(alarmList);
					// Needs the group in both lists and the same pinned index in each. The old
					// entry is removed, given the new values through assign, and the updated group
					// goes in at its new index; rows at and after both indices are rebound, and
					// the list scrolls to the new one.
					if(currentUpdatedPosition != -1 && updatedPosition != -1 && updatePinnedPosition == currentPinnedPosition){
						AlarmGroup old = alarmList.remove(currentUpdatedPosition);
						old.assign(updated);
						alarmList.add(updatedPosition, updated);
						if(currentUpdatedPosition != updatedPosition){
							adapter.notifyItemMoved(currentUpdatedPosition, updatedPosition);
						}
						adapter.notifyItemChanged(updatedPosition);
						adapter.notifyItemChanged(updatedPosition + 1);
						adapter.notifyItemChanged(currentUpdatedPosition);
						adapter.notifyItemChanged(currentUpdatedPosition + 1);
						recyclerView.scrollToPosition(updatedPosition);
						// If the move displaced the pinned entry, it goes back to its reloaded
						// index.
						int adjustedCurrntPinnedPosition = findPinnedIndex(alarmList);
						if(updatePinnedPosition != adjustedCurrntPinnedPosition){
							if(updatePinnedPosition != -1 && adjustedCurrntPinnedPosition != -1){
								AlarmGroup pinned = alarmList.remove(adjustedCurrntPinnedPosition);
								alarmList.add(updatePinnedPosition, pinned);
								adapter.notifyItemMoved(adjustedCurrntPinnedPosition, updatePinnedPosition);
								adapter.notifyItemChanged(updatePinnedPosition + 1);
								adapter.notifyItemChanged(adjustedCurrntPinnedPosition + 1);
							}
						}
						selectNextAlarm();
						break;
					}
					replaceAlarms(refresh);
				}
				break;
		}
	}
	/**
	 * Returns the index of the last kind-2 group, or -1 for a null or empty list or when none
	 * exists; e.g. kinds 1, 2, 1, 2 give 3.
	 */
	private int findPinnedIndex(List<AlarmGroup> alarms) {
		boolean success = (alarms == null || alarms.isEmpty());
		if(success){
			return -1;
		}
		int position = -1;
		if(alarms != null){
			for(int i = 0; i < alarms.size(); i ++ ){
				AlarmGroup group = alarms.get(i);
				if(group != null && group.getKind() == 2){
					position = i;
				}
			}
		}
		return position;
	}
	/**
	 * Adopts the given list, rebinds every row and chooses the next alarm again.
	 */
	private void replaceAlarms(List<AlarmGroup> alarms) {
		alarmList = alarms;
		adapter.setItems(alarmList);
		adapter.notifyDataSetChanged();
		selectNextAlarm();
	}
	@Override
	public void pauseClock() {
		if(clockView != null){
			clockView.stopTicking();
		}
	}
	@Override
	public void resumeClock() {
		if(clockView != null){
			clockView.startTicking();
		}
	}
	/**
	 * On any pager scroll the fragment's tip bar is shown only while this page is selected.
	 */
	@Override
	public void onPageScrolled(float v, int position) {
		if (pageSelected) {
			fragment.alarmTipBar.setVisibility(View.VISIBLE);
		} else {
			fragment.alarmTipBar.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPageIdle() {
		
	}
	
	@Override
	public void onPageHidden() {
		
	}
	@Override
	public void onPageShown() {
		
	}
	/**
	 * Selecting the page also requests a layout 100 ms later.
	 */
	@Override
	public void setPageSelected(boolean pageSelected) {
	    this.pageSelected = pageSelected;
	    if (pageSelected) {
		postDelayed(new Runnable(){
		    @Override
		    public void run() {
			requestLayout();
		    }
		}, 100);
	    }
	}
}
