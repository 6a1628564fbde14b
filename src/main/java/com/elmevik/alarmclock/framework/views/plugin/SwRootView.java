/*
 * Keeps stopwatch time as accumulated milliseconds plus, while running, the time since startedAt
 * on the elapsedRealtime clock. The start button toggles between running and paused, reset clears
 * both fields, and every click redraws through refresh. setManager subscribes the view to an
 * AlarmSyncManager. Its updates redraw the time only while it runs; its errors always redraw.
 */
package com.elmevik.alarmclock.framework.views.plugin;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevik.alarmclock.R;

import java.util.Locale;

import unnamed.AlarmSyncManager;
import unnamed.HomeUiState;
import unnamed.ThemeManager2;

/**
 * The stopwatch page: start, pause, resume and reset; the elapsed time is redrawn on each update
 * of its AlarmSyncManager.
 */
public class SwRootView extends LinearLayout implements View.OnClickListener, AlarmSyncManager.Listener {

    private TextView timeView;
    private TextView startButton;
    /**
     * Milliseconds collected by earlier runs, added to the current run.
     */
    private long accumulated;
    /**
     * -1 means paused or reset; otherwise it holds the elapsedRealtime of the latest start.
     */
    private long startedAt = -1;

    public SwRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TextView) findViewById(R.id.tv_stopwatch_time);
        startButton = (TextView) findViewById(R.id.btn_stopwatch_start);
        startButton.setOnClickListener(this);
        findViewById(R.id.btn_stopwatch_reset).setOnClickListener(this);
    }

    public void setManager(AlarmSyncManager manager) {
        manager.addListener(this);
    }

    private long getElapsed() {
        // elapsedRealtime doesn't jump when the wall clock is changed.
        return accumulated + (startedAt == -1 ? 0 : SystemClock.elapsedRealtime() - startedAt);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_stopwatch_reset) {
            accumulated = 0;
            startedAt = -1;
        } else if (startedAt == -1) {
            startedAt = SystemClock.elapsedRealtime();
        } else {
            // The running span is folded into accumulated before startedAt is cleared; the other
            // order would lose it.
            accumulated = getElapsed();
            startedAt = -1;
        }
        refresh();
    }

    /**
     * Shows the elapsed time and the button's next action in the theme's colours.
     */
    public void refresh() {
        long elapsed = getElapsed();
        // Example: 125430 ms gives minutes 2, seconds 125 % 60 = 5 and hundredths 12543 % 100 =
        // 43, shown as 02:05.43. Minutes aren't wrapped, so they grow past two digits.
        timeView.setText(String.format(Locale.getDefault(), "%02d:%02d.%02d",
                elapsed / 60000, elapsed / 1000 % 60, elapsed / 10 % 100));
        startButton.setText(startedAt == -1 ? R.string.stopwatch_start : R.string.stopwatch_pause);
        HomeUiState state = ThemeManager2.getInstance().getConfig();
        timeView.setTextColor(state.getTheme().timerStyle.fontColor);
    }

    @Override
    public void onUpdate(String id) {
        // While paused the time doesn't change, so updates are skipped.
        if (startedAt != -1) {
            refresh();
        }
    }

    @Override
    public void onError(String id) {
        refresh();
    }
}
