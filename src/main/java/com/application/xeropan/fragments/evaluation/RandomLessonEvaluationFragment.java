/*
 * Shows the result screen after a random lesson. bind builds the profile, evaluation and skills
 * child fragments through the base class. It adds a learned-words fragment to fragmentContainer
 * only when there are expressions, then dismisses loading. After a 500 ms timer it shows the
 * finish button with the onboarding flag it was given. clear destroys the learned-words child and
 * releases the view references this class holds.
 */
package com.application.xeropan.fragments.evaluation;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.fragments.LessonDetailsExpressionsFragment;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.LessonSkillsVM;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_base_evaluation)
public class RandomLessonEvaluationFragment extends BaseEvaluationFragment {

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
     * Assigned only by bind when at least one expression exists; otherwise it stays null.
     */
    Fragment learnedWordsFragment;

    @UiThread
    public void bind(LessonResultResponse randomLesson, UserDTO userDTO, EvaluateLessonVM evaluationSentense, LessonSkillsVM lessonSkillsVM, LearnedWordsVM learnedWords, boolean onboardingFinished) {

        profileResultFragment = buildProfileFragment(userDTO.buildProfileFragmentVM(randomLesson.getLevelPointsIncreased()));
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluationSentense);
        lessonSkillsFragment = buildSkillsFragment(lessonSkillsVM,userDTO);

        // A null view model, a null expression list and an empty one all skip the section. For
        // example, a model with zero expressions adds no fragment.
        if (learnedWords != null) {
            if (learnedWords.getExpressions() != null && learnedWords.getExpressions().size() > 0) {
                learnedWordsFragment = buildLearnedWordsFragment(learnedWords, scrollView);
                addFragments(R.id.fragmentContainer, learnedWordsFragment);
            }
        }

        dismissLoading();

        // The button appears 500 ms after loading is dismissed, through the overridden
        // showFinishButton that runs on the main thread.
        RunTask.statTask(500, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                RandomLessonEvaluationFragment.this.showFinishButton(doneButton, onboardingFinished);
            }
        });

    }

    @Override
    public void clear() {
        // Base cleanup runs first. The learned-words child is destroyed only when it is a
        // LessonDetailsExpressionsFragment, then dropped either way.
        super.clear();

        if (learnedWordsFragment instanceof LessonDetailsExpressionsFragment)
            ((LessonDetailsExpressionsFragment) learnedWordsFragment).destroy();

        learnedWordsFragment = null;

        if (doneButton != null) {
            doneButton.clear();
            doneButton = null;
        }

        if (scrollView != null) {
            scrollView = null;
        }

        // Only the child views are removed; root itself stays referenced until onDestroyView nulls
        // it.
        if (root != null)
            root.removeAllViews();

    }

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

    @Override
    public void init() {

    }

    /**
     * Nothing happens here: this class holds no student-group child.
     */
    @Override
    public void setStudentGroupLoading(boolean isLoading) {

    }


}
