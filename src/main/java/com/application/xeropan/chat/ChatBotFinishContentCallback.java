package com.application.xeropan.chat;

import com.application.xeropan.BaseContentActivity;
import com.application.xeropan.interfaces.ContentController;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.utils.DialogMessage;

import retrofit.RetrofitError;

/**
 * Reports the result of the profile update; it keeps the finish type and lesson so that a retry
 * can repeat them.
 */
class ChatBotFinishContentCallback implements BaseContentActivity.BaseContentLanguageProfileManager {
    final ChatBotActivity activity;
    final ContentController.FinishType finishAndStart;
    final LessonDTO lessonDTO;

    ChatBotFinishContentCallback(ChatBotActivity chatBotActivity, ContentController.FinishType finishType, LessonDTO lessonDTO) {
        this.activity = chatBotActivity;
        this.finishAndStart = finishType;
        this.lessonDTO = lessonDTO;
    }

    @Override
    public void onSuccess(UserDTO user) {
        // On success the activity only closes; finishContent is not called again.
        this.activity.finish();
    }

    @Override
    public void onError(RetrofitError error) {
        // A null error or a null cause gives an empty dialog message rather than an exception.
        String errorString = (error == null || error.getCause() == null) ? "" : error.getCause().toString();
        this.activity.handleError(new DialogMessage(errorString, DialogMessage.DialogType.ERROR, new ChatBotFinishContentRetryCallback(this)));
    }
}
