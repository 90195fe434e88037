/*
 * Host-side contract for the lesson catalogue: opening a lesson or its info passes a
 * done-callback, errors arrive with a SimpleSuccessCallback, and a refresh flag can be set.
 */
package com.application.xeropan.lesson_catalogue;

import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;

import retrofit.RetrofitError;

public interface LessonCatalogueProvider {

    void lessonInfoOpened(LessonDTO lesson, LessonCatalogueDoneCallback doneCallback);

    void lessonOpened(LessonDTO lesson, LessonCatalogueDoneCallback doneCallback);

    void onError(RetrofitError error, SimpleSuccessCallback callback);

    void setNeedToRefresh(boolean refresh);

}
