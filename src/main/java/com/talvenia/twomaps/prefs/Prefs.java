/*
 * Wraps the shared PreferencesWrapper store with typed getters and setters for map-screen state:
 * drawer, fullscreen mode, sync options, per-map camera and type, loaded title, selected map,
 * tools panel and transparency. Each getter passes its fallback as the second argument, for when
 * the key was never written. Three keys come from string resources. The rest are literal strings,
 * some suffixed with a map number.
 */
package com.talvenia.twomaps.prefs;

import android.graphics.Color;

import app.permissions.PreferencesWrapper;

import com.google.android.gms.maps.model.CameraPosition;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.twomaps.R;

public class Prefs {

    private Prefs() {

    }

    private static Prefs instance;
    /**
     * Created on first call and reused after that. The class keeps no values of its own besides
     * the keys, so every setting lives in PreferencesWrapper.
     */
    public static Prefs getInstance() {
        if(instance == null) {
            instance = new Prefs();
        }
        return instance;
    }


    /**
     * These keys are resolved through TnaApp.getAppContext() during class initialisation, so that call must
     * succeed before Prefs is first used.
     */
    private static final String keyUseTrueZoom = TnaApp.getAppContext().getString(R.string.pref_key_use_true_zoom);
    private static final String keyAnimateMapFrame = TnaApp.getAppContext().getString(R.string.pref_key_animate_map_frame);
    private static final String keyShowCenterMarker = TnaApp.getAppContext().getString(R.string.pref_key_show_center_marker);

    public boolean isAnimateMapFrame() {
        return PreferencesWrapper.getInstance().getBoolean(keyAnimateMapFrame, true);
    }

    public int getDrawerType() {
        return PreferencesWrapper.getInstance().getInt("pref_key_drawer_type", 0);
    }

    public int getDrawerColor() {
        return PreferencesWrapper.getInstance().getInt("pref_key_drawer_color", Color.RED);
    }

    public int getLastFullscreenMode() {
        return PreferencesWrapper.getInstance().getInt("pref_key_last_fullscreen_mode", 0);
    }

    public String getGeneralSyncPars() {
        // Stored as one comma-separated string. The default holds four true values, and splitting
        // the string is left to the caller.
        return PreferencesWrapper.getInstance().getString("pref_key_general_sync_pars", "true,true,true,true");
    }

    public CameraPosition getLastCameraPosition(int map) {
        // Only maps 1 and 2 have camera keys, pref_key_last_camera_position1 and
        // pref_key_last_camera_position2. Any other index returns null without a read.
        if(map != 1 && map != 2) {
            return null;
        }
        // With no saved value, null is passed to MapUtils.parseCameraPosition, so the result
        // before the first save depends on how that method treats null.
        return MapUtils.parseCameraPosition(PreferencesWrapper.getInstance().getString("pref_key_last_camera_position" + map, null));
    }

    public int getLastMapType(int defaultType) {
        // The argument is both the key suffix and the fallback: getLastMapType(3) reads
        // pref_key_last_map_type3 and returns 3 if it is unset. It therefore matches
        // setLastMapType only when given the same number that was passed there as which.
        return PreferencesWrapper.getInstance().getInt("pref_key_last_map_type" + defaultType, defaultType);
    }

    public String getLoadedMapTitle() {
        return PreferencesWrapper.getInstance().getString("pref_key_loaded_map_title", null);
    }

    public int getLastMapSelected() {
        return PreferencesWrapper.getInstance().getInt("pref_key_last_map_selected", 0);
    }

    public boolean isLastMapToolsOpen() {
        return PreferencesWrapper.getInstance().getBoolean("pref_key_last_map_tools_open", true);
    }

    public int getTransparency() {
        return PreferencesWrapper.getInstance().getInt("pref_key_transparency", 0);
    }

    public boolean isShowCenterMarker() {
        return PreferencesWrapper.getInstance().getBoolean(keyShowCenterMarker, true);
    }

    public boolean isUseTrueZoom() {
        return PreferencesWrapper.getInstance().getBoolean(keyUseTrueZoom, false);
    }

    public void setDrawerType(int which) {
        PreferencesWrapper.getInstance().putInt("pref_key_drawer_type", which);
    }

    public void setDrawerColor(int color) {
        PreferencesWrapper.getInstance().putInt("pref_key_drawer_color", color);
    }

    public void setLastFullscreenMode(int which) {
        PreferencesWrapper.getInstance().putInt("pref_key_last_fullscreen_mode", which);
    }

    public void setGeneralSyncPars(String string) {
        PreferencesWrapper.getInstance().putString("pref_key_general_sync_pars", string);
    }

    public void setLastCameraPosition(int map, CameraPosition position) {
        // Indices other than 1 and 2 are dropped. A position that MapUtils.serializeCamera turns
        // into null leaves the stored value untouched.
        if(map != 1 && map != 2) {
            return;
        }
        String savePos = MapUtils.serializeCamera(position);
        if(savePos == null) {
            return;
        }
        PreferencesWrapper.getInstance().putString("pref_key_last_camera_position" + map, savePos);
    }

    public void setLastMapType(int which, int type) {
        PreferencesWrapper.getInstance().putInt("pref_key_last_map_type" + which, type);
    }

    public void setLoadedMapTitle(String title) {
        PreferencesWrapper.getInstance().putString("pref_key_loaded_map_title", title);
    }

    public void setLastMapSelected(int which) {
        PreferencesWrapper.getInstance().putInt("pref_key_last_map_selected", which);
    }

    public void setLastMapToolsOpen(boolean isOpen) {
        PreferencesWrapper.getInstance().putBoolean("pref_key_last_map_tools_open", isOpen);
    }

    public void setTransparency(int progress) {
        PreferencesWrapper.getInstance().putInt("pref_key_transparency", progress);
    }


}
