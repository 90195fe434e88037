/*
 * Evaluation screen for a finished grammar lesson. bind builds the profile, lesson evaluation and
 * skills fragments, then optional student group, classmates and learned-words fragments from the
 * lesson result and view models, and stacks the optional ones into fragmentContainer. After that
 * it dismisses the loading state, sets up the continue-with-lessons options and shows the finish
 * button 500 ms later. Views and the lessonNumber argument are filled in from outside through
 * annotations, clear tears the children and views down, and refreshStudentGroup and
 * setStudentGroupLoading pass later updates to the student group fragment that bind created.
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
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.profile.fragment.StudentGroupFragment;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_base_evaluation)
public class GrammarLessonEvaluationFragment extends BaseEvaluationFragment {

    /**
     * Taken from the lessonNumber fragment argument during onCreate; it stays 0 when the argument
     * is absent.
     */
    @FragmentArg
    int lessonNumber;

    @ViewById
    LinearLayout root;

    @ViewById
    ButtonViewWithSecondary doneButton;

    @ViewById
    ObservableScrollView scrollView;

    @ViewById
    LinearLayout fragmentContainer;

    @ViewById
    RecyclerView continueWithLessonsRecyclerView;

    /**
     * Set in bind and held as plain Fragment; the code here casts them to StudentGroupFragment or
     * LessonDetailsExpressionsFragment where it needs their methods.
     */
    Fragment studentGroupFragment;
    Fragment learnedWordsFragment;



    @Override
    public void init() {

    }


    /**
     * Runs on the main thread because it adds fragments and touches views.
     */
    @UiThread
    public void bind(LessonResultResponse lessonResult, UserDTO user, EvaluateLessonVM evaluateLessonVM, LessonSkillsVM lessonSkillsVM, LearnedWordsVM learnedWordsVM, List<FriendDTO> friends, boolean isMonster, boolean showClassMatesResults) {
        // user must be non-null here, since its profile view model is built from the level points
        // the lesson added.
        profileResultFragment = buildProfileFragment(user.buildProfileFragmentVM(lessonResult.getLevelPointsIncreased()));
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluateLessonVM);
        lessonSkillsFragment = buildSkillsFragment(lessonSkillsVM, user);
        studentGroupFragment = buildStudentGroupResultFragmentIfNeeded(friends, true, false);
        classMateGroupFragment = buildClassmatesResultFragmentIfNeeded(lessonResult.getClassmates(), true, false, showClassMatesResults);
        // Learned words are shown only when the view model exists and holds at least one
        // expression; a null or empty list takes the else branch.
        if (learnedWordsVM != null && learnedWordsVM.getExpressions() != null && learnedWordsVM.getExpressions().size() > 0) {
            learnedWordsFragment = buildLearnedWordsFragment(learnedWordsVM, scrollView);

            // When a classmates fragment exists it is placed before the student group and switched
            // to small bottom padding; the cast requires it to be a StudentGroupFragment.
            if (classMateGroupFragment != null) {
                addFragments(R.id.fragmentContainer, learnedWordsFragment, classMateGroupFragment, studentGroupFragment);
                ((StudentGroupFragment) classMateGroupFragment).setHasToSetSmallPaddingBottom();
            }else {
                addFragments(R.id.fragmentContainer, learnedWordsFragment, studentGroupFragment);
            }

        } else {
            if (classMateGroupFragment != null) {
                addFragments(R.id.fragmentContainer, classMateGroupFragment, studentGroupFragment);
                ((StudentGroupFragment) classMateGroupFragment).setHasToSetSmallPaddingBottom();
            }else {
                addFragments(R.id.fragmentContainer, studentGroupFragment);
            }
        }
        dismissLoading();
        handleContinueWithLessonsOptions();
        // The finish button appears after a 500 ms timer; the callback calls showFinishButton on
        // this instance, so an overriding subclass can still redirect that call.
        RunTask.statTask(500, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                showFinishButton(doneButton, isMonster);
            }
        });



    }


    @Override
    public void clear() {
        // Each child is cleared before its reference is dropped; the instanceof tests also skip
        // null references, so clear works whether or not bind ran.
        super.clear();
        if (studentGroupFragment instanceof StudentGroupFragment) {
            ((StudentGroupFragment) studentGroupFragment).clear();
        }
        if (classMateGroupFragment instanceof StudentGroupFragment) {
            ((StudentGroupFragment) classMateGroupFragment).clear();
        }
        if (learnedWordsFragment instanceof LessonDetailsExpressionsFragment) {
            ((LessonDetailsExpressionsFragment) learnedWordsFragment).destroy();
        }
        studentGroupFragment = null;
        learnedWordsFragment = null;
        classMateGroupFragment = null;

        // doneButton is cleared and then released, while root keeps its reference but loses all of
        // its child views.
        if (doneButton != null) {
            doneButton.clear();
            doneButton = null;
        }
        if (scrollView != null) {
            scrollView = null;
        }
        if (root != null) {
            root.removeAllViews();
        }
    }

    @Override
    public LinearLayout getFragmentContainer() {
        return fragmentContainer;
    }

    @Override
    protected RecyclerView getContinueWithLessonRecyclerView() {
        return continueWithLessonsRecyclerView;
    }

    /**
     * Passes the new friends list to the student group built by bind; before bind, or when no
     * group was built, the call does nothing.
     */
    public void refreshStudentGroup(List<FriendDTO> friends) {
        if (studentGroupFragment != null) {
            ((StudentGroupFragment) studentGroupFragment).refresh(friends);
        }

    }

    @Override
    public ObservableScrollView getScrollView() {
        return scrollView;
    }



    @Override
    public void setStudentGroupLoading(boolean friendsUpdateT) {
        // The student group's loading state follows the argument.
        if (studentGroupFragment != null) {
            ((StudentGroupFragment) studentGroupFragment).setLoading(friendsUpdateT);
        }
    }
}
