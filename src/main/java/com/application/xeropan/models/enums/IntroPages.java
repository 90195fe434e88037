/*
 * Two intro story pages, each pairing a 1-based page index with a text resource and an image
 * resource; getPage finds the page for an index.
 */
package com.application.xeropan.models.enums;

import com.application.xeropan.R;

public enum IntroPages {
    PAGE_01(1, R.string.intro_story_01, R.drawable.story_image_chaos),
    PAGE_02(2, R.string.intro_story_02, R.drawable.story_image_time_machine);

    private int index;
    private int textRes;
    private int imageRes;

    IntroPages(int index, int textRes, int imageRes) {
        this.index = index;
        this.textRes = textRes;
        this.imageRes = imageRes;
    }

    /**
     * Scans every page in turn and returns null for any index that has no page, including 0, since
     * indexes start at 1.
     */
    public static IntroPages getPage(int index) {
        for (IntroPages page : IntroPages.values()) {
            if (page.index == index) {
                return page;
            }
        }
        return null;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getIndex() {
        return index;
    }

    public int getTextRes() {
        return textRes;
    }
}
