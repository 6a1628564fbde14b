/*
 * Plain data holder for one alarm's appearance and timing settings: public strings, ints and
 * floats grouped into nested sections for details, display, timing, snooze, labels and colours.
 * The constructor fills every section with a fresh instance, so callers can write nested fields at
 * once without null checks. Most section classes are inner (non-static), so each needs an
 * enclosing AlarmSettings instance; AlarmPreview and TintFilter are static and can be created
 * alone. Building the colour section reads app resources through MainApp, so the application
 * instance must already be available.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.elmevik.alarmclock.MainApp;

import java.util.ArrayList;
import java.util.List;

import smart.ai.alarmclock.R;

public class AlarmSettings extends BaseModel {
	/**
	 * Created in initDefaults, like the other five section fields below, so none of them is null
	 * right after construction.
	 */
	public AlarmDetails details;
	public AlarmDisplay display;
	public AlarmTiming timing;
	public AlarmSnooze snooze;
	public AlarmLabels labels;
	public ColorScheme colors;
	public String id;
	public String name;
	public String title;
	public String description;
	public String addButtonIcon;
	public String bellIcon;
	public String previewPath;
	public String fileName;
	public String folderName;
	public String tag;
	public String language;
	public String versionName;
	public String extraData;
	public int type;
	public int versionCode;
	public int width;
	public int height;
	public int sortOrder;
	public int status;
	public int flags;
	public int rippleColor;
	public int downloadCount;
	public int index;
	// Theme values of the main screen: colours as ints, drawables by name.
	public String moreIcon;
	public int textColor;
	public String tipBackground;
	public int backgroundColor;
	public String addButtonBackground;
	public int tabTextColor;
	public int tabIndicatorColor;
	public String clockTabIcon;
	public String calendarTabIcon;
	public String dateText;
	public int dividerColor;

	/**
	 * One entry of AlarmDisplay.ornaments; type starts at 0 and the other fields at the Java
	 * defaults, 0 and null.
	 */
	public static class AlarmPreview{
		public String image;
		public int type = 0;
		public float speed;
		public float x;
		public float y;
	}

	public AlarmSettings(){
		initDefaults();
	}

	/**
	 * Each section is an inner class, so it is created here with this object as its enclosing
	 * instance; the display's TintFilter fields are not set and stay null.
	 */
	private void initDefaults(){
		display = new AlarmDisplay();
		// Starts empty rather than null, so ornaments can be added without a null check.
		display.ornaments = new ArrayList<>();

		details = new AlarmDetails();
		timing  = new AlarmTiming();
		snooze  = new AlarmSnooze();
		labels  = new AlarmLabels();
		colors  = new ColorScheme();
	}

	/**
	 * Static, so it can be created without an AlarmSettings; AlarmDisplay holds seven of these,
	 * all null until set by a caller.
	 */
	public static class TintFilter{
		public float x;
		public float y;
		public float scale;
		public int tint;

		/**
		 * Built lazily by getTintFilter and then reused, so repeated calls with a nonzero tint
		 * return the same instance.
		 */
		private PorterDuffColorFilter tintFilter;
		public ColorFilter getTintFilter(){
			// A tint of 0 means no filter, and null is returned.
			if( this.tint == 0 ){
				return null;
			}
			// Created on the first call where tint is nonzero; later changes to tint do not
			// rebuild it, and setting tint back to 0 only makes the getter return null while the
			// cached filter is kept.
			if( this.tintFilter == null ){
				this.tintFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			}
			return tintFilter;
		}
	}

	public class AlarmLabels{
		public String customLabel;
		public int labelCount;
		public String morningLabel;
		public String eveningLabel;
		public String nightLabel;
		public String weekdayLabel;
		public String weekendLabel;
		public String holidayLabel;
		public String backgroundImage;
		public int textColor;
		public String bedsideIcon;
		public String settingIcon;
		public String feedbackIcon;
		public String stopwatchTabIcon;
		public String timerTabIcon;
	}

	/**
	 * Defaults come from colour resources when the section is created; primary, accent and text
	 * colour share one resource, so they start equal, while the string fields stay null.
	 */
	public class ColorScheme{
		public int primaryColor;
		public int accentColor;
		public int textColor;
		public int backgroundColor;
		public int secondaryColor;
		public String todayIcon;
		public String arrowIcon;
		public String hintText;

		public ColorScheme(){
			// If MainApp.getInstance() returns null, this line throws a NullPointerException,
			// which makes the AlarmSettings constructor fail too.
			Resources resources = MainApp.getInstance().getApplicationContext().getResources();
			this.primaryColor   = resources.getColor(R.color.dy);
			this.accentColor    = resources.getColor(R.color.dy);
			this.textColor      = resources.getColor(R.color.dy);
			this.secondaryColor = resources.getColor(R.color.an);
			this.backgroundColor = resources.getColor(R.color.ai);
		}
	}

	/**
	 * All counts start at 0 and both strings at null; nothing here enforces a limit or an
	 * interval.
	 */
	public class AlarmSnooze{
		public int snoozeLimit;
		public int snoozeInterval;
		public int snoozeCount;
		public String snoozeText;
		public String snoozeLabel;
	}

	/**
	 * Hour, minute and duration fields start at 0, and no range is checked here.
	 */
	public class AlarmTiming{
		public String startLabel;
		public String endLabel;
		public String zoneLabel;
		public int durationHours;
		public int durationMinutes;
		public int durationSeconds;
		public int startHour;
		public int startMinute;
		public int endHour;
		public int endMinute;
		public String periodLabel;
	}

    /**
     * Its string and TintFilter fields start null; only ornaments is set by the outer constructor.
     */
    public class AlarmDisplay {
        public String color;
        public String colorName;
        public String imageName;
        public List<AlarmPreview> ornaments;
        public String fontFamily;
        public String tag;
        public String textSize;
        public String tintName;
        public String secondHand;
        public String labelText;
        public String labelColor;
        public String minuteHand;
        public String bodyText;
        public String emptyText;
        public String errorText;
        public String hintText;
        public String mode;
        public boolean tailAlwaysVisible;
        public String centerCap;
        public String secondTail;
        public String hourHand;
        public float tailX;
        public float tailY;
        public float hourX;
        public float hourY;
        public float minuteY;
        public float minuteX;
        public String timeLabel;
        public String ampmLabel;
        public String pmMarker;
        public String overlay;
        public String helpText;
        public String topText;
        public String amMarker;
        public TintFilter weekdayStyle;
        public TintFilter amPmStyle;
        public TintFilter minuteUnitsStyle;
        public TintFilter hourTensStyle;
        public TintFilter colonStyle;
        public TintFilter hourUnitsStyle;
        public TintFilter minuteTensStyle;
        public String gravityName;
        public String face;
    }

	public class AlarmDetails{
		public String subtitleFont;
		public int fontSize;
		public String shadowColor;
		public float alpha;
		public int padding;
		public int maxLines;
		public int minLines;
		public String labelText;
		public String captionText;
		public String footerText;
		public String secondaryLabel;
		public String bannerText;
		public String sourceUrl;
		public String backgroundName;
		public String iconName;
		public int iconSize;
		public String titleFont;
		public String textStyle;
		public String marginStart;
		public String marginEnd;
		public int gravity;
		public int lineSpacing;
		public String elevation;
		public String suffix;
		public int rotation;
		public String prefix;
		public String anchor;
		public String accentName;
		public String ellipsis;
		public int alignment;
		public String dayNames;
		public int dateCode;
		public int cornerRadius;
		public String borderWidth;
		public int hourFormat;
		public String startTime;
		public String endTime;
		public String hintText;
		public int density;
		public int textColor;
		public String titleText;
		public String descriptionText;
	}
}
