/*
 * Extends TestType21 by wiring in its dependencies, its arguments and its views. As with
 * TestType20_, onCreate runs init_ while its own notifier is active, and onViewCreated triggers
 * onViewChanged. That binds the WebView, the list, the checker and the related views, attaches the
 * next and check click handlers, and then runs initBase and initMain. Several TestType21 methods
 * are overridden so that their superclass bodies run on the UI thread. This matters because
 * setTags reaches setAdapter and selectItemInAdapter from the JavaScript bridge thread.
 * FragmentBuilder_ puts the test into the arguments Bundle.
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

public final class TestType21_ extends TestType21
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The key shared by the builder and injectFragmentArguments_ for the serialized TestDTO.
     */
    public final static String TEST_ARG = "test";
    /**
     * Receives the listener registered in init_ and calls onViewChanged once the view has been
     * created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store: a second putBean for the same class overwrites the first, and a
     * missing class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> ,Object>();
    /**
     * The root view used by internalFindViewById, valid from onCreateView until onDestroyView.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Needs getActivity(), so this must run while the fragment is attached, as it is during
        // onCreate.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Static and shared by all TestFragment instances; each fragment creation overwrites it
        // with the same resource array.
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no Bundle, or no test key, the test field is left untouched.
        if (args != null) {
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    /**
     * Hands the superclass check to the UI thread, since it updates views.
     */
    protected void checkTest() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType21_.super.checkTest();
            }

        }
        , 0L);
    }

    /**
     * Wrapped because TestType21 calls this from code that can run on the bridge thread, and
     * enabling the checker is a view operation.
     */
    protected void enableCheckIfNeeded() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType21_.super.enableCheckIfNeeded();
            }

        }
        , 0L);
    }

    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType21_.super.hideCorrectAnswerPopup();
            }

        }
        , 0L);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Gives null outside the onCreateView–onDestroyView window, and onViewChanged then stores
        // null for every view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after onCreate, so only listeners registered during
        // init_ go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ has already filled test and the managers before the superclass onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if there is one; otherwise it inflates the layout without
        // attaching it, because the framework attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_5_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // After the superclass tears down, every bound view reference is cleared so the old
        // hierarchy can be collected; onViewChanged binds them again on the next view creation.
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

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass handles the view, so the bound fields are filled before
        // initBase and initMain use them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the field's view type and yields null if the layout lacks that id.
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
        // The next button is not kept in a field; a listener is attached only when the view
        // exists.
        View nextView = hasViews.internalFindViewById(R.id.next);
        if (nextView!= null) {
            nextView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TestType21_.this.nextClicked();
                }

            }
            );
        }
        // The check click is forwarded to checkClicked only when the check view was found.
        if (check!= null) {
            check.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TestType21_.this.checkClicked();
                }

            }
            );
        }
        // Runs only after all the fields and listeners above are in place.
        initBase();
        initMain();
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * setTags calls this from the JavaScript bridge, so the override moves the adapter refresh
     * onto the UI thread.
     */
    void selectItemInAdapter(int selected) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType21_.super.selectItemInAdapter(selected);
            }

        }
        , 0L);
    }

    /**
     * Also reached from setTags on the bridge thread; the superclass body builds the adapter and
     * touches the RecyclerView on the UI thread.
     */
    public void setAdapter(String[] tags) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType21_.super.setAdapter(tags);
            }

        }
        , 0L);
    }

    /**
     * The two-argument overload is dispatched the same way, running the superclass version on the
     * UI thread.
     */
    public void setAdapter(String[] tags, String selected) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType21_.super.setAdapter(tags, selected);
            }

        }
        , 0L);
    }

    /**
     * Updates the result views on the UI thread with the given result, good-answer count and row
     * count.
     */
    public void setTestInUI(boolean result, int goodAnswers, int rows) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType21_.super.setTestInUI(result, goodAnswers, rows);
            }

        }
        , 0L);
    }

    /**
     * Shows the popup on the UI thread and passes isInitial through unchanged.
     */
    public void showCorrectAnswerPopup(boolean isInitial) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType21_.super.showCorrectAnswerPopup(isInitial);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TestType21>
    {


        public TestType21 build() {
            // Each call creates a new TestType21_ that carries the builder's argument Bundle.
            TestType21_ fragment_ = new TestType21_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            // The DTO is stored as a Serializable under TEST_ARG, and the fragment reads it back
            // in init_.
            args.putSerializable(TEST_ARG, test);
            return this;
        }
    }

}
