package unnamed;

import com.elmevik.alarmclock.module.activity.SettingsActivity;

/**
 * All behaviour comes from SettingsActivity; this type adds none.
 */
public final class BedsideSettingsActivity extends SettingsActivity {}
