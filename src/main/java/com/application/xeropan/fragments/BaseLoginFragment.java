/*
 * Base class for the app's login screens, covering Facebook, Google and an OAuth2
 * identity-provider (IDP) sign-in. Each path obtains a provider token, sends it to
 * webServerService, and reports the outcome through the abstract notifyLoggedIn, or restarts the
 * app for an account switch. onActivityResult routes activity results back into the right path by
 * request code. State shared across the flow includes changeAccount, restartAfterChangeAccount and
 * recommendedLevel, which feed every server login. authService is created when the IDP request is
 * launched and reused for the later code exchange. initBase must run before any login starts,
 * because it creates the popup helper and the Google client.
 */
package com.application.xeropan.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.FacebookManager;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.dkt.DktRedirectManager;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.models.XError;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.shop.logic.SubscriptionComponent;
import com.application.xeropan.utils.GoogleApiManager;
import com.application.xeropan.utils.GoogleContactsManager;
import com.application.xeropan.utils.InputPopupHelper;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.utils.UserActionManager;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment
public abstract class BaseLoginFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * onActivityResult matches this code only through getGoogleLoginRequestCode, so a subclass
     * override changes both the launch and the match.
     */
    public final static int GOOGLE_LOGIN_REQUEST_CODE = 1432;
    // request code to use when launching the resolution activity
    public final static int GOOGLE_REQUEST_CODE_RESOLVE_ERR = 9000;

    /**
     * startGoogleConnect launches with this value and onActivityResult compares against it, so
     * overriding it keeps both sides consistent.
     */
    protected int getGoogleLoginRequestCode() {
        return GOOGLE_LOGIN_REQUEST_CODE;
    }

    protected int getGoogleRequestCodeResolveErr() {
        return GOOGLE_REQUEST_CODE_RESOLVE_ERR;
    }

    /**
     * requestAccountsPermission and onRequestPermissionsResult both use this accessor, so an
     * override keeps the request and the matching result check in step.
     */
    protected int getPermissionGetAccounts() {
        return PERMISSION_GET_ACCOUNTS;
    }

    private static final int PERMISSION_GET_ACCOUNTS = 2000;

    /**
     * loginWithProvider only tests for FACEBOOK, and every other value takes the Google path.
     * value is a display label that travels with the provider into the link-credential popup.
     */
    public enum Provider {
        FACEBOOK("Facebook"),
        GOOGLE("Google");

        String value;

        Provider(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Assigned in initBase and null before it. startGoogleConnect and the reconnect in
     * onConnectionFailed depend on it being set.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the IDP authorization activity; it must differ from the Google codes and
     * from 5554 so that onActivityResult picks the right branch.
     */
    public static final int IDP_REQUEST_CODE = 6451;

    @FragmentArg
    public boolean skipTutorial = false;

    @App
    public XeropanApplication app;

    @Bean
    protected GoogleApiManager googleApiManager;

    @Bean
    protected GoogleContactsManager googleContactsManager;

    @Bean
    protected WebServerService webServerService;

    @Bean
    protected UserActionManager userActionManager;

    @Bean
    protected DktRedirectManager dktRedirectManager;

    protected InputPopupHelper inputPopupHelper;
    protected SimplePopupHelper simplePopupHelper;
    protected FacebookManager fbManager;
    /**
     * Null until loginWithProvider or setChangeAccount sets it. It is passed unchanged to the
     * server login, and the restart check treats null as false.
     */
    protected Boolean changeAccount;
    /**
     * Together with changeAccount, this decides whether a successful login restarts the app or
     * goes to notifyLoggedIn. showLinkCredentialErrorPopUp sets it back to true.
     */
    protected boolean restartAfterChangeAccount = true;
    /**
     * Stays null unless a subclass assigns it; it is sent as-is with each social login request.
     */
    protected Integer recommendedLevel;

    /**
     * Created in handleAuthorizationResponse and needed again in requestIdpAccessTokenChange for
     * the code exchange. Both calls must therefore happen on the same fragment instance, in that
     * order.
     */
    private AuthorizationService authService;

    /**
     * getActivity returns null when the fragment is detached, and callers here dereference the
     * result without checking. The cast fails if the host activity is not an XActivity.
     */
    public XActivity getXActivity() {
        return (XActivity) getActivity();
    }

    /**
     * Needs simplePopupHelper from initBase. After the dialogs close, subclasses get the hook
     * below to react.
     */
    public void closeLoginPopups() {
        simplePopupHelper.closeDialogs();

        onCloseLinkCredentialErrorPopup();
    }

    /**
     * No-op by default; subclasses override it to close their own link-credential UI.
     */
    protected void onCloseLinkCredentialErrorPopup() {}

    /**
     * The splash activity is started before the process exits, because nothing runs after exit.
     * The flags clear the old task, so the relaunch begins with fresh process state.
     */
    public void restartApp() {
        SplashActivity_.intent(app.getBaseContext()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        Runtime.getRuntime().exit(0);
    }

    @AfterViews
    protected void initBase() {
        // Runs in the background, so the FCM token may not be stored yet when the first login call
        // reads getFcmToken.
        registerFCM();

        try {
            // If construction throws, fbManager stays null; logInWithFacebook and onActivityResult
            // both check for that.
            fbManager = new FacebookManager(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputPopupHelper = new InputPopupHelper();
        simplePopupHelper = new SimplePopupHelper();
        // Everything that uses the popup helper or the Google client (loginWithProvider,
        // closeLoginPopups, startGoogleConnect) needs this method to have run first.
        mGoogleApiClient = googleApiManager.getApiClient(getXActivity(), this);
    }

    public void loginWithProvider(BaseLoginFragment.Provider provider, List<String> permissions) {

        // Forces the account-switch behaviour: with the default restartAfterChangeAccount of true,
        // a valid login goes to notifyLoggedInAndRestartApp instead of notifyLoggedIn.
        changeAccount = true;

        if (getXActivity() != null) {
            getXActivity().showFullScreenLoading(200, 0.5f);
        }
        if (provider.equals(BaseLoginFragment.Provider.FACEBOOK)) {
            logInWithFacebook();
        } else {
            startConnect();
        }

        simplePopupHelper.closeDialogs();

        // This is set right after the provider flow is dispatched, not after it succeeds, because
        // both provider calls return before the login completes.
        app.getSettings().setNeedsToJoinClassAfterRestart(true);

    }

    /**
     * Reports three outcomes through notifyLoggedIn: a cancel as a user carrying an error, a
     * provider error as null, and a missing fbManager as null. A success is handled by
     * BaseLoginSessionCallback.
     */
    @Background
    protected void logInWithFacebook() {
        if (fbManager != null) {
            fbManager.runQuery(new BaseLoginSessionCallback(this), new FacebookManager.FacebookErrorCallback() {
                @Override
                public void onCancel() {
                    // A cancel becomes a UserDTO holding a single XError with code 722. That is
                    // the same shape handleIdpAuthError builds when onActivityResult passes 722,
                    // so subclasses can handle both cancels the same way.
                    UserDTO response = new UserDTO();
                    XError error = new XError();
                    error.setCode(722);
                    List<XError> errors = new ArrayList<>();
                    errors.add(error);
                    response.setErrors(errors);
                    notifyLoggedIn(response);
                }

                @Override
                public void onError() {
                    notifyLoggedIn(null);
                }
            });
        }else{
            notifyLoggedIn(null);
        }

    }

    /**
     * Receives null for a failure with no details, an invalid UserDTO carrying server or local
     * errors, or a valid user.
     */
    @UiThread
    public abstract void notifyLoggedIn(UserDTO user);

    /**
     * Does nothing for a null or invalid user; notifyLoggedIn is not called in that case either.
     * For a valid user it stores the token and user, marks an account switch in progress, applies
     * locale, island and content language, copies settings, and then schedules
     * BaseLoginTimerCallback with a delay value of 500.
     */
    @UiThread
    public void notifyLoggedInAndRestartApp(UserDTO user) {

        if(user != null && user.isValid()){

            app.setAccessToken(user.getAccessToken());
            app.setUser(user);
            app.setAccountSwitchInProgress(true);
            app.changeLocale(user.getLanguageCode());
            app.setLastVisitedIsland(user.getCurrentIsland());
            app.setContentLanguage(user.getLearnedLanguageCode());

            // Runs after app.setContentLanguage, so the empty-language fallback inside
            // setLoginSettings does not overwrite the value set here.
            setLoginSettings(user);

            RunTask.statTask(500,new BaseLoginTimerCallback(this));

        }
    }

    /**
     * token must be non-null and the fragment attached, because getXActivity().getDeviceName() is
     * dereferenced directly. The call returns at once, and the callback below decides the outcome.
     */
    public void loginWithFacebookToken(final AccessToken token) {

        // fb login
        webServerService.login(
                "facebook"
                , token.getToken()
                , app.getSettings().getFcmToken()
                , app.getAndroidId()
                , getXActivity().getDeviceName()
                , app.getCurrentLocale()
                , isTutorialSuccess()
                , app.getSettings().getUserOptionInSystem()
                , app.getSettings().getUserOptionInMarketing()
                , changeAccount
                , app.getSettings().getInvitationCode()
                , recommendedLevel
                , SubscriptionComponent.isHasPlayUserConsumedTrialAlready()
                , new Callback<UserDTO>() {
                    @Override
                    public void failure(RetrofitError error) {

                        notifyLoggedIn(null);
                    }

                    @Override
                    public void success(UserDTO user, Response response) {

                        if(user.isValid()){
                            app.setContentLanguage(user.getLearnedLanguageCode());
                            // Once a login succeeds the invitation code has been sent, so it is
                            // cleared to keep the next login from sending it again.
                            app.getSettings().setInvitationCode(null);
                            // Tracking runs inside its own try so that an analytics failure cannot
                            // stop the login from completing.
                            try {
                                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.LOGIN.setLabel("Facebook"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Restarts only when changeAccount is TRUE and
                            // restartAfterChangeAccount is true. For example, after
                            // loginWithProvider with default settings both are true, so the app
                            // restarts; with changeAccount still null, notifyLoggedIn gets the
                            // user instead.
                            if (changeAccount != null && changeAccount && restartAfterChangeAccount) {
                                notifyLoggedInAndRestartApp(user);
                            }else{
                                notifyLoggedIn(user);
                            }
                        } else {
                            // An invalid user with any code other than 402 is passed on to
                            // notifyLoggedIn.
                            if (user.getErrorCode() == 402) { //LINK_CREDENTIAL_ERROR
                                // For a 402 both the subclass handler and the popup run, and
                                // notifyLoggedIn is not called.
                                handleLinkCredentialError(user.getErrorMessage());
                                showLinkCredentialErrorPopUp(Provider.FACEBOOK, user.getErrorMessage());
                            } else {
                                notifyLoggedIn(user);
                            }
                        }
                    }
                });

    }

    /**
     * GoogleAuthUtil.getToken blocks on the network and must not be called on the main thread, so
     * this method needs a background caller. The token is requested for the "email profile" scopes
     * and then sent to the server just like the Facebook token.
     */
    public void loginWithGoogleAccount(GoogleSignInResult result) {
        try {
            Log.d("LOGIN", "Google auth token received, start webservice call");
            String token = GoogleAuthUtil.getToken(getContext(), result.getSignInAccount().getEmail(), "oauth2:email profile", new Bundle());

            // google login
            webServerService.login(
                    "google"
                    , token
                    , app.getSettings().getFcmToken()
                    , app.getAndroidId()
                    , getXActivity().getDeviceName()
                    , app.getCurrentLocale()
                    , isTutorialSuccess()
                    , app.getSettings().getUserOptionInSystem()
                    , app.getSettings().getUserOptionInMarketing()
                    , changeAccount
                    , app.getSettings().getInvitationCode()
                    , recommendedLevel
                    , SubscriptionComponent.isHasPlayUserConsumedTrialAlready()
                    , new Callback<UserDTO>() {
                        @Override
                        public void failure(RetrofitError error) {

                            notifyLoggedIn(null);
                            // On a network failure the Google path also re-enables the social
                            // buttons when the host is a StartFragment; the Facebook path does
                            // not.
                            if (BaseLoginFragment.this instanceof StartFragment) {
                                ((StartFragment) BaseLoginFragment.this).setSocialLoginButtonsEnabled(true);
                            }
                        }

                        @Override
                        public void success(UserDTO user, Response response) {

                            if(user.isValid()){
                                app.setContentLanguage(user.getLearnedLanguageCode());
                                app.getSettings().setInvitationCode(null);
                                try {
                                    AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.LOGIN.setLabel("Google"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (changeAccount != null && changeAccount && restartAfterChangeAccount) {
                                    notifyLoggedInAndRestartApp(user);
                                }else{
                                    notifyLoggedIn(user);
                                }
                            } else {
                                if (user.getErrorCode() == 402) { //LINK_CREDENTIAL_ERROR
                                    handleLinkCredentialError(user.getErrorMessage());
                                    showLinkCredentialErrorPopUp(Provider.GOOGLE, user.getErrorMessage());
                                } else {
                                    notifyLoggedIn(user);
                                }
                            }
                        }
                    });
        } catch (IOException | GoogleAuthException e) {
            // A token failure is printed and reported as a failed login.
            e.printStackTrace();
            notifyLoggedIn(null);
        }
    }

    /**
     * Called for a 402 response just before showLinkCredentialErrorPopUp, with the server's error
     * message.
     */
    @UiThread
    public abstract void handleLinkCredentialError(String message);

    public void startOAuth2Authentication() {
        // Starts OpenID discovery for the IDP address. The listener receives the discovered
        // configuration or an error, and handleAuthorizationResponse handles both outcomes.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(XeropanApplication.IDP_ADDRESS), new BaseLoginAuthCompleteListener(this));
    }

    @UiThread
    protected void handleIdpAuthError() {
        // Without a code, the subclass receives null, which is the generic failure.
        handleIdpAuthError(null);
    }

    @UiThread
    protected void handleIdpAuthError(Integer errorCode) {
        // The loading overlay is hidden first, whatever the outcome. A non-null code becomes a
        // one-error UserDTO; for example, 722 from onActivityResult yields a user whose only error
        // has code 722.
        getXActivity().hideXLoading(null, false);
        UserDTO response = null;

        if (errorCode != null) {
            response = new UserDTO();
            XError error = new XError();
            error.setCode(errorCode);
            List<XError> errors = new ArrayList<>();
            errors.add(error);
            response.setErrors(errors);
        }
        notifyLoggedIn(response);
    }

    protected void handleSignInResult(GoogleSignInResult result) {
        // A result that is null or not successful is ignored here; the subclasses' onActivityResult
        // handle a cancelled sign-in themselves.
        if (result != null && result.isSuccess()) {//user connected to google
            Log.d("LOGIN", "Google auth is successful: " + result.isSuccess());
            GoogleSignInAccount acct = result.getSignInAccount();

            // AsyncTask.execute runs the runnable on a background executor, which keeps the
            // blocking token work in BaseLoginGoogleSignInRunnable off the main thread.
            AsyncTask.execute(new BaseLoginGoogleSignInRunnable(this, result));
        }
    }

    /**
     * Subclasses can override this; the value is sent with every social login request.
     */
    protected boolean isTutorialSuccess() {
        return true;
    }

    public void startIdpAuthenticationFlow(DialogCallback callback) {

        // Nothing happens when the fragment is detached, because both branches need the activity.
        if (!isAdded()) {
            return;
        }

        // When a callback is given, the DKT link-credential popup is shown instead of starting
        // OAuth directly, and the callback decides what happens next.
        if (callback != null) {
            dktRedirectManager.showDktLinkCredentialErrorPopUp(getXActivity(), callback);
        } else {
            startOAuth2Authentication();
        }
    }

    public void setRestartAfterChangeAccount(boolean restartAfterChangeAccount) {
        this.restartAfterChangeAccount = restartAfterChangeAccount;
    }

    public void handleAuthorizationResponse(@Nullable AuthorizationServiceConfiguration serviceConfiguration,
                                            @Nullable AuthorizationException authError) {

        // getResources and the AuthorizationService constructor both need an attached context, so
        // a late discovery result is dropped.
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (authError == null && serviceConfiguration != null) {

            // This builds an authorization-code request ("code" response type) from the client id,
            // redirect URI and scope kept in resources.
            AuthorizationRequest.Builder tmpBuilder =
                    new AuthorizationRequest.Builder(
                            serviceConfiguration,
                            getResources().getString(R.string.idp_mobile_client),
                            "code",
                            Uri.parse(getResources().getString(R.string.idp_mobile_redirect_uri)));

            tmpBuilder.setScope(getResources().getString(R.string.idp_mobile_scope));
            // The OpenID "login" prompt asks the IDP to re-authenticate the user even when it
            // already has a session.
            tmpBuilder.setPrompt("login");
            AuthorizationRequest request = tmpBuilder.build();

            authService = new AuthorizationService(getContext());
            Intent action = authService.getAuthorizationRequestIntent(request);
            // The request is launched through the host activity, so the result reaches the
            // activity, and it comes back to this fragment's IDP_REQUEST_CODE branch only through
            // onActivityResult.
            getXActivity().startActivityForResult(action, IDP_REQUEST_CODE);

        } else {
            handleIdpAuthError();
        }

    }

    public void handleTokenResponse(@Nullable TokenResponse tokenResponse,
                                    @Nullable AuthorizationException authException) {

        // Only the access token is used. A missing response or a missing token both end in
        // handleIdpAuthError without a code, so the subclass receives null.
        if (tokenResponse != null && tokenResponse.accessToken != null ) {
            String token = tokenResponse.accessToken;
            idpAuthentication(token);
        } else {
            handleIdpAuthError();
        }

    }

    @Background
    public void requestIdpAccessTokenChange(Intent data) {

        // A detached fragment or a missing intent returns silently, and no failure is reported to
        // the subclass.
        if (!isAdded() ||  data == null) {
            return;
        }

        AuthorizationResponse authorizationResponse = AuthorizationResponse.fromIntent(data);

        if (authorizationResponse != null) {
            // Exchanges the authorization code using the authService stored when the request was
            // launched.
            TokenRequest tokenExchangeRequest = authorizationResponse.createTokenExchangeRequest();
            authService.performTokenRequest(tokenExchangeRequest, new BaseLoginAuthResultListener(this));
        }else{
            handleIdpAuthError();
        }

    }

    /**
     * On success, a valid user while someone is already logged in first goes through the DKT
     * good-to-know popup, and BaseLoginUserSuccessCallback receives that user. Every other
     * response, including null or invalid ones, goes to handleDktUser.
     */
    @Background
    public void idpAuthentication(String token) {

        webServerService.idpAuthentication(
                token
                , app.getCurrentLocale()
                , app.getSettings().getFcmToken()
                , getXActivity().getDeviceName()
                , new Callback<UserDTO>() {
                    @Override
                    public void failure(RetrofitError error) {
                        notifyLoggedIn(null);
                    }

                    @Override
                    public void success(UserDTO user, Response response) {

                        if(app.getCurrentUser()!=null && user!=null && user.isValid()){
                            dktRedirectManager.showDktGoodToKnowPopup(getXActivity(), new BaseLoginUserSuccessCallback(BaseLoginFragment.this, user));
                        }else {
                            handleDktUser(user);
                        }
                    }
                }
        );
    }

    @Background
    protected void registerFCM() {
        final FirebaseMessaging instance = FirebaseMessaging.getInstance();
        // The token arrives asynchronously; BaseLoginTaskCompleteListener receives the task, which
        // handleFcmTokenResult can then process.
        instance.getToken()
                .addOnCompleteListener(new BaseLoginTaskCompleteListener(this));
    }

    public void handleFcmTokenResult(Task<String> task) {
        // On failure, notifications are switched off and any previously stored token is left in
        // place.
        if (!task.isSuccessful()) {
            app.getSettings().setNotificationsEnabled(false);
            Log.w("FCM", "getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        String token = task.getResult();
        // Stored so that later login calls can send it via getFcmToken.
        app.getSettings().setFcmToken(token);
        app.getSettings().setNotificationsEnabled(true);
        // Log
        Log.d("FCM", token);
    }

    /*
     * Google Sign in implementation
     */

    @Background
    public void startConnect() {
        // loginWithProvider's background entry point; it only delegates to the Google sign-in
        // launch.
        startGoogleConnect();
    }

    public void startGoogleConnect() {
        // mGoogleApiClient must already be set by initBase. The picked account comes back to
        // onActivityResult under getGoogleLoginRequestCode.
        Intent pickAccountIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(pickAccountIntent, getGoogleLoginRequestCode());
    }

    public void requestAccountsPermission() {
        // On API 23 and later GET_ACCOUNTS is a runtime permission. Below that it is granted at
        // install, so the sign-in starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getXActivity(),
                Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request it
            requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                    getPermissionGetAccounts());
        } else {
            // Permission has already been granted
            Log.d("BaseLoginFragment", "Get accounts permission granted");
            startGoogleConnect();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The branches are tested in order. Google's code comes first, then any request code the
        // Facebook SDK claims, then the IDP code, and last 5554, which hands control to
        // dktRedirectManager's cached-user restart. Other codes are ignored.
        if (requestCode == getGoogleLoginRequestCode()) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(signInResult);
        } else if(FacebookSdk.isFacebookRequestCode(requestCode)){
            if(fbManager != null){
                // fbManager can be null if its construction failed in initBase, and then the
                // Facebook result is dropped.
                fbManager.onActivityResult(requestCode, resultCode, intent);
            }
        } else if (requestCode == IDP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                requestIdpAccessTokenChange(intent);
            } else {
                handleIdpAuthError(722);//handle as user canceled
            }
        } else if (requestCode == 5554) {
            if (dktRedirectManager != null) {
                dktRedirectManager.notifyLoggedInAndRestartAppWithCachedUser(getXActivity());
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A resolvable failure starts the resolution activity. If its intent cannot be sent, the
        // client simply retries connect. Any other exception, or a failure with no resolution,
        // becomes a failed login, and a StartFragment host gets its buttons back.
        if (connectionResult.hasResolution()) {
            try {
                // connection to resolve
                connectionResult.startResolutionForResult(getActivity(), getGoogleRequestCodeResolveErr());
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent.
                mGoogleApiClient.connect();
            } catch (Exception e) {
                e.printStackTrace();
                notifyLoggedIn(null);
                if (this instanceof StartFragment){
                    ((StartFragment) this).setSocialLoginButtonsEnabled(true);
                }
            }
        } else {
            notifyLoggedIn(null);
            if (this instanceof StartFragment){
                ((StartFragment) this).setSocialLoginButtonsEnabled(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == getPermissionGetAccounts()) {
            // Only the first result is checked because exactly one permission is requested. An
            // empty array, which happens when the request is interrupted, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted,
                startGoogleConnect();
            } else {
                Log.d("BaseLoginFragment", "Get accounts Permission denied");
                // A denial only hides the loading overlay; notifyLoggedIn is not called.
                getXActivity().hideXLoading();
            }
        }
    }

    /**
     * app.getCurrentUser() must be non-null with a payment state here, or the pro-status check throws.
     * The button text depends on whether the current user is pro.
     */
    protected void showLinkCredentialErrorPopUp(Provider provider, String errorMsg) {

        // getResources and getString need an attached fragment.
        if (!isAdded()) {
            return;
        }

        // Reset so that a login completed after this popup restarts the app again.
        restartAfterChangeAccount = true;
        // show popup if creds are already in use by Acc!
        String nextBtnText;
        // The button label depends on the current user's pro status.
        if (app.getCurrentUser().getState().getPayment().isProStatus()) {
            nextBtnText = getResources().getString(R.string.link_credentail_error_button_pro);
        } else {
            nextBtnText = getResources().getString(R.string.link_credential_error_popup_ok_button);
        }

        UXDialogManager dialogManager = new UXDialogManager.Builder()
                .setTitle(getString(R.string.link_credential_error_popup_title))
                .setTitleBottomPadding(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_titleBottomPadding)))
                .setMessage(errorMsg)
                .setNextButtonText(nextBtnText)
                .setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_nextButtonTopMargin)))
                .setNextButtonListener(new BaseLoginProviderDialogCallback(this, provider))
                .setCancelButtonText(getString(R.string.link_credential_error_popup_cancel_button))
                .setCancelCallback(new BaseLoginCancelCallback(this))
                .showAlertIcon()
                .build();

        simplePopupHelper.showUXDialog(getActivity(), dialogManager, false);
        // The loading overlay from loginWithProvider is hidden once the popup is up.
        getXActivity().hideXLoading();
    }

    /**
     * Lets callers set, or clear to null, the account-switch flag read by the success callbacks.
     */
    public void setChangeAccount(Boolean changeAccount) {
        this.changeAccount = changeAccount;
    }

    /**
     * A valid user whose current account is pro but not a DKT member gets a popup that recommends
     * cancelling the subscription: accepting cancels it via dktRedirectManager, and declining
     * overwrites the account. A valid user with any other current account overwrites it. With no
     * current account, notifyLoggedIn receives the user. An invalid user with error 618 gets the
     * illegal-parent-join popup, and anything else, including null, goes to notifyLoggedIn.
     */
    void handleDktUser(UserDTO data) {
        if (data!=null && data.isValid()) {

            if (app.getCurrentUser() != null && app.getCurrentUser().isPro() && !app.getCurrentUser().isDktMember()) {
                dktRedirectManager.showDktCancelSubscriptionRecommendationPopUp(getXActivity(), new DialogCallback() {
                    @Override
                    public void onDialogAccepted(SimplePopupHelper simplePopupHelper) {
                        dktRedirectManager.cancelSubscriptionForDkt(data, getXActivity(), simplePopupHelper);
                    }

                    @Override
                    public void onDialogCanceled() {
                        overWriteCurrentUserWithDktUser(data);
                    }
                });
            } else {
                if (app.getCurrentUser() != null) {
                    overWriteCurrentUserWithDktUser(data);
                } else {
                    notifyLoggedIn(data);
                }
            }
        } else if (getContext() != null && dktRedirectManager != null && data != null && !data.isValid() && data.getErrorCode() == 618) {
            // getContext was checked as non-null just before, so requireContext does not throw
            // here.
            dktRedirectManager.showIllegalParentJoinRequest(requireContext(), data, new BaseLoginJoinCallback(this));
        } else {
            notifyLoggedIn(data);
        }
    }

    /**
     * Takes the content language from the user's language code, clears the consumed invitation
     * code, and then switches accounts. The restart happens only because every caller passes a
     * valid user.
     */
    private void overWriteCurrentUserWithDktUser(UserDTO data) {
        app.setContentLanguage(data.getLanguageCode());
        app.getSettings().setInvitationCode(null);
        notifyLoggedInAndRestartApp(data);
    }

    @UiThread
    public void setLoginSettings(UserDTO user) {
        // A missing level or goal is stored as 0.
        app.getSettings().setChosenLevel(user.getUserLevel() != null ? user.getUserLevel() : 0);
        app.getSettings().setChosenGoal(user.getGoal() != null ? user.getGoal() : 0);

        // The learned language fills the content language only when it is still empty, so a value
        // already set by the caller wins.
        if (app.getContentLanguage().equals("")) {
            app.setContentLanguage(user.getLearnedLanguageCode());
        }
        // Local settings are synced only when the server sent user settings.
        if (user.getUserSettings()!=null){
            userActionManager.updateLocalSettings(user);
        }

    }

    /**
     * Logs a base64 digest of each signing certificate of the package, under "KeyHash:". "SHA" is
     * the standard Java alias for SHA-1. If the package lookup or the algorithm lookup fails,
     * nothing is logged.
     */
    protected void showKeyHash() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    "com.application.xeropan",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
