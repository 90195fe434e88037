/*
 * Defines which tabs an expression learner shows, in what order, and whether it works on all
 * expressions or on favourites. The tab list fixes the positions. getTabAtPosition turns a
 * position into a tab, and getTabPosition turns a tab back into a position.
 */
package com.application.xeropan.models.enums;

import java.util.Arrays;
import java.util.List;

public enum ExpressionLearnerType {
    /**
     * Passive comes before active and there is no unknown tab, so PASSIVE_WORDS is at position 0
     * here but at 1 in the other two types.
     */
    ACTIVE_AND_PASSIVE_EXPRESSIONS(Arrays.asList(ExpressionLearnerTab.PASSIVE_WORDS, ExpressionLearnerTab.ACTIVE_WORDS), ExpressionType.ALL_EXPRESSIONS),
    FAVOURITE_EXPRESSIONS(Arrays.asList(ExpressionLearnerTab.UNKNOWN_WORDS, ExpressionLearnerTab.PASSIVE_WORDS, ExpressionLearnerTab.ACTIVE_WORDS), ExpressionType.FAVOURITE_EXPRESSIONS),
    CATEGORY_EXPRESSIONS(Arrays.asList(ExpressionLearnerTab.UNKNOWN_WORDS, ExpressionLearnerTab.PASSIVE_WORDS, ExpressionLearnerTab.ACTIVE_WORDS), ExpressionType.ALL_EXPRESSIONS);

    private List<ExpressionLearnerTab> tabs;
    private ExpressionType expressionType;

    ExpressionLearnerType(List<ExpressionLearnerTab> tabs, ExpressionType expressionType) {
        this.tabs = tabs;
        this.expressionType = expressionType;
    }

    public ExpressionType getExpressionType() {
        return expressionType;
    }

    /**
     * Throws IndexOutOfBoundsException when position is negative or not below getTabsSize().
     */
    public ExpressionLearnerTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    /**
     * Returns -1 when the tab is not in this type's list, e.g. UNKNOWN_WORDS for
     * ACTIVE_AND_PASSIVE_EXPRESSIONS.
     */
    public int getTabPosition(ExpressionLearnerTab selectedTab) {
        return tabs.contains(selectedTab) ? tabs.indexOf(selectedTab) : -1;
    }

    /**
     * Returns the fixed-size list from Arrays.asList itself. Calling add or remove on it throws
     * UnsupportedOperationException, and calling set changes the tabs for every user of this
     * constant.
     */
    public List<ExpressionLearnerTab> getTabs() {
        return tabs;
    }

    public int getTabsSize() {
        return tabs.size();
    }
}
