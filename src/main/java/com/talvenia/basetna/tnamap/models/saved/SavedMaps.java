/*
 * A named, timed pairing of two saved maps, identified by map1Id and map2Id, with a transparency
 * value and a sync-checkbox string. It is built from a database row by fromCursor. Equality
 * compares every field, and the hash uses only the two map ids.
 */
package com.talvenia.basetna.tnamap.models.saved;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.talvenia.basetna.tnamap.models.NamedItem;

public class SavedMaps extends NamedItem {
    public long map1Id;
    public long map2Id;
    public int transparency;
    public String syncCheckboxes;

    public SavedMaps(long id, String name, long time, long map1Id, long map2Id, int transparency, String syncCheckboxes) {
        super(id, name, time);
        this.map1Id = map1Id;
        this.map2Id = map2Id;
        this.transparency = transparency;
        this.syncCheckboxes = syncCheckboxes;
    }

    /**
     * Returns null when the cursor sits at position -1, before its first row; otherwise it reads
     * the current row. The _id, map1id and map2id columns are read with getInt and widened to
     * long. The transparency comes from the column "transparency_progress".
     */
    public static SavedMaps fromCursor(Cursor cu) {
        if (cu.getPosition() != -1) {
            return new SavedMaps(cu.getInt(cu.getColumnIndex("_id")),
                    cu.getString(cu.getColumnIndex("name")),
                    cu.getLong(cu.getColumnIndex("time")),
                    cu.getInt(cu.getColumnIndex("map1id")),
                    cu.getInt(cu.getColumnIndex("map2id")),
                    cu.getInt(cu.getColumnIndex("transparency_progress")),
                    cu.getString(cu.getColumnIndex("sync_checkboxes")));
        }
        return null;
    }

    @Override
    public String toString() {
        return "SavedMaps{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", map1id=" + map1Id +
                ", map2id=" + map2Id +
                ", transparencyProgress=" + transparency +
                ", syncCheckboxes=" + syncCheckboxes +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || SavedMaps.class != o.getClass()) return false;

        SavedMaps savedMaps = (SavedMaps) o;

        if (id != savedMaps.id) return false;
        if (time != savedMaps.time) return false;
        if (map1Id != savedMaps.map1Id) return false;
        if (map2Id != savedMaps.map2Id) return false;
        if (transparency != savedMaps.transparency) return false;
        // syncCheckboxes is compared without a null check, unlike name on the next line.
        if (!syncCheckboxes.equals(savedMaps.syncCheckboxes)) return false;
        return name != null ? name.equals(savedMaps.name) : savedMaps.name == null;
    }

    @Override
    public int hashCode() {
        // Example: map1Id 3 and map2Id 7 hash to 3*31 + 7 = 100. This stays consistent with equals
        // because equal objects share both map ids, but every pairing of the same two maps
        // collides.
        int result = (int) (map1Id ^ (map1Id >>> 32));
        result = 31 * result + (int) (map2Id ^ (map2Id >>> 32));
        return result;
    }
}
