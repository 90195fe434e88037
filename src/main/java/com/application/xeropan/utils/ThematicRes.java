/*
 * Maps each thematic unit to an id, a primary and a secondary color resource, and an illustration
 * drawable resource. Thematics on the same island share that island's two colors.
 * findByIllustrationName turns a drawable name into a resource id and returns the first constant
 * whose illustration matches, falling back to ISLAND_0_THEMATIC_1. The getters expose the four
 * values, all set once by the constructor.
 */
package com.application.xeropan.utils;

import android.content.Context;

import com.application.xeropan.R;

public enum ThematicRes {
    /**
     * The island 0 ids, 61 and 93, fall outside the numbering the other islands follow. This first
     * constant is also the fallback result of findByIllustrationName.
     */
    ISLAND_0_THEMATIC_1(61, R.color.far_far_future_primary, R.color.far_far_future_secondary, R.drawable.ic_start_illustration),
    ISLAND_0_THEMATIC_2(93, R.color.far_far_future_primary, R.color.far_far_future_secondary, R.drawable.ic_first_steps_illustration),

    /**
     * For islands 1 to 12 the id is (island - 1) * 5 + thematic. For example, ISLAND_3_THEMATIC_4
     * gives (3 - 1) * 5 + 4 = 14, and the ids run from 1 to 60 with no gaps.
     */
    ISLAND_1_THEMATIC_1(1, R.color.jurassic_era_primary, R.color.jurassic_era_secondary, R.drawable.ic_introduction_illustration),
    ISLAND_1_THEMATIC_2(2, R.color.jurassic_era_primary, R.color.jurassic_era_secondary, R.drawable.ic_family_illustration),
    ISLAND_1_THEMATIC_3(3, R.color.jurassic_era_primary, R.color.jurassic_era_secondary, R.drawable.ic_about_me_illustration),
    ISLAND_1_THEMATIC_4(4, R.color.jurassic_era_primary, R.color.jurassic_era_secondary, R.drawable.ic_home_illustration),
    ISLAND_1_THEMATIC_5(5, R.color.jurassic_era_primary, R.color.jurassic_era_secondary, R.drawable.ic_work_illustration),

    /**
     * Island 2 covers ids 6 to 10; its thematic 1 uses ic_holiday_illustration.
     */
    ISLAND_2_THEMATIC_1(6, R.color.stone_age_primary, R.color.stone_age_secondary, R.drawable.ic_holiday_illustration),
    ISLAND_2_THEMATIC_2(7, R.color.stone_age_primary, R.color.stone_age_secondary, R.drawable.ic_selfie_illustration),
    ISLAND_2_THEMATIC_3(8, R.color.stone_age_primary, R.color.stone_age_secondary, R.drawable.ic_fashion_illustration),
    ISLAND_2_THEMATIC_4(9, R.color.stone_age_primary, R.color.stone_age_secondary, R.drawable.ic_eating_illustration),
    ISLAND_2_THEMATIC_5(10, R.color.stone_age_primary, R.color.stone_age_secondary, R.drawable.ic_weather_illustration),

    ISLAND_3_THEMATIC_1(11, R.color.ancient_egyp_primary, R.color.ancient_egyp_secondary, R.drawable.ic_directions_illustration),
    ISLAND_3_THEMATIC_2(12, R.color.ancient_egyp_primary, R.color.ancient_egyp_secondary, R.drawable.ic_health_illustration),
    ISLAND_3_THEMATIC_3(13, R.color.ancient_egyp_primary, R.color.ancient_egyp_secondary, R.drawable.ic_8_hours_work_illustration),
    ISLAND_3_THEMATIC_4(14, R.color.ancient_egyp_primary, R.color.ancient_egyp_secondary, R.drawable.ic_wealth_illustration),
    ISLAND_3_THEMATIC_5(15, R.color.ancient_egyp_primary, R.color.ancient_egyp_secondary, R.drawable.ic_money_illustration),

    /**
     * Uses ic_holiday_island_4_illustration, a different drawable from ISLAND_2_THEMATIC_1's, so a
     * lookup by illustration keeps the two holiday thematics apart.
     */
    ISLAND_4_THEMATIC_1(16, R.color.iron_age_primary, R.color.iron_age_secondary, R.drawable.ic_holiday_island_4_illustration),
    ISLAND_4_THEMATIC_2(17, R.color.iron_age_primary, R.color.iron_age_secondary, R.drawable.ic_school_illustration),
    ISLAND_4_THEMATIC_3(18, R.color.iron_age_primary, R.color.iron_age_secondary, R.drawable.ic_reading_illustration),
    ISLAND_4_THEMATIC_4(19, R.color.iron_age_primary, R.color.iron_age_secondary, R.drawable.ic_tv_illustration),
    ISLAND_4_THEMATIC_5(20, R.color.iron_age_primary, R.color.iron_age_secondary, R.drawable.ic_muscles_illustration),

