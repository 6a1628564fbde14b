/*
 * Robolectric tests of main screen features beyond the alarm list: applying a theme package passed
 * in the "pkgname_apply_theme" extra, the more menu and its items, the ball view, double back to
 * exit, screen and time broadcasts, and TempActivity. start() builds each MainActivity, records
 * its controller and runs 4000 ms of queued work. The @After method closes every recorded screen
 * so that singleton receivers and listeners don't carry over into later tests. Listeners
 * registered on FloatBallManager record the event codes that the screen sends out.
 */
package com.elmevik.alarmclock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elmevik.alarmclock.framework.views.widget.MenuLayout;
import com.elmevik.alarmclock.module.activity.BaseActivity;
import com.elmevik.alarmclock.module.activity.BsToastActivity;
import com.elmevik.alarmclock.module.activity.MainActivity;
import com.elmevik.alarmclock.module.activity.SettingsActivity;
import com.elmevik.alarmclock.module.activity.TempActivity;
import com.elmevik.alarmclock.worldcup.WorldCupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmSettings;
import unnamed.ChristmasFloatBallHelper;
import unnamed.ClockDrawables;
import unnamed.FloatBallManager;
import unnamed.ThemeManager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenExtrasTest {

    private static final String CHRISTMAS = "com.cm.alarmclock.theme.christmas";

    /**
     * Filled by start() and drained by close() after each test.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        AppTest.settle(4000);
        return controller.get();
    }

    /**
     * The app's receivers and listeners are singletons: each test's screens are closed as the
     * system would close them.
     */
    @After
    public void close() {
        // Each recorded screen goes through pause, stop and destroy in that order, as the system
        // would close it.
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Explicit intents give the started class name; implicit ones, such as the feedback mail, give
     * their action.
     */
    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void aThemePackageByTheExtraBecomesCurrentAndEveryViewIsTold() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Integer> events = new ArrayList<>();
        // Records the code of every event sent while the themed screen starts.
        FloatBallManager.getInstance().register(new FloatBallManager.Listener() {
            public boolean onEvent(Object sender, int what, int arg, Object... args) {
                return events.add(what);
            }

            public long getToken() {
                return 0;
            }

            public long getType() {
                return 0;
            }
        });
        // A package that isn't installed leaves no theme set.
        start(new Intent(context, MainActivity.class).putExtra("pkgname_apply_theme", "not.installed"));
        assertNull(ThemeManager2.getInstance().getThemeName());

        PackageInfo theme = new PackageInfo();
        theme.packageName = CHRISTMAS;
        shadowOf(context.getPackageManager()).installPackage(theme);
        MainActivity activity = start(new Intent(context, MainActivity.class).putExtra("pkgname_apply_theme", CHRISTMAS));
        assertEquals(CHRISTMAS, ThemeManager2.getInstance().getThemeName());
        // Applying an installed theme must send event 3005 and mark the Christmas ball as clicked,
        // and neither ball view stays shown.
        assertTrue(events.contains(3005));
        assertTrue(ChristmasFloatBallHelper.isFloatBallClicked());
        assertFalse(activity.findViewById(R.id.world_cup_ball).isShown());
        assertFalse(activity.findViewById(R.id.christmas_ball).isShown());
    }

    @Test
    public void aThemeKeepsTheOwnDrawablesItLacksDrawsItsDigitsAndOutlivesARestart() {
        Context context = RuntimeEnvironment.getApplication();
        final Resources own = context.getResources();
        // A theme package with digits (a plain image), a place for each, and nothing else.
        ShadowPackageManager.resources.put("some.theme", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.startsWith("clock_digit_") ? R.drawable.clock_cap
                        : name.startsWith("clock_style_") ? R.string.app_name : 0;
            }

            @Override
            public String getString(int id) {
                // Each digit place then reads "0.5,0.4,1,1"; the test later checks that the hour
                // tens place parsed y = 0.4 from the second field.
                return id == R.string.app_name ? "0.5,0.4,1,1" : super.getString(id);
            }
        });
        PackageInfo theme = new PackageInfo();
        theme.packageName = "some.theme";
        shadowOf(context.getPackageManager()).installPackage(theme);
        MainActivity activity = start(new Intent(context, MainActivity.class).putExtra("pkgname_apply_theme", "some.theme"));
        assertEquals("some.theme", ThemeManager2.getInstance().getThemeName());
        // btn_more has nothing in the theme, yet must still show a drawable.
        assertNotNull(((ImageView) activity.findViewById(R.id.btn_more)).getDrawable());
        AlarmSettings.TintFilter place = ThemeManager2.getInstance().getConfig().getSettings().display.hourTensStyle;
        assertEquals(0.4f, place.y, 0);
        // The digit drawable must have non-empty bounds after the theme's image is used for it.
        assertFalse(ClockDrawables.getDigitDrawable(1).getBounds().isEmpty());
        // A new ThemeManager2 instance reads the theme name back, which stands for a restart.
        assertEquals("some.theme", new ThemeManager2().getThemeName());
    }

    @Test
    public void theOpenMenuTakesTheTapsOverTheBall() {
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((MenuLayout) activity.findViewById(R.id.layout_more)).show();
        AppTest.settle(600);
        View ball = activity.findViewById(R.id.world_cup_ball);
        int[] at = new int[2];
        ball.getLocationInWindow(at);
        // The tap lands on the ball's centre in window coordinates, where the open menu lies over
        // it.
        float x = at[0] + ball.getWidth() / 2f;
        float y = at[1] + ball.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 10 ms apart, make a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppTest.settle(600);
        // What the menu row under the tap opens is fine; the ball's page is not.
        ComponentName ballPage = new ComponentName(activity, WorldCupActivity.class);
        // Drains every activity started by the tap, and none of them may be the ball's page.
        for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ballPage, opened.getComponent());
        }
    }

    @Test
    public void menuItemsBallAndDoubleBack() {
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // items and opened are parallel arrays: the menu item at index i must start opened[i] and
        // close the menu.
        int[] items = {R.id.menu_item_setting, R.id.menu_item_feedback, R.id.menu_item_bedside};
        String[] opened = {SettingsActivity.class.getName(), Intent.ACTION_SENDTO, BsToastActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(R.id.btn_more).performClick();
            AppTest.settle(600);
            assertTrue(activity.findViewById(R.id.layout_more).isShown());
            activity.findViewById(items[i]).performClick();
            AppTest.settle(600);
            assertEquals(opened[i], nextStarted());
            assertFalse(activity.findViewById(R.id.layout_more).isShown());
        }
        activity.findViewById(R.id.world_cup_ball).performClick();
        assertEquals(WorldCupActivity.class.getName(), nextStarted());

        // The first back press only shows the toast; the second finishes the screen.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenAndTimeBroadcastsReachTheMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        start(new Intent(context, MainActivity.class));
        final List<Object[]> events = new ArrayList<>();
        // Registered after start(), so only events from the broadcasts below are recorded.
        FloatBallManager.getInstance().register(new FloatBallManager.Listener() {
            public boolean onEvent(Object sender, int what, int arg, Object... args) {
                return events.add(new Object[]{what, args.length > 0 ? args[0] : null});
            }

            public long getToken() {
                return 0;
            }

            public long getType() {
                return 0;
            }
        });
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppTest.settle(100);
        // BaseActivity.isScreenOn() follows the screen off and on broadcasts.
        assertFalse(BaseActivity.isScreenOn());
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        AppTest.settle(100);
        assertTrue(BaseActivity.isScreenOn());
        // The time tick gives event 3000 first; the zone change gives 3002 with the new zone as
        // its first argument.
        assertEquals(3000, events.get(0)[0]);
        assertEquals(3002, events.get(1)[0]);
        assertEquals("Asia/Tokyo", events.get(1)[1]);
    }

    @Test
    public void tempActivityStartsTheNamedServiceAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("some.app", "some.app.SyncService");
        // TempActivity starts the service named by its SERVICE_COMPONENT_NAME extra and then
        // finishes.
        TempActivity activity = Robolectric.buildActivity(TempActivity.class,
                new Intent(context, TempActivity.class).putExtra("SERVICE_COMPONENT_NAME", service)).setup().get();
        assertEquals(service, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent());
        assertTrue(activity.isFinishing());
    }
}
