/*
 * Abstract base for a mode that owns a Menu, a MenuInflater, a title, a subtitle and an optional
 * custom View. Subclasses implement all of these, while the base keeps only a caller-supplied tag
 * and a title-optional flag. A nested callback interface receives the mode together with its Menu
 * or the clicked MenuItem.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeBase {
    private Object tag;
    private boolean titleOptional;

    /**
     * Implemented by the client; three of its methods return a boolean result to the mode, and
     * onDestroyActionMode returns nothing.
     */
    public interface ActionModeCallback {
        boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

        boolean onCreateActionMode(ActionModeBase mode, Menu menu);

        void onDestroyActionMode(ActionModeBase mode);

        boolean onPrepareActionMode(ActionModeBase mode, Menu menu);
    }

    public abstract void finish();

    public abstract View getCustomView();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    /**
     * Defaults to false; subclasses may override it.
     */
    public boolean isUiFocusable() {
        return false;
    }

    public abstract void setCustomView(View view);

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public abstract void setSubtitleResource(int resId);

    public abstract void setSubtitleText(CharSequence subtitle);

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    public boolean isTitleOptional() {
        return titleOptional;
    }

    public abstract void setTitleResource(int resId);

    public abstract void setTitleText(CharSequence title);
}
