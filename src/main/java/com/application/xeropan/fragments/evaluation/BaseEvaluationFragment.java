/*
 * Builds the evaluation screen for a finished lesson as a stack of child fragments in one
 * container, and sends the closing of the lesson to the hosting activity when that activity
 * implements ContentController. Subclasses build their content in init, which onViewCreated calls.
 * loading adds the rating in its loading state, and buildEvaluateLessonFragment later binds the
 * result to that same instance; the other build methods either add their section or return it for
 * the caller to add. A click on the finish button goes through checkSalesPopupBeforeClose, which
 * can hold the close in pendingCloseButtonType until onShopClosed. closeInProgress lets only one
 * finish request reach the controller until clearPendingContinueWithLessonStates resets it.
 */
package com.application.xeropan.fragments.evaluation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.LessonCrossReferenceRecyclerAdapter;
import com.application.xeropan.adapters.LessonCrossReferenceRecyclerAdapter_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.fragments.IslandLoginRecommendationFragment_;
import com.application.xeropan.fragments.LessonDetailsExpressionsFragment;
import com.application.xeropan.fragments.LessonDetailsExpressionsFragment_;
import com.application.xeropan.fragments.evaluation.viewFragments.EvaluationRatingFragment;
import com.application.xeropan.fragments.evaluation.viewFragments.EvaluationRatingFragment_;
import com.application.xeropan.fragments.evaluation.viewFragments.LessonSkillsFragment;
import com.application.xeropan.fragments.evaluation.viewFragments.LessonSkillsFragment_;
import com.application.xeropan.fragments.evaluation.viewFragments.NewestProfileResultFragment;
import com.application.xeropan.fragments.evaluation.viewFragments.NewestProfileResultFragment_;
import com.application.xeropan.interfaces.ContentController;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.LessonSkillsVM;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
import com.application.xeropan.models.viewmodel.LessonCrossReferenceItemVM;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.profile.fragment.StudentGroupFragment;
import com.application.xeropan.profile.fragment.StudentGroupFragment_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Base of the lesson evaluation screens. It shows the loading rating while the result is sent,
 * builds the shared sections (profile, rating, skills, learned words, friends and classmates) into
 * the fragment container, offers the lessons to continue with, and closes the lesson through the
 * hosting ContentController when the finish button is pressed.
 */
@EFragment
public abstract class BaseEvaluationFragment extends Fragment {

    /**
     * Callback that receives a scroll view's new offsets followed by its previous ones.
     */
    public interface ScrollHandler {
        void handleScrollChanged(ScrollView view, int scrollX, int scrollY, int oldX, int oldY);
    }

    public interface ButtonResetHandler {
        void handleButtonReset(ButtonView.ButtonType buttonType);
    }

    /**
     * Delays in milliseconds for the two posts in dismissLoading.
     */
    private static final int LANGUAGE_COLLISION_TOOLTIP_DELAY = 500;
    private static final int LOGIN_RECOMMENDATION_DELAY = 1000;

    @App
    protected XeropanApplication app;
    @Bean
    protected WebServerService webServerService;
    @Bean
    protected LessonManager lessonManager;
    @Bean
    protected TooltipManager tooltipManager;
    @Bean
    protected SessionManager sessionManager;
    @Bean
    protected ResourceManager resourceManager;

    @ViewById
    protected TextView bottomHint;
    @ViewById
    protected FrameLayout tooltipContainer;

    /**
     * Set by loading and passed to the rating that buildEvaluateLessonFragment creates when
     * loading never ran; it stays null in that case.
     */
    protected LessonType type;
    protected NewestProfileResultFragment profileResultFragment;
    /**
     * Only one rating exists per screen. While this is non-null, loading returns early and
     * buildEvaluateLessonFragment binds this instance instead of adding a second one.
     */
    protected EvaluationRatingFragment evaluationLessonFragment;
    protected LessonSkillsFragment lessonSkillsFragment;
    protected Fragment classMateGroupFragment;

