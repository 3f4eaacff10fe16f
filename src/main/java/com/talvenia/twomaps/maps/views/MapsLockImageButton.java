/*
 * Acts as an image button that toggles between locked and unlocked, storing 1 or 0 in locked and
 * swapping icon and tint to match. Clicks wired by setOnMapsLockClickListener flip the state first
 * and then call the listener's onLockToggled, so the listener already sees the new isLocked value.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.talvenia.twomaps.R;

public class MapsLockImageButton extends AppCompatImageButton {
    private int locked = 0; // 0-not locked, 1-locked

    public MapsLockImageButton(Context context, AttributeSet attributeSet) {
        super( context, attributeSet );
        initViews();
    }

    private void initViews() {
        // Applies the state-0 look at construction, since locked starts at 0.
        setMode( locked );
    }

    private void onLockClick( MapControlsBinder.LockToggleListener listener, View v ) {
        setLocked( !isLocked() );

        listener.onLockToggled();
    }

    /**
     * SRC_IN keeps the drawable's shape but paints it in the given colour; state 0 uses the card
     * item colour and state 1 red.
     */
    private void setActionView(int mode) {
        switch( mode ) {
            case 0: // unlocked
                setImageDrawable( getContext().getDrawable(R.drawable.ic_lock));
                setColorFilter(getResources().getColor(R.color.map_card_items_text_or_image, null), PorterDuff.Mode.SRC_IN);
                break;
            case 1: // locked
                setImageDrawable( getContext().getDrawable(R.drawable.ic_unlock));
                setColorFilter(getResources().getColor(R.color.tna_red, null), PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    private void setMode( int mode ) {
        this.locked = mode;
        setActionView( mode );
    }

    public boolean isLocked() {
        return locked == 1;
    }

    public void setLocked( boolean value ) {
        locked = value ? 1 : 0;
        // Values arrive as 0 or 1 only, so setActionView always matches one of its cases here.
        setMode( locked );
    }

    public interface MapsLockListener {
        void onLockToggled();
    }

    public void setOnMapsLockClickListener( MapControlsBinder.LockToggleListener listener ) {
        // The lambda captures the given listener; it is not stored in a field, and each call
        // replaces the click handler.
        this.setOnClickListener( (v) -> onLockClick( listener, v ) );
    }
}
