/*
 * Maps R.xml ids for the preference screens and the remote-config defaults onto constants. Every
 * name matches its XML file except remoteConfigDefaults.
 */
package com.talvenia.basetna;

/**
 * Preference screens and the remote-config defaults, from the app's R.
 */
public final class PreferenceResIds {
    public static final int pref_about_contact = R.xml.pref_about_contact;
    public static final int pref_about_footer = R.xml.pref_about_footer;
    public static final int pref_about_header = R.xml.pref_about_header;
    public static final int pref_settings_developer = R.xml.pref_settings_developer;
    public static final int pref_settings_main = R.xml.pref_settings_main;
    public static final int pref_settings_tester = R.xml.pref_settings_tester;
    public static final int pref_settings_upgrade = R.xml.pref_settings_upgrade;
    /**
     * This one holds defaults, not a screen; it sits here only because it is also an R.xml
     * resource.
     */
    public static final int remoteConfigDefaults = R.xml.remote_config_defaults;
}
