/*
 * Adds lifecycle wiring to the TestType26 fragment, itself a TestType23 variant. During onCreate
 * it fills the application, resource manager, audio manager and the test taken from the arguments
 * bundle, then onCreateView keeps the root view. Once the view exists, onViewChanged binds the
 * view fields, attaches the next and check click handlers and runs initBase and then initMain.
 * Overridden UI methods post their parent bodies to the main thread, and onDestroyView drops the
 * view references; FragmentBuilder_ builds instances with the test preloaded in their arguments.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.models.tests.TestDTO;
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

@SuppressWarnings("unchecked")
public final class TestType26_ extends TestType26
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * This instance's own notifier; the listener added in init_ is stored here and is called from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs this notifier is the current one, so the registration in init_ targets
        // it. Injection finishes before the parent's onCreate, and restoring the old notifier
        // afterwards keeps other registrations from being attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Reading resources through getActivity() assumes the fragment is attached; a null
        // activity would throw NullPointerException here.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The titles array lives in a static field of TestFragment, so each new instance replaces
        // the copy used by all of them.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when it returns one; otherwise test_type_5_layout is inflated
        // without attaching, since the fragment manager inserts it into container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_5_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the parent so contentView_ is set and onViewChanged's lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // After the parent's teardown every view field is nulled so the old hierarchy can be
        // freed; onViewChanged repopulates them when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        webView = null;
        webViewContainer = null;
        rootLayout = null;
        audio = null;
        recyclerView = null;
        check = null;
        listViewRelative = null;
        checker = null;
        testDescription = null;
        contentAudio = null;
        testCorrectionView = null;
    }

    /**
     * Single key linking the builder's test method to injectFragmentArguments_.
     */
    public static final String TEST_ARG = "test";

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * The test field changes only when a bundle exists and contains the key; a value of another
     * type under that key triggers ClassCastException.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(TEST_ARG)) {
                test = (TestDTO) args.getSerializable(TEST_ARG);
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside that window lookups yield null, which the onViewChanged null checks allow for.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked: the requested type is not verified here, so a wrong type throws
        // ClassCastException at the caller.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void setTestInUI(final String correctAnswer) {
        // The correct answer is captured and passed to the parent's version on the UI thread with
        // no delay, so it may be called off the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType26_.super.setTestInUI(correctAnswer);
            }
        }, 0L);
    }

    @Override
    protected void enableCheckIfNeeded() {
        // Enabling the check control is likewise run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType26_.super.enableCheckIfNeeded();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; a view of the wrong class under an
        // id makes its cast fail with ClassCastException.
        webView = (XWebView) hasViews.internalFindViewById(R.id.webView);
        webViewContainer = (FrameLayout) hasViews.internalFindViewById(R.id.webViewContainer);
        rootLayout = (ConstraintLayout) hasViews.internalFindViewById(R.id.rootLayout);
        audio = (RelativeLayout) hasViews.internalFindViewById(R.id.audio);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        check = (LinearLayout) hasViews.internalFindViewById(R.id.check);
        listViewRelative = (FrameLayout) hasViews.internalFindViewById(R.id.listViewRelative);
        checker = (Checker) hasViews.internalFindViewById(R.id.checker);
        testDescription = (TestDescription) hasViews.internalFindViewById(R.id.testDescription);
        contentAudio = (ContentAudio) hasViews.internalFindViewById(R.id.contentAudio);
        testCorrectionView = (TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView);
        // next is looked up just to attach nextClicked; if the layout lacks it, no handler is set.
        View view_next = hasViews.internalFindViewById(R.id.next);
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType26_.this.nextClicked();
                }
            });
        }
        // check is handled separately from next. initBase then initMain run last, once all views
        // and handlers are bound.
        if (check != null) {
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType26_.this.checkClicked();
                }
            });
        }
        initBase();
        initMain();
    }

    /**
     * Bean store for BeanHolder keyed by class; absent classes give null and repeated puts keep
     * the latest bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> galaxyType) {
        return (T)beans_.get(galaxyType);
    }

    public <T> void putBean(Class<T> galaxyType, T bean) {
        beans_.put(galaxyType, bean);
    }

    @Override
    public void setAdapter(final String[] items, final String answer) {
        // items and answer are captured and forwarded to the parent on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType26_.super.setAdapter(items, answer);
            }
        }, 0L);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean occupied) {
        // The occupied flag is passed through to the parent's popup display on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType26_.super.showCorrectAnswerPopup(occupied);
            }
        }, 0L);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // Popup hiding is queued onto the UI thread as well.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType26_.super.hideCorrectAnswerPopup();
            }
        }, 0L);
    }

    @Override
    public void setTestInUI(final boolean result, final int correctAnswersCount, final int correctAnswersNecessary) {
        // Result flag and both counts are forwarded unchanged to the parent's UI update on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType26_.super.setTestInUI(result, correctAnswersCount, correctAnswersNecessary);
            }
        }, 0L);
    }

    /**
     * builder().test(dto).build() returns a TestType26_ typed as TestType26 with dto stored under
     * "test"; calling test again overwrites it.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TestType26> {

        @Override
        public TestType26 build() {
            // Instantiating this subclass is what activates the injection and view wiring defined
            // above.
            TestType26_ fragment_ = new TestType26_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TestType26_.TEST_ARG, test);
            return this;
        }

    }
}
