/*
 * Extends TestType22 with the wiring it depends on. During onCreate it injects the test argument,
 * the application and the resource and audio managers, and registers itself for view callbacks.
 * onCreateView keeps the root view, and onViewCreated fires onViewChanged, which finds each view
 * by id, attaches the next and check click handlers, then calls initBase and initMain.
 * onDestroyView drops those view references. A nested builder puts the test into the fragment's
 * arguments, and a group of overrides queue their base versions on the UI thread.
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

public final class TestType22_ extends TestType22 implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by FragmentBuilder_.test and injectFragmentArguments_; if only one side
     * changes, test stays unset.
     */
    public static final String TEST_ARG = "test";

    /**
     * Root view from onCreateView; internalFindViewById searches only under it, so lookups return
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    /**
     * Collects the listeners registered during onCreate; onViewCreated notifies them later.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registerOnViewChangedListener call in
        // init_ lands on it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Stored in a static field of TestFragment, so all test fragments share one array and each
        // creation reloads it.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        // Runs before super.onCreate, so test is already set when the base onCreate runs.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the base class if there is one; otherwise inflates test_type_5_layout
        // without attaching it, because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_5_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps a destroyed view hierarchy from being held while the fragment
        // instance lives on; onViewChanged fills them again for a new view.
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
        // Must come after super so contentView_ is set before the lookups in onViewChanged run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id; only next and check are null-checked
        // before use.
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
                    TestType22_.this.nextClicked();
                }
            });
        }
        if (check != null) {
            check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType22_.this.checkClicked();
                }
            });
        }
        // initBase runs before initMain, and both run last, after every view field and listener is
        // set.
        initBase();
        initMain();
    }

    public <T extends View> T internalFindViewById(int id) {
        View view = this.contentView_;
        if (view == null) {
            return null;
        }
        // Unchecked cast; a wrong T fails with ClassCastException where the caller assigns the
        // result.
        return (T) view.findViewById(id);
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments or no test key, test keeps whatever value it already had.
        if (args != null) {
            if (args.containsKey(TEST_ARG)) {
                test = (TestDTO) args.getSerializable(TEST_ARG);
            }
        }
    }

    /**
     * Holds one bean per class; a second putBean for the same class replaces the first.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Each build creates a new TestType22_ and hands it the builder's args bundle, so call test
     * before build.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TestType22> {

        @Override
        public TestType22 build() {
            TestType22_ fragment_ = new TestType22_();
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
        // Like each override below, this queues the base method on the UI thread with zero delay
        // instead of running it in place. It can therefore be called from any thread, but the
        // caller returns before the base method runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType22_.super.enableCheckIfNeeded();
            }
        }, 0L);

    }

    @Override
    void selectItemInAdapter(final int position) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // position is final so the queued task uses the value passed at call time.
                TestType22_.super.selectItemInAdapter(position);
            }
        }, 0L);

    }

    @Override
    public void setTestInUI(final boolean test, final int right, final int wrong) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType22_.super.setTestInUI(test, right, wrong);
            }
        }, 0L);

    }

    @Override
    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType22_.super.hideCorrectAnswerPopup();
            }
        }, 0L);

    }

    @Override
    public void showCorrectAnswerPopup(final boolean autoplay) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType22_.super.showCorrectAnswerPopup(autoplay);
            }
        }, 0L);

    }

    @Override
    protected void checkTest() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType22_.super.checkTest();
            }
        }, 0L);

    }

    @Override
    public void setAdapter(final String[] split, final String word) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType22_.super.setAdapter(split, word);
            }
        }, 0L);

    }

    @Override
    public void setAdapter(final String[] split) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType22_.super.setAdapter(split);
            }
        }, 0L);

    }

}
