/*
 * A row view that inflates a given layout, shows a NamedItem's name and keeps the item as the tag
 * of both itself and its more button. A click on the row reports the tagged item to the
 * selected-item listener. The more button takes its own click listener, and its clicked view
 * carries the same item as its tag.
 */
package com.talvenia.basetna.navdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.tnamap.models.NamedItem;

public class NavDrawerItemView extends LinearLayout {
    private TextView titleView;
    private ImageView moreButton;
    /** Callback for when an item view is clicked. */
    public static interface OnItemSelectedListener {
        void onNavDrawerItemSelected(NamedItem item);
    }

    private OnItemSelectedListener itemSelectedListener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemSelectedListener != null) {
                // The cast holds because this listener is attached only to this row, in
                // setOnNavDrawerListItemSelectedListener; before an item is set, the listener
                // receives null.
                itemSelectedListener.onNavDrawerItemSelected(((NavDrawerItemView) v).getNavDrawerListItem());
            }
        }
    };

    public NavDrawerItemView(Context context) {
        this(context, LayoutResIds.defaultItemLayout);
    }

    public NavDrawerItemView(Context context, int layout) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain views with ViewResIds.titleId and moreButtonId, otherwise the
        // fields stay null and setNavDrawerListItem fails.
        inflater.inflate(layout, this);
        this.titleView = findViewById(ViewResIds.titleId);
        this.moreButton = findViewById(ViewResIds.moreButtonId);
    }

    public NamedItem getNavDrawerListItem() {
        return (NamedItem) getTag();
    }

    public void setNavDrawerListItem(NamedItem item) {
        setTag(item);
        titleView.setText(item.getName());
        moreButton.setTag(item);
    }

    public void setOnMoreClickListener(View.OnClickListener clickListener) {
        moreButton.setOnClickListener(clickListener);
    }

    public void setOnNavDrawerListItemSelectedListener(OnItemSelectedListener listener) {
        setOnClickListener(clickListener);
        itemSelectedListener = listener;
    }
}
