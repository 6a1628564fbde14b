/*
 * Drives an alarm clock settings screen: it binds switches, rows and a volume slider in the host
 * activity to values in AlarmPermissionHelper, writes each change back as it happens, and saves
 * everything in releaseResources. setupToolbar must run first, once the content view is set: it
 * prepares the toolbar, label lists, audio manager and player, registers for repository events and
 * then binds views, and every other method relies on the fields it fills. The slider works in half
 * steps of the alarm stream and plays a looping ringtone preview while dragged. A calendar change
 * or a granted permission starts a background repository reload, and the loading view stays up
 * until onEvent receives type 4.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.framework.views.editor.TimePickerView;
import com.elmevik.alarmclock.framework.views.ripple.RippleRelativeLayout;
import com.elmevik.alarmclock.framework.views.widget.RadioView;
import com.elmevik.alarmclock.framework.views.widget.SwitchButton;
import com.snail.utilsdk.permission.RunTimePermissionUtils;

import java.util.ArrayList;
import java.util.List;

import smart.ai.alarmclock.R;

/**
 * One instance listens to every view on the screen: clicks, switch changes and slider drags arrive
 * here, and the switch statements below route them by view id.
 */
public class BedsideSettingsPresenter implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, EventHandler {

    /**
     * Obtained with the application context in setupToolbar. The bedside time and duration code
     * instead calls AlarmPermissionHelper.getInstance(activity) each time.
     */
    private AlarmPermissionHelper alarmSettings;
    private AudioManager audioManager;
    /**
     * Its progress runs from 0 to twice the alarm stream's maximum, so each stream step covers two
     * slider units.
     */
    private AppCompatSeekBar volumeSeekBar;
    private RingtonePlayer alarmPlayer;
    /**
     * Localized names in WEEK_NAME_RES order. A position picked in the start-week dialog also
     * indexes WEEK_START_VALUES, so the two arrays must stay aligned.
     */
    private List<String> weekStartLabels;
    /**
     * Five labels whose positions must match AlarmFactory.durationToIndex and indexToDuration,
     * since both dialogs and both text views index this list with those results.
     */
    private List<String> durationLabels;
    private TextView bedsideStartText;
    private TextView bedsideEndText;
    private TextView startWeekText;
    private TextView bedsideDurationText;
    private TextView chargeDurationText;
    private SwitchButton ringtoneSwitch;
    private SwitchButton vibrationSwitch;
    private SwitchButton hourFormatSwitch;
    private SwitchButton reminderSwitch;
    private SwitchButton notificationSwitch;
    private SwitchButton bedsideAutoSwitch;
    private SwitchButton calendarSwitch;
    private View calendarParent;
    private View bedsideStartLayout;
    private View bedsideEndLayout;
    private View aboutLayout;
    /**
     * Holds slider units (the doubled value) after initVolumeSlider and plain stream steps after
     * onStopTrackingTouch.
     */
    private int currentVolume;
    private int maxVolume;
    /**
     * Stays false until initVolumeSlider is called with permission. Every setStreamVolume call
     * checks it, so slider moves made before then leave the system volume alone.
     */
    private boolean volumeReady = false;
    /**
     * Spinner shown while a calendar reload runs. Each use checks it for null.
     */
    private View loadingView = null;
    private AppCompatActivity activity;

    /**
     * Only stores the activity. No view or service is looked up until setupToolbar, so the other
     * public methods must not run before it.
     */
    public BedsideSettingsPresenter(AppCompatActivity activity) {
        this.activity = activity;
    }

    private View findView(int id) {
        return activity.findViewById(id);
    }

    private Window getActivityWindow() {
        return activity.getWindow();
    }

