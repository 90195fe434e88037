/*
 * Every flat row carries two flags and two indices. A title row has isSection set and child
 * position -1. A child row has neither flag set and holds its child and indices. A footer keeps
 * its section with child position 0. The adapters choose view types and bind methods from the
 * flags alone.
 */
package com.application.xeropan.adapters.section;

/**
 * One row of a sectioned list: a section title row, a child row, or the footer row that stands in
 * for a section without children.
 */
public class SectionWrapper<S extends Section<C>, C> {

    private boolean isSection;
    private boolean isFooter;
    private S section;
    private C child;
    private int sectionPosition;
    private int childPosition;

    public SectionWrapper(S section, int sectionPosition) {
        this.isSection = true;
        this.section = section;
        this.sectionPosition = sectionPosition;
        this.childPosition = -1;
    }

    /**
     * Leaving both flags false is what marks the row as a child; section stays null.
     */
    public SectionWrapper(C child, int sectionPosition, int childPosition) {
        this.child = child;
        this.sectionPosition = sectionPosition;
        this.childPosition = childPosition;
    }

    public static <S extends Section<C>, C> SectionWrapper<S, C> footer(S section, int sectionPosition) {
        // Built as a title row and then changed, so isSection must be cleared; the adapters test
        // it first and would otherwise show a title.
        SectionWrapper<S, C> footer = new SectionWrapper<>(section, sectionPosition);
        footer.isSection = false;
        footer.isFooter = true;
        footer.childPosition = 0;
        return footer;
    }

    public boolean isSection() {
        return isSection;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public S getSection() {
        return section;
    }

    public C getChild() {
        return child;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }
}
