/*
 * Reads and writes map settings through PreferencesWrapper. Static methods serve settings read
 * without an instance, while getInstance lazily creates one object for the camera, map type, style
 * and traffic settings. Most key names are looked up in string resources when the class is first
 * loaded, so the application context from TnaApp must be available before any member is touched.
 */
package com.talvenia.basetna.geo;

import android.content.Context;

import com.google.android.gms.maps.model.CameraPosition;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.TnaApp;

import app.permissions.PreferencesWrapper;

public class MapPrefs {

  private static Context appContext() {
    return TnaApp.getAppContext();
  }

  public static final String keyMapStyle = appContext().getString(StringIds.prefKeyMapStyle);
  public static final String keyTrafficLayer = appContext().getString(StringIds.prefKeyTrafficLayer);
  private static final String keyDistanceSystem = appContext().getString(StringIds.prefKeyDistanceSystem);
  private static final String keyShowHints = appContext().getString(StringIds.prefKeyShowHints);
  private static final String keyAreaUnit = appContext().getString(StringIds.prefKeyAreaUnit);

  /**
   * These two keys are fixed literals, unlike the resource-based keys above.
   */
  private static final String keyLastCameraPosition = "pref_key_last_camera_position_";
  private static final String keyLastMapType = "pref_key_last_map_type_";

  protected MapPrefs() {}

  private static MapPrefs instance = null;

  public static boolean shouldShowHints() {
    return PreferencesWrapper.getInstance().getBoolean(keyShowHints, true);
  }

  public static MapPrefs getInstance() {
    if (instance == null) {
      instance = new MapPrefs();
    }
    return instance;
  }

  /**
   * The unit is stored as a string and parsed; with nothing stored the default "0" gives 0, and
   * text that is not an integer makes Integer.valueOf throw NumberFormatException.
   */
  public static int getAreaUnit() {
    return Integer.valueOf(PreferencesWrapper.getInstance()
      .getString(keyAreaUnit,
        String.valueOf(0))
      );
  }

  public static int getDistanceSystem() {
    return Integer.valueOf(PreferencesWrapper.getInstance()
      .getString(keyDistanceSystem,
        String.valueOf(0))
      );
  }

  /**
   * Returns null when nothing was stored or the stored text has fewer than five "___"-separated
   * parts.
   */
  public CameraPosition getLastCameraPosition() {
    String lastCameraData = PreferencesWrapper.getInstance()
      .getString(keyLastCameraPosition, null);
    return MapUtils.parseCameraPosition(lastCameraData);
  }

  public int getLastMapType() {
    return PreferencesWrapper.getInstance()
      .getInt(keyLastMapType, com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
  }

  public int getMapStyle() {
    return Integer.valueOf(PreferencesWrapper.getInstance()
      .getString(keyMapStyle,
        String.valueOf(0))
      );
  }

  public boolean isTrafficEnabled() {
    return PreferencesWrapper.getInstance().getBoolean(keyTrafficLayer,
      appContext().getResources().getBoolean(StringIds.trafficDefault));
  }

  /**
   * serializeCamera returns null for a null camera, so a null argument leaves the stored position
   * unchanged.
   */
  public void setLastCameraPosition(CameraPosition cameraPosition) {
    String camString = MapUtils.serializeCamera(cameraPosition);
    if (camString!=null) {
      PreferencesWrapper.getInstance()
        .putString(keyLastCameraPosition, camString);
    }
  }

  public void setLastMapType(int mapType) {
    PreferencesWrapper.getInstance().putInt(keyLastMapType, mapType);
  }
}
