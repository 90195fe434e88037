/*
 * Concrete subclass that puts DailyLessonEvaluationFragment's AndroidAnnotations markers into
 * effect. onCreate reads the lessonNumber argument and looks up singleton services. onCreateView
 * inflates fragment_base_evaluation, and onViewCreated fires the view-changed notifier so that
 * onViewChanged fills the view fields by id. Methods marked for the UI thread are overridden to
 * run the parent's body through UiThreadExecutor with zero delay. onDestroyView drops the content
 * view and the view fields it set, and FragmentBuilder_ creates instances that carry lessonNumber
 * in their argument bundle.
 */
package com.application.xeropan.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.LessonSkillsVM;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DailyLessonEvaluationFragment_
        extends DailyLessonEvaluationFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key read by injectFragmentArguments_; the builder writes the same literal string.
     */
    public static final String LESSON_NUMBER_ARG = "lessonNumber";
    /**
     * Holds the listeners registered during init_ and notifies them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView, and internalFindViewById returns null in
     * both of those windows.
     */
    private View contentView_;

    /**
     * Per-fragment bean store keyed by class; getBean returns null for a class that was never put,
     * and its cast is unchecked.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        this.beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ attaches to it, then
        // restores the previous notifier so the shared one is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and services are injected before super.onCreate, so the parent's onCreate
        // already sees them set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when one is returned; otherwise it inflates the annotated layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_evaluation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every view field is nulled after super runs, so no view from the destroyed hierarchy
        // stays reachable; onViewChanged refills them for the next view.
        super.onDestroyView();
        contentView_ = null;
        bottomHint = null;
        tooltipContainer = null;
        root = null;
        scrollView = null;
        doneButton = null;
        fragmentContainer = null;
        continueWithLessonsRecyclerView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's view types; a missing id yields null, because
        // internalFindViewById returns the result of findViewById.
        bottomHint = (TextView) hasViews.internalFindViewById(R.id.bottomHint);
        tooltipContainer = (FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer);
        root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
        scrollView = (ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView);
        doneButton = (ButtonViewWithSecondary) hasViews.internalFindViewById(R.id.doneButton);
        fragmentContainer = (LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainer);
        continueWithLessonsRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.continueWithLessonsRecyclerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so code in the parent's onViewCreated still sees the
        // old field values, which are null on first creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DailyLessonEvaluationFragment_.FragmentBuilder_ builder() {
        return new DailyLessonEvaluationFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The services come from their getInstance_ singletons, and all except app are looked up
        // with the current activity.
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        // With no arguments or no lessonNumber key, lessonNumber keeps its existing value, which
        // is 0 for a fresh instance.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(LESSON_NUMBER_ARG)) {
                lessonNumber = args.getInt(LESSON_NUMBER_ARG);
            }
        }
    }

    @Override
    public void bind(final LessonResultResponse lessonResult, final UserDTO user, final EvaluateLessonVM evaluateLessonVM, final LessonSkillsVM lessonSkillsVM, final LearnedWordsVM learnedWordsVM, final List<FriendDTO> friends, final boolean isMonster, final boolean showClassMatesResults) {
        // Runs the parent's bind through the UI-thread executor with an empty id and 0 ms delay;
        // the parameters are final so the Runnable can capture them.
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        DailyLessonEvaluationFragment_.super.bind(lessonResult, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, friends, isMonster, showClassMatesResults);
                    }
                }, 0L
        );
    }

    @Override
    public void dismissLoading() {
        // Uses the same executor pattern, so the dismissLoading call that bind makes goes through
        // the executor as well instead of running inline.
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        DailyLessonEvaluationFragment_.super.dismissLoading();
                    }
                }, 0L
        );
    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final String doneString, final ButtonView.ButtonType buttonType, final boolean isMonster) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        DailyLessonEvaluationFragment_.super.showFinishButton(doneButton, doneString, buttonType, isMonster);
                    }
                }, 0L
        );
    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final String doneString, final boolean isMonster) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        DailyLessonEvaluationFragment_.super.showFinishButton(doneButton, doneString, isMonster);
                    }
                }, 0L
        );
    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final boolean isMonster) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        DailyLessonEvaluationFragment_.super.showFinishButton(doneButton, isMonster);
                    }
                }, 0L
        );
    }

    @Override
    protected void showBottomHint(final String hint) {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        DailyLessonEvaluationFragment_.super.showBottomHint(hint);
                    }
                }, 0L
        );
    }

    @Override
    protected void showLanguageCollisionTooltip() {
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        DailyLessonEvaluationFragment_.super.showLanguageCollisionTooltip();
                    }
                }, 0L
        );
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<DailyLessonEvaluationFragment_.FragmentBuilder_ , DailyLessonEvaluationFragment>
    {

        /**
         * Instantiates the concrete subclass rather than the annotated parent, so injection runs;
         * args is the bundle that the builder has filled.
         */
        @Override
        public DailyLessonEvaluationFragment build() {
            DailyLessonEvaluationFragment_ fragment_ = new DailyLessonEvaluationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Writes under the same key that LESSON_NUMBER_ARG names; if this call is skipped the key
         * is absent and lessonNumber stays 0.
         */
        public DailyLessonEvaluationFragment_.FragmentBuilder_ lessonNumber(int lessonNumber) {
            args.putInt("lessonNumber", lessonNumber);
            return this;
        }
    }
}
