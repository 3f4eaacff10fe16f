package com.talvenia.basetna.tnamap.selectlocation;

import android.database.Cursor;

import com.talvenia.basetna.tnamap.models.NamedItem;

/**
 * A past search: its name and the keywords searched.
 */
public class SearchHistoryItem extends NamedItem {
    public String keywords;

    public SearchHistoryItem(long id, String name, String keywords, long time) {
        super(id, name, time);
        this.keywords = keywords;
    }

    /** Reads the history_searches row the cursor points at. */
    public static SearchHistoryItem fromSearchCursor(Cursor cu) {
        return new SearchHistoryItem(cu.getLong(cu.getColumnIndex("_id")),
                cu.getString(cu.getColumnIndex("name")),
                cu.getString(cu.getColumnIndex("keywords")),
                cu.getLong(cu.getColumnIndex("time")));
    }
}
