/*
 * Hosts the settings screen and hands its setup, refresh, release and permission results to
 * BedsideSettingsPresenter. Window focus changes also reach the presenter's volume slider.
 */
package com.elmevik.alarmclock.module.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elmevik.alarmclock.R;

import unnamed.BedsideSettingsPresenter;

public class SettingsActivity extends AppCompatActivity {
    BedsideSettingsPresenter settingsController = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_main);
        settingsController = new BedsideSettingsPresenter(this);
        settingsController.setupToolbar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Receives both gaining and losing focus, so the slider can react either way.
        settingsController.initVolumeSlider(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
        settingsController.refreshViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on each pause, so refreshViews in the next onResume must rebuild what this
        // releases.
        settingsController.releaseResources();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so leaving settings uses these custom animations.
        overridePendingTransition(R.anim.fade_in, R.anim.right_drag_out_animte);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        settingsController.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
