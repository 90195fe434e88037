/*
 * Shows the current user's subscription status and lets a signed-in user link a Facebook, Google
 * or DKT account from the settings screen. init, run after the views are bound, fills the payment
 * labels and binds each provider button. A click shows the full-screen loading overlay, disables
 * the three buttons and hands off to the base auth flow. The result arrives in notifyLoggedIn,
 * which stores the user and finishes either directly or after fetching the classroom student.
 * Failures and cancellations go back through resetButtons and hide the overlay; success ends in
 * doAfterSuccessfulLogin, which posts an event, rebinds the buttons and tells the listener.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.LoggedInAndUpdateIslandEvent;
import com.application.xeropan.dkt.AuthProviderManager;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UiUtils;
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

/**
 * Implements the line counter manager so that initLineCounterManager can ask each social button
 * for its title line count and get the answer back in onLineCount.
 */
@EFragment(R.layout.fragment_settings_login)
public class SettingsLoginFragment extends BaseAuthFragment implements UxMainButtonView.UxMainButtonTitleLineCounterManager {
    @ViewById
    protected UxMainButtonView uxFacebookLoginButton;
    @ViewById
    protected UxMainButtonView uxGoogleLoginButton;

    @ViewById
    protected UxMainButtonView uxDktLoginButton;

    @ViewById
    protected TextView subscriptionPlanLabel;

    @ViewById
    protected TextView proStatusLabel;

    @ViewById
    protected TextView extraDayForInvitationLabel;

    @ViewById
    protected TextView descriptionLabel;

    @ViewById
    protected UxMainButtonView renewSubscriptionButton;

    @ViewById
    protected TextView renewalLabel;

    @ViewById
    protected LinearLayout buttonContainer;
    @ViewById
    protected TextView footerText;
    @ViewById
    TextView headerText;
    @ViewById
    ConstraintLayout contentRoot;
    @ViewById
    protected ImageView closeButton;

    @Bean
    protected AnalyticsManager analyticsManager;
    @Bean
    protected SalesFlowManager salesFlowManager;
    @Bean
    SessionManager sessionManager;
    @Bean
    AuthProviderManager authProviderManager;
    /**
     * Told once a login has fully finished; destroy sets it to null, so a late result after
     * teardown notifies nobody.
     */
    private SettingsLoginListener loginListener;
    /**
     * Created in init and used by onActivityResult to hide the loading overlay 200 ms after a
     * cancelled activity result; it is null before init has run.
     */
    protected WeakHandler weakHandler;

    /**
     * Builds the callback on first use and caches it in dialogCallback, so repeated DKT clicks
     * reuse one instance. Accepting starts the OAuth2 flow. Cancelling undoes what dktLogin did:
     * it hides the overlay, re-enables the buttons and stops the DKT button's loading state.
     */
    private DialogCallback getDktRedirectCallback() {
        if (dialogCallback == null) {
            dialogCallback = new DialogCallback() {
                @Override
                public void onDialogAccepted(SimplePopupHelper popupHelper) {
                    startOAuth2Authentication();
                }

                @Override
                public void onDialogCanceled() {
                    getXActivity().hideFullScreenLoading(null, false);
                    resetButtons();
                    uxDktLoginButton.finishButtonLoading(null);
                }
            };
        }

        return dialogCallback;
    }
    /**
     * Null until getDktRedirectCallback first runs; read only through that method.
     */
    private DialogCallback dialogCallback;

    public interface SettingsLoginListener {
        void onLoggedIn ();
    }

