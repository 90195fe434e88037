/*
 * Handles the reply to the profile request made by SocialLoginFragment.getProfile. A valid profile
 * moves on to refreshing the local user with the same student and classroom. A failed call shows
 * an error dialog whose retry repeats the profile request.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.utils.DialogMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileFetchCallback implements Callback<ProfileDTO> {

    final SocialLoginFragment fragment;
    final Student student;
    final ClassRoomDTO classRoom;

    ProfileFetchCallback(SocialLoginFragment fragment, Student student, ClassRoomDTO classRoom) {
        this.fragment = fragment;
        this.student = student;
        this.classRoom = classRoom;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Stays empty when the error or its cause is null, so the dialog is still shown, just
        // without detail text.
        String retrofitMessage = "";
        if (retrofitError != null && retrofitError.getCause() != null) {
            retrofitMessage = retrofitError.getCause().toString();
        }
        DialogMessage error = new DialogMessage(
                retrofitMessage,
                DialogMessage.DialogType.ERROR,
                new ProfileRetryMessage(this));

        fragment.getXActivity().handleError(error);


    }

    @Override
    public void success(ProfileDTO profileDTO, Response response) {
        // A null or invalid profile ends the flow here, with no refresh and no dialog.
        if (profileDTO != null && profileDTO.isValid()) {

            fragment.refreshLocalUser(student, classRoom);
        }
    }
}
