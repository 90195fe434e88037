/*
 * Shows the result screen after a chat bot lesson. bind builds the profile, score, skills, friends
 * and classmate fragments and places learned words, classmates and friends in the container as
 * they are available. It then shows a hint on the score fragment when needed and reveals the
 * finish button after half a second. The child fragments are kept in fields so that
 * refreshStudentGroup, setStudentGroupLoading and clear can reach them. clear releases the
 * children and views and nulls the fields, after which the refresh and loading calls do nothing.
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
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
import com.application.xeropan.profile.fragment.StudentGroupFragment;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_base_evaluation)
public class ChatBotEvaluationFragment extends BaseEvaluationFragment {
    @ViewById
    LinearLayout root;
    @ViewById
    ObservableScrollView scrollView;
    @ViewById
    ButtonViewWithSecondary doneButton;
    @ViewById
    LinearLayout fragmentContainer;
    @ViewById
    RecyclerView continueWithLessonsRecyclerView;

    /**
     * Held as Fragment and cast to StudentGroupFragment at each use; null means no group was
     * built.
     */
    Fragment studentGroupFragment;
    Fragment learnedWordsFragment;

    @Override
    public void init() {

    }

    @UiThread
    public void bind(LessonResultResponse serverResponse, UserDTO userDTO, EvaluateLessonVM evaluateLessonVM, LessonSkillsVM lessonSkillsVM, LearnedWordsVM learnedWordsVM, List<? extends CrossReferenceItemVM> collisions, List<FriendDTO> friendDTOS, boolean isMonster, LessonType lessonType, boolean showClassMatesResults) {

        // The score fragment is built with a false flag, and both group builders get true as their
        // third flag where the campaign screen passes false.
        profileResultFragment = buildProfileFragment(userDTO.buildProfileFragmentVM(serverResponse.getLevelPointsIncreased()));
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluateLessonVM, false);
        lessonSkillsFragment = buildSkillsFragment(lessonSkillsVM, userDTO);
        studentGroupFragment = buildStudentGroupResultFragmentIfNeeded(friendDTOS, false, true);
        classMateGroupFragment = buildClassmatesResultFragmentIfNeeded(serverResponse.getClassmates(), false, true, showClassMatesResults);

        // There is no overall-lesson branch here. The order is learned words when at least one
        // expression exists, then classmates if built, then friends. For example, no learned words
        // with classmates present gives classmates then friends, and the classmate block is set to
        // the small bottom padding.
        if (learnedWordsVM != null && learnedWordsVM.getExpressions() != null && learnedWordsVM.getExpressions().size() > 0) {
            learnedWordsFragment = buildLearnedWordsFragment(learnedWordsVM, this.scrollView);
            if (classMateGroupFragment != null) {
                addFragments(R.id.fragmentContainer, learnedWordsFragment, classMateGroupFragment, studentGroupFragment);
                ((StudentGroupFragment) classMateGroupFragment).setHasToSetSmallPaddingBottom();
            } else {
                addFragments(R.id.fragmentContainer, learnedWordsFragment, studentGroupFragment);
            }
        } else {
            if (classMateGroupFragment != null) {
                addFragments(R.id.fragmentContainer, classMateGroupFragment, studentGroupFragment);
                ((StudentGroupFragment) classMateGroupFragment).setHasToSetSmallPaddingBottom();
            } else {
                addFragments(R.id.fragmentContainer, studentGroupFragment);
            }
        }

        dismissLoading();
        // The hint appears for any star count other than exactly 3: 2 stars shows it, 3 does not.
        if (evaluateLessonVM.getStarNumber() != 3) {
            evaluationLessonFragment.showEvaluationHintMessage();
        }

        handleContinueWithLessonsOptions();
        // After 500 ms the callback shows the finish button. doneButton is read when the timer
        // fires, not when the timer is scheduled.
        RunTask.statTask(500, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                showFinishButton(doneButton, isMonster);
            }
        });
    }


    @Override
    public void clear() {
        // The base class children are cleared first. The instanceof checks also skip fields that
        // are null.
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

        // The done button and scroll view are cleared and dropped; root keeps its object but loses
        // its child views.
        if (doneButton != null) {
            doneButton.clear();
            doneButton = null;
        }

        if (scrollView != null) {
            scrollView.clear();
            scrollView = null;
        }


        if (root != null) {
            root.removeAllViews();
        }
    }

    @Override
    public void setStudentGroupLoading(boolean isLoading) {
        // Does nothing when no group fragment was built, or after clear.
        if (studentGroupFragment != null) {
            ((StudentGroupFragment) studentGroupFragment).setLoading(true);
        }
    }

    /**
     * Pushes a new friends list into the group fragment when one exists.
     */
    public void refreshStudentGroup(List<FriendDTO> list) {
        if (studentGroupFragment != null) {
            ((StudentGroupFragment) studentGroupFragment).refresh(list);
        }
    }

    /**
     * These getters give the base class this layout's views; the scroll view is null once clear
     * has run.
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
     * Exposes the done button to callers outside the class; it is null after clear.
     */
    public ButtonViewWithSecondary getDoneButton() {
        return doneButton;
    }
}
