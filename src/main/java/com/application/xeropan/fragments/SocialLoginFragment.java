/*
 * Shows the classroom social-login screen and drives the sign-in chain after a Facebook or Google
 * login. notifyLoggedIn stores the token and user, then either loads the student record (classroom
 * or nexus members) or goes to the classroom join step. A successful join fetches the profile, and
 * a valid profile triggers refreshLocalUser. Network steps run on background threads and loading
 * or dialog steps on the UI thread through the annotations. The join, student and profile requests
 * each offer a retry on failure. Both login buttons are disabled when a sign-in starts and reset
 * when the login comes back invalid, cancelled or with a credential error.
 */
package com.application.xeropan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.ClassRoomOnboardingActivity;
import com.application.xeropan.R;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.UserLoggedInEvent;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.CustomTypefaceSpan;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.views.UxMainButtonView;
import com.badoo.mobile.util.WeakHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_social_login)
public class SocialLoginFragment extends com.application.xeropan.fragments.BaseLoginFragment {

    /**
     * Shows the title and description; it needs a view factory before any text is set, which init
     * supplies.
     */
    @ViewById
    TextSwitcher textSwitcher;
    @ViewById
    UxMainButtonView uxFacebookLoginButton;

    @ViewById
    UxMainButtonView uxGoogleLoginButton;
    @ViewById
    PercentRelativeLayout startButtonContainer;


    /**
     * Supplies the user-refresh promise used by refreshLocalUser.
     */
    @Bean
    SalesFlowManager salesFlowManager;
    protected WeakHandler weakHandler;
    /**
     * Records which provider the last button press started; set by the two click handlers.
     */
    private StartFragment.LoginState loginState;

    /**
     * Assumes both buttons are bound: unlike setSocialLoginButtonsEnabled there is no null check.
     * Used when a login activity comes back cancelled.
     */
    private void resetButtons() {
        uxFacebookLoginButton.resetButton();
        uxGoogleLoginButton.resetButton();
    }

