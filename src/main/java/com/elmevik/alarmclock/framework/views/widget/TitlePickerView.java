/*
 * Shows the first alarm's date as the editor title, and on click opens a date dialog that edits
 * that alarm. A static field holds the view most recently bound or clicked, and
 * showAlarmDateDialog refreshes that view through bindTitle after writing the picked date.
 * showDateDialog is a standalone variant that reports the picked date through OnDateSetListener.
 * Both dialogs put a DateEditorView above a 56dp OK ripple button and act 200 ms after each tap
 * through AsyncRunner.postDelayed. onDetachedFromWindow clears the static reference when the view
 * holding it leaves the window.
 */
package com.elmevik.alarmclock.framework.views.widget;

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

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;
import com.elmevik.alarmclock.framework.views.editor.DateEditorView;
import com.elmevik.alarmclock.framework.views.editor.EditorView;
import com.elmevik.alarmclock.framework.views.ripple.RippleTextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AlarmGroup;
import unnamed.AlarmWrapper;
import unnamed.AsyncRunner;
import unnamed.DialogBuilder;
import unnamed.DimenUtil;

/**
 * 标题日期控件，显示闹钟日期，点击后弹出日期选择对话框。
 */
@SuppressWarnings("deprecation")
public class TitlePickerView extends EditorView {

    public TitlePickerView(Context context) {
        super(context);
    }

    public TitlePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitlePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindIcon() {
        // The most recently bound view is stored statically until a view opens the dialog;
        // showAlarmDateDialog refreshes that one.
        instance = this;
        // A fixed edit icon is set only when the editor has an event icon view.
        ImageView enentIcon = (ImageView) getEventIcon();
        if (enentIcon != null) {
            enentIcon.setImageDrawable(this.getContext().getResources()
                    .getDrawable(R.drawable.normal_ic_edit_schedule));
        }
    }

    @Override
    public void bindContent() {
    }

    @Override
    public void bindDescription() {

    }

