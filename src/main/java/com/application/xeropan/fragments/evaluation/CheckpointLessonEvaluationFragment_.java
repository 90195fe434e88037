/*
 * Concrete CheckpointLessonEvaluationFragment that performs the setup its parent only declares.
 * onCreate installs this instance's notifier, reads lessonNumber from the arguments, injects the
 * application and manager singletons, and registers itself as a view listener. After
 * onViewCreated, the notifier drives onViewChanged, which fills the parent's view fields by id.
 * bind, dismissLoading, showBottomHint, showLanguageCollisionTooltip and each showFinishButton
 * overload re-post the parent's method onto the main thread. FragmentBuilder_ stores lessonNumber
 * in the arguments bundle that onCreate later reads back, and onDestroyView releases the view
 * references.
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
import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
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

public final class CheckpointLessonEvaluationFragment_ extends CheckpointLessonEvaluationFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key shared by the builder's write and the read in injectFragmentArguments_. Changing only
     * one side loses the value.
     */
    public static final String LESSON_NUMBER_ARG = "lessonNumber";
    /**
     * Holds the inflated view between onCreateView and onDestroyView. While it is null, every id
     * lookup returns null.
     */
    private View contentView_;
    /**
     * This is the current notifier only while init_ and super.onCreate run. A listener registered
     * in that window is attached here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment BeanHolder store. getBean returns null for any class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be restored once creation of this fragment is
        // done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and singletons are injected before super.onCreate, so the parent's creation
        // code already sees lessonNumber and the managers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs first in init_, so lessonNumber is set before anything later in creation reads it.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView yields no view. The fragment manager
            // attaches the view, hence the false.
            contentView_ = inflater.inflate(R.layout.fragment_base_evaluation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent's teardown, every view field is dropped so no detached view is kept.
        // They are refilled when the next view is created.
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
        // Lookups go through internalFindViewById, so a missing id simply leaves its field null.
        bottomHint = ((TextView) hasViews.internalFindViewById(R.id.bottomHint));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        scrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView));
        doneButton = ((ButtonViewWithSecondary) hasViews.internalFindViewById(R.id.doneButton));
        fragmentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
        continueWithLessonsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.continueWithLessonsRecyclerView));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated returns. That code therefore
        // sees the view fields still null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: requesting the wrong view type fails where the caller assigns the
        // result.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public void bind(final LessonResultResponse lessonResultResponse, final UserDTO userDTO, final EvaluateLessonVM evaluationLesson, final LessonSkillsVM skills, final LearnedWordsVM words, final List<? extends CrossReferenceItemVM> set, final List<FriendDTO> friendDTOS, final boolean showSoundToggle) {
        // There is no @Override marker, but the signature matches the parent's bind. Calls made
        // through a parent reference therefore land here too and get posted to the main thread
        // with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Calls the parent's bind directly. That method calls dismissLoading and
                // showFinishButton on this instance, so those calls are posted to the main thread
                // a second time.
                CheckpointLessonEvaluationFragment_.super.bind(lessonResultResponse, userDTO, evaluationLesson, skills, words, set, friendDTOS, showSoundToggle);
            }
        }, 0);
    }

    public void dismissLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckpointLessonEvaluationFragment_.super.dismissLoading();
            }
        }, 0);
    }

    @Override
    protected void showBottomHint(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckpointLessonEvaluationFragment_.super.showBottomHint(message);
            }
        }, 0);
    }

    /**
     * Each overload posts to the parent overload with the same parameters. With zero delay, the
     * calls run in the order they were posted.
     */
    public void showFinishButton(final ButtonViewWithSecondary buttonView, final String text, final ButtonView.ButtonType buttonType, final boolean showSoundToggle) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckpointLessonEvaluationFragment_.super.showFinishButton(buttonView, text, buttonType, showSoundToggle);
            }
        }, 0);
    }

    public void showFinishButton(final ButtonViewWithSecondary doneButton, final String buttonText, final boolean showSoundToggle) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckpointLessonEvaluationFragment_.super.showFinishButton(doneButton, buttonText, showSoundToggle);
            }
        }, 0);
    }

    public void showFinishButton(final ButtonViewWithSecondary doneButton, final boolean showSoundToggle) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckpointLessonEvaluationFragment_.super.showFinishButton(doneButton, showSoundToggle);
            }
        }, 0);
    }

    @Override
    protected void showLanguageCollisionTooltip() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CheckpointLessonEvaluationFragment_.super.showLanguageCollisionTooltip();
            }
        }, 0);
    }

    private void injectFragmentArguments_() {
        // A missing bundle or a missing key leaves lessonNumber at its current value, which is 0
        // on a fresh instance.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(LESSON_NUMBER_ARG)) {
                lessonNumber = args_.getInt(LESSON_NUMBER_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CheckpointLessonEvaluationFragment>
    {


        /**
         * Example: builder().lessonNumber(4).build() stores 4 under lessonNumber, and onCreate
         * copies it back into the field. Returning this allows chained calls.
         */
        public FragmentBuilder_ lessonNumber(int lessonNumber) {
            args.putInt(LESSON_NUMBER_ARG, lessonNumber);
            return this;
        }

        @Override
        public CheckpointLessonEvaluationFragment build() {
            // Creates the subclass so that argument injection and view binding take place, then
            // attaches the accumulated args bundle.
            CheckpointLessonEvaluationFragment_ fragment_ = new CheckpointLessonEvaluationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
