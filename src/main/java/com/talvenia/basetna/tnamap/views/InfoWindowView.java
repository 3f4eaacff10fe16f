/*
 * Shows the content of a map info window in one of three modes: a place, a geofence alarm, or a
 * drawn polygon or polyline. bindPlace, setGeofence and setPolyFigure fill the title and subtitle
 * and switch which section and action groups are visible; clear resets texts between uses.
 * setOnIWActionsClickListener wires every control to one InfoWindowListener and stores the pin,
 * navigation and alarm listeners in fields. Setters that change checked state in code detach those
 * listeners and reattach the stored ones, so only user actions reach the callbacks; before the
 * listener is set they reattach null.
 */
package com.talvenia.basetna.tnamap.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.ColorRes;
import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.map.controls.InfoWindowController;
import com.talvenia.basetna.map.controls.MarkerTagsKt;
import com.talvenia.basetna.geo.AreaFormatter;
import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.basetna.geo.SphericalMath;
import com.talvenia.basetna.tnamap.models.gpsalarm.MyGeofence;
import com.talvenia.basetna.tnamap.models.place.Place;
import com.talvenia.basetna.tnamap.views.alarm.InfowindowGeofenceSection;
import com.talvenia.basetna.tnamap.views.place.InfowindowPlaceSection;

public class InfoWindowView extends LinearLayout {

    private CheckBox polyCheckBox;
    private ImageView polyColorView;
    private View polyDeleteView;
    private TextView titleView;
    private TextView subtitleView;
    private ProgressBar progressBar;
    private InfowindowPlaceSection placeSection;
    private ViewGroup placeSectionGroup;
    private ViewGroup placeActionsGroup;
    private InfowindowGeofenceSection geofenceSection;
    private ViewGroup geofenceGroup;
    private ViewGroup geofenceActionsGroup;
    private ViewGroup polyGroup;
    private ViewGroup polyActionsGroup;
    private TextView ratingText;
    private RatingBar ratingBar;
    private CheckBox pinCheckBox;
    private CheckBox pinNavCheckBox;
    private View phoneView;
    private View webView;
    private TextView subtitleCompactView;
    private CheckBox geofenceCheckBox;
    private CheckBox placeCheckBox;
    private View editAlarmView;
    private Switch alarmSwitch;
    private View deleteAlarmView;
    /**
     * Kept in fields so setPinChecked, setPinNavChecked and setAlarmSwitchEnabled can reattach
     * them after a silent update; they stay null until setOnIWActionsClickListener runs.
     */
    private CompoundButton.OnCheckedChangeListener pinNavListener;
    private CompoundButton.OnCheckedChangeListener pinListener;
    private CompoundButton.OnCheckedChangeListener alarmSwitchListener;

    public InfoWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated into this view before initViews, or its findViewById lookups
        // find no children.
        inflateLayout(context);

        initViews();
        
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike setVisible's GONE, so hidden rating
     * text and bar still reserve room.
     */
    private void setInvisible(View v, boolean invisible) {
        v.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(LayoutResIds.info_window, this);
    }

    /**
     * false means GONE, so the view takes no space at all.
     */
    private void setVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is detached while the state is set in code, so only user toggles reach
     * onIWAlarmToggled. When the state already matches, nothing is touched.
     */
    private void setAlarmSwitchEnabled(boolean enabled) {
        if (enabled == alarmSwitch.isChecked()) return;

        alarmSwitch.setOnCheckedChangeListener(null);
        alarmSwitch.setChecked(enabled);
        alarmSwitch.setOnCheckedChangeListener(alarmSwitchListener);
    }

    /**
     * Resets texts and pin states without firing callbacks. The subtitle text is emptied but its
     * visibility is not changed, while the compact subtitle is hidden. Group visibility is left
     * for the next bind call.
     */
    public void clear() {
        setTitle("");
        subtitleView.setText("");
        setSubtitleCompact("");

        setPinChecked(false);
        placeSection.clearTexts();
        ratingText.setText("");
        ratingBar.setRating(0);
        setPinNavChecked(false);

        phoneView.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);

