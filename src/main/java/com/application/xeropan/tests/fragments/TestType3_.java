/*
 * Binds the true/false swipe test fragment to the AndroidAnnotations view-binding API. onCreate
 * makes this fragment's notifier current. While it is current, init_ registers the fragment as a
 * listener, loads the shared correct-answer titles, reads the TestDTO argument and fetches the
 * app, resource and audio singletons. onCreateView keeps the root view that internalFindViewById
 * searches. onViewCreated then fires onViewChanged, which binds every view field and the next
 * button, then calls initBase and afterViews. Several parent UI methods are overridden only to
 * queue the parent call on the UI thread, and FragmentBuilder_ packs the test into the arguments
 * that onCreate reads back.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.application.xeropan.tests.view.TestCorrectionPopupView;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.Content.ContentAudio;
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

public final class TestType3_
    extends TestType3
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.test, which writes the TestDTO, and
     * injectFragmentArguments_, which reads it; both sides must use this same constant.
     */
    public final static String TEST_ARG = "test";
    /**
     * Notifier owned by this fragment: onCreate makes it current so init_ can register this
     * fragment with it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById then returns null for every id.
     */
    private View contentView_;
    /**
     * Beans keyed by their class; putBean with a class already present replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static TestType3_.FragmentBuilder_ builder() {
        return new TestType3_.FragmentBuilder_();
    }

    /**
     * Runs inside onCreate while this fragment's notifier is current, which is why the listener
     * registration lands on it. The titles go into a static field of TestFragment, so each
     * fragment running this overwrites one shared array. Because init_ runs before super.onCreate,
     * test and the managers are already set when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        final Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        TestFragment.correctAnswerTitles = resources.getStringArray(R.array.test_correction_popup_view_right_answers);
        injectFragmentArguments_();
        this.app = XeropanApplication_.getInstance();
        this.resourceManager = ResourceManager_.getInstance_(getActivity());
        this.audioManager = XAudioManager_.getInstance_(getActivity());
    }

    /**
     * Leaves test unchanged when there are no arguments or the key is absent; the cast assumes the
     * stored value is a TestDTO.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TEST_ARG)) {
                test = ((TestDTO) args.getSerializable(TEST_ARG));
            }
        }
    }

    @Override
    public void afterViews() {
        // Queues the parent's afterViews on the UI thread with zero delay, so the call made at the
        // end of onViewChanged runs as its own task rather than inline.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType3_.super.afterViews();
            }

        }
        , 0);
    }

    /**
     * Same UI-thread queuing as afterViews; the flag is final so the runnable can capture it.
     */
    public void changeAnimation(final boolean isCorrectTest) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType3_.super.changeAnimation(isCorrectTest);
            }

        }
        , 0);
    }

    /**
     * Returns null for a class never given to putBean; the unchecked cast relies on putBean's
     * typed signature pairing each class with a matching bean.
     */
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return((T)beans_.get(clazz));
    }

    public void hideCorrectAnswerPopup() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType3_.super.hideCorrectAnswerPopup();
            }

        }
        , 0);
    }

    /**
     * Searches only under contentView_, so lookups before onCreateView or after onDestroyView give
     * null.
     */
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier, runs init_ and the parent's onCreate, then restores
        // the previous notifier so later registrations elsewhere do not attach to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept; only a null result makes this inflate
        // true_false_swipe into the container without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.true_false_swipe, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent tears the view down, the root and every bound field are cleared so no
        // destroyed view stays referenced; onViewChanged binds them again for a new view.
        super.onDestroyView();
        contentView_ = null;
        rootLayout = null;
        testContentContainer = null;
        correctCards = null;
        frame = null;
        background = null;
        baseTestContainer = null;
        falseText = null;
        trueText = null;
        checker = null;
        checkedCards = null;
        testDescription = null;
        resultIcon = null;
        resultIconContainer = null;
        contentAudio = null;
        mediaPlayerContainer = null;
        correctionView = null;
        view = null;
        view2 = null;
    }

    /**
     * Reached from onViewCreated through the notifier. Each lookup is cast to the field's type, so
     * an id that is missing from the layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        rootLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout));
        testContentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.testContentContainer));
        correctCards = ((LinearLayout) hasViews.internalFindViewById(R.id.correctCards));
        frame = ((SwipeFlingAdapterView) hasViews.internalFindViewById(R.id.frame));
        background = ((RelativeLayout) hasViews.internalFindViewById(R.id.background));
        baseTestContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.baseTestContainer));
        falseText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.falseText));
        trueText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.trueText));
        checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
        checkedCards = ((LinearLayout) hasViews.internalFindViewById(R.id.checkedCards));
        testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
        resultIcon = ((ImageView) hasViews.internalFindViewById(R.id.resultIcon));
        resultIconContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.resultIconContainer));
        contentAudio = ((ContentAudio) hasViews.internalFindViewById(R.id.contentAudio));
        mediaPlayerContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.mediaPlayerContainer));
        correctionView = ((TestCorrectionPopupView) hasViews.internalFindViewById(R.id.correctionView));
        {
            view = hasViews.internalFindViewById(R.id.view);
        }
        {
            view2 = hasViews.internalFindViewById(R.id.view2);
        }
        {
            // This local shadows the view field assigned just above, so that field is not touched
            // here.
            View view = hasViews.internalFindViewById(R.id.next);
            // The next listener is attached only when the layout contains that id.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        TestType3_.this.next();
                    }

                }
                );
            }
        }
        // initBase runs only after all fields are bound so it can use them; afterViews follows and
        // queues the parent's afterViews.
        initBase();
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent finishes its own onViewCreated before the binding pass runs.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Queues the parent call on the UI thread with zero delay.
     */
    public void showCorrectAnswer() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType3_.super.showCorrectAnswer();
            }

        }
        , 0);
    }

    /**
     * Queued on the UI thread like showCorrectAnswer, with the final flag captured by the
     * runnable.
     */
    public void showCorrectAnswerPopup(final boolean isCorrectAnswer) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TestType3_.super.showCorrectAnswerPopup(isCorrectAnswer);
            }

        }
        , 0);
    }

    /**
     * build is declared to return TestType3 but always creates a TestType3_, so the lifecycle
     * hooks above apply; builder().test(dto).build() gives a fragment whose onCreate sets test to
     * dto.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TestType3_.FragmentBuilder_, TestType3>
    {


        public TestType3 build() {
            TestType3_ fragment_ = new TestType3_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns this builder so calls can be chained before build.
         */
        public TestType3_.FragmentBuilder_ test(TestDTO test) {
            args.putSerializable(TestType3_.TEST_ARG, test);
            return this;
        }

    }

}
