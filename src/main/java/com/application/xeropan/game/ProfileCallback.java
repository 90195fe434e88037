package com.application.xeropan.game;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.utils.DialogMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileCallback implements Callback<ProfileDTO> {

    final GameActivity activity;
    final Student student;
    final ClassRoomDTO classRoom;

    ProfileCallback(
            GameActivity activity,
            Student student,
            ClassRoomDTO classRoom
    ) {
        this.activity = activity;
        this.student = student;
        this.classRoom = classRoom;
    }

    @Override
    public void failure(RetrofitError error) {
        String errorText = "";
        if (error != null && error.getCause() != null)
            errorText = error.getCause().toString();
        DialogMessage errorMessage = new DialogMessage(errorText, DialogMessage.DialogType.ERROR, new ProfileRetryAdapter(this));
        activity.handleError(errorMessage);
    }

    @Override
    public void success(ProfileDTO profileDTO, Response response) {
        // A null or invalid profile is silently ignored: no error dialog and no student update.
        if (profileDTO != null && profileDTO.isValid()) {
            // The student is stored before the local user refresh so the refresh sees it.
            activity.app.setStudent(student);

            activity.refreshLocalUser(student, classRoom);
        }
    }
}
