package com.application.xeropan.game;

import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.utils.DialogMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LessonStartCallback implements Callback<LessonDTO> {

    final GameActivity activity;
    final int lessonId;
    final LessonType lessonType;

    LessonStartCallback(
            GameActivity activity,
            int lessonId,
            LessonType lessonType
    ) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.lessonType = lessonType;
    }

    @Override
    public void failure(RetrofitError error) {
        String errorText = "";
        if (error != null && error.getCause() != null)
            errorText = error.getCause().toString();
        DialogMessage errorMessage = new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new LessonErrorRetryAdapter(this));
        activity.handleError(errorMessage);
    }

    @Override
    public void success(LessonDTO lessonDTO, Response response) {
        // lessonDTO is assumed non-null here; a null body would throw.
        if (lessonDTO.isValid()) {

            // 20001 is passed through as given to the lesson manager.
            activity.lessonManager.startLesson(activity, lessonDTO, 20001, new LessonStartLogger(this));
        } else {
            // An invalid lesson without an error message shows an empty dialog text.
            String errorText = "";
            if (lessonDTO.getErrorMessage() != null)
                errorText = lessonDTO.getErrorMessage();
            DialogMessage errorMessage = new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new LessonStartRetryAdapter(this));
            activity.handleError(errorMessage);
        }
    }
}
