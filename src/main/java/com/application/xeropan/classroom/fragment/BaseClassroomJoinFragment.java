/*
 * Logs a user in and joins them to a classroom. notifyLoggedIn stores the token and user, then
 * takes one of two paths: existing classroom or nexus members go to getStudent, and everyone else
 * goes to callClassroomJoin. The join path asks the host ClassRoomOnboardingActivity to send the
 * join request. On success it stores the student, fetches the profile, refreshes the user through
 * SalesFlowManager and ends in applyJoinedStudent and the onUserRefreshed hook. Each network
 * failure shows a dialog or an error handler whose retry reruns the step that failed. Subclasses
 * supply resetButtons and may override onJoinFailed and onUserRefreshed.
 */
package com.application.xeropan.classroom.fragment;

import android.util.Log;

import com.application.xeropan.ClassRoomOnboardingActivity;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.LoginAttemptEvent;
import com.application.xeropan.core.event.UserLoggedInEvent;
import com.application.xeropan.fragments.BaseLoginFragment;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment
public abstract class BaseClassroomJoinFragment extends BaseLoginFragment {
    @Bean
    protected SalesFlowManager salesFlowManager;

    /**
     * Hook for a failed join request, called from the startJoinRequest failure callback; empty by
     * default and marked to run on the UI thread.
     */
    @UiThread
    protected void onJoinFailed() {

    }

    /**
     * Hook called last in applyJoinedStudent, once the refreshed user and student are stored;
     * empty by default.
     */
    protected void onUserRefreshed() {

    }

    /**
     * Restores the subclass's login buttons after a failed or rejected login or a credential link
     * error.
     */
    protected abstract void resetButtons();

    /**
     * Final step of a successful join: the stored invitation and classroom codes are cleared
     * before the student is saved on the app and the hook runs.
     */
    public void applyJoinedStudent(Student student, ProfileDTO profileDTO) {
        app.getSettings().setInvitationCode(null);
        app.getSettings().setClassRoomCode(null);
        app.setStudent(student);
        onUserRefreshed();
    }