    /**
     * Skipped when the fragment is detached or the views are not bound yet, because getString and
     * the labels need both. Each label is a resource prefix followed by the payment's display
     * text, such as the plan label prefix plus the plan text. The extra-day line is shown only to
     * users who are not DKT members.
     */
    private void initLabelValues () {
        if (this.isAdded() && proStatusLabel != null) {
            String proStatus = getString(R.string.settings_pro_status_label) + app.getCurrentUser().getState().getPayment().getStatusText();
            String subscriptionPlan = getString(R.string.settings_subscription_plan_label) + app.getCurrentUser().getState().getPayment().getPlanText();

            initRenewalLabelValue();

            proStatusLabel.setText(proStatus);
            subscriptionPlanLabel.setText(subscriptionPlan);
            if(!sessionManager.isDktMember()) {
                String extraDay = getString(R.string.extra_day_for_invitation_label) + app.getCurrentUser().getState().getPayment().getExtraDayForInvitationText();
                extraDayForInvitationLabel.setText(extraDay);
                extraDayForInvitationLabel.setVisibility(View.VISIBLE);
            } else {
                extraDayForInvitationLabel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * For a cancelled subscription, the renewal date is passed as a format argument to the
     * cancelled-status string, and the renew button is shown and opens the store page. Otherwise
     * the label is the plain prefix plus the date and the button is hidden.
     */
    private void initRenewalLabelValue() {
        String renewalText;

        if (salesFlowManager.isSubscriptionCanceled()) {
            renewalText = getString(R.string.subscription_canceled_status_message, app.getCurrentUser().getState().getPayment().getRenewalDateText());
            renewSubscriptionButton.setVisibility(View.VISIBLE);
            renewSubscriptionButton.setIncludeFontPadding(false);
            renewSubscriptionButton.bind(this::onSubscriptionDetailsClicked);
        } else {
            renewalText = getString(R.string.settings_renewal_date_label) + app.getCurrentUser().getState().getPayment().getRenewalDateText();
            renewSubscriptionButton.setVisibility(View.GONE);
        }

        renewalLabel.setText(renewalText);
    }

    /**
     * Does nothing without a purchased subscription id. It builds the Play Store subscriptions URL
     * from that id as sku and this app's package name. Any exception from startActivity, such as
     * having no app that can open the link, is caught and shown as a short toast.
     */
    private void openSubscriptionDetailsPage() {
        if (this.isAdded() && getContext() != null && salesFlowManager.getPurchasedSubscriptionId() != null) {
            String appPackageName = getContext().getPackageName();
            String subscriptionId = salesFlowManager.getPurchasedSubscriptionId();

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + subscriptionId + "&package=" + appPackageName)));
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.open_subscription_details_in_store_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    public void onFacebookLoginClicked (View v) {
        facebookLogin();
    }

    public void onGoogleLoginClicked (View v) {
        googleLogin();
    }

    public void onDktLoginClicked (View v) {
        dktLogin(getDktRedirectCallback());
    }

    /**
     * Only acts on a Google client that is currently connected; otherwise the call is a no-op.
     */
    public void clearDefaultAccountAndReconnect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.clearDefaultAccountAndReconnect();
        }
    }

    public void onSubscriptionDetailsClicked (View v) {
        openSubscriptionDetailsPage();
    }

    /**
     * Drops the listener and disposes the Google API manager. mGoogleApiClient is set to null only
     * when a manager existed.
     */
    public void destroy () {
        loginListener = null;

        if (googleApiManager != null) {
            googleApiManager.dispose();
            mGoogleApiClient = null;
        }
    }

    /**
     * Acts only when all three buttons are bound; if any is null, none of them is disabled.
     */
    public void disableButtons() {
        if (uxFacebookLoginButton != null && uxGoogleLoginButton != null && uxDktLoginButton != null) {
            uxFacebookLoginButton.setEnabled(false);
            uxGoogleLoginButton.setEnabled(false);
            uxDktLoginButton.setEnabled(false);
        }
    }

    /**
     * Shows the overlay and disables the buttons before the base flow starts, so a second tap
     * cannot start another login while the redirect dialog is pending.
     */
    @Override
    protected void dktLogin(DialogCallback callback) {
        Log.d("DKT LOGIN", "clicked");
        getXActivity().showFullScreenLoading(200, 0.5F);
        disableButtons();
        super.dktLogin(callback);
    }

    /**
     * Runs on the UI thread because of the annotation. It is reached both from notifyLoggedIn and
     * from the student callback in getStudent.
     */
    @UiThread
    void doAfterSuccessfulLogin() {
        // Calling initButtons again after the event switches any provider that is now linked to
        // its checked state.
        ServiceBus.triggerEvent(new LoggedInAndUpdateIslandEvent(app.getCurrentIsland(), LoggedInAndUpdateIslandEvent.LoginContext.SETTINGS));
        initButtons();
        if (loginListener != null) {
            loginListener.onLoggedIn();
        }
    }

    @Override
    public void facebookLogin() {
        Log.d("FACEBOOK LOGIN", "clicked");
        getXActivity().showFullScreenLoading(200, 0.5F);
        disableButtons();
        logInWithFacebook();
    }

