/*
 * Formats areas and lengths for display, reading the area unit and distance system from MapPrefs
 * on each call. Every number passes through roundTo, which keeps two decimals, before a unit
 * suffix is appended, and area results in square units end with a superscript two.
 */
package com.talvenia.basetna.geo;

import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.TnaApp;

import java.math.BigDecimal;

public class AreaFormatter {

    /**
     * Scales by 10^n, rounds half up to a long and scales back, so roundTo(12345.678, 2) goes
     * 1234567.8, then 1234568, then 12345.68. BigDecimal.valueOf prints through Double.toString,
     * so a whole result such as 3 prints as "3.0".
     */
    private static BigDecimal roundTo(double d, double n) {
        final double div = Math.pow(10, n);
        long roundLong = Math.round(d * div);
        return BigDecimal.valueOf(roundLong/div);
    }

    public static String format(double metersSquared) {
        // area unit: 0 = square units, 1 = hectares, 2 = acres
        if (MapPrefs.getAreaUnit() == 0) {
            if (MapPrefs.getDistanceSystem() == 0) {
                return formatMetricArea(metersSquared);
            } else {
                return formatImperialArea(metersSquared);
            }
        } else if ( MapPrefs.getAreaUnit() == 1) {
            return formatHectares(metersSquared);
        } else if ( MapPrefs.getAreaUnit() == 2) {
            return formatAcres(metersSquared);
        }
        // Reached for any stored area unit other than 0, 1 or 2.
        return TnaApp.getAppContext().getResources().getString(StringIds.invalidAreaUnit);
    }

    private static String formatAcres(double metersSquared) {
        return roundTo((metersSquared/4046.86), 2) + " ac";
    }

    private static String formatHectares(double metersSquared) {
        return roundTo((metersSquared/10000), 2) + " ha";
    }

    private static String formatMetricArea(double metersSquared) {
        String result;
        // 100000 m² is 0.1 km², so 250000 m² prints "0.25 km²" while 99999 m² stays in square
        // meters.
        if (metersSquared >= 100000) {
            result = roundTo(metersSquared / 1000000, 2) + " km";
        } else {
            result = roundTo(metersSquared, 2) + " m";
        }
        return result + "\u00b2";
    }

    private static String formatImperialArea(double metersSquared) {
        String result;
        // One square foot is 0.09290304 m², and 27878400 is 5280 squared, the number of square
        // feet in a square mile.
        double feetSquared = metersSquared / 0.09290304;
        if (feetSquared >= 278784) { // this is 0.01 square miles
            result = roundTo(feetSquared / 27878400, 2) + " mi";
        } else {
            result = String.valueOf(roundTo(feetSquared, 2)) + " ft";
        }
        return result + "\u00b2";
    }

    public static String formatDistance(double meters) {
        int distanceSystem = MapPrefs.getDistanceSystem();
        if (distanceSystem == 0) { // METRIC
            return formatMetricLength(meters);
        } else { // IMPERIAL
            return formatImperialLength(meters);
        }
    }

    private static String formatMetricLength(double meters) {
        if (meters >= 1000) {
            return roundTo((meters / 1000), 2) + " km";
        } else {
            return roundTo(meters, 2) + " m";
        }
    }

    private static String formatImperialLength(double meters) {
        String result;
        double feet = meters / 0.3048;
        if (feet >= 5280) { // this is 1 mile
            result = roundTo(feet / 5280, 2) + " mi";
        } else {
            result = roundTo(feet, 2) + " ft";
        }
        return result;
    }
}