        geofenceSection.clearTexts();
    }

    /**
     * Every id must exist in the info_window layout; findViewById returns null for a missing one,
     * and the first use of that field then throws.
     */
    protected void initViews() {

        titleView = findViewById(ViewResIds.title);
        subtitleView = findViewById(ViewResIds.subtitle);
        progressBar = findViewById(ViewResIds.progress_bar);
        placeSection = findViewById(ViewResIds.place_section);
        placeSectionGroup = findViewById(ViewResIds.place_section_group);
        placeActionsGroup = findViewById(ViewResIds.place_actions_group);
        geofenceSection = findViewById(ViewResIds.geofence_section);
        geofenceGroup = findViewById(ViewResIds.geofence_group);
        geofenceActionsGroup = findViewById(ViewResIds.geofence_actions_group);
        polyGroup = findViewById(ViewResIds.poly_group);
        polyActionsGroup = findViewById(ViewResIds.poly_actions_group);
        pinNavCheckBox = findViewById(ViewResIds.pin_nav_check_box);
        pinCheckBox = findViewById(ViewResIds.pin_check_box);
        ratingText = findViewById(ViewResIds.rating_text);
        ratingBar = findViewById(ViewResIds.rating_bar);
        phoneView = findViewById(ViewResIds.phone);
        webView = findViewById(ViewResIds.web);
        subtitleCompactView = findViewById(ViewResIds.subtitle_compact);

        geofenceCheckBox = findViewById(ViewResIds.geofence_pin_check_box);
        placeCheckBox = findViewById(ViewResIds.place_check_box);

        editAlarmView = findViewById(ViewResIds.edit_alarm);
        alarmSwitch = findViewById(ViewResIds.alarm_switch);
        deleteAlarmView = findViewById(ViewResIds.delete_alarm);

        polyCheckBox = findViewById(ViewResIds.poly_pin_check_box);
        polyDeleteView = findViewById(ViewResIds.poly_delete);
        polyColorView = findViewById(ViewResIds.poly_color);
    }

    public void bindPlace(Place place, Marker marker, int type) {

        // With no name, the title keeps its current text, so clear() is what resets it between
        // places.
        if (place != null && !TextUtils.isEmpty(place.name)) {
            setTitle(place.name);
        }

        String address;
        // When there is no place, or its address is empty or just repeats the name, the subtitle
        // shows the marker's coordinates instead, or nothing if the marker has no position.
        if (place == null || TextUtils.isEmpty(place.address) || place.address.equals(place.name)) {
            address = marker.getPosition() == null ? "" : MapUtils.formatLatLng(marker.getPosition());
        } else {
            // Drops the name prefix: name "Cafe" with address "Cafe, 1 Main St" gives "1 Main St".
            // replace removes every occurrence, not only a leading one.
            address = place.address.replace(place.name + ", ", "");
        }
        setSubtitle(address);

        // Hides the spinner and re-enables the controls. The pin and navigation boxes then take
        // their state silently from the marker tags.
        setPlaceDetailsLoadingInProgress(false);
        setPinChecked(MarkerTagsKt.isPinned(marker));
        setPinNavChecked(MarkerTagsKt.hasNavigationPosition(marker));

        // 1 is place, 3 is geofence and 2 is poly figure; any other value leaves the group
        // visibility as it was.
        switch (type) {
            case 1: {
                // place section
                setVisible(placeSectionGroup, true);
                setVisible(geofenceGroup, false);
                setVisible(polyGroup, false);
                break;
            }
            case 3: {
                // geofence section
                setVisible(placeSectionGroup, false);
                setVisible(geofenceGroup, true);
                setVisible(polyGroup, false);
                // Shown for this type, whereas setGeofence removes it with GONE.
                placeCheckBox.setVisibility(VISIBLE);
                break;
            }
            case 2: {
                // poly figure section
                setVisible(placeSectionGroup, false);
                setVisible(geofenceGroup, false);
                setVisible(polyGroup, true);
                break;
            }
        }

        // The three pin boxes are made visible whatever the type.
        pinCheckBox.setVisibility(VISIBLE);
        geofenceCheckBox.setVisibility(VISIBLE);
        polyCheckBox.setVisibility(VISIBLE);

        // Detail sections and action rows start hidden. The rating stays INVISIBLE until setRating
        // makes its text visible.
        setVisible(placeSection, false);
        setVisible(placeActionsGroup, false);
        setVisible(geofenceSection, false);
        setVisible(geofenceActionsGroup, false);
        setVisible(polyActionsGroup, false);
        setInvisible(ratingText, true);
        setInvisible(ratingBar, true);
    }

    public InfowindowGeofenceSection getGeofenceSection() {
        return geofenceSection;
    }

    /**
     * Fills the geofence mode. The compact label carries the text, the regular subtitle is hidden
     * by the empty string, and the pin state is set silently.
     */
    public void setGeofence(MyGeofence geofence) {
        setTitle(geofence.name);
        setSubtitleCompact(geofence.label);
        setSubtitle("");
        setPinChecked(geofence.pinned);

        geofenceSection.setGeofence(geofence);
        // The alarm state is set silently, so opening a geofence does not report onIWAlarmToggled.
        setAlarmSwitchEnabled(geofence.enabled);

        setVisible(placeSectionGroup, false);
        setVisible(placeSection, false);
        setVisible(placeActionsGroup, false);
        setVisible(geofenceGroup, true);
        // The place box is removed here, unlike bindPlace's geofence case, which shows it.
        placeCheckBox.setVisibility(GONE);
        setVisible(geofenceSection, true);
        setVisible(geofenceActionsGroup, true);
        setVisible(polyGroup, false);
        setVisible(polyActionsGroup, false);
    }

    /**
     * Each call builds fresh listeners and replaces all earlier ones. The pin, navigation and
     * alarm listeners are also stored so the silent setters can reattach them.
     */
    public void setOnIWActionsClickListener(final InfoWindowController.InfoWindowListener listener) {

        pinNavListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label changes before the callback, so the text follows the user's toggle
                // even if the callback throws or changes nothing.
                buttonView.setText(isChecked ? StringIds.pin_nav_checked : StringIds.pin_nav_unchecked);
                listener.onIWPinNavChecked(buttonView, isChecked);
            }
        };

        pinListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.setText(isChecked ? StringIds.pin_checked : StringIds.pin_unchecked);
                listener.onIWPinToggled(buttonView, isChecked);
            }
        };

        pinCheckBox.setOnCheckedChangeListener(pinListener);
        pinNavCheckBox.setOnCheckedChangeListener(pinNavListener);

        phoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIWPhoneClick(v);
            }
        });

        webView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIWWebClick(v);
            }
        });

        alarmSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onIWAlarmToggled(buttonView, isChecked);
            }
        };

        // The geofence and poly pin boxes share pinListener, so a toggle on any of them reports
        // onIWPinToggled.
        geofenceCheckBox.setOnCheckedChangeListener(pinListener);
        alarmSwitch.setOnCheckedChangeListener(alarmSwitchListener);
        placeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports true as the checked value whatever isChecked is.
                listener.onIWPlaceChecked(buttonView, true);
            }
        });

        deleteAlarmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIWDeleteAlarm(v);
            }
        });

        editAlarmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIWEditAlarm(v);
            }
        });


        // Sharing pinListener here means setPinChecked's reattachment restores exactly this
        // wiring.
        polyCheckBox.setOnCheckedChangeListener(pinListener);
        polyColorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIWPolyColor(v);
            }
        });
        polyDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIWPolyDelete(v);
            }
        });
    }

    /**
     * The three pin boxes always mirror one state. Listeners are removed first so this update does
     * not fire onIWPinToggled, then they are restored.
     */
    public void setPinChecked(boolean isChecked) {
        pinCheckBox.setOnCheckedChangeListener(null);
        geofenceCheckBox.setOnCheckedChangeListener(null);
        polyCheckBox.setOnCheckedChangeListener(null);

        pinCheckBox.setChecked(isChecked);
        geofenceCheckBox.setChecked(isChecked);
        polyCheckBox.setChecked(isChecked);

        pinCheckBox.setText(isChecked ? StringIds.pin_checked : StringIds.pin_unchecked);
        geofenceCheckBox.setText(isChecked ? StringIds.pin_checked : StringIds.pin_unchecked);
        polyCheckBox.setText(isChecked ? StringIds.pin_checked : StringIds.pin_unchecked);

        pinCheckBox.setOnCheckedChangeListener(pinListener);
        geofenceCheckBox.setOnCheckedChangeListener(pinListener);
        polyCheckBox.setOnCheckedChangeListener(pinListener);
    }

    /**
     * The same silent update as setPinChecked, for the navigation box alone.
     */
    public void setPinNavChecked(boolean isChecked) {
        pinNavCheckBox.setOnCheckedChangeListener(null);
        pinNavCheckBox.setChecked(isChecked);
        pinNavCheckBox.setText(isChecked ? StringIds.pin_nav_checked : StringIds.pin_nav_unchecked);
        pinNavCheckBox.setOnCheckedChangeListener(pinNavListener);
    }

    /**
     * While loading, the spinner shows and the pin, place and alarm controls are disabled, so no
     * toggle can reach the listener mid-load; false reverses both.
     */
    public void setPlaceDetailsLoadingInProgress(boolean loadingInProgress) {
        progressBar.setVisibility(loadingInProgress ? VISIBLE : GONE);

        pinCheckBox.setEnabled(!loadingInProgress);
        pinNavCheckBox.setEnabled(!loadingInProgress);
        geofenceCheckBox.setEnabled(!loadingInProgress);
        placeCheckBox.setEnabled(!loadingInProgress);
        editAlarmView.setEnabled(!loadingInProgress);
        deleteAlarmView.setEnabled(!loadingInProgress);
        alarmSwitch.setEnabled(!loadingInProgress);
        polyCheckBox.setEnabled(!loadingInProgress);
    }

    public void setPolyColor(int polyColor) {
        polyColorView.setColorFilter(polyColor);
    }

    public void setPolyFigure(Polygon polygon) {

        // Perimeter and area both come from the same point list and are turned into display text
        // by AreaFormatter.
        final double perimeter = SphericalMath.pathLength(polygon.getPoints());
        final double area = SphericalMath.polygonArea(polygon.getPoints());

        String lengthStr = AreaFormatter.formatDistance(perimeter);
        String areaStr = AreaFormatter.format(area);

        setTitle(getResources().getString(StringIds.polygon_title));
        // A two-line subtitle: the length on the first line, the area on the second.
        setSubtitle(getResources().getString(StringIds.length_format, lengthStr)
                + "\n" + getResources().getString(StringIds.area_format, areaStr));

        setPolyColor(polygon.getStrokeColor());

        // Only polyActionsGroup stays visible; polyGroup itself is hidden here, unlike bindPlace's
        // type 2, which shows it.
        setVisible(placeSectionGroup, false);
        setVisible(placeSection, false);
        setVisible(placeActionsGroup, false);
        setVisible(geofenceGroup, false);
        setVisible(geofenceSection, false);
        setVisible(geofenceActionsGroup, false);
        setVisible(polyGroup, false);
        setVisible(polyActionsGroup, true);
    }

    /**
     * Same layout as the polygon case, but the subtitle has one line because only the length is
     * computed.
     */
    public void setPolyFigure(Polyline polyline) {

        double length = SphericalMath.pathLength(polyline.getPoints());
        String lengthStr = AreaFormatter.formatDistance(length);

        setTitle(getResources().getString(StringIds.polyline_title));

        setPolyColor(polyline.getColor());

        setSubtitle(getResources().getString(StringIds.length_format, lengthStr));

        setVisible(placeSectionGroup, false);
        setVisible(placeSection, false);
        setVisible(placeActionsGroup, false);
        setVisible(geofenceGroup, false);
        setVisible(geofenceSection, false);
        setVisible(geofenceActionsGroup, false);
        setVisible(polyGroup, false);
        setVisible(polyActionsGroup, true);
    }

    public void setRating(double rating) {
        setInvisible(ratingText, false);
        // Exactly 0 means no rating: the stars are removed with GONE and a placeholder string is
        // shown in the empty color.
        if (rating == 0) {
            // hide stars
            ratingBar.setVisibility(GONE);
            ratingText.setText(StringIds.no_rating);
            ratingText.setTextColor(getResources().getColor(ColorRes.rating_empty));
        } else {
            // One decimal in the default locale, so 3.76 shows as 3.8, while the bar gets the full
            // value.
            ratingText.setText(String.format("%.1f", rating));
            ratingText.setTextColor(getResources().getColor(ColorRes.rating_filled));

            ratingBar.setRating((float) rating);
            ratingBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty hides the view without clearing its old text; any other value sets the text
     * and shows the view.
     */
    public void setSubtitle(String pointSubtitle) {
        if (TextUtils.isEmpty(pointSubtitle)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setText(pointSubtitle);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    public void setSubtitleCompact(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleCompactView.setVisibility(GONE);
        } else {
            subtitleCompactView.setText(subtitle);
            subtitleCompactView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String pointName) {
        titleView.setText(pointName);
    }

}
