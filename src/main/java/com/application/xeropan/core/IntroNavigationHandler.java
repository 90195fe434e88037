/*
 * Moves an index into IntroPages one step at a time. It asks IntroPages.getPage for the neighbour
 * page and calls the subclass hooks with the result.
 */
package com.application.xeropan.core;

import com.application.xeropan.models.enums.IntroPages;

/**
 * Steps through the intro story pages in index order. The subclass shows each page, and is told
 * when the story runs past its last page or when back is pressed on the first one.
 */
public abstract class IntroNavigationHandler {

    /**
     * Index of the page on screen; 0 before the first page is shown.
     */
    private int currentIndex = 0;

    public abstract void bindPage(IntroPages nextPage, boolean full);

    public abstract void storyFinished();

    public abstract void escape();

    public void addNextPage(boolean full) {
        // Example: at index 2, page 3 is looked up. If getPage returns null, the index stays 2 and
        // storyFinished runs.
        IntroPages nextPage = IntroPages.getPage(currentIndex + 1);
        if (nextPage != null) {
            currentIndex++;
            bindPage(nextPage, full);
        } else {
            storyFinished();
        }
    }

    public void removePreviousPage() {
        // At index 0 the lookup is for -1. If that returns null, escape runs and the index does
        // not change.
        IntroPages previousPage = IntroPages.getPage(currentIndex - 1);
        if (previousPage != null) {
            currentIndex--;
            // Going back always binds the page in full.
            bindPage(previousPage, true);
        } else {
            escape();
        }
    }
}
