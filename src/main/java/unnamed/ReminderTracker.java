package unnamed;

import android.app.Activity;

/**
 * The reminder screen that is showing, and its task, so that the main screen can bring it back
 * to the front. -1 while none shows.
 */
public class ReminderTracker {

    private static int taskId = -1;
    public static Activity reminderActivity;

    public static int getTaskId() {
        return taskId;
    }

    public static void setTaskId(int id) {
        taskId = id;
    }
}
