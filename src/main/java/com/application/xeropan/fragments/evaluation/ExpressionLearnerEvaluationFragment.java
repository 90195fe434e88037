/*
 * Lays out the expression-learner evaluation screen much like the daily variant. bind fills the
 * profile, evaluation and skills fragments, passes the learned-words, classmates and student-group
 * fragments to addFragments for fragmentContainer, and dismisses loading. It then handles the
 * continue-with-lessons options and schedules a 500 ms timer callback. Unlike the daily screen, it
 * never sets a small bottom padding on classmates and ignores student-group loading changes. clear
 * releases the children and views after the base cleanup, and also clears the scroll view.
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
public class ExpressionLearnerEvaluationFragment extends BaseEvaluationFragment {

    /**
     * Left at the int default 0 when no argument supplies it.
     */
    @FragmentArg
    int lessonNumber;

    @ViewById
    ButtonViewWithSecondary doneButton;

    @ViewById
    LinearLayout root;

    @ViewById
    ObservableScrollView scrollView;

    @ViewById
    LinearLayout fragmentContainer;

    @ViewById
    RecyclerView continueWithLessonsRecyclerView;

    /**
     * Null until bind runs, and nulled again by clear.
     */
    Fragment learnedWordsFragment;
    Fragment studentGroupFragment;

    /**
     * No setup here, because bind does all of the building.
     */
    @Override
    public void init(){}

    /**
     * classMateGroupFragment is built only for a lesson result with a non-zero id; otherwise the
     * classmates branches rely on a value left in the base class.
     */
    @UiThread
    public void bind(LessonResultResponse lessonResult,
                     UserDTO user,
                     EvaluateLessonVM evaluateLessonVM,
                     LessonSkillsVM lessonSkillsVM,
                     LearnedWordsVM learnedWordsVM,
                     List<FriendDTO> friends,
                     boolean isMonster,
                     boolean showClassMatesResults
    ){

        profileResultFragment = buildProfileFragment(user.buildProfileFragmentVM(lessonResult.getLevelPointsIncreased()));
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluateLessonVM);
        lessonSkillsFragment = buildSkillsFragment(lessonSkillsVM, user);
        // Built unconditionally; the id check below does not touch it.
        studentGroupFragment = buildStudentGroupResultFragmentIfNeeded(friends, true, false);

        // An id of 0 skips the classmates build.
        if(lessonResult.getId() != 0) {
            classMateGroupFragment = buildClassmatesResultFragmentIfNeeded(lessonResult.getClassmates(), false, false, showClassMatesResults);
        }

        // A null view model, a null list or an empty list skips the learned-words fragment.
        if(learnedWordsVM != null && learnedWordsVM.getExpressions() != null && learnedWordsVM.getExpressions().size() > 0){

            learnedWordsFragment = buildLearnedWordsFragment(learnedWordsVM, scrollView);

            if(classMateGroupFragment!= null){
                // Fragments are passed in the order words, classmates, student group, with no
                // padding adjustment afterwards.
                addFragments(R.id.fragmentContainer, learnedWordsFragment, classMateGroupFragment, studentGroupFragment);
            }
            else{
                addFragments(R.id.fragmentContainer, learnedWordsFragment, studentGroupFragment);
            }
        }
        else {
            if(classMateGroupFragment!= null){
                addFragments(R.id.fragmentContainer, classMateGroupFragment, studentGroupFragment);
            }
            else{
                addFragments(R.id.fragmentContainer, studentGroupFragment);
            }
        }
        // Continue-with-lessons handling runs after loading is dismissed and before the timer is
        // scheduled.
        dismissLoading();
        handleContinueWithLessonsOptions();
        // Waits 500 ms, then runs the callback with this fragment and isMonster.
        RunTask.statTask(500, new ExpressionEvaluationTimerCallback(this, isMonster));
    }

    /**
     * Empty override, so student-group loading changes have no effect on this screen.
     */
    @Override
    public void setStudentGroupLoading(boolean isStudentGroupLoading){}

    /**
     * Calls the base two-argument showFinishButton with this layout's done button.
     */
    public void showDoneButton(boolean isMonsterLevel){
        showFinishButton(doneButton, isMonsterLevel);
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
    public void clear(){
        // Base cleanup runs first; the instanceof tests below also act as null checks.
        super.clear();

        if(studentGroupFragment instanceof StudentGroupFragment){
            ((StudentGroupFragment) studentGroupFragment).clear();
        }

        if(classMateGroupFragment instanceof StudentGroupFragment){
            ((StudentGroupFragment) classMateGroupFragment).clear();
        }

        if(learnedWordsFragment instanceof LessonDetailsExpressionsFragment){
            ((LessonDetailsExpressionsFragment)learnedWordsFragment).destroy();
        }

        // Nulling the references after cleanup means a second clear finds nothing left to release.
        studentGroupFragment = null;
        learnedWordsFragment = null;
        classMateGroupFragment = null;

        if(doneButton != null){
            doneButton.clear();
            doneButton = null;
        }

        // The scroll view is cleared before its reference is dropped.
        if(scrollView != null){
            scrollView.clear();
            scrollView = null;
        }

        // The root instance is kept; only its children are removed.
        if(root != null){
            root.removeAllViews();
        }
    }
}