    private Resources getActivityResources() {
        return activity.getResources();
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        SystemBarUtils.setupWindow(getActivityWindow());
        int statusBarHeight = SystemBarUtils.getStatusBarHeight();
        // Grows the toolbar by the status bar height and pads its top by the same amount. For
        // example, a 56px toolbar with a 24px status bar becomes 80px, and its content still sits
        // in the lower 56px.
        toolbar.getLayoutParams().height += statusBarHeight;
        toolbar.setPadding(toolbar.getPaddingLeft(), statusBarHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going up closes this screen and opens the home intent built by
                // Analytics.createHomeIntent, passing an empty string.
                activity.finish();
                activity.startActivity(Analytics.createHomeIntent(activity, ""));
            }
        });

        alarmSettings = AlarmPermissionHelper.getInstance(MainApp.getInstance().getApplicationContext());

        // 获取Manager对象
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        weekStartLabels = new ArrayList<>(AlarmPermissionHelper.WEEK_NAME_RES.length);
        for (int i = 0; i < AlarmPermissionHelper.WEEK_NAME_RES.length; i++) {
            weekStartLabels.add(activity.getResources().getString(AlarmPermissionHelper.WEEK_NAME_RES[i]));
        }

        // The order here is the index space of durationToIndex: three counts of one unit, one
        // count of another, then a label that stands alone.
        durationLabels = new ArrayList<>(5);
        durationLabels.add("5 " + getActivityResources().getString(R.string.f9));
        durationLabels.add("10 " + getActivityResources().getString(R.string.f9));
        durationLabels.add("30 " + getActivityResources().getString(R.string.f9));
        durationLabels.add("1 " + getActivityResources().getString(R.string.da));
        durationLabels.add(getActivityResources().getString(R.string.bs));

        alarmPlayer = RingtonePlayer.getInstance(activity);

        // Registered here for onEvent. It is dropped again when the screen closes (releaseResources).
        AlarmRepository.getInstance().addListener(this);

        // Has to come last, because bindViews reads alarmSettings and durationLabels to fill the
        // initial texts.
        bindViews();
    }

    /**
     * The slider's scale is twice the stream's. For example, a stream maximum of 7 gives a range
     * of 0..14, and a current volume of 3 becomes progress 6. Without permission nothing is set
     * and volumeReady stays false, so later drags still play the preview but never change the
     * volume.
     */
    public void initVolumeSlider(boolean hasPermission) {
        if (hasPermission) {
            // 获取最大闹钟音量
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            volumeSeekBar.setMax(maxVolume * 2);
            // 获取当前闹钟音量
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM) * 2;
            volumeSeekBar.setProgress(currentVolume);

            volumeReady = true;
        }
    }

    public void refreshViews() {
        // The calendar row is shown only while CalendarSync reports permission.
        calendarParent.setVisibility(CalendarSync.hasPermission() ? View.VISIBLE : View.GONE);

        ringtoneSwitch.setChecked(alarmSettings.isRingtoneEnabled());
        vibrationSwitch.setChecked(alarmSettings.isVibrationEnabled());
        hourFormatSwitch.setChecked(alarmSettings.is24HourFormat());
        bedsideAutoSwitch.setChecked(alarmSettings.isBedsideAutoEnabled());
        if (bedsideAutoSwitch.isChecked()) {
            bedsideStartLayout.setVisibility(View.VISIBLE);
            bedsideEndLayout.setVisibility(View.VISIBLE);
        } else {
            bedsideStartLayout.setVisibility(View.GONE);
            bedsideEndLayout.setVisibility(View.GONE);
        }
        // Here the calendar switch mirrors whether notification permission is granted, whereas
        // bindViews seeds it from isCalendarEnabled.
        calendarSwitch.setChecked(PermissionHelper.isNotificationGranted(activity));

        bedsideStartText.setText(AlarmFactory.formatTime(activity,
                AlarmPermissionHelper.getInstance(activity).getBedsideStartTime()));
        bedsideEndText.setText(AlarmFactory.formatTime(activity,
                AlarmPermissionHelper.getInstance(activity).getBedsideEndTime()));
        // The stored duration is mapped to a position in durationLabels, which must fall within
        // 0..4 or get() throws.
        bedsideDurationText.setText(durationLabels.get(AlarmFactory.durationToIndex(
                AlarmPermissionHelper.getInstance(activity).getBedsideDuration())));
        chargeDurationText.setText(durationLabels.get(AlarmFactory.durationToIndex(
                AlarmPermissionHelper.getInstance(activity).getChargeDuration())));

        ((RippleRelativeLayout) findView(R.id.layout_bedside_start)).getEffect().setRippleColor(
                getActivityResources().getColor(R.color.bf));
        ((RippleRelativeLayout) findView(R.id.layout_bedside_end)).getEffect().setRippleColor(
                getActivityResources().getColor(R.color.bf));
        ((RippleRelativeLayout) findView(R.id.layout_bedside_duration)).getEffect().setRippleColor(
                getActivityResources().getColor(R.color.bf));
        ((RippleRelativeLayout) findView(R.id.layout_bedside_charge_duration)).getEffect().setRippleColor(
                getActivityResources().getColor(R.color.bf));

        // setup layout margins for fullscreen
        setLayoutMargins(0, SystemBarUtils.getNavigationBarHeight(activity));
    }

    /**
     * Persists the settings and stops any volume preview that is still playing; a screen that
     * closes stops listening to the repository.
     */
    public void releaseResources() {
        alarmSettings.save();
        // The listener is removed only when the activity is finishing. A screen that is merely
        // paused therefore still receives onEvent after this release.
        AlarmRepository.getInstance().release();
        if (activity.isFinishing()) {
            AlarmRepository.getInstance().removeListener(this);
        }
        if (alarmPlayer.isPlaying()) {
            alarmPlayer.stop();
        }
    }

    /**
     * Writes the margins straight into the root view's params, so the root must sit in a
     * CoordinatorLayout or the cast fails. refreshViews and bindViews pass the navigation bar
     * height as the bottom margin.
     */
    private void setLayoutMargins(int top, int bottom) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) findView(R.id.layout_root).getLayoutParams();
        lp.topMargin = top;
        lp.bottomMargin = bottom;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (volumeReady) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress / 2, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        alarmPlayer.getMediaPlayer().setOnCompletionListener(null);
        if (!alarmPlayer.isPlaying()) {
            Uri uri = AlarmFactory.getRingtoneUri(activity, -1);
            alarmPlayer.play(uri, 1000000000, false, true, null);
        }

        if (volumeReady) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                    seekBar.getProgress() / 2, 0);
        }

        alarmPlayer.getMediaPlayer().setLooping(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        alarmPlayer.getMediaPlayer().setLooping(false);

        currentVolume = seekBar.getProgress() / 2;
        if (volumeReady) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, currentVolume, 0);
        }
        alarmPlayer.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                alarmPlayer.stop();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_ringtone:
                Analytics2.trackRingtone(isChecked);
                alarmSettings.setRingtoneEnabled(isChecked);
                break;
            case R.id.sb_vibration:
                Analytics2.trackVibration(isChecked);
                alarmSettings.setVibrationEnabled(isChecked);
                break;
            case R.id.sb_hour_format:
                Analytics2.trackHourFormat(isChecked);
                alarmSettings.set24HourFormat(isChecked);
                break;
            case R.id.sb_bedside_auto:
                Analytics2.trackBedsideAuto(isChecked);
                alarmSettings.setBedsideAutoEnabled(isChecked);
                if (isChecked) {
                    bedsideStartLayout.setVisibility(View.VISIBLE);
                    bedsideEndLayout.setVisibility(View.VISIBLE);
                } else {
                    bedsideStartLayout.setVisibility(View.GONE);
                    bedsideEndLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.sb_reminder:
                Analytics2.getInstance(activity).logEvent("schedule",
                        isChecked ? "on" : "off");
                alarmSettings.setReminderEnabled(isChecked);
                break;
            case R.id.sb_notification:
                // Switch on is stored as mode 0 and off as mode 1, which matches bindViews
                // checking getNotificationMode() == 0.
                alarmSettings.setNotificationMode(isChecked ? 0 : 1);
                break;
            case R.id.layout_calendar:
                alarmSettings.setCalendarEnabled(isChecked);
                Analytics2.trackCalendar(isChecked);
                // Turning the switch on without notification permission asks for it, and
                // handlePermissionResult then reloads if the request is granted. In every other
                // case, including turning it off, the repository reloads in the background right
                // away.
                if (!PermissionHelper.isNotificationGranted(activity) && isChecked) {
                    PermissionHelper.requestNotificationPermission(activity);
                } else {
                    AsyncRunner.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            AlarmRepository.getInstance().reload(MainApp.getInstance());
                        }
                    });
                }
                // The spinner shows in both branches. It is hidden by onEvent type 4 or by a
                // denied permission result.
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bedside_start:
                int tpStartHour = AlarmPermissionHelper.getInstance(activity).getBedsideStartTime() / 60;
                int tpStartMinute = AlarmPermissionHelper.getInstance(activity).getBedsideStartTime() % 60;
                TimePickerView.TimeSetListener stl = new TimePickerView.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hourOfDay, int min) {
                        int newStartTime = hourOfDay * 60 + min;
                        AlarmPermissionHelper.getInstance(activity).setBedsideStartTime(newStartTime);
                        bedsideStartText.setText(AlarmFactory.formatTime(activity, newStartTime));
                    }
                };
                TimePickerView.showNewDialog(activity, tpStartHour, tpStartMinute, stl).show();
                break;
            case R.id.layout_bedside_end:
                int tpEndHour = AlarmPermissionHelper.getInstance(activity).getBedsideEndTime() / 60;
                int tpEndMinute = AlarmPermissionHelper.getInstance(activity).getBedsideEndTime() % 60;
                TimePickerView.TimeSetListener etl = new TimePickerView.TimeSetListener() {
                    @Override
                    public void onTimeSet(int hourOfDay, int min) {
                        int newEndTime = hourOfDay * 60 + min;
                        AlarmPermissionHelper.getInstance(activity).setBedsideEndTime(newEndTime);
                        bedsideEndText.setText(AlarmFactory.formatTime(activity, newEndTime));
                    }
                };
                TimePickerView.showNewDialog(activity, tpEndHour, tpEndMinute, etl).show();
                break;
            case R.id.layout_bedside_duration:
                // The radio list starts on the label for the stored duration. Picking a position
                // stores indexToDuration(position), shows durationLabels.get(position) and closes
                // the dialog.
                DialogBuilder.Builder bdb = new DialogBuilder.Builder(activity);
                final RadioView bdv = new RadioView(activity);
                bdv.setItems(durationLabels, durationLabels.get(AlarmFactory.durationToIndex(
                        AlarmPermissionHelper.getInstance(activity).getBedsideDuration())));
                bdb.setView(bdv);
                final DialogBuilder bdDialog = bdb.create();
                bdv.setSelectListener(new RadioView.OnRadioSelectListener() {
                    @Override
                    public void onItemSelected(String content, int position) {
                        AlarmPermissionHelper.getInstance(activity).setBedsideDuration(AlarmFactory.indexToDuration(position));
                        bedsideDurationText.setText(durationLabels.get(position));
                        bdDialog.dismiss();
                    }
                });
                bdDialog.show();
                break;
            case R.id.layout_bedside_charge_duration:
                // Works like the bedside duration dialog but reads and writes the charge duration.
                DialogBuilder.Builder cdb = new DialogBuilder.Builder(activity);
                final RadioView cdv = new RadioView(activity);
                cdv.setItems(durationLabels, durationLabels.get(AlarmFactory.durationToIndex(
                        AlarmPermissionHelper.getInstance(activity).getChargeDuration())));
                cdb.setView(cdv);
                final DialogBuilder cdDialog = cdb.create();
                cdv.setSelectListener(new RadioView.OnRadioSelectListener() {
                    @Override
                    public void onItemSelected(String content, int position) {
                        AlarmPermissionHelper.getInstance(activity).setChargeDuration(AlarmFactory.indexToDuration(position));
                        chargeDurationText.setText(durationLabels.get(position));
                        cdDialog.dismiss();
                    }
                });
                cdDialog.show();
                break;
            case R.id.layout_start_week:
                DialogBuilder.Builder wkb = new DialogBuilder.Builder(activity);
                final RadioView wkv = new RadioView(activity);
                wkv.setItems(weekStartLabels, alarmSettings.getStartWeekName());
                wkb.setView(wkv);
                final DialogBuilder wkDialog = wkb.create();
                wkv.setSelectListener(new RadioView.OnRadioSelectListener() {
                    @Override
                    public void onItemSelected(String content, int position) {
                        // The selected position picks both the stored value from WEEK_START_VALUES
                        // and the label from weekStartLabels.
                        AlarmPermissionHelper.getInstance(activity).setStartWeekName(AlarmPermissionHelper.WEEK_START_VALUES[position]);
                        startWeekText.setText(weekStartLabels.get(position));
                        wkDialog.dismiss();
                    }
                });
                wkDialog.show();
                break;
            case R.id.layout_about:
                CalendarSync.requestPermission(activity);
                Analytics2.trackAbout();
                break;
        }
    }

    /**
     * Only request code 0 is handled. The result counts as granted unless some entry is
     * PERMISSION_DENIED, so an empty grantResults array also leads to a reload.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            boolean verified = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    verified = false;
                    break;
                }
            }
            if (verified) {
                AsyncRunner.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        AlarmRepository.getInstance().reload(MainApp.getInstance());
                    }
                });
            } else {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // On denial the spinner is hidden and the calendar switch is turned back off.
                calendarSwitch.setChecked(false);
                boolean canContinued = false;
                // If any permission in PermissionHelper.PERMISSIONS no longer gets a rationale,
                // the system will not prompt again after a denial, so the app's permission
                // settings screen is opened instead.
                for (String permission : PermissionHelper.PERMISSIONS) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        canContinued = true;
                        break;
                    }
                }
                if (canContinued) {
                    RunTimePermissionUtils.openPermissionSettings(activity);
                }
            }
        }
    }

    @Override
    public void onEvent(List alarms, int eventType, Object... args) {
        if (eventType == 4) {
            if (loadingView != null) {
                AsyncRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        NotificationHelper.dismiss(MainApp.getInstance());
                    }
                });
            }
        }
    }

    /**
     * Looks up every view, attaches listeners and seeds the initial states. It relies on
     * alarmSettings and durationLabels having been set by setupToolbar.
     */
    private void bindViews() {
        volumeSeekBar = (AppCompatSeekBar) findView(R.id.seekbar_volume);
        ringtoneSwitch = (SwitchButton) findView(R.id.sb_ringtone);
        vibrationSwitch = (SwitchButton) findView(R.id.sb_vibration);
        hourFormatSwitch = (SwitchButton) findView(R.id.sb_hour_format);
        reminderSwitch = (SwitchButton) findView(R.id.sb_reminder);
        calendarSwitch = (SwitchButton) findView(R.id.layout_calendar);
        calendarParent = findView(R.id.calendarParent);
        notificationSwitch = (SwitchButton) findView(R.id.sb_notification);
        loadingView = findView(R.id.ly_loading);
        bedsideAutoSwitch = (SwitchButton) findView(R.id.sb_bedside_auto);
        bedsideStartLayout = findView(R.id.layout_bedside_start);
        // Each row registered here is handled by the id switch in onClick.
        bedsideStartLayout.setOnClickListener(this);
        bedsideStartText = (TextView) findView(R.id.tv_bedside_start);
        bedsideEndLayout = findView(R.id.layout_bedside_end);
        bedsideEndLayout.setOnClickListener(this);
        bedsideEndText = (TextView) findView(R.id.tv_bedside_end);
        findView(R.id.layout_bedside_duration).setOnClickListener(this);
        bedsideDurationText = (TextView) findView(R.id.tv_bedside_duration);
        findView(R.id.layout_bedside_charge_duration).setOnClickListener(this);
        chargeDurationText = (TextView) findView(R.id.tv_bedside_charge_duration);
        findView(R.id.layout_start_week).setOnClickListener(this);
        startWeekText = (TextView) findView(R.id.tv_start_week_content);
        aboutLayout = findView(R.id.layout_about);
        aboutLayout.setOnClickListener(this);

        volumeSeekBar.setOnSeekBarChangeListener(this);
        ringtoneSwitch.setOnCheckedChangeListener(this);
        vibrationSwitch.setOnCheckedChangeListener(this);
        hourFormatSwitch.setOnCheckedChangeListener(this);
        bedsideAutoSwitch.setOnCheckedChangeListener(this);
        reminderSwitch.setOnCheckedChangeListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);

        // These states come from alarmSettings after the listeners above are attached.
        ringtoneSwitch.setCheckedImmediately(alarmSettings.isRingtoneEnabled());
        vibrationSwitch.setCheckedImmediately(alarmSettings.isVibrationEnabled());
        hourFormatSwitch.setCheckedImmediately(alarmSettings.is24HourFormat());
        reminderSwitch.setCheckedImmediately(alarmSettings.isReminderEnabled());
        notificationSwitch.setCheckedImmediately(alarmSettings.getNotificationMode() == 0);
        bedsideAutoSwitch.setCheckedImmediately(alarmSettings.isBedsideAutoEnabled());
        calendarSwitch.setCheckedImmediately(alarmSettings.isCalendarEnabled());
        // The calendar switch gets its listener only after its initial state is set, so seeding it
        // never reaches the permission or reload branch of onCheckedChanged.
        calendarSwitch.setOnCheckedChangeListener(this);

        // The start and end rows are shown only while the bedside auto switch is on, the same rule
        // onCheckedChanged applies.
        if (bedsideAutoSwitch.isChecked()) {
            bedsideStartLayout.setVisibility(View.VISIBLE);
            bedsideEndLayout.setVisibility(View.VISIBLE);
        } else {
            bedsideStartLayout.setVisibility(View.GONE);
            bedsideEndLayout.setVisibility(View.GONE);
        }
        startWeekText.setText(alarmSettings.getStartWeekName());
        bedsideStartText.setText(AlarmFactory.formatTime(activity,
                AlarmPermissionHelper.getInstance(activity).getBedsideStartTime()));
        bedsideEndText.setText(AlarmFactory.formatTime(activity,
                AlarmPermissionHelper.getInstance(activity).getBedsideEndTime()));
        bedsideDurationText.setText(durationLabels.get(AlarmFactory.durationToIndex(
                AlarmPermissionHelper.getInstance(activity).getBedsideDuration())));
        chargeDurationText.setText(durationLabels.get(AlarmFactory.durationToIndex(
                AlarmPermissionHelper.getInstance(activity).getChargeDuration())));

        ((RippleRelativeLayout) findView(R.id.layout_bedside_start)).getEffect().setRippleColor(
                getActivityResources().getColor(R.color.bf));
        ((RippleRelativeLayout) findView(R.id.layout_bedside_end)).getEffect().setRippleColor(
                getActivityResources().getColor(R.color.bf));
        ((RippleRelativeLayout) findView(R.id.layout_bedside_duration)).getEffect().setRippleColor(
                getActivityResources().getColor(R.color.bf));
        ((RippleRelativeLayout) findView(R.id.layout_bedside_charge_duration)).getEffect().setRippleColor(
                getActivityResources().getColor(R.color.bf));

        // setup layout margins for fullscreen
        setLayoutMargins(0, SystemBarUtils.getNavigationBarHeight(activity));

    }
}