    /**
     * Island 5 covers ids 21 to 25, from (5 - 1) * 5 + 1 to (5 - 1) * 5 + 5.
     */
    ISLAND_5_THEMATIC_1(21, R.color.middle_ages_primary, R.color.middle_ages_secondary, R.drawable.ic_brothers_illustration),
    ISLAND_5_THEMATIC_2(22, R.color.middle_ages_primary, R.color.middle_ages_secondary, R.drawable.ic_concert_illustration),
    ISLAND_5_THEMATIC_3(23, R.color.middle_ages_primary, R.color.middle_ages_secondary, R.drawable.ic_bus_illustration),
    ISLAND_5_THEMATIC_4(24, R.color.middle_ages_primary, R.color.middle_ages_secondary, R.drawable.ic_gadgets_illustration),
    ISLAND_5_THEMATIC_5(25, R.color.middle_ages_primary, R.color.middle_ages_secondary, R.drawable.ic_business_illustration),


    ISLAND_6_THEMATIC_1(26, R.color.renaissance_primary, R.color.renaissance_secondary, R.drawable.ic_my_house_illustration),
    ISLAND_6_THEMATIC_2(27, R.color.renaissance_primary, R.color.renaissance_secondary, R.drawable.ic_restaurant_illustration),
    ISLAND_6_THEMATIC_3(28, R.color.renaissance_primary, R.color.renaissance_secondary, R.drawable.ic_earth_illustration),
    ISLAND_6_THEMATIC_4(29, R.color.renaissance_primary, R.color.renaissance_secondary, R.drawable.ic_writing_illustration),
    ISLAND_6_THEMATIC_5(30, R.color.renaissance_primary, R.color.renaissance_secondary, R.drawable.ic_urban_life_illustration),


    /**
     * Illustration names are matched exactly as resource names, so a lookup must use the spelling
     * given here, e.g. "ic_omline_illustration".
     */
    ISLAND_7_THEMATIC_1(31, R.color.industrial_era_primary, R.color.industrial_era_secondary, R.drawable.ic_fun_illustration),
    ISLAND_7_THEMATIC_2(32, R.color.industrial_era_primary, R.color.industrial_era_secondary, R.drawable.ic_eat_right_illustration),
    ISLAND_7_THEMATIC_3(33, R.color.industrial_era_primary, R.color.industrial_era_secondary, R.drawable.ic_adrenalin_illustration),
    ISLAND_7_THEMATIC_4(34, R.color.industrial_era_primary, R.color.industrial_era_secondary, R.drawable.ic_omline_illustration),
    ISLAND_7_THEMATIC_5(35, R.color.industrial_era_primary, R.color.industrial_era_secondary, R.drawable.ic_dream_holiday_illustration),


    ISLAND_8_THEMATIC_1(36, R.color.wild_wes_primary, R.color.wild_west_secondary, R.drawable.ic_party_illustration),
    ISLAND_8_THEMATIC_2(37, R.color.wild_wes_primary, R.color.wild_west_secondary, R.drawable.ic_childhood_illustration),
    ISLAND_8_THEMATIC_3(38, R.color.wild_wes_primary, R.color.wild_west_secondary, R.drawable.ic_rumors_illustration),
    ISLAND_8_THEMATIC_4(39, R.color.wild_wes_primary, R.color.wild_west_secondary, R.drawable.ic_embarrassed_illustration),
    ISLAND_8_THEMATIC_5(40, R.color.wild_wes_primary, R.color.wild_west_secondary, R.drawable.ic_english_illustration),



    /**
     * No drawable appears in more than one constant, so the first match in findByIllustrationName
     * is the only possible match.
     */
    ISLAND_9_THEMATIC_1(41, R.color.modern_times_primary, R.color.modern_times_secondary, R.drawable.ic_goals_illustration),
    ISLAND_9_THEMATIC_2(42, R.color.modern_times_primary, R.color.modern_times_secondary, R.drawable.ic_bookworm_illustration),
    ISLAND_9_THEMATIC_3(43, R.color.modern_times_primary, R.color.modern_times_secondary, R.drawable.ic_innocent_illustration),
    ISLAND_9_THEMATIC_4(44, R.color.modern_times_primary, R.color.modern_times_secondary, R.drawable.ic_healing_illustration),
    ISLAND_9_THEMATIC_5(45, R.color.modern_times_primary, R.color.modern_times_secondary, R.drawable.ic_clothes_illustration),


