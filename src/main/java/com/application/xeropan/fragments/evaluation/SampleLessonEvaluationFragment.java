/*
 * Evaluation screen for sample lessons. bind builds the lesson evaluation with collected XP hidden
 * and adds a learned-words fragment only when there are expressions. It then dismisses loading,
 * schedules the finish button 500 ms later and broadcasts an evolution event of type NONE. The
 * view fields are injected through @ViewById, and the getters pass them to the base class.
 */
package com.application.xeropan.fragments.evaluation;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.EvolutionEvent;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;
import com.application.xeropan.views.OldLevelUpView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_base_evaluation)
public class SampleLessonEvaluationFragment extends BaseEvaluationFragment {

    @ViewById
    ButtonViewWithSecondary doneButton;

    @ViewById
    ObservableScrollView scrollView;

    @ViewById
    LinearLayout fragmentContainerRoot;

    @ViewById
    LinearLayout fragmentContainer;

    @ViewById
    RecyclerView continueWithLessonsRecyclerView;

    /**
     * Set only when bind finds at least one learned expression; otherwise it stays null.
     */
    Fragment learnedWordsFragment;

    @Override
    public void init() {
    }

    @Override
    public void setStudentGroupLoading(boolean isLoading) {
    }

    public void bind(EvaluateLessonVM evaluateLessonVM, LearnedWordsVM learnedWordsVM) {
        // Skips all work while the fragment is detached, because building child fragments and
        // reading resources need a host.
        if (!isAdded())
            return;
        evaluationLessonFragment = buildEvaluateLessonFragment(evaluateLessonVM);
        evaluationLessonFragment.hideCollectedXp();
        // Needs a non-null model with a non-empty expression list; e.g. an empty list adds no
        // learned-words fragment and leaves the layout of fragmentContainerRoot unchanged.
        if (learnedWordsVM != null && learnedWordsVM.getExpressions() != null && learnedWordsVM.getExpressions().size() > 0) {
            learnedWordsFragment = buildLearnedWordsFragment(learnedWordsVM, scrollView);
            addFragments(R.id.fragmentContainer, learnedWordsFragment);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainerRoot.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            fragmentContainerRoot.setLayoutParams(layoutParams);
            // A null type, or any type other than CHAT_BOT, gives an offset of 0; CHAT_BOT shifts
            // the container down by the _25sdp dimension.
            fragmentContainerRoot.setTranslationY(type != null ? type == LessonType.CHAT_BOT ? getResources().getDimension(R.dimen._25sdp) : 0 : 0);
        }

        dismissLoading();
        Handler handler = new Handler(Looper.getMainLooper());
        // Show the finish button with a short delay after the content has been laid out
        handler.postDelayed(() -> showFinishButtonOnUiThread(), 500l);

        ServiceBus.triggerEvent(new EvolutionEvent(OldLevelUpView.EvolutionType.NONE));
    }

    @UiThread
    void showFinishButtonOnUiThread() {
        // Checked again because the fragment may be detached during the 500 ms delay that bind
        // posts.
        if (!isAdded())
            return;
        showFinishButton(doneButton, false);
    }

    @Override
    protected ViewGroup getFragmentContainer() {
        return fragmentContainer;
    }

    @Override
    protected RecyclerView getContinueWithLessonRecyclerView() {
        return continueWithLessonsRecyclerView;
    }

    @Override
    protected ObservableScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Does nothing while the fragment is detached or while evaluationLessonFragment is still null.
     */
    public void setAnswerTitle(String text) {
        if (isAdded() && evaluationLessonFragment != null)
            evaluationLessonFragment.setAnswersTitle(text);
    }

}
