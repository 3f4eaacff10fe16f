/*
 * Immutable snapshot of the two live map controllers and the screen settings around them. It is
 * compared and hashed field by field, so snapshots with equal contents count as the same key in
 * hash-based collections.
 */
package com.talvenia.twomaps.state.snapshot;

import java.util.Objects;

import com.talvenia.twomaps.map.MapController;

public final class CurrentMapsState {
    private final MapController map1;
    private final MapController map2;
    private final int fullscreenMode;
    private final int whichSelected;
    private final boolean sideToolsViewOpen;
    private final String loadedMapTitle;
    private final int transparencyProgress;
    private final String syncCheckboxes;

    public CurrentMapsState(MapController map1, MapController map2, int fullscreenMode, int whichSelected, boolean sideToolsViewOpen, String loadedMapTitle, int transparencyProgress, String syncCheckboxes) {
        this.map1 = map1;
        this.map2 = map2;
        this.fullscreenMode = fullscreenMode;
        this.whichSelected = whichSelected;
        this.sideToolsViewOpen = sideToolsViewOpen;
        this.loadedMapTitle = loadedMapTitle;
        this.transparencyProgress = transparencyProgress;
        this.syncCheckboxes = syncCheckboxes;
    }

    public final int getFullscreenMode() {
        return this.fullscreenMode;
    }

    public final String getLoadedMapTitle() {
        return this.loadedMapTitle;
    }

    public final MapController getMap1() {
        return this.map1;
    }

    public final MapController getMap2() {
        return this.map2;
    }

    public final boolean isSideToolsViewOpen() {
        return this.sideToolsViewOpen;
    }

    public final String getSyncCheckboxes() {
        return this.syncCheckboxes;
    }

    public final int getTransparencyProgress() {
        return this.transparencyProgress;
    }

    public final int getWhichSelected() {
        return this.whichSelected;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once, and null or any other type is unequal. Otherwise
        // all eight fields must match. References go through Objects.equals, so two nulls match
        // and map equality follows MapController's equals.
        if(this != other) {
            if(other instanceof CurrentMapsState) {
                CurrentMapsState state = (CurrentMapsState)other;
                if(!Objects.equals(this.map1, state.map1) || !Objects.equals(this.map2, state.map2) || this.fullscreenMode != state.fullscreenMode || this.whichSelected != state.whichSelected || this.sideToolsViewOpen != state.sideToolsViewOpen || !Objects.equals(this.loadedMapTitle, state.loadedMapTitle) || this.transparencyProgress != state.transparencyProgress || !Objects.equals(this.syncCheckboxes, state.syncCheckboxes)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier chain over the same eight fields that equals compares, in
        // declaration order, so equal snapshots hash alike. Null counts as 0, the boolean as 1 or
        // 0, and int overflow simply wraps.
        MapController map = this.map1;
        int result = (map != null?map.hashCode():0) * 31;
        map = this.map2;
        result = (((result + (map != null?map.hashCode():0)) * 31 + this.fullscreenMode) * 31 + this.whichSelected) * 31;
        int sideTools = this.sideToolsViewOpen ? 1 : 0;

        // Example: with every field null, zero or false except sideToolsViewOpen true, result is 0
        // before this line and 31 after it. It becomes 29791 after the title and transparency
        // step, which is also the hash returned.
        result = (result + sideTools) * 31;
        String text = this.loadedMapTitle;
        result = ((result + (text != null?text.hashCode():0)) * 31 + this.transparencyProgress) * 31;
        text = this.syncCheckboxes;
        return result + (text != null?text.hashCode():0);
    }

    @Override
    public String toString() {
        // Fields are joined by string concatenation, so nulls appear as null and the controllers
        // print with their own toString.
        return "CurrentMapsState(map1=" + this.map1 + ", map2=" + this.map2 + ", fullscreenMode=" + this.fullscreenMode + ", whichSelected=" + this.whichSelected + ", sideToolsViewOpen=" + this.sideToolsViewOpen + ", loadedMapTitle=" + this.loadedMapTitle + ", transparencyProgress=" + this.transparencyProgress + ", syncCheckboxes=" + this.syncCheckboxes + ")";
    }
}
