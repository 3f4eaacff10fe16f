/*
 * Fills a small info-window panel with the details of one geofence: its status, radius, transition
 * and repeat flag. The constructor inflates the layout into this view and caches the four text
 * views, so every setter after it writes straight into them. setGeofence fills all four from a
 * MyGeofence, while clearTexts blanks them so the panel can be reused.
 */
package com.talvenia.basetna.tnamap.views.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenia.basetna.ColorRes;
import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.map.controls.GeofenceTransitions;
import com.talvenia.basetna.distance.DistanceFormatter;
import com.talvenia.basetna.tnamap.models.gpsalarm.MyGeofence;

public class InfowindowGeofenceSection extends LinearLayout {

    private TextView radiusText;
    private TextView transitionText;
    private TextView repeatingText;
    private TextView statusText;

    public InfowindowGeofenceSection(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly, so the findViewById
     * lookups below search them; the lookups must run after inflation or they return null.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResIds.infowindow_geofence_section, this);

        radiusText = findViewById(ViewResIds.geofence_radius);
        statusText = findViewById(ViewResIds.geofence_status);
        transitionText = findViewById(ViewResIds.geofence_transition);
        repeatingText = findViewById(ViewResIds.geofence_repeating);
    }

    private void setRadius(String value) {
        radiusText.setText(value);
    }

    private void setRepeating(boolean value) {
        repeatingText.setText(value ? getResources().getString(StringIds.repeating_yes)
                : getResources().getString(StringIds.repeating_no));
    }

    /**
     * The stored mode is turned into a string resource id by GeofenceTransitions, then resolved to
     * text for the current locale.
     */
    private void setTransition(int transition) {
        transitionText.setText(getContext().getString(GeofenceTransitions.getLabelResId(transition)));
    }

    public void clearTexts() {
        statusText.setText("");
        radiusText.setText("");
        transitionText.setText("");
        repeatingText.setText("");
    }

    public void setGeofence(MyGeofence geofence) {
        setIsEnabled(geofence.enabled);
        setRadius(DistanceFormatter.formatDistance(geofence.radius));
        setTransition(geofence.mode);
        setRepeating(geofence.repeating);
    }

    /**
     * Both the label and its color follow the flag; for example, false yields the status_disabled
     * string drawn in the status_disabled color.
     */
    public void setIsEnabled(boolean enabled) {
        statusText.setText(getContext().getString(enabled ? StringIds.status_enabled : StringIds.status_disabled));
        statusText.setTextColor(getContext().getColor(enabled ? ColorRes.status_enabled : ColorRes.status_disabled));
    }
}
