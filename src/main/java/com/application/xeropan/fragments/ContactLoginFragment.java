/*
 * Shows one login prompt whose text, colours and button action depend on `mode`. It lets the user
 * sign in with Facebook or Google, or re-grant the Google contacts permission. A click runs
 * `facebookLogin` or `googleLogin`, and results come back through `onActivityResult` and
 * `notifyLoggedIn`. `notifyLoggedIn` stores the user on `app`, fetches a classroom `Student` when
 * needed, then calls `doAfterSuccessfulLogin`, which posts a `LoggedInAndUpdateIslandEvent`. For
 * the two Google modes, the server auth code captured in `onActivityResult` is kept in `authCode`
 * and sent to the server by `handleGoogleReAuthorize`. The `AuthenticationCallback` set through
 * `setAuthenticationCallback` gets the server's result string, or null after a non-GOOGLE login;
 * `clear` drops it.
 */
package com.application.xeropan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.LoggedInAndUpdateIslandEvent;
import com.application.xeropan.interfaces.ClassroomRetryCallback;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_contact_invite)
public class ContactLoginFragment extends BaseLoginFragment {

    /**
     * FACEBOOK and GOOGLE show the full sign-in prompt with a brand icon; the two
     * `WITHOUT_PERMISSION` values show an outlined, icon-less re-authorisation prompt.
     */
    public enum Mode {
        FACEBOOK, GOOGLE, GOOGLE_WITHOUT_PERMISSION, FACEBOOK_WITHOUT_PERMISSION
    }

    @ViewById
    protected TextView loginText;

    @ViewById
    protected UxMainButtonView loginButton;

    @Bean
    AnalyticsManager analyticsManager;

    /**
     * Defaults to FACEBOOK unless the fragment arguments carry a "mode" entry, which replaces this
     * value before the views are bound.
     */
    @FragmentArg
    protected Mode mode = Mode.FACEBOOK;

    private AuthenticationCallback callback;
    /**
     * Written only by `onActivityResult` after a successful sign-in for request code 12110; it
     * stays null otherwise, and `handleGoogleReAuthorize` then shows its null-code error dialog.
     */
    private String authCode;

    /**
     * `code` is the server's reply after the Google permission is registered, or null when a
     * non-GOOGLE login finishes.
     */
    public interface AuthenticationCallback {
        public void loggedInWithPermission(String code);
    }

    /**
     * Releases the Google API client and the button's resources and forgets the callback, so later
     * login results no longer reach the host. The null checks allow a call after the views are
     * destroyed.
     */
    public void clear() {

        if (googleApiManager != null) {
            googleApiManager.dispose();
        }

        if (loginButton != null) {
            loginButton.clear();
        }

        callback = null;
    }

    @UiThread
    void doAfterSuccessfulLogin() {

        // The event is posted on every successful login, before the mode decides whether the
        // callback is reached directly.
        ServiceBus.triggerEvent(new LoggedInAndUpdateIslandEvent(app.getCurrentIsland(), LoggedInAndUpdateIslandEvent.LoginContext.CONTACTS));

        // In GOOGLE mode the callback is reached only when `handleGoogleReAuthorize` succeeds, so
        // the host receives the server's result string instead of null.
        if (mode.equals(Mode.GOOGLE)) {
            handleGoogleReAuthorize(authCode);
        } else if (callback != null) {
            callback.loggedInWithPermission(null);
        }
    }

