package unnamed;

import java.util.Calendar;

/**
 * What one day cell of the calendar shows, and the day it stands for.
 */
public class DayCell {
    public Calendar calendar;
    public String primaryText;
    public String secondaryText;
    public int primaryColor;
    public int secondaryColor;
    public boolean hasEvent;
    public boolean selecting;
}
