/*
 * Mutable view model for one island on a fallback map. It holds resource ids for the island image
 * and icon, label position and type, the island DTO, and availability and current flags. Each
 * constructor fills a subset of the fields, and any field not passed keeps its Java default (0,
 * false or null). mapIsland and the two flags can only be set afterwards through setters.
 */
package com.application.xeropan.fallback.models;

import com.application.xeropan.models.dto.MapIslandDTO;

public class MapFallbackItemVM {
    private int imageResourceId;
    private int iconResourceId;
    private int islandId;
    /**
     * Both stay 0 unless the six-argument constructor or the setters supply them.
     */
    private int labelPosX;
    private int labelPosY;
    /**
     * Null unless set by the four- or six-argument constructor or by setLabelType.
     */
    private LabelType labelType;
    /**
     * No constructor sets it; it stays null until setMapIsland is called.
     */
    private MapIslandDTO mapIsland;
    private boolean isAvailable;
    private boolean isCurrent;
    /**
     * Only the three-argument constructor sets it and there is no setter, so in every other case
     * it stays 0.
     */
    private int levelCodeRes;

    public MapFallbackItemVM() {
    }

    public MapFallbackItemVM(int islandId, int imageResourceId) {
        this.islandId = islandId;
        this.imageResourceId = imageResourceId;
    }

    /**
     * The only path that sets levelCodeRes; the icon and label fields keep their defaults.
     */
    public MapFallbackItemVM(int islandId, int imageResourceId, int levelCodeRes) {
        this.islandId = islandId;
        this.imageResourceId = imageResourceId;
        this.levelCodeRes = levelCodeRes;
    }

    public MapFallbackItemVM(int islandId, int imageResourceId, int iconResourceId, LabelType labelType) {
        this.islandId = islandId;
        this.imageResourceId = imageResourceId;
        this.iconResourceId = iconResourceId;
        this.labelType = labelType;
    }

    public MapFallbackItemVM(int islandId, int imageResourceId, int iconResourceId, LabelType labelType, int labelPosX, int labelPosY) {
        this.islandId = islandId;
        this.imageResourceId = imageResourceId;
        this.iconResourceId = iconResourceId;
        this.labelType = labelType;
        this.labelPosX = labelPosX;
        this.labelPosY = labelPosY;
    }

    public int getIconResourceId() {
        return this.iconResourceId;
    }

    public int getImageResourceId() {
        return this.imageResourceId;
    }

    public int getIslandId() {
        return this.islandId;
    }

    public int getLabelPosX() {
        return this.labelPosX;
    }

    public int getLabelPosY() {
        return this.labelPosY;
    }

    public LabelType getLabelType() {
        return this.labelType;
    }

    public int getLevelCodeRes() {
        return this.levelCodeRes;
    }

    public MapIslandDTO getMapIsland() {
        return this.mapIsland;
    }

    public boolean isAvailable() {
        return this.isAvailable;
    }

    public boolean isCurrent() {
        return this.isCurrent;
    }

    public void setCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    /**
     * Named setIsAvailable, while the matching getter is isAvailable.
     */
    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setIslandId(int islandId) {
        this.islandId = islandId;
    }

    public void setLabelPosX(int labelPosX) {
        this.labelPosX = labelPosX;
    }

    public void setLabelPosY(int labelPosY) {
        this.labelPosY = labelPosY;
    }

    public void setLabelType(LabelType labelType) {
        this.labelType = labelType;
    }

    public void setMapIsland(MapIslandDTO mapIsland) {
        this.mapIsland = mapIsland;
    }

    /**
     * Two label options, read back through getLabelType.
     */
    public enum LabelType {
        RIGHT_TO_LEFT,
        LEFT_TO_RIGHT
    }
}
