/*
 * Builds the activity named by a system property under Robolectric, with extras taken from other
 * properties. It lets the main looper run for four seconds, prints the decor view tree and draws
 * it to a PNG. Drawing happens twice: the first draw starts view animations, endAnimations clears
 * them, one more second of looper time passes, and the second draw overwrites the bitmap that is
 * saved.
 */
package com.elmevik.alarmclock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): -Dactivity=.MainActivity (a class name, relative to
 * the app package when it begins with a dot), -Dextra.KEY=VALUE for string extras,
 * -Dcomponent.KEY=pkg/cls for component extras. Prints the view tree and its texts and saves a
 * screenshot to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityLauncher {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", ".module.activity.MainActivity");
        // Short names get the .module.activity prefix. For example, .MainActivity becomes
        // .module.activity.MainActivity, and then
        // com.elmevik.alarmclock.module.activity.MainActivity. Names already starting with .module
        // or .worldcup are kept as given.
        if (name.startsWith(".") && !name.startsWith(".module") && !name.startsWith(".worldcup")) {
            name = ".module.activity" + name;
        }
        // A name without a leading dot is taken as a fully qualified class name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name.startsWith(".") ? "com.elmevik.alarmclock" + name : name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Every system property is scanned. extra.KEY puts a string extra under KEY, and
        // component.KEY puts a ComponentName under KEY. The substring offsets 6 and 10 are the
        // lengths of "extra." and "component.".
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring(6), System.getProperty(key));
            } else if (key.startsWith("component.")) {
                intent.putExtra(key.substring(10), ComponentName.unflattenFromString(System.getProperty(key)));
            }
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // idleFor advances the looper's clock and runs posted work that falls due within four
        // seconds, so delayed startup work runs before the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size. If that view fills the 360x640 dp
        // screen at xhdpi (2x), the bitmap is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // View animations start on the first frame drawn; ending them shows the frame they lead to.
        root.draw(new Canvas(bitmap));
        endAnimations(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + cls.getSimpleName() + ".png");
        // The result of mkdirs is ignored; if the directory still does not exist, opening the
        // stream throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void endAnimations(View view) {
        // clearAnimation cancels only Animation objects started on the view; property animations
        // from animate() are not affected.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getSimpleName() + text + shown);
        // Children of gone groups are not printed, but invisible groups are still walked.
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
