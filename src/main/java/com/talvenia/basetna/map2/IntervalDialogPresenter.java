/*
 * Forwards map control events to the map manager and the location provider, and builds the map
 * type chooser. The chooser's rows are offset by one from the map type numbers. The current type
 * therefore preselects a row, and tapping a row sets both the map type and the scale view colour.
 */
package com.talvenia.basetna.map2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talvenia.basetna.MenuIds;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.ThemeIds;
import com.talvenia.basetna.map.controls.MapControls;
import com.talvenia.basetna.map.controls.MapManager;
import com.talvenia.basetna.geo.MapPrefs;
import com.talvenia.basetna.location.LocationProvider;

/**
 * Routes map control clicks: locate requests a location, and compass opens the map type chooser.
 */
public class IntervalDialogPresenter implements com.talvenia.basetna.map.controls.MapControlsListener {

    private final MapManager mapManager;
    private final MapControls mapControls;
    private final LocationProvider locationProvider;
    private Context context;

    public IntervalDialogPresenter(Context context, MapManager mapManager, MapControls mapControls,
                                   LocationProvider provider) {
        this.mapManager = mapManager;
        this.mapControls = mapControls;
        this.context = context;
        this.locationProvider = provider;
    }

    @Override
    public void onLocateClick() {
        locationProvider.requestLocation(100);
    }

    @Override
    public void onCompassClick() {
        showMapTypeDialog();
        
    }

    @Override
    public void onZoomIn() {
        mapManager.zoomIn();
    }

    @Override
    public void onZoomOut() {
        mapManager.zoomOut();
    }

    public void refreshVisibility() {
        if (null != mapControls)
            mapControls.zoomControl.setVisibility(MapPrefs.getInstance().isTrafficEnabled() ? View.VISIBLE : View.GONE);
    }

    public void showMapTypeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, ThemeIds.alertDialogTheme);
        dialog.setTitle(StringIds.mapTypeTitle);
        
        dialog.setSingleChoiceItems(context.getResources().getStringArray(MenuIds.mapTypeNames),
                mapManager.getMap().getMapType() - 1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selectedIndex) {
                        // A -1 index is ignored. Tapping row 2, for example, sets map type 3 and
                        // the scale view colour for type 3, then closes the dialog.
                        if (-1 != selectedIndex) {
                            mapManager.getMap().setMapType(selectedIndex + 1);
                            mapManager.setScaleViewColor(selectedIndex + 1);
                            dialogInterface.dismiss();
                        }
                    }
                });
        dialog.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }
}
