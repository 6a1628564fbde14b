/*
 * Checks that turning the screen to landscape while the alarm editor is open brings MainActivity
 * back without the editor, and that adding an alarm still works afterwards.
 */
package com.elmevik.alarmclock;

import android.content.res.Configuration;

import com.elmevik.alarmclock.module.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TurnedScreenTest {

    @Test
    public void turnedWithTheEditorOpenTheScreenComesBackWithoutAnEditor() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.settle(4000);
        controller.get().findViewById(R.id.btn_add).performClick();
        AppTest.settle(1000);
        // Choosing the "Get up" scene opens the editor for a new alarm, as the assertion that
        // follows requires.
        AddEditAlarmTest.rowOf(AddEditAlarmTest.findByText(controller.get().findViewById(R.id.scene_view), "Get up")).performClick();
        AppTest.settle(1000);
        assertTrue(controller.get().getRootView().getVisibleOfEditView());

        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange applies the landscape configuration through the same controller; the
        // 4 s settle lets the screen finish rebuilding before the editor state is read.
        MainActivity activity = controller.configurationChange(turned).visible().get();
        AppTest.settle(4000);
        assertFalse(activity.getRootView().getVisibleOfEditView());
        activity.findViewById(R.id.btn_add).performClick();
        AppTest.settle(1000);
        assertTrue(activity.findViewById(R.id.scene_view).isShown());
    }
}
