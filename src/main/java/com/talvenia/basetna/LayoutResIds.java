/*
 * Collects layout resource ids from R.layout under the names library code uses. Some are renamed:
 * customNumberedMarker points at marker_numbered_custom, and defaultItemLayout points at
 * nav_drawer_item.
 */
package com.talvenia.basetna;

/**
 * Layouts of the library, from the app's R.
 */
public final class LayoutResIds {
    public static final int activity_web_content = R.layout.activity_web_content;
    /**
     * The numbered and pinned markers each have a plain id and a custom id here (numberedMarker
     * and pinnedMarker further down).
     */
    public static final int customNumberedMarker = R.layout.marker_numbered_custom;
    public static final int customPinnedMarker = R.layout.marker_pinned_custom;
    public static final int defaultItemLayout = R.layout.nav_drawer_item;
    public static final int dialog_input = R.layout.dialog_input;
    public static final int info_window = R.layout.info_window;
    public static final int infowindow_geofence_section = R.layout.infowindow_geofence_section;
    public static final int infowindow_place_section = R.layout.infowindow_place_section;
    public static final int map_app_chooser = R.layout.map_app_chooser;
    /**
     * marker_icon has lettered and selected variants listed beside it.
     */
    public static final int marker_icon = R.layout.marker_icon;
    public static final int marker_icon_lettered = R.layout.marker_icon_lettered;
    public static final int marker_icon_selected = R.layout.marker_icon_selected;
    public static final int numberedMarker = R.layout.marker_numbered;
    public static final int pinnedMarker = R.layout.marker_pinned;
    public static final int zoom_control = R.layout.zoom_control;
}
