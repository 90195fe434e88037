/*
 * Lays out the daily-lesson evaluation screen. bind builds the profile, lesson-evaluation and
 * skills fragments into base-class fields, then passes the optional learned-words and classmates
 * fragments and the student-group fragment to addFragments for fragmentContainer, in that fixed
 * order. After adding them it dismisses loading and starts a 500 ms timer task that holds this
 * fragment and the monster flag. refreshStudentGroup and setStudentGroupLoading reach the
 * student-group fragment that bind stored, so they do nothing until bind has run. clear calls the
 * base cleanup first, then releases the child fragments and views.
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

/**
 * It is possible that we do not send lessonNumber parameter!!!
 */

@EFragment(R.layout.fragment_base_evaluation)
public class DailyLessonEvaluationFragment extends BaseEvaluationFragment{

    /**
     * Stays at the int default 0 when the argument bundle lacks the key, so 0 cannot be told apart
     * from a number that was never sent.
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
     * Empty, because bind does all of the building.
     */
    @Override
    public void init(){}

    /**
     * Kept so that clear and the refresh and loading methods can reach these children; both are
     * null before bind and after clear.
     */
    Fragment learnedWordsFragment;
    Fragment studentGroupFragment;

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
        // The result's level-point increase goes into the profile view model that the builder
        // receives.
        profileResultFragment = buildProfileFragment(user.buildProfileFragmentVM(lessonResult.getLevelPointsIncreased()));
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluateLessonVM);
        lessonSkillsFragment = buildSkillsFragment(lessonSkillsVM, user);
        // May yield null, which is why refreshStudentGroup and setStudentGroupLoading check for
        // null first.
        studentGroupFragment = buildStudentGroupResultFragmentIfNeeded(friends, true, false);
        // showClassMatesResults is passed to the builder; a null result leads to the branches
        // below that leave the classmates fragment out.
        classMateGroupFragment =  buildClassmatesResultFragmentIfNeeded(lessonResult.getClassmates(), false, false, showClassMatesResults);

        // Learned words are added only for a non-null, non-empty expression list; for example, an
        // empty list falls to the else branch and no learned-words fragment is built.
        if(learnedWordsVM != null && learnedWordsVM.getExpressions() != null && learnedWordsVM.getExpressions().size() > 0){

            // The builder gets this fragment's scroll view as well as the view model.
            learnedWordsFragment = buildLearnedWordsFragment(learnedWordsVM, scrollView);

            if(classMateGroupFragment!= null){
                // Fragments are passed in the order words, classmates, student group, and the
                // classmates fragment is then set to use a small bottom padding.
                addFragments(R.id.fragmentContainer, learnedWordsFragment, classMateGroupFragment, studentGroupFragment);
                ((StudentGroupFragment)classMateGroupFragment).setHasToSetSmallPaddingBottom();
            }
            else{
                addFragments(R.id.fragmentContainer, learnedWordsFragment, studentGroupFragment);
            }
        }
        else{
            if(classMateGroupFragment!= null){
                addFragments(R.id.fragmentContainer, classMateGroupFragment, studentGroupFragment);
                ((StudentGroupFragment)classMateGroupFragment).setHasToSetSmallPaddingBottom();
            }
            else{
                addFragments(R.id.fragmentContainer, studentGroupFragment);
            }
        }

        // Loading is dismissed only after all the fragments have been handed to addFragments.
        dismissLoading();
        // After a half-second delay the timer callback runs with this fragment and isMonster.
        RunTask.statTask(500, new DailyEvaluationTimerCallback(this, isMonster));
    }

    /**
     * Passes a new friends list to the existing student-group fragment; a call before bind or
     * after clear is ignored.
     */
    public void refreshStudentGroup(List<FriendDTO> friends){
        if(studentGroupFragment != null){
            ((StudentGroupFragment)studentGroupFragment).refresh(friends);
        }
    }

    @Override
    public void setStudentGroupLoading(boolean isStudentGroupLoading){
        if(studentGroupFragment != null){
            ((StudentGroupFragment)studentGroupFragment).setLoading(isStudentGroupLoading);
        }
    }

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
        // The base cleanup runs before this class releases its own children.
        super.clear();

        // instanceof also rejects null, so no separate null check is needed.
        if(studentGroupFragment instanceof StudentGroupFragment){
            ((StudentGroupFragment) studentGroupFragment).clear();
        }

        if(classMateGroupFragment instanceof StudentGroupFragment){
            ((StudentGroupFragment) classMateGroupFragment).clear();
        }

        if(learnedWordsFragment instanceof LessonDetailsExpressionsFragment){
            ((LessonDetailsExpressionsFragment)learnedWordsFragment).destroy();
        }

        // The fields are nulled after their cleanup calls, so a later refresh or loading call
        // finds null and does nothing.
        studentGroupFragment = null;
        learnedWordsFragment = null;
        classMateGroupFragment = null;

        // The null check lets clear run even after onDestroyView has dropped the button.
        if(doneButton != null){
            doneButton.clear();
            doneButton = null;
        }

        if(scrollView != null){
            scrollView = null;
        }

        // Only the children are removed; the root field itself is nulled later by onDestroyView in
        // the subclass.
        if(root != null){
            root.removeAllViews();
        }
    }
}
