/*
 * On opening, three requests run independently: the lesson info feeds the rating and skills
 * fragments, the lesson itself feeds the expressions and unlocks the start button, and the
 * friends' results fill the student group. A tap on start first checks the lock and popup flags;
 * the popup callbacks come back through the public popup methods. A lesson started here returns
 * under RESOLVE_LESSON_FROM_DETAILS. The outcome is then posted as an event carrying
 * parentRequestCode, and after a short delay a task given this activity is run. refreshAfterLesson
 * refetches the info in rebind mode, which recomputes lessonCompleted and clears the old values
 * before binding.
 */
package com.application.xeropan;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.DailyLessonCloseEvent;
import com.application.xeropan.fragments.LessonDetailsExpressionsFragment;
import com.application.xeropan.fragments.LessonDetailsExpressionsFragment_;
import com.application.xeropan.fragments.LessonDetailsSkillsFragment;
import com.application.xeropan.fragments.LessonDetailsSkillsFragment_;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.fragments.evaluation.viewFragments.EvaluationRatingFragment;
import com.application.xeropan.fragments.evaluation.viewFragments.EvaluationRatingFragment_;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LessonInfoDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonFriendsDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.profile.fragment.StudentGroupFragment;
import com.application.xeropan.profile.fragment.StudentGroupFragment_;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.ProPopUpFactory;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.views.UxMainButtonView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A lesson's details: the best rating, the skills it gives, its expressions and the friends'
 * results, with the button that starts the lesson. The lesson's result is passed on to the
 * screen that opened the details under parentRequestCode.
 */
@EActivity(R.layout.activity_lesson_details)
public class LessonDetailsActivity extends XActivity {

    /**
     * Request code passed to startLesson; onActivityResult reacts only to results carrying it.
     */
    public static final int RESOLVE_LESSON_FROM_DETAILS = 210;
    /**
     * Milliseconds the post-lesson task waits after the result arrives.
     */
    private static final int REFRESH_DELAY = 500;

    @Bean
    TooltipManager tooltipManager;
    @Bean
    LessonManager lessonManager;

    @Extra
    @InstanceState
    boolean showSolvePrevLessonsPopup;
    @Extra
    @InstanceState
    String assignmentId;
    /**
     * -1 means there is no expression-learner lesson, which selects the plain previous-lessons
     * popup instead of the expression-learner one.
     */
    @Extra
    @InstanceState
    int expressionLearnerLessonIdForChatbot = -1;
    @Extra
    @InstanceState
    boolean lessonCompleted;
    @Extra
    @InstanceState
    boolean lessonLocked;
    @Extra
    @InstanceState
    int lessonId;
    @Extra
    @InstanceState
    int parentRequestCode;
    @Extra
    @InstanceState
    String lessonName;
    @Extra
    @InstanceState
    LessonType lessonType;
    @Extra
    @InstanceState
    boolean showClassMatesResults;
    @Extra
    @InstanceState
    String classRoomCode;
    /**
     * Passed unchanged to LessonManager.startLesson; -1 when the opener gives no value.
     */
    @Extra
    @InstanceState
    int thematicId = -1;
    /**
     * Last info bound by bind, kept across recreation.
     */
    @InstanceState
    LessonInfoDTO lessonInfo;

    @ViewById
    FrameLayout titleBarContainer;
    @ViewById
    RelativeLayout shopContainer;
    @ViewById
    ScrollView scrollView;
    @ViewById
    LinearLayout root;
    @ViewById
    UxMainButtonView startLessonButton;
    @ViewById
    LinearLayout resultContainer;
    @ViewById
    FrameLayout ratingContainer;
    @ViewById
    FrameLayout skillsContainer;
    @ViewById
    FrameLayout expressionsContainer;
    @ViewById
    FrameLayout studentGroupContainer;
    @ViewById
    FrameLayout classMatesGroupContainer;
    @ViewById
    View bottomGap;
    @FragmentById
    TitleBar titleBar;

    /**
     * Null until this activity's own lesson arrives; onStartLessonClicked ignores taps while it is
     * null.
     */
    private LessonDTO lesson;
    private EvaluationRatingFragment ratingFragment;
    private LessonDetailsSkillsFragment skillsFragment;
    private LessonDetailsExpressionsFragment expressionsFragment;
    private StudentGroupFragment studentGroupFragment;

    @AfterViews
    void init() {
        titleBar.init(this, lessonName);
        titleBar.hideCoin();

        // The fragments are built before any request starts because every callback binds data
        // straight into them.
        ratingFragment = EvaluationRatingFragment_.builder().forLoading(true).showStars(true).showAnswers(false).lessonType(lessonType).build();
        skillsFragment = LessonDetailsSkillsFragment_.builder().lessonCompleted(lessonCompleted).build();
        expressionsFragment = LessonDetailsExpressionsFragment_.builder().build();
        studentGroupFragment = StudentGroupFragment_.builder().openedFromLessonDetails(true).hideAnswers(true).build();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ratingContainer, ratingFragment);
        transaction.replace(R.id.skillsContainer, skillsFragment);
        transaction.replace(R.id.expressionsContainer, expressionsFragment);
        transaction.replace(R.id.studentGroupContainer, studentGroupFragment);
        transaction.commitAllowingStateLoss();

