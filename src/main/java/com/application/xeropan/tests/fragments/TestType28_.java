/*
 * Gives TestType28 the same fragment plumbing its parent's variant has: a builder storing a
 * TestDTO argument, onCreate setup that reads it and looks up app, resourceManager and
 * audioManager, and UI calls routed through the main-thread executor. onCreate temporarily
 * installs this instance's notifier so that init_ registers the fragment. onViewCreated then fires
 * onViewChanged, which binds views, hooks the checker and next taps, and calls initBase before
 * init. Bound views are valid only until onDestroyView nulls them.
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

public final class TestType28_ extends TestType28
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Must equal the "test" literal used by the builder and by injectFragmentArguments_, which do
     * not reference this constant.
     */
    public static final String TEST_ARG = "test";
    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById returns null whenever
     * it is null.
     */
    private View contentView_;
    /**
     * Owned by this fragment; it only receives listeners registered while onCreate has it
     * installed as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one entry per class; getBean returns null for a class never
     * put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public TestType28_()
    {
    }

    /**
     * Typical use is builder().test(dto).build(), which yields a fragment whose arguments hold the
     * DTO.
     */
    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * getActivity() must be non-null here. Registration targets whichever notifier is current,
     * which onCreate arranges to be onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState)
    {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A static assignment, so every test fragment shares this array, and each fragment's
        // onCreate reloads it.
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
            // A missing Bundle or key leaves test untouched rather than clearing it.
            if(args_.containsKey("test"))
                test = (TestDTO)args_.getSerializable("test");
        }
    }

    protected void checkTest()
    {
        // Posted to the main thread with no delay; the caller returns first and gets no result,
        // and the same holds for every wrapper below.
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType28_.super.checkTest();
                }
        }, 0L);
    }

    protected void enableCheckIfNeeded()
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType28_.super.enableCheckIfNeeded();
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
                        TestType28_.super.hideCheckerAndShowNext();
                }
        }, 0L);
    }

    public void hideCorrectAnswerPopup()
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType28_.super.hideCorrectAnswerPopup();
                }
        }, 0L);
    }

    /**
     * Looks only inside contentView_, giving null when it is unset or the id is missing; the
     * generic cast is unchecked.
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
        // The previous notifier is restored after super.onCreate; without restoring it, later
        // registrations would go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the fill-the-gap typing layout only when super returned null;
        // false keeps the inflater from attaching it to container.
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_fill_the_gap_typing_test, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // Clears the view fields after super so the destroyed hierarchy is not retained; until the
        // next onViewCreated these fields read as null.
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
                        // gapId is captured final so the deferred call receives it unchanged.
                        TestType28_.super.onLoadAnswerToInput(gapId);
                }
        }, 0L);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Lookups return null for ids missing from the layout; the casts require the inflated view
        // types to match these fields.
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
        // Looks up the checker again to attach checkClicked; the next id is not the nextBtn id, so
        // nextClicked is bound to a different view.
        View view_ = hasViews.internalFindViewById(R.id.checker);
        View view2 = hasViews.internalFindViewById(R.id.next);
        if(view_ != null)
        {
            view_.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                            TestType28_.this.checkClicked();
                    }
            });
        }
        if(view2 != null)
        {
            view2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                            TestType28_.this.nextClicked();
                    }
            });
        }
        // Runs after all fields are assigned, base setup before init.
        initBase();
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // super runs first; notifyViewChanged then calls onViewChanged on this fragment, since it
        // was registered in onCreate.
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
                        TestType28_.super.setTestInUI();
                }
        }, 0L);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void setTestInUI(final boolean result, final int goodAnswers, final int rows)
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        // The three arguments are final copies, forwarded as-is when the
                        // main-thread task runs.
                        TestType28_.super.setTestInUI(result, goodAnswers, rows);
                }
        }, 0L);
    }

    protected void setTextToInputAndEnable(final String text)
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType28_.super.setTextToInputAndEnable(text);
                }
        }, 0L);
    }

    public void showCorrectAnswerPopup(final boolean isInitial)
    {
        UiThreadExecutor.runTask("", new Runnable() {
                public void run() {
                        TestType28_.super.showCorrectAnswerPopup(isInitial);
                }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TestType28_.FragmentBuilder_, TestType28>
    {


        public TestType28 build()
        {
            // Every call makes a fresh fragment with the builder's args attached.
            TestType28_ fragment_ = new TestType28_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TestType28_.FragmentBuilder_ test(TestDTO test)
        {
            // Uses the key that injectFragmentArguments_ reads back in onCreate; returns the
            // builder for chaining.
            args.putSerializable("test", test);
            return this;
        }
    }
}
