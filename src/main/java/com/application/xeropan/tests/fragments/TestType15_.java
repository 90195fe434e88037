/*
 * Wraps the TestType15 test fragment with its lifecycle wiring. onCreate swaps in this fragment's
 * own view-change notifier, runs init_ to register the listener, load shared answer titles, read
 * the TestDTO argument and fetch app singletons, then restores the previous notifier. onCreateView
 * keeps or inflates the content view, and onViewCreated fires the notifier, so onViewChanged binds
 * every view field, attaches the next/check click handlers and calls initBase then initMain. The
 * UI-facing overrides queue the superclass call on the main thread. onDestroyView drops all view
 * references, and FragmentBuilder_ creates instances with their arguments.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestType15Item;
import com.application.xeropan.views.Checker;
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

public final class TestType15_ extends TestType15 implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by FragmentBuilder_.test and injectFragmentArguments_; the two must stay
     * identical or the test argument is silently lost.
     */
    public static final String TEST_ARG = "test";
    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, internalFindViewById
     * returns null for every id.
     */
    private View contentView_;
    /**
     * Per-instance notifier; it only receives this fragment as a listener because onCreate
     * installs it as the current notifier around init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Lookup by exact class key: putBean with an existing key replaces the old bean, and getBean
     * on an absent key returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Must run while onViewChangedNotifier_ is the installed notifier, which onCreate guarantees,
     * so the static registration lands on this fragment. correctAnswerTitles is static on
     * TestFragment, so each creation overwrites it for all test fragments. Needs an attached
     * activity.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    /**
     * test is assigned only when arguments exist and contain the key; otherwise it keeps its prior
     * value.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TEST_ARG)) {
                test = ((TestDTO) args_.getSerializable(TEST_ARG));
            }
        }
    }

    /**
     * Unchecked cast: a bean stored under a mismatched class surfaces as a ClassCastException at
     * the caller.
     */
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Each wrapper below follows one pattern: the superclass body is posted to the main thread
     * with delay 0, so the caller returns before it runs, even when already on that thread.
     */
    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.hideCorrectAnswerPopup();
            }

        }
        , 0);
    }

    public void hideList() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.hideList();
            }

        }
        , 0);
    }

    /**
     * Serves onViewChanged through HasViews; lookups search the content view returned from
     * onCreateView.
     */
    public<T extends View >T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be put back after init_, leaving any outer
        // registration context unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Called after init_ so the superclass sees test, the singletons and the answer titles
        // already set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; only a null result falls back to inflating the
        // layout, with attachToRoot false because the fragment framework attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_15_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Superclass teardown runs first, while the view fields are still valid, then references
        // are dropped so the destroyed views can be collected.
        super.onDestroyView();
        contentView_ = null;
        webView = null;
        test15text1 = null;
        test15text2 = null;
        test15text3 = null;
        test15text4 = null;
        buttonContainer = null;
        webViewContainer = null;
        button1 = null;
        button2 = null;
        button3 = null;
        button4 = null;
        checker = null;
        testCorrectionView = null;
        testDescription = null;
        youtube = null;
        webViewScrollableRoot = null;
        rootLayout = null;
    }

    /**
     * Any field becomes null if its id is absent from the content view; click handlers are
     * attached only when their view is found.
     */
    public void onViewChanged(HasViews hasViews) {
        webView = ((XWebView) hasViews.internalFindViewById(R.id.webView));
        test15text1 = ((TextView) hasViews.internalFindViewById(R.id.test15text1));
        test15text2 = ((TextView) hasViews.internalFindViewById(R.id.test15text2));
        test15text3 = ((TextView) hasViews.internalFindViewById(R.id.test15text3));
        test15text4 = ((TextView) hasViews.internalFindViewById(R.id.test15text4));
        buttonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.buttonContainer));
        webViewContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.webViewContainer));
        button1 = ((TestType15Item) hasViews.internalFindViewById(R.id.button1));
        button2 = ((TestType15Item) hasViews.internalFindViewById(R.id.button2));
        button3 = ((TestType15Item) hasViews.internalFindViewById(R.id.button3));
        button4 = ((TestType15Item) hasViews.internalFindViewById(R.id.button4));
        checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
        testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        youtube = ((FrameLayout) hasViews.internalFindViewById(R.id.youtube));
        webViewScrollableRoot = hasViews.internalFindViewById(R.id.webViewScrollableRoot);
        rootLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout));
        final View view_next = hasViews.internalFindViewById(R.id.next);
        final View view_check = hasViews.internalFindViewById(R.id.check);
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TestType15_.this.nextClicked();
                }

            }
            );
        }
        if (view_check!= null) {
            view_check.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TestType15_.this.checkClicked();
                }

            }
            );
        }
        // initBase and initMain run last, after every field is bound, so they can rely on the
        // views.
        initBase();
        initMain();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment; contentView_ is already set by onCreateView
        // at this point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * showRight is captured as final so the queued runnable sees the value passed at call time.
     */
    public void rightOrUserAnswerUI(final boolean showRight) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.rightOrUserAnswerUI(showRight);
            }

        }
        , 0);
    }

    void runCorrect() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.runCorrect();
            }

        }
        , 0);
    }

    void setResultUi(final boolean isRight) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.setResultUi(isRight);
            }

        }
        , 0);
    }

    public void setTagsUI(final int id, final String tags) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.setTagsUI(id, tags);
            }

        }
        , 0);
    }

    /**
     * All three arguments are captured at call time; later calls queue separate tasks that run in
     * posting order.
     */
    public void setTestInUI(final boolean result, final int goodAnswers, final int rows) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.setTestInUI(result, goodAnswers, rows);
            }

        }
        , 0);
    }

    public void showCorrectAnswer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.showCorrectAnswer();
            }

        }
        , 0);
    }

    public void showCorrectAnswerPopup(final boolean createOrShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.showCorrectAnswerPopup(createOrShow);
            }

        }
        , 0);
    }

    public void showWebViewInUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType15_.super.showWebViewInUi();
            }

        }
        , 0);
    }

    /**
     * Builds fragments through the framework FragmentBuilder, whose args bundle becomes the
     * fragment arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder <FragmentBuilder_,TestType15> {


        @Override
        public TestType15 build() {
            // Instantiates this subclass, not TestType15, so the lifecycle wiring above applies to
            // every built fragment.
            TestType15_ fragment_ = new TestType15_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the DTO as Serializable under TEST_ARG; injectFragmentArguments_ reads it back
         * during onCreate. Returns the builder for chaining.
         */
        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TEST_ARG, test);
            return this;
        }

    }

}
