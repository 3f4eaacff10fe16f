package com.talvenia.basetna.geo;

import static org.junit.Assert.assertEquals;

import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.distance.DistanceFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.permissions.PreferencesWrapper;

/** L1: distance and area text in the units the settings choose (DistanceFormatter, AreaFormatter, MapPrefs). */
@RunWith(RobolectricTestRunner.class)
public class GeoFormatTest {

    /** Stores the settings' list values, as the settings screen does. */
    private static void units(String distance, String area) {
        PreferencesWrapper prefs = PreferencesWrapper.getInstance();
        prefs.putString(TnaApp.getAppContext().getString(StringIds.prefKeyDistanceSystem), distance);
        prefs.putString(TnaApp.getAppContext().getString(StringIds.prefKeyAreaUnit), area);
    }

    /** Metric by default; imperial, hectares and acres once chosen. */
    @Test
    public void textFollowsTheChosenUnits() {
        assertEquals("1.5 km", DistanceFormatter.formatDistance(1500));
        assertEquals("1.23 km", AreaFormatter.formatDistance(1234.5678));
        assertEquals("0.25 km\u00b2", AreaFormatter.format(250000));

        units("1", "0");
        assertEquals("1.5 mi", DistanceFormatter.formatDistance(2414.016));
        assertEquals("328.08 ft", AreaFormatter.formatDistance(100));
        assertEquals("107639.1 ft\u00b2", AreaFormatter.format(10000));
        units("1", "1");
        assertEquals("1.0 ha", AreaFormatter.format(10000));
        units("0", "2");
        assertEquals("2.47 ac", AreaFormatter.format(10000));
        assertEquals("402 m", DistanceFormatter.formatDistance(402.9));
    }

    /** Whole units are cut, quarter and half miles read as fractions, the switch to km and mi at their marks. */
    @Test
    public void distanceUnitsSwitchAtTheirMarks() {
        assertEquals("999 m", DistanceFormatter.formatMetric(999));
        assertEquals("1 km", DistanceFormatter.formatMetric(1000));
        assertEquals("0 m", DistanceFormatter.formatMetric(0));
        assertEquals("1319 ft", DistanceFormatter.formatImperial(1319));
        assertEquals("1/4 mi", DistanceFormatter.formatImperial(1320));
        assertEquals("1/2 mi", DistanceFormatter.formatImperial(2640));
        assertEquals("0.4 mi", DistanceFormatter.formatImperial(1968));
        assertEquals("1 mi", DistanceFormatter.formatImperial(5280));
        units("1", "0");
        assertEquals("331 ft", DistanceFormatter.formatDistance(100.9));
        assertEquals("1.0 mi", AreaFormatter.formatDistance(1609.344));
        assertEquals("4050.42 ft", AreaFormatter.formatDistance(1234.5678));
    }

    /** km² from 0.1 km², mi² from 0.01 mi², two decimals; an unknown area unit gives its message. */
    @Test
    public void areaUnitsSwitchAtTheirMarks() {
        assertEquals("99999.5 m\u00b2", AreaFormatter.format(99999.5));
        assertEquals("0.1 km\u00b2", AreaFormatter.format(100000));
        units("1", "0");
        assertEquals("278783.99 ft\u00b2", AreaFormatter.format(25899.88));
        assertEquals("0.01 mi\u00b2", AreaFormatter.format(25900));
        units("0", "2");
        assertEquals("6.4 ac", AreaFormatter.format(25899.88));
        units("1", "3");
        assertEquals(TnaApp.getAppContext().getString(StringIds.invalidAreaUnit), AreaFormatter.format(1));
    }
}
