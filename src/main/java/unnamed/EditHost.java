package unnamed;

/**
 * An activity that shows the alarm editor.
 */
public interface EditHost {
    interface EditVisibilityListener {
        void setEditVisible(boolean visible);
    }
}
