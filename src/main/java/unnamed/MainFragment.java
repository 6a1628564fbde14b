/*
 * Hosts the main screen: a four-page pager for clock, calendar, stopwatch and timer under a title
 * strip, plus a more menu, an add button, an alarm tip bar and two floating balls. onCreateView
 * inflates the root once and reuses it afterwards. initViews wires the views and the pager, and
 * applyData restyles everything from the current theme config. Page views are built lazily and
 * cached in fields, and selectPage tells the clock and calendar pages whether they are showing.
 * Lifecycle methods register and unregister the calendar, scene, alarm receivers and sync manager,
 * while a loader feeds alarm groups to the clock page and the scene view.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.framework.views.ExpViewPager.ExpViewPager;
import com.elmevik.alarmclock.framework.views.main.CalendarView;
import com.elmevik.alarmclock.framework.views.main.HomeView;
import com.elmevik.alarmclock.framework.views.main.SceneView;
import com.elmevik.alarmclock.framework.views.plugin.SwRootView;
import com.elmevik.alarmclock.framework.views.plugin.TimerRootView;
import com.elmevik.alarmclock.framework.views.ripple.RippleImageView;
import com.elmevik.alarmclock.framework.views.widget.FloatBallView;
import com.elmevik.alarmclock.framework.views.widget.MainAddButton;
import com.elmevik.alarmclock.framework.views.widget.MenuLayout;
import com.elmevik.alarmclock.framework.views.widget.NavTitleBar;
import com.elmevik.alarmclock.framework.views.widget.TitleItemView;
import com.elmevik.alarmclock.framework.views.widget.TitleLayout;
import com.elmevik.alarmclock.framework.views.widget.ToastBar;
import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.worldcup.WorldCupActivity;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import smart.ai.alarmclock.R;

public class MainFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, 
        FloatBallManager.Listener, FloatBallListener.Callback {
    
    /**
     * Calendar page built by createCalendarView. It is held as a View and cast to CalendarView at
     * each use, and it stays null until the pager first asks for position 1.
     */
    private View calendarView;
    private LayoutInflater inflater;
    private int titleBarHeight;
    private int rippleColor;
    /**
     * Taken from FloatBallManager in initViews and returned by getToken.
     */
    private long token;
    private MainPagerAdapter pagerAdapter;
    private ExpViewPager viewPager;
    private View rootView;
    /**
     * Clock page built by createClockView. It stays null until the pager first asks for position
     * 0, so every use checks it.
     */
    private PageView clockPage;
    private RippleImageView moreButton;
    private MenuLayout menuLayout;
    private MainAddButton addButton;
    private ImageView bellIcon;
    public NavTitleBar navTitleBar;
    public ToastBar alarmTipBar;
    private TitleLayout titleLayout;
    public View alarmTipContent;
    private FloatBallView christmasBall;
    private FloatBallView worldCupBall;
    private SceneView sceneView;
    private SwRootView stopwatchView;
    private TimerRootView timerRootView;
    
    public TextView alarmTimeText;
    public TextView nextAlarmText;
    public TextView alarmDescText;
    
    /**
     * Created on each resume in the default time zone, and replaced in the new zone by event 3002.
     * updateCurrentTime writes the current time into it.
     */
    private Calendar calendar;
    /**
     * True before the first resume, and set back to true by onPause. While it is true,
     * updateCurrentTime does nothing, and the next onResume builds a fresh calendar.
     */
    private boolean firstResume = true;
    /**
     * Time of the last back press that showed the toast, or -1 if none. handleBackPress uses it
     * for its 3000 ms window.
     */
    private long lastBackTime = -1;
    /**
     * Page asked for through setPage before the pager existed, with -1 meaning none. initViews
     * applies it and then clears it.
     */
    private int pendingPage = -1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.titleBarHeight = getResources().getDimensionPixelSize(R.dimen.alarm_title_bar_height);
        
        // The root is kept across view recreation, so initViews and the first theming run only
        // once. Later calls return the same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.au, container, false);
            initViews();
            // A delay of 0 still posts the styling to the root's message queue, so it runs after
            // this method returns.
            applyData(ThemeManager2.getInstance().getConfig(), 0);
        }
        
        return rootView;
    }
    
    public void showAddAlarm() {
        // A tap while the more menu is open only closes the menu. Otherwise the scene view,
        // created on first use, is shown with the add button as its anchor.
        if (menuLayout.isShown()) {
            menuLayout.hide();
            return;
        }
        getSceneView().showAt(addButton);
    }
    
    @Override
    public boolean onEvent(Object sender, int eventType, int requestCode, Object... data) {
        // Returns true for the four handled codes and false for any other. Codes 3000 and 3001
        // both just refresh the time.
        boolean handled = true;
        switch (eventType) {
            case 3000:
                updateCurrentTime();
                break;
            case 3001:
                updateCurrentTime();
                break;
            case 3002:
                // the new time zone id arrives as the first argument
                String timeZoneId = (String) data[0];
                // The zone id comes in data[0]. TimeZone.getTimeZone falls back to GMT for an id
                // it does not recognise. The calendar is rebuilt before the refresh so the new
                // zone applies to it.
                calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
                updateCurrentTime();
                break;
            case 3005:
                onTheme();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
    
    @Override
    public long getType() {
        return 2001L;
    }
    
    @Override
    public void onBallVisibilityChanged(boolean visible) {
        if (visible) {
            return;
        }
    }
    
    @Override
    public long getToken() {
        return token;
    }
    
    @Override
    public void onFloatBallClicked() {
        Analytics2.trackFloatBallClick();
    }
    
    @Override
    public Loader<List<AlarmGroup>> onCreateLoader(int id, Bundle args) {
        // Loader id 0 is started from createClockView, so alarms load only after the clock page
        // exists.
        return new AlarmLoader(getContext());
    }
    
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw loader and data are forwarded, with the data cast to a List, to onAlarmsLoaded,
        // which hands it to the clock page and the scene view.
        onAlarmsLoaded(loader, (List) data);
    }
    
    @Override
    public void onLoaderReset(Loader loader) {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onClick(View v) {
        // Taps that ClickGuard refuses are dropped before the id is checked.
        if (!ClickGuard.getInstance().canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_more) {
            // The menu opens 200 ms after the tap, through a runnable posted on the tapped view,
            // and the analytics event fires at the same moment.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLayout.show();
                    Analytics2.trackMoreClick();
                }
            }, 200);
        } else if (id == R.id.btn_add) {
            // The same 200 ms delay applies. showAddAlarm then either closes an open menu or shows
            // the scene view.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAddAlarm();
                }
            }, 200);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Refreshes the clock page if it already exists. Before the pager builds it there is
        // nothing to refresh.
        if (clockPage != null) {
            clockPage.refresh();
        }
        
        // Re-selecting the current page restores the clock and calendar shown state that onPause
        // cleared through deactivatePages, and recomputes the ball visibility.
        selectPage(viewPager.getCurItem());
        
        // onPause resets firstResume, so this branch runs on every resume, not only the first.
        // Each pass builds a new calendar in the default zone, so a zone set by event 3002 is
        // replaced after a pause.
        if (firstResume) {
            firstResume = false;
            calendar = Calendar.getInstance();
            // Called after firstResume is cleared, because updateCurrentTime returns early while
            // the flag is true.
            updateCurrentTime();
        }
        
        // Sync start and receiver registration here are matched by unregister and stop in onStop.
        AlarmSyncManager.getInstance(MainApp.getInstance().getApplicationContext()).start();
        AlarmReceiverRegistry.getInstance().register();
    }
    
    public void showAddButton() {
        // Only pages 0 and 1 show the add button. Pages 2 and 3 keep it hidden, the same rule
        // selectPage uses when it hides the button for positions above 1.
        if (viewPager.getCurItem() > 1) {
            return;
        }
        if (addButton == null) {
            return;
        }
        addButton.show();
    }
    
    private void updateCurrentTime() {
        // Before the first resume the calendar is still null. This guard also covers event 3002,
        // which builds a calendar and then calls this method while paused.
        if (firstResume) {
            return;
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Only views that already exist are registered here. Views created later register
        // themselves in createCalendarView and getSceneView.
        if (calendarView != null) {
            ((CalendarView) calendarView).register();
        }
        if (sceneView != null) {
            sceneView.register();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (calendarView != null) {
            ((CalendarView) calendarView).unregister();
        }
        if (sceneView != null) {
            sceneView.unregister();
        }
        // Receiver and sync teardown happen here, although their setup happens in onResume rather
        // than onStart.
        AlarmReceiverRegistry.getInstance().unregister();
        AlarmSyncManager.getInstance(MainApp.getInstance().getApplicationContext()).stop();
    }
    
    private void initViews() {
        navTitleBar = (NavTitleBar) rootView.findViewById(R.id.layout_toolbar);
        alarmTipBar = (ToastBar) rootView.findViewById(R.id.layout_alarm_tip);
        moreButton = (RippleImageView) rootView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        menuLayout = (MenuLayout) rootView.findViewById(R.id.layout_more);
        addButton = (MainAddButton) rootView.findViewById(R.id.btn_alarm_add);
        addButton.setClickListener(this);
        bellIcon = (ImageView) rootView.findViewById(R.id.iv_alarm);
        alarmTipContent = rootView.findViewById(R.id.layout_alarm_tip_content);
        alarmTimeText = (TextView) rootView.findViewById(R.id.tv_alarm_time);
        nextAlarmText = (TextView) rootView.findViewById(R.id.tv_alarm_next);
        alarmDescText = (TextView) rootView.findViewById(R.id.tv_alarm_desc);
        titleLayout = (TitleLayout) rootView.findViewById(R.id.layout_title_container);
        titleLayout.setLinePercent(0.33f);
        titleLayout.setLineBottomPadding(getResources().getDimensionPixelSize(R.dimen.tab_base_line_padding));
        
        viewPager = (ExpViewPager) rootView.findViewById(R.id.vp_home);
        worldCupBall = (FloatBallView) rootView.findViewById(R.id.world_cup_ball);
        worldCupBall.setCallback(new FloatBallView.OnBallClickListener() {
            @Override
            public void onBallClick(View v) {
                Analytics2.trackClick("fifa_icon_c");
                WorldCupActivity.start(getContext());
            }
        });
        
        // The world cup ball shows only on page 0 and only while the Christmas theme is inactive.
        // selectPage applies the same rule on every page change.
        worldCupBall.setVisibility(viewPager.getCurItem() == 0 && !ChristmasThemeChecker.isChristmasThemeActive() 
                ? View.VISIBLE : View.GONE);
        
        christmasBall = (FloatBallView) rootView.findViewById(R.id.christmas_ball);
        // The Christmas ball starts hidden, and in this class it is only ever set to GONE.
        christmasBall.setVisibility(View.GONE);
        
        viewPager.setOutsideTitle(true);
        viewPager.setTitleContainer(titleLayout);
        pagerAdapter = new MainPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
            
            @Override
            public void onPageSelected(int position) {
                // selectPage runs first, so page state and ball visibility are updated before
                // analytics and any permission prompt.
                selectPage(position);
                // Stays empty for any position outside 0 to 3, and the empty name is still
                // tracked.
                String pageName = "";
                switch (position) {
                    case 0:
                        pageName = "clock";
                        break;
                    case 1:
                        pageName = "calendar";
                        // This block runs only on the calendar page with calendar sync enabled. If
                        // the alarm permission is missing and should be explained, the rationale
                        // dialog opens. The notification request is made only when the alarm
                        // permission is already granted, and it is preceded by updateLoading(0) on
                        // the activity. Because both checks read the state at this moment, the two
                        // prompts never fire on the same selection.
                        if (CalendarSync.isEnabled()) {
                            if (!AlarmPermissionHelper.getInstance(MainApp.getInstance()).isPermissionGranted() 
                                    && AlarmPermissionHelper.getInstance(MainApp.getInstance()).shouldShowRationale()) {
                                PermissionDialogLauncher.launch(getActivity());
                            }
                            if (!PermissionHelper.isNotificationGranted(getActivity()) 
                                    && AlarmPermissionHelper.getInstance(MainApp.getInstance()).isPermissionGranted()) {
                                ((MainActivity) getActivity()).updateLoading(0);
                                PermissionHelper.requestNotificationPermission(getActivity());
                            }
                        }
                        break;
                    case 2:
                        pageName = "stopwatch";
                        break;
                    case 3:
                        pageName = "timer";
                        break;
                }
                Analytics2.trackPage(pageName);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        // The status bar height becomes the top inset and the navigation bar height the bottom
        // inset.
        applyMargins(SystemBarUtils.getStatusBarHeight(), SystemBarUtils.getNavigationBarHeight(getActivity()));
        
        // Applies a page that setPage stored while viewPager was still null, then clears it so it
        // is applied only once.
        if (pendingPage != -1) {
            viewPager.setCurItem(pendingPage);
            pendingPage = -1;
        }
        
        // The token is taken before registering, so getToken has a value before the first
        // callback arrives.
        token = FloatBallManager.getInstance().newToken();
        // Matched by unregister in onDestroy.
        FloatBallManager.getInstance().register(this);
    }
    
    private void applyData(ThemeConfig config, long delay) {
        // A null config leaves the current styling unchanged.
        if (config == null) return;
        
        // All styling runs in a runnable posted on the root after the given delay: 0 from
        // onCreateView and 400 from onTheme. The config is read when the runnable runs.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String theme = config.getThemeName();
                AlarmSettings settings = config.getSettings();
                
                // Kept in a field and also applied to the more button's ripple effect on the next
                // line.
                rippleColor = settings.rippleColor;
                
                moreButton.setImageDrawable(ThemeManager.getInstance().getDrawable(theme, settings.moreIcon));
                moreButton.getEffect().setRippleColor(rippleColor);
                
                addButton.applyTheme(config);
                menuLayout.applyTheme(config);
                bellIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(theme, settings.bellIcon, 
                        R.drawable.cs_ic_main_bell));
                
                int textColor = settings.textColor;
                alarmTimeText.setTextColor(textColor);
                nextAlarmText.setTextColor(textColor);
                alarmDescText.setTextColor(textColor);
                
                alarmTipBar.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(theme, settings.tipBackground));
                
                rootView.setBackgroundColor(settings.backgroundColor);
                
                // The header is refreshed only when the clock page exists and is a HomeView.
                if (clockPage != null && clockPage instanceof HomeView) {
                    ((HomeView) clockPage).refreshHeader(config, 0L);
                }
                
                titleLayout.applyTheme(config);
                
                if (stopwatchView != null) stopwatchView.refresh();
                if (timerRootView != null) timerRootView.applyTheme();
                
                // Runs last, so switching to the Christmas theme hides the Christmas ball and sets
                // the clicked flag after the rest of the restyle.
                ChristmasFloatBallHelper.hideFloatBallForChristmas(getContext(), christmasBall);
            }
        }, delay);
    }
    
    private void applyMargins(int topInset, int bottomInset) {
        FrameLayout.LayoutParams vpParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager sits below both the status bar and the title bar. For example, a title bar of
        // 48 px and a top inset of 24 px give a topMargin of 72.
        vpParams.topMargin = titleBarHeight + topInset;
        vpParams.bottomMargin = bottomInset;
        
        FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) navTitleBar.getLayoutParams();
        toolbarParams.topMargin = topInset;
        
        FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        menuParams.topMargin = topInset;
        
        FrameLayout.LayoutParams alarmTipParams = (FrameLayout.LayoutParams) alarmTipBar.getLayoutParams();
        // The tip bar spans two title bars plus the status bar. With the same numbers that is 48 ×
        // 2 + 24 = 120 px.
        alarmTipParams.height = titleBarHeight * 2 + topInset;
        
        FrameLayout.LayoutParams addButtonParams = (FrameLayout.LayoutParams) addButton.getLayoutParams();
        // The inset is added to the margin from the layout rather than assigned to it. For
        // example, 16 + 48 = 64 keeps the button's own spacing above the navigation bar.
        addButtonParams.bottomMargin += bottomInset;
        
        viewPager.requestLayout();
    }
    
    /**
     * Four fixed, non-looping pages with sticky titles. createPageView and instantiateItem call
     * the same lazy create methods, so each position always yields one cached view.
     */
    class MainPagerAdapter extends BasePagerAdapter {
        @Override
        public int getCount() {
            return 4;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
        
        @Override
        public View createPageView(ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case 0:
                    view = MainFragment.this.createClockView(container);
                    break;
                case 1:
                    view = MainFragment.this.createCalendarView(container);
                    break;
                case 2:
                    view = MainFragment.this.createStopwatchView();
                    break;
                case 3:
                    view = MainFragment.this.createTimerView();
                    break;
            }
            return view;
        }
        
        @Override
        public View createTitleView(ViewGroup container, int position) {
            // Each tab stores its position as the tag index. The flags do not match the positions
            // for the last two tabs, which get 3 and 4.
            TitleItemView titleView = null;
            switch (position) {
                case 0:
                    titleView = new TitleItemView(MainFragment.this.getContext());
                    titleView.setTagIndex(0);
                    titleView.setTitleImage(R.drawable.cs_ic_nav_clock);
                    titleView.setText(MainFragment.this.getResources().getString(R.string.h1));
                    titleView.setFlag(0);
                    break;
                case 1:
                    titleView = new TitleItemView(MainFragment.this.getContext());
                    titleView.setTagIndex(1);
                    titleView.setTitleImage(R.drawable.cs_ic_nav_calendar);
                    titleView.setText(MainFragment.this.getResources().getString(R.string.by));
                    titleView.setFlag(1);
                    break;
                case 2:
                    titleView = new TitleItemView(MainFragment.this.getContext());
                    titleView.setTagIndex(2);
                    titleView.setTitleImage(R.drawable.cs_ic_menu_stopwatch);
                    titleView.setText(MainFragment.this.getResources().getString(R.string.h3));
                    titleView.setFlag(3);
                    break;
                case 3:
                    titleView = new TitleItemView(MainFragment.this.getContext());
                    titleView.setTagIndex(3);
                    titleView.setTitleImage(R.drawable.cs_ic_menu_timer);
                    titleView.setText(MainFragment.this.getResources().getString(R.string.hf));
                    titleView.setFlag(4);
                    break;
            }
            return titleView;
        }
        
        @Override
        public boolean isLooping() {
            return false;
        }
        
        @Override
        public boolean isTitleSticky() {
            return true;
        }
        
        @Override
        public int getPageCount() {
            return 4;
        }
        
        @Override
        public int getFirstIndex() {
            return 0;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case 0:
                    view = MainFragment.this.createClockView(container);
                    break;
                case 1:
                    view = MainFragment.this.createCalendarView(container);
                    break;
                case 2:
                    view = MainFragment.this.createStopwatchView();
                    break;
                case 3:
                    view = MainFragment.this.createTimerView();
                    break;
            }
            ((ViewGroup) view).setClipChildren(!ClipSettings.disableClip);
            // Cached page views are added again whenever they are instantiated. This relies on
            // destroyItem having detached them, since addView rejects a child that still has a
            // parent.
            container.addView(view);
            return view;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The cached field keeps it for the next instantiateItem.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (clockPage != null) {
            clockPage.onPause();
        }
        // Stops time updates until the next resume rebuilds the calendar.
        if (!firstResume) {
            firstResume = true;
        }
        // Marks the clock page unselected and the calendar hidden while the fragment is paused.
        deactivatePages();
    }
    
    private void selectPage(int position) {
        // Position 0 selects the clock and hides the calendar. Position 1 unselects the clock and
        // shows the calendar. Any other position turns both off.
        if (position == 0) {
            if (clockPage != null) {
                clockPage.onSelected();
            }
            if (calendarView != null) {
                ((CalendarView) calendarView).onHide();
            }
        } else if (position == 1) {
            if (clockPage != null) {
                clockPage.onUnselected();
            }
            if (calendarView != null) {
                ((CalendarView) calendarView).onShow();
            }
        } else {
            deactivatePages();
        }
        
        if (worldCupBall != null) {
            worldCupBall.setVisibility(position == 0 && !ChristmasThemeChecker.isChristmasThemeActive() 
                    ? View.VISIBLE : View.GONE);
        }
        if (christmasBall != null) {
            ChristmasFloatBallHelper.checkFloatBallShown(christmasBall, this);
        }
        // Positions 2 and 3 hide the add button. Showing it again on 0 or 1 is left to
        // showAddButton.
        if (position > 1) {
            hideAddButton();
        }
    }
    
    private void deactivatePages() {
        if (clockPage != null) {
            clockPage.onUnselected();
        }
        if (calendarView != null) {
            ((CalendarView) calendarView).onHide();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that createClockView added, then drops the float-ball registration
        // made in initViews.
        if (clockPage instanceof EventHandler) {
            AlarmRepository.getInstance().removeListener((EventHandler) clockPage);
        }
        FloatBallManager.getInstance().unregister(this);
    }
    
    public void setSceneTime(Calendar calendar, int sceneType) {
        // Ignored until the scene view has been created by getSceneView.
        if (sceneView != null) {
            sceneView.openScene(calendar, sceneType);
        }
    }
    
    public void setPage(int page) {
        // A value of -1 is ignored. If the pager exists, the page switches now; otherwise it is
        // stored. For example, setPage(2) before onCreateView stores 2, and initViews later calls
        // setCurItem(2).
        if (page == -1) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurItem(page);
        } else if (pendingPage != page) {
            pendingPage = page;
        }
    }
    
    private void onTheme() {
        // The restyle waits 400 ms, but the scene view reloads immediately rather than after that
        // delay.
        applyData(ThemeManager2.getInstance().getConfig(), 400);
        
        if (sceneView != null) {
            sceneView.reload();
        }
    }
    
    public void hideAddButton() {
        if (addButton == null) {
            return;
        }
        addButton.hide();
    }
    
    public void onAlarmsLoaded(Loader<List<AlarmGroup>> loader, List<AlarmGroup> alarms) {
        // Either target may still be null, and then it simply misses this load.
        if (clockPage != null) {
            clockPage.setAlarms(alarms);
        }
        if (sceneView != null) {
            sceneView.refresh();
        }
    }
    
    private SceneView getSceneView() {
        // Looked up on first use, then given this fragment and registered. After that, onStart and
        // onStop handle registration.
        if (sceneView == null) {
            sceneView = (SceneView) rootView.findViewById(R.id.scene_view);
            sceneView.setFragment(this);
            sceneView.register();
        }
        return sceneView;
    }
    
    private View createStopwatchView() {
        if (stopwatchView == null) {
            // Inflated without a parent, so the layout root's layout parameters are ignored and
            // the pager sizes the view.
            stopwatchView = (SwRootView) LayoutInflater.from(getContext()).inflate(R.layout.c6, null);
            stopwatchView.setManager(AlarmSyncManager.getInstance(null));
            stopwatchView.refresh();
        }
        return stopwatchView;
    }
    
    private View createTimerView() {
        if (timerRootView == null) {
            timerRootView = (TimerRootView) LayoutInflater.from(getContext()).inflate(R.layout.c7, null);
        }
        return timerRootView;
    }
    
    private View createCalendarView(ViewGroup container) {
        if (calendarView == null) {
            calendarView = LayoutInflater.from(getContext()).inflate(R.layout.ar, null);
            // onShow is called at creation only if the pager is already on page 1. An earlier
            // selectPage skipped the calendar while this field was null.
            if (viewPager.getCurItem() == 1) {
                ((CalendarView) calendarView).onShow();
            }
            ((CalendarView) calendarView).setFragment(this);
            ((CalendarView) calendarView).register();
        }
        return calendarView;
    }
    
    private View createClockView(ViewGroup container) {
        if (clockPage == null) {
            clockPage = (PageView) inflater.inflate(R.layout.c_, container, false);
            // This catches the same case for page 0: a selectPage that ran before the clock page
            // existed.
            if (viewPager.getCurItem() == 0) {
                clockPage.onSelected();
            }
            clockPage.setFragment(this);
            clockPage.init();
            // Loader 0 is started only once, when the clock page is first built. Its results reach
            // the page through onLoadFinished.
            getLoaderManager().initLoader(0, null, this);
            if (clockPage instanceof EventHandler) {
                AlarmRepository.getInstance().addListener((EventHandler) clockPage);
            }
        }
        // Refreshed on every request, whether the page is newly built or cached.
        clockPage.refresh();
        return (View) clockPage;
    }
    
    public boolean handleBackPress() {
        // The back press is consumed by the first handler that applies, in this order: the scene
        // view, the open menu, the back-press interceptor, and finally the double-press check.
        if (sceneView != null && sceneView.hideIfShown()) {
            return true;
        } else if (menuLayout != null && menuLayout.isShown()) {
            menuLayout.hide();
            return true;
        } else if (BackPressInterceptor.intercept(getActivity(), "2")) {
            return true;
        } else {
            long currentTime = System.currentTimeMillis();
            // A first press, or one more than 3000 ms after the last counted press, shows the
            // toast and consumes the press. For example, presses at t = 0 and t = 2000 make the
            // second return false. Presses at t = 0 and t = 3500 show the toast again.
            if (lastBackTime == -1 || currentTime - lastBackTime > 3000) {
                lastBackTime = currentTime;
                Toast.makeText(getContext(), getString(R.string.hh), Toast.LENGTH_LONG).show();
                return true;
            }
            return false;
        }
    }
}
