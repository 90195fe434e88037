/*
 * Screen where a user in classroom onboarding either types a display name or logs in through a
 * bottom sheet with Facebook, Google or DKT. Continue saves the name on the server and then starts
 * the classroom join from the base class. A login instead flows through notifyLoggedIn. Either
 * path ends in onUserRefreshed, which stores the classroom and moves to the interest chooser.
 * Continue stays disabled while the trimmed name is empty, and the login buttons are disabled
 * during an attempt and reset when it fails or is canceled.
 */
package com.application.xeropan.classroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.application.xeropan.ClassRoomOnboardingActivity;
import com.application.xeropan.R;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.net.ClassRoomWebServerService;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.classroom.view.OutlinedInput;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.LoginAttemptEvent;
import com.application.xeropan.fragments.AuthBottomSheet;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.KeyboardManager;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_classroom_name_chooser)
public class ClassRoomNameChooserFragment extends BaseClassroomJoinFragment {

    @ViewById
    UxMainButtonView continueButton;
    /**
     * Classroom passed in as a fragment argument; its code is saved in init and the object itself
     * is handed on after a successful join.
     */
    @FragmentArg
    ClassRoomDTO classroom;
    @ViewById
    OutlinedInput nameInput;
    @ViewById
    AuthBottomSheet authDialog;
    @ViewById
    TextView loginButton;
    @ViewById
    protected UxMainButtonView uxFacebookLoginButton;
    @ViewById
    protected UxMainButtonView uxGoogleLoginButton;
    @ViewById
    protected UxMainButtonView uxDktLoginButton;
    @ViewById
    View bottomSheetBackground;
    @ViewById
    View statusBarBackground;

    @Bean
    public ClassRoomWebServerService classRoomWebServerService;

    /**
     * Runs on the UI thread because network and dialog callbacks call it; it undoes the button
     * state set by disableButtons.
     */
    @Override
    @UiThread
    protected void resetButtons() {
        uxDktLoginButton.resetButton();
        uxGoogleLoginButton.resetButton();
        uxFacebookLoginButton.resetButton();
    }

    /**
     * Both calls are made: disableButton with false and the disabled style.
     */
    private void disableContinueButton() {
        continueButton.disableButton(false);
        continueButton.setDisabledStyle();
    }

    private void dismissAuthDialog() {
        authDialog.dismiss();
    }

