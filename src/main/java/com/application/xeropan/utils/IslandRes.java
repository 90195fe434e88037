/*
 * Maps an island id to its color and illustration resources. Each constant carries one primary
 * color, one secondary color and three illustration drawables, all fixed at construction, and
 * findById scans the constants for a matching id. The progress, pro banner and pulse getters all
 * read the same secondary color, so they always agree.
 */
package com.application.xeropan.utils;

import com.application.xeropan.R;

/**
 * Colors and illustration layers of each island, by island id. The colors are the ones the
 * island's thematics use in ThematicRes: the primary color fills the island screens, the
 * secondary one marks progress, the pro banner and the pulse behind the island icon.
 */
public enum IslandRes {
    /**
     * Ids run from 0 to 12 and match declaration order, but lookup goes by the id field, not by
     * ordinal, so moving a constant does not change what findById returns.
     */
    ISLAND_0(0, R.color.far_far_future_primary, R.color.far_far_future_secondary,
            R.drawable.island_0_illustration_bg, R.drawable.island_0_illustration_content, R.drawable.island_0_illustration_footer),
    ISLAND_1(1, R.color.jurassic_era_primary, R.color.jurassic_era_secondary,
            R.drawable.island_1_illustration_bg, R.drawable.island_1_illustration_content, R.drawable.island_1_illustration_footer),
    ISLAND_2(2, R.color.stone_age_primary, R.color.stone_age_secondary,
            R.drawable.island_2_illustration_bg, R.drawable.island_2_illustration_content, R.drawable.island_2_illustration_footer),
    ISLAND_3(3, R.color.ancient_egyp_primary, R.color.ancient_egyp_secondary,
            R.drawable.island_3_illustration_bg, R.drawable.island_3_illustration_content, R.drawable.island_3_illustration_footer),
    ISLAND_4(4, R.color.iron_age_primary, R.color.iron_age_secondary,
            R.drawable.island_4_illustration_bg, R.drawable.island_4_illustration_content, R.drawable.island_4_illustration_footer),
    ISLAND_5(5, R.color.middle_ages_primary, R.color.middle_ages_secondary,
            R.drawable.island_5_illustration_bg, R.drawable.island_5_illustration_content, R.drawable.island_5_illustration_footer),
    ISLAND_6(6, R.color.renaissance_primary, R.color.renaissance_secondary,
            R.drawable.island_6_illustration_bg, R.drawable.island_6_illustration_content, R.drawable.island_6_illustration_footer),
    ISLAND_7(7, R.color.industrial_era_primary, R.color.industrial_era_secondary,
            R.drawable.island_7_illustration_bg, R.drawable.island_7_illustration_content, R.drawable.island_7_illustration_footer),
    ISLAND_8(8, R.color.wild_wes_primary, R.color.wild_west_secondary,
            R.drawable.island_8_illustration_bg, R.drawable.island_8_illustration_content, R.drawable.island_8_illustration_footer),
    ISLAND_9(9, R.color.modern_times_primary, R.color.modern_times_secondary,
            R.drawable.island_9_illustration_bg, R.drawable.island_9_illustration_content, R.drawable.island_9_illustration_footer),
    ISLAND_10(10, R.color.information_age_primary, R.color.information_age_secondary,
            R.drawable.island_10_illustration_bg, R.drawable.island_10_illustration_content, R.drawable.island_10_illustration_footer),
    ISLAND_11(11, R.color.the_future_primary, R.color.the_future_secondary,
            R.drawable.island_11_illustration_bg, R.drawable.island_11_illustration_content, R.drawable.island_11_illustration_footer),
    ISLAND_12(12, R.color.far_future_primary, R.color.far_future_secondary,
            R.drawable.island_12_illustration_bg, R.drawable.island_12_illustration_content, R.drawable.island_12_illustration_footer);

    /**
     * Every field is set once in the constructor and has no setter, so each constant's resources
     * stay fixed.
     */
    private int id;
    private int primaryColorRes;
    /**
     * Backs getProgressColorRes, getProBannerColorRes and getPulseColorRes alike.
     */
    private int secondaryColorRes;
    private int illustrationBackgroundRes;
    private int illustrationContentRes;
    private int illustrationFooterRes;

    IslandRes(int id, int primaryColorRes, int secondaryColorRes, int illustrationBackgroundRes, int illustrationContentRes, int illustrationFooterRes) {
        this.id = id;
        this.primaryColorRes = primaryColorRes;
        this.secondaryColorRes = secondaryColorRes;
        this.illustrationBackgroundRes = illustrationBackgroundRes;
        this.illustrationContentRes = illustrationContentRes;
        this.illustrationFooterRes = illustrationFooterRes;
    }

    /**
     * Returns null for an id with no island.
     */
    public static IslandRes findById(int id) {
        // Linear scan over the 13 constants. An id outside 0 to 12, such as 13 or -1, matches none
        // and yields null, so callers must check the result before reading resources.
        for (IslandRes res : values()) {
            if (res.getId() == id)
                return res;
        }
        return null;
    }

    public int getId() {
        return id;
    }

    /**
     * The primary color is the only color not shared with another getter.
     */
    public int getPrimaryColorRes() {
        return primaryColorRes;
    }

    /**
     * Returns the secondary color. Giving progress a color of its own would need a new constructor
     * argument and field, because the other two getters share this one.
     */
    public int getProgressColorRes() {
        return secondaryColorRes;
    }

    public int getProBannerColorRes() {
        return secondaryColorRes;
    }

    public int getPulseColorRes() {
        return secondaryColorRes;
    }

    /**
     * The three illustration getters only hand out drawable ids; how the layers are stacked is
     * left to the caller.
     */
    public int getIllustrationBackgroundRes() {
        return illustrationBackgroundRes;
    }

    public int getIllustrationContentRes() {
        return illustrationContentRes;
    }

    public int getIllustrationFooterRes() {
        return illustrationFooterRes;
    }
}
