/*
 * A cross-reference entry for a lesson that keeps a name, pricing and unlocked flag, filled
 * through the constructor or the setters. It satisfies CrossReferenceItemVM, but it has no lesson
 * id field.
 */
package com.application.xeropan.models.viewmodel;

import com.application.xeropan.models.dto.PricingDTO;

public class LessonCrossReferenceItemVM implements CrossReferenceItemVM {
    private String name;
    private PricingDTO pricing;
    private boolean isUnlocked;

    /**
     * The no-argument constructor leaves name and pricing null and unlocked false until the
     * setters run.
     */
    public LessonCrossReferenceItemVM() {
    }

    public LessonCrossReferenceItemVM(String name, PricingDTO pricing, boolean isUnlocked) {
        this.name = name;
        this.pricing = pricing;
        this.isUnlocked = isUnlocked;
    }

    /**
     * Always returns 0, because no field in this class holds a lesson id.
     */
    @Override
    public int getLessonId() {
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PricingDTO getPricing() {
        return pricing;
    }

    @Override
    public boolean isUnlocked() {
        return isUnlocked;
    }

    /**
     * Writes the same field as setUnlocked, so either name changes the one unlocked flag.
     */
    public void setIsUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPricing(PricingDTO pricing) {
        this.pricing = pricing;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }
}
