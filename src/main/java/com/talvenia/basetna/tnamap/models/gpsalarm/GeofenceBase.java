/*
 * Empty subclass that only inherits DistanceFormatter's members.
 */
package com.talvenia.basetna.tnamap.models.gpsalarm;

import com.talvenia.basetna.distance.DistanceFormatter;

public class GeofenceBase extends DistanceFormatter {
}
