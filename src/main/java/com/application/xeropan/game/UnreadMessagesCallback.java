package com.application.xeropan.game;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.RefreshUnreadMessagesEvent;
import com.application.xeropan.classroom.net.UnseenMessagesWrapper;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.utils.DialogMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UnreadMessagesCallback
        implements Callback<UnseenMessagesWrapper> {

    final GameActivity activity;
    final ClassRoomDTO classroom;
    final int position;

    UnreadMessagesCallback(
            GameActivity activity,
            ClassRoomDTO classroom,
            int position
    ) {
        this.activity = activity;
        this.classroom = classroom;
        this.position = position;
    }

    @Override
    public void failure(RetrofitError error) {
        // Failures with no HTTP response, such as network errors, show no dialog and are dropped.
        if (error != null && error.getResponse() != null){
            String errorText = error.getResponse().getReason();
            DialogMessage errorMessage = new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new UnreadMessagesRetryAdapter(this));
            activity.handleError(errorMessage);
        }
    }

    @Override
    public void success(UnseenMessagesWrapper unseenMessages, Response response) {
        // Assumes a non-null body; the item is updated before the refresh event is broadcast.
        activity.updateIslandItem(classroom, position, unseenMessages.getTotal());
        ServiceBus.triggerEvent(
                new RefreshUnreadMessagesEvent(
                        classroom.getId(),
                        position
                ));
    }

}
