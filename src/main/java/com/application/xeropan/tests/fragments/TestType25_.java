/*
 * Extends TestType25, which inherits from TestType21, adding lifecycle wiring: onCreate sets the
 * application, resource manager, audio manager and the serialized test argument. onCreateView
 * stores the root view, and onViewCreated fires onViewChanged, which resolves the view fields,
 * hooks next and check to their click methods and then calls initBase followed by initMain.
 * Several inherited methods, including checkTest and selectItemInAdapter, are overridden so their
 * bodies are queued on the UI thread. onDestroyView releases the view references, and
 * FragmentBuilder_ creates instances carrying the test in their arguments.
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
public final class TestType25_ extends TestType25
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while this instance is the current notifier;
     * notifyViewChanged in onViewCreated calls them with this fragment as the view source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current for the duration means init_'s listener
        // registration is recorded here. The arguments and services are injected before
        // super.onCreate runs, and the prior notifier is put back so unrelated registrations later
        // on go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Requires that getActivity() is non-null at this point; otherwise this throws
        // NullPointerException.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Static assignment: the last fragment created decides the correctAnswerTitles array seen
        // by every TestFragment.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fallback inflation happens only if the parent returns null; passing false leaves
        // attaching the view to container to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_5_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent so that contentView_ already holds the tree that the lookups in
        // onViewChanged search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // Clearing these lets the old view hierarchy be collected while the fragment object
        // survives; they are reassigned on the next onViewChanged.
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
     * Key shared by the builder's test method and by injectFragmentArguments_, so both sides
     * always agree.
     */
    public static final String TEST_ARG = "test";

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * A missing bundle or missing key leaves test untouched; a value under the key that is not a
     * TestDTO raises ClassCastException at the cast.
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
     * Set in onCreateView, reset to null in onDestroyView; view lookups depend on it.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet or any more, so callers need null checks.
        if (contentView_ == null) {
            return null;
        }
        // The generic return hides an unchecked cast; a mismatch surfaces as ClassCastException
        // where the result is assigned.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void setTestInUI(final boolean result, final int correctAnswersCount, final int necessaryAnswers) {
        // The parent's result display is posted to the UI thread with no delay; result and the two
        // counts are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType25_.super.setTestInUI(result, correctAnswersCount, necessaryAnswers);
            }
        }, 0L);
    }

    @Override
    protected void checkTest() {
        // Checking the answers is also moved onto the UI thread, so checkTest can be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType25_.super.checkTest();
            }
        }, 0L);
    }

    @Override
    void selectItemInAdapter(final int pos) {
        // pos is captured and handed to the parent's selection logic on the UI thread; this
        // override keeps package-private access.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType25_.super.selectItemInAdapter(pos);
            }
        }, 0L);
    }

    @Override
    protected void enableCheckIfNeeded() {
        // The parent's decision about enabling the check control always executes on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType25_.super.enableCheckIfNeeded();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields become null for ids the layout lacks, and a cast throws ClassCastException when
        // an id names a view of another type.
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
        // next needs no field: it is looked up only to attach nextClicked, and skipped when
        // absent.
        View view_next = hasViews.internalFindViewById(R.id.next);
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType25_.this.nextClicked();
                }
            });
        }
        // check gets its checkClicked handler whether or not next exists. initBase is called
        // before initMain, after every field is bound.
        if (check != null) {
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType25_.this.checkClicked();
                }
            });
        }
        initBase();
        initMain();
    }

    /**
     * Class-to-instance map for BeanHolder: a lookup of an unknown class yields null, and a second
     * putBean with the same class overwrites the first.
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
    public void setAdapter(final String[] correctAnswers) {
        // One-argument overload; the array is captured and forwarded on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType25_.super.setAdapter(correctAnswers);
            }
        }, 0L);
    }

    @Override
    public void setAdapter(final String[] correctAnswers, final String userAnswer) {
        // Two-argument overload, also forwarded to the parent on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType25_.super.setAdapter(correctAnswers, userAnswer);
            }
        }, 0L);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // Hiding the correction popup is deferred to the UI thread like the other view updates.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType25_.super.hideCorrectAnswerPopup();
            }
        }, 0L);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean occupied) {
        // The occupied flag reaches the parent's popup code unchanged, on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType25_.super.showCorrectAnswerPopup(occupied);
            }
        }, 0L);
    }

    /**
     * builder().test(dto).build() yields a TestType25_ returned as TestType25 whose arguments
     * carry dto under "test"; a repeated call to test replaces the stored value.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TestType25> {

        @Override
        public TestType25 build() {
            // Only this concrete subclass carries the injection and view wiring above, so it is
            // the class instantiated.
            TestType25_ fragment_ = new TestType25_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TestType25_.TEST_ARG, test);
            return this;
        }

    }
}
