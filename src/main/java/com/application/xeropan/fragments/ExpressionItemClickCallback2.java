/*
 * List item callback that opens an expression card in the lesson details expressions fragment for
 * the expression the user clicked.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ExpressionListItemCallback;
import com.application.xeropan.models.dto.ExpressionDTO;

public final class ExpressionItemClickCallback2 implements ExpressionListItemCallback
{
    private final LessonDetailsExpressionsFragment fragment;

    public ExpressionItemClickCallback2(final LessonDetailsExpressionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClicked(final ExpressionDTO expressionDTO) {
        // The clicked ExpressionDTO goes to the fragment unchanged; this class keeps no selection
        // state.
        this.fragment.openExpressionCard(expressionDTO);
    }
}
