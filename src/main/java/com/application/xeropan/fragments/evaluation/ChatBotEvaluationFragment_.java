/*
 * Subclass of ChatBotEvaluationFragment that supplies the wiring its parent only declares.
 * onCreate installs a per-instance view-change notifier, injects the application and manager
 * singletons, and registers itself as a listener. Once the view exists, onViewCreated fires that
 * notifier, so onViewChanged looks up the layout's views by id and stores them in the parent's
 * fields. bind, dismissLoading, showBottomHint, the three showFinishButton overloads and
 * showLanguageCollisionTooltip are each re-posted to the main thread before reaching the parent.
 * onDestroyView drops the view references, and FragmentBuilder_ creates instances with an
 * arguments bundle.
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
import com.application.xeropan.models.enums.LessonType;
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

public final class ChatBotEvaluationFragment_ extends ChatBotEvaluationFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view returned from onCreateView. It is null before creation and after onDestroyView,
     * and while null, internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. onCreate makes it the current one while init_ runs, so the
     * listener registration lands here and not on another fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for the BeanHolder contract, keyed by class. A key that was never put yields
     * null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this instance's notifier and returns the previous one. The
        // previous one is restored after super.onCreate so that other fragments being created keep
        // their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields are already set when the parent's
        // onCreate code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
            // Falls back to the shared base evaluation layout when the parent supplies no view.
            // attachToRoot is false because the fragment manager attaches the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_base_evaluation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared after super.onDestroyView so the fragment holds no detached
        // views. They are found again when a new view is created and onViewChanged runs.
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
        // Each lookup goes through internalFindViewById, so an id absent from the inflated layout
        // leaves its field null.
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
        // Triggers onViewChanged on the listeners registered during init_, which here is this
        // fragment. The view fields are therefore set only after the parent's onViewCreated has
        // returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment, not here.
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

    @Override
    public void bind(final LessonResultResponse lessonResultResponse, final UserDTO userDTO, final EvaluateLessonVM evaluationLesson, final LessonSkillsVM skills, final LearnedWordsVM words, final List<? extends CrossReferenceItemVM> set, final List<FriendDTO> friendDTOS, final boolean showSoundToggle, final LessonType lessonType, final boolean showClassMatesResults) {
        // Posts the parent's bind to the main thread with zero delay. This method returns before
        // binding happens, so it may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatBotEvaluationFragment_.super.bind(lessonResultResponse, userDTO, evaluationLesson, skills, words, set, friendDTOS, showSoundToggle, lessonType, showClassMatesResults);
            }
        }, 0);
    }

    public void dismissLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatBotEvaluationFragment_.super.dismissLoading();
            }
        }, 0);
    }

    @Override
    protected void showBottomHint(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatBotEvaluationFragment_.super.showBottomHint(message);
            }
        }, 0);
    }

    /**
     * Each overload posts to the parent overload with the same parameters. The final arguments are
     * captured by the runnable, so it uses the values passed at call time.
     */
    public void showFinishButton(final ButtonViewWithSecondary buttonView, final String text, final ButtonView.ButtonType buttonType, final boolean showSoundToggle) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatBotEvaluationFragment_.super.showFinishButton(buttonView, text, buttonType, showSoundToggle);
            }
        }, 0);
    }

    public void showFinishButton(final ButtonViewWithSecondary doneButton, final String buttonText, final boolean showSoundToggle) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatBotEvaluationFragment_.super.showFinishButton(doneButton, buttonText, showSoundToggle);
            }
        }, 0);
    }

    public void showFinishButton(final ButtonViewWithSecondary doneButton, final boolean showSoundToggle) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatBotEvaluationFragment_.super.showFinishButton(doneButton, showSoundToggle);
            }
        }, 0);
    }

    @Override
    protected void showLanguageCollisionTooltip() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChatBotEvaluationFragment_.super.showLanguageCollisionTooltip();
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChatBotEvaluationFragment>
    {


        @Override
        public ChatBotEvaluationFragment build() {
            // Builds this subclass rather than the parent so that injection and view binding take
            // place. args is the bundle accumulated through FragmentBuilder.
            ChatBotEvaluationFragment_ fragment_ = new ChatBotEvaluationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
