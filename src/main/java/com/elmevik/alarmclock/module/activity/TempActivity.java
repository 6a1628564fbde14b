/*
 * Starts the service component passed in the SERVICE_COMPONENT_NAME extra, then closes itself
 * straight away. The target is read in onCreate and again for each new intent, and onResume starts
 * it and finishes.
 */
package com.elmevik.alarmclock.module.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import unnamed.DebugTools;
import unnamed.ServiceLauncher;

public class TempActivity extends Activity {

    private ComponentName targetComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readTarget(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ( DebugTools.isEnabled() ) {
            DebugTools.log("Robin", "rbn", "robinhale" );
        }
        readTarget(intent);
    }

    private void readTarget(Intent intent) {
        // A null intent keeps any target read earlier.
        if (intent == null) {
            return;
        }
        targetComponent = (ComponentName) intent.getParcelableExtra("SERVICE_COMPONENT_NAME");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no target nothing is started, but the activity still finishes.
        if (targetComponent != null) {
            Intent intent = new Intent();
            intent.setComponent(targetComponent);
            ServiceLauncher.start(TempActivity.this, intent);
        }
        finish();
    }
}
