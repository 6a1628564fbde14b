package unnamed;

/**
 * An activity that can hold back presses while an editor is open.
 */
public interface BackPressHost {
    interface Callback {
        void setBackGuard(boolean guard);
    }
}
