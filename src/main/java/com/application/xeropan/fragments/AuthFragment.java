/*
 * Shows a collapsible login panel with Facebook, Google and DKT buttons, shrinking its height to
 * zero when a login starts and growing it back when a login fails or is cancelled. A click goes
 * through facebookLogin, googleLogin or dktLogin, which collapse the panel with closeContainer and
 * pass a callback that runs once the collapse is done; setScreenToLoginLoadingState then raises
 * loginInProgress, shows full-screen loading and disables the buttons. Results come back through
 * notifyLoggedIn and onActivityResult: a valid user is stored on app, and classroom or Nexus
 * members first have their Student fetched in the background. openedHeight, animationProgress and
 * loginInProgress are shared between the open and close paths, and LoginAttemptEvent START,
 * SUCCESS, ERROR and RESET are posted on ServiceBus as the attempt moves along.
 */
package com.application.xeropan.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.AuthFragmentClosedEvent;
import com.application.xeropan.core.event.LoginAttemptEvent;
import com.application.xeropan.dkt.AuthProviderManager;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_auth)
public class AuthFragment extends BaseAuthFragment implements UxMainButtonView.UxMainButtonTitleLineCounterManager{


    @ViewById
    protected ConstraintLayout contentRoot;

    @ViewById
    protected FrameLayout bottomPaddingView;

    /**
     * These two codes are handed to the base class through getGoogleRequestCodeResolveErr and
     * getGoogleLoginRequestCode; onActivityResult compares the first with the incoming request
     * code to decide whether to reconnect the Google client.
     */
    public final static int GOOGLE_REQUEST_CODE_RESOLVE_ERR = 9002;
    public final static int GOOGLE_LOGIN_REQUEST_CODE = 125;

    /**
     * Length in milliseconds of each collapse or expand run by animateContainer.
     */
    private final int REVEAL_ANIM_TIME = 300;

    /**
     * True from the start of animateContainer until its onAnimationEnd; any animateContainer call
     * made while it is true is ignored, so an open requested during a close is dropped.
     */
    private boolean animationProgress;
    /**
     * Expanded height taken in closeContainer just before collapsing; reopening animates back to
     * it. It starts at 0, so reopening before any close animates to 0.
     */
    private int openedHeight;

    /**
     * Target height for animateInLastButton, supplied by the base class through setButtonHeight.
     */
    private int buttonHeight;
    /**
     * Raised by setScreenToLoginLoadingState and cleared by resetButtons or a cancelled DKT
     * dialog; openContainer does nothing while it is true.
     */
    boolean loginInProgress;

    /**
     * Applied in init only when it is not zero.
     */
    @FragmentArg
    public int paddingBottom;

    @FragmentArg
    public boolean openedByDefault = true;

    @FragmentArg
    public boolean showBorder = true;

    /**
     * When false, closeContainer skips the collapse and runs its callback at once.
     */
    @FragmentArg
    public boolean closeByLoginAttempt = true;

    @FragmentArg
    public boolean withDivider = false;

    @ViewById
    protected ConstraintLayout profileLoginRoot;

    @ViewById
    protected ImageView closeButton;

    @ViewById
    protected TextView descriptionLabel;

    @ViewById
    protected TextView headerText;

    @ViewById
    protected TextView footerText;

    @ViewById
    protected LinearLayout buttonContainer;
    @ViewById
    protected UxMainButtonView uxDktLoginButton;

    @ViewById
    protected UxMainButtonView uxGoogleLoginButton;

    @ViewById
    protected UxMainButtonView uxFacebookLoginButton;

    @ViewById
    protected View divider;

    @Bean
    AuthProviderManager authProviderManager;

    /**
     * Set by the base class through setLastButton; animateInLastButton grows it from 0 to
     * buttonHeight.
     */
    UxMainButtonView lastButton;

    public AuthFragment() {
        openedHeight = 0;
        buttonHeight = 0;
    }

