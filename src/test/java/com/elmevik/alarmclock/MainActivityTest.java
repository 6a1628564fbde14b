package com.elmevik.alarmclock;


import com.elmevik.alarmclock.framework.views.widget.TitleLayout;
import com.elmevik.alarmclock.module.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TitleLayout titles = (TitleLayout) activity.findViewById(R.id.layout_title_container);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            texts.add(AppTest.texts(titles.getChildAt(i)).get(0));
        }
        assertEquals(Arrays.asList("Clock", "Calendar", "Stopwatch", "Timer"), texts);
        AppTest.settle(4000);
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
    }

    @Test
    public void aTapOnTheClockDismissesTheTipForGood() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.tip_view).isShown());
        activity.findViewById(R.id.layout_clock).performClick();
        assertFalse(activity.findViewById(R.id.tip_view).isShown());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.tip_view).isShown());
    }
}
