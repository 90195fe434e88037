/*
 * Runs a dialog-styled activity where the user types a classroom code, accepts terms and privacy
 * checkboxes, and joins the class. onCreate builds the checkbox view-models and a UXDialogManager
 * that holds the code input view. The @AfterViews hook renders that manager into the layout
 * through bind. A successful code lookup stores the classroom in classRoom and may enable the next
 * button, and onNextButtonClicked then either starts a background join request or hands off to
 * onboarding. A join chains into a profile fetch and then a local user refresh through a promise,
 * with a retry dialog at each failing step; for DKT members the checkbox items are not built and
 * the header message is dimmed.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.SimpleWebViewActivity_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.ClassRoomJoinOrLeaveEvent;
import com.application.xeropan.classroom.model.ClassroomType;
import com.application.xeropan.classroom.model.ShowClassNotFoundExplanationPopupEvent;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.DialogItemVM;
import com.application.xeropan.models.DialogItemWithCheckBoxVM;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.I18nHelper_;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.views.CodeInputWithLabelView;
import com.application.xeropan.views.CodeInputWithLabelView_;
import com.application.xeropan.views.DialogItemWithCheckBoxView;
import com.application.xeropan.views.UxMainButtonView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Layout fields below are injected by AndroidAnnotations in the generated subclass, so they are
 * null during onCreate and can be used only from init onward.
 */
@EActivity(R.layout.activity_classroom_join)
public class ClassroomJoinDialogActivity extends XActivity {

    /**
     * Alpha applied to the header message when the terms and privacy items are disabled for DKT
     * members.
     */
    private final static float DISABLED_ALPHA = 0.3f;
    /**
     * setDialogItems swaps checkbox data only when the container holds exactly this many children,
     * with the terms item at index 0 and the privacy item at index 1.
     */
    private static final int NUMBER_OF_CHECKBOXES = 2;

    @ViewById
    ConstraintLayout uxDialogRoot;
    @ViewById
    TextView title;
    @ViewById
    LinearLayout checkBoxContainer;
    @ViewById
    UxMainButtonView nextButton;
    @ViewById
    ImageView dialogCloseButton;
    @ViewById
    FrameLayout upperCustomViewContainer;
    @ViewById
    LinearLayout contentContainer;
    @ViewById
    TextView message;
    @Bean
    SalesFlowManager salesFlowManager;

    /**
     * Built in onCreate and rendered in init; the input callbacks also update its input-validity
     * state and ask it whether the required checkboxes are checked.
     */
    UXDialogManager uxDialogManager;

    /**
     * Guards bind: while false, bind only stores the manager; init sets it to true before calling
     * bind so the views are populated once.
     */
    private boolean initialized = false;

    /**
     * Classroom from the last successful code lookup; it stays null until then, and
     * onNextButtonClicked does nothing while it is null. A later failed lookup leaves it set but
     * disables the button.
     */
    ClassRoomDTO classRoom;
    /**
     * All four checkbox items stay null for DKT members, because each init method builds its item
     * only when hasToDisableTocAndPp returns false.
     */
    DialogItemWithCheckBoxVM classroomTermsAndConditionsItem;
    DialogItemWithCheckBoxVM classroomPrivacyPolicyItem;
    DialogItemWithCheckBoxVM nexusTermsAndConditionsItem;
    DialogItemWithCheckBoxVM nexusPrivacyPolicyItem;
    /**
     * Records which pair of items is currently shown; it starts at CLASSROOM because the manager
     * is built with the classroom pair, so selecting CLASSROOM first changes nothing.
     */
    ClassroomType previousClassromType = ClassroomType.CLASSROOM;


    public void onCloseButtonClicked(View view) {
        finish();
    }

    public void onDismissButtonClicked(View view) {
        finish();
    }

    /**
     * Each of these four openers starts a web view with a title from resources and a
     * locale-specific link from I18nHelper, with the coin display hidden.
     */
    public void openClassroomPrivacyPolicy() {
        SimpleWebViewActivity_.intent(this).title(getResources().getString(R.string.classroom_privacy_policy_redirect_url)).
                url(I18nHelper_.getInstance_(this).getClassroomPPLink()).hideCoin(true).start();
    }

