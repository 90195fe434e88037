/*
 * Island-screen login panel offering Facebook, Google and a third "Dkt" button inside a container,
 * loginRoot, that animates closed and open around each login attempt. init lays out the buttons by
 * locale and hides the last one until the underlined footer link is tapped. It also measures the
 * collapsed and button heights once after the first layout, then sets the container to zero
 * height. Each login click closes the container and passes a callback that runs when the closing
 * animation ends. Results arrive through notifyLoggedIn or onActivityResult, which either store
 * the user, loading the classroom student in the background when needed, or reset the buttons and
 * reopen the container.
 */
package com.application.xeropan.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.LoginAttemptEvent;
import com.application.xeropan.dkt.SessionManager;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(value = R.layout.fragment_island_login_recommendation)
public class IslandLoginRecommendationFragment extends BaseLoginFragment implements UxMainButtonView.UxMainButtonTitleLineCounterManager {

    /**
     * Returned by getGoogleLoginRequestCode for the parent's Google sign-in flow.
     */
    public static final int GOOGLE_LOGIN_REQUEST_CODE = 125;
    /**
     * Returned by getGoogleRequestCodeResolveErr and checked in onActivityResult together with
     * RESULT_OK.
     */
    public static final int GOOGLE_REQUEST_CODE_RESOLVE_ERR = 9002;

    /**
     * Duration in milliseconds of the container height animation; the alpha part of the same set
     * runs 500 ms.
     */
    private final int REVEAL_ANIM_TIME = 300;

    @Bean
    SessionManager sessionManager;

    @ViewById
    protected UxMainButtonView uxFacebookLoginButton;

    @ViewById
    UxMainButtonView uxDktLoginButton;

    @ViewById
    Space bottomSpace;

    @ViewById
    protected UxMainButtonView uxGoogleLoginButton;

    @ViewById
    protected ConstraintLayout loginRoot;

    @ViewById
    protected ConstraintLayout contentRoot;

    @ViewById
    protected TextView footerText;

    @ViewById
    TextView description;

    /**
     * collapsedHeight is loginRoot's measured height after the first layout, with the last button
     * gone. buttonHeight is the Facebook button's height and stands in as the extra room the last
     * button needs. Both stay 0 until that first layout.
     */
    private int collapsedHeight = 0;
    private int buttonHeight = 0;

    /**
     * While true, animateContainer ignores new requests, including their end callbacks.
     */
    private boolean animationProgress;

    /**
     * Set once the footer link has expanded the panel, so later reopenings use the taller height.
     */
    private boolean openedAlready = false;

    /**
     * While true, openContainer does nothing; resetButtons clears it.
     */
    boolean loginInProgress;

    @Click(R.id.close)
    public void onCloseClick() {
        // Closes the panel with no follow-up action.
        closeContainer(null);
    }

    @Override
    protected void onCloseLinkCredentialErrorPopup() {
        // Brings the panel back after the credential-link error popup closes.
        openContainer();
    }

    @AfterViews
    protected void init() {

        // Realignment comes first, and initHeight comes after the last button is set to GONE, so
        // collapsedHeight is measured without that button.
        reAlignButtonsIfNeeded();

        getLastButton().setVisibility(View.GONE);

        uxFacebookLoginButton.bind(new IslandLoginViewClickListener(this));
        uxGoogleLoginButton.bind(new IslandLoginClickListener(this));
        uxDktLoginButton.bind(new IslandLoginSecondaryClickListener(this));

        if (UiUtils.isTablet(getContext())) {
            uxDktLoginButton.setIconSize(R.dimen.dkt_button_icon_size_tablet);
        }

        initHeight();

        // Each button reports its title line count back through onLineCount.
        uxFacebookLoginButton.getButtonTitleLineCount(this);
        uxGoogleLoginButton.getButtonTitleLineCount(this);
        uxDktLoginButton.getButtonTitleLineCount(this);

        bindCta();
    }

