/*
 * Updates a tab bar from the given expression header info.
 */
package com.application.xeropan.interfaces;

import com.application.xeropan.models.dto.ExpressionHeaderInfoDTO;

public interface ExpressionTabController {
    void updateTabBar(ExpressionHeaderInfoDTO expressionHeaderInfo);
}
