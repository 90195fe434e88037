/*
 * One link from an expression to another: reference text, the referenced expression's id and its
 * source, each mapped from JSON.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class ExpressionReferencesDTO extends DTO {
    private String reference;
    @SerializedName("referenced_expression_id")
    private int referencedExpressionId;
    @SerializedName("referenced_expression_source")
    private String referencedExpressionSource;

    public String getReference() {
        return reference;
    }


    public int getReferencedExpressionId() {
        return referencedExpressionId;
    }


    /**
     * Null when the "referenced_expression_source" key is missing.
     */
    public String getReferencedExpressionSource() {
        return referencedExpressionSource;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReferencedExpressionId(int referencedExpressionId) {
        this.referencedExpressionId = referencedExpressionId;
    }

    public void setReferencedExpressionSource(String referencedExpressionSource) {
        this.referencedExpressionSource = referencedExpressionSource;
    }
}
