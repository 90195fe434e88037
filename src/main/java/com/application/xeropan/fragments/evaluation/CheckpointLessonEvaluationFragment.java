/*
 * Shows the result of a checkpoint lesson in the shared base evaluation layout. bind decides pass
 * or fail from the star count, builds the profile and lesson-evaluation child fragments, and hides
 * the loading state. After a delay it shows a done button reading Next or retry, plus a hint on
 * failure. clear releases the child fragment and the views when the screen is torn down, and the
 * getters hand the bound views to the base class.
 */
package com.application.xeropan.fragments.evaluation;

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

/**
 * The annotation names the layout inflated for this fragment. The view fields and the argument
 * below are filled in by the underscore-suffixed subclass, so instances must come from its
 * builder.
 */
@EFragment(R.layout.fragment_base_evaluation)
public class CheckpointLessonEvaluationFragment extends BaseEvaluationFragment {
    /**
     * Filled by id from the layout each time a view is created, and nulled again in onDestroyView.
     */
    @ViewById
    LinearLayout root;
    @ViewById
    ButtonViewWithSecondary doneButton;
    @ViewById
    LinearLayout fragmentContainer;
    @ViewById
    ObservableScrollView scrollView;
    @ViewById
    RecyclerView continueWithLessonsRecyclerView;

    /**
     * Child fragment that refreshStudentGroup, setStudentGroupLoading and clear act on. Each of
     * them does nothing while it is null.
     */
    Fragment studentGroupFragment;

    /**
     * Read from the arguments bundle under the key lessonNumber. It keeps Java's default of 0 when
     * the bundle lacks that key.
     */
    @FragmentArg
    int lessonNumber;

    @UiThread
    public void bind(final LessonResultResponse lessonResultResponse, final UserDTO user, final EvaluateLessonVM evaluateLessonVM, final LessonSkillsVM skills, final LearnedWordsVM words, final List<? extends CrossReferenceItemVM> crossReferenceItemVMS, final List<FriendDTO> friends, boolean fromMonsterLanguage) {
        // A pass needs exactly three stars. With 3 stars the button reads Next and is a
        // DONE_BUTTON. With 2 stars it is a RETRY_BUTTON with the retry text, and the
        // failed-checkpoint hint is shown.
        final boolean isCompleted = evaluateLessonVM.getStarNumber() == 3;
        profileResultFragment = buildProfileFragment(user.buildProfileFragmentVM(lessonResultResponse.getLevelPointsIncreased()));
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluateLessonVM);
        // On the subclass, this call and the calls in the callback are themselves posted to the
        // main thread, so they run after bind has returned.
        dismissLoading();
        // The callback reads resources, so the fragment must still be attached when the 500 delay
        // elapses.
        RunTask.statTask(500, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                showFinishButton(doneButton, getButtonText(isCompleted), getButtonType(isCompleted), false);
                if (!isCompleted) {
                    showBottomHint(getResources().getString(R.string.failed_checkpoint_test_summary_hint));
                }
            }
        });
    }

    private Integer getColor(final boolean isCompleted) {
        return isCompleted ? getResources().getColor(R.color.ux_general_blue) : getResources().getColor(R.color.ux_expression_learner_tab_bar_dark_gray);
    }

    private Integer getBackgroundRes(final boolean isCompleted) {
        return isCompleted ? R.drawable.ic_monster_success : R.drawable.ic_monster_failed;
    }

    private String getButtonText(final boolean isCompleted) {
        return isCompleted ? getResources().getString(R.string.next) : getResources().getString(R.string.evaluation_monster_retry_button);
    }

    private String getTitle(final boolean isCompleted) {
        return isCompleted ? getResources().getString(R.string.evaluation_monster_success) : getResources().getString(R.string.evaluation_monster_failure);
    }

    private ButtonView.ButtonType getButtonType(final boolean isCompleted) {
        return isCompleted ? ButtonView.ButtonType.DONE_BUTTON : ButtonView.ButtonType.RETRY_BUTTON;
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

    public ButtonViewWithSecondary getDoneButton() {
        return doneButton;
    }

    @Override
    public void init() {

    }

    @Override
    public void clear() {
        // Parent cleanup runs first. The null checks below cover views already released by
        // onDestroyView or by an earlier clear.
        super.clear();
        if (studentGroupFragment instanceof StudentGroupFragment) {
            ((StudentGroupFragment) studentGroupFragment).clear();
        }
        studentGroupFragment = null;
        if (doneButton != null) {
            doneButton.clear();
            doneButton = null;
        }
        if (scrollView != null) {
            scrollView.clear();
            scrollView = null;
        }
        if (root != null) {
            // Only the children are removed; root itself stays referenced until onDestroyView.
            root.removeAllViews();
        }
    }

    public void refreshStudentGroup(List<FriendDTO> friends) {
        // Does nothing until a student group fragment has been set.
        if (studentGroupFragment != null) {
            ((StudentGroupFragment) studentGroupFragment).refresh(friends);
        }
    }

    @Override
    public void setStudentGroupLoading(boolean loading) {
        if (studentGroupFragment != null) {
            ((StudentGroupFragment) studentGroupFragment).setLoading(loading);
        }
    }

    public View getEvaluationLessonFragment() {
        // Depends on bind having built evaluationLessonFragment first.
        return evaluationLessonFragment.getView();
    }
}
