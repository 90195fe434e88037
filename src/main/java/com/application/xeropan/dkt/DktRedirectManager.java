/*
 * Runs a DKT sign-in in a fixed chain: bind stores the requested class, lesson or assignment with
 * a DktRedirectCallback, authorizeIdpToken and handleServiceConfiguration start the IdP activity,
 * requestIdpAccessTokenChange and handleAuthorization turn its result into an access token, and
 * exchangeTokenWithServer signs in on the server. A valid user then goes through handleSuccess and
 * redirectUser, which either tells the callback where to go or joins three background requests in
 * fetchLessonAndClassForRedirect before handleManagerResult reports. Every outcome reaches the
 * callback, so clear ends the flow. The popup methods build UXDialogManager dialogs whose buttons
 * lead, through small callback objects, into the handle methods here. The sign-in path ends in
 * notifyLoggedInAndRestartApp, which stores the user and restarts the app from the splash screen.
 */
package com.application.xeropan.dkt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.model.AssignmentResponse;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomWebServerService;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.dkt.model.DktStateParam;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.models.ClickableTextDelegate;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UserActionManager;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.jdeferred.Deferred;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs the DKT provider's flows: the redirect that opens the app with an IdP token and a class,
 * lesson or assignment to show, and the popups the login screens show around a DKT sign-in
 * (the sign-in notice, the "good to know" notice, the subscription cancel offer and its results,
 * and the illegal parent notice).
 */
@EBean
public class DktRedirectManager {

    /**
     * Request code of the IdP authorization started by a redirect; the splash screen hands its
     * result back through requestIdpAccessTokenChange.
     */
    private static final int IDP_REDIRECT_REQUEST_CODE = 6452;

    /**
     * The application object holds the signed-in user, the tokens, the student and the settings
     * that each step reads and writes.
     */
    @App
    XeropanApplication app;

    @Bean
    WebServerService webServerService;

    @Bean
    ClassRoomWebServerService classRoomWebServerService;

    @Bean
    UserActionManager userActionManager;

    @Bean
    LessonManager lessonManager;

    /**
     * Kept for the cancel-failed path: the user is signed in with once the subscription is dealt
     * with in the store.
     */
    UserDTO cachedUser;
    int cachedSubscriptionCancelFailedErrorCode;

    /**
     * Set by bind and read by the redirect steps; null or empty means the redirect did not name
     * that item.
     */
    private String dktClassId;
    private String dktLessonId;
    private String dktAssignmentId;
    /**
     * Only DKT_REDIRECT_TO_ASSIGNMENT is checked here; it sends redirectUser into the fetch even
     * when no class or lesson id was given.
     */
    private DktStateParam dktStateParam;
    /**
     * Receives every outcome. It is null after clear, and then notifyError,
     * notifyRedirectToOnboarding and handleManagerResult report nothing.
     */
    private DktRedirectCallback redirectCallback;
    /**
     * Created when the authorization intent starts and needed again for the token exchange; once
     * clear has disposed of it, a result that arrives later ends in AUTH_ERROR.
     */
    private AuthorizationService authService;
    /**
     * Shared helper for the server-error dialog, so that clear and handleDialogNext(List) can
     * close that dialog; the other popups each create their own helper.
     */
    private SimplePopupHelper simplePopupHelper = new SimplePopupHelper();

    /**
     * Told when a parent account asked to join through the DKT sign-in.
     */
    public interface IllegalParentJoinRequestCallback {
        void onSuccess(UserDTO userDTO);
    }

    // REDIRECT

    public void bind(String dktClassId, String dktLessonId, String dktAssignmentId, DktStateParam dktStateParam, DktRedirectCallback redirectCallback) {
        // Must run before the redirect flow, because redirectUser and the fetch methods read these
        // fields; a second bind replaces the earlier request.
        this.dktClassId = dktClassId;
        this.dktLessonId = dktLessonId;
        this.dktAssignmentId = dktAssignmentId;
        this.dktStateParam = dktStateParam;
        this.redirectCallback = redirectCallback;
    }

    /**
     * The callback is dropped first so that late network answers report nowhere; then the AppAuth
     * service is released and the shared dialog is closed.
     */
    public void clear() {
        redirectCallback = null;
        if (authService != null) {
            authService.dispose();
            authService = null;
        }
        simplePopupHelper.closeDialogs();
    }

