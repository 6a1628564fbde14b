package unnamed;

/**
 * All behaviour comes from BaseSettingsActivity; this type adds none.
 */
public final class BedsideSettingsActivity extends BaseSettingsActivity {}
