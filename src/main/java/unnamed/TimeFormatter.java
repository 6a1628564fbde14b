package unnamed;

import java.text.DateFormat;
import java.util.Date;

public class TimeFormatter {

    /**
     * DateFormat is not thread-safe, so shared formats are used one caller at a time.
     */
    public static String format(Date date, DateFormat format) {
        synchronized (format) {
            return format.format(date);
        }
    }
}