    @Override
    protected AuthProviderManager getAuthProviderManager() {
        return authProviderManager;
    }

    @Override
    protected LinearLayout getButtonContainer() {
        return buttonContainer;
    }

    @Override
    protected void setButtonHeight(int height) {

    }

    @Override
    protected ImageView getCloseButton() {
        return closeButton;
    }

    @Override
    protected ConstraintLayout getContentRoot() {
        return contentRoot;
    }

    @Override
    protected String getDescription() {
        return null;
    }

    @Override
    protected TextView getDescriptionLabel() {
        return descriptionLabel;
    }

    @Override
    protected TextView getFooterText() {
        return footerText;
    }

    @Override
    protected void setOnClickListenerForFooterText() {

    }

    @Override
    protected String getHeader() {
        return getResources().getString(R.string.island_login_recommendation_title);
    }

    @Override
    protected TextView getHeaderLabel() {
        return headerText;
    }

    /**
     * Returns a dimension resource id, not a pixel size.
     */
    @Override
    protected int getHeaderTextSize() {
        return R.dimen._14ssp;
    }

    @Override
    protected UxMainButtonView getLastButton() {
        return null;
    }

    @Override
    protected void setLastButton(UxMainButtonView b) {

    }

    @Override
    protected Boolean showCloseButton() {
        return false;
    }

    @Override
    protected boolean getOpenedByDefault() {
        return true;
    }

    /**
     * Runs off the UI thread because of the annotation. On failure, ClassRoomErrorHandler gets a
     * retry action that calls getStudent again with the same id. On success, the student is stored
     * before the login is finished.
     */
    @Background
    void getStudent(final int userId) {
        XActivity xActivity = ((XActivity) getXActivity());
        xActivity.classRoomWebServerService.getStudentById(userId, app.getAccessToken(), new Callback<Student>() {
            @Override
            public void failure(RetrofitError retrofitError) {
                ClassRoomErrorHandler.handleError(retrofitError, getXActivity(), () -> getStudent(userId));
            }

            @Override
            public void success(Student student, Response response) {
                app.setStudent(student);
                doAfterSuccessfulLogin();
            }
        });
    }

    @Override
    public void googleLogin() {
        Log.d("GOOGLE LOGIN", "clicked");
        getXActivity().showFullScreenLoading(200, 0.5F);
        disableButtons();
        startConnect();
    }

    @Override
    public void handleLinkCredentialError(String message) {
        getXActivity().hideFullScreenLoading(null, false);
        resetButtons();
    }

    /**
     * Order matters: the handler must exist before any activity result arrives. The labels and
     * buttons are filled from the current user, and DKT members have the whole login container
     * hidden before the base auth setup runs.
     */
    @AfterViews
    protected void init() {
        weakHandler = new WeakHandler();
        initLabelValues();
        initButtons();
        if (sessionManager.isDktMember() && getView() != null ) {
            View loginContainer = getView().findViewById(R.id.loginContainer);
            if (loginContainer != null) loginContainer.setVisibility(View.GONE);
        }
        super.initBaseAuthFragment();
    }

    /**
     * A provider whose id is null or empty is not linked yet, so its button is bound to start that
     * login; a linked provider's button is shown as checked instead. The DKT button uses the
     * user's own member flag. For example, a user with a Facebook id but no Google id gets a
     * checked Facebook button and a clickable Google button.
     */
    public void initButtons() {
        if (uxGoogleLoginButton != null && uxFacebookLoginButton != null) {
            if (app.getCurrentUser().getFacebookId() == null || app.getCurrentUser().getFacebookId().isEmpty()) {
                uxFacebookLoginButton.bind(this::onFacebookLoginClicked);
            } else {
                uxFacebookLoginButton.setButtonChecked();
            }
            if (app.getCurrentUser().getGooglePlusId() == null || app.getCurrentUser().getGooglePlusId().isEmpty()) {
                uxGoogleLoginButton.bind(this::onGoogleLoginClicked);
            } else {
                uxGoogleLoginButton.setButtonChecked();
            }

            if(app.getCurrentUser().isDktMember()) {
                uxDktLoginButton.setButtonChecked();
            } else {
                uxDktLoginButton.bind(this::onDktLoginClicked);
            }

            if (UiUtils.isTablet(getContext())) {
                uxDktLoginButton.setIconSize(R.dimen.dkt_button_icon_size_tablet);
            }
        }
    }

