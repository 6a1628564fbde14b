/*
 * A full-screen overlay lists, in a three-column grid, the alarm scenes a user can still add, and
 * turns a tapped scene into a new alarm group handed to the main activity. `register` subscribes
 * to repository events and `refresh` rebuilds the grid: `getData` filters scenes on a background
 * thread, and a new adapter is installed on the main thread. A tap hides the overlay, logs an
 * analytics event and calls `openScene`, which does nothing until `setFragment` has supplied a
 * fragment attached to a `MainActivity`. `showAt` and `hideIfShown` toggle visibility and rotate
 * the anchoring add button in step.
 */
package com.elmevik.alarmclock.framework.views.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.ripple.RippleSquareRelativeLayout;
import com.elmevik.alarmclock.framework.views.widget.MainAddButton;
import com.elmevik.alarmclock.module.activity.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AlarmGroup;
import unnamed.AlarmPermissionHelper;
import unnamed.AlarmRepository;
import unnamed.AlarmWrapper;
import unnamed.Alarm;
import unnamed.AlarmFactory;
import unnamed.Analytics2;
import unnamed.AsyncRunner;
import unnamed.BaseAdapter2;
import unnamed.DimenUtil;
import unnamed.EventHandler;
import unnamed.MainFragment;
import unnamed.RepeatingAlarm;
import unnamed.SceneType;
import unnamed.ThemeConfig;
import unnamed.ThemeManager2;
import unnamed.ViewHolder;

public class SceneView extends FrameLayout implements EventHandler {

    /**
     * Grid order follows this array, because `getData` walks it in order and only drops entries.
     */
    private static SceneType[] sceneTypes = {
            SceneType.GETUP,
            SceneType.SLEEP,
            SceneType.EXERCISE,
            SceneType.DRINK_WATER,
            SceneType.BIRTHDAY,
            SceneType.ANNIVERSARY,
            SceneType.SEDENTARY_REMIND,
            SceneType.RELAX_EYES,
            SceneType.SCHEDULE,
            SceneType.CUSTOM
    };

    private MainFragment fragment;
    private RecyclerView list;
    private TextView title;
    private MainAddButton addButton;

