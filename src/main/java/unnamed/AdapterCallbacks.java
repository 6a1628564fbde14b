package unnamed;

/**
 * Callbacks of the alarm lists. Item events: 11 item tapped, 12 open, 13 refresh, 14 enabled state
 * changed, 15 show the editor.
 */
public interface AdapterCallbacks {
    interface Listener {
        void openEditor(AlarmGroup group);

        void onItemEvent(int type, AlarmGroup group, Object arg1, Object arg2);
    }
}
