/*
 * Shows a full-screen, lock-screen-capable prompt with cancel and OK buttons and reports each
 * outcome to Analytics2. launch shows it and records a dialog_show event. OK opens
 * ScreenSaveActivity and closes the prompt, while cancel and the back key close it and both record
 * dialog_cancel.
 */
package com.elmevik.alarmclock.module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elmevik.alarmclock.R;

import unnamed.Analytics2;

public class BsToastActivity extends Activity implements View.OnClickListener {

    private TextView cancelButton;
    private TextView okButton;

    public static void launch(Context context) {
        Analytics2.getInstance(context).trackEvent("dialog_show", "1");
        Intent intent = new Intent(context, BsToastActivity.class);
        // Needed because the caller may pass a non-Activity context, which cannot start an
        // activity without a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the window already has these flags when the keyguard
        // check runs, letting the prompt appear over a locked screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_bedside_recommend, null);
        setContentView(root);
        // Hides the status and navigation bars; the sticky immersive flag lets them reappear
        // briefly on a swipe and then hide again.
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        bindButtons();
    }

    private void bindButtons() {
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        okButton = (TextView) findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                Analytics2.getInstance(getApplicationContext()).trackEvent("dialog_cancel", "1");
                finish();
                break;
            case R.id.btn_ok:
                Analytics2.getInstance(getApplicationContext()).trackEvent("dialog_ok", "1");
                // The screen saver is started before finish so the new screen replaces the prompt
                // instead of returning to whatever was below.
                startActivity(new Intent(this, ScreenSaveActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the event is still recorded afterwards, so back is
        // counted exactly like the cancel button.
        super.onBackPressed();
        Analytics2.getInstance(getApplicationContext()).trackEvent("dialog_cancel", "1");
    }
}
