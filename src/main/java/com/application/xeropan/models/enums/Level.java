/*
 * Thirteen learner levels, numbered 0 to 12. Each holds its number, title and name string ids for
 * onboarding, the level chooser and the current level display, and an icon drawable. The numbers
 * follow declaration order, so each value equals the constant's ordinal. getLevelType turns a
 * number back into a constant. The onboarding getters and getLabel build a resource name from a
 * level number at runtime; when no such resource exists, they fall back to the constant's own id
 * or name.
 */
package com.application.xeropan.models.enums;

import android.content.Context;
import android.content.res.Resources;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

public enum Level {
    /**
     * Each constant passes its ids in a fixed order: value, onboarding title and name, chooser
     * title and name, current title and name, then icon. The numeric suffix of every id matches
     * the value.
     */
    ABSOLUTE_BEGINNER(0,
            R.string.onboarding_level_chooser_level_title_0, R.string.onboarding_level_chooser_level_name_0,
            R.string.level_chooser_level_title_0, R.string.level_chooser_level_name_0,
            R.string.current_level_title_0, R.string.current_level_name_0,
            R.drawable.ic_level_0),
    BEGINNER_I(1,
            R.string.onboarding_level_chooser_level_title_1, R.string.onboarding_level_chooser_level_name_1,
            R.string.level_chooser_level_title_1, R.string.level_chooser_level_name_1,
            R.string.current_level_title_1, R.string.current_level_name_1,
            R.drawable.ic_level_1),
    BEGINNER_II(2,
            R.string.onboarding_level_chooser_level_title_2, R.string.onboarding_level_chooser_level_name_2,
            R.string.level_chooser_level_title_2, R.string.level_chooser_level_name_2,
            R.string.current_level_title_2, R.string.current_level_name_2,
            R.drawable.ic_level_2),
    BEGINNER_III(3,
            R.string.onboarding_level_chooser_level_title_3, R.string.onboarding_level_chooser_level_name_3,
            R.string.level_chooser_level_title_3, R.string.level_chooser_level_name_3,
            R.string.current_level_title_3, R.string.current_level_name_3,
            R.drawable.ic_level_3),
    BEGINNER_IV(4,
            R.string.onboarding_level_chooser_level_title_4, R.string.onboarding_level_chooser_level_name_4,
            R.string.level_chooser_level_title_4, R.string.level_chooser_level_name_4,
            R.string.current_level_title_4, R.string.current_level_name_4,
            R.drawable.ic_level_4),
    ADVANCED_I(5,
            R.string.onboarding_level_chooser_level_title_5, R.string.onboarding_level_chooser_level_name_5,
            R.string.level_chooser_level_title_5, R.string.level_chooser_level_name_5,
            R.string.current_level_title_5, R.string.current_level_name_5,
            R.drawable.ic_level_5),
    ADVANCED_II(6,
            R.string.onboarding_level_chooser_level_title_6, R.string.onboarding_level_chooser_level_name_6,
            R.string.level_chooser_level_title_6, R.string.level_chooser_level_name_6,
            R.string.current_level_title_6, R.string.current_level_name_6,
            R.drawable.ic_level_6),
    ADVANCED_III(7,
            R.string.onboarding_level_chooser_level_title_7, R.string.onboarding_level_chooser_level_name_7,
            R.string.level_chooser_level_title_7, R.string.level_chooser_level_name_7,
            R.string.current_level_title_7, R.string.current_level_name_7,
            R.drawable.ic_level_7),
    ADVANCED_IV(8,
            R.string.onboarding_level_chooser_level_title_8, R.string.onboarding_level_chooser_level_name_8,
            R.string.level_chooser_level_title_8, R.string.level_chooser_level_name_8,
            R.string.current_level_title_8, R.string.current_level_name_8,
            R.drawable.ic_level_8),
    PROFESSIONAL_I(9,
            R.string.onboarding_level_chooser_level_title_9, R.string.onboarding_level_chooser_level_name_9,
            R.string.level_chooser_level_title_9, R.string.level_chooser_level_name_9,
            R.string.current_level_title_9, R.string.current_level_name_9,
            R.drawable.ic_level_9),
    PROFESSIONAL_II(10,
            R.string.onboarding_level_chooser_level_title_10, R.string.onboarding_level_chooser_level_name_10,
            R.string.level_chooser_level_title_10, R.string.level_chooser_level_name_10,
            R.string.current_level_title_10, R.string.current_level_name_10,
            R.drawable.ic_level_10),
    PROFESSIONAL_III(11,
            R.string.onboarding_level_chooser_level_title_11, R.string.onboarding_level_chooser_level_name_11,
            R.string.level_chooser_level_title_11, R.string.level_chooser_level_name_11,
            R.string.current_level_title_11, R.string.current_level_name_11,
            R.drawable.ic_level_11),
    PROFESSIONAL_IV(12,
            R.string.onboarding_level_chooser_level_title_12, R.string.onboarding_level_chooser_level_name_12,
            R.string.level_chooser_level_title_12, R.string.level_chooser_level_name_12,
            R.string.current_level_title_12, R.string.current_level_name_12,
            R.drawable.ic_level_12);

