/*
 * Contract a lesson content screen uses to finish content, report billing errors, toggle loading,
 * reach the shop container, and read the evaluated result and the thematic id.
 */
package com.application.xeropan.interfaces;

import android.widget.RelativeLayout;

import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.responses.LessonResultResponse;

public interface ContentController {
    /**
     * The FinishType chooses how the content ends; a LessonDTO is passed along with it.
     */
    void finishContent(FinishType finishType, LessonDTO earnedStarsResponse);

    void onBillingError(ShopErrorCallback errorCallback);

    void showXLoading();

    void hideXLoading();

    RelativeLayout getShopContainer();

    LessonResultResponse getEvaluatedLessonResult();

    int getThematicId();

    void showFullScreenSalesPopup();

    boolean isStartFromContentStart();

    enum FinishType {
        FINISH_AND_START,
        FINISH_RETRY_LESSON,
        FINISH_WITH_LESSON_RESULT
    }

    /**
     * Handed to onBillingError so a shop failure can be reported back through onShopError.
     */
    interface ShopErrorCallback {
        void onShopError();
    }
}
