/*
 * Subclass of TestType1 that wires it into the fragment lifecycle. A static builder stores a
 * TestDTO in the fragment arguments. onCreate reads it back and obtains the application, resources
 * and manager instances. onViewCreated looks up every view by id, attaches the next and check
 * click handlers, and then calls initBase and initMain. These lookups reach this class through a
 * notifier registered during onCreate, so the view fields are filled only after onCreateView has
 * stored the root view. onDestroyView drops the root and all view references, and the three
 * correction-popup methods are routed to the UI thread.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType1DropSpot;
import com.application.xeropan.views.Checker;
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

public final class TestType1_
    extends TestType1
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key used by the builder to store the test and by injectFragmentArguments_ to read it
     * back, so both sides must use this constant.
     */
    public final static String TEST_ARG = "test";
    /**
     * Holds the listeners registered while onCreate runs and later tells them to look up their
     * views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and in
     * those windows internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Per-fragment store keyed by class, read through getBean and written through putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    /**
     * Creation entry point: chain test(...) and then build(), so the test ends up in the arguments
     * bundle.
     */
    public static TestType1_.FragmentBuilder_ builder() {
        return new TestType1_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only inside the stored root, so an early or late lookup yields null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> name) {
        // Unchecked cast of whatever was stored under this exact class key; it returns null when
        // nothing was stored.
        return ((T) beans_.get(name));
    }

    @Override
    public <T> void putBean(Class<T> name, T bean) {
        beans_.put(name, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registerOnViewChangedListener call inside init_
        // attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the test argument and the managers are already set when
        // the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps a view if the parent returns one. Otherwise it inflates test_type_1_layout without
        // attaching it, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_1_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared only after the parent's teardown, so the parent still sees its
        // views during onDestroyView. onViewChanged fills them again if the view is recreated.
        super.onDestroyView();
        contentView_ = null;
        upperLinearLayout = null;
        lowerLinearLayout = null;
        checker = null;
        check = null;
        rootLayout = null;
        testDescription = null;
        testCorrectionView = null;
        helpTextContainer = null;
        testHelperArrow = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on each listener registered in init_, which includes this
        // fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent, and each cast assumes the layout declares
        // that view type.
        upperLinearLayout = ((TestType1DropSpot) hasViews.internalFindViewById(R.id.upperLinearLayout));
        lowerLinearLayout = ((TestType1DropSpot) hasViews.internalFindViewById(R.id.lowerLinearLayout));
        checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
        check = ((LinearLayout) hasViews.internalFindViewById(R.id.check));
        rootLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
        helpTextContainer = ((TestHelpContainerView) hasViews.internalFindViewById(R.id.helpTextContainer));
        testHelperArrow = ((ImageView) hasViews.internalFindViewById(R.id.testHelperArrow));
        {
            // The next and check handlers are attached only when those views exist, and they
            // delegate to next and checkCurrentTest.
            View view = hasViews.internalFindViewById(R.id.next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TestType1_.this.next();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.check);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TestType1_.this.checkCurrentTest();
                    }

                }
                );
            }
        }
        // initBase and then initMain run after every view field above is assigned, so both can use
        // them.
        initBase();
        initMain();
    }

    private void init_(Bundle savedInstanceState) {
        // Relies on an attached activity, which a fragment has during onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loads the right-answer titles from a string array resource on each creation.
        correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        // The application comes from its static instance, and the resource and audio managers from
        // getInstance_ with the hosting activity.
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    @Override
    public void showCorrectAnswer() {
        // Hands the parent's implementation to UiThreadExecutor with an empty id and zero delay,
        // so it executes on the UI thread whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType1_.super.showCorrectAnswer();
            }

        }
        , 0);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean rightAnswer) {
        // Same UI-thread hand-off. rightAnswer is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType1_.super.showCorrectAnswerPopup(rightAnswer);
            }

        }
        , 0);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // Routed through UiThreadExecutor like the two methods above.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TestType1_.super.hideCorrectAnswerPopup();
            }

        }
        , 0);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Leaves test unchanged when there are no arguments or no test key.
        if (args_!= null) {
            if (args_.containsKey(TEST_ARG)) {
                test = ((TestDTO) args_.getSerializable(TEST_ARG));
            }
        }
    }

    /**
     * Fluent builder that inherits its args Bundle from FragmentBuilder. build creates a new
     * fragment and gives it that bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TestType1_.FragmentBuilder_, TestType1 >
    {


        @Override
        public TestType1 build() {
            TestType1_ fragment_ = new TestType1_();
            // Arguments are attached before the fragment is added, so Android keeps them when it
            // recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public TestType1_.FragmentBuilder_ test(TestDTO test) {
            // Stores the TestDTO as Serializable under TEST_ARG, matching the getSerializable read
            // in injectFragmentArguments_.
            args.putSerializable(TestType1_.TEST_ARG, test);
            return this;
        }

    }

}