    public void openClassroomTermsAndConditions() {
        SimpleWebViewActivity_.intent(this).title(getResources().getString(R.string.classroom_terms_and_conditions_redirect_url)).
                url(I18nHelper_.getInstance_(this).getClassroomTocLink()).hideCoin(true).start();
    }

    public void openNexusPrivacyPolicy() {
        SimpleWebViewActivity_.intent(this).title(getResources().getString(R.string.nexus_privacy_policy_redirect_url)).
                url(I18nHelper_.getInstance_(this).getNexusPPLink()).hideCoin(true).start();
    }

    public void openNexusTermsAndConditions() {
        SimpleWebViewActivity_.intent(this).title(getResources().getString(R.string.nexus_terms_and_conditions_redirect_url)).
                url(I18nHelper_.getInstance_(this).getNexusTocLink()).hideCoin(true).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The four items must exist before initUxDialogManager runs, because the manager builder adds
     * the classroom terms and privacy items; the nexus pair is kept only for later swapping.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simplePopupHelper = new SimplePopupHelper();
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        initClassroomTermsAndConditionsItem();
        initClassroomPrivacyPolicyItem();
        initNexusTermsAndConditionsItem();
        initNexusPrivacyPolicyItem();
        initUxDialogManager();
    }

    /**
     * Runs after view injection; the null check and the initialized flag keep a second call from
     * adding the checkbox views twice. The button is disabled again after bind so it stays off
     * until a code lookup succeeds.
     */
    @AfterViews
    protected void init() {
        if (uxDialogManager != null && !initialized) {
            initialized = true;
            bind(uxDialogManager);
            nextButton.disableButton(true);
        }
    }

    /**
     * Inside this branch hasToDisableTocAndPp() is false, so setDisabled receives false and the
     * item is built enabled; the other three init methods follow the same pattern.
     */
    private void initClassroomTermsAndConditionsItem() {
        if (!hasToDisableTocAndPp()) {
            classroomTermsAndConditionsItem = new DialogItemWithCheckBoxVM.ItemBuilder(
                    DialogItemVM.DialogItemType.ITEM_WITH_CHECK_BOX,
                    getResourcesForString().getString(R.string.classroom_terms_and_conditions_link),
                    true)
                    .setOptionId("opt_in_system")
                    .setDisabled(hasToDisableTocAndPp())
                    .setClickableText(getResourcesForString().getString(R.string.classroom_terms_and_conditions_clickable_text))
                    .setClickableStringColorRes(getResources().getColor(R.color.gdpr_dialog_dark_blue))
                    .setClickableStringCallback(new ClassroomJoinDialogCallback(this)).build();
        }
    }

    private void initClassroomPrivacyPolicyItem() {
        if (!hasToDisableTocAndPp()) {
            classroomPrivacyPolicyItem = new DialogItemWithCheckBoxVM.ItemBuilder(
                    DialogItemVM.DialogItemType.ITEM_WITH_CHECK_BOX,
                    getResourcesForString().getString(R.string.classroom_privacy_policy_link),
                    true)
                    .setOptionId("opt_in_system")
                    .setDisabled(hasToDisableTocAndPp())
                    .setClickableText(getResourcesForString().getString(R.string.classroom_privacy_policy_clickable_text))
                    .setClickableStringColorRes(getResources().getColor(R.color.gdpr_dialog_dark_blue))
                    .setClickableStringCallback(new ClassroomJoinDismissCallback(this)).build();
        }
    }

    private void initNexusTermsAndConditionsItem() {
        if (!hasToDisableTocAndPp()) {
            nexusTermsAndConditionsItem = new DialogItemWithCheckBoxVM.ItemBuilder(
                    DialogItemVM.DialogItemType.ITEM_WITH_CHECK_BOX,
                    getResourcesForString().getString(R.string.nexus_terms_and_conditions_link),
                    true)
                    .setOptionId("opt_in_system")
                    .setDisabled(hasToDisableTocAndPp())
                    .setClickableText(getResourcesForString().getString(R.string.nexus_terms_and_conditions_clickable_text))
                    .setClickableStringColorRes(getResources().getColor(R.color.gdpr_dialog_dark_blue))
                    .setClickableStringCallback(new ClassroomJoinCallback(this)).build();
        }

    }

