/*
 * Records an item's place in a list through independent flags. The values are set once by a
 * constructor and there are no setters, so a changed layout needs a new instance.
 */
package com.application.xeropan.models;

/**
 * Where a list item sits: its position, its section and whether it opens or closes its section or
 * the whole list. Without a section index the section position is 0.
 */
public class PositionInfo {
    private int position;
    private int sectionPosition;
    /**
     * The flags are independent. For a one-item list all four are true, while the first item of a
     * second, multi-item section has only firstItemInSection true.
     */
    private boolean firstItemInSection;
    private boolean lastItemInSection;
    private boolean firstItemInList;
    private boolean lastItemInList;

    /**
     * The caller works out the flags; nothing here checks them against position.
     */
    public PositionInfo(int position, boolean firstItemInSection, boolean lastItemInSection, boolean firstItemInList, boolean lastItemInList) {
        this.position = position;
        this.firstItemInSection = firstItemInSection;
        this.lastItemInSection = lastItemInSection;
        this.firstItemInList = firstItemInList;
        this.lastItemInList = lastItemInList;
    }

    public PositionInfo(int position, int sectionPosition, boolean firstItemInSection, boolean lastItemInSection, boolean firstItemInList, boolean lastItemInList) {
        // this(...) must come first in a constructor, so the shared fields are set before
        // sectionPosition, the one extra field.
        this(position, firstItemInSection, lastItemInSection, firstItemInList, lastItemInList);
        this.sectionPosition = sectionPosition;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public boolean isFirstItemInList() {
        return firstItemInList;
    }

    public boolean isFirstItemInSection() {
        return firstItemInSection;
    }

    public boolean isLastItemInList() {
        return lastItemInList;
    }

    public boolean isLastItemInSection() {
        return lastItemInSection;
    }
}
