/*
 * Subclass of TestType27 that supplies its fragment plumbing: a builder that puts a TestDTO into
 * the arguments Bundle, onCreate setup that reads that argument and fills the app, resourceManager
 * and audioManager fields, view binding, and main-thread dispatch for UI methods. During onCreate
 * the instance's own OnViewChangedNotifier is made current, so init_ registers this fragment with
 * it. After onViewCreated that notifier calls onViewChanged, which binds views, attaches click
 * listeners and then runs initBase and init. onDestroyView clears the bound views, so they can
 * only be used between onViewCreated and onDestroyView.
 */
package com.application.xeropan.tests.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.application.xeropan.views.input.InputView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType27_ extends TestType27
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder and injectFragmentArguments_ use the literal "test" rather than this constant,
     * so all three must stay equal for arguments to reach the test field.
     */
    public static final String TEST_ARG = "test";
    /**
     * Root view returned by onCreateView and the only tree internalFindViewById searches; it is
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier; onCreate makes it the current one so that this fragment's listener
     * registration lands here and not in another fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Type-keyed store behind BeanHolder: one object per class, and a later putBean for the same
     * class replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public TestType27_()
    {
    }

    /**
     * Creates the fragment with its arguments, for example builder().test(dto).build().
     */
    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Needs an attached activity, because getActivity() is dereferenced. It must run while
     * onViewChangedNotifier_ is current (see onCreate), or the listener is registered with some
     * other notifier.
     */
    private void init_(Bundle savedInstanceState)
    {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigns a static field on TestFragment, so every test fragment shares this array, and it
        // is reloaded on each onCreate.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if(args_ != null)
        {
            // If there are no arguments, or they lack the key, test keeps whatever value it
            // already had.
            if(args_.containsKey("test"))
                test = (TestDTO)args_.getSerializable("test");
        }
    }

    protected void checkTest()
    {
        // Queued on the main thread with zero delay, and the caller does not wait, so the effects
        // of super.checkTest happen after this method returns. The other wrappers below work the
        // same way.
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType27_.super.checkTest();
                }
        }, 0L);
    }

    protected void enableCheckIfNeeded()
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType27_.super.enableCheckIfNeeded();
                }
        }, 0L);
    }

    public <T> T getBean(Class<T> type)
    {
        return (T)beans_.get(type);
    }

    protected void hideCheckerAndShowNext()
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType27_.super.hideCheckerAndShowNext();
                }
        }, 0L);
    }

    public void hideCorrectAnswerPopup()
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType27_.super.hideCorrectAnswerPopup();
                }
        }, 0L);
    }

    /**
     * Used by onViewChanged. It returns null when no view exists or the id is not in the tree, and
     * the cast is unchecked, so a wrong T only fails at the caller's assignment.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        View view = contentView_;
        if(view == null)
            return null;
        return (T)(view.findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: swap in this fragment's notifier, register during init_, then restore the
        // previous notifier after super.onCreate so that later registrations do not land in this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself only when super returns no view; attachToRoot is false
        // because the fragment manager adds the returned view to the container.
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_fill_the_gap_typing_test, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // After super, drops every bound reference so nothing keeps the destroyed hierarchy alive;
        // code reading these fields afterwards sees null until the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        webView = null;
        fillTheGapTypingRoot = null;
        checker = null;
        testDescription = null;
        contentAudio = null;
        testCorrectionView = null;
        audio = null;
        testContentContainer = null;
        messageInputLayout = null;
        nextBtn = null;
        nextBtnTopSpace = null;
    }

    protected void onLoadAnswerToInput(final String gapId)
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        // gapId is final so the queued Runnable can capture it and pass it through
                        // unchanged.
                        TestType27_.super.onLoadAnswerToInput(gapId);
                }
        }, 0L);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Any lookup yields null if its id is absent from the layout, and each cast assumes the
        // layout's view classes match these field types.
        webView = (XWebView)hasViews.internalFindViewById(R.id.webView);
        fillTheGapTypingRoot = (ConstraintLayout)hasViews.internalFindViewById(R.id.fillTheGapTypingRoot);
        checker = (Checker)hasViews.internalFindViewById(R.id.checker);
        testDescription = (TestDescription)hasViews.internalFindViewById(R.id.testDescription);
        contentAudio = (ContentAudio)hasViews.internalFindViewById(R.id.contentAudio);
        testCorrectionView = (TestCorrectionView)hasViews.internalFindViewById(R.id.testCorrectionView);
        audio = (RelativeLayout)hasViews.internalFindViewById(R.id.audio);
        testContentContainer = (FrameLayout)hasViews.internalFindViewById(R.id.testContentContainer);
        messageInputLayout = (InputView)hasViews.internalFindViewById(R.id.messageInputLayout);
        nextBtn = (ConstraintLayout)hasViews.internalFindViewById(R.id.nextBtn);
        nextBtnTopSpace = (Space)hasViews.internalFindViewById(R.id.nextBtnTopSpace);
        // The checker view is both stored in the checker field and wired to checkClicked; the next
        // id is a separate view from nextBtn, and that view receives the nextClicked tap.
        View view_ = hasViews.internalFindViewById(R.id.checker);
        View view2 = hasViews.internalFindViewById(R.id.next);
        if(view_ != null)
        {
            view_.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                            TestType27_.this.checkClicked();
                    }
            });
        }
        if(view2 != null)
        {
            view2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                            TestType27_.this.nextClicked();
                    }
            });
        }
        // Runs only after every field is bound, with base setup first, so init can rely on both
        // the views and the base state.
        initBase();
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Calls super first so the base class sees the view before notifyViewChanged triggers
        // onViewChanged.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public <T> void putBean(Class<T> type, T instance)
    {
        beans_.put(type, instance);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void setTestInUI()
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType27_.super.setTestInUI();
                }
        }, 0L);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void setTestInUI(final boolean result, final int goodAnswers, final int rows)
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        // result, goodAnswers and rows are captured as finals and handed to super
                        // unchanged when the queued task runs.
                        TestType27_.super.setTestInUI(result, goodAnswers, rows);
                }
        }, 0L);
    }

    protected void setTextToInputAndEnable(final String text)
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType27_.super.setTextToInputAndEnable(text);
                }
        }, 0L);
    }

    public void showCorrectAnswerPopup(final boolean isInitial)
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType27_.super.showCorrectAnswerPopup(isInitial);
                }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TestType27_.FragmentBuilder_, TestType27>
    {


        public TestType27 build()
        {
            // Each build() returns a new fragment carrying the builder's current args.
            TestType27_ fragment_ = new TestType27_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TestType27_.FragmentBuilder_ test(TestDTO test)
        {
            // Stored as Serializable under the same key that injectFragmentArguments_ reads;
            // returns this for chaining.
            args.putSerializable("test", test);
            return this;
        }
    }
}