    ISLAND_10_THEMATIC_1(46, R.color.information_age_primary, R.color.information_age_secondary, R.drawable.ic_i_love_her_illustration),
    ISLAND_10_THEMATIC_2(47, R.color.information_age_primary, R.color.information_age_secondary, R.drawable.ic_brands_illustration),
    ISLAND_10_THEMATIC_3(48, R.color.information_age_primary, R.color.information_age_secondary, R.drawable.ic_marriage_illustration),
    ISLAND_10_THEMATIC_4(49, R.color.information_age_primary, R.color.information_age_secondary, R.drawable.ic_picasso_illustration),
    ISLAND_10_THEMATIC_5(50, R.color.information_age_primary, R.color.information_age_secondary, R.drawable.ic_presentation_illustration),

    ISLAND_11_THEMATIC_1(51, R.color.the_future_primary, R.color.the_future_secondary, R.drawable.ic_the_boss_illustration),
    ISLAND_11_THEMATIC_2(52, R.color.the_future_primary, R.color.the_future_secondary, R.drawable.ic_travel_illustration),
    ISLAND_11_THEMATIC_3(53, R.color.the_future_primary, R.color.the_future_secondary, R.drawable.ic_ambulance_illustration),
    ISLAND_11_THEMATIC_4(54, R.color.the_future_primary, R.color.the_future_secondary, R.drawable.ic_stand_up_illustration),
    ISLAND_11_THEMATIC_5(55, R.color.the_future_primary, R.color.the_future_secondary, R.drawable.ic_car_illustration),

    ISLAND_12_THEMATIC_1(56, R.color.far_future_primary, R.color.far_future_secondary, R.drawable.ic_fears_illustration),
    ISLAND_12_THEMATIC_2(57, R.color.far_future_primary, R.color.far_future_secondary, R.drawable.ic_stressful_illustration),
    ISLAND_12_THEMATIC_3(58, R.color.far_future_primary, R.color.far_future_secondary, R.drawable.ic_our_future_illustration),
    ISLAND_12_THEMATIC_4(59, R.color.far_future_primary, R.color.far_future_secondary, R.drawable.ic_deceided_illustration),
    /**
     * The last constant, id (12 - 1) * 5 + 5 = 60. With 2 island 0 entries plus 12 islands of 5,
     * the enum holds 62 constants.
     */
    ISLAND_12_THEMATIC_5(60, R.color.far_future_primary, R.color.far_future_secondary, R.drawable.ic_helpful_illustration);

    /**
     * The four fields are private and written only by the constructor, so each constant's values
     * stay fixed.
     */
    private int primaryColorRes;
    private int secondaryColorRes;
    private int illustrationIconRes;
    private int id;

    /**
     * Arguments come in the order id, primary color, secondary color, drawable, while the fields
     * are declared in a different order. The drawable argument is stored as illustrationIconRes.
     */
    ThematicRes(int id, int primaryColorRes, int secondaryColorRes, int drawableRes) {
        this.id = id;
        this.primaryColorRes = primaryColorRes;
        this.secondaryColorRes = secondaryColorRes;
        this.illustrationIconRes = drawableRes;
    }

    /**
     * Resolves a constant from an illustration's resource name. The Context is used only for the
     * name-to-id conversion.
     */
    public static ThematicRes findByIllustrationName(Context context, String illustrationName) {
        // The name becomes an int resource id through UiUtils.getDrawableResName, and matching is
        // plain int equality against each constant's drawable.
        int drawableRes = UiUtils.getDrawableResName(context, illustrationName);
        // values() follows declaration order, so island 0 is checked first and at most 62
        // constants are scanned.
        for (ThematicRes res : values()) {
            if (res.getIllustrationIconRes() == drawableRes)
                return res;
        }

        // Any name that matches no constant yields ISLAND_0_THEMATIC_1, so callers cannot tell an
        // unmatched name from a real match on that constant.
        return ThematicRes.ISLAND_0_THEMATIC_1;
    }

    /**
     * This id is not the ordinal. ISLAND_1_THEMATIC_1 has id 1 but ordinal 2, because the two
     * island 0 constants come first.
     */
    public int getId() {
        return id;
    }

    public int getIllustrationIconRes() {
        return illustrationIconRes;
    }

    /**
     * Returns a color resource id, not a color value; it must be resolved through a Context or
     * Resources before use.
     */
    public int getPrimaryColorRes() {
        return primaryColorRes;
    }

    public int getSecondaryColorRes() {
        return secondaryColorRes;
    }
}
