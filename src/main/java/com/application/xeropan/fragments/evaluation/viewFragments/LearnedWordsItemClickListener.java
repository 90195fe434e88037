/*
 * Bridges the expression-list item callback to the learned-words fragment. When an item is
 * clicked, its ExpressionDTO goes unchanged to openWordCardActivity, which decides what opens.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import com.application.xeropan.interfaces.ExpressionListItemCallback;
import com.application.xeropan.models.dto.ExpressionDTO;

public final class LearnedWordsItemClickListener implements ExpressionListItemCallback {
    private final LearnedWordsFragment learnedWordsFragment;

    public LearnedWordsItemClickListener(LearnedWordsFragment learnedWordsFragment) {
        this.learnedWordsFragment = learnedWordsFragment;
    }

    public final void onItemClicked(ExpressionDTO expressionDTO) {
        this.learnedWordsFragment.openWordCardActivity(expressionDTO);
    }
}