    private void initNexusPrivacyPolicyItem() {
        if (!hasToDisableTocAndPp()) {
            nexusPrivacyPolicyItem = new DialogItemWithCheckBoxVM.ItemBuilder(
                    DialogItemVM.DialogItemType.ITEM_WITH_CHECK_BOX,
                    getResourcesForString().getString(R.string.nexus_privacy_policy_link),
                    true)
                    .setOptionId("opt_in_system")
                    .setDisabled(hasToDisableTocAndPp())
                    .setClickableText(getResourcesForString().getString(R.string.nexus_privacy_policy_clickable_text))
                    .setClickableStringColorRes(getResources().getColor(R.color.gdpr_dialog_dark_blue))
                    .setClickableStringCallback(new ClassroomJoinExecuteCallback(this)).build();
        }
    }

    /**
     * The code input view reports lookup results through the retrofit callback below, and its
     * other two callbacks handle search explanation and classroom type changes. DKT members get a
     * null message, which makes bind hide the message view.
     */
    private void initUxDialogManager() {
        CodeInputWithLabelView inputWithLabelView = CodeInputWithLabelView_.build(this);
        uxDialogManager = new UXDialogManager.Builder()
                .setTitle(getResources().getString(R.string.settings_join_to_class))
                .setMessage(hasToDisableTocAndPp() ? null : getResources().getString(R.string.manual_join_popup_checkbox_header_title))
                .setUpperCustomView(inputWithLabelView)
                .setNextButtonText(getResources().getString(R.string.classroom_join_popup_button_label))
                .setShowKeyboardOnEditTextClick(true)
                .setNextButtonTopMargin(Math.round(getResources().getDimension(R.dimen.Can_not_find_language_popUp_nextButtonTopMargin)))
                .addDialogItem(classroomTermsAndConditionsItem)
                .addDialogItem(classroomPrivacyPolicyItem)
                .setNextButtonListener(new ClassroomJoinDialogNextCallback(this))
                .showCloseButton().build();
        // Turns on the input-validity tracking that the callbacks below update through
        // setIsInputValid.
        uxDialogManager.setHasToConsiderInputState(true);
        inputWithLabelView.bind(
                new ClassroomJoinSearchExplanationCallback(this),
                new retrofit.Callback<ClassRoomDTO>() {
                    @Override
                    public void success(ClassRoomDTO classRoom, Response response) {
                        uxDialogManager.setIsInputValid(true);
                        // Example: a DKT member whose looked-up classroom is a faculty class gets
                        // the button enabled without any checkbox, since no checkbox items exist
                        // for them; other users need every required box checked.
                        if (uxDialogManager.areAllRequiredCheckboxesChecked() ||
                                (sessionManager.isDktMember() && classRoom.isFaculty())) {
                            nextButton.enableButton();
                        }
                        // Stored even when the button stays disabled, so onNextButtonClicked finds
                        // it if the button is enabled later.
                        ClassroomJoinDialogActivity.this.classRoom = classRoom;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed lookup disables the button but keeps any previously stored
                        // classRoom.
                        uxDialogManager.setIsInputValid(false);
                        uxDialogManager.disableButton();
                    }
                },
                new ClassroomJoinTypeChangedCallback(this));
    }

