/*
 * Hosts the screen saver, passing each lifecycle step, new intent, back press and permission
 * result to ScreenSaverController. The controller is created and initialised in onCreate, so every
 * later callback relies on it existing.
 */
package com.elmevik.alarmclock.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;

import com.elmevik.alarmclock.R;

import unnamed.ScreenSaverController;

public class ScreenSaveActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private ScreenSaverController screenSaver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bedside_layout);
        screenSaver = new ScreenSaverController(this);
        screenSaver.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        screenSaver.handleIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again so resources for the new configuration take effect;
        // refreshLayout then lets the controller bind the new views.
        setContentView(R.layout.activity_bedside_layout);
        screenSaver.refreshLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        screenSaver.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the activity returns from stopped, before onStart calls start again.
        screenSaver.restart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenSaver.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenSaver.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenSaver.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        screenSaver.destroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close this screen unless the controller finishes
        // it.
        screenSaver.handleBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        screenSaver.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
