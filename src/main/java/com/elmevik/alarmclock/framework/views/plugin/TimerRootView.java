/*
 * Runs a countdown timer screen: three wheels set hours, minutes and seconds, a start/pause button
 * and a reset button run the timer, and a circle view and three text fields show the time left.
 * The run itself is held in the AlarmReceiverRegistry singleton: this view calls start, pause and
 * reset on it, and updates come back as messages to TimerHandler, which initViews hands to the
 * registry. Notification actions arrive as broadcasts at TimerReceiver, which replays them as
 * clicks on the same two buttons. The start button's tag chooses what a click does: 1 offers start
 * and 0 offers pause. setPlayState keeps that tag and the button's icon in step. When a tick
 * reaches zero while playing, the view resets and a one-off alarm entry is stored and scheduled.
 */
package com.elmevik.alarmclock.framework.views.plugin;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.widget.CustomNumberPicker;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import unnamed.SceneType;
import unnamed.AlarmData;
import unnamed.AsyncRunner;
import unnamed.ThemeManager;
import unnamed.AlarmProvider;
import unnamed.ThemeManager2;
import unnamed.PermissionState;
import unnamed.AlarmEntry;
import unnamed.RingtonePlayer;
import unnamed.DimenUtil;
import unnamed.NotificationHelper;
import unnamed.AlarmReceiverRegistry;
import unnamed.AnalyticsTracker;
import unnamed.ViewAnimator;
import unnamed.HomeUiState;

/**
 * Listens to its own buttons and to scrolls on the three wheels. All the timer state it reads
 * comes from AlarmReceiverRegistry and PermissionState, not from fields of this view.
 */
public class TimerRootView extends LinearLayout implements View.OnClickListener, CustomNumberPicker.OnScrollListener {

    /**
     * Turns registry messages into view updates. What 1 carries a remaining time as "h;m;s" plus a
     * playing flag in arg1, what 2 carries progress as "current;total", and what 3 asks for a
     * progress redraw. Any other what is ignored.
     */
    static class TimerHandler extends Handler {
        /**
         * Held weakly so the registry's reference to this handler does not keep a detached view
         * alive. Each case checks for null before it touches the view.
         */
        private WeakReference<TimerRootView> viewRef;