    /**
     * Each button reports its title line count asynchronously through onLineCount, which may
     * therefore run once for each button.
     */
    public void initLineCounterManager() {
        if (uxFacebookLoginButton != null) {
            uxFacebookLoginButton.getButtonTitleLineCount(this);
            uxGoogleLoginButton.getButtonTitleLineCount(this);
        }
    }

    public void hideLoading() {
        getXActivity().hideFullScreenLoading(null, false);
    }

    /**
     * A valid user has its token, profile, last island and login settings stored before anything
     * else, since getStudent reads the access token. Classroom and Nexus members go through
     * getStudent, and Nexus members also switch the classroom service to REST mode first. Everyone
     * else finishes at once.
     */
    @Override
    public void notifyLoggedIn (final UserDTO user) {
        getXActivity().hideFullScreenLoading(null,false);
        if (user != null && user.isValid()) {
            app.setAccessToken(user.getAccessToken());
            app.setUser(user);
            app.setLastVisitedIsland(user.getCurrentIsland());
            setLoginSettings(user);
            if (user.isClassroomOrNexusMember()) {
                if (user.isNexusMember()) {
                    ((XActivity) getXActivity()).classRoomWebServerService.setRestService(true);
                }
                getStudent(user.getId());
            } else {
                doAfterSuccessfulLogin();
            }
        } else {
            // An invalid or null result re-enables the buttons. Error codes 618 and 722 end
            // silently; any other error, or a null user, shows an error dialog.
            resetButtons();

            if (user == null || (user.getErrorCode() != 618 && user.getErrorCode() != 722)) {
                String errorMessage;
                if (user != null && user.getErrorMessage() != null) {
                    errorMessage = user.getErrorMessage();
                } else {
                    // A null user or a missing message gives an empty dialog text rather than a
                    // null.
                    errorMessage = "";
                }

                getXActivity().handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        // The retry replays the same user object, and only while the fragment is
                        // still attached.
                        if (SettingsLoginFragment.this.isAdded()) {
                            notifyLoggedIn(user);
                        }
                    }
                }));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("LoginRecommendation", requestCode + " < " + resultCode);

        // Results with request code 456 are ignored entirely, so the buttons are not reset and the
        // overlay is not touched.
        if (requestCode == 456) return;

        if( getXActivity() != null ) getXActivity().showFullScreenLoading(200, 0.5F);

        //when the google login gives error, we need to resolve the error
        if (requestCode == getGoogleRequestCodeResolveErr() && resultCode == -1) {
            try {
                if( !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected() ) mGoogleApiClient.connect();
                else notifyLoggedIn(null);
            } catch (IllegalStateException ex) {
                notifyLoggedIn(null);
                ex.printStackTrace();
            }
        } else if(resultCode == 0 && getXActivity() != null && weakHandler != null ){
            weakHandler.postDelayed(this::hideLoading, 200);
        }

        // Every path that gets here re-enables the buttons and hides the overlay, whatever the
        // result was.
        resetButtons();
        getXActivity().hideFullScreenLoading(null, false);
    }

    @Override
    public void onLineCount(int lineCount) {
        if(lineCount > 1 && uxGoogleLoginButton != null && uxFacebookLoginButton != null){
            uxGoogleLoginButton.setTextSize(getResources().getDimension(R.dimen.ux_profile_login_button_smaller_text_size));
            uxFacebookLoginButton.setTextSize(getResources().getDimension(R.dimen.ux_profile_login_button_smaller_text_size));
        }
    }

    /**
     * Only buttons of unlinked providers are reset, so a checked Facebook or Google button keeps
     * its checked state; the DKT button is always reset.
     */
    public void resetButtons() {
        if(uxFacebookLoginButton != null && uxGoogleLoginButton != null && uxDktLoginButton != null){
            if (app.getCurrentUser().getFacebookId() == null || app.getCurrentUser().getFacebookId().isEmpty())
                uxFacebookLoginButton.resetButton();
            if (app.getCurrentUser().getGooglePlusId() == null || app.getCurrentUser().getGooglePlusId().isEmpty())
                uxGoogleLoginButton.resetButton();
            uxDktLoginButton.resetButton();
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns notification off.
     */
    public void setLoginListener(SettingsLoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
