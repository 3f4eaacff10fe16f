/*
 * Exposes R.id view ids as int constants so library code can find views in its layouts. Each
 * constant has the same name as its id. An id may appear in more than one layout, so findViewById
 * returns the first match in the view tree it searches.
 */
package com.talvenia.basetna;

/**
 * View ids of the library's layouts, from the app's R.
 */
public final class ViewResIds {
    /**
     * The alarm ids are a switch plus separate delete and edit controls.
     */
    public static final int alarm_switch = R.id.alarm_switch;
    public static final int centerView = R.id.centerView;
    public static final int content_text = R.id.content_text;
    public static final int delete_alarm = R.id.delete_alarm;
    public static final int edit_alarm = R.id.edit_alarm;
    public static final int export_markers_check_box = R.id.export_markers_check_box;
    public static final int feedback_button = R.id.feedback_button;
    /**
     * Geofence and poly each have a group, an actions group and a pin check box. Place has an
     * actions group, but its check boxes are pin_check_box, pin_nav_check_box and place_check_box
     * instead.
     */
    public static final int geofence_actions_group = R.id.geofence_actions_group;
    public static final int geofence_group = R.id.geofence_group;
    public static final int geofence_pin_check_box = R.id.geofence_pin_check_box;
    public static final int geofence_radius = R.id.geofence_radius;
    public static final int geofence_repeating = R.id.geofence_repeating;
    public static final int geofence_section = R.id.geofence_section;
    public static final int geofence_status = R.id.geofence_status;
    public static final int geofence_transition = R.id.geofence_transition;
    /**
     * gpsa, msm and tm each have a button with a selected icon and an unselected icon, so the
     * three sets share one naming pattern.
     */
    public static final int gpsa_button = R.id.gpsa_button;
    public static final int gpsa_selected_icon = R.id.gpsa_selected_icon;
    public static final int gpsa_unselected_icon = R.id.gpsa_unselected_icon;
    /**
     * These camelCase names are view ids. They are distinct from the layout id
     * LayoutResIds.info_window despite the similar name.
     */
    public static final int infoWindow = R.id.infoWindow;
    public static final int infoWindowContent = R.id.infoWindowContent;
    public static final int input = R.id.input;
    public static final int locateButton = R.id.locateButton;
    public static final int markerLabel = R.id.markerLabel;
    /**
     * markerLabel sits beside the background, border and tint ids used for marker views.
     */
    public static final int marker_background = R.id.marker_background;
    public static final int marker_border = R.id.marker_border;
    public static final int marker_tint = R.id.marker_tint;
    public static final int moreButtonId = R.id.moreButtonId;
    public static final int msm_button = R.id.msm_button;
    public static final int msm_selected_icon = R.id.msm_selected_icon;
    public static final int msm_unselected_icon = R.id.msm_unselected_icon;
    public static final int overlayView = R.id.overlayView;
    public static final int phone = R.id.phone;
    public static final int pin_check_box = R.id.pin_check_box;
    public static final int pin_nav_check_box = R.id.pin_nav_check_box;
    public static final int place_actions_group = R.id.place_actions_group;
    public static final int place_check_box = R.id.place_check_box;
    public static final int place_extra = R.id.place_extra;
    public static final int place_info = R.id.place_info;
    public static final int place_layout = R.id.place_layout;
    public static final int place_section = R.id.place_section;
    public static final int place_section_group = R.id.place_section_group;
    public static final int place_type = R.id.place_type;
    public static final int poly_actions_group = R.id.poly_actions_group;
    public static final int poly_color = R.id.poly_color;
    public static final int poly_delete = R.id.poly_delete;
    public static final int poly_group = R.id.poly_group;
    public static final int poly_pin_check_box = R.id.poly_pin_check_box;
    public static final int progress_bar = R.id.progress_bar;
    public static final int rating_bar = R.id.rating_bar;
    public static final int rating_text = R.id.rating_text;
    public static final int subtitle = R.id.subtitle;
    public static final int subtitle_compact = R.id.subtitle_compact;
    /**
     * title and titleId are separate ids, so searching for one where the layout uses the other
     * makes findViewById return null.
     */
    public static final int title = R.id.title;
    public static final int titleId = R.id.titleId;
    public static final int tm_button = R.id.tm_button;
    public static final int tm_selected_icon = R.id.tm_selected_icon;
    public static final int tm_unselected_icon = R.id.tm_unselected_icon;
    /**
     * web and web_view are two different ids.
     */
    public static final int web = R.id.web;
    public static final int web_view = R.id.web_view;
    /**
     * zoomControl is a view id, separate from the layout id LayoutResIds.zoom_control, and zoom_in
     * and zoom_out are its buttons.
     */
    public static final int zoomControl = R.id.zoomControl;
    public static final int zoom_in = R.id.zoom_in;
    public static final int zoom_out = R.id.zoom_out;
}
