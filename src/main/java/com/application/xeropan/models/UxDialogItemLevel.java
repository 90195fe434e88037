/*
 * Dialog item view model that adds an island id and a level icon resource to the item type held by
 * DialogItemVM; both ints are stored unchecked and stay mutable through their setters.
 */
package com.application.xeropan.models;

public class UxDialogItemLevel extends DialogItemVM {
    private int islandId;
    private int levelIconRes;

    public UxDialogItemLevel(DialogItemType dialogItemType, int islandId, int levelIconRes) {
        super(dialogItemType);
        this.islandId = islandId;
        this.levelIconRes = levelIconRes;
    }

    public int getIslandId() {
        return this.islandId;
    }

    public int getLevelIconRes() {
        return this.levelIconRes;
    }

    public void setIslandId(int islandId) {
        this.islandId = islandId;
    }

    public void setLevelIconRes(int levelIconRes) {
        this.levelIconRes = levelIconRes;
    }
}
