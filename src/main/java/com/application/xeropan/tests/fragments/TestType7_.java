/*
 * Adds dependency setup, argument reading and view wiring to TestType7 before TestType7's own test
 * logic runs. onCreate briefly makes a private OnViewChangedNotifier the current one, and init_
 * then registers this fragment with it, reads the "test" argument and fetches app-level
 * singletons. onCreateView keeps the root view, and onViewCreated then fires onViewChanged, which
 * looks up every view field, attaches click handlers and finally calls initBase and initMain.
 * Three popup and answer methods are re-posted to the main thread. onDestroyView drops every view
 * reference, and FragmentBuilder_ packs a TestDTO into the arguments bundle.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.tests.view.TestType7DropSpot;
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

public final class TestType7_
        extends TestType7
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The literal "test" is used directly by injectFragmentArguments_ and FragmentBuilder_.test,
     * so this constant and those literals must stay equal.
     */
    public static final String TEST_ARG = "test";
    /**
     * Holds the listeners registered during init_; it is fired once from onViewCreated, after the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * Keyed by class, so each class holds at most one bean and a later putBean replaces the
     * earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public TestType7_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier (see onCreate), so that
     * registerOnViewChangedListener attaches this fragment to it. getActivity() must be non-null,
     * as it is during onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // correctAnswerTitles is static on TestFragment, so each instance that runs init_
        // overwrites the same shared array.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        this.injectFragmentArguments_();
        this.app = XeropanApplication_.getInstance();
        this.resourceManager = ResourceManager_.getInstance_(this.getActivity());
        this.audioManager = XAudioManager_.getInstance_(this.getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        // With no arguments or no "test" key, the test field keeps whatever value it already had.
        if (args_ != null) {
            if (args_.containsKey("test")) {
                this.test = (TestDTO) args_.getSerializable("test");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // An empty id and a zero delay post the superclass call to the main thread, so it can be
        // called from timer or script threads.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType7_.super.hideCorrectAnswerPopup();
            }
        }, 0);
    }

    @SuppressWarnings("unchecked")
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
        // replaceNotifier returns the previous notifier; restoring it after super.onCreate limits
        // the swap to this fragment's setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; only when it is null is test_type_7
        // inflated, unattached, because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_7, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView; a later onCreateView and onViewChanged assign these
        // fields again.
        contentView_ = null;
        rootLayout = null;
        upperLinearLayout = null;
        bottomLinearLayout = null;
        checker = null;
        expressionImage = null;
        container = null;
        imageContainer = null;
        testDescription = null;
        animLayout = null;
        arrowContainer = null;
        resultContainer = null;
        resultText = null;
        arrow = null;
        check = null;
        testCorrectionView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can yield null if the id is missing from the layout; click listeners below
        // are attached only to non-null views.
        rootLayout = (PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout);
        upperLinearLayout = (TestType7DropSpot) hasViews.internalFindViewById(R.id.upperLinearLayout);
        bottomLinearLayout = (TestType7DropSpot) hasViews.internalFindViewById(R.id.bottomLinearLayout);
        checker = (Checker) hasViews.internalFindViewById(R.id.checker);
        expressionImage = (ImageView) hasViews.internalFindViewById(R.id.expressionImage);
        container = (LinearLayout) hasViews.internalFindViewById(R.id.container);
        imageContainer = (CardView) hasViews.internalFindViewById(R.id.imageContainer);
        testDescription = (TestDescription) hasViews.internalFindViewById(R.id.testDescription);
        animLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.animLayout);
        arrowContainer = (LinearLayout) hasViews.internalFindViewById(R.id.arrowContainer);
        resultContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.resultContainer);
        resultText = (TextSwitcher) hasViews.internalFindViewById(R.id.resultText);
        arrow = (ImageView) hasViews.internalFindViewById(R.id.arrow);
        check = (LinearLayout) hasViews.internalFindViewById(R.id.check);
        testCorrectionView = (TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView);
        // These two views are kept only locally; just their click handlers outlive this method.
        View next = hasViews.internalFindViewById(R.id.next);
        View translation = hasViews.internalFindViewById(R.id.translation);
        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType7_.this.nextClicked();
                }
            });
        }
        if (check != null) {
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType7_.this.checkCurrentTest();
                }
            });
        }
        if (translation != null) {
            translation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestType7_.this.translate();
                }
            });
        }
        // initBase and then initMain run only after every field above is assigned, so both can use
        // the views.
        initBase();
        initMain();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the listeners registered in init_, which here is this fragment, after the
        // superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void showCorrectAnswer() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType7_.super.showCorrectAnswer();
            }
        }, 0);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean isOnCheckAction) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TestType7_.super.showCorrectAnswerPopup(isOnCheckAction);
            }
        }, 0);
    }

    /**
     * Arguments accumulate in args; build attaches them to a new TestType7_, where
     * injectFragmentArguments_ reads them during onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TestType7> {

        @Override
        public TestType7 build() {
            TestType7_ fragment_ = new TestType7_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable("test", test);
            return this;
        }
    }

}
