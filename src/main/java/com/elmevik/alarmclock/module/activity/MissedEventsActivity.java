/*
 * Lists missed alarms held by MissedAlarmStore, puts their count in the title and subtitle, then
 * clears the store. Both the first creation and a later delivery of a new intent refresh the list
 * and report the click_entrance extra to Analytics2. Finishing, whether from back or the toolbar
 * arrow, also starts the intent built by Analytics.buildIntent and fades out.
 */
package com.elmevik.alarmclock.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elmevik.alarmclock.MainApp;
import com.elmevik.alarmclock.R;

import unnamed.Analytics;
import unnamed.Analytics2;
import unnamed.MissedAlarmStore;
import unnamed.MissedEventsAdapter;
import unnamed.SystemBarUtils;

public class MissedEventsActivity extends AppCompatActivity {

    private MissedEventsAdapter adapter;
    private TextView descriptionView;
    private RecyclerView contentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.setupWindow(getWindow());
        setContentView(R.layout.activity_miss_layout);
        // setupToolbar also finds the views, fills the list, reports the open and sets margins, so
        // everything view-related runs from here.
        setupToolbar();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshEvents();
        String entrance = intent.getStringExtra("click_entrance");
        // A missing extra is reported as an empty entrance rather than null.
        if (entrance == null) {
            entrance = "";
        }
        Analytics2.getInstance(this).trackOpen("missed", entrance);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, so leaving this screen always opens the activity that intent
        // names.
        Intent intent = Analytics.buildIntent(MainApp.getInstance().getApplicationContext(), "");
        MainApp.getInstance().startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out);
    }

    private void refreshEvents() {
        // The adapter is created and attached once; later refreshes reuse it and only replace its
        // items.
        if (adapter == null) {
            adapter = new MissedEventsAdapter(this);
            contentList.setAdapter(adapter);
            contentList.setVerticalScrollBarEnabled(true);
            contentList.setOnCreateContextMenuListener(this);
        }
        adapter.setItems(MissedAlarmStore.getInstance().getEvents());
        adapter.refresh();
        // Read before clear below; e.g. three stored events give a title and subtitle built with
        // 3, then the store is emptied.
        int count = MissedAlarmStore.getInstance().getCount();
        setTitle(String.format(getString(R.string.miss_alarm_title), count));
        descriptionView.setText(Html.fromHtml(String.format(getString(R.string.miss_alarm_sub_title), count)));
        MissedAlarmStore.getInstance().clear();
    }

    private void initViews() {
        descriptionView = (TextView) findViewById(R.id.tv_desc);
        contentList = (RecyclerView) findViewById(R.id.rv_content);
        contentList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setLayoutMargins(int topMargin, int bottomMargin) {
        // The cast requires layout_bottom to sit directly in a CoordinatorLayout, or it throws
        // ClassCastException.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) findViewById(R.id.layout_bottom).getLayoutParams();
        lp.topMargin = topMargin;
        lp.bottomMargin = bottomMargin;
    }

    private void setupToolbar() {
        setTitle(R.string.miss_alarm_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int statusBarHeight = SystemBarUtils.getStatusBarHeight();
        // Grows the toolbar by the status bar height and pads its top by the same amount, so under
        // a drawn-behind status bar the content keeps its size; e.g. 56 plus 24 gives 80 with 24
        // of padding.
        toolbar.getLayoutParams().height += statusBarHeight;
        toolbar.setPadding(
                toolbar.getPaddingLeft(),
                statusBarHeight,
                toolbar.getPaddingRight(),
                toolbar.getPaddingBottom()
        );
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the arrow finishes the screen the same way and
                // opens the main activity too.
                MissedEventsActivity.this.onBackPressed();
            }
        });
        // Must run before refreshEvents, which uses contentList and descriptionView.
        initViews();
        refreshEvents();
        String entrance = getIntent().getStringExtra("click_entrance");
        if (entrance == null) {
            entrance = "";
        }
        Analytics2.getInstance(this).trackOpen("missed", entrance);
        // The bottom block sits above the navigation bar by exactly that bar's height.
        setLayoutMargins(0, SystemBarUtils.getNavigationBarHeight(this));
    }
}
