/*
 * Subclasses the listening-test fragment to supply its lifecycle wiring. onCreate installs a
 * view-change notifier and runs init_, which reads the test argument and fetches application
 * singletons. After the view is created, the notifier calls onViewChanged, which looks up every
 * view, binds the Check and Next clicks, and then runs initBase and init in that order.
 * onDestroyView clears every view reference. The nested builder creates instances with the test
 * stored in their arguments.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.views.Checker;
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

/**
 * Instances come from builder() rather than direct construction, so that the test argument is set.
 */
public final class TestType30_
    extends TestType30
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This notifier collects the listeners registered during onCreate and fires them once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root view is kept so that internalFindViewById can search it. It is null before creation
     * and after destruction.
     */
    private View contentView_;

    /**
     * This is the entry point for creating the fragment with its arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one, and otherwise the listening-test layout is
        // inflated without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_listening_test, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier at this point triggers onViewChanged, so views are found and init
        // runs only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed as current only for the duration of onCreate, so that
        // registration inside init_ lands on it. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the fields are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields after the parent's teardown stops the fragment from holding
        // destroyed views. This is why the keyboard callbacks check for null.
        super.onDestroyView();
        contentView_ = null;
        fillTheGapTypingRoot = null;
        playButton = null;
        slowPlayButton = null;
        checker = null;
        testDescription = null;
        canNotHearCta = null;
        messageInputLayout = null;
        testCorrectionView = null;
        helpTextContainer = null;
        baseTestContainer = null;
    }

    /**
     * This returns null whenever no content view exists, so lookups made too early or too late
     * yield null views.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // The activity is required here. It supplies the resources and the singleton managers.
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        correctAnswerTitles = resources.getStringArray(R.array.test_correction_popup_view_right_answers);
        // The test is read back from the arguments, where the builder stored it under TEST_ARG.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // When the key is missing or no arguments exist, test keeps its previous value.
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each injected field is filled from the layout by id before any initialisation code reads
        // it.
        fillTheGapTypingRoot = (ConstraintLayout) hasViews.internalFindViewById(R.id.fillTheGapTypingRoot);
        playButton = (FrameLayout) hasViews.internalFindViewById(R.id.playButton);
        slowPlayButton = (FrameLayout) hasViews.internalFindViewById(R.id.slowPlayButton);
        checker = (Checker) hasViews.internalFindViewById(R.id.checker);
        testDescription = (TestDescription) hasViews.internalFindViewById(R.id.testDescription);
        canNotHearCta = (TextView) hasViews.internalFindViewById(R.id.canNotHearCta);
        messageInputLayout = (InputView) hasViews.internalFindViewById(R.id.messageInputLayout);
        testCorrectionView = (TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView);
        helpTextContainer = (TestHelpContainerView) hasViews.internalFindViewById(R.id.helpTextContainer);
        baseTestContainer = (FrameLayout) hasViews.internalFindViewById(R.id.baseTestContainer);
        // The Check and Next buttons are bound only if the layout contains them.
        View view_check = hasViews.internalFindViewById(R.id.check);
        View view_next = hasViews.internalFindViewById(R.id.next);
        if (view_check != null) {
            view_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestType30_.this.checkClicked();
                }

            }
            );
        }
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestType30_.this.nextClicked();
                }

            }
            );
        }
        // The base initialisation runs before the fragment's own init, which relies on the fields
        // set there.
        initBase();
        init();
    }

    /**
     * The parent's hide runs as a task on the UI thread with no delay, whichever thread calls it.
     */
    @Override
    public void hideCorrectAnswerPopup() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                TestType30_.super.hideCorrectAnswerPopup();
            }

        }
        ;
        String tag = "";
        // The empty tag groups this task with no other named task.
        UiThreadExecutor.runTask(tag, runnable, 0L);
    }

    /**
     * This does the same as hideCorrectAnswerPopup, and the praise flag is passed through
     * unchanged.
     */
    @Override
    public void showCorrectAnswerPopup(final boolean praise) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                TestType30_.super.showCorrectAnswerPopup(praise);
            }

        }
        ;
        String tag = "";
        UiThreadExecutor.runTask(tag, runnable, 0L);
    }

    /**
     * This map holds one bean per class. A second put for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * This is the argument key shared by the builder and injectFragmentArguments_.
     */
    public static final String TEST_ARG = "test";

    /**
     * This builder collects arguments and produces TestType30_ instances.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TestType30>
    {


        @Override
        public TestType30 build() {
            // The arguments are set before the fragment is returned, so they are present when
            // onCreate reads them.
            TestType30_ fragment_ = new TestType30_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * This stores the TestDTO as a Serializable, so it must serialize cleanly to survive in
         * the arguments.
         */
        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TEST_ARG, test);
            return this;
        }

    }

}
