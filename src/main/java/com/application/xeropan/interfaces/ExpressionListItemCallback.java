/*
 * Receives the ExpressionDTO of a clicked expression list item.
 */
package com.application.xeropan.interfaces;

import com.application.xeropan.models.dto.ExpressionDTO;

public interface ExpressionListItemCallback {
    void onItemClicked(ExpressionDTO expressionDTO);
}
