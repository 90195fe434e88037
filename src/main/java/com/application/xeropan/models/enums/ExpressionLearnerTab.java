/*
 * Describes the three tabs of the expression learner. Each tab ties together a color resource, a
 * practice button title resource and the ExpressionGroup it stands for. UNKNOWN_WORDS and
 * PASSIVE_WORDS share the dark gray color, while ACTIVE_WORDS uses blue. ExpressionLearnerType
 * decides which tabs appear and in what order.
 */
package com.application.xeropan.models.enums;

import com.application.xeropan.R;

public enum ExpressionLearnerTab {
    UNKNOWN_WORDS(R.color.ux_expression_learner_tab_bar_dark_gray,
            R.string.Ux_Expression_Learner_Start_Unknown_Expressions_Practice_Button, ExpressionGroup.UNKNOWN),
    PASSIVE_WORDS(R.color.ux_expression_learner_tab_bar_dark_gray,
            R.string.Ux_Expression_Learner_Start_Passive_Expressions_Practice_Button, ExpressionGroup.PASSIVE),
    ACTIVE_WORDS(R.color.ux_expression_learner_tab_bar_blue,
            R.string.Ux_Expression_Learner_Start_Active_Expressions_Practice_Button, ExpressionGroup.ACTIVE);

    private int colorRes;
    private int practiceButtonTitleRes;
    private ExpressionGroup expressionGroup;

    ExpressionLearnerTab(int colorRes, int practiceButtonTitleRes, ExpressionGroup expressionGroup) {
        this.colorRes = colorRes;
        this.practiceButtonTitleRes = practiceButtonTitleRes;
        this.expressionGroup = expressionGroup;
    }

    public int getColorRes() {
        return colorRes;
    }

    public ExpressionGroup getExpressionGroup() {
        return expressionGroup;
    }

    public int getPracticeButtonTitleRes() {
        return practiceButtonTitleRes;
    }
}