    // Re-arranges the login buttons for locales other than Hungarian and English
    private void reAlignButtonsIfNeeded() {

        // The existing constraints are cleared before new ones are connected, so old and new
        // anchors do not pull against each other.
        if (!sessionManager.isHungarianOrEnglishLocale()) {

            ConstraintSet set = new ConstraintSet();
            set.clone(contentRoot);

            set.clear(uxGoogleLoginButton.getId(), ConstraintSet.START);
            set.clear(uxGoogleLoginButton.getId(), ConstraintSet.TOP);

            set.clear(uxDktLoginButton.getId(), ConstraintSet.END);
            set.clear(uxDktLoginButton.getId(), ConstraintSet.TOP);

            set.clear(footerText.getId(), ConstraintSet.TOP);

            set.clear(bottomSpace.getId(), ConstraintSet.TOP);

            set.connect(uxGoogleLoginButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(uxGoogleLoginButton.getId(), ConstraintSet.TOP, description.getId(), ConstraintSet.BOTTOM);
            // Facebook and Google share the first row, each half of it.
            set.connect(uxGoogleLoginButton.getId(), ConstraintSet.START, uxFacebookLoginButton.getId(), ConstraintSet.END);
            set.connect(uxFacebookLoginButton.getId(), ConstraintSet.END, uxGoogleLoginButton.getId(), ConstraintSet.START);

            set.connect(uxDktLoginButton.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            // Dkt goes to a second row, starting at the parent's start edge just below Facebook,
            // with a gap of _9sdp.
            set.connect(uxDktLoginButton.getId(), ConstraintSet.TOP, uxFacebookLoginButton.getId(), ConstraintSet.BOTTOM, Math.round(getResources().getDimension(R.dimen._9sdp)));

            set.connect(footerText.getId(), ConstraintSet.TOP, uxDktLoginButton.getId(), ConstraintSet.BOTTOM);

            set.connect(bottomSpace.getId(), ConstraintSet.TOP, uxDktLoginButton.getId(), ConstraintSet.BOTTOM);

            set.applyTo(contentRoot);

            // The Google button's top margin is zeroed so its top sits right at the description's
            // bottom.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) uxGoogleLoginButton.getLayoutParams();
            layoutParams.topMargin = 0;

            // Padding is mirrored: Google gets a small start and larger end inset, while Dkt gets
            // the reverse.
            uxGoogleLoginButton.setPadding(Math.round(getResources().getDimension(R.dimen._5sdp)),

                    uxGoogleLoginButton.getPaddingTop(),
                    Math.round(getResources().getDimension(R.dimen._12sdp)),
                    uxGoogleLoginButton.getPaddingBottom());

            uxDktLoginButton.setPadding(Math.round(getResources().getDimension(R.dimen._12sdp)),
                    uxDktLoginButton.getPaddingTop(),
                    Math.round(getResources().getDimension(R.dimen._5sdp)),
                    uxDktLoginButton.getPaddingBottom());
        }
    }

    private void initHeight() {

        // The listener fires once layout has given real sizes; before that, measured heights would
        // be 0.
        loginRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (loginRoot != null) {

                    // The listener removes itself first, because the height change below triggers
                    // another layout that would otherwise measure 0.
                    loginRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    collapsedHeight = loginRoot.getMeasuredHeight();

                    buttonHeight = uxFacebookLoginButton.getMeasuredHeight();

                    // The container starts at zero height. For example, if collapsedHeight is 600,
                    // openContainer later animates the height from 0 to 600.
                    loginRoot.getLayoutParams().height = 0;

                    loginRoot.requestLayout();
                }
            }
        });
    }

    private void bindCta() {

        String text = getResources().getString(R.string.auth_screen_expand_cta_text);

        SpannableString content = new SpannableString(text);
        // Underlines the whole CTA string from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);

        footerText.setText(content);
        footerText.setGravity(Gravity.CENTER_HORIZONTAL);

        footerText.setOnClickListener(new IslandLoginRecommendationClickListener(this));
    }

    public void onExpandCtaClick(View v) {
        animateInLastButton();
    }

    /**
     * A height of 0 means closing, so alpha runs 1 to 0; any other height fades in from 0 to 1.
     * The height animates from loginRoot's current height to the target. A call made while another
     * animation runs, or when loginRoot is null, is dropped.
     */
    private void animateContainer(int height, final SimpleSuccessCallback endListener) {

        if (loginRoot != null && !animationProgress) {

            animationProgress = true;

            AnimatorSet set = new AnimatorSet();

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(loginRoot, View.ALPHA, height == 0 ? 1f : 0f, height == 0 ? 0f : 1f);
            alphaAnimator.setDuration(500);

            ValueAnimator medAnimator = ValueAnimator.ofInt(loginRoot.getHeight(), height);
            medAnimator.addUpdateListener(new IslandAnimationListener(this));

            medAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The end callback runs when the 300 ms height animation ends, while the 500
                    // ms fade may still be running.
                    if (endListener != null) {
                        endListener.success();
                    }

                    animationProgress = false;
                }
            });

            medAnimator.setDuration(REVEAL_ANIM_TIME);

            set.play(medAnimator).with(alphaAnimator);

            set.start();
        }
    }

    /**
     * Writes the current animated value as loginRoot's height and relayouts it, doing nothing once
     * the view is gone.
     */
    public void updateLoginRootHeight(ValueAnimator updatedAnimation) {

        if (loginRoot != null) {

            loginRoot.getLayoutParams().height = ((Integer) updatedAnimation.getAnimatedValue()).intValue();

            loginRoot.requestLayout();
        }
    }

    public void onFacebookLoginClick(View v) {
        facebookLogin();
    }

    /**
     * Same as updateLoginRootHeight but without the null check, so loginRoot must still exist.
     */
    public void applyLoginRootHeight(ValueAnimator updatedAnimation) {

        loginRoot.getLayoutParams().height = ((Integer) updatedAnimation.getAnimatedValue()).intValue();
        loginRoot.requestLayout();
    }

    public void onGoogleLoginClick(View v) {
        googleLogin();
    }

    public void onDktLoginClick(View v) {
        dktLogin();
    }

    public void hideLoading() {
        getXActivity().hideFullScreenLoading(null, false);
    }

    @Override
    public void notifyLoggedIn(final UserDTO user) {

        // The loading overlay is hidden first, whatever the outcome.
        getXActivity().hideFullScreenLoading(null, false);

        // For a valid user, the token, user and current island are stored on the app before any
        // further step.
        if (user != null && user.isValid()) {

            app.setAccessToken(user.getAccessToken());
            app.setUser(user);
            app.setLastVisitedIsland(user.getCurrentIsland());

            // Classroom or Nexus members finish only after getStudent loads their student; Nexus
            // members also switch the classroom service with setRestService(true).
            if (user.isClassroomOrNexusMember()) {

                if (user.isNexusMember()) {
                    ((XActivity)getXActivity()).classRoomWebServerService.setRestService(true);
                }

                getStudent(user);

            } else {
                doAfterSuccessfulLogin(user);
            }

        } else {

            // A null or invalid user resets the buttons and reopens the panel.
            resetButtons();
            openContainer();

            // The error dialog appears for a null user or any error code other than 618 and 722;
            // those two codes skip it.
            if (user == null || (user.getErrorCode() != 618
                    && user.getErrorCode() != 722)) {

                // Falls back to the generic loginAuthError text when there is no user or no
                // message.
                String message = user != null && user.getErrorMessage() != null ?
                        user.getErrorMessage() : getResources().getString(R.string.loginAuthError);

                    getXActivity().handleError(new DialogMessage(message,
                    DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {

                        @Override
                        public void onRetry() {

                            // Retry does nothing once the fragment is detached; otherwise it
                            // reruns this method with the same user object.
                            if (!isAdded()) {
                                return;
                            }

                            notifyLoggedIn(user);
                        }
                    }));
                }
             }
    }


    @Override
    protected int getGoogleLoginRequestCode() {
        return GOOGLE_LOGIN_REQUEST_CODE;
    }

    @Override
    protected int getGoogleRequestCodeResolveErr() {
        return GOOGLE_REQUEST_CODE_RESOLVE_ERR;
    }

    /**
     * Runs on the UI thread, so it can be called from getStudent's background callback.
     */
    @UiThread
    void doAfterSuccessfulLogin(final UserDTO user) {
        triggerLoginAttemptEvent(LoginAttemptEvent.State.SUCCESS);
        setLoginSettings(user);
    }

    /**
     * Runs off the UI thread. On success it stores the student and finishes the login; on failure
     * ClassRoomErrorHandler gets a retry callback that holds this fragment and the user.
     */
    @Background
    void getStudent(final UserDTO user) {

        ((XActivity) getXActivity()).classRoomWebServerService.getStudentById(user.getId(), app.getAccessToken(), new Callback<Student>() {
            @Override
            public void success(Student student, Response response) {
                app.setStudent(student);
                doAfterSuccessfulLogin(user);
            }

            @Override
            public void failure(RetrofitError error) {
                ClassRoomErrorHandler.handleError(error, getXActivity(), new IslandLoginUserRetryCallback(IslandLoginRecommendationFragment.this, user));
            }

            public void retryGetStudent(UserDTO user) {
                getStudent(user);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("LoginRecommendation", requestCode + " < " + resultCode);

        // Request code 456 returns right after super, touching neither the loading overlay nor the
        // buttons.
        if (requestCode == 456) {
            return;
        }

        if (getXActivity() != null) {
            getXActivity().showFullScreenLoading(200, 0.5f);
        }

        // After a successful resolve, a client that is still connecting or connected is reported
        // as a failed login via notifyLoggedIn(null), which resets the buttons, reopens the panel
        // and shows the generic error. Otherwise the client reconnects.
        if (requestCode == getGoogleRequestCodeResolveErr() && resultCode == Activity.RESULT_OK) {

            try {

                if (mGoogleApiClient.isConnecting()
                        || mGoogleApiClient.isConnected()) {
                    notifyLoggedIn(null);
                } else {
                    mGoogleApiClient.connect();
                }
            } catch (IllegalStateException alreadyClosedException) {
                notifyLoggedIn(null);
                alreadyClosedException.printStackTrace();
            }

        } else if (resultCode == Activity.RESULT_CANCELED && getXActivity() != null) {
            // On cancel, a callback is scheduled to run after 200 ms.
            RunTask.statTask(200, new IslandLoginTimerCompleteCallback(this));
        }

        // The buttons are reset for every request code except 456, whatever the result.
        resetButtons();

        // Any result other than RESULT_OK reopens the panel and posts an ERROR attempt event.
        if (resultCode != Activity.RESULT_OK) {

            openContainer();

            triggerLoginAttemptEvent(LoginAttemptEvent.State.ERROR);
        }

        // The overlay shown above is hidden before this method returns.
        getXActivity().hideFullScreenLoading(null, false);
    }

    /**
     * Marks a login in progress, posts START, shows the overlay and disables the buttons, then
     * asks through a dialog before starting OAuth2. Nothing happens if the fragment is detached.
     */
    public void startIdpLogin() {

        if (isAdded()) {

            loginInProgress = true;

            triggerLoginAttemptEvent(LoginAttemptEvent.State.START);

            getXActivity().showFullScreenLoading(200, 0.5f);

            disableButtons();

            startIdpAuthenticationFlow(new DialogCallback() {
                @Override
                public void onDialogAccepted(SimplePopupHelper popupHelper) {
                    IslandLoginRecommendationFragment.this.startOAuth2Authentication();
                }

                @Override
                public void onDialogCanceled() {

                    // resetButtons below sets loginInProgress back to false, so the following
                    // openContainer is not blocked.
                    loginInProgress = true;

                    getXActivity().hideFullScreenLoading(null, false);

                    resetButtons();

                    openContainer();
                }
            });
        }
    }

    public void facebookLogin() {

        Log.d("FACEBOOK LOGIN", "clicked");

        // The panel closes first, and the passed callback runs when the closing animation ends.
        closeContainer(new IslandSuccessCallback(this));
    }

    public void startFacebookLogin() {

        // Same sequence as startIdpLogin, ending in the Facebook login instead of a dialog.
        if (isAdded()) {

            loginInProgress = true;

            triggerLoginAttemptEvent(LoginAttemptEvent.State.START);

            getXActivity().showFullScreenLoading(200, 0.5f);

            disableButtons();

            logInWithFacebook();
        }
    }

    public void startConnectLogin() {

        // Same sequence again, ending in startConnect.
        if (isAdded()) {

            loginInProgress = true;

            triggerLoginAttemptEvent(LoginAttemptEvent.State.START);

            getXActivity().showFullScreenLoading(200, 0.5f);

            disableButtons();

            startConnect();
        }
    }

    public void googleLogin() {

        Log.d("GOOGLE LOGIN", "clicked");

        closeContainer(new IslandLoginSuccessCallback(this));
    }

    private void dktLogin() {

        Log.d("DKT LOGIN", "clicked");

        closeContainer(new IslandLoginSuccessRefreshCallback(this));
    }

    /**
     * Google in Hungarian or English locales, otherwise Dkt, matching the layout chosen in
     * reAlignButtonsIfNeeded.
     */
    private View getLastButton() {
        return sessionManager.isHungarianOrEnglishLocale() ? uxGoogleLoginButton : uxDktLoginButton;
    }

    private void animateInLastButton() {

        if (getLastButton() != null) {

            openedAlready = true;

            // The container grows by one button height; for example, 600 and 120 animate the
            // height from 600 to 720 over 200 ms.
            ValueAnimator animator = ValueAnimator.ofInt(collapsedHeight, collapsedHeight + buttonHeight);
            animator.addUpdateListener(new IslandLoginAnimationUpdateListener(this));
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimationHelper.alphaFadeInAnimation(getLastButton(), 200);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The last button stays invisible while the container grows and fades in after
                    // it, while the footer link fades out at the start.
                    getLastButton().setAlpha(0f);
                    AnimationHelper.alphaFadeOutAnimation(footerText, 200);
                }
            });

            animator.setDuration(200);
            animator.start();
        }
    }

    private void triggerLoginAttemptEvent(LoginAttemptEvent.State state) {
        ServiceBus.triggerEvent(new LoginAttemptEvent(state));
    }


    public void closeContainer(SimpleSuccessCallback endListener) {
        animateContainer(0, endListener);
    }

    public void openContainer() {

        // The taller height applies only after the footer link has been used.
        int height = openedAlready ? collapsedHeight + buttonHeight : collapsedHeight;

        // The panel opens only when fully closed (measured height 0) and no login is running, so
        // repeated calls while it is open do nothing.
        if (loginRoot != null && loginRoot.getMeasuredHeight() == 0 && !loginInProgress) {
            animateContainer(height, null);
        }
    }

    @Override
    public void onLineCount(int lineCount) {

        // If any button's title wraps, the Google and Facebook text shrinks; the Dkt button keeps
        // its size.
        if (lineCount > 1 && uxGoogleLoginButton != null && uxFacebookLoginButton != null) {
            uxGoogleLoginButton.setTextSize(getResources().getDimension(R.dimen.ux_profile_login_button_smaller_text_size));
            uxFacebookLoginButton.setTextSize(getResources().getDimension(R.dimen.ux_profile_login_button_smaller_text_size));
        }
    }

    public void resetButtons() {

        // All three views must exist; besides resetting the buttons, this posts a RESET event and
        // clears loginInProgress.
        if (uxFacebookLoginButton != null && uxGoogleLoginButton != null && uxDktLoginButton != null) {

            triggerLoginAttemptEvent(LoginAttemptEvent.State.RESET);

            loginInProgress = false;

            uxFacebookLoginButton.resetButton();
            uxGoogleLoginButton.resetButton();
            uxDktLoginButton.resetButton();
        }
    }

    public void disableButtons() {

        // Disabling is skipped unless all three button views exist.
        if (uxFacebookLoginButton != null && uxGoogleLoginButton != null && uxDktLoginButton != null) {

            uxFacebookLoginButton.setEnabled(false);
            uxGoogleLoginButton.setEnabled(false);
            uxDktLoginButton.setEnabled(false);
        }
    }

    @Override
    public void handleLinkCredentialError(String url) {
        // Only the overlay and buttons are handled here; the panel reopens through
        // onCloseLinkCredentialErrorPopup.
        getXActivity().hideFullScreenLoading(null, false);
        resetButtons();
    }
}
