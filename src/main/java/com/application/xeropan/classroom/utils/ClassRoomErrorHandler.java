/*
 * Turns a failed classroom request into either a ServiceBus event or an error dialog. handleError
 * parses the error response body as a ClassRoomError and posts the event matching its type. When
 * there is no response, the body does not parse or the type is missing, handleException shows a
 * retryable dialog on the activity instead.
 */
package com.application.xeropan.classroom.utils;

import com.application.xeropan.classroom.model.AlreadyClassMemberEvent;
import com.application.xeropan.classroom.model.ClassRoomError;
import com.application.xeropan.classroom.model.ClassroomServiceTimeoutEvent;
import com.application.xeropan.classroom.model.InvalidInvitationTokenEvent;
import com.application.xeropan.classroom.model.StudentLimitExceededEvent;
import com.application.xeropan.classroom.model.StudentNotFoundEvent;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.StudentNotFoundInClassEvent;
import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.GsonProvider;
import com.google.gson.JsonSyntaxException;

import org.androidannotations.annotations.EBean;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

@EBean(scope = EBean.Scope.Singleton)
public class ClassRoomErrorHandler {

    public static void handleError(RetrofitError error, XActivity activity, ClassroomRetryCallback retryCallback) {
        // Overload for callers with no message; errorMessage is used only by the
        // STUDENT_LIMIT_EXCEEDED event, which then gets an empty string.
        handleError(error, "", activity, retryCallback);
    }

    public static void handleError(RetrofitError error, String errorMessage, XActivity activity, ClassroomRetryCallback retryCallback) {
        try {
            // A network failure carries no response, so getResponse() returns null and the
            // resulting NullPointerException leads to the dialog path; the bytes are decoded with
            // the platform default charset.
            final String responseJson = new String(((TypedByteArray) error.getResponse()
                    .getBody()).getBytes());
            ClassRoomError classRoomError = GsonProvider.getGson().fromJson(responseJson, ClassRoomError.class);
            // Switching on a null type throws NullPointerException, which also leads to the
            // dialog; types without a case post nothing.
            switch (classRoomError.getType()) {
                case STUDENT_LIMIT_EXCEEDED:
                    ServiceBus.triggerEvent(new StudentLimitExceededEvent(errorMessage));
                    break;
                case ALREADY_MEMBER:
                    ServiceBus.triggerEvent(new AlreadyClassMemberEvent());
                    break;
                case WAITFOR_SERVICES:
                    ServiceBus.triggerEvent(new ClassroomServiceTimeoutEvent());
                    break;
                case STUDENT_NOT_FOUND:
                    ServiceBus.triggerEvent(new StudentNotFoundEvent());
                    break;
                case INVITATION_TOKEN_NOT_VALID:
                    ServiceBus.triggerEvent(new InvalidInvitationTokenEvent());
                    break;
                case STUDENT_NOT_FOUND_IN_CLASS:
                    ServiceBus.triggerEvent(new StudentNotFoundInClassEvent());
                    break;
            }
        } catch (NullPointerException | IllegalStateException | JsonSyntaxException e) {
            handleException(error, activity, retryCallback);
        } catch (Exception e) {
        }
    }

    private static void handleException(RetrofitError error, final XActivity activity, final ClassroomRetryCallback retryCallback) {
        if (activity == null || activity.getSimplePopupHelper() == null) {
            return;
        }
        // Open dialogs are closed first so the error dialog is not stacked on top of them.
        activity.getSimplePopupHelper().closeDialogs();
        String description = "";

        // The dialog text is the cause's toString(), or empty when there is no cause.
        if(error != null && error.getCause() != null) {
            description = error.getCause().toString();
        }

        activity.handleError(new DialogMessage(description, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onCancel() {
                super.onCancel();
                // Cancelling drops the cached class rooms and assignments, so later lookups find
                // no cached data.
                ClassRoomDataHolder.clear();
            }

            @Override
            public void onRetry() {
                // Retry is skipped once the activity is finishing or when no callback was given.
                if (!activity.isFinishing() && retryCallback != null) {
                    retryCallback.onRetryRequest();
                }
            }
        }));
    }
}
