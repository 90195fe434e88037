/*
 * Builds the TestType12 fragment: it fills in fragment arguments, shared singletons and view
 * references, attaches click handlers, and sends several animation and popup methods to the main
 * thread. onCreate makes this instance's notifier current while init_ registers the fragment as a
 * listener, copies the answer-title strings into a static field, reads the arguments and fetches
 * the singletons. onCreateView keeps the root view. onViewCreated then fires the notifier, so
 * onViewChanged looks views up inside that root, collects the cards, sets the handlers and finally
 * calls initBase and bind. onDestroyView drops every view reference, and FragmentBuilder_ creates
 * instances with their arguments bundle.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestType12ItemView;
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

public final class TestType12_ extends TestType12 implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys link the builder, which writes the bundle, to injectFragmentArguments_, which
     * reads it. Renaming one side alone leaves test or mode unset.
     */
    public static final String MODE_ARG = "mode";
    public static final String TEST_ARG = "test";
    /**
     * Each fragment owns its notifier. onCreate makes it current so the registration in init_
     * lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view from onCreateView. internalFindViewById searches only inside it, and onDestroyView
     * clears it.
     */
    private View contentView_;
    /**
     * Beans keyed by class, so putBean with a class already present replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * The fragment builder for creating instances of TestType12
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Needs an attached activity, because it calls getActivity() for resources and singletons.
     * correctAnswerTitles is static on TestFragment, so each creation overwrites the value that
     * every instance shares.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        // This runs before super.onCreate, so test and mode are already set when the base class's
        // onCreate executes.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If the bundle or a key is absent, test or mode is left unchanged rather than set to
        // null.
        if (args != null) {
            if (args.containsKey(TEST_ARG)) {
                test = (TestDTO) args.getSerializable(TEST_ARG);
            }
            if (args.containsKey(MODE_ARG)) {
                mode = (Mode) args.getSerializable(MODE_ARG);
            }
        }
    }

    /**
     * Hands the base animation to UiThreadExecutor with an empty id and zero delay, so callers on
     * any thread end up running it on the main thread.
     */
    @Override
    void correctAnim(final TestType12ItemView card1, final TestType12ItemView card2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType12_.super.correctAnim(card1, card2);
            }
        }, 0L);
    }

    /**
     * The cast is unchecked and the lookup returns null for a class that was never stored.
     */
    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType12_.super.hideCorrectAnswerPopup();
            }
        }, 0L);
    }

    @Override
    void incorrectAnim(final TestType12ItemView card1, final TestType12ItemView card2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType12_.super.incorrectAnim(card1, card2);
            }
        }, 0L);
    }

    /**
     * Returns null before onCreateView or after onDestroyView. The cast is unchecked, so a wrong
     * target type fails where the caller assigns the result.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Restoring it afterwards keeps
        // later registrations elsewhere from being attached to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the base class supplies no view. attachToRoot is false
        // because the fragment manager adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_test_type_12, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The references are cleared after super.onDestroyView so base cleanup can still use them,
        // and the fragment then keeps no destroyed views.
        super.onDestroyView();
        contentView_ = null;
        rootLayout = null;
        emptyContainer = null;
        gridContainer = null;
        testDescription = null;
        checker = null;
        testCorrectionView = null;
        testContentContainer = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout));
        emptyContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.emptyContainer));
        gridContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.gridContainer));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
        testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
        testContentContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.testContentContainer));
        // Cards are added in id order card1 to card12, whatever their position in the layout, and
        // missing ids are skipped. For example, without card7 the list holds 11 cards and card8
        // sits at index 6.
        ArrayList<TestType12ItemView> list = new ArrayList<>();
        final TestType12ItemView card1 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card1);
        final TestType12ItemView card2 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card2);
        final TestType12ItemView card3 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card3);
        final TestType12ItemView card4 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card4);
        final TestType12ItemView card5 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card5);
        final TestType12ItemView card6 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card6);
        final TestType12ItemView card7 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card7);
        final TestType12ItemView card8 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card8);
        final TestType12ItemView card9 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card9);
        final TestType12ItemView card10 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card10);
        final TestType12ItemView card11 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card11);
        final TestType12ItemView card12 = (TestType12ItemView) hasViews.internalFindViewById(R.id.card12);
        // The next and translation views are not stored in fields; they only receive click
        // listeners below.
        View view_ = hasViews.internalFindViewById(R.id.next);
        View view_2 = hasViews.internalFindViewById(R.id.translation);
        if (card1 != null) {
            list.add(card1);
        }
        if (card2 != null) {
            list.add(card2);
        }
        if (card3 != null) {
            list.add(card3);
        }
        if (card4 != null) {
            list.add(card4);
        }
        if (card5 != null) {
            list.add(card5);
        }
        if (card6 != null) {
            list.add(card6);
        }
        if (card7 != null) {
            list.add(card7);
        }
        if (card8 != null) {
            list.add(card8);
        }
        if (card9 != null) {
            list.add(card9);
        }
        if (card10 != null) {
            list.add(card10);
        }
        if (card11 != null) {
            list.add(card11);
        }
        if (card12 != null) {
            list.add(card12);
        }
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TestType12_.this.next();
                }
            });
        }
        if (view_2 != null) {
            view_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TestType12_.this.translate();
                }
            });
        }
        // The card list and every view field are assigned before initBase and bind, which run last
        // and can rely on them.
        cardViews = list;
        initBase();
        bind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated. Passing this as HasViews makes every lookup in
        // onViewChanged go through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * fromTemplate is captured as final so the queued task passes the same value to the base
     * method.
     */
    @Override
    public void showCorrectAnswerPopup(final boolean fromTemplate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType12_.super.showCorrectAnswerPopup(fromTemplate);
            }
        }, 0L);
    }

    /**
     * Same main-thread hand-off as the other overrides, with no arguments to carry.
     */
    @Override
    void showSolvedCards() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType12_.super.showSolvedCards();
            }
        }, 0L);
    }

    /**
     * Both cards are captured as finals so the queued task passes the same pair to the base
     * method.
     */
    @Override
    void toFoundState(final TestType12ItemView card1, final TestType12ItemView card2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType12_.super.toFoundState(card1, card2);
            }
        }, 0L);
    }

    /**
     * The neutral-state change goes through the same queue, so callers off the main thread may use
     * it.
     */
    @Override
    void toNeutralState(final TestType12ItemView card1, final TestType12ItemView card2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType12_.super.toNeutralState(card1, card2);
            }
        }, 0L);
    }

    /**
     * A fragment builder for TestType12, which can be used to create instances of TestType12
     * through their empty constructor.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TestType12> {

        /**
         * Creates the subclass, not TestType12 itself, so the argument injection and view wiring
         * above take effect. The builder's bundle becomes the fragment's arguments.
         */
        @Override
        public TestType12 build() {
            TestType12_ fragment = new TestType12_();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Stored under MODE_ARG, which injectFragmentArguments_ reads back during onCreate. It
         * returns the builder for chaining.
         */
        public FragmentBuilder_ mode(Mode mode) {
            args.putSerializable(MODE_ARG, mode);
            return this;
        }

        /**
         * The TestDTO is put in the bundle as a Serializable under TEST_ARG and is restored with
         * the same key.
         */
        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TEST_ARG, test);
            return this;
        }
    }
}
