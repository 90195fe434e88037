/*
 * Extends TestType16 to supply its collaborators, fragment arguments and view references through
 * the Android fragment lifecycle. The static builder packs a TestDTO and a Mode into the argument
 * Bundle. onCreate installs this fragment's own OnViewChangedNotifier while init_ registers the
 * fragment with it, reads the arguments and obtains the application, resource manager and audio
 * manager instances. After the view exists, onViewCreated fires onViewChanged, which looks up the
 * views, gathers the answer switchers and ripple views into lists, attaches click listeners and
 * finally calls initBase and initMain. Four display methods hand the superclass work to the UI
 * thread, and onDestroyView drops the view references.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.andexert.library.RippleView;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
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

public final class TestType16_ extends TestType16
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These constants hold the same strings that the builder and injectFragmentArguments_ use as
     * literal keys, so a key changed in one place must be changed in all of them or the argument
     * is silently not injected.
     */
    public static final String TEST_ARG = "test";
    public static final String MODE_ARG = "mode";
    /**
     * Collects the listeners registered during onCreate and calls onViewChanged on them when
     * onViewCreated notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Holds beans by class; getBean returns null for any class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs inside onCreate while onViewChangedNotifier_ is the current notifier, so the
     * registration below binds this fragment to its own notifier. correctAnswerTitles is static on
     * TestFragment, so every instance that runs this overwrites the same shared array.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        // Arguments are injected before super.onCreate runs, so test and mode are already set when
        // the superclass initializes.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no Bundle or a missing key, the field keeps whatever value it already had.
        if (args != null) {
            if (args.containsKey("test")) {
                test = (TestDTO)args.getSerializable("test");
            }
            if (args.containsKey("mode")) {
                mode = (TestType16.Mode)args.getSerializable("mode");
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made then
        // return null rather than a view.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is put back after super.onCreate, so only listeners registered
        // during this call are bound to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the superclass takes precedence. test_type_16_layout is inflated
        // only when that returns null, with attachToRoot false because the fragment's container
        // receives the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_16_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, then every view field is nulled so the fragment does not keep the
        // discarded hierarchy; onViewChanged assigns them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        image = null;
        checker = null;
        rootLayout = null;
        testDescription = null;
        question = null;
        frameLayoutImageContainer = null;
        testCorrectionView = null;
        card = null;
        questionCard = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = (ImageView) hasViews.internalFindViewById(R.id.image);
        checker = (Checker) hasViews.internalFindViewById(R.id.checker);
        rootLayout = (PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout);
        testDescription = (TestDescription) hasViews.internalFindViewById(R.id.testDescription);
        question = (TextSwitcher) hasViews.internalFindViewById(R.id.question);
        frameLayoutImageContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.frameLayoutImageContainer);
        testCorrectionView = (TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView);
        card = (RelativeLayout) hasViews.internalFindViewById(R.id.card);
        questionCard = (FrameLayout) hasViews.internalFindViewById(R.id.questionCard);
        // The lists keep id order text01 to text04 and rippleView1 to rippleView4, and ids missing
        // from the layout are skipped. Because of that, a list index can differ from the id
        // number: if text02 is absent, text03 sits at index 1.
        ArrayList<TextSwitcher> temp_buttons = new ArrayList();
        TextSwitcher temp_button1 = (TextSwitcher) hasViews.internalFindViewById(R.id.text01);
        TextSwitcher temp_button2 = (TextSwitcher) hasViews.internalFindViewById(R.id.text02);
        TextSwitcher temp_button3 = (TextSwitcher) hasViews.internalFindViewById(R.id.text03);
        TextSwitcher temp_button4 = (TextSwitcher) hasViews.internalFindViewById(R.id.text04);
        ArrayList<RippleView> temp_rippleViews = new ArrayList();
        RippleView temp_rippleView1 = (RippleView) hasViews.internalFindViewById(R.id.rippleView1);
        RippleView temp_rippleView2 = (RippleView) hasViews.internalFindViewById(R.id.rippleView2);
        RippleView temp_rippleView3 = (RippleView) hasViews.internalFindViewById(R.id.rippleView3);
        RippleView temp_rippleView4 = (RippleView) hasViews.internalFindViewById(R.id.rippleView4);
        View view_next = hasViews.internalFindViewById(R.id.next);
        // This uses the same id as checker, so the Checker view itself receives the onClickCheck
        // listener.
        View view_check = hasViews.internalFindViewById(R.id.checker);
        View view_translation = hasViews.internalFindViewById(R.id.translation);
        if (temp_button1 != null) {
            temp_buttons.add(temp_button1);
        }
        if (temp_button2 != null) {
            temp_buttons.add(temp_button2);
        }
        if (temp_button3 != null) {
            temp_buttons.add(temp_button3);
        }
        if (temp_button4 != null) {
            temp_buttons.add(temp_button4);
        }
        if (temp_rippleView1 != null) {
            temp_rippleViews.add(temp_rippleView1);
        }
        if (temp_rippleView2 != null) {
            temp_rippleViews.add(temp_rippleView2);
        }
        if (temp_rippleView3 != null) {
            temp_rippleViews.add(temp_rippleView3);
        }
        if (temp_rippleView4 != null) {
            temp_rippleViews.add(temp_rippleView4);
        }
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestType16_.this.next();
                }

            });
        }
        if (view_check != null) {
            view_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestType16_.this.onClickCheck();
                }

            });
        }
        if (view_translation != null) {
            view_translation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestType16_.this.translate();
                }

            });
        }
        // The lists are assigned only after every lookup and listener is done, and initBase then
        // initMain run last so that both see fully wired fields.
        buttons = temp_buttons;
        rippleViews = temp_rippleViews;
        initBase();
        initMain();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification comes after super.onViewCreated, by which point onCreateView has set
        // contentView_, so internalFindViewById can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // The superclass call is handed to UiThreadExecutor as a task with an empty id and zero
        // delay, so the popup change may not yet be visible when this method returns.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType16_.super.hideCorrectAnswerPopup();
            }

        }, 0L);
    }

    @Override
    public void selectItem(final int index) {
        // index is captured as final for the Runnable; this method does no range check, so valid
        // values are whatever super.selectItem accepts.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType16_.super.selectItem(index);
            }

        }, 0L);
    }

    @Override
    public void showCorrectAnswer() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType16_.super.showCorrectAnswer();
            }

        }, 0L);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean isInitial) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType16_.super.showCorrectAnswerPopup(isInitial);
            }

        }, 0L);
    }

    /**
     * test and mode can be set in any order before build. If one is omitted, its key is absent
     * from the Bundle and the matching field is not injected.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TestType16>
    {


        @Override
        public TestType16 build() {
            TestType16_ fragment_ = new TestType16_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable("test", test);
            return this;
        }

        public FragmentBuilder_ mode(TestType16 .Mode mode) {
            args.putSerializable("mode", mode);
            return this;
        }

    }

}
