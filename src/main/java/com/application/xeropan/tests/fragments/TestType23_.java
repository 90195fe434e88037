/*
 * Extends TestType23 with the setup it needs. onCreate injects the test from the arguments, along
 * with the application, resource and audio managers, and registers for view callbacks.
 * onCreateView keeps the root view, and onViewCreated triggers onViewChanged to bind views by id,
 * wire the next and check buttons, then call initBase and initMain. onDestroyView clears those
 * references. Overrides of the result, popup, check and adapter methods queue their base versions
 * on the UI thread, which is how setTestInUI(String), reached from the page's callback, runs on
 * the UI thread.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public final class TestType23_ extends TestType23 implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key written by FragmentBuilder_.test and read by injectFragmentArguments_; the two must
     * agree.
     */
    public static final String TEST_ARG = "test";

    /**
     * Null before onCreateView and after onDestroyView; while it is null, internalFindViewById
     * returns null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that registerOnViewChangedListener attaches to this
        // fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Static on TestFragment, so each fragment creation overwrites the shared array.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        // Fills test before super.onCreate runs.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the shared layout only when the base returns no view; attachToRoot is false
        // because the fragment manager adds the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_5_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are dropped after the base teardown, and onViewChanged sets them again for a
        // new view.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super so contentView_ is already set when the lookups run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null; next and check are guarded, and the rest are
        // assigned as found.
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
        View view_next = hasViews.internalFindViewById(R.id.next);
        if (view_next != null) {
            view_next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType23_.this.nextClicked();
                }
            });
        }
        if (check != null) {
            check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType23_.this.checkClicked();
                }
            });
        }
        // Both initializers run last, after every view field and listener is in place.
        initBase();
        initMain();
    }

    public <T extends View> T internalFindViewById(int id) {
        View view = this.contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey(TEST_ARG)) {
                // Without arguments or without the key, test keeps its previous value.
                test = (TestDTO) args.getSerializable(TEST_ARG);
            }
        }
    }

    /**
     * One bean per class; a second putBean for the same class replaces the first.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Each build creates a new TestType23_ and gives it the builder's args bundle, so set test
     * before building.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TestType23> {

        @Override
        public TestType23 build() {
            TestType23_ fragment_ = new TestType23_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TEST_ARG, test);
            return this;
        }

    }

    @Override
    protected void enableCheckIfNeeded() {
        // Queued on the UI thread with no delay instead of run in place, like the other overrides
        // below; callers on any thread return before the base method runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType23_.super.enableCheckIfNeeded();
            }
        }, 0L);

    }

    @Override
    public void setTestInUI(final boolean test, final int right, final int wrong) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType23_.super.setTestInUI(test, right, wrong);
            }
        }, 0L);

    }

    @Override
    public void setTestInUI(final String evaluatedAnswersCSV) {
        // setEvaluatedAnswers calls this String overload, so the page's result is handled on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType23_.super.setTestInUI(evaluatedAnswersCSV);
            }
        }, 0L);

    }

    @Override
    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType23_.super.hideCorrectAnswerPopup();
            }
        }, 0L);

    }

    @Override
    public void showCorrectAnswerPopup(final boolean autoplay) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType23_.super.showCorrectAnswerPopup(autoplay);
            }
        }, 0L);

    }

    @Override
    public void setAdapter(final String[] split, final String word) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType23_.super.setAdapter(split, word);
            }
        }, 0L);

    }

}