    @Override
    public void bindTitle() {
        TextView eventTitle = (TextView) getEventTitle();
        if (eventTitle != null) {
            if (items != null && items.size() > 0) {
                DateFormat format = DateFormat.getDateInstance();
                // Formats the first item's alarm calendar with the default-style date format of
                // the default locale, and hides the separate title view. When items is empty, the
                // text and click listener are left unchanged.
                eventTitle.setText(format.format(new Date(items.get(0).alarm.getCalendar().getTimeInMillis())));
                eventTitle.setTextSize(16);
                getTitleView().setVisibility(View.GONE);
            }
        }
        if (items != null && items.size() > 0) {
            setClickListner(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The clicked view is stored again so that the dialog refreshes this view even
                    // if another view was bound later. The dialog always edits index 0, and
                    // editorListener is passed as the group argument.
                    instance = TitlePickerView.this;
                    AsyncRunner.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            TitlePickerView.showAlarmDateDialog(activity, editorListener,
                                    items, 0);
                        }
                    }, 200l);

                }
            });
        }
    }

    /**
     * Confirming writes the picked year, month and day into alarmList[index], then refreshes the
     * TitlePickerView that opened the dialog.
     */
    public static Dialog showAlarmDateDialog(final Activity activity, final AlarmGroup seriesWrapper,
            final List<AlarmWrapper> alarmList,
            final int index) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
        final DateEditorView rl = new DateEditorView(activity);

        rl.setEditable(false);
        rl.setEditIndex(index);
        rl.setData(activity, seriesWrapper, alarmList);
        final RippleTextView tvOk = new RippleTextView(activity);
        tvOk.getEffect().setRippleColor(
                MainApp.getInstance().getResources().getColor(R.color.common_press_state));
        tvOk.setText(activity.getResources().getString(R.string.common_ok));
        tvOk.setAllCaps(true);
        tvOk.setTextColor(activity.getResources().getColor(
                R.color.edit_tip_textcolor));

        tvOk.setTextSize(16);
        tvOk.setGravity(Gravity.CENTER);
        // Adding the button first gives it layout params, which the next lines then resize to 56dp
        // high and full width.
        rl.addView(tvOk);

        tvOk.getLayoutParams().height = DimenUtil.dp(56);
        tvOk.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        builder.setView(rl);
        final Dialog dialog = builder.create();
        builder.contentPanel.setPadding(0, builder.contentPanel.getPaddingTop(), 0, 0);
        // The content area is fixed at 56dp + 150dp. The cast that follows requires the content
        // view's parent to be a LinearLayout.
        rl.getContentView().getLayoutParams().height = DimenUtil.dp(56)
                + DimenUtil.dp(150);
        LinearLayout.LayoutParams paramsss = (LinearLayout.LayoutParams) rl.getContentView()
                .getLayoutParams();
        paramsss.setMargins(0, 0, 0, 0);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AsyncRunner.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // For a null list or an out-of-range index, nothing is written, but the
                        // dialog is still dismissed. A valid index updates the alarm in place and
                        // sets datePicked.
                        if (alarmList != null && alarmList.size() > index) {
                            alarmList.get(index).alarm.setYear(
                                    rl.year);
                            alarmList.get(index).alarm.setMonth(
                                    rl.month);
                            alarmList.get(index).alarm.setDay(
                                    rl.day);
                            alarmList.get(index).alarm.datePicked = true;
                            // Null here means the last remembered view has been detached.
                            if (instance != null) {
                                instance.bindTitle();
                            }
                        }
                        dialog.dismiss();
                    }
                }, 200l);

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Seeds the editor with the given date, with no group or list. OK passes the editor's year,
     * month and day straight to the listener, which must not be null.
     */
    public static Dialog showDateDialog(final Activity activity,
            int year, int monthOfYear, int dayOfMonth,
            final OnDateSetListener listener) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(activity);
        final DateEditorView rl = new DateEditorView(activity);
        rl.setData(activity, null, null);
        rl.setDate(year, monthOfYear, dayOfMonth);
        final RippleTextView tvOk = new RippleTextView(activity);
        tvOk.getEffect().setRippleColor(
                MainApp.getInstance().getResources().getColor(R.color.common_press_state));
        tvOk.setText(activity.getResources().getString(R.string.common_ok));
        tvOk.setTextColor(activity.getResources().getColor(
                R.color.edit_tip_textcolor));

        tvOk.setTextSize(16);
        tvOk.setAllCaps(true);
        tvOk.setGravity(Gravity.CENTER);
        rl.addView(tvOk);
        tvOk.getLayoutParams().height = DimenUtil.dp(56);
        tvOk.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        builder.setView(rl);
        final Dialog dialog = builder.create();
        builder.contentPanel.setPadding(0, builder.contentPanel.getPaddingTop(), 0, 0);
        rl.getContentView().getLayoutParams().height = DimenUtil.dp(56)
                + DimenUtil.dp(150);
        LinearLayout.LayoutParams paramsss = (LinearLayout.LayoutParams) rl.getContentView()
                .getLayoutParams();
        // Unlike showAlarmDateDialog, which clears the margins, this dialog keeps 8dp side margins
        // and a 12dp top margin.
        paramsss.setMargins(DimenUtil.dp(8), DimenUtil.dp(12),
                DimenUtil.dp(8), DimenUtil.dp(0));
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AsyncRunner.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listener.onDateSet(rl.year, rl.month, rl.day);
                        dialog.dismiss();
                    }
                }, 200l);

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A static field shared by every TitlePickerView, so only one view can be refreshed after a
     * dialog.
     */
    private static TitlePickerView instance;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reference is cleared only if it still points to this view, so detaching a different
        // view keeps it.
        if (instance == this) {
            instance = null;
        }
    }

    public static interface OnDateSetListener {

        /**
         * @param year
         *            The year that was set.
         * @param monthOfYear
         *            The month that was set.
         * @param dayOfMonth
         *            The day of the month that was set.
         */
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }
}