    public void showJoinError(final Student student, RetrofitError error) {
        // Stays empty when the error or its cause is null, so the dialog is built without message
        // text.
        String msg = "";
        if (error != null && error.getCause() != null)
        {
            msg = error.getCause().toString();
        }

        getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                // Retry is skipped if the activity is already finishing; otherwise it reruns only
                // the user refresh, not the join itself.
                if (!getXActivity().isFinishing()) {
                    refreshLocalUser(student);
                }
            }
        }));
    }

    /**
     * Runs on a background thread. It does nothing unless the host is ClassRoomOnboardingActivity
     * holding a classroom and a current user exists. It uses the activity's own classroom and the
     * current user.
     */
    @Background
    void callClassroomJoin() {
        if (getXActivity() instanceof ClassRoomOnboardingActivity
                && ((ClassRoomOnboardingActivity)getXActivity()).getClassRoom() != null
                && app.getCurrentUser() != null) {

            final ClassRoomDTO classRoom = ((ClassRoomOnboardingActivity)getXActivity()).getClassRoom();

            ((ClassRoomOnboardingActivity)getXActivity()).startJoinRequest(
                    classRoom.getCode(), app.getCurrentUser(), new Callback<Student>() {
                        @Override
                        public void failure(RetrofitError error) {
                            // The teacher's full name goes to the error handler, whose retry
                            // reruns this whole join.
                            ClassRoomErrorHandler.handleError(error,
                                    classRoom.getTeacher().getFullName(),
                                    getXActivity(), () -> callClassroomJoin());
                        }

                        @Override
                        public void success(Student student, Response response) {
                            // The host type is checked again inside the callback; if it no longer
                            // matches, the student is neither stored nor used to fetch a profile.
                            if (getXActivity() instanceof ClassRoomOnboardingActivity) {
                                ((ClassRoomOnboardingActivity) getXActivity()).setStudent(student);
                                getProfile(student);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the profile with simple-user scopes. Only a non-null profile that reports itself
     * valid continues to refreshLocalUser; anything else ends the flow without a message. Failure
     * offers a retry of this same fetch.
     */
    @Background
    protected void getProfile(final Student student) {
        webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new Callback<ProfileDTO>() {
            @Override
            public void failure(RetrofitError error) {
                String msg = "";

                if (error != null && error.getCause() != null)
                    msg = error.getCause().toString();

                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!getXActivity().isFinishing()) {
                            getProfile(student);
                        }
                    }
                }));
            }

            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                if (profileDTO != null && profileDTO.isValid()) {
                    refreshLocalUser(student);
                }
            }
        });
    }

    /**
     * Path for users who are already members. It reads the student by user id with the access
     * token, which notifyLoggedIn must store before calling this. Success stores the student,
     * fires a SUCCESS login event and applies login settings.
     */
    @Background
    void getStudent(final UserDTO user) {
        ((XActivity)getXActivity()).classRoomWebServerService.getStudentById(user.getId(),
                app.getAccessToken(), new Callback<Student>() {
            @Override
            public void failure(RetrofitError error) {
                ClassRoomErrorHandler.handleError(error, getXActivity(), () -> getStudent(user));
            }

            @Override
            public void success(Student student, Response response) {
                app.setStudent(student);
                triggerLoginAttemptEvent(LoginAttemptEvent.State.SUCCESS);
                setLoginSettings(user);
            }
        });
    }

    // Refreshes the user, then finishes the join or offers a retry on failure.
    protected void refreshLocalUser(final Student student) {
        org.jdeferred.DeferredManager manager = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise refreshRequest = salesFlowManager.refreshUser();
        // The promise is registered with the manager. The done and fail callbacks are attached to
        // the promise itself, and each casts the promise's value to the type its handler expects.
        manager.when(refreshRequest);
        refreshRequest.done(profile -> applyJoinedStudent(student, (ProfileDTO) profile));
        refreshRequest.fail(error -> showJoinError(student, (RetrofitError) error));
    }

    /**
     * Joins with a caller-given classroom and user instead of the activity's. It requires the
     * onboarding activity and its classroom web service. On failure, the error handler gets a
     * retry that repeats this call, and onJoinFailed is called as well.
     */
    @Background
    protected void startJoinRequest(final ClassRoomDTO classRoom, final UserDTO user) {
        if (getXActivity() instanceof ClassRoomOnboardingActivity
                &&((XActivity)getXActivity()).classRoomWebServerService != null) {

            ((ClassRoomOnboardingActivity)getXActivity()).startJoinRequest(
                    classRoom.getCode(), user, new Callback<Student>() {
                        @Override
                        public void failure(RetrofitError error) {
                            ClassRoomErrorHandler.handleError(error,
                                    classRoom.getTeacher().getFullName(),
                                    getXActivity(), () -> startJoinRequest(classRoom, user));
                            onJoinFailed();
                        }

                        @Override
                        public void success(Student student, Response response) {
                            if (getXActivity() instanceof ClassRoomOnboardingActivity) {
                                ((ClassRoomOnboardingActivity) getXActivity()).setStudent(student);
                                getProfile(student);
                            }
                        }
                    });
        }
    }

    @Override
    public void handleLinkCredentialError(String msg) {
        // The message is not shown; the buttons are reset only while the activity is alive.
        if (getXActivity() != null && !getXActivity().isFinishing()) {
            resetButtons();
        }
    }

    /**
     * A null or invalid user resets the buttons and stops. Otherwise the token is stored before
     * the user, so later calls can use it. For example, a nexus member switches the classroom
     * service to its REST mode and then loads the student. A classroom-only member loads the
     * student directly. A non-member starts a fresh join.
     */
    @Override
    public void notifyLoggedIn(final UserDTO user) {
        if (user != null && user.isValid()) {
            Log.d("LOGGED_IN-->", "success");
            app.setAccessToken(user.getAccessToken());
            app.setUser(user);
            setLoginSettings(user);

            ServiceBus.triggerEvent(new UserLoggedInEvent(UserLoggedInEvent.LoginContext.CLASSROOM));
            if (user.isClassroomOrNexusMember()) {
                if (user.isNexusMember()) {
                    ((XActivity) getXActivity()).classRoomWebServerService.setRestService(true);
                }
                getStudent(user);
            } else {
                callClassroomJoin();
            }
        }
        else {
            resetButtons();
        }
    }

    /**
     * Posts the login attempt state, START or SUCCESS, on the shared event bus.
     */
    protected void triggerLoginAttemptEvent(LoginAttemptEvent.State state) {
        ServiceBus.triggerEvent(new LoginAttemptEvent(state));
    }
}
