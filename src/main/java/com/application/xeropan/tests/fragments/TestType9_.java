/*
 * Subclass of TestType9 that injects its dependencies, binds its views and moves UI updates onto
 * the UI thread. onCreate makes this fragment's notifier current, and init_ then registers the
 * listener, loads the correction titles, reads the test argument and fetches the application,
 * resource manager and audio manager. onCreateView falls back to inflating test_type_9_layout, and
 * onViewCreated fires the notifier. onViewChanged then binds every view field, builds the buttons
 * and textViews lists, attaches the next and check handlers, and only after that calls initBase
 * and initMain. onDestroyView clears the bound view fields.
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
import com.application.xeropan.core.XTextView;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestType9Item;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType9_
  extends TestType9
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's test setter and injectFragmentArguments_; changing it on
     * one side only loses the argument.
     */
    public final static String TEST_ARG = "test";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static TestType9_.FragmentBuilder_ builder() {
        return new TestType9_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        @SuppressWarnings("unchecked")
        T result = ((T) beans_.get(beanClass));
        return result;
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView sets contentView_ and after onDestroyView clears it, so
        // binding must happen between those calls.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // The parent's popup hiding is handed to UiThreadExecutor with zero delay, so it runs on
        // the UI thread even when called from another thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType9_.super.hideCorrectAnswerPopup();
            }

        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier before init_ makes registerOnViewChangedListener
        // attach this fragment to it; the old notifier is restored after super.onCreate so other
        // fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is a static field on TestFragment, so each TestType9_ creation reloads the same
        // array for every test fragment.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        // Arguments are read before super.onCreate runs, so the parent's onCreate already sees
        // test set.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; only when it returns null is test_type_9_layout
        // inflated, without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_9_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Each bound view field is nulled so the fragment keeps no destroyed views until a new
        // onCreateView; onViewChanged binds them again.
        rootLayout = null;
        upperLinearLayout = null;
        lowerLinearLayout = null;
        checker = null;
        questionText = null;
        testDescription = null;
        youtube = null;
        testCorrectionView = null;
    }

    @Override
    public void showCorrectAnswerPopup(final boolean isInitial) {
        // isInitial is final so the anonymous Runnable can capture it; the parent's version then
        // runs on the UI thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType9_.super.showCorrectAnswerPopup(isInitial);
            }

        }
        , 0);
    }

    @Override
    public void showCorrectAnswer() {
        // Uses the same UI-thread handoff as the popup methods, calling the parent's
        // showCorrectAnswer.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType9_.super.showCorrectAnswer();
            }

        }
        , 0);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no test key, test is left as it was rather than set to null.
        if (args!= null) {
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment now that contentView_ is set, so the view lookups
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout));
        upperLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.upperLinearLayout));
        lowerLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.lowerLinearLayout));
        checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
        questionText = ((XTextView) hasViews.internalFindViewById(R.id.questionText));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        youtube = ((FrameLayout) hasViews.internalFindViewById(R.id.youtube));
        testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
        // Only views that exist are added, so the indices follow the layout: with button2 absent,
        // buttons holds button0, button1 and button3 at indices 0, 1 and 2; textViews is filled
        // the same way, independently.
        ArrayList<TestType9Item> _buttons_ = new ArrayList<TestType9Item>();
        TestType9Item _button0 = ((TestType9Item) hasViews.internalFindViewById(R.id.button0));
        TestType9Item _button1 = ((TestType9Item) hasViews.internalFindViewById(R.id.button1));
        TestType9Item _button2 = ((TestType9Item) hasViews.internalFindViewById(R.id.button2));
        TestType9Item _button3 = ((TestType9Item) hasViews.internalFindViewById(R.id.button3));
        ArrayList<TextView> _textViews_ = new ArrayList<TextView>();
        TextView _button0text = ((TextView) hasViews.internalFindViewById(R.id.button0text));
        TextView _button1text = ((TextView) hasViews.internalFindViewById(R.id.button1text));
        TextView _button2text = ((TextView) hasViews.internalFindViewById(R.id.button2text));
        TextView _button3text = ((TextView) hasViews.internalFindViewById(R.id.button3text));
        View _next = hasViews.internalFindViewById(R.id.next);
        View _check = hasViews.internalFindViewById(R.id.check);
        if (_button0 != null) {
            _buttons_.add(_button0);
        }
        if (_button1 != null) {
            _buttons_.add(_button1);
        }
        if (_button2 != null) {
            _buttons_.add(_button2);
        }
        if (_button3 != null) {
            _buttons_.add(_button3);
        }
        if (_button0text != null) {
            _textViews_.add(_button0text);
        }
        if (_button1text != null) {
            _textViews_.add(_button1text);
        }
        if (_button2text != null) {
            _textViews_.add(_button2text);
        }
        if (_button3text != null) {
            _textViews_.add(_button3text);
        }
        // The next and check views get no fields; they are found here only to receive click
        // handlers that call nextClicked and checkClicked.
        if (_next!= null) {
            _next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestType9_.this.nextClicked();
                }

            }
            );
        }
        if (_check!= null) {
            _check.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestType9_.this.checkClicked();
                }

            }
            );
        }
        // The lists are assigned before initBase and initMain, so both see complete lists and
        // every bound view; this sequence repeats each time the view is recreated.
        buttons = _buttons_;
        textViews = _textViews_;
        initBase();
        initMain();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<TestType9_ .FragmentBuilder_, TestType9 > {


        @Override
        public TestType9 build() {
            // Always creates the TestType9_ subclass so the binding above applies, although the
            // result is typed as TestType9.
            TestType9_ fragment_ = new TestType9_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public TestType9_ .FragmentBuilder_ test(TestDTO test) {
            // Stores the test under TEST_ARG; injectFragmentArguments_ reads it back when the
            // fragment is created.
            args.putSerializable(TestType9_.TEST_ARG, test);
            return this;
        }

    }

}
