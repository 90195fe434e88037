/*
 * Holds a learner's expression overview from JSON. It contains categories, active, passive and
 * total counts, favourite counts and a badge flag, the favourite button state, and pricing. A
 * static factory supplies placeholder categories for use before real data is present.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.SubscriptionState;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExpressionLearnerDTO extends DTO {
    /**
     * Unannotated, so it maps to the "categories" key. It stays null if the key is absent.
     */
    private List<ExpressionCategoryDTO> categories;
    @SerializedName("active_expression_count")
    private int activeExpressionCount;
    @SerializedName("passive_expression_count")
    private int passiveExpressionCount;
    @SerializedName("all_expression_count")
    private int allExpressionCount;
    @SerializedName("favourite_count")
    private int favouriteCount;
    @SerializedName("favourite_active_count")
    private int favouriteActiveCount;
    @SerializedName("favourite_badge")
    private boolean favouriteBadge;
    /**
     * The JSON key "favourite_state" fills a field with a different Java name. No setter exists,
     * so only deserialization sets it.
     */
    @SerializedName("favourite_state")
    private SubscriptionState favouriteButtonState;


    /**
     * Maps to the "pricing" key and is null when the JSON omits it.
     */
    private PricingDTO pricing;

    /**
     * Static and independent of any instance; it returns a new list and never assigns it to
     * categories. The list has nine categories created with the no-argument constructor, each
     * flagged as a skeleton and otherwise left at defaults.
     */
    public static List<ExpressionCategoryDTO> createSkeletonExpressionCategories() {
        List<ExpressionCategoryDTO> expressionCategories = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ExpressionCategoryDTO dto = new ExpressionCategoryDTO();
            dto.setSkeleton(true);
            expressionCategories.add(dto);
        }
        return expressionCategories;
    }

    public int getActiveExpressionCount() {
        return activeExpressionCount;
    }

    public int getAllExpressionCount() {
        return allExpressionCount;
    }

    public List<ExpressionCategoryDTO> getCategories() {
        return categories;
    }

    public int getFavouriteActiveCount() {
        return favouriteActiveCount;
    }

    /**
     * A boolean getter named with "get" rather than "is". Gson deserialization uses the field, not
     * this name.
     */
    public boolean getFavouriteBadge() {
        return favouriteBadge;
    }

    public SubscriptionState getFavouriteButtonState() {
        return favouriteButtonState;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public int getPassiveExpressionCount() {
        return passiveExpressionCount;
    }

    public PricingDTO getPricing() {
        return pricing;
    }

    public void setActiveExpressionCount(int activeExpressionCount) {
        this.activeExpressionCount = activeExpressionCount;
    }

    public void setAllExpressionCount(int allExpressionCount) {
        this.allExpressionCount = allExpressionCount;
    }

    public void setCategories(List<ExpressionCategoryDTO> categories) {
        this.categories = categories;
    }

    public void setFavouriteActiveCount(int favouriteActiveCount) {
        this.favouriteActiveCount = favouriteActiveCount;
    }

    public void setFavouriteBadge(boolean favouriteBadge) {
        this.favouriteBadge = favouriteBadge;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public void setPassiveExpressionCount(int passiveExpressionCount) {
        this.passiveExpressionCount = passiveExpressionCount;
    }

    public void setPricing(PricingDTO pricing) {
        this.pricing = pricing;
    }
}
