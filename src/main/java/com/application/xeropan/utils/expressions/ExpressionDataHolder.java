/*
 * Keeps one process-wide list of expression DTOs in a static field, so every caller and every
 * instance share the same list.
 */
package com.application.xeropan.utils.expressions;

import com.application.xeropan.models.dto.ExpressionDTO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ExpressionDataHolder {

    private static List<ExpressionDTO> expressions = new ArrayList<>();

    public static void clear() {
        // Swaps in a fresh list instead of emptying the old one, so a list obtained earlier from
        // getExpressions keeps its items.
        expressions = new ArrayList<>();
    }

    public static List<ExpressionDTO> getExpressions() {
        return expressions;
    }

    public static void setExpressions(List<ExpressionDTO> expressions) {
        ExpressionDataHolder.expressions = expressions;
    }
}
