/*
 * Extends TestType19 to supply its collaborators, its test argument and its many view references
 * through the fragment lifecycle. The builder stores a TestDTO in the argument Bundle. onCreate
 * installs this fragment's notifier while init_ registers the fragment with it, injects the
 * argument and obtains the application, resource manager and audio manager instances. Once the
 * view exists, onViewCreated fires onViewChanged, which binds every view field, attaches the next
 * and play listeners and then calls initBase and init. Popup methods and the four package-private
 * speech-recognition start and stop methods route the superclass work through the UI thread, and
 * onDestroyView clears the view fields.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestDescription;
import com.application.xeropan.views.UxMainButtonView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType19_ extends TestType19
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Matches the literal "test" key used by the builder and by injectFragmentArguments_; all
     * three must stay identical for the argument to arrive.
     */
    public static final String TEST_ARG = "test";
    /**
     * Receives the registration made in init_ and later delivers onViewChanged once views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Needs an attached activity for its resources and managers, which is why it runs from
     * onCreate. It overwrites the static correctAnswerTitles array shared by all TestFragment
     * instances.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        resourceManager = ResourceManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
    }

    /**
     * Only the test key is read here. With no Bundle or no key, test keeps its previous value.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("test")) {
                test = (TestDTO)args.getSerializable("test");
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

    /**
     * Returns null whenever contentView_ is unset, that is, before onCreateView or after
     * onDestroyView, so a lookup made then yields no view.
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
    public void onCreate(Bundle bundle) {
        // Swapping the notifier in and restoring the previous one afterwards limits the binding to
        // registrations made while this fragment is being created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // test_type_19_layout is the fallback, used only when the superclass supplies no view; it
        // is not attached to the container because the returned view is added by the fragment
        // machinery.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.test_type_19_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the fields after super.onDestroyView releases the old hierarchy; they are
        // reassigned the next time onViewChanged runs.
        super.onDestroyView();
        contentView_ = null;
        rootLayout = null;
        testDescription = null;
        innerContainer = null;
        checker = null;
        answer = null;
        checkerContainer = null;
        failedContainer = null;
        correctnessCheckerImage = null;
        shadow = null;
        correctnessCheckerText = null;
        answerTextLabel = null;
        incorrectNextButton = null;
        incorrectRetryButton = null;
        srRecordingContainer = null;
        playButtonContainer = null;
        srTitle = null;
        micBackgroundRecordingBg = null;
        micBackgroundRecording = null;
        micLoading = null;
        micRecordingLoading = null;
        micBackgroundActive = null;
        collapseExpandClickTrap = null;
        expandCollapseIcon = null;
        collapseContainer = null;
        skipTestButton = null;
        micBackgroundInactive = null;
        micLoadingProgress = null;
        micRecordingLoadingProgress = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null, so code in the superclass
        // that reads these fields has to tolerate null.
        rootLayout = (PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout);
        testDescription = (TestDescription) hasViews.internalFindViewById(R.id.testDescription);
        innerContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.innerContainer);
        checker = (Checker) hasViews.internalFindViewById(R.id.checker);
        answer = (TextView) hasViews.internalFindViewById(R.id.answer);
        checkerContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.checkerContainer);
        failedContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.failedContainer);
        correctnessCheckerImage = (ImageView) hasViews.internalFindViewById(R.id.correctnessCheckerImage);
        shadow = (ImageView) hasViews.internalFindViewById(R.id.shadow);
        correctnessCheckerText = (TextView) hasViews.internalFindViewById(R.id.correctnessCheckerText);
        answerTextLabel = (TextView) hasViews.internalFindViewById(R.id.answerTextLabel);
        incorrectNextButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.incorrectNextButton);
        incorrectRetryButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.incorrectRetryButton);
        srRecordingContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.srRecordingContainer);
        playButtonContainer = (FrameLayout) hasViews.internalFindViewById(R.id.playButtonContainer);
        srTitle = (TextView) hasViews.internalFindViewById(R.id.srTitle);
        micBackgroundRecordingBg = (ImageView) hasViews.internalFindViewById(R.id.micBackgroundRecordingBg);
        micBackgroundRecording = (ImageView) hasViews.internalFindViewById(R.id.micBackgroundRecording);
        micLoading = (ConstraintLayout) hasViews.internalFindViewById(R.id.micLoading);
        micRecordingLoading = (ConstraintLayout) hasViews.internalFindViewById(R.id.micRecordingLoading);
        micBackgroundActive = (ImageButton) hasViews.internalFindViewById(R.id.micBackgroundActive);
        // No cast is applied here because the field accepts a plain View; only its click-trap role
        // depends on the layout.
        collapseExpandClickTrap = hasViews.internalFindViewById(R.id.collapseExpandClickTrap);
        expandCollapseIcon = (ImageView) hasViews.internalFindViewById(R.id.expandCollapseIcon);
        collapseContainer = (ConstraintLayout) hasViews.internalFindViewById(R.id.collapseContainer);
        skipTestButton = (LinearLayout) hasViews.internalFindViewById(R.id.skipTestButton);
        micBackgroundInactive = (ImageView) hasViews.internalFindViewById(R.id.micBackgroundInactive);
        micLoadingProgress = (CircularProgressView) hasViews.internalFindViewById(R.id.micLoadingProgress);
        micRecordingLoadingProgress = (CircularProgressView) hasViews.internalFindViewById(R.id.micRecordingLoadingProgress);
        // The next view is looked up only to attach its listener and is not kept as a field.
        View view_next = hasViews.internalFindViewById(R.id.next);
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestType19_.this.next();
                }

            });
        }
        // playButtonContainer is both stored and given the onPlayExpressionClick listener; the
        // null check skips wiring when the layout lacks it.
        if (playButtonContainer != null) {
            playButtonContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TestType19_.this.onPlayExpressionClick();
                }

            });
        }
        // initBase runs before init, and both run only after every field and listener above is
        // set.
        initBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, when contentView_ already holds the inflated view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void hideCorrectAnswerPopup() {
        // Hands the superclass call to the UI thread as a zero-delay task with an empty id, so its
        // effect may not be in place when this method returns.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType19_.super.hideCorrectAnswerPopup();
            }

        }, 0L);
    }

    @Override
    public void showCorrectAnswerPopup(final boolean isInitial) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType19_.super.showCorrectAnswerPopup(isInitial);
            }

        }, 0L);
    }

    /**
     * The recognition start and stop methods are package-private and wrapped in the same way. Each
     * one queues its own task, so the superclass work runs on the UI thread whichever thread calls
     * them.
     */
    @Override
    void startRecognition() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType19_.super.startRecognition();
            }

        }, 0L);
    }

    @Override
    void startRecognitionUi() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType19_.super.startRecognitionUi();
            }

        }, 0L);
    }

    @Override
    void stopRecognition() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType19_.super.stopRecognition();
            }

        }, 0L);
    }

    @Override
    void stopRecognitionUi() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TestType19_.super.stopRecognitionUi();
            }

        }, 0L);
    }

    /**
     * Only the test argument is available. Calling build without test leaves the key absent, and
     * the fragment's test field is then not injected.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TestType19>
    {


        @Override
        public TestType19 build() {
            TestType19_ fragment_ = new TestType19_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ test(TestDTO test) {
            args.putSerializable("test", test);
            return this;
        }

    }

}
