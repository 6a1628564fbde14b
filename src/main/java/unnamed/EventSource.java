package unnamed;

/**
 * Source of broadcast actions for the main screen (see ScreenMonitor).
 */
public interface EventSource {
    interface Listener {
        void handleAction(String action);
    }
}
