/*
 * Binds the TestType5 fill-the-gap fragment to the AndroidAnnotations view-binding API. onCreate
 * makes this fragment's notifier current. While it is current, init_ registers the fragment, loads
 * the shared correct-answer titles, reads the TestDTO argument and fetches the app, resource and
 * audio singletons. Once onCreateView stores the root view, onViewCreated fires onViewChanged.
 * That method binds the web view, recycler view, check button and the other fields, wires next and
 * check, and then calls initBase and initMain. Methods that touch the UI, such as setAdapter and
 * setTestInUI, are overridden only to queue the parent call on the UI thread.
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

public final class TestType5_
    extends TestType5
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by FragmentBuilder_.test and read by injectFragmentArguments_.
     */
    public final static String TEST_ARG = "test";
    /**
     * Current only during onCreate, so this fragment registers with it; onViewCreated fires it to
     * start binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view searched by internalFindViewById; null outside the span from onCreateView to
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Beans stored by class; one bean per class, with later puts replacing earlier ones.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static TestType5_.FragmentBuilder_ builder() {
        return new TestType5_.FragmentBuilder_();
    }

    /**
     * Runs while this fragment's notifier is current, so the registration attaches here. The
     * titles go into a static TestFragment field that every fragment overwrites. It runs before
     * the parent's onCreate, so test and the managers are already available there.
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
     * test is set only when the arguments exist and hold TEST_ARG; otherwise it keeps its prior
     * value.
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
     * Queues the parent's enableCheckIfNeeded on the UI thread with zero delay rather than calling
     * it inline.
     */
    protected void enableCheckIfNeeded() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType5_.super.enableCheckIfNeeded();
            }

        }
        , 0);
    }

    /**
     * Gives null for a class that was never put; the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return((T)beans_.get(clazz));
    }

    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType5_.super.hideCorrectAnswerPopup();
            }

        }
        , 0);
    }

    /**
     * Every lookup yields null while no root view is held.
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
        // Puts this fragment's notifier in place for init_ and the parent's onCreate, then
        // restores the one that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates test_type_5_layout, unattached, only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_5_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and every bound view after the parent's teardown so none stays
        // referenced; onViewChanged rebinds them for a new view.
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
     * Lookups are cast to each field's type, and an id absent from the layout leaves its field
     * null.
     */
    public void onViewChanged(HasViews hasViews) {
        webView = ((XWebView) hasViews.internalFindViewById(R.id.webView));
        webViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.webViewContainer));
        rootLayout = ((ConstraintLayout) hasViews.internalFindViewById(R.id.rootLayout));
        audio = ((RelativeLayout) hasViews.internalFindViewById(R.id.audio));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        check = ((LinearLayout) hasViews.internalFindViewById(R.id.check));
        listViewRelative = ((FrameLayout) hasViews.internalFindViewById(R.id.listViewRelative));
        checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        contentAudio = ((ContentAudio) hasViews.internalFindViewById(R.id.contentAudio));
        testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
        {
            // The next target is not kept in a field; it only gets a listener that calls
            // nextClicked when present.
            View view_next = hasViews.internalFindViewById(R.id.next);
            if (view_next!= null) {
                view_next.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        TestType5_.this.nextClicked();
                    }

                }
                );
            }
        }
        // check is the bound field from above, so its listener is attached only when that lookup
        // found it; taps call checkClicked.
        if (check!= null) {
            check.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TestType5_.this.checkClicked();
                }

            }
            );
        }
        // initBase and then initMain run after every field and listener is set.
        initBase();
        initMain();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding runs only after the parent's onViewCreated has returned.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Both arguments are final so the queued runnable can hand them to the parent's setAdapter on
     * the UI thread.
     */
    public void setAdapter(final String[] tags, final String userAnswer) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType5_.super.setAdapter(tags, userAnswer);
            }

        }
        , 0);
    }

    /**
     * Queues the parent's setTestInUI with all three values on the UI thread with zero delay.
     */
    public void setTestInUI(final boolean isCorrect, final int ratioReached, final int maxRatio) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType5_.super.setTestInUI(isCorrect, ratioReached, maxRatio);
            }

        }
        , 0);
    }

    /**
     * Queued on the UI thread like the methods above.
     */
    public void showCorrectAnswerPopup(final boolean isCorrectAnswer) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType5_.super.showCorrectAnswerPopup(isCorrectAnswer);
            }

        }
        , 0);
    }

    /**
     * build always creates a TestType5_ and returns it as TestType5, so the binding and argument
     * injection above run for it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TestType5_.FragmentBuilder_, TestType5>
    {


        public TestType5 build() {
            TestType5_ fragment_ = new TestType5_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the test under TEST_ARG and returns this builder for chaining with build.
         */
        public TestType5_.FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TestType5_.TEST_ARG, test);
            return this;
        }

    }

}