    /**
     * Fetches the IdP configuration, then asks the IdP for an authorization code for the person
     * the id token names.
     */
    public void authorizeIdpToken(String idpIdToken, XActivity activity) {
        // The fetch result goes to an AuthorizationResultCallback that carries this manager, the
        // activity and the id token on to the next step.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(XeropanApplication.IDP_ADDRESS), new AuthorizationResultCallback(this, activity, idpIdToken));
    }

    public void handleServiceConfiguration(XActivity activity, String idpIdToken, AuthorizationServiceConfiguration serviceConfiguration, AuthorizationException authError) {
        // A fetch error or a missing configuration ends the flow with AUTH_ERROR. Otherwise a
        // code-flow request is built from the client id, redirect URI and scope held in string
        // resources, and the incoming id token is passed as id_token_hint.
        if (authError == null && serviceConfiguration != null) {
            AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(
                    serviceConfiguration,
                    activity.getResources().getString(R.string.idp_mobile_client),
                    "code",
                    Uri.parse(activity.getResources().getString(R.string.idp_mobile_redirect_uri)));
            builder.setScope(activity.getResources().getString(R.string.idp_mobile_scope));
            builder.setAdditionalParameters(Collections.singletonMap("id_token_hint", idpIdToken));

            // Stored in the field because requestIdpAccessTokenChange must exchange the code
            // through this same service instance.
            authService = new AuthorizationService(activity);
            // The IdP result comes back to the activity under IDP_REDIRECT_REQUEST_CODE.
            activity.startActivityForResult(authService.getAuthorizationRequestIntent(builder.build()), IDP_REDIRECT_REQUEST_CODE);
        } else {
            notifyError(DktRedirectError.AUTH_ERROR);
        }
    }

    /**
     * Exchanges the authorization code the IdP sent back for tokens; the answer arrives in
     * handleAuthorization.
     */
    @Background
    public void requestIdpAccessTokenChange(XActivity activity, Intent data) {
        // A null intent, or an intent that carries no authorization response, leaves this null and
        // the flow ends with AUTH_ERROR.
        AuthorizationResponse authorizationResponse = data != null ? AuthorizationResponse.fromIntent(data) : null;
        // authService is null when clear ran after the request started, so there is no service
        // left to make the exchange.
        if (authorizationResponse != null && authService != null) {
            authService.performTokenRequest(authorizationResponse.createTokenExchangeRequest(), new AuthorizationCallback(this, activity));
        } else {
            notifyError(DktRedirectError.AUTH_ERROR);
        }
    }

    public void handleAuthorization(XActivity activity, TokenResponse tokenResponse, AuthorizationException authException) {
        // Only the access token is read and the exception is ignored, so every failure is reported
        // as the same AUTH_ERROR.
        if (tokenResponse != null && tokenResponse.accessToken != null) {
            exchangeTokenWithServer(tokenResponse.accessToken, activity);
        } else {
            notifyError(DktRedirectError.AUTH_ERROR);
        }
    }

