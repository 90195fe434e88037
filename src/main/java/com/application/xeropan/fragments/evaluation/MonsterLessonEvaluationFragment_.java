/*
 * Subclass that AndroidAnnotations instantiates in place of MonsterLessonEvaluationFragment,
 * wiring its annotations into the fragment lifecycle. onCreate registers this as a view listener,
 * reads lessonNumber from the arguments and looks up the shared managers. onCreateView keeps the
 * root view, inflating fragment_base_evaluation when the parent returns none. onViewCreated
 * triggers onViewChanged, which fills every view field by id, and onDestroyView nulls them again.
 * Methods marked @UiThread in the parent are overridden to run the parent's body through
 * UiThreadExecutor, and FragmentBuilder_ creates instances with their argument bundle.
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
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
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

public final class MonsterLessonEvaluationFragment_
        extends MonsterLessonEvaluationFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The builder writes and injectFragmentArguments_ reads under this key, so the two must agree
     * for lessonNumber to round-trip.
     */
    public static final String LESSON_NUMBER_ARG = "lessonNumber";
    /**
     * Root view used by internalFindViewById. It is null before onCreateView and after
     * onDestroyView, and then every lookup yields null.
     */
    private View contentView_;
    /**
     * Collects the listeners registered while onCreate runs and notifies them once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, keyed by class; putBean with a class already present replaces
     * the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view returned by the parent is preferred. The layout is inflated only when that is
        // null, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_evaluation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the view fields are still null during the parent's
        // onViewCreated and are set once this call returns.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MonsterLessonEvaluationFragment_.FragmentBuilder_ builder() {
        return new MonsterLessonEvaluationFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registration in init_ lands
        // on it. The previous notifier is restored afterwards. init_ runs before super.onCreate,
        // so lessonNumber and the managers are set by the time the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroyView() {
        // Also clears the base-class bottomHint and tooltipContainer, so the destroyed hierarchy
        // is not held. onViewChanged fills these fields again when a new view is created.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each manager comes from its getInstance_ factory given the host activity, so
        // getActivity() must be non-null here, as it is during onCreate.
        app = XeropanApplication_.getInstance();
        webServerService = WebServerService_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    @Override
    protected void showBottomHint(final java.lang.String string) {
        // This and each override below pass the parent's method to UiThreadExecutor with no delay
        // and an empty id, so the body runs as a queued task on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MonsterLessonEvaluationFragment_.super.showBottomHint(string);
            }
        }, 0);

    }

    /**
     * The three showFinishButton overloads are each wrapped on their own, so whichever one the
     * parent calls runs on the main thread.
     */
    @Override
    public void showFinishButton(final com.application.xeropan.views.ButtonViewWithSecondary buttonWithSecondaryView, final java.lang.String string, final com.application.xeropan.views.ButtonView.ButtonType arg2, final boolean onboardingFinished) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MonsterLessonEvaluationFragment_.super.showFinishButton(buttonWithSecondaryView, string, arg2, onboardingFinished);
            }
        }, 0);

    }

    @Override
    public void showFinishButton(final com.application.xeropan.views.ButtonViewWithSecondary buttonWithSecondaryView, final java.lang.String string, final boolean onboardingFinished) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MonsterLessonEvaluationFragment_.super.showFinishButton(buttonWithSecondaryView, string, onboardingFinished);
            }
        }, 0);

    }

    @Override
    public void showFinishButton(final com.application.xeropan.views.ButtonViewWithSecondary buttonWithSecondaryView, final boolean onboardingFinished) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MonsterLessonEvaluationFragment_.super.showFinishButton(buttonWithSecondaryView, onboardingFinished);
            }
        }, 0);

    }

    @Override
    protected void showLanguageCollisionTooltip() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MonsterLessonEvaluationFragment_.super.showLanguageCollisionTooltip();
            }
        }, 0);

    }

    @Override
    public void bind(final com.application.xeropan.models.responses.LessonResultResponse monsterLesson, final com.application.xeropan.models.dto.UserDTO userDTO, final com.application.xeropan.models.EvaluateLessonVM evaluationSentense, final com.application.xeropan.models.LessonSkillsVM lessonSkillsVM, final com.application.xeropan.models.LearnedWordsVM learnedWords, final List<? extends com.application.xeropan.models.viewmodel.CrossReferenceItemVM> studentGroupVMS, final List<com.application.xeropan.models.dto.FriendDTO> classMateGroupVMS, final boolean onboardingFinished) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The parent's bind itself calls dismissLoading and, from its timer,
                // showFinishButton and showBottomHint. Those calls go back through the overrides
                // here and are queued again rather than run inline.
                MonsterLessonEvaluationFragment_.super.bind(monsterLesson, userDTO, evaluationSentense, lessonSkillsVM, learnedWords, studentGroupVMS, classMateGroupVMS, onboardingFinished);
            }
        }, 0);

    }

    @Override
    public void dismissLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MonsterLessonEvaluationFragment_.super.dismissLoading();
            }
        }, 0);

    }

    @Override
    public <T> T getBean(Class<T> name) {
        // Unchecked cast of the stored bean. It returns null when nothing was stored for that
        // class.
        return (T) beans_.get(name);
    }

    @Override
    public <T> void putBean(Class<T> name, T bean) {
        beans_.put(name, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null when its id is missing from the inflated layout or when
        // contentView_ is null.
        bottomHint = ((TextView) hasViews.internalFindViewById(R.id.bottomHint));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        scrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView));
        doneButton = ((ButtonViewWithSecondary) hasViews.internalFindViewById(R.id.doneButton));
        fragmentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
        continueWithLessonsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.continueWithLessonsRecyclerView));
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // The field is set only when the bundle exists and holds the key; otherwise it keeps its
        // current value, which is 0 on a new instance.
        if (args != null) {
            if (args.containsKey(LESSON_NUMBER_ARG)) {
                lessonNumber = args.getInt(LESSON_NUMBER_ARG);
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root view yields null for any id instead of throwing.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    /**
     * For example, builder().lessonNumber(3).build() returns a fragment whose bundle holds 3 under
     * LESSON_NUMBER_ARG, and onCreate then sets lessonNumber to 3.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<MonsterLessonEvaluationFragment_.FragmentBuilder_, MonsterLessonEvaluationFragment> {

        @Override
        public MonsterLessonEvaluationFragment build() {
            MonsterLessonEvaluationFragment_ fragment_ = new MonsterLessonEvaluationFragment_();
            // Each build gives a new fragment the builder's current argument bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MonsterLessonEvaluationFragment_.FragmentBuilder_ lessonNumber(int lessonNumber) {
            args.putInt(LESSON_NUMBER_ARG, lessonNumber);
            return this;
        }
    }

}