    /**
     * Non-null once openLoginFragment has added the recommendation, which stops it from being
     * added again; clear resets it.
     */
    private Fragment loginFragment;
    /**
     * The last button passed to showFinishButton, kept for the scroll padding and for
     * handleButtonReset.
     */
    private ButtonViewWithSecondary finishButton;
    /**
     * The close that waits for the sales popup to be dismissed; null when nothing is waiting.
     */
    private ButtonView.ButtonType pendingCloseButtonType;
    /**
     * Kept in the same order as the adapter items, so an adapter position indexes straight into
     * this list.
     */
    private List<LessonDTO> continueWithLessons;
    private boolean hasLanguageCollision;
    /**
     * clear never resets this, so the sales popup appears at most once for each fragment instance.
     */
    private boolean salesPopupShown;
    /**
     * Set when a finish request goes to the controller. Until clearPendingContinueWithLessonStates
     * resets it, this blocks any further finish, retry or continue choice.
     */
    private boolean closeInProgress;

    public abstract void init();

    public abstract void setStudentGroupLoading(boolean isLoading);

    protected abstract RecyclerView getContinueWithLessonRecyclerView();

    protected abstract ViewGroup getFragmentContainer();

    protected abstract ObservableScrollView getScrollView();

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, so subclasses rebuild their content in init after the
        // view is recreated.
        init();
    }

    /**
     * Shows the rating section in its loading state until the server answers; the same rating
     * fragment is bound with the result later.
     */
    public void loading(LessonType lessonType) {
        // The type is stored before the guard, so it is kept even when no loading rating is added.
        this.type = lessonType;
        // Calling this again while the rating exists does nothing, which avoids stacking a second
        // loading rating.
        if (!isAdded() || evaluationLessonFragment != null)
            return;
        evaluationLessonFragment = EvaluationRatingFragment_.builder()
                .forLoading(true)
                .showStars(true)
                .showAnswers(lessonType != LessonType.CHAT_BOT)
                .lessonType(lessonType)
                .build();
        addFragments(R.id.fragmentContainer, evaluationLessonFragment);
    }

    public void setHasLanguageCollision(boolean hasLanguageCollision) {
        this.hasLanguageCollision = hasLanguageCollision;
    }

    @UiThread
    public void dismissLoading() {
        if (!isAdded())
            return;
        // The two posts are independent. An unregistered user with a language collision gets both
        // runnables, at 500 ms and 1000 ms.
        if (hasLanguageCollision) {
            new Handler(Looper.getMainLooper()).postDelayed(new EvaluationFragmentSecondRunnable(this), LANGUAGE_COLLISION_TOOLTIP_DELAY);
        }
        // Users with getCurrentUser null get no second post.
        if (app.getCurrentUser() != null && !app.getCurrentUser().isRegistered()) {
            new Handler(Looper.getMainLooper()).postDelayed(new EvaluationFragmentActionRunnable(this), LOGIN_RECOMMENDATION_DELAY);
        }
    }

    /**
     * Adds the given fragments to the container in order; null entries are skipped.
     */
    protected void addFragments(int containerId, Fragment... fragments) {
        // Without this check, getChildFragmentManager would throw on a detached fragment.
        if (!isAdded())
            return;
        // All the fragments go into one transaction, so they appear in argument order.
        // commitAllowingStateLoss does not throw after the state has been saved, but fragments
        // added then may be missing when the state is restored.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // A fragment that is already attached is skipped, so adding it a second time cannot
            // throw. Null lets callers pass an optional builder result straight in.
            if (fragment != null && !fragment.isAdded()) {
                transaction.add(containerId, fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    protected NewestProfileResultFragment buildProfileFragment(ProfileFragmentVM profileFragmentVM) {
        // The returned fragment is not stored in profileResultFragment here.
        NewestProfileResultFragment fragment = NewestProfileResultFragment_.builder().build();
        fragment.bind(profileFragmentVM, false);
        addFragments(R.id.fragmentContainer, fragment);
        return fragment;
    }

    protected EvaluationRatingFragment buildEvaluateLessonFragment(EvaluateLessonVM evaluateLessonVM) {
        // Answers are shown unless a caller asks otherwise.
        return buildEvaluateLessonFragment(evaluateLessonVM, true);
    }

    /**
     * Binds the result to the rating shown while loading, or builds a new rating when there was
     * no loading state.
     */
    protected EvaluationRatingFragment buildEvaluateLessonFragment(EvaluateLessonVM evaluateLessonVM, boolean showAnswers) {
        // If loading ran earlier, the existing rating gets the new showAnswers value. For example,
        // loading(CHAT_BOT) followed by this with true turns answers on for the rating that
        // started with them off.
        if (evaluationLessonFragment == null) {
            evaluationLessonFragment = EvaluationRatingFragment_.builder()
                    .showStars(true)
                    .showAnswers(showAnswers)
                    .lessonType(type)
                    .build();
            addFragments(R.id.fragmentContainer, evaluationLessonFragment);
        } else {
            evaluationLessonFragment.setShowAnswers(showAnswers);
        }
        evaluationLessonFragment.bind(evaluateLessonVM);
        return evaluationLessonFragment;
    }

    protected LessonSkillsFragment buildSkillsFragment(LessonSkillsVM lessonSkillsVM, UserDTO userDTO) {
        // Missing skill points give null and nothing is added, which addFragments also tolerates.
        if (lessonSkillsVM == null || userDTO == null || userDTO.getSkillPoint() == null)
            return null;
        LessonSkillsFragment fragment = LessonSkillsFragment_.builder().build();
        fragment.bind(lessonSkillsVM.getSkillProgresses(userDTO.getSkillPoint(), getResources()), false);
        addFragments(R.id.fragmentContainer, fragment);
        return fragment;
    }

    /**
     * The learned words are shown in the expressions list; the scroll view is the one the list
     * scrolls with.
     */
    protected Fragment buildLearnedWordsFragment(LearnedWordsVM learnedWordsVM, ObservableScrollView scrollView) {
        // The fragment is returned without being added, and learnedWordsVM must be non-null.
        LessonDetailsExpressionsFragment fragment = LessonDetailsExpressionsFragment_.builder().build();
        fragment.bind(learnedWordsVM.getExpressions(), learnedWordsVM.isSampleTestExpressions());
        return fragment;
    }

    /**
     * Friends' results are shown only to registered users; null otherwise.
     */
    protected Fragment buildStudentGroupResultFragmentIfNeeded(List<FriendDTO> friends, boolean hideStars, boolean hideAnswers) {
        // Unregistered users and a missing user both give null, so the caller adds nothing.
        if (app.getCurrentUser() == null || !app.getCurrentUser().isRegistered())
            return null;
        StudentGroupFragment fragment = StudentGroupFragment_.builder()
                .hideStars(hideStars)
                .hideAnswers(hideAnswers)
                .build();
        fragment.bindFragmentForEvaluation(friends, hideStars, hideAnswers, false);
        return fragment;
    }

    /**
     * Classmates' results are shown only when the assignment allows it and there are classmates.
     */
    protected Fragment buildClassmatesResultFragmentIfNeeded(List<FriendDTO> classmates, boolean hideStars, boolean hideAnswers, boolean showClassMatesResults) {
        // For example, an empty classmates list gives null even when showClassMatesResults is
        // true.
        if (!showClassMatesResults || classmates == null || classmates.isEmpty())
            return null;
        StudentGroupFragment fragment = StudentGroupFragment_.builder()
                .hideStars(hideStars)
                .hideAnswers(hideAnswers)
                .build();
        // Same binding as the friends list, with one extra true flag that only the classmates list
        // passes.
        fragment.bindFragmentForEvaluation(classmates, hideStars, hideAnswers, true, false);
        return fragment;
    }

    /**
     * Lists the lessons the server offers to continue with; a click finishes this lesson and
     * starts the chosen one.
     */
    protected void handleContinueWithLessonsOptions() {
        RecyclerView recyclerView = getContinueWithLessonRecyclerView();
        // The recycler is supplied by the subclass and may be absent in some layouts.
        if (recyclerView == null || !isAdded())
            return;
        LessonResultResponse lessonResult = getContentController() != null ? getContentController().getEvaluatedLessonResult() : null;
        // With no offers, the list is hidden and continueWithLessons keeps its earlier value.
        if (lessonResult == null || lessonResult.getContinueWithLessons() == null || lessonResult.getContinueWithLessons().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        continueWithLessons = lessonResult.getContinueWithLessons();
        List<CrossReferenceItemVM> items = new ArrayList<>();
        for (LessonDTO lessonDTO : continueWithLessons) {
            // Every state except LOCKED marks the item as available.
            items.add(new LessonCrossReferenceItemVM(lessonDTO.getName(), lessonDTO.getPricing(), lessonDTO.getSubscriptionState() != SubscriptionState.LOCKED));
        }
        LessonCrossReferenceRecyclerAdapter adapter = LessonCrossReferenceRecyclerAdapter_.getInstance_(getActivity());
        adapter.addAll(items);
        // The clicked view is mapped back to its adapter position; continueWithLesson's range
        // check rejects any position outside the list.
        adapter.setClickListener(view -> continueWithLesson(recyclerView.getChildAdapterPosition(recyclerView.findContainingItemView(view))));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    void continueWithLesson(int position) {
        // The first valid choice wins, and later clicks are ignored while the close is in
        // progress.
        if (closeInProgress || continueWithLessons == null || position < 0 || position >= continueWithLessons.size())
            return;
        // The flag is set even when there is no controller to receive the finish.
        closeInProgress = true;
        if (getContentController() != null) {
            getContentController().finishContent(ContentController.FinishType.FINISH_AND_START, continueWithLessons.get(position));
        }
    }

    public void clearPendingContinueWithLessonStates() {
        // Clears both the flag and a waiting close, so the next click starts afresh;
        // salesPopupShown is kept, so the popup is not offered again.
        closeInProgress = false;
        pendingCloseButtonType = null;
    }

    @UiThread
    protected void showBottomHint(String bottomHintMessage) {
        // A null message leaves the hint unchanged.
        if (!isAdded() || bottomHint == null || bottomHintMessage == null)
            return;
        bottomHint.setText(bottomHintMessage);
        AnimationHelper.alphaFadeInAnimation(bottomHint);
    }

    @UiThread
    protected void showLanguageCollisionTooltip() {
        if (!isAdded() || tooltipContainer == null)
            return;
        // The container is made visible before the tooltip is created inside it.
        tooltipContainer.setVisibility(View.VISIBLE);
        tooltipManager.createTooltip(getActivity(), TooltipType.LANGUAGE_COLLISION, tooltipContainer);
    }

    public void displayLanguageCollisionTooltip() {
        showLanguageCollisionTooltip();
    }

    @UiThread
    public void showFinishButton(ButtonViewWithSecondary doneButton, boolean isMonster) {
        if (!isAdded())
            return;
        // The title defaults to R.string.next, and the type to DONE_BUTTON in the overload that
        // follows.
        showFinishButton(doneButton, getResources().getString(R.string.next), isMonster);
    }

    @UiThread
    public void showFinishButton(ButtonViewWithSecondary doneButton, String title, boolean isMonster) {
        showFinishButton(doneButton, title, ButtonView.ButtonType.DONE_BUTTON, isMonster);
    }

    /**
     * Binds the button to close the lesson the given way and fades it in.
     */
    @UiThread
    public void showFinishButton(ButtonViewWithSecondary doneButton, String title, ButtonView.ButtonType buttonType, boolean isMonster) {
        // finishButton is replaced only when a button is given.
        if (!isAdded() || doneButton == null)
            return;
        finishButton = doneButton;
        doneButton.setButtonType(buttonType);
        doneButton.bind(title, new ButtonTypeClickListener(this, buttonType));
        doneButton.setPrimaryButtonVisibility(getView(), true, new ButtonAnimationStateListener(this));
    }

    public void updatePrimaryButtonVisibility(boolean visible) {
        if (getScrollView() != null && finishButton != null) {
            // Bottom padding equal to the button's height lets the last content scroll clear of
            // it; zero removes it. getHeight returns 0 before the button is laid out.
            getScrollView().setPadding(0, 0, 0, visible ? finishButton.getHeight() : 0);
        }
    }

    public void onButtonClicked(ButtonView.ButtonType buttonType, View view) {
        checkSalesPopupBeforeClose(buttonType);
    }

    /**
     * Users without pro who have a sale see the sales popup once before the lesson closes; the
     * close continues when the shop is closed. Without a sale there is no popup and it closes now.
     */
    public void checkSalesPopupBeforeClose(ButtonView.ButtonType buttonType) {
        // Once a finish has been sent, clicks do nothing.
        if (closeInProgress)
            return;
        UserDTO user = app.getCurrentUser();
        // The popup is shown only to a signed-in user without pro, under a ContentController, when
        // SalesFlowManager has sale info, and only the first time.
        if (!salesPopupShown && user != null && !user.isPro() && getContentController() != null
                && SalesFlowManager_.getInstance_(getActivity()).getSaleInfo() != null) {
            // The flag is set first, so a second click closes at once without another popup; the
            // first click's close waits in pendingCloseButtonType.
            salesPopupShown = true;
            pendingCloseButtonType = buttonType;
            getContentController().showFullScreenSalesPopup();
        } else {
            onCloseRequested(buttonType);
        }
    }

    public void onShopClosed() {
        // The type is cleared before posting, so a repeated onShopClosed posts nothing.
        if (pendingCloseButtonType != null) {
            ButtonView.ButtonType buttonType = pendingCloseButtonType;
            pendingCloseButtonType = null;
            // Posting runs the runnable on a later main-loop pass, after the current callback has
            // returned.
            new Handler(Looper.getMainLooper()).post(new ButtonTypeRunnable(this, buttonType));
        }
    }

    public void onCloseRequested(ButtonView.ButtonType buttonType) {
        // Without a controller, or during a close, the request is dropped.
        if (closeInProgress || getContentController() == null)
            return;
        switch (buttonType) {
            case RETRY_BUTTON:
                closeInProgress = true;
                getContentController().finishContent(ContentController.FinishType.FINISH_RETRY_LESSON, null);
                break;
            case SHARE_BUTTON:
                // Sharing leaves closeInProgress unset, so the lesson stays open and can be shared
                // again. Without an XActivity or a result, it does nothing.
                if (getActivity() instanceof XActivity && getContentController().getEvaluatedLessonResult() != null) {
                    ShareHelper_.getInstance_(getActivity()).share((XActivity) getActivity(), getContentController().getEvaluatedLessonResult());
                }
                break;
            // DONE_BUTTON and every other type finish with the lesson result.
            default:
                closeInProgress = true;
                getContentController().finishContent(ContentController.FinishType.FINISH_WITH_LESSON_RESULT, null);
                break;
        }
    }

    /**
     * The finish button goes back to the given state after a reset.
     */
    public void handleButtonReset(ButtonView.ButtonType buttonType) {
        // The button is rebound with the title R.string.next whatever title it had before, and
        // closeInProgress is left as it is.
        if (finishButton != null) {
            finishButton.setButtonType(buttonType);
            finishButton.bind(getResources().getString(R.string.next), new ButtonTypeClickListener(this, buttonType));
        }
    }

    public void handleNextButton() {
        handleButtonReset(ButtonView.ButtonType.DONE_BUTTON);
    }

    public Fragment getLoginFragment() {
        return loginFragment;
    }

    /**
     * Offers the sign-in to users who are not registered yet, so the result is kept.
     */
    public void openLoginFragment() {
        // The recommendation is added at most once, into the same container the tooltip uses.
        if (!isAdded() || loginFragment != null || tooltipContainer == null)
            return;
        loginFragment = IslandLoginRecommendationFragment_.builder().build();
        tooltipContainer.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().add(R.id.tooltipContainer, loginFragment).commitAllowingStateLoss();
    }

    public void launchRateApp() {
        if (!isAdded())
            return;
        // Tries the store app first; if no activity handles that intent, it opens the store's web
        // page instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    public void forwardSuccess(SimpleSuccessCallback callback) {
        // A detached fragment drops the callback, so it never runs.
        if (isAdded() && callback != null) {
            callback.success();
        }
    }

    static void onEvaluationCompleted() {
    }

    static boolean onEvaluationTouch(View view, MotionEvent event) {
        // Returns true for every event, which marks the event as consumed when used as a touch
        // listener.
        return true;
    }

    protected ContentController getContentController() {
        // Null when the host is missing or is not a ContentController; every caller here checks
        // for that.
        return getActivity() instanceof ContentController ? (ContentController) getActivity() : null;
    }

    public void clear() {
        // The children's own clear runs before the references are dropped. The fragments stay in
        // the child fragment manager, and the flags are not reset, so a later loading call can add
        // a new rating.
        if (evaluationLessonFragment != null) {
            evaluationLessonFragment.clear();
        }
        if (lessonSkillsFragment != null) {
            lessonSkillsFragment.clear();
        }
        profileResultFragment = null;
        evaluationLessonFragment = null;
        lessonSkillsFragment = null;
        loginFragment = null;
        finishButton = null;
        continueWithLessons = null;
    }
}
