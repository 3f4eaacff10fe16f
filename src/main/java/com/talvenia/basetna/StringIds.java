/*
 * Collects int resource ids under fixed Java names. Most are aliases of entries in the app's
 * generated R class, and two are literal values. Callers such as SplashActivity read strings
 * through these names, so renaming a resource only means changing its alias here.
 */
package com.talvenia.basetna;

public final class StringIds {
    /**
     * This one and encodeErrorDialogTitle are plain literals rather than R references, so they do
     * not follow changes in R.
     */
    public static final int testAds = 2131034118;

    public static final int encodeErrorDialogTitle = 2131034121;

    /**
     * Despite the class name, this points at a boolean resource (R.bool), so it must be read as a
     * boolean and not as a string.
     */
    public static final int trafficDefault = R.bool.traffic_default;

    /**
     * Ids for the rate dialog text: the title, the plain and timed messages, and the action and
     * dismiss buttons. These use upper-case names, unlike the rest.
     */
    public static final int DIALOG_TITLE = R.string.rate_dialog_title;
    public static final int DIALOG_MESSAGE = R.string.rate_dialog_message;
    public static final int DIALOG_TIMED_MESSAGE = R.string.rate_dialog_timed_message;
    public static final int DIALOG_ACTION_BUTTON = R.string.rate_dialog_action;
    public static final int DIALOG_DISMISS_BUTTON = R.string.rate_dialog_dismiss;

    /**
     * Names the remote-config key that holds the condition sets.
     */
    public static final int REMOTE_CONDITIONS_KEY = R.string.remote_conditions_key;

    // String resources of the library, from the app's R.
    public static final int ads_app_id = R.string.ads_app_id;
    public static final int ads_test_device = R.string.ads_test_device;
    /**
     * SplashActivity reads this and passes it in as the argument of the rationale message.
     */
    public static final int appName = R.string.app_name;
    public static final int appNotInstalledMessage = R.string.app_not_installed_message;
    public static final int appNotInstalledTitle = R.string.app_not_installed_title;
    public static final int area_format = R.string.area_format;
    /**
     * cancel and cancelLabel both alias R.string.cancel, so either name gives the same id.
     */
    public static final int cancel = R.string.cancel;
    public static final int cancelLabel = R.string.cancel;
    public static final int confirm_negative = R.string.confirm_negative;
    public static final int confirm_positive = R.string.confirm_positive;
    public static final int facebook_url = R.string.facebook_url;
    public static final int feedback_email = R.string.feedback_email;
    public static final int grantPermission = R.string.grant_permission;
    public static final int help_link_url = R.string.help_link_url;
    public static final int info_link_url = R.string.info_link_url;
    public static final int invalidAreaUnit = R.string.invalid_area_unit;
    public static final int length_format = R.string.length_format;
    public static final int locationDisabledMessage = R.string.location_disabled_message;
    public static final int locationDisabledTitle = R.string.location_disabled_title;
    public static final int locationSubject = R.string.location_subject;
    public static final int locationUnavailable = R.string.location_unavailable;
    public static final int mapTypeTitle = R.string.map_type_title;
    public static final int no_rating = R.string.no_rating;
    public static final int ok = R.string.ok;
    public static final int openLabel = R.string.open;
    public static final int openSettings = R.string.open_settings;
    /**
     * SplashActivity shows this as a long toast when location permission is denied, and then moves
     * on to the next screen anyway.
     */
    public static final int permissionDeniedMessage = R.string.permission_denied_message;
    public static final int permissionMessage = R.string.permission_message;
    public static final int permissionTitle = R.string.permission_title;
    public static final int philosophy_url = R.string.philosophy_url;
    public static final int pickColorTitle = R.string.pick_color_title;
    public static final int pin_checked = R.string.pin_checked;
    public static final int pin_nav_checked = R.string.pin_nav_checked;
    public static final int pin_nav_unchecked = R.string.pin_nav_unchecked;
    public static final int pin_unchecked = R.string.pin_unchecked;
    public static final int polygon_title = R.string.polygon_title;
    public static final int polyline_title = R.string.polyline_title;
    /**
     * In this lowercase group of preference keys and their category, each field name matches its
     * resource name.
     */
    public static final int pref_category_contact = R.string.pref_category_contact;
    public static final int pref_key_facebook = R.string.pref_key_facebook;
    public static final int pref_key_feedback = R.string.pref_key_feedback;
    public static final int pref_key_help_link = R.string.pref_key_help_link;
    public static final int pref_key_info_link = R.string.pref_key_info_link;
    public static final int pref_key_philosophy = R.string.pref_key_philosophy;
    public static final int pref_key_result_2901 = R.string.pref_key_result_2901;
    public static final int pref_key_result_2903 = R.string.pref_key_result_2903;
    public static final int pref_key_result_2904 = R.string.pref_key_result_2904;
    public static final int pref_key_social = R.string.pref_key_social;
    public static final int pref_key_store = R.string.pref_key_store;
    public static final int pref_key_version = R.string.pref_key_version;
    public static final int pref_key_web_page = R.string.pref_key_web_page;
    public static final int pref_key_website = R.string.pref_key_website;
    /**
     * Here the Java names differ from the resource names: prefKeyAreaUnit points at
     * pref_key_map_area_units and prefKeyDistanceSystem at pref_key_map_distance_units. Search by
     * resource name when tracing one of these keys.
     */
    public static final int prefKeyAreaUnit = R.string.pref_key_map_area_units;
    public static final int prefKeyDistanceSystem = R.string.pref_key_map_distance_units;
    public static final int prefKeyMapStyle = R.string.pref_key_map_style;
    public static final int prefKeyShowHints = R.string.pref_key_show_hints;
    public static final int prefKeyTrafficLayer = R.string.pref_key_traffic_layer;
    /**
     * SplashActivity passes rationaleTitle through String.format with no arguments, so a literal
     * percent sign in it must be written as %%. It formats rationaleMessage with the app name as
     * its only argument, so the message may hold at most one placeholder that takes an argument.
     */
    public static final int rationaleMessage = R.string.rationale_message;
    public static final int rationaleTitle = R.string.rationale_title;
    /**
     * repeating_yes and repeating_no form a yes/no pair, as do confirm_positive and
     * confirm_negative above.
     */
    public static final int repeating_no = R.string.repeating_no;
    public static final int repeating_yes = R.string.repeating_yes;
    /**
     * Labels the rationale dialog button that asks for location permission again.
     */
    public static final int settingsButton = R.string.settings_button;
    public static final int shareVia = R.string.share_via;
    public static final int snackbar_message_off = R.string.snackbar_message_off;
    public static final int snackbar_message_on = R.string.snackbar_message_on;
    public static final int status_disabled = R.string.status_disabled;
    public static final int status_enabled = R.string.status_enabled;
    public static final int transition_dwell = R.string.transition_dwell;
    public static final int transition_enter = R.string.transition_enter;
    public static final int transition_exit = R.string.transition_exit;
    public static final int web_content_default = R.string.web_content_default;
    public static final int web_content_title = R.string.web_content_title;
    public static final int web_page_url = R.string.web_page_url;
    public static final int website_url = R.string.website_url;
}
