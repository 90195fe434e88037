/*
 * Extends TestType20 by wiring in its dependencies, its arguments and its views. In onCreate it
 * swaps in its own view-change notifier, runs init_ to read resources, the test argument and
 * shared singletons, calls the superclass, and then restores the previous notifier. Once the view
 * exists, onViewCreated fires that notifier. That calls back onViewChanged, which binds
 * fragmentContainer and runs initBase and initMain in that order. Showing and hiding the
 * correct-answer popup are handed to the UI thread, and FragmentBuilder_ creates instances with
 * the test stored in their arguments Bundle.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType20_ extends TestType20
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder writes the TestDTO under this key and injectFragmentArguments_ reads it back, so
     * both sides must use the same key.
     */
    public final static String TEST_ARG = "test";
    /**
     * Collects the listener registered in init_ and later calls onViewChanged on it once the view
     * hierarchy exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class, so putBean with a class already present replaces the earlier bean,
     * and getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> ,Object>();
    /**
     * Set in onCreateView and cleared in onDestroyView; every view lookup goes through it.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs while this fragment's notifier is the active one, so registerOnViewChangedListener
     * attaches this fragment to its own notifier rather than to another one.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is a static field shared by every TestFragment, and each fragment creation reloads
        // it from resources.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // When there are no arguments, or the key is missing, test keeps whatever value it already
        // had.
        if (args != null) {
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public void hideCorrectAnswerPopup() {
        // Runs the superclass method through UiThreadExecutor with zero delay, so it executes on
        // the main thread whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType20_.super.hideCorrectAnswerPopup();
            }

        }
        , 0L);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so callers must handle a
        // missing view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active before; it is put back afterwards
        // so that later registrations elsewhere do not land on this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so test, app and the managers are already set when the superclass
        // onCreate uses them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; the layout is inflated only as a fallback, with
        // attachToRoot false because the fragment framework attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_20_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the view references so the destroyed hierarchy is not kept alive; they are bound
        // again by the next onViewChanged.
        fragmentContainer = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass has handled the new view, which leads to onViewChanged
        // and the binding of the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with this id; initBase and initMain run only after the
        // binding.
        fragmentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
        initBase();
        initMain();
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void showCorrectAnswerPopup(boolean isInitial) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType20_.super.showCorrectAnswerPopup(isInitial);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TestType20>
    {


        public TestType20 build() {
            // Each build returns a new TestType20_ that carries the builder's accumulated argument
            // Bundle.
            TestType20_ fragment_ = new TestType20_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            // Stores the DTO as a Serializable, so the fragment receives it through its arguments
            // when it is created.
            args.putSerializable(TEST_ARG, test);
            return this;
        }
    }

}
