package com.talvenia.basetna.tnamap.selectlocation;

import com.talvenia.basetna.tnamap.models.NamedItem;

/**
 * A recently opened saved map set: its id and name (MapDatabase.recordMapHistory).
 */
public class SavedMapsHistoryItem extends NamedItem {

    public SavedMapsHistoryItem(long id, String name, long time) {
        super(id, name, time);
    }
}
