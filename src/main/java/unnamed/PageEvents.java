package unnamed;

/**
 * What a page does as it comes and goes.
 */
public interface PageEvents {
    interface Lifecycle {
        void fadeInViews();

        void pauseClock();

        void resumeClock();
    }
}