        // Only a solved lesson has a rating; classmates' results are shown in the lesson's evaluation.
        ratingContainer.setVisibility(lessonCompleted ? View.VISIBLE : View.GONE);
        classMatesGroupContainer.setVisibility(View.GONE);

        startLessonButton.bind(getResources().getString(R.string.startScreen_start), new LessonDetailsClickListener(this));
        // The button stays disabled until bindLesson enables it with the fetched lesson.
        startLessonButton.disableButton(false);

        // The info request does not rebind on the first load; rebind is used only after a lesson
        // was played.
        fetchLessonInfo(lessonId, false);
        fetchLesson(lessonId);
        fetchFriends();
    }

    @UiThread
    protected void bind(LessonInfoDTO lessonInfo) {
        if (isFinishing())
            return;
        this.lessonInfo = lessonInfo;
        if (lessonCompleted) {
            // The XP the lesson gave: what its skills got.
            int xp = lessonInfo.getVocabularyXP() + lessonInfo.getSpeakingXP() + lessonInfo.getListeningXP() + lessonInfo.getWritingXP() + lessonInfo.getReadingXP();
            // A rating is bound only for a completed lesson; for example, skill XP of 10, 5, 0, 3
            // and 2 gives 20 XP.
            ratingFragment.bindForInfo(new EvaluateLessonVM(lessonInfo.getBestResult(), null, null, null, xp), false);
        }
        skillsFragment.bind(lessonInfo);
    }

    /**
     * The lesson with this activity's id is shown; any other lesson, the one offered by a popup,
     * is started as soon as it arrives.
     */
    @Background
    void fetchLesson(final int lessonId) {
        // The id is captured per call, so a popup can fetch a different lesson through this same
        // method.
        lessonManager.getLesson(lessonId, new Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO lessonDTO, Response response) {
                if (isFinishing() || lessonDTO == null)
                    return;
                // If the result is for this activity's own lesson, it is shown. If it is for the
                // lesson requested by fetchLessonAfterPopup, that lesson starts directly and
                // lesson keeps its value.
                if (lessonId == LessonDetailsActivity.this.lessonId) {
                    bindLesson(lessonDTO);
                } else {
                    startLesson(lessonDTO);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The error dialog's retry repeats this lesson request for the same id.
                showError(error, lessonId, false);
            }
        });
    }

    @Background
    void fetchLessonInfo(final int lessonId, final boolean rebind) {
        webServerService.getLessonInfo(lessonId, new Callback<LessonInfoDTO>() {
            @Override
            public void success(LessonInfoDTO lessonInfoDTO, Response response) {
                if (isFinishing() || lessonInfoDTO == null)
                    return;
                // After a finished lesson the old values are cleared before the new ones animate in.
                if (rebind) {
                    // A best result above zero counts as completed; a best result of 0 keeps the
                    // rating hidden.
                    lessonCompleted = lessonInfoDTO.getBestResult() > 0;
                    // This must follow the update above, since resetValues reads lessonCompleted
                    // to decide the rating's visibility.
                    resetValues();
                }
                bind(lessonInfoDTO);
            }

            @Override
            public void failure(RetrofitError error) {
                showError(error, lessonId, true);
            }
        });
    }

    private void fetchFriends() {
        // Runs from init and refreshAfterLesson with no retry path; a failure only hides the
        // section.
        webServerService.refreshLessonFriends(lessonId, new Callback<LessonFriendsDTO>() {
            @Override
            public void success(LessonFriendsDTO lessonFriendsDTO, Response response) {
                // The fragment is bound for evaluation with answers already hidden by its builder.
                if (!isFinishing() && lessonFriendsDTO != null && studentGroupFragment != null) {
                    studentGroupFragment.bindFragmentForEvaluation(lessonFriendsDTO.getFriends(), false, true, false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    // With no results the whole friends section is hidden instead of left empty.
                    studentGroupContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called only for this activity's own lesson. It stores the lesson for later starts and for
     * the pro popup type, shows its expressions and makes the start button usable.
     */
    void bindLesson(LessonDTO lessonDTO) {
        lesson = lessonDTO;
        expressionsFragment.bind(lessonDTO.getExpressions(), false);
        startLessonButton.enableButton();
    }

    void resetValues() {
        ratingContainer.setVisibility(lessonCompleted ? View.VISIBLE : View.GONE);
        // Clears the skill values so the new info can be bound from a fresh state.
        skillsFragment.resetValues();
    }

    void showError(RetrofitError error, final int lessonId, final boolean lessonInfoRequest) {
        if (isFinishing())
            return;
        // With no cause attached the dialog gets an empty message.
        String errorMessage = error != null && error.getCause() != null ? error.getCause().toString() : "";
        handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (!isFinishing()) {
                    if (lessonInfoRequest) {
                        // A retried info request always binds without a rebind, even when the
                        // original request was a post-lesson rebind.
                        fetchLessonInfo(lessonId, false);
                    } else {
                        fetchLesson(lessonId);
                    }
                }
            }
        }));
    }

    /**
     * Cases are checked in order. A locked lesson shows the pro popup. The popup flag with a
     * chatbot lesson id shows the expression-learner popup, whose cancel callback is given that
     * id. The popup flag alone shows the previous-lessons popup. Otherwise the lesson starts at
     * once.
     */
    public void onStartLessonClicked(View view) {
        if (lesson == null)
            return;
        if (lessonLocked) {
            showProPopUp();
        } else if (showSolvePrevLessonsPopup && expressionLearnerLessonIdForChatbot != -1) {
            // The next button starts the current lesson, while cancel is handled with
            // expressionLearnerLessonIdForChatbot.
            UXDialogManager dialog = new UXDialogManager.Builder().setTitle(getResources().getString(R.string.solve_expression_learner_popup_title)).setMessage(getResources().getString(R.string.solve_expression_learner_popup_message)).setNextButtonText(getResources().getString(R.string.solve_expression_learner_popup_next_button)).setCancelButtonText(getResources().getString(R.string.solve_expression_learner_popup_cancel_button)).setNextButtonListener(new LessonDetailsNextCallback(this, lesson)).setCancelCallback(new LessonDetailsCancelIndexCallback(this, expressionLearnerLessonIdForChatbot)).preventCancelCallbackInvokeOnDismiss().build();
            simplePopupHelper.showUXDialog(this, dialog, true);
        } else if (showSolvePrevLessonsPopup) {
            // The next button starts the current lesson, while cancel goes through
            // LessonDetailsCancelCallback.
            UXDialogManager dialog = new UXDialogManager.Builder().setTitle(getResources().getString(R.string.solve_previous_lessons_popup_title)).setMessage(getResources().getString(R.string.solve_previous_lessons_popup_message)).setNextButtonText(getResources().getString(R.string.solve_previous_lessons_popup_next_button)).setCancelButtonText(getResources().getString(R.string.solve_previous_lessons_popup_cancel_button)).setNextButtonListener(new LessonDetailsNextCallback(this, lesson)).setCancelCallback(new LessonDetailsCancelCallback(this)).build();
            simplePopupHelper.showUXDialog(this, dialog, true);
        } else {
            startLesson(lesson);
        }
    }

    public void startLessonAfterPopup(LessonVM lessonVM, List list) {
        // Open dialogs are closed before the lesson activity is launched.
        simplePopupHelper.closeDialogs();
        startLesson(lessonVM);
    }

    public void fetchLessonAfterPopup(int lessonId) {
        // Because this id normally differs from lessonId, fetchLesson's success starts that lesson
        // rather than showing it.
        simplePopupHelper.closeDialogs();
        fetchLesson(lessonId);
    }

    public void dismissPopupAndResetButton() {
        simplePopupHelper.closeDialogs();
        // Puts the start button back into its initial state after the popup is dropped.
        startLessonButton.resetButton();
    }

    private void showProPopUp() {
        ProPopUpFactory.Type type = ProPopUpFactory.getProPopupTypeByLessonType(lesson);
        // No popup type for this lesson means nothing is shown.
        if (type != null)
            initAndShowProPopup(type, shopContainer);
    }

    void startLesson(final LessonVM lessonVM) {
        // The request code routes this lesson's result back to onActivityResult; if LessonManager
        // reports the lesson locked, the pro popup is shown instead.
        lessonManager.startLesson(this, lessonVM, RESOLVE_LESSON_FROM_DETAILS, new LessonManager.LessonCallback() {
            @Override
            public void onLessonStarted() {
            }

            @Override
            public void onLessonLocked() {
                showProPopUp();
            }
        }, assignmentId, showClassMatesResults, classRoomCode, thematicId);
    }

    /**
     * Reloads the details after a lesson started from here was closed.
     */
    public void refreshAfterLesson() {
        if (!isFinishing()) {
            // The lesson itself is not refetched, so lesson and the expressions stay as they were;
            // only the info and the friends are reloaded.
            startLessonButton.resetButton();
            fetchLessonInfo(lessonId, true);
            fetchFriends();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are handled only by the superclass.
        if (requestCode == RESOLVE_LESSON_FROM_DETAILS) {
            // The opener learns the outcome the same way as a lesson it started itself.
            org.greenrobot.eventbus.EventBus.getDefault().post(new DailyLessonCloseEvent(resultCode, parentRequestCode));
            // The delay runs a task given this activity; it lets the results settle before
            // anything reloads.
            new Handler().postDelayed(new LessonDetailsTaskRunnable(this), REFRESH_DELAY);
        }
    }
}
