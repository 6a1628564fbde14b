package unnamed;

import java.util.List;

/**
 * Listener of AlarmRepository. Types: 1 insert, 2 delete, 3 update (args[0] is the group),
 * 4 reload finished.
 */
public interface EventHandler<T> {
    void onEvent(List<T> list, int type, Object... args);
}
