/*
 * Extends TestType10 with dependency lookup, argument injection, view binding and click wiring
 * around the fragment lifecycle. onCreate runs init_ while this fragment's own notifier is
 * current, so the listener registration made there lands on it. init_ also fills resources, the
 * `test` argument and the singleton managers. onViewCreated fires that notifier, which makes
 * onViewChanged look up every view, attach the two click handlers and only then call initBase and
 * afterViews. onDestroyView drops the view references again, and FragmentBuilder_ creates
 * instances carrying a serialized TestDTO argument.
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType10_
    extends TestType10
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and is fired once, from onViewCreated, when
     * the view hierarchy exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to whichever notifier is current, so this one is swapped
        // in for that call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is a static field on TestFragment, so each new instance overwrites the array shared
        // by all test fragments.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        // Runs before super.onCreate, so `test` is already set when the superclass creation code
        // executes.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the swipe layout is inflated only as
        // a fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.true_false_swipe_images, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // yield null rather than failing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with that view type; a mismatch raises
        // ClassCastException here.
        frame = ((SwipeFlingAdapterView) hasViews.internalFindViewById(R.id.frame));
        background = ((RelativeLayout) hasViews.internalFindViewById(R.id.background));
        rootLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout));
        falseText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.falseText));
        trueText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.trueText));
        testContentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.testContentContainer));
        correctCardsFirstRow = ((LinearLayout) hasViews.internalFindViewById(R.id.correctCardsFirstRow));
        resultContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.resultContainer));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        testRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.testRoot));
        checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
        testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
        View view_next = hasViews.internalFindViewById(R.id.next);
        View view_translation = hasViews.internalFindViewById(R.id.translation);
        // Both buttons are optional in the layout; a handler is attached only when the id is
        // present.
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestType10_.this.next();
                }

            }
            );
        }
        if (view_translation!= null) {
            view_translation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestType10_.this.translate();
                }

            }
            );
        }
        // initBase and afterViews run only after every view field above is assigned, so they can
        // rely on those references.
        initBase();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves `test` at its current value, which may be null.
        if (args!= null) {
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling contentView_ makes internalFindViewById return null, and nulling the fields
        // drops references into the destroyed hierarchy.
        contentView_ = null;
        this.frame = null;
        this.background = null;
        this.rootLayout = null;
        this.falseText = null;
        this.trueText = null;
        this.testContentContainer = null;
        this.correctCardsFirstRow = null;
        this.resultContainer = null;
        this.testDescription = null;
        this.testRoot = null;
        this.checker = null;
        this.testCorrectionView = null;
    }

    @Override
    public void showCorrectAnswerPopup(final boolean skipNextBtnAnim) {
        // The superclass call is handed to UiThreadExecutor with zero delay so it executes on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType10_.super.showCorrectAnswerPopup(skipNextBtnAnim);
            }

        }
        , 0L);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // Same main-thread hand-off as showCorrectAnswerPopup, for hiding the popup.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType10_.super.hideCorrectAnswerPopup();
            }

        }
        , 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Shared key between the builder's test() and injectFragmentArguments_; both sides must use it
     * for the argument to arrive.
     */
    public static final String TEST_ARG = "test";

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TestType10>
    {


        @Override
        public TestType10 build() {
            // Builds this subclass rather than plain TestType10, so the injection and view binding
            // above actually run.
            TestType10_ fragment_ = new TestType10_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the DTO as a Serializable in the argument bundle; calling it again replaces the
         * previous value.
         */
        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TEST_ARG, test);
            return this;
        }

    }

}