    /**
     * Takes the mode as a parameter instead of reading the field; the click listener below
     * captures this argument. `init` passes the current field value.
     */
    protected void bind(final ContactLoginFragment.Mode mode) {

        String loginTextContent = "";
        String buttonText = "";

        // White is the default, kept for both full-login modes; the two re-authorisation modes
        // switch to the general blue.
        int textColor = getResources().getColor(R.color.white);

        switch (mode) {

            case FACEBOOK:

                loginButton.setBackground(getResources().getDrawable(R.drawable.ux_main_button_selector));
                loginButton.setIconDrawable(getResources().getDrawable(R.drawable.ux_facebook_icon_white));

                textColor = getResources().getColor(R.color.white);
                loginTextContent = getString(R.string.invite_friends_facebook_login_text);
                buttonText = getString(R.string.invite_friends_facebook_login_button_text);

                break;
            case GOOGLE:

                loginButton.setBackground(getResources().getDrawable(R.drawable.ux_main_button_selector));
                loginButton.setIconDrawable(getResources().getDrawable(R.drawable.ux_google_icon_white));

                textColor = getResources().getColor(R.color.white);
                loginTextContent = getString(R.string.invite_friends_google_login_text);
                buttonText = getString(R.string.invite_friends_google_login_button_text);

                break;

            case GOOGLE_WITHOUT_PERMISSION:

                loginButton.setBackground(getResources().getDrawable(R.drawable.outlined_button_selector));
                loginButton.setIconDrawable(null);

                textColor = getResources().getColor(R.color.ux_general_blue);
                loginTextContent = getString(R.string.contact_google_re_auth_text);
                buttonText = getString(R.string.contact_google_re_auth_button);

                break;
            case FACEBOOK_WITHOUT_PERMISSION:

                loginButton.setBackground(getResources().getDrawable(R.drawable.outlined_button_selector));
                loginButton.setIconDrawable(null);

                textColor = getResources().getColor(R.color.ux_general_blue);
                loginTextContent = getString(R.string.facebook_contacts_reauth_message);
                buttonText = getString(R.string.facebook_contacts_reauth_button);

                break;
        }

        loginButton.setTextColor(textColor, textColor);

        // The button is reset before rebinding, so a loading state left by an earlier attempt does
        // not survive a rebind.
        loginButton.resetButton();
        loginButton.bind(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Facebook modes share one handler and the Google modes share another; the
                // `WITHOUT_PERMISSION` difference is handled later, when the result arrives.
                switch (mode) {

                    case FACEBOOK:
                    case FACEBOOK_WITHOUT_PERMISSION:

                        facebookLogin();

                        break;
                    case GOOGLE:
                    case GOOGLE_WITHOUT_PERMISSION:

                        googleLogin();

                        break;
                }
            }
        });

        loginText.setText(loginTextContent);
    }

    public void facebookLogin() {

        Log.d("FACEBOOK LOGIN","clicked");

        // The loading overlay is shown before the login call, which runs on a background thread in
        // the subclass; `onActivityResult` hides it at the end.
        getXActivity().showXLoading();
        logInWithFacebook();
    }

    /**
     * Runs on a background thread. On success it stores the student and then continues the login.
     * On failure `ClassRoomErrorHandler` shows an error whose retry calls this method again with
     * the same id, any number of times.
     */
    @Background
    void getStudent(final int userId) {

        ((XActivity) getXActivity()).classRoomWebServerService.getStudentById(userId, app.getAccessToken(), new Callback<Student>() {
            @Override
            public void failure(RetrofitError e) {

                ClassRoomErrorHandler.handleError(e, getXActivity(), new ClassroomRetryCallback() {
                    @Override
                    public void onRetryRequest() {
                        getStudent(userId);
                    }
                });
            }

            @Override
            public void success(Student student, Response response) {
                app.setStudent(student);
                doAfterSuccessfulLogin();
            }
        });
    }

    public void googleLogin() {

        Log.d("GOOGLE LOGIN","clicked");

        getXActivity().showFullScreenLoading(200, 0.5f);

        // `googleApiManager` has to be injected first, so this works only after `onCreate`.
        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiManager.getApiClientForGoogleContacts(getXActivity(), this));
        // Request code 12110 is matched by the dedicated branch in `onActivityResult`, which
        // extracts the server auth code.
        startActivityForResult(signInIntent, 12110);
    }

    /**
     * With a code, it asks `googleContactsManager` to tell the server and hands the promise's
     * result to the callback. A failure shows an error dialog, whose retry resends the same code
     * only while the fragment is still attached.
     */
    public void handleGoogleReAuthorize(final String authCode) {

        if (authCode != null) {
            // tell the server that the contacts permission was granted
            org.jdeferred.DeferredManager deferredManager = new org.jdeferred.impl.DefaultDeferredManager();
            org.jdeferred.Promise<String, Object, Object> permissionPromise = googleContactsManager.notifyServerAboutPermissionAdded(authCode);
            deferredManager.when(permissionPromise);
            permissionPromise.done(new org.jdeferred.DoneCallback<String>() {
                @Override
                public void onDone(String result) {
                    if (callback != null) {
                        callback.loggedInWithPermission(result);
                    }
                }
            }).fail(new org.jdeferred.FailCallback<Object>() {
                @Override
                public void onFail(Object result) {

                    String msg = getString(R.string.google_re_auth_unknown_error);
                    getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                        @Override
                        public void onRetry() {

                            if (isAdded()) {
                                handleGoogleReAuthorize(authCode);
                            }
                        }
                    }));
                    // Returns the button from its loading state, so the user can try again from
                    // the screen as well as from the dialog.
                    loginButton.resetButton();
                }
            });
        } else {

            // Without a callback nobody is waiting for the outcome, so the error dialog is shown
            // only when a host registered one.
            if (callback != null) {

                Log.d("ReAuthentication-->", "handleGoogleReAuthorize: Failed, due to null authCode");

                final String msg = getResources().getString(R.string.google_re_auth_error);
                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {

                        if (isAdded()) {
                            // Retries with the same captured value, so a null code leads back into
                            // this same branch.
                            handleGoogleReAuthorize(authCode);
                        }
                    }
                }));
                loginButton.resetButton();
            }
        }
    }

    @Override
    public void handleLinkCredentialError(String error) {
        // dismiss loading on linkCredential error
        if (loginButton != null) {
            loginButton.resetButton();
        }
    }

    @AfterViews
    protected void init() {

        // By the time this runs the subclass has already bound `loginText` and `loginButton`,
        // which `bind` uses without null checks.
        bind(mode);
    }

    @Override
    public void notifyLoggedIn(final UserDTO user) {

        // Loading is hidden first, so every branch below starts from a screen without the overlay.
        getXActivity().hideFullScreenLoading(null, false);

        // GOOGLE_WITHOUT_PERMISSION ignores `user` completely: the account is already logged in,
        // and only the permission code needs to reach the server.
        if (!mode.equals(Mode.GOOGLE_WITHOUT_PERMISSION)) {

            if (user != null && user.isValid()) {

                app.setAccessToken(user.getAccessToken());
                app.setUser(user);
                app.setLastVisitedIsland(user.getCurrentIsland());

                setLoginSettings(user);

                // Classroom and Nexus members need their `Student` record before the login is
                // finished. Nexus members also switch the classroom service via
                // `setRestService(true)` before the fetch.
                if (user.isClassroomOrNexusMember()) {

                    if (user.isNexusMember()) {
                        ((XActivity) getXActivity()).classRoomWebServerService.setRestService(true);
                    }

                    getStudent(user.getId());
                } else {

                    doAfterSuccessfulLogin();
                }
            } else {

                resetButton();

                // A null user, or one without an error message, falls back to the generic
                // `loginAuthError` string. Retry re-runs this method with the same `user` object.
                String msg = user != null && user.getErrorMessage() != null ? user.getErrorMessage() : getResources().getString(R.string.loginAuthError);

                getXActivity().handleError(new DialogMessage(msg, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {

                        if (isAdded()) {
                            notifyLoggedIn(user);
                        }
                    }
                }));
            }
        } else {
            handleGoogleReAuthorize(authCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are tested in order and the first match wins; the loading overlay is hidden
        // after every path.
        if (requestCode == getGoogleRequestCodeResolveErr() && resultCode == Activity.RESULT_OK) {
            try {
                if (mGoogleApiClient.isConnecting() || mGoogleApiClient.isConnected()) {
                    // A client that is already connecting or connected, or one that throws
                    // `IllegalStateException`, leads to `notifyLoggedIn(null)`. Outside
                    // GOOGLE_WITHOUT_PERMISSION, that shows the generic login error.
                    notifyLoggedIn(null);
                } else {
                    mGoogleApiClient.connect();
                }
            } catch (IllegalStateException e) {
                notifyLoggedIn(null);
                e.printStackTrace();
            }
        } else if (requestCode == getGoogleLoginRequestCode()) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // A result without an account is dropped silently, apart from the overlay being hidden
            // below.
            if (result != null && result.getSignInAccount() != null) {
                handleSignInResult(result);
            }
        } else if(requestCode == 12110) {

            if (resultCode == Activity.RESULT_OK) {
                com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                if (result != null && result.getSignInAccount() != null && result.isSuccess()) {
                    // In GOOGLE mode the code is kept for later: `handleSignInResult` logs in
                    // first, and `doAfterSuccessfulLogin` sends the code afterwards. The other
                    // modes send it straight away.
                    authCode = result.getSignInAccount().getServerAuthCode();

                    if (mode.equals(Mode.GOOGLE)) {
                        handleSignInResult(result);
                    } else {
                        handleGoogleReAuthorize(authCode);
                    }
                }
            } else {
                // Any non-OK result for 12110 resets the button. An OK result that did not succeed
                // changes nothing beyond hiding the overlay.
                resetButton();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {

            if (getXActivity() != null) {
                // The reset runs through `RunTask` with 200 instead of immediately. Because this
                // branch is tested before the Facebook one, a cancelled Facebook result is not
                // forwarded to `fbManager`.
                RunTask.statTask(200, new RunTask.TimerCallback() {
                    @Override
                    public void complete() {
                        resetButton();
                    }
                });
            }
        } else if (com.facebook.FacebookSdk.isFacebookRequestCode(requestCode)) {

            fbManager.onActivityResult(requestCode, resultCode, data);
        }

        getXActivity().hideFullScreenLoading(null, false);
    }

    @UiThread
    protected void resetButton() {

        // The subclass sets `loginButton` to null in `onDestroyView`, so a result arriving after
        // the view is gone does nothing.
        if (loginButton != null) {
            loginButton.resetButton();
        }
    }

    public void setAuthenticationCallback(AuthenticationCallback callback) {
        this.callback = callback;
    }
}
