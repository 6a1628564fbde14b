package unnamed;

/**
 * The fields of an alarm that is stored straight through AlarmProvider (the timer's).
 */
public class AlarmData {

    long id;
    int sceneId;
    int hour;
    int minute;
    int repeat;
    int enabled;

    public void setId(long id) {
        this.id = id;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
