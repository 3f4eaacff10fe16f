/*
 * Shows and hides an info-window container using loaded show and hide animations, and tells the
 * listener when its visibility changes. The visible flag is set by the animation callbacks, not by
 * callers: it becomes true as the show animation starts and false as the hide animation starts.
 * The container turns GONE, and the listener hears false, only when hiding ends. setShown and
 * setShownAnimated both go through applyVisibility, which can also toggle the inner content view.
 * setMarker and renderInfoWindow only store the marker.
 */
package com.talvenia.basetna.map.controls;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.AttrIds;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.tnamap.views.InfoWindowView;

public class InfoWindowController {

    public interface InfoWindowListener {

        InfoWindowController getController();
        void onIWVisibilityChanged(boolean show);
        void onIWWebClick(View view);
        void onIWPhoneClick(View view);
        void onIWDeleteAlarm(View view);
        void onIWEditAlarm(View view);
        void onIWPinToggled(CompoundButton buttonView, boolean isChecked);
        void onIWAlarmToggled(CompoundButton buttonView, boolean isChecked);
        void onIWGpsToggled(CompoundButton buttonView, boolean isChecked);
        void onIWSoundToggled(CompoundButton buttonView, boolean isChecked);
        void onIWPinNavChecked(CompoundButton buttonView, boolean isChecked);
        void onIWPlaceChecked(CompoundButton buttonView, boolean isChecked);
        void onIWPolyDelete(View view);
        void onIWPolyColor(View view);
    }

    protected Context context;
    protected InfoWindowView infoWindowView;
    protected Marker marker;
    private View contentView;
    private Animation showAnimation;
    private Animation hideAnimation;
    private final View container;
    private boolean visible;
    private InfoWindowListener listener;

    public InfoWindowController(Context context, View view, InfoWindowListener listener) {
        this.context = context;
        this.container = view;
        this.infoWindowView = container.findViewById(ViewResIds.infoWindow);
        this.contentView = container.findViewById(ViewResIds.infoWindowContent);
        this.listener = listener;
        // The same listener handles both the action clicks inside the view and the visibility
        // callbacks set up below.
        this.infoWindowView.setOnIWActionsClickListener(listener);
        // Must run before any visibility call, because applyVisibility starts these animations.
        initAnimations();
    }

    /**
     * A null childrenDisplayed leaves the content view's visibility as it is.
     */
    private void applyVisibility(boolean visible, Boolean childrenDisplayed) {
        if (childrenDisplayed!=null)
            contentView.setVisibility(childrenDisplayed ? View.VISIBLE : View.GONE);

        // Skips the animation when the flag already matches the request, so repeated calls for the
        // same state don't restart it.
        if ((isVisible() && visible) || (!isVisible() && !visible))
            return;

        container.startAnimation((visible) ? showAnimation : hideAnimation);
    }


    
    public Marker getMarker() {
        return marker;
    }

    protected void initAnimations()
    {
        showAnimation = AnimationUtils.loadAnimation(context, AttrIds.infoWindowShow);
        hideAnimation = AnimationUtils.loadAnimation(context, AttrIds.infoWindowHide);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                visible = true;
                // The container is made visible at animation start, so the show animation plays on
                // a visible view.
                container.setVisibility(View.VISIBLE);
                listener.onIWVisibilityChanged(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                visible = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
                listener.onIWVisibilityChanged(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public boolean isVisible() {
        return visible;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public View renderInfoWindow(Marker marker, boolean animate) {
        setMarker(marker);
        if (animate)
            infoWindowView.clear();
        // Always returns null. Its only effects are storing the marker and, when animate is true,
        // clearing the view.
        return null;
    }

    public void setShown(boolean visible) {
        // Showing forces the content visible. Hiding passes null, so the content keeps its current
        // visibility while the container animates out.
        applyVisibility(visible, visible ? true : null);
    }

    public void setShownAnimated(boolean visible, boolean childrenDisplayed) {
        applyVisibility(visible, childrenDisplayed);

    }
}
