/*
 * Handles the result of finishing a content item: success calls finishOnUI on the stored activity,
 * and failure shows an error dialog whose retry reruns finishContent with the same finish type and
 * lesson.
 */
package com.application.xeropan;

import com.application.xeropan.interfaces.ContentController;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;

import retrofit.RetrofitError;

class FinishContentCallback implements BaseContentActivity.BaseContentLanguageProfileManager {

    final ContentActivity activity;
    final ContentController.FinishType finishType;
    final LessonDTO lessonDTO;

    FinishContentCallback(ContentActivity activity, ContentController.FinishType finishType, LessonDTO lessonDTO) {
        this.activity = activity;
        this.finishType = finishType;
        this.lessonDTO = lessonDTO;
    }

    @Override
    public void onError(RetrofitError error) {
        // Empty text when the error or its cause is null, so the dialog is still built.
        String errorCause = error != null && error.getCause() != null ? error.getCause().toString() : "";
        DialogErrorMessageAdapter errorMessageAdapter = new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                // Skips the retry once the activity is finishing, so no finish is started on a
                // closing screen.
                if (!activity.isFinishing()) {
                    activity.finishContent(finishType, lessonDTO);
                }
            }
        };
        DialogMessage dialogMessage = new DialogMessage(errorCause, DialogMessage.DialogType.ERROR, errorMessageAdapter);
        activity.handleError(dialogMessage);
    }

    @Override
    public void onSuccess(UserDTO userDTO) {
        activity.finishOnUI(finishType, lessonDTO);
    }
}