    /**
     * Passed unchanged to every `dispatchAlarm` call; being public, callers may replace it before
     * a scene is opened.
     */
    public String pickerId = "2";

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SceneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.scene_view_title);
        list = (RecyclerView) findViewById(R.id.scene_view_list);
        GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
        list.setLayoutManager(lm);
        // A clickable view consumes touches, so taps on the overlay's empty area do not reach the
        // views beneath it.
        setClickable(true);
    }

    public void setFragment(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void refresh() {
        loadDataAsync();
    }

    /**
     * The repository read in `getData` runs off the main thread, while the adapter is created and
     * set on the main thread, where `RecyclerView` must be touched. Every call replaces the whole
     * adapter rather than updating the old one.
     */
    private synchronized void loadDataAsync() {
        AsyncRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<SceneType> sceneList = getData();
                AsyncRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SceneAdapter adapter = new SceneAdapter(getContext(), sceneList);
                        list.setAdapter(adapter);
                    }
                });
            }
        });
    }

    class SceneAdapter extends BaseAdapter2<SceneType> {

        /**
         * Stays -1 when no theme config exists, and is then passed to the ripple as it is.
         */
        private int rippleColor = -1;

        public SceneAdapter(Context context, List<SceneType> list) {
            super(context, list);
            ThemeConfig config = ThemeManager2.getInstance().getConfig();
            if(config != null) {
                rippleColor = config.getScheme().ripple.color;
            }
        }

        @Override
        public int getLayoutRes(int pos) {
            return R.layout.view_guide_item;
        }

        @Override
        public void bindItem(ViewHolder holder, int pos, final SceneType sceneType) {
            final TextView textView = holder.findTextView(R.id.pre_setting_item_text);
            ImageView icon = (ImageView) holder.findView(R.id.pre_setting_item_icon);
            textView.setText(context.getResources().getString(sceneType.getTitleRes()));
            applySelectedColor(textView);
            icon.setImageDrawable(sceneType.getDrawable(1));
            Drawable drawable = sceneType.getDrawable(2);
            View itemView = holder.getItemView();
            // The same background drawable is reused below as the ripple mask, so the ripple takes
            // the item's shape.
            itemView.setBackgroundDrawable(drawable);
            itemView.setTag(sceneType);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After 200 ms the overlay hides and the scene opens, so the press has time to
                    // draw before the view disappears.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideIfShown();
                            openItem(sceneType.getValue());
                        }
                    }, 200L);
                }
            });
            // Only ripple layouts get the background drawable as their mask and the ripple colour.
            // Any other item root keeps just the background.
            if(itemView instanceof RippleSquareRelativeLayout) {
                RippleSquareRelativeLayout rippleSquareRelativeLayout = (RippleSquareRelativeLayout) itemView;
                rippleSquareRelativeLayout.setMask(drawable);
                rippleSquareRelativeLayout.getEffect().setRippleColor(rippleColor);
            }
        }

        private void applySelectedColor(TextView view) {
            ThemeConfig config = ThemeManager2.getInstance().getConfig();
            if(config != null) {
                view.setTextColor(config.getScheme().accent.color);
            }
        }
    }

    /**
     * A scene is left out when any group's first alarm has state 1 and the scene's value; only the
     * first alarm of each group is checked, and null or empty alarm lists are skipped. For
     * example, a group whose first alarm has SLEEP's value and state 1 removes SLEEP, but with any
     * other state SLEEP stays. SCHEDULE is also left out whenever the permission helper reports
     * that scheduling is not possible.
     */
    private List<SceneType> getData() {
        List<SceneType> list = new ArrayList<SceneType>();
        List<AlarmGroup> groups = AlarmRepository.getInstance().getGroups(getContext());
        for(int i = 0; i < sceneTypes.length; i ++) {
            // scenes that already have an enabled alarm are not offered again
            boolean contained = false;
            for(AlarmGroup group: groups) {
                List<Alarm> alarms = group.getAlarms();
                if(alarms != null && alarms.size() != 0) {
                    if(alarms.get(0).getConfig().getState() == 1
                            && alarms.get(0).getConfig().getValue()
                            == sceneTypes[i].getValue()) {
                        contained = true;
                        break;
                    }
                }
            }
            if(!AlarmPermissionHelper.check(MainApp.getInstance()).canSchedule()) {
                if(sceneTypes[i].getValue() == SceneType.SCHEDULE.getValue()) {
                    contained = true;
                }
            }
            if(!contained) {
                list.add(sceneTypes[i]);
            }
        }
        return list;
    }

    /**
     * Passes a null date, so a SCHEDULE alarm starts one hour from now.
     */
    public void openItem(int value) {
        logEvent(value);
        openScene(null, value);
    }

    /**
     * Values matching no scene leave the event empty, and nothing is logged.
     */
    private void logEvent(int value) {
        String event = "";
        if(value == SceneType.GETUP.getValue()) {
            event = "getup";
        } else if(value == SceneType.SLEEP.getValue()) {
            event = "sleep";
        } else if(value == SceneType.EXERCISE.getValue()) {
            event = "exercise";
        } else if(value == SceneType.DRINK_WATER.getValue()) {
            event = "drinkwater";
        } else if(value == SceneType.BIRTHDAY.getValue()) {
            event = "birthday";
        } else if(value == SceneType.ANNIVERSARY.getValue()) {
            event = "anniversary";
        } else if(value == SceneType.SEDENTARY_REMIND.getValue()) {
            event = "sedentaryremind";
        } else if(value == SceneType.RELAX_EYES.getValue()) {
            event = "relaxeyes";
        } else if(value == SceneType.SCHEDULE.getValue()) {
            event = "schendule";
        } else if(value == SceneType.CUSTOM.getValue()) {
            event = "custom";
        }
        if(TextUtils.isEmpty(event)) {
            return;
        }
        Analytics2.logEvent(event);
    }

    /**
     * Returns silently when there is no fragment, when its activity is not a `MainActivity`, or
     * when the factory yields no alarm. SCHEDULE is dispatched at once; every other scene is
     * dispatched through a group built by `Alarm.createGroup`.
     */
    public void openScene(Calendar dateTime, int sceneType) {
        if(fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if(activity == null || !(activity instanceof MainActivity)) {
            return;
        }
        final MainActivity mainActivity = (MainActivity) activity;
        final AlarmGroup group;
        List<AlarmWrapper> alarms = new ArrayList<AlarmWrapper>();
        final Alarm item;
        item = AlarmFactory.create(SceneType.fromValue(sceneType));
        if(null == item) {
            return ;
        }
        if(sceneType == SceneType.SCHEDULE.getValue()) {
            item.setType(sceneType);
            Alarm.bind(mainActivity, item);
            alarms.add(new AlarmWrapper(item));
            // For SCHEDULE, the factory must return a `RepeatingAlarm`, or this cast throws.
            RepeatingAlarm repeatingAlarm = (RepeatingAlarm) item;
            repeatingAlarm.setInterval(30);
            if(dateTime == null) {
                dateTime = Calendar.getInstance();
            }
            // Start time is the given time plus 3,600,000 ms: a 09:00 date gives 10:00. The end
            // time is moved by the same hour from whatever the factory set. The `L` keeps the
            // product in long arithmetic.
            repeatingAlarm.setStartTime(dateTime.getTimeInMillis() + 3600 * 1000L);
            repeatingAlarm.setEndTime(repeatingAlarm.getEndTime() + 3600 * 1000L);
            AlarmGroup focus = new AlarmGroup(repeatingAlarm);
            focus.alarms = alarms;
            group = focus;
            if(mainActivity.isFinishing()) {
                return;
            }
            mainActivity.dispatchAlarm(true, group, 12, pickerId);
        } else {
            group = Alarm.createGroup(mainActivity, SceneType.fromValue(sceneType));
            // The finishing check runs inside the delayed task, because the activity can start
            // finishing during the 350 ms wait.
            AsyncRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mainActivity.isFinishing()) {
                        return;
                    }
                    mainActivity.dispatchAlarm(true, group, 12, pickerId);
                }
            }, 350L);
        }
    }

    public void reload() {
        refresh();
    }

    /**
     * Refreshes right away, so the grid matches the repository without waiting for an event; pair
     * with `unregister` to stop receiving events.
     */
    public void register() {
        AlarmRepository.getInstance().addListener(this);
        refresh();
    }

    public void unregister() {
        AlarmRepository.getInstance().removeListener(this);
    }

    /**
     * Sizes the content from the button's current position, so the button must already be laid
     * out. Height is the button's top minus the status bar and 56 dp; for example, top 1600,
     * status bar 72 and 168 px for 56 dp give 1360. The bottom margin is the button's margin plus
     * its height, which puts the content directly above the button.
     */
    public void setAnchor(MainAddButton button) {
        addButton = button;
        LayoutParams buttonParams = (LayoutParams) button.getLayoutParams();
        View sceneView = findViewById(R.id.scene_view_content);
        int sceneHeight = button.getTop() - DimenUtil.statusBarHeight - DimenUtil.dp(56.0F);
        LayoutParams sceneParams = (LayoutParams) sceneView.getLayoutParams();
        sceneParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        sceneParams.height = sceneHeight;
        sceneParams.bottomMargin = buttonParams.bottomMargin + button.getHeight();
    }

    /**
     * Works as a toggle: a second call while the overlay is shown only hides it. Each show and
     * each hide toggles the button's rotation once, keeping the two in step.
     */
    public void showAt(MainAddButton button) {
        if(hideIfShown()) {
            return;
        }
        setAnchor(button);
        if(addButton != null) {
            addButton.toggleRotation();
        }
        if(list != null) {
            list.scrollToPosition(0);
        }
        Analytics2.onShow();
        setVisibility(View.VISIBLE);
    }

    /**
     * `isShown` also requires every ancestor to be visible; the return value tells callers whether
     * a hide actually happened.
     */
    public boolean hideIfShown() {
        if(this.isShown()) {
            if(addButton != null) {
                addButton.toggleRotation();
            }
            setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Event types 1, 2 and 3 (an alarm switched on or off) reload the grid. Others are ignored.
     */
    @Override
    public void onEvent(List list, int specialType, Object... params) {
        // The event list and params are not read; only the type decides.
        switch (specialType) {
            case 1:
            case 2:
            case 3:
                refresh();
                break;
        }
    }
}