    /**
     * The close event is posted only when the fragment carries the tag checked below, and it is
     * posted whether or not the panel actually collapses.
     */
    public void closeContainer(final SimpleSuccessCallback successCallback) {
        if (getTag() != null && getTag().equals("notifications_login_fragment")) {
            ServiceBus.triggerEvent(new AuthFragmentClosedEvent());
        }
        if (closeByLoginAttempt) {
            // Example: a panel measured at 480 px collapses to 0, and a later openContainer
            // animates from 0 back to 480.
            openedHeight = profileLoginRoot.getMeasuredHeight();
            animateContainer(0, successCallback);
        } else {
            if (successCallback != null)
                successCallback.success();
        }
    }

    /**
     * Animates the panel's layout height from its current height to moveToHeight. endListener runs
     * before animationProgress is cleared, so any animateContainer call made from inside
     * endListener is ignored.
     */
    private void animateContainer(int moveToHeight, final SimpleSuccessCallback endListener) {
        if (profileLoginRoot != null && !animationProgress) {
            animationProgress = true;
            ValueAnimator anim = ValueAnimator.ofInt(profileLoginRoot.getHeight(), moveToHeight);
            anim.addUpdateListener(new AuthFragmentAnimationUpdateListener(this));
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (endListener != null) {
                        endListener.success();
                    }
                    animationProgress = false;
                }
            });
            anim.setDuration(REVEAL_ANIM_TIME);
            anim.start();
        }
    }

    /**
     * Writes each animated int into the layout params and asks for a new layout; returns quietly
     * if the view is gone.
     */
    public void updateProfileLoginHeight(ValueAnimator animation) {
        if (profileLoginRoot == null)
            return;

        profileLoginRoot.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        profileLoginRoot.requestLayout();
    }

    /**
     * The login itself goes on from the callback given to closeContainer, which runs after the
     * collapse ends, or at once when closeByLoginAttempt is false.
     */
    @Override
    public void facebookLogin() {
        Log.d("FACEBOOK LOGIN", "clicked");
        closeContainer(new AuthSuccessListener(this));
    }

    @Override
    public void googleLogin() {
        Log.d("GOOGLE LOGIN", "clicked");
        closeContainer(new AuthSuccessCallback(this));
    }

    @Override
    public void dktLogin(final DialogCallback dialogCallback) {
        Log.d("DKT LOGIN", "clicked");
        closeContainer(new AuthFragmentDialogSuccessCallback(this, dialogCallback));
    }

    /**
     * Only acts while the fragment is attached, so a late callback never touches the activity of a
     * detached fragment.
     */
    public void startGoogleLoginWithLoading() {
        if (isAdded()) {
            setScreenToLoginLoadingState();
            startConnect();
        }
    }

    public void startFacebookLoginWithLoading() {

        if (isAdded()) {
            setScreenToLoginLoadingState();
            logInWithFacebook();
        }
    }

    public void startDktLoginIfAdded(final DialogCallback dialogCallback) {
        if (isAdded()) {
            setScreenToLoginLoadingState();
            // Calls the base implementation directly, because this class's dktLogin override only
            // collapses the panel.
            super.dktLogin(dialogCallback);
        }
    }

    public void setPaddingBottom(int padding) {
        // The padding is set as the top padding of bottomPaddingView, which adds space below the
        // panel content.
        bottomPaddingView.setPadding(0, padding, 0, 0);
    }

    @Override
    public void notifyLoggedIn(final UserDTO user) {
        // Does nothing once the activity is missing or finishing.
        if (getXActivity() == null || getXActivity().isFinishing())
            return;

        getXActivity().hideFullScreenLoading(null, false);

        // A null or invalid user counts as a failure: the panel grows back, the buttons are reset,
        // and an error dialog is shown unless the user carries error code 618 or 722.
        if (user == null || !user.isValid()) {
            animateContainer(openedHeight, null);
            resetButtons();
            if(user == null || (user.getErrorCode() != 618 && user.getErrorCode() != 722)){
                String message = getResources().getString(R.string.loginAuthError);
                // Retry calls notifyLoggedIn again with the same user, so a null user simply shows
                // the dialog again.
                getXActivity().handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if(isAdded())
                            notifyLoggedIn(user);
                    }
                }));
            }

            openContainer();
        } else {
            // Token, user and island are stored before the classroom lookup, because getStudent
            // reads app.getAccessToken().
            app.setAccessToken(user.getAccessToken());
            app.setUser(user);
            app.setLastVisitedIsland(user.getCurrentIsland());

            if(user.isClassroomOrNexusMember()) {

                // Nexus members switch classRoomWebServerService with setRestService(true) before
                // their Student is requested.
                if(user.isNexusMember()) {
                    ((XActivity) getXActivity()).classRoomWebServerService.setRestService(true);
                }
                getStudent(user);
            } else {
                // SUCCESS is posted before setLoginSettings runs, on the same path getStudent
                // takes after a successful lookup.
                triggerLoginAttemptEvent(LoginAttemptEvent.State.SUCCESS);
                setLoginSettings(user);
            }
        }
    }

    /**
     * Runs on a background thread through AndroidAnnotations. SUCCESS is posted only after the
     * Student is stored on app; a failure goes to ClassRoomErrorHandler with a retry callback that
     * carries the same user.
     */
    @Background
    void getStudent(final UserDTO user) {
        ((XActivity) getXActivity()).classRoomWebServerService.getStudentById(user.getId(),app.getAccessToken(), new Callback<Student>() {
            @Override
            public void success(Student student, Response response) {
                app.setStudent(student);
                triggerLoginAttemptEvent(LoginAttemptEvent.State.SUCCESS);
                setLoginSettings(user);
            }

            @Override
            public void failure(RetrofitError error) {
                ClassRoomErrorHandler.handleError(error, getXActivity(), new AuthRetryCallback(AuthFragment.this, user));
            }

            public void retryStudent(UserDTO user) {
                getStudent(user);
            }
        });
    }

    @Override
    public void handleLinkCredentialError(String message) {
        if(getXActivity() == null || getXActivity().isFinishing())
            return;

        // Hides loading and re-enables the buttons but leaves the panel collapsed; it reopens
        // later through onCloseLinkCredentialErrorPopup.
        getXActivity().hideFullScreenLoading(null, false);
        resetButtons();
    }

    @Override
    protected void onCloseLinkCredentialErrorPopup() {
        openContainer();
    }

    public void openContainer() {
        // Reopens only when the view exists, is fully collapsed (measured height 0) and no login
        // is running, so repeated calls do not restart the animation.
        if (profileLoginRoot == null || profileLoginRoot.getMeasuredHeight() != 0 || loginInProgress)
            return;

        animateContainer(openedHeight, null);
    }

    /**
     * After the base handling, request code 456 stops here. A successful Google resolve connects
     * the client if it is idle; otherwise, or if connect throws IllegalStateException, the attempt
     * is treated as a failure through notifyLoggedIn(null).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LoginRecommendation", requestCode + " < " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 456)
            return;

        if(getXActivity() != null){
            getXActivity().showFullScreenLoading(200, 0.5f);
        }

        if (requestCode == getGoogleRequestCodeResolveErr() && resultCode == Activity.RESULT_OK) {
            try {
                if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                } else {
                    notifyLoggedIn(null);
                }
            } catch (IllegalStateException ise) {
                notifyLoggedIn(null);
                ise.printStackTrace();
            }
        } else if (resultCode == 0) {
            if(getXActivity() != null) {
                RunTask.statTask(200, new AuthFragmentTimerCompleteCallback(this));
            }
        }

        // Reached for every request code except 456, so loginInProgress is cleared here even when
        // the Google client has just begun connecting.
        resetButtons();
        // A cancelled or failed result reopens the panel so the user can pick another provider,
        // and reports an ERROR login attempt.
        if (resultCode != Activity.RESULT_OK) {
            openContainer();
            triggerLoginAttemptEvent(LoginAttemptEvent.State.ERROR);
        }
        getXActivity().hideFullScreenLoading(null, false);
    }

    /**
     * Runs after view injection. The two line-count requests answer through onLineCount, and
     * initBaseAuthFragment is called only after every button is bound.
     */
    @AfterViews
    protected void init() {
        setOnCloseButtonClickedListener();
        uxFacebookLoginButton.bind(new AuthFragmentViewClickListener(this));

        uxGoogleLoginButton.bind(new AuthFragmentGoogleClickListener(this));
        uxDktLoginButton.bind(new AuthClickListener(this));

        // Tablets get a separate icon size for the DKT button only.
        if (UiUtils.isTablet(getContext())) {
            uxDktLoginButton.setIconSize(R.dimen.dkt_button_icon_size_tablet);
        }

        if (withDivider) {
            divider.setVisibility(View.VISIBLE);
        }

        uxFacebookLoginButton.getButtonTitleLineCount(this);
        uxGoogleLoginButton.getButtonTitleLineCount(this);

        initBaseAuthFragment();

        if (paddingBottom != 0) {
            setPaddingBottom(paddingBottom);
        }
    }

    public void onGoogleLoginClicked(View v) {
        googleLogin();
    }

    public void onFacebookLoginClicked(View v) {
        facebookLogin();
    }

    public void onDktLoginClicked(View v) {
        // Accepting the dialog starts the OAuth2 flow; cancelling undoes the loading state.
        // loginInProgress is cleared before openContainer because openContainer returns early
        // while it is true.
        dktLogin(new DialogCallback() {
            @Override
            public void onDialogAccepted(SimplePopupHelper simplePopupHelper) {
                startOAuth2Authentication();
            }

            @Override
            public void onDialogCanceled() {
                loginInProgress = false;
                getXActivity().hideFullScreenLoading(null, false);
                resetButtons();
                openContainer();
            }
        });
    }

    public void onCloseClicked(View v) {
        // Closes with a fixed callback instance rather than a login callback, so no provider flow
        // starts.
        closeContainer(AuthFragmentSuccessCallback.INSTANCE);
    }

    public void onFooterClicked(View v) {
        animateInLastButton();
    }

    /**
     * Grows the last button from 0 to buttonHeight over 200 ms. At the start it hides the footer
     * and the button, swaps the footer text, and gives the root WRAP_CONTENT params so the root
     * grows with the button instead of keeping an animated fixed height; at the end it drops the
     * footer click listener, so this runs once, and fades the button in.
     */
    private void animateInLastButton() {
        if (getLastButton() != null) {
            ValueAnimator anim = ValueAnimator.ofInt(0, buttonHeight);
            anim.addUpdateListener(new AuthAnimationListener(this));
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    footerText.setAlpha(0);
                    getLastButton().setAlpha(0);
                    footerText.setGravity(Gravity.START);
                    footerText.setText(R.string.settings_login_footer);
                    AnimationHelper.alphaFadeInAnimation(footerText, 200);

                    // The new params must match the parent's type, so a LinearLayout parent gets
                    // LinearLayout params and any other parent gets FrameLayout params.
                    if (profileLoginRoot.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        profileLoginRoot.setLayoutParams(params);
                    } else {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        profileLoginRoot.setLayoutParams(params);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    footerText.setOnClickListener(null);
                    profileLoginRoot.requestLayout();
                    AnimationHelper.alphaFadeInAnimation(getLastButton(), 200);
                }
            });

            anim.setDuration(200);
            anim.start();
        }
    }

    private void setOnCloseButtonClickedListener() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new AuthFragmentOtherViewClickListener(this));
        }
    }

    /**
     * Order matters: the flag and the START event come before the loading overlay and the disabled
     * buttons, so listeners hear about the attempt first.
     */
    private void setScreenToLoginLoadingState() {
        loginInProgress = true;
        triggerLoginAttemptEvent(LoginAttemptEvent.State.START);
        getXActivity().showFullScreenLoading(200, 0.5f);
        disableButtons();
    }

    private void triggerLoginAttemptEvent(LoginAttemptEvent.State state) {
        ServiceBus.triggerEvent(new LoginAttemptEvent(state));
    }

    @Override
    protected Boolean showCloseButton() {
        return true;
    }

    @Override
    protected int getGoogleRequestCodeResolveErr() {
        return GOOGLE_REQUEST_CODE_RESOLVE_ERR;
    }

    @Override
    protected int getGoogleLoginRequestCode() {
        return GOOGLE_LOGIN_REQUEST_CODE;
    }

    @Override
    protected UxMainButtonView getLastButton() {
        return lastButton;
    }

    @Override
    protected ImageView getCloseButton() {
        return closeButton;
    }

    @Override
    protected AuthProviderManager getAuthProviderManager() {
        return authProviderManager;
    }

    @Override
    protected ConstraintLayout getContentRoot() {
        return contentRoot;
    }

    @Override
    protected int getHeaderTextSize() {
        // Returns a dimension resource id, not a pixel size.
        return R.dimen._14ssp;
    }

    @Override
    protected LinearLayout getButtonContainer() {
        return buttonContainer;
    }

    @Override
    protected String getHeader() {
        return getResources().getString(R.string.island_login_recommendation_title);
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    protected TextView getHeaderLabel() {
        return headerText;
    }

    @Override
    protected TextView getDescriptionLabel() {
        return descriptionLabel;
    }

    @Override
    protected TextView getFooterText() {
        return footerText;
    }

    /**
     * If any of the three buttons is missing, nothing happens at all: no RESET event is posted and
     * loginInProgress stays as it is.
     */
    public void resetButtons() {
        if (uxFacebookLoginButton == null
                || uxGoogleLoginButton == null
                || uxDktLoginButton == null)
            return;

        triggerLoginAttemptEvent(LoginAttemptEvent.State.RESET);
        loginInProgress = false;
        uxFacebookLoginButton.resetButton();
        uxGoogleLoginButton.resetButton();
        uxDktLoginButton.resetButton();
    }

    public void disableButtons() {
        if (uxFacebookLoginButton == null
                || uxGoogleLoginButton == null
                || uxDktLoginButton == null)
            return;

        uxFacebookLoginButton.setEnabled(false);
        uxGoogleLoginButton.setEnabled(false);
        uxDktLoginButton.setEnabled(false);
    }

    /**
     * Called once for each of the two buttons asked in init; if either title wraps onto more than
     * one line, both Google and Facebook get the smaller text size so they stay matched.
     */
    @Override
    public void onLineCount(int lines) {
        if (lines > 1
                && uxGoogleLoginButton != null
                && uxFacebookLoginButton != null) {
            uxGoogleLoginButton.setTextSize(
                    this.getResources().getDimension(R.dimen.ux_profile_login_button_smaller_text_size));

            uxFacebookLoginButton.setTextSize(
                    this.getResources().getDimension(R.dimen.ux_profile_login_button_smaller_text_size));
        }
    }

    /**
     * Has no null check and depends on lastButton being set, which animateInLastButton checks
     * before it starts the animator.
     */
    public void updateLastButtonHeight(final ValueAnimator animation) {
        getLastButton().getLayoutParams().height = (Integer) animation.getAnimatedValue();
        getLastButton().requestLayout();
    }

    public void hideLoadingIfActive() {
        if(getXActivity() != null && !getXActivity().isFinishing()) {
            getXActivity().hideFullScreenLoading(null, false);
        }
    }

    @Override
    protected boolean getOpenedByDefault() {
        return openedByDefault;
    }

    @Override
    protected void setLastButton(UxMainButtonView currentLastButton) {
        this.lastButton = currentLastButton;
    }

    @Override
    protected void setButtonHeight(int buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    @Override
    protected void setOnClickListenerForFooterText() {
        // The footer stays clickable only until animateInLastButton finishes, when the listener is
        // removed.
        if (footerText != null) {
            footerText.setOnClickListener(new AuthFragmentSecondaryClickListener(this));
        }
    }
}
