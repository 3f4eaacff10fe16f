/*
 * Lets the user pick one of three target apps and toggle whether markers are exported, reporting
 * each choice to a ShareIntents.ShareListener. Each app has a button with a selected and an
 * unselected icon. updateAppState shows one of the two icons and gives the button either the
 * select listener, which reports onTargetAppSelected, or the deselect listener, which reports
 * onAppOpened. Buttons have no click listener until updateAppState or setAllUnselected runs, and
 * setCurrent hides one app's button. setOnShareActionsListener must come before any click or
 * checkbox change, because the listeners read that field when they fire.
 */
package com.talvenia.basetna.tnamap.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.share.ShareIntents;

public class MapAppChooserView extends LinearLayout {

    RelativeLayout msmButton, gpsaButton, tmButton;
    ImageView msmSelectedIcon, gpsaSelectedIcon, tmSelectedIcon;
    ImageView msmUnselectedIcon, gpsaUnselectedIcon, tmUnselectedIcon;
    CheckBox exportMarkersCheckBox;
    private ShareIntents.ShareListener shareActionsListener;
    private OnClickListener selectClickListener;
    private OnClickListener deselectClickListener;

    public MapAppChooserView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResIds.map_app_chooser, this);

        msmButton = findViewById(ViewResIds.msm_button);
        gpsaButton = findViewById(ViewResIds.gpsa_button);
        tmButton = findViewById(ViewResIds.tm_button);

        msmSelectedIcon = findViewById(ViewResIds.msm_selected_icon);
        gpsaSelectedIcon = findViewById(ViewResIds.gpsa_selected_icon);
        tmSelectedIcon = findViewById(ViewResIds.tm_selected_icon);

        msmUnselectedIcon = findViewById(ViewResIds.msm_unselected_icon);
        gpsaUnselectedIcon = findViewById(ViewResIds.gpsa_unselected_icon);
        tmUnselectedIcon = findViewById(ViewResIds.tm_unselected_icon);

        exportMarkersCheckBox = findViewById(ViewResIds.export_markers_check_box);
        // Fires on user toggles, and also on setExportMarkersChecked whenever that changes the
        // state.
        exportMarkersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shareActionsListener.onExportToggled(isChecked);
            }
        });

        // Both click listeners are shared by all three buttons and find the app by comparing the
        // clicked view with each button field.
        selectClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == msmButton) {
                    shareActionsListener.onTargetAppSelected(TnaApp.TNA_APP.MSM);
                } else if (v == gpsaButton) {
                    shareActionsListener.onTargetAppSelected(TnaApp.TNA_APP.GPSA);
                } else if (v == tmButton) {
                    shareActionsListener.onTargetAppSelected(TnaApp.TNA_APP.TM);
                }
            }
        };

        // Attached to a selected button, so clicking it again reports onAppOpened instead of a new
        // selection.
        deselectClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == msmButton) {
                    shareActionsListener.onAppOpened(TnaApp.TNA_APP.MSM);
                } else if (v == gpsaButton) {
                    shareActionsListener.onAppOpened(TnaApp.TNA_APP.GPSA);
                } else if (v == tmButton) {
                    shareActionsListener.onAppOpened(TnaApp.TNA_APP.TM);
                }
            }
        };
    }

    public void setAllUnselected() {

        updateAppState(TnaApp.TNA_APP.MSM, false);
        updateAppState(TnaApp.TNA_APP.GPSA, false);
        updateAppState(TnaApp.TNA_APP.TM, false);
    }

    /**
     * Each app maps to its own icon pair and button. For an enum value without a case, all three
     * stay null and nothing changes.
     */
    public void updateAppState(TnaApp.TNA_APP app, boolean selected) {

        ImageView selIconView = null, unselIconView = null;
        RelativeLayout button = null;

        switch (app) {

            case MSM: {
                selIconView = msmSelectedIcon;
                unselIconView = msmUnselectedIcon;
                button = msmButton;
                break;
            }
            case GPSA: {
                selIconView = gpsaSelectedIcon;
                unselIconView = gpsaUnselectedIcon;
                button = gpsaButton;
                break;
            }
            case TM: {
                selIconView = tmSelectedIcon;
                unselIconView = tmUnselectedIcon;
                button = tmButton;
                break;
            }
        }

        if (selIconView != null &&
                unselIconView != null &&
                button != null) {

            selIconView.setVisibility(selected ? VISIBLE : GONE);
            unselIconView.setVisibility(selected ? GONE : VISIBLE);
            // Swapping the listener decides whether the next click on this button selects its app
            // or opens it.
            button.setOnClickListener(selected ? deselectClickListener : selectClickListener);
        }
    }

    /**
     * Removes the given app's button with GONE so it cannot be chosen; nothing in this view shows
     * it again.
     */
    public void setCurrent(TnaApp.TNA_APP app) {

        RelativeLayout button = null;
        switch (app) {
            case MSM:
                button = msmButton;
                break;

            case GPSA:
                button = gpsaButton;
                break;

            case TM:
                button = tmButton;
                break;
        }

        if (button != null) {
            button.setVisibility(GONE);
        }
    }

    /**
     * setChecked fires the checkbox listener only when the state changes, so this call can report
     * onExportToggled.
     */
    public void setExportMarkersChecked(boolean checked) {
        exportMarkersCheckBox.setChecked(checked);
    }

    public void setOnShareActionsListener(ShareIntents.ShareListener shareActionsListener) {
        this.shareActionsListener = shareActionsListener;
    }
}
