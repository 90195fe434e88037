/*
 * A read-only contract for a lesson cross-reference entry: id, name, pricing and lock state.
 */
package com.application.xeropan.models.viewmodel;

import com.application.xeropan.models.dto.PricingDTO;

public interface CrossReferenceItemVM {
    int getLessonId();
    String getName();
    PricingDTO getPricing();
    boolean isUnlocked();
}