    /**
     * True exactly when the session belongs to a DKT member. This one flag decides whether the
     * checkbox items are skipped, the message is nulled and dimmed, and the type swap is blocked.
     */
    private boolean hasToDisableTocAndPp() {
        if (sessionManager.isDktMember()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on a background thread through AndroidAnnotations. The Student payload comes from the
     * current user: pro status is sent as 1 or 0, the join time as the current Calendar time
     * string, and the list starts empty.
     */
    @Background
    void startJoinRequest(ClassRoomDTO classRoom, boolean startOnboarding) {

        Student student = new Student(app.getCurrentUser().getName(), app.getAccessToken(), app.getCurrentUser().getProfileImageUrl(),
                app.getCurrentUser().getEmail(), app.getCurrentUser().getState().getPayment().isProStatus() ? 1 : 0, app.getCurrentUser().getId(),
                app.getCurrentUser().getLevel().getPoints(), Calendar.getInstance().getTime().toString(), new ArrayList<>(), app.getCurrentUser().getProvider().getValue());
        // DKT membership info is attached only when the user has it, so payloads for other users
        // carry none.
        if (app.getCurrentUser() != null && app.getCurrentUser().isDktMember() && app.getCurrentUser().getDktInfo() != null) {
            student.setDktInfo(app.getCurrentUser().getDktInfo());
        }

        // Joins by classroom code alone; on success the chain continues to getProfile with the
        // same onboarding flag.
        classRoomWebServerService.joinToClassWithoutInvitationToken(classRoom.getCode(),
                student, new retrofit.Callback<Student>() {
                    @Override
                    public void success(Student student, Response response) {
                        getProfile(student, startOnboarding);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the button is reset, and the error handler gets the teacher
                        // name plus a retry action that reruns this whole request. The activity
                        // finishes right after the handler is called.
                        nextButton.resetButton();
                        ClassRoomErrorHandler.handleError(
                                error,
                                classRoom.getTeacher().getFullName(),
                                ClassroomJoinDialogActivity.this,
                                () -> restartJoinRequest(classRoom, startOnboarding));
                        finish();
                    }

                    public void restartJoinRequest(ClassRoomDTO classRoom, boolean startOnboarding) {
                        startJoinRequest(classRoom, startOnboarding);
                    }
                });
    }

    /**
     * Reloads the user's profile with the simple-user scopes after a successful join. Only a
     * non-null, valid profile continues to refreshLocalUser; an invalid one ends the chain with no
     * message.
     */
    @Background
    public void getProfile(Student student, boolean startOnboarding) {
        webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new retrofit.Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profileDTO, Response response) {
                if (profileDTO != null && profileDTO.isValid()) {
                    refreshLocalUser(student, startOnboarding);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                // The dialog text is the cause's toString, or empty when the error or its cause is
                // null.
                String errorMessage = "";
                if (e != null && e.getCause() != null) {
                    errorMessage = e.getCause().toString();
                }
                handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR,
                        new DialogErrorMessageAdapter() {
                            @Override
                            public void onRetry() {
                                // Retry is skipped once the activity is finishing, so no request
                                // starts for a closing screen.
                                if (!isFinishing()) {
                                    getProfile(student, startOnboarding);
                                }
                            }
                        }));
            }
        });
    }

    /**
     * Asks SalesFlowManager to refresh the user and attaches done and fail callbacks to the
     * returned promise. Both callbacks get the student and the onboarding flag, so the next step
     * can continue or retry with the same data.
     */
    final void refreshLocalUser(final Student finalStudent, final boolean finalStartOnboarding) {
        org.jdeferred.DeferredManager cbs = new org.jdeferred.impl.DefaultDeferredManager();
        org.jdeferred.Promise refreshSource = salesFlowManager.refreshUser();
        cbs.when(refreshSource);
        refreshSource.done(new ClassroomJoinProfileCallback(ClassroomJoinDialogActivity.this, finalStudent, finalStartOnboarding));
        refreshSource.fail(new ClassroomJoinFailCallback(ClassroomJoinDialogActivity.this, finalStudent, finalStartOnboarding));
    }

    /**
     * Shows an error dialog for a failed user refresh. Its retry reruns refreshLocalUser with the
     * same student and flag, but only while the activity is not finishing.
     */
    public void showRefreshLocalUserError(Student student, boolean startOnboarding,
                                          RetrofitError error) {
        String errorMessage = "";
        if (error != null && error.getCause() != null) {
            errorMessage = error.getCause().toString();
        }
        handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR,
                new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isFinishing()) {
                            refreshLocalUser(student, startOnboarding);
                        }
                    }
                }));
    }

    /**
     * Populates the dialog views from the manager; a call made before initialized is set only
     * stores the manager. Each checkbox item gets a view from the manager tied to nextButton, and
     * any required item disables the button first.
     */
    public void bind(UXDialogManager uxDialogManager) {
        if(!initialized) {
            this.uxDialogManager = uxDialogManager;
            return;
        }

        for (DialogItemVM item : uxDialogManager.getItems()) {
            if (item instanceof DialogItemWithCheckBoxVM) {
                DialogItemWithCheckBoxVM checkBoxItem = (DialogItemWithCheckBoxVM) item;
                if(checkBoxItem.isRequired()) {
                    nextButton.disableButton(true);
                }
                DialogItemWithCheckBoxView dialogWithCheckBoxItemView = uxDialogManager.getDialogWithCheckBoxItemView(this, checkBoxItem, nextButton);
                checkBoxContainer.addView(dialogWithCheckBoxItemView);
            }
        }

        // The upper custom view is the code input, and it is forced to fill its container.
        if (uxDialogManager.getUpperCustomView() != null) {
            upperCustomViewContainer.addView(uxDialogManager.getUpperCustomView());
            uxDialogManager.getUpperCustomView().getRootView().setLayoutParams(
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
            upperCustomViewContainer.requestLayout();
        }

        title.setText(uxDialogManager.getTitle());

        dialogCloseButton.setOnClickListener(new ClassroomJoinViewClickListener(this));

        // Falls back to the generic next label when the manager has no button text.
        String buttonText = uxDialogManager.getNextButtonText() != null ? uxDialogManager.getNextButtonText() : getResources().getString(R.string.GDPR_Dialog_Next_Button);
        // Passes the current dialog items to the manager's next button callback, if one is set
        nextButton.bind(buttonText, view -> {
            if (uxDialogManager.getNextButtonCallback() != null) {
                uxDialogManager.getNextButtonCallback().onNext(uxDialogManager.getItems());
            }
        });

        if (uxDialogManager.getMessage() != null) {
            message.setText(uxDialogManager.getMessage());
        } else {
            message.setVisibility(View.GONE);
        }

        // Dims the message for DKT members; since their manager message is null, the view is
        // already gone at this point.
        if (hasToDisableTocAndPp() && message != null) {
            message.setAlpha(DISABLED_ALPHA);
        }

        uxDialogRoot.setOnClickListener(new ClassroomJoinClickListener(this));
    }

    /**
     * Reloads the two existing checkbox views in place instead of rebuilding them. Nothing happens
     * if the container is missing or does not hold exactly two children, as when bind added no
     * checkbox items.
     */
    private void setDialogItems(final DialogItemWithCheckBoxVM itemWithCheckBoxVM, final DialogItemWithCheckBoxVM privacyPolicy) {
        if(checkBoxContainer != null && checkBoxContainer.getChildCount() == NUMBER_OF_CHECKBOXES) {
            if(checkBoxContainer.getChildAt(0) instanceof DialogItemWithCheckBoxView){
                final DialogItemWithCheckBoxView dialogItemWithCheckBoxView = (DialogItemWithCheckBoxView) checkBoxContainer.getChildAt(0);
                dialogItemWithCheckBoxView.reloadData(itemWithCheckBoxVM);
            }

            if(checkBoxContainer.getChildAt(1) instanceof DialogItemWithCheckBoxView){
                final DialogItemWithCheckBoxView dialogItemWithCheckBoxView = (DialogItemWithCheckBoxView) checkBoxContainer.getChildAt(1);
                dialogItemWithCheckBoxView.reloadData(privacyPolicy);
            }
        }
    }

    /**
     * Entry point for classroom type changes; setDialogUrls decides whether anything actually
     * changes.
     */
    public void onClassroomTypeSelected(ClassroomType classroomType) {
        setDialogUrls(classroomType);
    }

    /**
     * Example: from CLASSROOM, selecting NEXUS swaps in the nexus pair and the nexus header text
     * and records NEXUS; selecting NEXUS again does nothing. For DKT members nothing swaps and
     * previousClassromType stays unchanged.
     */
    private void setDialogUrls(ClassroomType classroomType) {
        if (classroomType != previousClassromType  && !sessionManager.isDktMember()) {
            switch (classroomType) {
                case CLASSROOM:
                    setDialogItems(classroomTermsAndConditionsItem, classroomPrivacyPolicyItem);
                    setMessageTextAnimated(getResourcesForString().getText(R.string.manual_join_popup_checkbox_header_title));
                    break;
                case NEXUS:
                    setDialogItems(nexusTermsAndConditionsItem, nexusPrivacyPolicyItem);
                    setMessageTextAnimated(getResourcesForString().getText(R.string.nexus_manual_join_popup_checkbox_header_title));
                    break;
            }
            previousClassromType = classroomType;
        }
    }

    /**
     * Fades the message out over 100 ms and passes the new text to the end listener.
     * fadeInMessageText is the matching step that sets the text and fades back in over the same
     * 100 ms.
     */
    private void setMessageTextAnimated(final CharSequence charSequence) {
        AnimationHelper.alphaFadeOutAnimation(message,
                100,
                new ClassroomJoinTextAnimationEndListener(this, charSequence));
    }

    public void fadeInMessageText(CharSequence charSequence) {
        message.setText(charSequence);
        AnimationHelper.alphaFadeInAnimation(message, 100);
    }

    /**
     * Does nothing until a code lookup has stored a classroom. Analytics exceptions are caught so
     * tracking cannot block the join. DKT faculty joins and provider-registered users join without
     * onboarding. Other users who need no name change join, with onboarding only if the interest
     * chooser was not shown yet. The rest, including a missing current user, go to onboarding
     * without a join request.
     */
    public void onNextButtonClicked(List itemsWithCheckBox) {
        if(classRoom != null) {
            try {
                AnalyticsManager_.getInstance_(this).trackEvent(AnalyticsManager.CTAEvent.CLASSROOM_JOIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((classRoom.isFaculty() && sessionManager.isDktMember())) {
                startJoinRequest(classRoom, false);
            } else if ((app.getCurrentUser() != null && app.getCurrentUser().isRegisteredWithProvider())) {
                startJoinRequest(classRoom, false);
            } else if ((app.getCurrentUser() != null && !app.getCurrentUser().getClassroomInfo().isNeedToShowChangeNameScreen())) {
                startJoinRequest(classRoom, !app.getSettings().isClassroomInterestChooserShown());
            } else {
                startClassroomOnboarding();
            }
        }
    }

    /**
     * Leaves the classroom in ClassRoomDataHolder and returns result code 1 to the caller; no join
     * request is made here.
     */
    private void startClassroomOnboarding(){
        ClassRoomDataHolder.setClassroomToJoin(classRoom);
        setResult(1, new Intent());
        finish();
    }

    /**
     * Final step of a successful join. The stored invitation and classroom codes are cleared, the
     * student is saved on the app, and the classroom is kept in the holder. Without onboarding, a
     * join event is broadcast and the activity finishes with OK; with onboarding, result code 1 is
     * returned instead.
     */
    public void completeClassroomJoin(Student student, boolean startClassroomOnboarding,
                                      ProfileDTO profileDTO) {
        app.getSettings().setInvitationCode(null);
        app.getSettings().setClassRoomCode(null);

        app.setStudent(student);
        ClassRoomDataHolder.setClassroomToJoin(classRoom);
        if (!startClassroomOnboarding) {
            ServiceBus.triggerEvent(new ClassRoomJoinOrLeaveEvent(true, classRoom, false, false, true, false));
            finishWithOk();
        } else {
            startClassroomOnboarding();
        }
    }

    public void showClassNotFoundPopup() {
        showClassNotFoundExplanationForDktUserSearchesB2cClass();
    }

    /**
     * Broadcasts a request for the not-found explanation popup and closes this dialog.
     */
    private void showClassNotFoundExplanationForDktUserSearchesB2cClass(){
        ServiceBus.triggerEvent(new ShowClassNotFoundExplanationPopupEvent());
        finish();
    }

    /**
     * The close and dismiss handlers and the finish calls in the join flow all come through here,
     * so each gets the fade transition.
     */
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.skills_fade_in, R.anim.skills_fade_out);
    }
}
