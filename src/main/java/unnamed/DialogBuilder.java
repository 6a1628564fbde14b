/*
 * Builds a dialog in the Dialog style around a padded frame: the Builder makes the frame at once,
 * setView and setContentView add views to it, and create sets the frame as the content of a new
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import smart.ai.alarmclock.R;

/**
 * A plain dialog around one content view. The builder's contentPanel is the frame that holds the
 * view, so callers can adjust its padding.
 */
public class DialogBuilder extends Dialog {

    private DialogBuilder(Activity activity) {
        super(activity, R.style.Dialog);
    }

    public static class Builder {
        private final Activity activity;
        public View contentPanel;

        public Builder(Activity activity) {
            this.activity = activity;
            FrameLayout panel = new FrameLayout(activity);
            // 16 dp on each side, turned into pixels for the screen's density (32 px at density
            // 2).
            int padding = DimenUtil.dp(16);
            panel.setPadding(padding, padding, padding, padding);
            contentPanel = panel;
        }

        public Builder setView(View view) {
            ((FrameLayout) contentPanel).addView(view);
            return this;
        }

        public Builder setContentView(View view) {
            return setView(view);
        }

        public DialogBuilder create() {
            DialogBuilder dialog = new DialogBuilder(activity);
            // Call create once per builder, since Android lets a view have only one parent.
            dialog.setContentView(contentPanel);
            return dialog;
        }
    }
}
