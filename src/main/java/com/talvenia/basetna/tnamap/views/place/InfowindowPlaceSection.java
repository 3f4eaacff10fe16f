/*
 * Shows a place's type, info and extra lines in an info-window panel, inflating its layout into
 * itself at construction and caching the text views for later setters. Only the type line is set
 * here, and clearTexts blanks all three so the panel can be reused.
 */
package com.talvenia.basetna.tnamap.views.place;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.ViewResIds;

public class InfowindowPlaceSection extends LinearLayout {

    private TextView typeText;
    private TextView infoText;
    private TextView extraText;

    public InfowindowPlaceSection(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResIds.infowindow_place_section, this);

        typeText = findViewById(ViewResIds.place_type);
        LinearLayout placeLayout = findViewById(ViewResIds.place_layout);
        infoText = findViewById(ViewResIds.place_info);
        extraText = findViewById(ViewResIds.place_extra);
    }

    public void clearTexts() {
        typeText.setText("");
        infoText.setText("");
        extraText.setText("");
    }

    /**
     * A null or empty type hides the line with GONE, so it takes no space; any other value makes
     * the line visible again before setting the text, which undoes an earlier hide.
     */
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            typeText.setVisibility(View.GONE);
        } else {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(type);
        }

    }
}
