package unnamed;

import com.elmevik.alarmclock.MainApp;

import java.util.Arrays;
import java.util.List;

import smart.ai.alarmclock.R;

/**
 * The advance options, in the order of ValueItem.ADVANCE_MINUTES.
 */
public class OptionLabels {

    public static List<String> labels = Arrays.asList(
            MainApp.getAppContext().getResources().getStringArray(R.array.advance_options));
}
