package com.elmevik.alarmclock.worldcup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.elmevik.alarmclock.R;

/**
 * The page that the World Cup float ball opens. Its content came from outside the app, so it
 * shows its title only.
 */
public class WorldCupActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WorldCupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(24);
        title.setText(R.string.world_cup);
        setContentView(title);
    }
}
