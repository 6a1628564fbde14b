/*
 * Robolectric tests of the main screen on its own: the four tab titles and the loading view, the
 * cleanup of FloatBallManager listeners when the screen is destroyed, and the tip that a tap on
 * the clock dismisses for good. The listener test reads FloatBallManager's private "listeners"
 * list by reflection. The tip test builds a second MainActivity to show that the dismissal
 * persists.
 */
package com.elmevik.alarmclock;

import android.support.v4.app.Fragment;
import android.view.View;

import com.elmevik.alarmclock.framework.views.widget.TitleLayout;
import com.elmevik.alarmclock.module.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FloatBallManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TitleLayout titles = (TitleLayout) activity.findViewById(R.id.layout_title_container);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            // Takes the first visible text of each title child, so each tab's label must be its
            // first visible TextView.
            texts.add(AppTest.texts(titles.getChildAt(i)).get(0));
        }
        assertEquals(Arrays.asList("Clock", "Calendar", "Stopwatch", "Timer"), texts);
        // The loading view is checked only after 4000 ms of queued work has run.
        AppTest.settle(4000);
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
    }

    @Test
    public void aClosedMainScreenLeavesNoViewOnTheEventBus() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View clock = controller.get().findViewById(R.id.layout_clock);
        Fragment main = controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertNotNull(main);
        controller.pause().stop().destroy();
        // Renaming the private "listeners" field makes getDeclaredField throw NoSuchFieldException
        // and fails this test.
        Field listeners = FloatBallManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<?> registered = (List<?>) listeners.get(FloatBallManager.getInstance());
        // Both the clock view and the main fragment are looked up before the destroy, so the same
        // objects are checked afterwards.
        assertFalse(registered.contains(clock));
        assertFalse(registered.contains(main));
    }

    @Test
    public void aTapOnTheClockDismissesTheTipForGood() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.tip_view).isShown());
        activity.findViewById(R.id.layout_clock).performClick();
        assertFalse(activity.findViewById(R.id.tip_view).isShown());
        // A fresh MainActivity still shows no tip, so the tap's effect is kept beyond the first
        // screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.tip_view).isShown());
    }
}