        private TimerHandler(TimerRootView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TimerRootView view = viewRef.get();
            switch (msg.what) {
                case 1:
                    String time = (String) msg.obj;
                    int isPlaying = msg.arg1;
                    // A string without exactly three parts is dropped without effect.
                    if (time.split(";").length == 3) {
                        int hour = Integer.parseInt(time.split(";")[0]);
                        int minute = Integer.parseInt(time.split(";")[1]);
                        int second = Integer.parseInt(time.split(";")[2]);
                        if (view != null) {
                            view.showCountdown(hour, minute, second);
                        }
                        // Finishing is judged by the sum, so "0;0;0" finishes the run but "0;0;5"
                        // only updates the text.
                        if ((hour + minute + second) == 0) {
                            if (view != null) {
                                view.circleView.stopCountdown();
                            }
                            // These steps run even when the view is gone. Only the reset click
                            // needs the view, while the alarm and the registry's finish call still
                            // happen.
                            if (isPlaying == 1) {
                                if (view != null) {
                                    // Calls onClick directly, so it works even while
                                    // updateResetButton has taken the reset button's listener
                                    // away.
                                    view.onClick(view.resetButton);
                                }
                                // Here the three values sum to zero, so the alarm time is close to
                                // the current time.
                                scheduleTimerAlarm(MainApp.getAppContext(), hour, minute, second);
                                AlarmReceiverRegistry.getInstance().onFinished();
                            }
                        }
                    }
                    break;

                case 2:
                    if (view == null) {
                        return;
                    }
                    String timeMsg = (String) msg.obj;
                    if (timeMsg.split(";").length != 2) {
                        return;
                    }
                    if (view.circleView == null) {
                        return;
                    }
                    // Both parts are parsed as doubles and handed to the circle as they are, with
                    // no check of their range.
                    double current = Double.parseDouble(timeMsg.split(";")[0]);
                    double total = Double.parseDouble(timeMsg.split(";")[1]);
                    view.circleView.setProgress(current, total);
                    break;

                case 3:
                    if (view == null) {
                        return;
                    }
                    if (view.circleView == null) {
                        return;
                    }
                    view.circleView.refreshProgress();
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds a one-off timer alarm a given number of hours, minutes and seconds from now. It
         * first cancels any earlier alarm stored under the same fixed id of -10 for the timer
         * scene, so at most one such alarm is pending at a time.
         */
        private void scheduleTimerAlarm(Context context, int hour, int minute, int second) {
            NotificationHelper.cancelAlarm(context, -10L, SceneType.TIMER.getValue());
            // Adding to the fields carries into the next unit. For example, 14:59:30 plus 45
            // seconds gives 15:00:15.
            Calendar cal_alarm = Calendar.getInstance();
            cal_alarm.add(Calendar.HOUR_OF_DAY, hour);
            cal_alarm.add(Calendar.MINUTE, minute);
            cal_alarm.add(Calendar.SECOND, second);
            AlarmData data = new AlarmData();
            data.setSceneId(SceneType.TIMER.getValue());
            data.setId(-10L);
            // Only the hour and minute are kept in the alarm data, and the seconds stay only in
            // the Calendar given to AlarmEntry. For the example above, the data holds 15 and 0.
            data.setHour(cal_alarm.get(Calendar.HOUR_OF_DAY));
            data.setMinute(cal_alarm.get(Calendar.MINUTE));
            data.setRepeat(0);
            data.setEnabled(1);
            AlarmEntry alarmEntry = new AlarmEntry(cal_alarm, data);
            alarmEntry.label = context.getResources().getString(SceneType.TIMER.getTitleRes());
            alarmEntry.type = 6;
            // The entry returned by the insert is the one that gets scheduled, not the local
            // alarmEntry.
            NotificationHelper.scheduleAlarm(context, AlarmProvider.insert(context.getContentResolver(), alarmEntry));
        }
    }

    /**
     * Maps the three notification actions onto clicks on this view's buttons. The view is held
     * weakly because the receiver is registered on the application context, which can outlive the
     * view.
     */
    static class TimerReceiver extends BroadcastReceiver {
        private WeakReference<TimerRootView> viewRef;

        public TimerReceiver(TimerRootView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            TimerRootView view = viewRef.get();
            if (view == null) {
                return;
            }
            // setPlayState(false) first sets the tag to 0, so the click that follows goes down the
            // pause branch of handleStartClick. That branch sets paused and switches the icon back
            // to start.
            if(intent.getAction().equals("cm_action_timer_pause")) {
                view.setPlayState(false);
                view.onClick(view.startButton);
                AlarmReceiverRegistry.getInstance().updateNotification();
            } else if(intent.getAction().equals("cm_action_timer_start")) {
                view.setPlayState(true);
                view.onClick(view.startButton);
                AlarmReceiverRegistry.getInstance().updateNotification();
            } else if(intent.getAction().equals("cm_action_timer_stop")) {
                view.onClick(view.resetButton);
                AlarmReceiverRegistry.getInstance().cancelNotification();
            }
        }
    }

    public TimerRootView(Context context) {
        super(context);
    }

    public TimerRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimerRootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the child views exist, since initViews looks every one of them up by id.
        initViews();
        // Once for the view, so that each notification action reaches it once.
        registerTimerReceiver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    //Initial all views and data;
    private void initViews() {
        // The hour wheel runs 0 to 23 and the other two run 0 to 59. All three start white with
        // thin 40 dp text, until applyTheme recolors them.
        hourPicker = (CustomNumberPicker) findViewById(R.id.picker_hour);
        minutePicker = (CustomNumberPicker) findViewById(R.id.picker_minute);
        secondPicker = (CustomNumberPicker) findViewById(R.id.picker_second);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFontColor(Color.WHITE);
        hourPicker.setFontTypeFace(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        hourPicker.setFontSize(DimenUtil.dp(40.0F));
        hourPicker.setOnScrollListener(this);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFontColor(Color.WHITE);
        minutePicker.setFontTypeFace(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        minutePicker.setFontSize(DimenUtil.dp(40.0F));
        minutePicker.setOnScrollListener(this);

        secondPicker.setMaxValue(59);
        secondPicker.setMinValue(0);
        secondPicker.setFontColor(Color.WHITE);
        secondPicker.setFontTypeFace(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        secondPicker.setFontSize(DimenUtil.dp(40.0F));
        secondPicker.setOnScrollListener(this);

        hourPicker.setInputMode(3);
        minutePicker.setInputMode(3);
        secondPicker.setInputMode(3);

        // The last chosen duration is read back from PermissionState. A stored -1 means none, and
        // then the wheels fall back to 0 h 1 min 0 s.
        int hour = PermissionState.getInstance(MainApp.
                getInstance().getApplicationContext()).getTimerHour();
        int minute = PermissionState.getInstance(MainApp.
                getInstance().getApplicationContext()).getTimerMinute();
        int second = PermissionState.getInstance(MainApp.
                getInstance().getApplicationContext()).getTimerSecond();
        int hourInput = (hour == -1) ? 0 : hour;
        int minuteInput = (minute == -1) ? 1 : minute;
        int secondInput = (second == -1) ? 0 : second;

        hourPicker.setValue(hourInput);
        minutePicker.setValue(minuteInput);
        secondPicker.setValue(secondInput);

        hourCountView = (TextView) findViewById(R.id.tv_hour_count);
        hourCountLayout = findViewById(R.id.layout_hour_count);
        minuteCountView = (TextView) findViewById(R.id.tv_minute_count);
        secondCountView = (TextView) findViewById(R.id.tv_second_count);

        hourCountDesc = (TextView) findViewById(R.id.tv_hour_count_desc);
        minuteCountDesc = (TextView) findViewById(R.id.tv_minute_count_desc);
        secondCountDesc = (TextView) findViewById(R.id.tv_second_count_desc);

        hourSetText = (TextView) findViewById(R.id.tv_hour_set);
        minuteSetText = (TextView) findViewById(R.id.tv_minute_set);
        secondSetText = (TextView) findViewById(R.id.tv_second_set);

        circleView = (TimerPannelView) findViewById(R.id.circle_view);

        panelLayout = findViewById(R.id.layout_panel);
        countLayout = findViewById(R.id.layout_count);

        startButton = findViewById(R.id.btn_start);
        resetButton = findViewById(R.id.btn_reset);

        startButton.setTag(1);
        startButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // The registry needs this handler to reach the view. handleResetClick also clears its
        // queue.
        handler = new TimerHandler(this);
        AlarmReceiverRegistry.getInstance().setHandler(handler);

        // Theme and running state are applied 200 ms later on this view's queue, not during
        // inflation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                applyTheme();
                refreshTimer();
            }
        }, 200);
    }

    /**
     * Rebuilds the screen from the stored start time and duration, so a run that went on while the
     * view was gone shows its current remaining time. When there is neither a stored run nor a
     * pause, the registry is cleared.
     */
    public void refreshTimer() {
        long beginTime = PermissionState.getInstance(getContext()).getTimerBeginTime();
        long durationSeconds = PermissionState.getInstance(getContext()).getTimerDuration();
        // The stored duration is in milliseconds, and from here on the variable holds whole
        // seconds.
        durationSeconds = durationSeconds / 1000;
        if ((beginTime != 0 && durationSeconds != 0)
                || AlarmReceiverRegistry.getInstance().isPaused()) {
            Calendar cal_curr = Calendar.getInstance();
            // For a pause with no stored duration, the registry's remaining seconds are counted
            // from now, so the sum below gives exactly that many seconds left.
            if (AlarmReceiverRegistry.getInstance().isPaused()) {
                if (durationSeconds == 0) {
                    durationSeconds = AlarmReceiverRegistry.getInstance().getRemainingSeconds();
                    beginTime = cal_curr.getTimeInMillis();
                }
            }
            long currentTime = cal_curr.getTimeInMillis();
            long compareTime = beginTime + durationSeconds * 1000;
            // A run taken up again goes on for what is left of it, a part second counting as one.
            durationSeconds = (compareTime - currentTime + 999) / 1000;
            long hour = durationSeconds / 3600;
            long minute = (durationSeconds - hour * 3600) / 60;
            long second = durationSeconds - hour * 3600 - minute * 60;
            // A run whose end has already passed changes nothing on screen. Only the play state is
            // refreshed below.
            if (currentTime > compareTime) {
                cal_curr.setTimeInMillis(compareTime);
            } else{
                // Reached when the end time equals now as well, and then the display shows 00:00.
                setTimerShowState(false);
                circleView.startCountdown();
                showCountdown((int) hour, (int) minute, (int) second);
                circleView.setDuration(durationSeconds, AlarmReceiverRegistry.getInstance().getTotalSeconds());
                // A paused run is shown but not restarted. Otherwise the registry restarts from
                // the time left, split above.
                if (!AlarmReceiverRegistry.getInstance().isPaused()) {
                    AlarmReceiverRegistry.getInstance()
                            .start((int) hour, (int) minute, (int) second);
                }
            }
            // Sets the start button's tag and icon from the registry for every case that got past
            // the first check.
            refreshPlayState();
        } else {
            // Neither a stored run nor a pause, so no state is left in the registry.
            AlarmReceiverRegistry.getInstance().clear();
        }
    }

    /**
     * Paused, or nothing running, means the button must offer start, so it gets tag 1.
     */
    public void refreshPlayState(){
        if (AlarmReceiverRegistry.getInstance().isPaused() || AlarmReceiverRegistry.getInstance().isStopped()) {
            setPlayState(true);
        } else {
            setPlayState(false);
        }
    }

    /**
     * The tag chooses the action. Tag 1 resumes a started run, or begins a new one from the
     * wheels. Any other tag pauses the run. Every branch except the zero-time toast ends by
     * flipping the tag, so the next click does the opposite.
     */
    private void handleStartClick(View v) {
        AnalyticsTracker.logStartClick();
        if ((int)v.getTag() == 1) {
            int hour = hourPicker.getValue();
            int minute = minutePicker.getValue();
            int second = secondPicker.getValue();
            // A started run resumes from where the registry paused it, and the wheels are ignored.
            if (AlarmReceiverRegistry.getInstance().isStarted()){
                AlarmReceiverRegistry.getInstance().setPaused(false);
            } else {
                // An all-zero duration shows a toast and returns early, so the button keeps tag 1
                // and the panel stays on the wheels.
                if (hour + minute + second == 0) {
                    Toast.makeText(getContext(), getResources()
                            .getString(R.string.timer_set_time_toast), Toast.LENGTH_SHORT).show();
                    return;
                } else{
                    // The panel switches to the countdown before the run starts, and the first
                    // value is written at once, before any tick arrives.
                    setTimerShowState(false);
                    circleView.startCountdown();
                    AlarmReceiverRegistry.getInstance().start(hour, minute, second);
                    showCountdown(hour, minute, second);
                }
            }
            setPlayState(false);
        } else {
            AlarmReceiverRegistry.getInstance().setPaused(true);
            setPlayState(true);
        }
    }

    /**
     * Stops a running timer in two stages. At once it stops ringing, pauses a live run so no more
     * time is counted, and drops queued handler messages. Then 200 ms later it clears the
     * registry, stops the ringtone and brings the wheels back.
     */
    private void handleResetClick() {
        AnalyticsTracker.logResetClick();
        AlarmReceiverRegistry.getInstance().stopRinging();
        // Only a live run is paused here. One that is already paused or stopped keeps its state
        // until the delayed reset clears it.
        if (!AlarmReceiverRegistry.getInstance().isPaused()
                && !AlarmReceiverRegistry.getInstance().isStopped()) {
            AlarmReceiverRegistry.getInstance().setPaused(true);
            setPlayState(true);
        }
        // Passing null removes every pending message and callback, so ticks already in the queue
        // cannot write a time after the reset.
        handler.removeCallbacksAndMessages(null);
        AsyncRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlarmReceiverRegistry.getInstance().reset();
                RingtonePlayer.getInstance(MainApp.getInstance()).stop();
                setTimerShowState(true);
                circleView.stopCountdown();
                setPlayState(true);
                AlarmReceiverRegistry.getInstance().stopRinging();
                updateResetButton();
            }
        }, 200);
    }

    /**
     * Registered on the application context, so broadcasts can reach the receiver while this view
     * is not attached.
     */
    private void registerTimerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cm_action_timer_pause");
        intentFilter.addAction("cm_action_timer_start");
        intentFilter.addAction("cm_action_timer_stop");
        MainApp.getInstance().getApplicationContext().registerReceiver(timerReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by id, so the direct calls from TimerHandler and TimerReceiver
        // take the same path as taps.
        if (v.getId() == R.id.btn_start) {
            handleStartClick(v);
            // A reset updates its own button inside its delayed step instead, once the registry
            // has been reset.
            updateResetButton();
        } else if (v.getId() == R.id.btn_reset) {
            handleResetClick();
        }
    }

    @Override
    public void onPickerScrollStopped(CustomNumberPicker customNumberPicker, int status) {
        // Only a wheel that came to rest after a drag is logged, not one after a fling.
        if (status == NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            AnalyticsTracker.logPickerScroll();
        }
    }

    /**
     * Tag 1 with the start icon offers start, and tag 0 with the pause icon offers pause. The tag
     * is always set, but with no theme config the icon is left unchanged.
     */
    private void setPlayState(boolean playState) {

        HomeUiState state = ThemeManager2.getInstance().getConfig();

        if (playState) {
            startButton.setTag(1);
            if (state != null) {
                String iconStart = state.getTheme().timerStyle.iconStart;
                ((ImageView)startButton).setImageDrawable(
                        ThemeManager.getInstance().getDrawable(state.getThemeName(), iconStart));
            }
        } else {
            startButton.setTag(0);
            if (state != null) {
                String iconPause = state.getTheme().timerStyle.iconPause;
                ((ImageView)startButton).setImageDrawable(
                        ThemeManager.getInstance().getDrawable(state.getThemeName(), iconPause));
            }
        }
    }

    /**
     * Passing true brings back the wheel panel and false shows the countdown. The two layouts are
     * passed in opposite order for the two states.
     */
    private void setTimerShowState(boolean showNumPicker) {
        if (showNumPicker) {
            ViewAnimator.switchViews(panelLayout, countLayout, 0.8f, 1.0f, 0.8f, 1f);
        } else {
            ViewAnimator.switchViews(countLayout, panelLayout, 0.8f, 1.0f, 0.8f, 1f);
        }
    }

    /**
     * With zero hours the hour block is hidden and minutes and seconds grow from 40 to 48. Each
     * field is padded to two digits, so 5 shows as "05".
     */
    private void showCountdown(int hour, int minute, int second) {
        if (hour == 0) {
            hourCountLayout.setVisibility(View.GONE);
            minuteCountView.setTextSize(48);
            secondCountView.setTextSize(48);
        } else {
            hourCountLayout.setVisibility(View.VISIBLE);
            minuteCountView.setTextSize(40);
            secondCountView.setTextSize(40);
        }
        hourCountView.setText(String.format("%02d", hour));
        minuteCountView.setText(String.format("%02d", minute));
        secondCountView.setText(String.format("%02d", second));
    }

    /**
     * Recolors the wheels, countdown text, circle and buttons from the current theme. With no
     * config it returns and leaves the earlier colors.
     */
    public void applyTheme() {
        HomeUiState state = ThemeManager2.getInstance().getConfig();
        if (state == null) {
            return;
        }
        int circleColor = state.getTheme().timerStyle.circleColor;
        int sweepColor = state.getTheme().timerStyle.indicatorColor;
        int fontColor = state.getTheme().timerStyle.fontColor;
        int textColor = state.getTheme().timerStyle.textColor;
        String iconRefresh = state.getTheme().timerStyle.iconRefresh;
        String iconPause = state.getTheme().timerStyle.iconPause;
        String iconStart = state.getTheme().timerStyle.iconStart;

        circleView.setThemeCirclrColor(circleColor);
        circleView.setmCircleIndicatorColor(sweepColor);
        hourPicker.setFontColor(fontColor);
        minutePicker.setFontColor(fontColor);
        secondPicker.setFontColor(fontColor);
        hourCountView.setTextColor(fontColor);
        minuteCountView.setTextColor(fontColor);
        secondCountView.setTextColor(fontColor);

        hourSetText.setTextColor(textColor);
        minuteSetText.setTextColor(textColor);
        secondSetText.setTextColor(textColor);
        hourCountDesc.setTextColor(textColor);
        minuteCountDesc.setTextColor(textColor);
        secondCountDesc.setTextColor(textColor);

        // The same Drawable object becomes the background of both buttons.
        Drawable buttonItemDrawable =
                ThemeManager.getInstance().getDrawable(state.getThemeName(),
                        state.getTheme().buttonBackground);
        resetButton.setBackgroundDrawable(buttonItemDrawable);
        startButton.setBackgroundDrawable(buttonItemDrawable);

        ((ImageView)resetButton).setImageDrawable(
                ThemeManager.getInstance().getDrawable(state.getThemeName(), iconRefresh));
        // Only the icon is chosen here from the registry's state. The start button's tag is not
        // changed, so refreshPlayState or setPlayState must still set it.
        if (AlarmReceiverRegistry.getInstance().isPaused()
                || !AlarmReceiverRegistry.getInstance().isStarted()
                || AlarmReceiverRegistry.getInstance().isFinished()) {
            ((ImageView)startButton).setImageDrawable(
                    ThemeManager.getInstance().getDrawable(state.getThemeName(), iconStart));
        } else {
            ((ImageView)startButton).setImageDrawable(
                    ThemeManager.getInstance().getDrawable(state.getThemeName(), iconPause));
        }

        updateResetButton();
    }

    /**
     * An idle registry leaves the reset button faded to 0.4 with no listener, so taps do nothing.
     * Direct onClick calls still reach handleResetClick.
     */
    private void updateResetButton() {
        if (AlarmReceiverRegistry.getInstance().isIdle()) {
            resetButton.setOnClickListener(null);
            resetButton.setAlpha(0.4f);
        } else {
            resetButton.setOnClickListener(this);
            resetButton.setAlpha(1.0f);
        }
    }

    private TextView hourCountView = null;
    private TextView minuteCountView = null;
    private TextView secondCountView = null;
    private View hourCountLayout = null;
    /**
     * Set in initViews and shared with the registry. handleResetClick clears it.
     */
    private Handler handler = null;
    private View startButton = null;
    private View resetButton = null;
    private View panelLayout = null;
    private View countLayout = null;
    private CustomNumberPicker hourPicker = null;
    private CustomNumberPicker minutePicker = null;
    private CustomNumberPicker secondPicker = null;
    private TimerPannelView circleView = null;

    private TextView hourCountDesc = null;
    private TextView minuteCountDesc = null;
    private TextView secondCountDesc = null;

    private TextView hourSetText = null;
    private TextView minuteSetText = null;
    private TextView secondSetText = null;

    /**
     * Created when the view is constructed, so it exists by the time onFinishInflate registers it.
     */
    private BroadcastReceiver timerReceiver = new TimerReceiver(this);
}
