/*
 * Calendar page: a month title, a today button, a weekday header, a month grid that collapses into
 * a single week row inside an AppBarLayout, and a RecyclerView of alarms for the controller's page
 * date. It listens to the shared CalendarController between register and unregister, and each
 * controller or adapter event ends in refreshViews or one of its parts. List scrolling and app-bar
 * offset changes show or hide the add button of the owning MainFragment. setFragment must have
 * supplied a MainFragment before either can happen, since those paths call it without a null
 * check. Day taps are tracked locally: the first tap on a day records it, and a second tap passes
 * it to MainActivity.
 */
package com.elmevik.alarmclock.framework.views.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.ripple.RippleRelativeLayout;
import com.elmevik.alarmclock.framework.views.widget.CalendarHeadView;
import com.elmevik.alarmclock.framework.views.widget.CustomFrameLayout;
import com.elmevik.alarmclock.framework.views.widget.MonthView;
import com.elmevik.alarmclock.framework.views.widget.RowView;
import com.elmevik.alarmclock.framework.views.widget.TitlePickerView;
import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.module.activity.fragment.EditFragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AdapterCallbacks;
import unnamed.AlarmFactory;
import unnamed.AlarmGroup;
import unnamed.AlarmPermissionHelper;
import unnamed.AlarmSettings;
import unnamed.AlarmWrapper;
import unnamed.Analytics2;
import unnamed.BackPressHost;
import unnamed.BackPressInterceptor;
import unnamed.CalendarAdapter;
import unnamed.CalendarController;
import unnamed.DimenUtil;
import unnamed.AlarmDividerDecoration;
import unnamed.FloatBallManager;
import unnamed.MainFragment;
import unnamed.RepeatingAlarm;
import unnamed.ThemeConfig;
import unnamed.ThemeManager;
import unnamed.ThemeManager2;

public class CalendarView extends CustomFrameLayout implements CalendarController.CalendarListener, AppBarLayout.OnOffsetChangedListener, View.OnClickListener, FloatBallManager.Listener, TitlePickerView.OnDateSetListener, AdapterCallbacks.Listener {

    private TextView titleView;
    private TextView todayTitleView;

    // List content
    private RecyclerView contentView;
    private AppBarLayout appBarLayout;
    private AlarmDividerDecoration dividerDecoration;

    private CalendarHeadView headView;
    private RippleRelativeLayout todayLayout;
    private MonthView monthView;
    private RowView weekView;

    private CalendarAdapter adapter;
    private CalendarController controller;
    private MainFragment fragment;

    /**
     * Expansion fraction seen at the last button toggle: 1 means the app bar is fully expanded, 0
     * fully collapsed.
     */
    private float lastScrollFraction = 1.0f;
    /**
     * List scroll offset at the last add-button toggle. It is used as a baseline so small jitters
     * are ignored.
     */
    private int lastScrollOffset = 0;
    private int headerTextColor;