    /**
     * Signs in on the server with the IdP access token. Someone else being signed in on this device
     * is told first that the app switches to the school account.
     */
    @Background
    protected void exchangeTokenWithServer(String accessToken, XActivity activity) {
        // Sends the IdP token with the app locale, the stored FCM token and the device name, so
        // the server can create a session for this device.
        webServerService.idpAuthentication(
                accessToken
                , app.getCurrentLocale()
                , app.getSettings().getFcmToken()
                , activity.getDeviceName()
                , new Callback<UserDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        notifyError(DktRedirectError.AUTH_ERROR);
                    }

                    @Override
                    public void success(UserDTO user, Response response) {
                        // A valid answer for a different account than the one signed in asks
                        // first. With current id 7 and answer id 9 the good-to-know popup shows,
                        // and UserSuccessCallback continues after it; with answer id 7, or with
                        // nobody signed in, the flow goes straight to handleSuccess.
                        if (user != null && user.isValid()) {
                            if (app.getCurrentUser() != null && app.getCurrentUser().getId() != user.getId()) {
                                showDktGoodToKnowPopup(activity, new UserSuccessCallback(DktRedirectManager.this, user, activity));
                            } else {
                                handleSuccess(user, activity);
                            }
                        } else if (user != null && user.getErrorCode() == DktConstants.ILLEGAL_PARENT_LOGIN_REQUEST) {
                            showIllegalParentJoinRequest(activity, user, userDTO -> notifyRedirectToOnboarding());
                        } else if (user != null) {
                            UXDialogManager dialogManager = new UXDialogManager.Builder()
                                    .setTitle(activity.getResources().getString(R.string.dkt_login_error))
                                    .setMessage(user.getErrorMessage())
                                    .setNextButtonText(activity.getResources().getString(R.string.dkt_popup_ok_button))
                                    .setNextButtonListener(new DktRedirectNextCallback(DktRedirectManager.this))
                                    .showAlertIcon()
                                    .build();
                            simplePopupHelper.showUXDialog(activity, dialogManager, false);
                        } else {
                            notifyError(DktRedirectError.AUTH_ERROR);
                        }
                    }
                });
    }

    /**
     * The server refused the sign-in and the user read why; the app goes on to its start screen.
     */
    public void handleDialogNext(List selectedList) {
        // Closes the shared dialog opened for the refusal before the callback moves on.
        simplePopupHelper.closeDialogs();
        notifyRedirectToOnboarding();
    }

    /**
     * Signs the DKT user in; the redirect runs once the login settings posted before it are
     * applied.
     */
    public void handleSuccess(UserDTO user, XActivity activity) {
        // The token, the user and the learned language are stored at once, so the login settings
        // and the redirect posted after this read the new account.
        app.setAccessToken(user.getAccessToken());
        app.setUser(user);
        app.setContentLanguage(user.getLearnedLanguageCode());
        setLoginSettings(user);
        new Handler(Looper.getMainLooper()).post(new DktRedirectUserRunnable(this, user));
    }

    /**
     * A redirect into an assignment, a class or a lesson opens what it names; otherwise a user
     * with a level goes to the island and one without goes through onboarding.
     */
    public void redirectUser(UserDTO user) {
        // Because && binds tighter than ||, any one of three conditions leads to the fetch: the
        // assignment state, a non-empty class id, or a non-empty lesson id. With no state, class
        // "" and lesson "12", the fetch runs; an assignment id alone, without the state, does not
        // start it.
        if (DktStateParam.DKT_REDIRECT_TO_ASSIGNMENT.equals(dktStateParam)
                || dktClassId != null && !dktClassId.isEmpty() || dktLessonId != null && !dktLessonId.isEmpty()) {
            fetchLessonAndClassForRedirect();
        } else if (redirectCallback != null) {
            if (user.getUserLevel() != null) {
                redirectCallback.onRedirectToIsland();
            } else {
                redirectCallback.onRedirectToOnboarding();
            }
        }
    }

    /**
     * Loads the class, the lesson and, when not stored yet, the student together; the result
     * arrives in handleManagerResult or handleFailure.
     */
    public void fetchLessonAndClassForRedirect() {
        // Every request below needs the signed-in user's id; without a user the flow falls back to
        // onboarding.
        if (app.getCurrentUser() == null) {
            notifyRedirectToOnboarding();
            return;
        }
        // Each item has its own deferred so the requests can run in separate background tasks.
        // Every branch below must resolve or reject its deferred, or the joined promise never
        // settles.
        DeferredObject<ClassRoomDTO, RetrofitError, Object> classDeferred = new DeferredObject<>();
        DeferredObject<LessonDTO, RetrofitError, Object> lessonDeferred = new DeferredObject<>();
        DeferredObject<Student, RetrofitError, Object> studentDeferred = new DeferredObject<>();

        // when keeps the order of its promises, so result indexes 0, 1 and 2 are the class, the
        // lesson and the student. The first rejection fails the whole join.
        new DefaultDeferredManager().when(classDeferred.promise(), lessonDeferred.promise(), studentDeferred.promise())
                .done(new ManagerDoneCallback(this))
                .fail(new DktRedirectFailCallback(this));

        // A class id wins over an assignment id. With neither, the class resolves to null; for
        // example, a lesson id alone yields a lesson with a null class.
        if (dktClassId != null && !dktClassId.isEmpty()) {
            executeGetClassForDktAssignment(classDeferred, dktClassId);
        } else if (dktAssignmentId != null && !dktAssignmentId.isEmpty()) {
            executeGetClassAndAssignmentForDktRedirect(classDeferred);
        } else {
            classDeferred.resolve(null);
        }

        if (dktLessonId != null && !dktLessonId.isEmpty()) {
            executeGetLessonForDktRedirect(lessonDeferred);
        } else {
            lessonDeferred.resolve(null);
        }

        // The student is fetched only when none is stored and the user is a classroom or Nexus
        // member; otherwise the stored student, which may be null, is passed straight through.
        if (app.getStudent() == null && app.getCurrentUser().isClassroomOrNexusMember()) {
            executeGetStudentById(studentDeferred);
        } else {
            studentDeferred.resolve(app.getStudent());
        }
    }

    /**
     * A user who has not finished onboarding is kept in the class until onboarding is done.
     */
    public void handleManagerResult(MultipleResults results) {
        // These casts depend on the promise order given to when above.
        ClassRoomDTO classRoom = (ClassRoomDTO) results.get(0).getResult();
        LessonDTO lesson = (LessonDTO) results.get(1).getResult();
        Student student = (Student) results.get(2).getResult();
        // The student is stored even when the callback was cleared, so the fetched data is not
        // lost.
        if (student != null) {
            app.setStudent(student);
        }
        if (redirectCallback == null) {
            return;
        }
        // For an unregistered user the class is only recorded when it was found; lesson and class
        // are passed on as they are, either one possibly null.
        if (!app.getCurrentUser().isRegistered()) {
            if (classRoom != null) {
                app.getSettings().setStuckInClass(classRoom.getId());
            }
            redirectCallback.onRedirectToLessonWithOnboarding(lesson, classRoom, dktAssignmentId);
        } else {
            redirectCallback.onRedirectToLessonWithoutOnboarding(lesson, classRoom, dktAssignmentId);
        }
    }

    /**
     * The failing request is not told apart: any rejection becomes one REDIRECT_ERROR.
     */
    public void handleFailure(OneReject reject) {
        notifyError(DktRedirectError.REDIRECT_ERROR);
    }

    /**
     * Finds the class the assignment belongs to among the student's open assignments.
     */
    @Background
    public void executeGetClassAndAssignmentForDktRedirect(final Deferred<ClassRoomDTO, RetrofitError, Object> deferred) {
        // Looks the assignment up among the open assignments of the current user.
        classRoomWebServerService.getOpenAssignments(app.getCurrentUser().getId(), new Callback<AssignmentResponse>() {
            @Override
            public void success(AssignmentResponse assignmentResponse, Response response) {
                if (assignmentResponse != null && assignmentResponse.isValid()) {
                    for (AssignmentDTO assignment : assignmentResponse.getAssignments()) {
                        // dktAssignmentId is non-empty here, because
                        // fetchLessonAndClassForRedirect takes this branch only in that case.
                        if (dktAssignmentId.equals(assignment.getId())) {
                            // The same deferred is passed on and settles with that class request;
                            // the return keeps the null resolve below from settling it first.
                            executeGetClassForDktAssignment(deferred, assignment.getBelongsToClass());
                            return;
                        }
                    }
                }
                // No match, or an invalid answer, resolves null, so the redirect goes on without a
                // class instead of failing.
                deferred.resolve(null);
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }
        });
    }

    /**
     * The parameter shadows the field, so the assignment lookup can pass in the class id it found.
     */
    @Background
    public void executeGetClassForDktAssignment(final Deferred<ClassRoomDTO, RetrofitError, Object> deferred, String dktClassId) {
        classRoomWebServerService.getClassById(app.getCurrentUser().getId(), dktClassId, new Callback<ClassRoomDTO>() {
            @Override
            public void success(ClassRoomDTO classRoomDTO, Response response) {
                // A null body also resolves, which leaves the class null in handleManagerResult.
                deferred.resolve(classRoomDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }
        });
    }

    @Background
    protected void executeGetLessonForDktRedirect(final Deferred<LessonDTO, RetrofitError, Object> deferred) {
        // dktLessonId must be a decimal int, because Integer.parseInt throws on anything else.
        lessonManager.getLesson(Integer.parseInt(dktLessonId), new Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO lessonDTO, Response response) {
                deferred.resolve(lessonDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }
        });
    }

    @Background
    protected void executeGetStudentById(final DeferredObject<Student, RetrofitError, Object> deferred) {
        // Uses the current user that fetchLessonAndClassForRedirect checked, together with the
        // stored access token.
        classRoomWebServerService.getStudentById(app.getCurrentUser().getId(), app.getAccessToken(), new Callback<Student>() {
            @Override
            public void success(Student student, Response response) {
                deferred.resolve(student);
            }

            @Override
            public void failure(RetrofitError error) {
                deferred.reject(error);
            }
        });
    }

    /**
     * Stands outside the join: it stores the student itself, and on failure gives
     * ClassRoomErrorHandler a lambda that repeats this same request.
     */
    @Background
    public void getStudentById(final int userId, final XActivity activity) {
        classRoomWebServerService.getStudentById(userId, app.getAccessToken(), new Callback<Student>() {
            @Override
            public void success(Student student, Response response) {
                app.setStudent(student);
            }

            @Override
            public void failure(RetrofitError error) {
                ClassRoomErrorHandler.handleError(error, activity, () -> getStudentById(userId, activity));
            }
        });
    }

    private void notifyError(DktRedirectError error) {
        if (redirectCallback != null) {
            redirectCallback.onError(error);
        }
    }

    private void notifyRedirectToOnboarding() {
        if (redirectCallback != null) {
            redirectCallback.onRedirectToOnboarding();
        }
    }

    // SIGN IN

    @UiThread
    public void notifyLoggedInAndRestartApp(UserDTO user) {
        // A null or invalid user changes nothing, and no restart follows.
        if (user != null && user.isValid()) {
            app.setAccessToken(user.getAccessToken());
            app.setUser(user);
            app.setAccountSwitchInProgress(true);
            // The UI locale follows the user's language code, while the content language follows
            // the learned language.
            app.changeLocale(user.getLanguageCode());
            app.setLastVisitedIsland(user.getCurrentIsland());
            app.setContentLanguage(user.getLearnedLanguageCode());

            setLoginSettings(user);

            // RunTask.statTask runs TimerCompleteCallback with this manager to carry out the
            // restart, after the values above have been stored.
            RunTask.statTask(500, new TimerCompleteCallback(this));
        }
    }

    public void notifyLoggedInAndRestartAppWithCachedUser(XActivity activity) {
        if (activity != null) {
            activity.hideXLoading();
        }
        // cachedUser must be set before this runs; if it is null, nothing is signed in, although
        // the loading indicator has already been hidden.
        notifyLoggedInAndRestartApp(cachedUser);
    }

    /**
     * Starts the splash screen in a fresh task and ends the process.
     */
    public void onTimerComplete() {
        // NEW_TASK lets the splash screen start from the application context, and CLEAR_TASK
        // removes the old activities; exit(0) then ends the process, so no state from the old
        // account stays in memory.
        SplashActivity_.intent(app.getBaseContext()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        Runtime.getRuntime().exit(0);
    }

    @UiThread
    protected void setLoginSettings(UserDTO user) {
        // A null level or goal is stored as 0.
        app.getSettings().setChosenLevel(user.getUserLevel() != null ? user.getUserLevel() : 0);
        app.getSettings().setChosenGoal(user.getGoal() != null ? user.getGoal() : 0);

        if (app.getContentLanguage().equals("")) {
            app.setContentLanguage(user.getLearnedLanguageCode());
        }
        // Local settings are updated only when the user carries settings.
        if (user.getUserSettings() != null) {
            userActionManager.updateLocalSettings(user);
        }
    }

    // POPUPS

    /**
     * Tells that the sign-in goes on at the school's sign-in page; the callback hears whether the
     * user went on.
     */
    public void showDktLinkCredentialErrorPopUp(XActivity activity, DialogCallback callback) {
        // A fresh helper for each popup keeps this dialog apart from the shared one, so clear does
        // not close it.
        SimplePopupHelper popupHelper = new SimplePopupHelper();
        UXDialogManager dialogManager = new UXDialogManager.Builder()
                .setTitle(activity.getResources().getString(R.string.dkt_link_credential_popup_title))
                .setMessage(activity.getResources().getString(R.string.dkt_link_credential_popup_message))
                .setNextButtonText(activity.getResources().getString(R.string.dkt_link_credential_popup_next_button))
                .setNextButtonListener(new DialogListCallback(popupHelper, callback))
                .setCancelButtonText(activity.getResources().getString(R.string.link_credential_error_popup_cancel_button))
                .setCancelCallback(new CancelDialogCallback(popupHelper, callback))
                .build();
        popupHelper.showUXDialog(activity, dialogManager, false);
    }

    /**
     * Static, so that the callback objects can close the popup they hold and hand its helper to
     * onDialogAccepted; selectedList is not read.
     */
    public static void handleListNext(SimplePopupHelper popupHelper, DialogCallback callback, List selectedList) {
        popupHelper.closeDialogs();
        callback.onDialogAccepted(popupHelper);
    }

    /**
     * The dialog closes before the caller hears of the cancel.
     */
    public static void handleCancelDialog(SimplePopupHelper popupHelper, DialogCallback callback) {
        popupHelper.closeDialogs();
        callback.onDialogCanceled();
    }

    /**
     * Tells that the app switches from the signed-in account to the school account.
     */
    public void showDktGoodToKnowPopup(XActivity activity, SimpleSuccessCallback successCallback) {
        SimplePopupHelper popupHelper = new SimplePopupHelper();
        UXDialogManager dialogManager = new UXDialogManager.Builder()
                .setTitle(activity.getResources().getString(R.string.dkt_good_to_know_popup_title))
                .setMessage(activity.getResources().getString(R.string.dkt_good_to_know_popup_message))
                .setNextButtonText(activity.getResources().getString(R.string.dkt_popup_ok_button))
                .setNextButtonListener(new SuccessNextPopupCallback(successCallback, popupHelper))
                .build();
        popupHelper.showUXDialog(activity, dialogManager, false);
    }

    /**
     * The dialog closes before the success callback runs; selectedList is not read.
     */
    public static void handleSuccessNext(SimplePopupHelper popupHelper, SimpleSuccessCallback successCallback, List selectedList) {
        popupHelper.closeDialogs();
        successCallback.success();
    }

    /**
     * Offers a PRO subscriber who signs in with a school account to cancel the subscription.
     */
    public void showDktCancelSubscriptionRecommendationPopUp(XActivity activity, DialogCallback callback) {
        // Hides the loading indicator left by the previous step, so it does not stay up behind the
        // popup.
        activity.hideXLoading();
        SimplePopupHelper popupHelper = new SimplePopupHelper();
        UXDialogManager dialogManager = new UXDialogManager.Builder()
                .setTitle(activity.getResources().getString(R.string.dkt_cancel_subscription_popup_title))
                .setMessage(activity.getResources().getString(R.string.dkt_cancel_subscription_popup_message))
                .setNextButtonText(activity.getResources().getString(R.string.dkt_cancel_subscription_popup_next_button))
                .setNextButtonListener(new DktNextWithPopupCallback(callback, popupHelper))
                .setCancelButtonText(activity.getResources().getString(R.string.dkt_cancel_subscription_popup_cancel_button))
                .setCancelCallback(new PopupDialogCancelCallback(popupHelper, callback))
                .build();
        popupHelper.showUXDialog(activity, dialogManager, false);
    }

    public void cancelSubscriptionForDkt(UserDTO userDTO, XActivity activity, SimplePopupHelper simplePopupHelper) {
        // The indicator stays up until the success or the failed popup hides it.
        activity.showXLoading();
        callCancelSubscription(userDTO, activity, simplePopupHelper);
    }

    @Background
    protected void callCancelSubscription(UserDTO userDTO, XActivity activity, SimplePopupHelper simplePopupHelper) {
        // CancelSubscriptionCallback receives everything that either result popup needs.
        webServerService.cancelSubscriptionForDkt(new CancelSubscriptionCallback(this, userDTO, activity, simplePopupHelper));
    }

    public void showCancelSubscriptionSuccessPopup(UserDTO userDTO, XActivity activity, SimplePopupHelper simplePopupHelper) {
        activity.hideXLoading();
        UXDialogManager dialogManager = new UXDialogManager.Builder()
                .setTitle(activity.getResources().getString(R.string.dkt_cancel_subscription_success_popup_title))
                .setMessage(activity.getResources().getString(R.string.dkt_cancel_subscription_success_popup_message))
                .setNextButtonText(activity.getResources().getString(R.string.dkt_popup_ok_button))
                .setNextButtonListener(new UserRedirectNextCallback(this, userDTO))
                .setCancelCallback(new PopupUserCancelCallback(this, simplePopupHelper, userDTO))
                .build();
        // Both buttons sign in the given user and restart the app; only the cancel path closes the
        // dialog first.
        simplePopupHelper.showUXDialog(activity, dialogManager, false);
    }

    public void handleUserDialogNext(UserDTO userDTO, List selectedList) {
        notifyLoggedInAndRestartApp(userDTO);
    }

    public void handleUserDialogCancel(SimplePopupHelper simplePopupHelper, UserDTO userDTO) {
        simplePopupHelper.closeDialogs();
        notifyLoggedInAndRestartApp(userDTO);
    }

    /**
     * The subscription has to be cancelled in the store; the user is signed in with the cached
     * user once back from there, or at once on cancel.
     */
    public void showCancelSubscriptionFailedPopup(UserDTO userDTO, XActivity activity, SimplePopupHelper simplePopupHelper) {
        activity.hideXLoading();
        // The Info_Email string is placed into the message and made clickable through
        // ClickableTextDelegate.
        String email = activity.getResources().getString(R.string.Info_Email);
        UXDialogManager dialogManager = new UXDialogManager.Builder()
                .setTitle(activity.getResources().getString(R.string.dkt_cancel_subscription_failed_popup_title))
                .setMessage(activity.getResources().getString(R.string.dkt_cancel_subscription_failed_popup_message, email))
                .setClickableTextDelegate(new ClickableTextDelegate(email, new EmailClickableCallback(activity)))
                .setNextButtonText(activity.getResources().getString(R.string.dkt_cancel_subscription_failed_popup_next_button))
                .setNextButtonListener(new DialogNextHandler(this, activity, simplePopupHelper))
                .setCancelButtonText(activity.getResources().getString(R.string.dkt_cancel_subscription_popup_cancel_button))
                .setCancelCallback(new PopupActivityCancelCallback(this, simplePopupHelper, activity))
                .build();
        simplePopupHelper.showUXDialog(activity, dialogManager, false);
    }

    /**
     * Opens the store's subscription page; its result comes back with
     * CANCEL_SUBSCRIPTION_STEPS_REQUEST_CODE.
     */
    public void handleDialogNext(XActivity activity, SimplePopupHelper simplePopupHelper, List selectedList) {
        simplePopupHelper.closeDialogs();
        // The package name in the query opens this app's entry on the store's subscription page.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName())),
                DktConstants.CANCEL_SUBSCRIPTION_STEPS_REQUEST_CODE);
    }

    public void handleActivityDialogCancel(SimplePopupHelper simplePopupHelper, XActivity activity) {
        simplePopupHelper.closeDialogs();
        notifyLoggedInAndRestartAppWithCachedUser(activity);
    }

    /**
     * Shows the server's answer to a parent account signing in with the DKT provider.
     */
    public void showIllegalParentJoinRequest(Context context, UserDTO userDTO, IllegalParentJoinRequestCallback callback) {
        // Takes a Context rather than an XActivity, so any screen can show it.
        SimplePopupHelper popupHelper = new SimplePopupHelper();
        UXDialogManager dialogManager = new UXDialogManager.Builder()
                .setTitle(context.getResources().getString(R.string.dkt_illegal_parent_popup_title))
                .setMessage(userDTO.getErrorMessage())
                .setNextButtonText(context.getResources().getString(R.string.dkt_popup_ok_button))
                .setNextButtonListener(new IllegalParentRedirectNextCallback(this, popupHelper, callback, userDTO))
                .showAlertIcon()
                .build();
        popupHelper.showUXDialog(context, dialogManager, false);
    }

    /**
     * selectedList is not read; the same user object goes back to the caller after the dialog
     * closes.
     */
    public void handleIllegalParentDialogNext(SimplePopupHelper popupHelper, IllegalParentJoinRequestCallback callback, UserDTO userDTO, List selectedList) {
        popupHelper.closeDialogs();
        callback.onSuccess(userDTO);
    }
}
