/*
 * Robolectric tests for small shared helpers: MenuListAdapter's filtering of menu items,
 * WakeLockManager's single wake lock, the EnumOrdinalMap table and ObservableLiveData's delivery
 * of values. Each test builds its objects directly and needs no activity.
 */
package unnamed;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Parcelable;
import android.support.v7.view.menu.BaseMenuPresenter;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.MenuView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.elmevik.alarmclock.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import smart.ai.alarmclock.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void menuListAdapterLeavesOutTheExpandedItem() {
        // The menu is built on a context themed with AppTheme, so the adapter's rows inflate with
        // the app's theme attributes.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        MenuBuilder menu = new MenuBuilder(context);
        menu.add("One");
        MenuItem two = menu.add("Two");
        menu.add("Three");
        final MenuItem one = menu.getItem(0);
        // A presenter added to the menu lets the test steer two MenuBuilder steps. flagActionItems
        // marks One as an action button, and returning true from expandItemActionView lets Two's
        // action view expand.
        BaseMenuPresenter expander = new BaseMenuPresenter(context, 0, 0) {
            @Override
            public void bindItemView(MenuItemImpl item, MenuView.ItemView itemView) {
            }

            @Override
            public boolean flagActionItems() {
                ((MenuItemImpl) one).setIsActionButton(true);
                return true;
            }

            @Override
            public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
                return true;
            }

            @Override
            public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
                return true;
            }

            @Override
            public Parcelable onSaveInstanceState() {
                return null;
            }

            @Override
            public void onRestoreInstanceState(Parcelable state) {
            }
        };
        menu.addMenuPresenter(expander);
        two.setActionView(new View(context));
        two.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Expanding works only once Two has an action view and the collapse-action-view flag, both
        // set just above.
        two.expandActionView();

        MenuListAdapter adapter = new MenuListAdapter(menu, LayoutInflater.from(context), false);
        // The plain adapter leaves out only the expanded Two, so One and Three remain and Three
        // sits at position 1.
        assertEquals(2, adapter.getCount());
        assertEquals("Three", adapter.getItem(1).getTitle().toString());
        // With no recycled row, getView inflates a fresh row that shows the item's title.
        View row = adapter.getView(1, null, null);
        assertTrue(AppTest.texts(row).contains("Three"));
        // An overflow popup leaves out the action item One too.
        MenuListAdapter overflow = new MenuListAdapter(menu, LayoutInflater.from(context), true);
        assertEquals(1, overflow.getCount());
        assertEquals("Three", overflow.getItem(0).getTitle().toString());
        // Collapsing brings Two back, and notifyDataSetChanged makes the adapter recount all three
        // items.
        two.collapseActionView();
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void wakeLockIsHeldOnceUntilReleased() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The plain lock is taken first, then the screen lock while it is still held; the latest
        // lock stays the same object, so the second call makes no new lock.
        WakeLockManager.acquireWakeLock(context);
        android.os.PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        WakeLockManager.acquireScreenWakeLock(context);
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        assertTrue(lock.isHeld());
        // One release frees it, even after two acquire calls.
        WakeLockManager.releaseWakeLock();
        assertFalse(lock.isHeld());
        // The lock that turns the screen on keeps it on.
        WakeLockManager.acquireScreenWakeLock(context);
        // The flags are read by reflection from the lock's mFlags field, and the low 16 bits hold
        // the lock level, which must be SCREEN_BRIGHT_WAKE_LOCK.
        java.lang.reflect.Field flags = android.os.PowerManager.WakeLock.class.getDeclaredField("mFlags");
        flags.setAccessible(true);
        int level = flags.getInt(ShadowPowerManager.getLatestWakeLock()) & 0xffff;
        assertEquals(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK, level);
        WakeLockManager.releaseWakeLock();
    }

    @Test
    public void enumOrdinalMapNumbersEachConstant() {
        // Pins the whole table, so any change to the numbers it gives the constants shows up here.
        assertArrayEquals(new int[]{2, 5, 6, 3, 1, 4, 7, 8}, EnumOrdinalMap.ordinalMap);
    }

    @Test
    public void observableLiveDataDeliversSetAndPostedValues() {
        ObservableLiveData<String> data = new ObservableLiveData<>();
        final List<String> seen = new ArrayList<>();
        data.observeForever(new Observer<String>() {
            @Override
            public void onChanged(String value) {
                seen.add(value);
            }
        });
        data.setValue("set");
        // setValue delivers at once on the test thread, while postValue delivers only after the
        // main looper runs, hence the short settle before the order is checked.
        data.postValue("posted");
        AppTest.settle(10);
        assertEquals(Arrays.asList("set", "posted"), seen);
    }
}
