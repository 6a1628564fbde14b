package unnamed;

/**
 * What a float ball tells its screen.
 */
public interface FloatBallListener {
    interface Callback {
        void onBallVisibilityChanged(boolean visible);

        void onFloatBallClicked();
    }
}
