/*
 * Offers three selectable buttons numbered 0, 1 and 2 in a vertical or horizontal layout chosen
 * from the inherited orientation. A tap marks that button selected, clears the other two and then
 * reports its number to the listener. setWhichSelected can also be called directly to show a
 * selection without notifying anyone.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.twomaps.R;

public class SelectControlView extends OrientedControlView {

    private ImageView selectButton1, selectButton2, selectButton0;

    private SelectButtonListener listener;

    public interface SelectButtonListener {
        void onSelectButtonClick( int which );
    }

    public SelectControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews(context);
    }

    private void initViews(Context context) {

        // orientation is set by the superclass; anything other than LinearLayout.VERTICAL picks
        // the horizontal layout.
        int layoutResId = (orientation == LinearLayout.VERTICAL) ? R.layout.map_view_select_control_vert : R.layout.map_view_select_control_horiz;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( layoutResId, this);

        selectButton1 = findViewById( R.id.imageview_select_1 );
        selectButton2 = findViewById( R.id.imageview_select_2 );
        selectButton0 = findViewById( R.id.imageview_select_0 );

    }

    public void setOnSelectButtonListener( SelectButtonListener listener ) {
        this.listener = listener;

        selectButton1.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the callback, so the listener already sees the new
                // selected state.
                setWhichSelected( 1 );
                SelectControlView.this.listener.onSelectButtonClick( 1 );            }
        });

        selectButton2.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                setWhichSelected( 2 );
                SelectControlView.this.listener.onSelectButtonClick( 2 );            }
        } );

        selectButton0.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                setWhichSelected( 0 );
                SelectControlView.this.listener.onSelectButtonClick( 0 );        }
        } );

    }

    /**
     * Each button is selected only when its number matches; any other value, such as -1, clears
     * all three.
     */
    public void setWhichSelected( int whichSelected ) {
        selectButton1.setSelected( whichSelected == 1 );
        selectButton2.setSelected( whichSelected == 2 );
        selectButton0.setSelected( whichSelected == 0 );
    }
}
