/*
 * Immutable snapshot of a saved map pair, its two stored map states and the surrounding screen
 * settings. Equality and hashing go field by field, so equal contents compare and hash alike.
 */
package com.talvenia.twomaps.state.snapshot;

import java.util.Objects;

import com.talvenia.basetna.tnamap.models.saved.SavedMap;
import com.talvenia.basetna.tnamap.models.saved.SavedMaps;

public final class CurrentSavedMapsState {
    private final SavedMap map1;
    private final SavedMap map2;
    /**
     * The pair record that the two states belong to. It takes part in equals, hashCode and
     * toString alongside them.
     */
    private final SavedMaps savedMaps;
    private final int fullscreenMode;
    private final int whichSelected;
    private final boolean sideToolsViewOpen;
    private final String loadedMapTitle;
    private final int transparencyProgress;
    private final String syncCheckboxes;

    public CurrentSavedMapsState(SavedMap map1, SavedMap map2, SavedMaps maps, int fullscreenMode, int whichSelected, boolean sideToolsViewOpen, String loadedMapTitle, int transparencyProgress, String syncCheckboxes) {
        this.map1 = map1;
        this.map2 = map2;
        this.savedMaps = maps;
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

    public final SavedMap getMap1() {
        return this.map1;
    }

    public final SavedMap getMap2() {
        return this.map2;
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
        // The same reference is equal at once, and null or another type is unequal. Otherwise all
        // nine fields must match. References go through Objects.equals, so two nulls match and
        // each field's own equals decides.
        if(this != other) {
            if(other instanceof CurrentSavedMapsState) {
                CurrentSavedMapsState state = (CurrentSavedMapsState)other;
                if(!Objects.equals(this.map1, state.map1) || !Objects.equals(this.map2, state.map2) || !Objects.equals(this.savedMaps, state.savedMaps) || this.fullscreenMode != state.fullscreenMode || this.whichSelected != state.whichSelected || this.sideToolsViewOpen != state.sideToolsViewOpen || !Objects.equals(this.loadedMapTitle, state.loadedMapTitle) || this.transparencyProgress != state.transparencyProgress || !Objects.equals(this.syncCheckboxes, state.syncCheckboxes)) {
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
        // Same 31-multiplier chain as CurrentMapsState, with savedMaps inserted after map2 so the
        // nine fields feed in declaration order. Nulls count as 0, the boolean as 1 or 0, and
        // overflow wraps.
        SavedMap map = this.map1;
        int result = (map != null?map.hashCode():0) * 31;
        map = this.map2;
        result = (result + (map != null?map.hashCode():0)) * 31;
        SavedMaps maps = this.savedMaps;
        // Example: with only whichSelected set to 1 and everything else null, zero or false,
        // result is 31 after this line and 961 after the boolean step. It is 923521 after the
        // title and transparency step, and that value is returned unchanged.
        result = (((result + (maps != null?maps.hashCode():0)) * 31 + this.fullscreenMode) * 31 + this.whichSelected) * 31;
        int sideTools = this.sideToolsViewOpen ? 1 : 0;

        result = (result + sideTools) * 31;
        String text = this.loadedMapTitle;
        result = ((result + (text != null?text.hashCode():0)) * 31 + this.transparencyProgress) * 31;
        text = this.syncCheckboxes;
        return result + (text != null?text.hashCode():0);
    }

    @Override
    public String toString() {
        // savedMaps is printed under the label maps=, and nulls print as null through string
        // concatenation.
        return "CurrentSavedMapsState(map1=" + this.map1 + ", map2=" + this.map2 + ", maps=" + this.savedMaps + ", fullscreenMode=" + this.fullscreenMode + ", whichSelected=" + this.whichSelected + ", sideToolsViewOpen=" + this.sideToolsViewOpen + ", loadedMapTitle=" + this.loadedMapTitle + ", transparencyProgress=" + this.transparencyProgress + ", syncCheckboxes=" + this.syncCheckboxes + ")";
    }
}