    /**
     * getLevelType matches on this; each constant has a different value from 0 to 12, so the match
     * is unique.
     */
    private int value;
    /**
     * The two onboarding ids have no plain getter and serve only as fallbacks in
     * getOnBoardingLevelTitleRes and getOnBoardingLevelNameRes.
     */
    private int onBoardingLevelTitleRes;
    private int onBoardingLevelNameRes;
    private int levelChooserLevelTitleRes;
    private int levelChooserLevelNameRes;
    private int currentLevelTitleRes;
    private int currentLevelNameRes;
    private int iconResource;

    Level(int value, int onBoardingLevelTitleRes, int onBoardingLevelNameRes,
          int levelChooserLevelTitleRes, int levelChooserLevelNameRes,
          int currentLevelTitleRes, int currentLevelNameRes, int iconResource) {
        this.value = value;
        this.onBoardingLevelTitleRes = onBoardingLevelTitleRes;
        this.onBoardingLevelNameRes = onBoardingLevelNameRes;
        this.levelChooserLevelTitleRes = levelChooserLevelTitleRes;
        this.levelChooserLevelNameRes = levelChooserLevelNameRes;
        this.currentLevelTitleRes = currentLevelTitleRes;
        this.currentLevelNameRes = currentLevelNameRes;
        this.iconResource = iconResource;
    }

    /**
     * Searches all thirteen constants in turn and returns null for any value outside 0 to 12, such
     * as -1 or 13, so callers must check the result.
     */
    public static Level getLevelType(int value) {
        for (Level level : Level.values()) {
            if (level.getValue() == value)
                return level;
        }

        return null;
    }

    /**
     * The current-level and chooser ids are returned directly, with no lookup by name, unlike the
     * onboarding ids.
     */
    public int getCurrentLevelNameRes() {
        return currentLevelNameRes;
    }

    public int getCurrentLevelTitleRes() {
        return currentLevelTitleRes;
    }

    public int getIconResource() {
        return iconResource;
    }

    /**
     * Ignores this constant's fields and uses only the level argument. For level 3, it asks for
     * the string resource named onboarding_level_chooser_level_title_3 in the app package.
     * getIdentifier returns 0 when that resource is missing, and then the constant's own name,
     * such as BEGINNER_III, is returned instead of text. So BEGINNER_I.getLabel(context, 5) gives
     * the level 5 text.
     */
    public String getLabel(Context context, int level) {
        Resources res = context.getResources();
        String key = "onboarding_level_chooser_level_title_" + level;
        int labelResourceId = res.getIdentifier(key, "string", context.getPackageName());
        if(labelResourceId == 0) {
            return this.name();
        } else {
            return res.getString(labelResourceId);
        }
    }

    public int getLevelChooserLevelNameRes() {
        return levelChooserLevelNameRes;
    }

    public int getLevelChooserLevelTitleRes() {
        return levelChooserLevelTitleRes;
    }

    /**
     * Builds the key from the level argument and looks it up through UiUtils.getStringResName. If
     * that returns 0, it uses this constant's onBoardingLevelNameRes. Because the key uses the
     * argument rather than value, the result can belong to another level.
     */
    public int getOnBoardingLevelNameRes(Context context, int level) {
        String key = "onboarding_level_chooser_level_name_" + level;
        int res = UiUtils.getStringResName(context, key);
        if (res == 0) res = onBoardingLevelNameRes;
        return res;
    }

    /**
     * Same lookup as getOnBoardingLevelNameRes but for the title key; for example, level 12 tries
     * onboarding_level_chooser_level_title_12 and otherwise returns this constant's
     * onBoardingLevelTitleRes.
     */
    public int getOnBoardingLevelTitleRes(Context context, int level) {
        String key = "onboarding_level_chooser_level_title_" + level;
        int res = UiUtils.getStringResName(context, key);
        if (res == 0) res = onBoardingLevelTitleRes;
        return res;
    }

    /**
     * Equals ordinal() for every constant here, but reordering the constants would change
     * ordinal() and not this value.
     */
    public int getValue() {
        return value;
    }
}
