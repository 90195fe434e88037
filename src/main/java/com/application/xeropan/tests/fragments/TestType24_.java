/*
 * Wraps the TestType24 test fragment so that its services, test argument, views and click handlers
 * are filled in over the fragment lifecycle, and so that several of its UI methods run on the main
 * thread. onCreate sets the services and reads the serialized test from the arguments, and
 * onCreateView keeps the root view. onViewCreated then triggers onViewChanged, which looks up the
 * view fields, attaches the next and check click handlers and finally calls initBase and initMain.
 * onDestroyView clears the same view references again, and builder() yields instances whose
 * arguments bundle carries the test that onCreate reads.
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
public final class TestType24_ extends TestType24
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onViewCreated uses it to call back each listener registered with it
     * during onCreate, this fragment among them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one so that the
        // registerOnViewChangedListener call in init_ lands here. init_ runs before the parent's
        // onCreate, so the services and the test are already set when the parent runs. The
        // previous notifier is restored afterwards so later registrations elsewhere are not
        // captured by this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity; if getActivity() returned null here this line would throw
        // NullPointerException.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // correctAnswerTitles is static on TestFragment, so every fragment that reaches this line
        // overwrites the one array that all instances share.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // test_type_5_layout is inflated only when the parent supplies no view. attachToRoot is
        // false because the fragment manager adds the returned view to container itself. The
        // result is kept in contentView_ for internalFindViewById.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_5_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the parent's onViewCreated means contentView_ is already set, so
        // onViewChanged can resolve the ids against it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // References are dropped after the parent's teardown so the destroyed view tree is not
        // kept alive while the fragment instance lives on; the next onViewChanged sets them again.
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
     * The one bundle key used both when FragmentBuilder_.test stores the test and when
     * injectFragmentArguments_ reads it back.
     */
    public static final String TEST_ARG = "test";

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * With no arguments, or no "test" key, the test field keeps whatever value it had; a
     * non-TestDTO value under the key makes the cast throw ClassCastException.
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
     * Root view from onCreateView; null before that and again after onDestroyView.
     */
    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup while no view exists returns null instead of throwing, so callers such as
        // onViewChanged must cope with null.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void setTestInUI(final String correctAnswer) {
        // Hands the parent's version to the UI thread with zero delay, so callers on other threads
        // can still touch views; correctAnswer is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType24_.super.setTestInUI(correctAnswer);
            }
        }, 0L);
    }

    @Override
    protected void enableCheckIfNeeded() {
        // Same pattern: the parent's check-enabling logic always runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType24_.super.enableCheckIfNeeded();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field becomes null when its id is absent from the layout, and a cast throws
        // ClassCastException if the id belongs to a view of another type.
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
        // next is held only locally: it gets a handler that calls nextClicked and is skipped if
        // the layout lacks it.
        View view_next = hasViews.internalFindViewById(R.id.next);
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType24_.this.nextClicked();
                }
            });
        }
        // check is wired to checkClicked independently of next. initBase and then initMain run
        // only after all fields and handlers are in place, in that order.
        if (check != null) {
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType24_.this.checkClicked();
                }
            });
        }
        initBase();
        initMain();
    }

    /**
     * Type-keyed store for BeanHolder; getBean returns null for a class never put, and putBean
     * replaces an earlier bean of the same class.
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
    public void setAdapter(final String[] correctAnswers, final String userAnswer) {
        // Both arrays and the user's answer are captured and passed to the parent's setAdapter on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType24_.super.setAdapter(correctAnswers, userAnswer);
            }
        }, 0L);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // Popup hiding is routed to the UI thread the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType24_.super.hideCorrectAnswerPopup();
            }
        }, 0L);
    }

    @Override
    public void setTestInUI(final boolean result, final int correctAnswersCount, final int correctAnswerNecessary) {
        // result and both counts are captured unchanged for the parent's UI update on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType24_.super.setTestInUI(result, correctAnswersCount, correctAnswerNecessary);
            }
        }, 0L);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean occupied) {
        // The occupied flag is forwarded unchanged to the parent's popup code on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType24_.super.showCorrectAnswerPopup(occupied);
            }
        }, 0L);
    }

    /**
     * Fluent builder: builder().test(dto).build() returns a TestType24_ typed as TestType24 with
     * dto in its arguments under "test", which onCreate then injects. Calling test twice keeps the
     * last value.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TestType24> {

        @Override
        public TestType24 build() {
            // Creating this subclass rather than TestType24 is what makes the lifecycle wiring
            // above apply.
            TestType24_ fragment_ = new TestType24_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TestType24_.TEST_ARG, test);
            return this;
        }

    }
}
