/*
 * Shows the result screen after a campaign lesson. bind builds the child fragments for the
 * profile, lesson score, skills, friends and classmates, places a subset of them in the fragment
 * container depending on the lesson type, and schedules the finish-button reveal. The friends,
 * learned words and classmate fragments are kept in fields so that refreshStudentGroup,
 * setStudentGroupLoading and clear can reach them later. clear releases those children and the
 * views in one pass and leaves the fields null, after which refresh and loading calls do nothing.
 */
package com.application.xeropan.fragments.evaluation;

import android.os.Handler;
import android.os.Looper;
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
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_base_evaluation)
public class CampaignLessonEvaluationFragment extends BaseEvaluationFragment {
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
     * Stored as Fragment and cast to StudentGroupFragment wherever it is used; every method that
     * uses it checks for null first.
     */
    Fragment studentGroupFragment;
    /**
     * Set only on the learned-words path of bind; clear destroys it and resets it to null.
     */
    Fragment learnedWordsFragment;

    @Override
    public void init() {

    }

    @UiThread
    public void bind(LessonResultResponse serverResponse, UserDTO userDTO, EvaluateLessonVM evaluateLessonVM, LessonSkillsVM lessonSkillsVM, LearnedWordsVM learnedWordsVM, List<? extends CrossReferenceItemVM> collisions, List<FriendDTO> friendDTOS, boolean isMonster, LessonType lessonType, boolean showClassMatesResults) {

        // bind is posted to the main thread, so the fragment may be detached by the time it runs;
        // it then returns before building any child fragment.
        if (!isAdded())
            return;

        // Each builder stores its fragment in a field shared with the base class; this method
        // places only the fragments named in the branches below into the container.
        profileResultFragment = buildProfileFragment(userDTO.buildProfileFragmentVM(serverResponse.getLevelPointsIncreased()));
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluateLessonVM);
        lessonSkillsFragment = buildSkillsFragment(lessonSkillsVM, userDTO);
        studentGroupFragment = buildStudentGroupResultFragmentIfNeeded(friendDTOS, false, false);
        classMateGroupFragment = buildClassmatesResultFragmentIfNeeded(serverResponse.getClassmates(), false, false, showClassMatesResults);

        // Overall lessons show only the friends group, so the learned words and classmate results
        // are not added. Otherwise the order is learned words (if at least one expression exists),
        // then classmates (if built), then friends. For example, three expressions with classmates
        // present gives learned words, classmates, friends, and the classmate block is told to use
        // the small bottom padding.
        if (lessonType == LessonType.OVERALL_LESSON) {
            addFragments(R.id.fragmentContainer, studentGroupFragment);
        } else if (learnedWordsVM != null && learnedWordsVM.getExpressions() != null && learnedWordsVM.getExpressions().size() > 0) {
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
        // Loading is dismissed only after the children have been handed to the container.
        dismissLoading();
        handleContinueWithLessonsOptions();

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The visibility runnable runs on the main looper 500 ms later and receives this fragment
        // and the isMonster flag.
        mainHandler.postDelayed(new CampaignEvaluationVisibilityRunnable(this, isMonster), 500);

    }

    @Override
    public void clear() {
        // The base class clears its own children first. The instanceof checks here also skip
        // fields that are null.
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

        // The done button and scroll view are cleared and dropped, so getScrollView returns null
        // afterwards; root is only emptied, not nulled.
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
        // The group's loading state follows isLoading, and nothing
        // happens when no group fragment was built.
        if (studentGroupFragment != null) {
            ((StudentGroupFragment) studentGroupFragment).setLoading(isLoading);
        }
    }

    /**
     * Replaces the friends list shown in the group fragment. Does nothing when no group fragment
     * exists, including after clear.
     */
    public void refreshStudentGroup(List<FriendDTO> list) {
        if (studentGroupFragment != null) {
            ((StudentGroupFragment) studentGroupFragment).refresh(list);
        }
    }

    /**
     * Can be called from any thread: the UI-thread method it calls is posted to the main thread,
     * and the isAdded check there skips the button if the fragment has been detached in the
     * meantime.
     */
    public void requestFinishButton(boolean isMonster) {
        showFinishButtonOnUiThread(isMonster);
    }

    @UiThread
    void showFinishButtonOnUiThread(boolean isMonster) {

        if (!isAdded())
            return;

        showFinishButton(doneButton, isMonster);
    }

    /**
     * These getters supply this layout's views to the base class; they are null before the views
     * are bound and after they are released.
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
}
