/*
 * Wraps RandomLessonEvaluationFragment with AndroidAnnotations wiring. onCreate fills the service
 * fields and reads the lesson number argument. onCreateView supplies the shared evaluation layout,
 * and onViewCreated fires the notifier so that onViewChanged looks up the view fields. The bind,
 * loading, hint, finish-button and tooltip methods are overridden so the superclass body runs on
 * the UI thread through UiThreadExecutor. onDestroyView drops every looked-up view reference, so
 * the views are found again only on the next onViewCreated. FragmentBuilder_ creates instances and
 * stores the lesson number in the arguments bundle that onCreate reads back.
 */
package com.application.xeropan.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.LessonSkillsVM;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RandomLessonEvaluationFragment_
    extends RandomLessonEvaluationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * FragmentBuilder_.lessonNumber writes this bundle key and injectFragmentArguments_ reads it,
     * so both sides must agree on the same value.
     */
    public final static String LESSON_NUMBER_ARG = "lessonNumber";

    public static RandomLessonEvaluationFragment_.FragmentBuilder_ builder() {
        return new RandomLessonEvaluationFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while init_ and super.onCreate run, so
        // listeners registered in that window, including this fragment, attach to it; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the services and lessonNumber are already set when
        // the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Service fields declared in the superclass are filled from their getInstance_ factories,
        // with the host activity as context.
        app = ((XeropanApplication_) XeropanApplication_.getInstance());
        webServerService = WebServerService_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no lessonNumber key, lessonNumber keeps its existing value; e.g.
        // builder().lessonNumber(3).build() stores lessonNumber=3, so this line sets the field to
        // 3.
        if (args_ != null) {
            if (args_.containsKey(LESSON_NUMBER_ARG)) {
                lessonNumber = args_.getInt(LESSON_NUMBER_ARG);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used when it returns one; only a null result falls back to
        // inflating fragment_base_evaluation, unattached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_evaluation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing contentView_ makes internalFindViewById return null until a new view is
        // created, and nulling the view fields stops the fragment from holding the destroyed
        // hierarchy.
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
        // Reached through the notifier after onViewCreated; a lookup yields null if an id is
        // absent from contentView_, and the casts assume the layout's view types.
        bottomHint = hasViews.internalFindViewById(R.id.bottomHint);
        tooltipContainer = hasViews.internalFindViewById(R.id.tooltipContainer);
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        scrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView));
        doneButton = ((ButtonViewWithSecondary) hasViews.internalFindViewById(R.id.doneButton));
        fragmentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
        continueWithLessonsRecyclerView = hasViews.internalFindViewById(R.id.continueWithLessonsRecyclerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notify step runs after super.onViewCreated, so the view fields are not yet set while
        // the superclass onViewCreated runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.<T> findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Beans are keyed by exact class; an unregistered class yields null, and the unchecked
        // cast relies on putBean having stored a matching instance.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void bind(final LessonResultResponse lessonResultResponse, final UserDTO user, final EvaluateLessonVM evaluateLessonVM, final LessonSkillsVM lessonSkillsVM, final LearnedWordsVM learnedWordsVM, final boolean isMonster) {
        // The superclass bind runs inside a Runnable given to UiThreadExecutor with an empty id
        // and zero delay, so a background caller still reaches the views on the main thread; each
        // overridden display method below uses the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RandomLessonEvaluationFragment_.super.bind(lessonResultResponse, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, isMonster);
            }

        }
        , 0);

    }

    @Override
    public void dismissLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RandomLessonEvaluationFragment_.super.dismissLoading();
            }

        }
        , 0);

    }

    @Override
    protected void showBottomHint(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RandomLessonEvaluationFragment_.super.showBottomHint(text);
            }

        }
        , 0);

    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final String languageLevelAbbr, final ButtonView.ButtonType buttonType, final boolean isNewPlacementVersion) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RandomLessonEvaluationFragment_.super.showFinishButton(doneButton, languageLevelAbbr, buttonType, isNewPlacementVersion);
            }

        }
        , 0);

    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final String languageLevelAbbr, final boolean isWelcomeAnim) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RandomLessonEvaluationFragment_.super.showFinishButton(doneButton, languageLevelAbbr, isWelcomeAnim);
            }

        }
        , 0);

    }

    @Override
    public void showFinishButton(final ButtonViewWithSecondary doneButton, final boolean isNewPlacementVersion) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RandomLessonEvaluationFragment_.super.showFinishButton(doneButton, isNewPlacementVersion);
            }

        }
        , 0);

    }

    @Override
    protected void showLanguageCollisionTooltip() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RandomLessonEvaluationFragment_.super.showLanguageCollisionTooltip();
            }

        }
        , 0);

    }

    /**
     * Collects arguments in the inherited args bundle and hands them to a new fragment instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<RandomLessonEvaluationFragment_.FragmentBuilder_, RandomLessonEvaluationFragment>
    {


        @Override
        public RandomLessonEvaluationFragment build() {
            RandomLessonEvaluationFragment_ fragment_ = new RandomLessonEvaluationFragment_();
            // The bundle is attached before the fragment is returned, which lets onCreate read
            // lessonNumber through injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls chain, as in builder().lessonNumber(n).build().
         */
        public RandomLessonEvaluationFragment_.FragmentBuilder_ lessonNumber(int lessonNumber) {
            args.putInt(LESSON_NUMBER_ARG, lessonNumber);
            return this;
        }
    }
}
