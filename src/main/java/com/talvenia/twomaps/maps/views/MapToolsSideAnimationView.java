/*
 * Slides a tools strip in and out of view, along X in portrait and along Y in landscape, toggled
 * by a trigger button or by open and close. slideTo plays a TranslateAnimation, and when it ends
 * the view is moved with setX and setY so the position persists after the animation is cleared.
 * The open and closed resting positions are recorded on the first animation end. visibleState (1
 * open, 0 closed) starts at 1 and is updated as soon as a slide starts, so open and close ignore
 * calls that ask for the current state.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.twomaps.R;

public class MapToolsSideAnimationView extends LinearLayout {

	private ImageView triggerButton;
	private View toolsView;

	private int sideSize;
	private float openX, openY, closedX, closedY;

	private int slideDistanceX, slideDistanceY;

	private int orientation;

	private int visibleState;

	private void slideTo( int position, boolean animate ) {

		// The trigger stays disabled until onAnimationEnd, so a second tap cannot start an
		// overlapping slide.
		triggerButton.setEnabled( false );

		TranslateAnimation anim = createSlideAnimation( position );
		// With animate false the duration is 0, but the end callback still runs and places the
		// view at its final position.
		anim.setDuration( animate ? 300 : 0 );

		// Without fill the view returns to its layout position when the animation ends; the end
		// handler applies the real position instead.
		anim.setFillEnabled( false );
		anim.setFillAfter( false );

		anim.setAnimationListener( new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Clearing the animation first makes getX and getY report the untranslated
				// position.
				toolsView.clearAnimation();

				// first run: remember both resting positions
				if( openX == -1 ) {

					// The first slide always starts from the open position: visibleState starts at
					// 1, and open() and the trigger only slide to 1 from state 0, so these reads
					// give the open coordinates.
					openX = toolsView.getX();
					openY = toolsView.getY();

					if( orientation == LinearLayout.VERTICAL ) {
						// Example: with sideSize 300 px in portrait, closedX = openX + 300 and
						// closedY = openY.
						closedX = openX + slideDistanceX;
						closedY = openY;
					} else {
						closedX = openX;
						closedY = openY - slideDistanceY;
					}
				}

				toolsView.setX( position == 0 ? closedX : openX );
				toolsView.setY( position == 0 ? closedY : openY );

				setActionView( position );

				triggerButton.setEnabled( true );

			}
		});

		toolsView.startAnimation( anim );

		// Set right after starting, before the end callback, so isOpen already reports the target
		// state during the slide.
		visibleState = position;
	}

	private TranslateAnimation createSlideAnimation( int position ) {

		TranslateAnimation anim;

		if( position == 0 ) {
			// Position 0 moves by +slideDistanceX and -slideDistanceY, matching the offsets
			// applied to closedX/closedY. Position 1 reverses them.
			anim = new TranslateAnimation( 0,slideDistanceX,0,-slideDistanceY );
		} else {
			anim = new TranslateAnimation( 0,-slideDistanceX,0,slideDistanceY );
		}

		return anim;
	}

	public boolean isOpen() {
		return visibleState == 1;
	}

	public void open( boolean animate ) {
		if( visibleState == 1 )
			return;

		slideTo( 1, animate );
	}

	public void close( boolean animate ) {
		if( visibleState == 0 )
			return;

		slideTo( 0, animate );
	}

	public MapToolsSideAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		visibleState = 1;
		// -1 marks the resting positions as not yet measured; slideTo records them in its first
		// end callback.
		openX = openY = -1;

		initViews();
	}


	private void initViews() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root returns this view itself, so toolsView is the whole control
		// and the whole control slides.
		toolsView = inflater.inflate( R.layout.map_2maps_side_tools, this );

		triggerButton = findViewById( R.id.imageView_map_tools_trigger );

		// Configuration.orientation is compared with LinearLayout.VERTICAL; that constant is 1,
		// the same value as Configuration.ORIENTATION_PORTRAIT.
		orientation = getResources().getConfiguration().orientation;

		// Example: with item dimension 40 px, margin 8 px and border 2 px, sideSize = 200 + 24 +
		// 18 + 8 = 250 px; the float sum is truncated to int.
		sideSize = (int)(getResources().getDimension(R.dimen.map_tools_squared_item_dim) * 5 + getResources().getDimension(R.dimen.map_tools_controllers_margin) * 3 + getResources().getDimension(R.dimen.map_tools_border) * 9 + getResources().getDimension(R.dimen.map_tools_controllers_margin) );	// size of the tools strip

		if( orientation == LinearLayout.VERTICAL ) { // portrait: slides horizontally
			slideDistanceX = sideSize;
			slideDistanceY = 0;
		} else { // landscape: slides vertically
			slideDistanceX = 0;
			slideDistanceY = sideSize;
		}

		// Taps from any state other than 0 slide to 0, so the view only opens from exactly 0.
		triggerButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( visibleState == 0 ) {
					slideTo( 1, true );
				} else {
					slideTo( 0, true );
				}
			}
		} );
	}

	/**
	 * Position 0 shows the open icon and 1 the close icon; other values leave the icon unchanged.
	 */
	public void setActionView(int position) {
        switch (position) {
            case 0:
				triggerButton.setImageDrawable( getContext().getDrawable(R.drawable.maptools_ic_open_24dp));
                break;
            case 1:
				triggerButton.setImageDrawable( getContext().getDrawable(R.drawable.maptools_ic_close_24dp));
                break;
        }
    }

}
