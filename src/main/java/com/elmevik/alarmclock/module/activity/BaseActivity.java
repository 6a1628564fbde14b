/*
 * Keeps one static pause, resume and screen-on record that every activity extending this class
 * reads and writes, and registers each instance with FloatBallManager while it is started.
 * onCreate takes a token from the manager, getToken returns it, onStart registers and onStop
 * unregisters. onResume clears the paused flag and sets resumed, onPause sets paused, and onStop
 * clears resumed, so the record follows whichever subclass moved last.
 */
package com.elmevik.alarmclock.module.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.FloatBallManager;

public class BaseActivity extends AppCompatActivity implements FloatBallManager.Listener {

    public static class State {
        public boolean resumed = false;
        public boolean screenOn = true;
        public boolean paused = false;
    }

    /**
     * Static, so one State is shared by all subclass instances; MainActivity reads isPaused to
     * decide whether a screen-on event may restore resumed.
     */
    protected static State state = new State();
    protected long sessionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onStart registers this listener, so getToken already has the value when the
        // manager first sees it.
        sessionId = FloatBallManager.getInstance().newToken();
    }

    @Override
    public void onStart() {
        super.onStart();
        FloatBallManager.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        clearPaused();
        setResumed(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setPaused();
    }

    @Override
    public void onStop() {
        super.onStop();
        setResumed(false);
        FloatBallManager.getInstance().unregister(this);
    }

    public static void setResumed(boolean capResumed) {
        state.resumed = capResumed;
    }

    public static void setScreenOn(boolean condition) {
        state.screenOn = condition;
    }

    public static void setPaused() {
        state.paused = true;
    }

    public static void clearPaused() {
        state.paused = false;
    }

    public static boolean isScreenOn() {
        return state.screenOn;
    }

    public static boolean isPaused() {
        return state.paused;
    }

    @Override
    public long getToken() {
        return sessionId;
    }

    @Override
    public boolean onEvent(Object sender, int msg, int param, Object... args) {
        // Default handles nothing; a false return leaves the event unconsumed, and subclasses
        // override to claim messages.
        return false;
    }

    @Override
    public long getType() {
        return 2000;
    }
}