    private DateFormatSymbols dateFormatSymbols;
    /**
     * Day last tapped in this view. It is kept apart from the controller's selected day so
     * onDayClick can tell a first tap from a repeat tap.
     */
    private Calendar selectedCalendar;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Month short names come from the default locale's symbols. updateTitle recreates them if
        // they are still null.
        dateFormatSymbols = new SimpleDateFormat().getDateFormatSymbols();

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);

        todayTitleView = (TextView) findViewById(R.id.tv_today_title);

        headView = (CalendarHeadView) findViewById(R.id.layout_month);

        todayLayout = (RippleRelativeLayout) findViewById(R.id.layout_today);
        todayLayout.setOnClickListener(this);

        monthView = (MonthView) findViewById(R.id.cv_month);

        weekView = (RowView) findViewById(R.id.cv_week);

        contentView = (RecyclerView) findViewById(R.id.rv_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.layout_appbar);
        appBarLayout.addOnOffsetChangedListener(this);

        contentView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int yOffset = recyclerView.computeVerticalScrollOffset();
                boolean scrollingDown = false;
                int diff = yOffset - lastScrollOffset;
                // A 5 px dead zone: moving from 100 to 103 changes nothing and the baseline stays
                // at 100. Reaching 106 hides the button and moves the baseline to 106.
                if (Math.abs(diff) >= 5) {
                    scrollingDown = diff > 0;
                    if (scrollingDown) {
                        fragment.hideAddButton();
                    } else {
                        fragment.showAddButton();
                    }
                    lastScrollOffset = yOffset;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        controller = CalendarController.getInstance();
        // Starts with today recorded, so the first tap on today counts as a repeat tap.
        selectedCalendar = controller.getToday();

        initContent();
    }

    public void setFragment(Fragment fragment) {
        if (fragment instanceof MainFragment) {
            this.fragment = (MainFragment) fragment;
        }
    }

    private void updateWeekMonthSwitch(int max, int offset) {
        monthView.setOffset(offset);

        // Only a fully collapsed app bar shows the week row. Any partial offset keeps the month
        // grid, which receives the offset itself.
        if (offset == max) {
            weekView.setVisibility(VISIBLE);
            monthView.setVisibility(INVISIBLE);
        } else {
            monthView.setVisibility(VISIBLE);
            weekView.setVisibility(INVISIBLE);
        }
    }

    private void updateScrollFraction(int max, int offset) {
        // fraction runs from 1 when expanded to 0 when collapsed. The button is always shown
        // within the first tenth of the range. With max 600, offsets up to 60 show it. At offset
        // 300, fraction is 0.5; if lastScrollFraction was 1.0, the 0.5 drop counts as scrolling
        // down and hides the button.
        float fraction = (float) Math.abs((max - offset)) / (float) max;

        if (Math.abs(offset) <= max / 10) {
            fragment.showAddButton();
        } else {
            if (Math.abs(fraction - lastScrollFraction) >= 0.1f) {
                boolean scrollingDown = (lastScrollFraction - fraction) > 0;
                if (scrollingDown) {
                    fragment.hideAddButton();
                } else {
                    fragment.showAddButton();
                }
                lastScrollFraction = fraction;
            } else if (fraction <= 0 && lastScrollFraction > 0) {
                fragment.showAddButton();
            }

            if (fraction <= 0.0f) {
                lastScrollFraction = 0.0f;
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int max = appBarLayout.getTotalScrollRange();
        int offset = Math.abs(verticalOffset);

        updateWeekMonthSwitch(max, offset);

        updateScrollFraction(max, offset);

        // Passes the same mode 1003 that initContent gives the adapter.
        HomeView.prepareFragment(fragment, 1003, contentView);
    }

    private void initContent() {
        headerTextColor = getResources().getColor(R.color.white);
        headView.setBackgroundColor(getResources().getColor(R.color.transparent));
        contentView.setBackgroundDrawable(null);

        // 1 dp dividers inset 16 dp on each side. applyTheme later replaces their colour with the
        // theme's divider colour.
        dividerDecoration = new AlarmDividerDecoration(getContext(), 0, DimenUtil.dp(1.0F), getContext().getResources().getColor(R.color.home_recycleview_divider_color));
        dividerDecoration.setPaddingStart(DimenUtil.dp(16.0F));
        dividerDecoration.setPaddingEnd(DimenUtil.dp(16.0F));
        contentView.addItemDecoration(dividerDecoration);
        // The cast requires the item animator to be a SimpleItemAnimator, as RecyclerView's default
        // one is. Any other type throws ClassCastException here.
        RecyclerView.ItemAnimator itemAnimator = contentView.getItemAnimator();
        if (null != itemAnimator) {
            SimpleItemAnimator changeItemAnimator = (SimpleItemAnimator) itemAnimator;
            // Without change animations, adapter.refresh updates rows in place instead of
            // cross-fading them.
            changeItemAnimator.setSupportsChangeAnimations(false);
        }

        adapter = new CalendarAdapter(getContext(), true);
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentView.setAdapter(adapter);
        // This view receives adapter callbacks such as onItemEvent, openEditor and onTitleChanged.
        adapter.setEventHandler(this);
        adapter.setMode(1003);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_today: {
                // Resetting the local day to today makes the next tap on today count as a repeat
                // tap.
                selectedCalendar = controller.getToday();
                controller.goToToday();
            }
            break;

            case R.id.tv_title: {
                showDatePicker();
            }
            break;
        }
    }

    private void showDatePicker() {
        if (null != fragment && null != fragment.getActivity()) {
            Calendar selectedCalendar = controller.getSelectedCalendar();
            // Calendar.MONTH is zero-based while the dialog takes a one-based month. onDateSet
            // subtracts the 1 again.
            TitlePickerView.showDateDialog(fragment.getActivity(),
                    selectedCalendar.get(Calendar.YEAR),
                    selectedCalendar.get(Calendar.MONTH) + 1,
                    selectedCalendar.get(Calendar.DATE), this).show();
        }
    }

    private void refreshViews() {
        updateHeader();
        updateTitle();
        updateWeekRow();
        updateMonthView();
    }

    @Override
    public boolean onEvent(Object object, int event, int type, Object... param) {
        // Event 3005 also reapplies the theme before refreshing. Unhandled events are ignored, and
        // false is returned for every event.
        switch (event) {
            case 3004: {
                refreshViews();
            }
            break;

            case 3005: {
                applyTheme();
                refreshViews();
            }
            break;

            case 3006: {
                refreshViews();
            }
            break;

        }
        return false;
    }

    @Override
    public void onTitleChanged() {
        updateTitle();
    }

    private void updateHeader() {
        headView.refreshWeekLabels();
        // The first seven children of the head view are the weekday labels. They are recoloured
        // after refreshWeekLabels rebuilds them.
        for (int i = 0; i < 7; i++) {
            ((TextView) headView.getChildAt(i)).setTextColor(headerTextColor);
        }
        headView.setHighLight(controller.getToday());
        int date = controller.getToday().get(Calendar.DATE);
        todayTitleView.setText(String.format(Locale.getDefault(), "%d", date));
    }

    /**
     * Besides setting the title, this reloads the list for the controller's page date. The title
     * itself follows the selected day: short month name, a space, then the year.
     */
    private void updateTitle() {
        if (adapter != null) {
            adapter.setDate(controller.getPageDate());
            adapter.refresh();
        }

        Calendar calendar = CalendarController.getInstance().getSelectedCalendar();
        int mon = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        if (null == dateFormatSymbols) {
            dateFormatSymbols = new SimpleDateFormat().getDateFormatSymbols();
        }

        String monthShortName = dateFormatSymbols.getShortMonths()[mon];
        String title = monthShortName + " " + String.format(Locale.getDefault(), "%d", year);
        titleView.setText(title);
    }

    private void updateWeekRow() {
        weekView.setDateViews(controller.getDateHelper().getWeekDays(controller.getSelectedCalendar()));
    }

    private void updateMonthView() {
        monthView.setDateViews(controller.getDateHelper().getMonthDays());
        monthView.setSelectedCalendar(controller.getSelectedCalendar());
        // Applies the new day cells and selection, then rebuilds the grid rows.
        if (monthView != null) {
            monthView.resetRows();
        }
    }

    @Override
    public void onWeekChanged() {
        updateWeekRow();
    }

    @Override
    public void onMonthChanged() {
        updateMonthView();
    }

    @Override
    public void onRefresh() {
        refreshViews();
    }

    @Override
    public void onDayClick(Calendar c) {
        // A repeat tap on the recorded day opens the alarm flow, if permission is granted. Today
        // or a past day is passed as null. A tap on any other day only records a clone of it, so
        // later changes to the passed instance don't affect it.
        if (AlarmFactory.isSameDay(selectedCalendar, c)) {
            // Check permission.
            AlarmPermissionHelper clockPermissonHelper = AlarmPermissionHelper.getInstance(getContext());
            if (!clockPermissonHelper.hasPermission()) {
                return;
            }

            final Calendar today = controller.getToday();
            if (AlarmFactory.isSameDay(selectedCalendar, today) || selectedCalendar.before(today)) {
                c = null;
            }

            ((MainActivity) fragment.getActivity()).handleCalendar(c);
            Analytics2.getInstance(null).logEvent("dayclick");
        } else {
            selectedCalendar = (Calendar) c.clone();
        }
    }

    @Override
    public void openEditor(AlarmGroup group) {
        try {
            if (fragment != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    // The editor works on a copy so its changes don't alter the list's AlarmGroup.
                    // A failed copy is logged and the editor is not opened.
                    AlarmGroup copy = group.copy();
                    ((MainActivity) activity).dispatchAlarm(true, copy, 14, EditFragment.TAG);
                }
            }
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemEvent(int eventFrom, AlarmGroup baseGroup, Object pos, Object arg) {
        if (fragment == null) {
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null || !(activity instanceof MainActivity)) {
            return;
        }

        // 11 logs an item click (title from the wrapper, else the repeating alarm's text) and
        // opens a copy in the editor. 13 reloads the list. 15 sets the activity's back guard
        // unless BackPressInterceptor consumes the event first.
        switch (eventFrom) {
            case 11: {
                try {
                    AlarmGroup copy = baseGroup.copy();
                    AlarmWrapper wrapper = copy.getWrapper();
                    RepeatingAlarm repeatingAlarm = copy.getRepeatingAlarm();
                    Analytics2.Builder builder = Analytics2.Builder.create();
                    builder.put("pos", "calendar");
                    if (wrapper != null) {
                        builder.put("value", wrapper.getTitle(activity));
                    } else {
                        builder.put("value", repeatingAlarm.getDisplayText());
                    }
                    Analytics2.getInstance(getContext()).logEvent("itemclick", builder.build());
                    ((MainActivity) activity).dispatchAlarm(true, copy, 14, EditFragment.TAG);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 13: {
                if (adapter != null) {
                    adapter.refresh();
                }
            }
            break;

            case 15: {
                if (BackPressInterceptor.intercept(activity, "3")) {
                    return;
                }
                if (activity instanceof BackPressHost.Callback) {
                    ((BackPressHost.Callback) activity).setBackGuard(true);
                }
            }
            break;
        }
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Converts the picker's one-based month back to Calendar's zero-based month.
        c.set(year, month - 1, day);
        controller.selectDate(c, false);
    }

    public Calendar getCurCalendar() {
        final Calendar today = controller.getToday();
        Calendar selected = this.selectedCalendar;
        // Uses the same rule as onDayClick: today or any earlier day yields null, so callers get
        // only a future day.
        if (AlarmFactory.isSameDay(selectedCalendar, today) || selectedCalendar.before(today)) {
            selected = null;
        }
        return selected;
    }

    /**
     * Subscribes to controller and float-ball events, then themes and fills every view. Each call
     * must be paired with unregister so the singletons release this view.
     */
    public void register() {
        controller.addListener(this);
        FloatBallManager.getInstance().register(this);
        applyTheme();
        refreshViews();
    }

    public void unregister() {
        controller.removeListener(this);
        FloatBallManager.getInstance().unregister(this);
    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * Touches dividerDecoration and the inflated views, so it can run only after onFinishInflate.
     */
    private void applyTheme() {
        ThemeConfig theme = ThemeManager2.getInstance().getConfig();

        if (adapter != null) {
            adapter.setThemeConfig(theme);
        }
        AlarmSettings.ColorScheme colorScheme = theme.getSettings().colors;

        titleView.setTextColor(colorScheme.primaryColor);
        todayTitleView.setTextColor(colorScheme.accentColor);
        todayTitleView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(theme.getThemeName(), colorScheme.todayIcon, R.drawable.cs_ic_calendar_today));
        Drawable arrowDrawable = ThemeManager.getInstance().getDrawable(theme.getThemeName(), colorScheme.arrowIcon, R.drawable.cs_ic_calendar_arrow);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size first.
        arrowDrawable.setBounds(0,0,arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        titleView.setCompoundDrawables(null, null, arrowDrawable, null);

        headView.setColorScheme(colorScheme.textColor, colorScheme.secondaryColor);
        headView.setHighLight(controller.getToday());

        dividerDecoration.setColor(theme.getSettings().dividerColor);
    }

    @Override
    public long getToken() {
        return 998L;
    }

    @Override
    public long getType() {
        return 2001L;
    }

}
