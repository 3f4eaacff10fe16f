/*
 * Turns a length into a short display string, choosing metric or imperial from the stored distance
 * system and then a unit by size. Both branches truncate to whole meters or feet, scale, pass the
 * number through formatNumber and join it to the unit with one space, so 1500 m prints "1.5 km"
 * and 999 m prints "999 m".
 */
package com.talvenia.basetna.distance;

import com.talvenia.basetna.geo.MapPrefs;

import java.text.DecimalFormat;

public class DistanceFormatter {

    private static double metersToFeet(double meters) {
        return meters / 0.3048;
    }

    public static String formatImperial(int feet) {
        String unit;
        double result;

        // 5280 / 4 is integer division, so 1320 feet, a quarter mile, is the cutoff; 1320 gives
        // "1/4 mi", 2640 gives "1/2 mi", and 2000 gives 0.378..., which prints as "0.4 mi".
        if (feet < 5280 / 4) {
            unit = "ft";
            result = feet;
        } else {
            unit = "mi";
            if (feet == 5280 / 2) {
                result = 0.5;
            } else if (feet == 5280 / 4) {
                result = 0.25;
            } else {
                result = feet / 5280.0;
            }
        }
        return joinValueUnit(formatNumber(result), unit);
    }

    private static String formatNumber(double d) {
        DecimalFormat decimalFormat;
        // Whole values print without decimals, so 2.0 gives "2". For a value below 1 the cast
        // gives 0 and the remainder is NaN, so such values fall to the later branches.
        if (d % (int) d == 0) {
            decimalFormat = new DecimalFormat("#");
        } else if (d == 0.25) {
            return "1/4";
        } else if (d == 0.5) {
            return "1/2";
        } else {
            decimalFormat = new DecimalFormat("#.#");
        }
        return decimalFormat.format(d);
    }

    private static String joinValueUnit(String value, String unit) {
        return value + " " + unit;
    }

    public static String formatDistance(double meters) {
        int distanceSystem = MapPrefs.getDistanceSystem();
        if (distanceSystem == 0) { // METRIC
            return formatMetric((int) meters);
        } else { // IMPERIAL
            return formatImperial((int) metersToFeet(meters));
        }
    }

    public static String formatMetric(int meters) {
        double result;
        String unit;
        if (meters < 1000) {
            unit = "m";
            result = meters;
        } else {
            unit = "km";
            result = meters / 1000.0;
        }
        return joinValueUnit(formatNumber(result), unit);
    }
}
