/*
 * Shows the result screen after a monster lesson. bind reads one success flag from the test
 * summary and uses it to pick the title, colour, image, button text and button type. It builds the
 * profile and evaluation child fragments through the base class, then dismisses loading. After a
 * 500 ms timer it shows the finish button, and on failure also the hint text. clear releases the
 * student-group children and the view references this class holds. The student-group refresh and
 * loading calls reach a child only while one is held.
 */
package com.application.xeropan.fragments.evaluation;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.LessonSkillsVM;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
import com.application.xeropan.profile.fragment.StudentGroupFragment;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_base_evaluation)
public class MonsterLessonEvaluationFragment extends BaseEvaluationFragment {

    /**
     * Filled from the fragment arguments under the "lessonNumber" key when the fragment is
     * created; it stays 0 when that key is absent.
     */
    @FragmentArg
    int lessonNumber;

    @ViewById
    RecyclerView continueWithLessonsRecyclerView;

    @ViewById
    ButtonViewWithSecondary doneButton;

    @ViewById
    ObservableScrollView scrollView;

    @ViewById
    LinearLayout fragmentContainer;

    @ViewById
    LinearLayout root;

    /**
     * Typed as a plain Fragment, but every call made on it casts it to StudentGroupFragment.
     * refreshStudentGroup and setStudentGroupLoading skip the call while it is null.
     */
    Fragment studentGroupFragment;

    /**
     * The five helpers below all branch on the same flag. true gives the success title, blue
     * colour, success image, "next" text and DONE_BUTTON; false gives the failure title, dark
     * gray, failed image, retry text and RETRY_BUTTON.
     */
    private String getTitle(boolean isCompleted) {
        return isCompleted ? getResources().getString(R.string.evaluation_monster_success) : getResources().getString(R.string.evaluation_monster_failure);
    }

    private Integer getColor(boolean isCompleted) {
        return isCompleted ? getResources().getColor(R.color.ux_general_blue) : getResources().getColor(R.color.ux_expression_learner_tab_bar_dark_gray);
    }

    private Integer getBackgroundRes(boolean isCompleted) {
        return isCompleted ? R.drawable.ic_monster_success : R.drawable.ic_monster_failed;
    }

    private String getButtonText(boolean isCompleted) {
        return isCompleted ? getResources().getString(R.string.next) : getResources().getString(R.string.evaluation_monster_retry_button);
    }

    private ButtonView.ButtonType getButtonType(boolean isCompleted) {
        return isCompleted ? ButtonView.ButtonType.DONE_BUTTON : ButtonView.ButtonType.RETRY_BUTTON;
    }

    @UiThread
    public void bind(LessonResultResponse lessonResult, UserDTO userDTO, EvaluateLessonVM evaluateLessonVM, LessonSkillsVM lessonSkillsVM, LearnedWordsVM learnedWordsVM, List<? extends CrossReferenceItemVM> studentGroupVMS, List<FriendDTO> classMateGroupVMS, boolean onboardingFinished) {
        // The whole screen variant hangs on this flag. The delayed callback captures it, so the
        // button and hint follow the result passed to this bind call.
        boolean isCompleted = lessonResult.getTestSummary().isSuccess();
        // The level points gained in this lesson go into the profile view model, so the profile
        // section can show the increase.
        profileResultFragment = buildProfileFragment(userDTO.buildProfileFragmentVM(lessonResult.getLevelPointsIncreased()));
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluateLessonVM);
        // Applied after the fragment is built, replacing its heading with the monster-specific
        // title, colour and image picked above.
        evaluationLessonFragment.overrideTitle(getTitle(isCompleted), getColor(isCompleted), getBackgroundRes(isCompleted));

        dismissLoading();

        // The finish button and hint appear 500 ms after loading is dismissed. Both go through
        // overridden methods that run their bodies on the main thread.
        RunTask.statTask(500, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                MonsterLessonEvaluationFragment.this.showFinishButton(doneButton, getButtonText(isCompleted), getButtonType(isCompleted), true);
                // Only a failed test shows the summary's hint text; a passed test shows just the
                // button.
                if(!isCompleted) {
                    MonsterLessonEvaluationFragment.this.showBottomHint(lessonResult.getTestSummary().getHinttext());
                }
            }
        });

    }

    public void refreshStudentGroup(List<FriendDTO> classMateGroupVMS) {
        if (studentGroupFragment != null)
            ((StudentGroupFragment) studentGroupFragment).refresh(classMateGroupVMS);
    }

    @Override
    public void clear() {
        // Base cleanup runs first, then the student-group and classmate children are cleared and
        // dropped. The null checks below let a repeated clear skip whatever was already released.
        super.clear();

        if (studentGroupFragment instanceof StudentGroupFragment)
            ((StudentGroupFragment) studentGroupFragment).clear();

        if (classMateGroupFragment instanceof StudentGroupFragment)
            ((StudentGroupFragment) classMateGroupFragment).clear();

        studentGroupFragment = null;
        classMateGroupFragment = null;

        if (doneButton != null) {
            doneButton.clear();
            doneButton = null;
       }

        if (scrollView != null) {
            scrollView.clear();
            scrollView = null;
       }

        // Only the child views are removed; root itself stays referenced until onDestroyView nulls
        // it.
        if (root != null)
            root.removeAllViews();

    }

    /**
     * These getters hand the injected views to the base class. They return null until the views
     * are bound, and getScrollView also returns null after clear.
     */
    @Override
    protected RecyclerView getContinueWithLessonRecyclerView() {
        return continueWithLessonsRecyclerView;
    }

    @Override
    public LinearLayout getFragmentContainer() {
        return fragmentContainer;
    }

    @Override
    public ObservableScrollView getScrollView() {
        return scrollView;
    }

    /**
     * No setup happens here; all screen content is built in bind.
     */
    @Override
    public void init() {

    }

    /**
     * The child's loading state follows isLoading.
     */
    @Override
    public void setStudentGroupLoading(boolean isLoading) {
        // Skipped while no student-group child is held, including after clear has dropped it.
        if(studentGroupFragment != null)
            ((StudentGroupFragment) studentGroupFragment).setLoading(isLoading);
    }

    public ButtonViewWithSecondary getDoneButton() {
        return doneButton;
    }

    /**
     * Needs bind to have built evaluationLessonFragment first. Fragment.getView returns null until
     * that child has created its view.
     */
    public View getEvaluationLessonFragment() {
        return evaluationLessonFragment.getView();
    }
}