    /**
     * Hides the keyboard, puts Continue into loading and sends the name built from the input text.
     * Failure opens a dialog whose retry resubmits, and ends the button's loading state. Success
     * starts the join with the user returned in the profile, and only when the host is the
     * onboarding activity.
     */
    private void doOnContinueButton() {
        KeyboardManager.hideKeyboard(getXActivity(), nameInput.getEditTextReference());

        continueButton.setForLoading();

        ((XActivity)getXActivity()).webServerService.updateUserName(StringUtils.getNameRequestFromString(
                nameInput.getEditTextReference().getText().toString()), new Callback<ProfileDTO>() {
            @Override
            public void failure(RetrofitError error) {
                String message = "";
                if (error != null && error.getCause() != null)
                {
                    message = error.getCause().toString();
                }
                getXActivity().handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        doOnContinueButton();
                    }
                }));
                continueButton.finishButtonLoading(null);
            }

            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                if (getXActivity() instanceof ClassRoomOnboardingActivity) {
                    if (profileDTO.getUser() != null) {
                        startJoinRequest(classroom, profileDTO.getUser());
                    }
                }
            }
        });
    }

    private void enableContinueButton() {
        continueButton.enableButton();
    }

    private View.OnClickListener getActionForContinueButton() {
        return this::onContinueClick;
    }

    private View.OnClickListener getActionForLoginButton() {
        return this::onHideKeyboardClick;
    }

    /**
     * The name is checked again after every edit, toggling Continue.
     */
    private TextWatcher getWatcherForName() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isNameValid(s.toString())) {
                    enableContinueButton();
                } else {
                    disableContinueButton();
                }
            }
        };
    }

    /**
     * The name is trimmed before the check, so "   " is rejected and " Ann " is accepted.
     */
    private boolean isNameValid(String name) {
        return !name.trim().isEmpty();
    }

    /**
     * No-op callback given to the auth sheet's bind call.
     */
    static void doNothing() {

    }

    /**
     * Tapping the dimmed background or the status-bar area closes the sheet; nothing is wired
     * unless both views exist.
     */
    private void setCloseAuthDialogWhenTapOutside() {
        if (bottomSheetBackground != null && statusBarBackground != null) {
            bottomSheetBackground.setOnClickListener(this::onDismissClick);
            statusBarBackground.setOnClickListener(this::onCloseAuthClick);
        }
    }

    /**
     * The START event is fired before the login buttons are disabled.
     */
    private void setScreenToLoginLoadingState() {
        triggerLoginAttemptEvent(LoginAttemptEvent.State.START);
        disableButtons();
    }

    public void onContinueClick(View view) {
        doOnContinueButton();
    }

    public void onHideKeyboardClick(View view) {
        ((ClassRoomOnboardingActivity) getXActivity()).hideSearchKeyboard();

        // The sheet is shown 400 ms later on the main looper, after the keyboard is hidden;
        // showAuthDialog checks again that the fragment is still attached.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::showAuthDialog, 400);
    }

    public void onFacebookClick(View view) {
        facebookLogin();
    }

    public void onGoogleClick(View view) {
        googleLogin();
    }

    public void disableButtons() {
        // The buttons are disabled only when all three views are present; otherwise none changes.
        if (uxFacebookLoginButton != null
                && uxGoogleLoginButton != null
                && uxDktLoginButton != null) {

            uxFacebookLoginButton.setEnabled(false);
            uxGoogleLoginButton.setEnabled(false);
            uxDktLoginButton.setEnabled(false);
        }
    }

    /**
     * Returns early when the fragment is detached. The callback decides the outcome: accepting
     * starts OAuth2 authentication and canceling resets the buttons.
     */
    public void dktLogin(final DialogCallback callback) {
        Log.d("DKT LOGIN", "clicked");
        if (!isAdded()) return;

        setScreenToLoginLoadingState();
        startIdpAuthenticationFlow(callback);
    }

    public void onDktClick(View view) {
        dktLogin(new DialogCallback() {
            @Override
            public void onDialogAccepted(SimplePopupHelper helper) {
                startOAuth2Authentication();
            }

            @Override
            public void onDialogCanceled() {
                resetButtons();
            }
        });
    }

    public void onDismissClick(View view) {
        dismissAuthDialog();
    }

    public void facebookLogin(){
        Log.d("FACEBOOK LOGIN", "clicked");
        if (!isAdded()) return;

        setScreenToLoginLoadingState();
        logInWithFacebook();
    }

    public void onCloseAuthClick(View view) {
        dismissAuthDialog();
    }

    public void googleLogin() {
        Log.d("GOOGLE LOGIN", "clicked");
        if (!isAdded()) return;

        setScreenToLoginLoadingState();
        startConnect();
    }

    @AfterViews
    public void init() {
        // The existing paint flags are kept and the underline flag is added, so the login text
        // appears as a link.
        loginButton.setPaintFlags(loginButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loginButton.setOnClickListener(getActionForLoginButton());

        continueButton.bind(getXActivity().getResources().getString(R.string.classroom_username_chooser_fragment_continue_button_label), getActionForContinueButton());
        // Continue starts disabled because the name field is empty at first.
        disableContinueButton();

        nameInput.bind(getXActivity().getResources().getString(R.string.classroom_username_input_hint));
        nameInput.getEditTextReference().addTextChangedListener(getWatcherForName());

        authDialog.bind(false, statusBarBackground, bottomSheetBackground, ClassRoomNameChooserFragment::doNothing);
        authDialog.hideDescription();
        authDialog.setFooterText(R.string.settings_login_footer);
        setCloseAuthDialogWhenTapOutside();

        uxFacebookLoginButton.bind(this::onFacebookClick);
        uxGoogleLoginButton.bind(this::onGoogleClick);
        uxDktLoginButton.bind(this::onDktClick);

        // The classroom code is kept in settings until applyJoinedStudent clears it after a
        // successful join.
        app.getSettings().setClassRoomCode(classroom.getCode());
    }

    public void showAuthDialog() {
        if (isAdded()  && !getXActivity().isFinishing()) {
            authDialog.animateIn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A successful Google error resolution either connects the client or, if it is already
        // connecting or connected, calls notifyLoggedIn with null. The base class treats that null
        // as a failed login and resets the buttons.
        if (requestCode == getGoogleRequestCodeResolveErr() && resultCode == Activity.RESULT_OK) {
            try {
                if (mGoogleApiClient.isConnecting() || mGoogleApiClient.isConnected()) {
                    notifyLoggedIn(null);
                } else {
                    mGoogleApiClient.connect();
                }
            } catch (IllegalStateException e) {
                notifyLoggedIn(null);
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (getXActivity() != null && !getXActivity().isFinishing()) {
                resetButtons();
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adjust-resize makes the window shrink above the soft keyboard instead of letting it
        // cover the input.
        getXActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A failed join ends Continue's loading state and re-enables the login buttons.
     */
    @Override
    protected void onJoinFailed() {
        super.onJoinFailed();
        continueButton.finishButtonLoading(null);
        resetButtons();
    }

    /**
     * The classroom is stored in ClassRoomDataHolder before moving on, so the next screen can read
     * it; the host is assumed to be ClassRoomOnboardingActivity.
     */
    @Override
    protected void onUserRefreshed() {
        super.onUserRefreshed();
        resetButtons();
        ClassRoomDataHolder.setClassroomToJoin(classroom);
        ((ClassRoomOnboardingActivity)getXActivity()).navigateToInterestChooser();
    }
}
