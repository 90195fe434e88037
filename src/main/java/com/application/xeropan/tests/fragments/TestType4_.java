/*
 * Binds the test fragment that uses upper, bottom and placeholder PredicateLayouts to the
 * AndroidAnnotations view-binding API. onCreate makes this fragment's notifier current. While it
 * is current, init_ registers the fragment, loads the shared correct-answer titles, reads the
 * TestDTO argument and fetches the app, resource and audio singletons. After onCreateView stores
 * the root view, onViewCreated fires onViewChanged. That method binds the view fields, wires the
 * next, check and translation buttons, and then calls initBase and initMain. Parent UI methods
 * such as crossAnim and hideHelperArrow are overridden only to queue the parent call on the UI
 * thread.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.PredicateLayout;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType4ItemView;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.Content.ContentAudio;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType4_
    extends TestType4
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key under which FragmentBuilder_.test stores the TestDTO and from which
     * injectFragmentArguments_ reads it back.
     */
    public final static String TEST_ARG = "test";
    /**
     * Made current during onCreate so this fragment registers with it, and fired from
     * onViewCreated to start binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used by internalFindViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * One bean per class; a second putBean for the same class overwrites the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static TestType4_.FragmentBuilder_ builder() {
        return new TestType4_.FragmentBuilder_();
    }

    /**
     * Must run while this fragment's notifier is current so the registration reaches it. The
     * titles are written to a static TestFragment field shared by all fragments. It runs before
     * the parent's onCreate, so test and the managers are already set there.
     */
    private void init_(Bundle savedInstanceState) {
        final Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        TestFragment.correctAnswerTitles = resources.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        this.app = XeropanApplication_.getInstance();
        this.resourceManager = ResourceManager_.getInstance_(getActivity());
        this.audioManager = XAudioManager_.getInstance_(getActivity());
    }

    /**
     * With no arguments or no TEST_ARG entry, test keeps whatever value it already had.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    /**
     * Queues the parent's crossAnim for the given item view on the UI thread with zero delay
     * instead of running it inline.
     */
    public void crossAnim(final TestType4ItemView view) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType4_.super.crossAnim(view);
            }

        }
        , 0);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return((T)beans_.get(clazz));
    }

    /**
     * Queued on the UI thread like crossAnim.
     */
    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType4_.super.hideCorrectAnswerPopup();
            }

        }
        , 0);
    }

    /**
     * Package-private like the parent method it overrides, and queued on the UI thread in the same
     * way.
     */
    void hideHelperArrow() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType4_.super.hideHelperArrow();
            }

        }
        , 0);
    }

    /**
     * Returns null whenever no root view is held, so binding then sets every field to null.
     */
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the span of init_ and the parent's onCreate, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when the parent returns no view is test_type_4_layout inflated, without attaching
        // it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_4_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root and all bound views after the parent's teardown so none outlive the view;
        // they are rebound if a new view is created.
        super.onDestroyView();
        contentView_ = null;
        upperLinearLayout = null;
        bottomLinearLayout = null;
        placeholderLayout = null;
        bottomLinearLayoutContainer = null;
        upperLinearLayoutContainer = null;
        checker = null;
        rootLayout = null;
        mediaPlayerContainer = null;
        testDescription = null;
        baseTestContainer = null;
        helpTextContainer = null;
        contentAudio = null;
        testCorrectionView = null;
        testHelperArrow = null;
    }

    /**
     * Each lookup is cast to its field's type, and an id missing from the layout leaves its field
     * null.
     */
    public void onViewChanged(HasViews hasViews) {
        upperLinearLayout = ((PredicateLayout) hasViews.internalFindViewById(R.id.upperLinearLayout));
        bottomLinearLayout = ((PredicateLayout) hasViews.internalFindViewById(R.id.bottomLinearLayout));
        placeholderLayout = ((PredicateLayout) hasViews.internalFindViewById(R.id.placeholderLayout));
        bottomLinearLayoutContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.bottomLinearLayoutContainer));
        upperLinearLayoutContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.upperLinearLayoutContainer));
        checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
        rootLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout));
        mediaPlayerContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.mediaPlayerContainer));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        baseTestContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.baseTestContainer));
        helpTextContainer = ((TestHelpContainerView) hasViews.internalFindViewById(R.id.helpTextContainer));
        contentAudio = ((ContentAudio) hasViews.internalFindViewById(R.id.contentAudio));
        testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
        testHelperArrow = ((ImageView) hasViews.internalFindViewById(R.id.testHelperArrow));
        // All three click targets are looked up first; each gets its listener below only when
        // present.
        View view_next = hasViews.internalFindViewById(R.id.next);
        View view_check = hasViews.internalFindViewById(R.id.check);
        View view_translation = hasViews.internalFindViewById(R.id.translation);
        // Routes a tap on next to next().
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TestType4_.this.next();
                }

            }
            );
        }
        // Routes a tap on check to checkCurrentTest().
        if (view_check!= null) {
            view_check.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TestType4_.this.checkCurrentTest();
                }

            }
            );
        }
        // Routes a tap on translation to translate().
        if (view_translation!= null) {
            view_translation.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TestType4_.this.translate();
                }

            }
            );
        }
        // initBase and then initMain run only after every field and listener above is in place.
        initBase();
        initMain();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding starts only after the parent's onViewCreated has returned.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Queues the parent call on the UI thread with zero delay.
     */
    public void showCorrectAnswer() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType4_.super.showCorrectAnswer();
            }

        }
        , 0);
    }

    /**
     * Queued on the UI thread; the final flag is captured by the runnable.
     */
    public void showCorrectAnswerPopup(final boolean isCorrectAnswer) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType4_.super.showCorrectAnswerPopup(isCorrectAnswer);
            }

        }
        , 0);
    }

    /**
     * build always creates a TestType4_ and returns it as TestType4; the arguments set here are
     * what injectFragmentArguments_ reads in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TestType4_.FragmentBuilder_, TestType4>
    {


        public TestType4 build() {
            TestType4_ fragment_ = new TestType4_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the test under TEST_ARG and returns this builder so it can be chained with build.
         */
        public TestType4_.FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TestType4_.TEST_ARG, test);
            return this;
        }

    }

}