    /**
     * Builds each child of the text switcher. Inflating with a null parent leaves no layout
     * params, so full-size centred params are set here. The extra line spacing of 3sp is converted
     * to pixels, e.g. 6px when the scaled density is 2, with a multiplier of 1.
     */
    public View createSwitcherView(LayoutInflater inflater) {
        TextView textView = (AppCompatTextView) inflater.inflate(R.layout.view_login_text_switcher, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setSingleLine(false);
        textView.setLayoutParams(layoutParams);
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getResources().getDisplayMetrics()), 1);
        return textView;
    }

    /**
     * Starts Facebook login and disables both buttons so a second provider cannot start while this
     * one runs.
     */
    public void onFacebookButtonClicked(View context) {
        facebookLoginClicked();
        setSocialLoginButtonsEnabled(false);
        loginState = StartFragment.LoginState.FACEBOOK;
    }


    /**
     * Clears the stored invitation and classroom codes so they are not reused. Then it records the
     * student and the classroom to join and hides the loading indicator on the UI thread.
     */
    public void onLoginCompleted(Student student, ClassRoomDTO classRoom, ProfileDTO profile ) {
        app.getSettings().setInvitationCode(null);
        app.getSettings().setClassRoomCode(null);

        app.setStudent(student);
        ClassRoomDataHolder.setClassroomToJoin(classRoom);

        hideLoading();
    }

    /**
     * Shows an error dialog for a failed user refresh; its retry action reruns refreshLocalUser
     * with the same student and classroom. The dialog text is the cause's toString, or empty when
     * there is no cause.
     */
    public void handleRefreshError( final Student student, final ClassRoomDTO classRoom, RetrofitError retrofitError) {
        String retrofitMessage = "";
        if (retrofitError != null && retrofitError.getCause() != null) {
            retrofitMessage = retrofitError.getCause().toString();
        }
        DialogMessage error = new DialogMessage(
                retrofitMessage,
                DialogMessage.DialogType.ERROR,
                new RefreshRetryMessage(this, student, classRoom));

        getXActivity().handleError(error);

    }

    public void onGoogleButtonClicked(View context) {
        googleLoginClicked();
        setSocialLoginButtonsEnabled(false);
        loginState = StartFragment.LoginState.GOOGLE;
    }

    /**
     * Runs on the UI thread, so it may be called from background callbacks.
     */
    @UiThread
    void hideLoading() {
        getXActivity().hideXLoading();
    }

    /**
     * Runs once views are bound. The factory must be set before setTitleInTextSwitcher because
     * TextSwitcher.setText fills views produced by the factory.
     */
    @AfterViews
    public void init() {
        weakHandler = new WeakHandler();
        restartAfterChangeAccount = false;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewSwitcher.ViewFactory factory = new SocialLoginViewFactory(this, inflater);
        textSwitcher.setFactory(factory);
        setTitleInTextSwitcher(textSwitcher, getXActivity().getResources().getString(R.string.classroom_social_login_title),
                getXActivity().getResources().getString(R.string.classroom_social_login_description));

        // Each button is bound only if the layout provided it.
        if (uxFacebookLoginButton != null) {
            uxFacebookLoginButton.bind(new SocialLoginViewClickListener(this));
        }
        if (uxGoogleLoginButton != null) {
            uxGoogleLoginButton.bind(new SocialLoginClickListener(this));
        }

        // The start button container is hidden on this screen; only the social buttons are used.
        startButtonContainer.setVisibility(View.GONE);
    }


    /**
     * Entry point after a provider sign-in. A valid user is persisted and announced. Classroom or
     * nexus members first load their student record, while others go straight to the join step
     * with handleError true. A null or invalid user re-enables the buttons and hides loading,
     * which is also how the Google error paths in onActivityResult end a failed attempt.
     */
    @Override
    public void notifyLoggedIn(UserDTO userDTO) {
        if (userDTO != null && userDTO.isValid()) {
            Log.d("LOGGED_IN-->", "success");
            // Update Settings.
            app.setAccessToken(userDTO.getAccessToken());
            app.setUser(userDTO);
            setLoginSettings(userDTO);
            ServiceBus.triggerEvent(new UserLoggedInEvent(UserLoggedInEvent.LoginContext.CLASSROOM));
            if (userDTO.isClassroomOrNexusMember()) {
                // Nexus members call setRestService(true) on the classroom service before the
                // student lookup that uses it.
                if(userDTO.isNexusMember()) {
                    ((XActivity) getXActivity()).classRoomWebServerService.setRestService(true);
                }
                getStudent(userDTO);
            } else {
                doAfterSuccessfulLoginWithProvider(true);
            }
        } else {
            setSocialLoginButtonsEnabled(true);
            if(getXActivity()!=null) {
                getXActivity().hideXLoading();
            }
        }
    }

    @Override
    public void handleLinkCredentialError(String error) {
        // Guarded by isAdded so a detached fragment does not touch its buttons or activity.
        if (isAdded() && getXActivity() != null) {
            setSocialLoginButtonsEnabled(true);
            getXActivity().hideXLoading();
        }
    }

    /**
     * Asks the sales flow manager to refresh the user and attaches done and fail callbacks to the
     * returned promise. Each callback carries the student and classroom, so the following step can
     * use them.
     */
    final void refreshLocalUser( final Student student, final ClassRoomDTO classRoom) {
        org.jdeferred.DeferredManager productManagerHelper = new org.jdeferred.impl.DefaultDeferredManager();

        org.jdeferred.Promise productSource = salesFlowManager.refreshUser();
        productManagerHelper.when(productSource);


        productSource.done(new SocialLoginDoneCallback(this, student, classRoom) );

        productSource.fail(new SocialLoginFailCallback(this, student, classRoom));

    }


    /**
     * Routes activity results. Request code 456 returns at once. The Google error-resolution code
     * with RESULT_OK retries the connection, and the Google sign-in code is parsed into a sign-in
     * result. Any other code either resets the buttons when cancelled or is passed to the Facebook
     * manager.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("LoginRecommendation", requestCode + " < " + resultCode);
        if (requestCode == 456) {
            return;
        }

        if (requestCode == getGoogleRequestCodeResolveErr() && resultCode == Activity.RESULT_OK) {

            // If the client is already connecting or connected, or connect throws
            // IllegalStateException, notifyLoggedIn(null) ends the attempt by re-enabling the
            // buttons and hiding loading.
            try {
                if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                } else {
                    // already connected or connecting
                    notifyLoggedIn(null);
                }
            } catch (java.lang.IllegalStateException e) {
                notifyLoggedIn(null);
                e.printStackTrace();
            }
        } else if (requestCode == getGoogleLoginRequestCode()) {

            handleSignInResult(com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        } else {
            if (resultCode == Activity.RESULT_CANCELED) {
                resetButtons();
            } else {
                if (fbManager != null) {
                    fbManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * Does nothing unless both buttons exist. Enabling resets each button; disabling calls
     * disableButton(false) on each.
     */
    public void setSocialLoginButtonsEnabled(boolean enable) {
        if (uxFacebookLoginButton != null && uxGoogleLoginButton != null) {
            if (enable) {
                uxFacebookLoginButton.resetButton();
                uxGoogleLoginButton.resetButton();
            } else {
                uxFacebookLoginButton.disableButton(false);
                uxGoogleLoginButton.disableButton(false);
            }
        }
    }

    /**
     * Builds the styled header: the title in bold at the title size, then a blank-line separator
     * sized by the placeholder dimension to set the gap, then the description in regular weight at
     * the subtitle size. A null or whitespace-only description leaves only the title, with no
     * separator. Both fonts are loaded from assets on every call.
     */
    public void setTitleInTextSwitcher(TextSwitcher textSwitcher, String stringToShow, String additionalInfoString) {

        Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

        SpannableString str1 = new SpannableString(stringToShow);
        SpannableString str2 = new SpannableString("\n\n");
        SpannableString str3 = null;
        if (additionalInfoString != null && !additionalInfoString.trim().isEmpty()) {
            str3 = new SpannableString(additionalInfoString);
        }
        str1.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.new_start_title_size))), 0, str1.length(), 0);
        str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_general_dark_text)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str1.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (str3 != null) {
            str3.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.new_start_subtitle_size))), 0, str3.length(), 0);
            str3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_general_dark_text)), 0, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str3.setSpan(new CustomTypefaceSpan("", regularTypeface), 0, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            str2.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.new_start_title_placeholder))), 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSwitcher.setText(TextUtils.concat(str1, str2, str3));
        } else {
            textSwitcher.setText(str1);
        }
    }

    /**
     * Runs off the UI thread. It sends a join request only when the host is a
     * ClassRoomOnboardingActivity that has a classroom and a user is logged in. Otherwise it
     * returns without a request or a dialog.
     */
    @Background
    void callClassroomJoin() {
        if (getXActivity() instanceof ClassRoomOnboardingActivity &&
                ((ClassRoomOnboardingActivity) getXActivity()).getClassRoom() != null &&
                app.getCurrentUser() != null) {

            final ClassRoomDTO classRoom = ((ClassRoomOnboardingActivity) getXActivity()).getClassRoom();

            ((ClassRoomOnboardingActivity) getXActivity()).startJoinRequest(classRoom.getCode(), app.getCurrentUser(), new Callback<Student>() {

                // Retry re-enters callClassroomJoin, so the classroom and user are read again from
                // the activity.
                public void retryJoin() {
                    callClassroomJoin();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    ClassRoomErrorHandler.handleError(retrofitError, classRoom.getTeacher().getFullName(), getXActivity(), () -> retryJoin());
                }

                @Override
                public void success(Student student, Response response) {
                    // Rechecks the host activity type before casting it, then stores the student
                    // and fetches the profile for the joined classroom.
                    if (getXActivity() instanceof ClassRoomOnboardingActivity) {
                        ((ClassRoomOnboardingActivity) getXActivity()).setStudent(student);
                        getProfile(student, classRoom);
                    }
                }
            });
        }
    }

    /**
     * UI-thread step after login. In the onboarding activity, handleError true (non-member path)
     * joins the classroom, while false (after the student lookup) only hides loading. In any other
     * host it calls callClassroomJoin, whose guard then sends no request.
     */
    @UiThread
    void doAfterSuccessfulLoginWithProvider(boolean handleError) {
        if (getXActivity() instanceof ClassRoomOnboardingActivity) {
            if (handleError) {
                callClassroomJoin();
            } else {
                getXActivity().hideXLoading();
            }
        } else {
            callClassroomJoin();
        }
    }

    /**
     * Shows loading before handing off to the inherited Facebook login flow.
     */
    void facebookLoginClicked() {
        Log.d("FACEBOOK LOGIN", "clicked");
        getXActivity().showXLoading();
        logInWithFacebook();
    }


    /**
     * Background request for the profile with the simple-user scopes. ProfileFetchCallback
     * continues to refreshLocalUser on success or shows a retry dialog on failure.
     */
    @Background
    public void getProfile(Student student, ClassRoomDTO classRoom) {

        webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new ProfileFetchCallback(this, student, classRoom));
    }

    /**
     * Background lookup of the student record by user id with the access token that notifyLoggedIn
     * stored just before. Success stores the student and calls
     * doAfterSuccessfulLoginWithProvider(false). Failure goes to ClassRoomErrorHandler with a
     * retry that repeats this lookup.
     */
    @Background
    void getStudent(final UserDTO userDTO) {
        ((XActivity)getXActivity()).classRoomWebServerService.getStudentById(userDTO.getId(), app.getAccessToken(), new Callback<Student>() {

            public void retryGetStudent(UserDTO userDTO) {
                getStudent(userDTO);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ClassRoomErrorHandler.handleError(retrofitError, getXActivity(), () -> retryGetStudent(userDTO));
            }

            @Override
            public void success(Student student, Response response) {
                app.setStudent(student);
                doAfterSuccessfulLoginWithProvider(false);
            }
        });
    }


    /**
     * Shows loading, then starts the inherited Google connection flow.
     */
    void googleLoginClicked() {
        Log.d("GOOGLE LOGIN", "clicked");
        getXActivity().showXLoading();
        startConnect();
    }

}
