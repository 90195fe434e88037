/*
 * Subclass of EvaluationRatingFragment that fills in its arguments, service fields and view
 * fields, and runs its loading overlay calls on the main thread. Callers create it through
 * builder(), which puts the flags and lesson type into the argument Bundle. onCreate reads them
 * back and fetches the services while this fragment's own view-change notifier is installed. Once
 * the view exists, onViewCreated fires that notifier, whose callback looks up every view by id and
 * then calls setupBase and init. onDestroyView clears those view fields, so they are set only
 * while a view exists.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EvaluationRatingFragment_ extends EvaluationRatingFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Keys shared by the builder, which writes the arguments, and injectFragmentArguments_, which
     * reads them, so both sides must use the same strings.
     */
    public static final String FOR_LOADING_ARG = "forLoading";
    public static final String LESSON_TYPE_ARG = "lessonType";
    public static final String SHOW_ANSWERS_ARG = "showAnswers";
    public static final String SHOW_STARS_ARG = "showStars";
    /**
     * Root of the fragment's view, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it.
     */
    private View contentView_;
    /**
     * Holds the listeners registered during onCreate, so that onViewCreated can call onViewChanged
     * on this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Object store behind BeanHolder, keyed by Class, where a later put for the same class
     * replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    /**
     * Each setter writes one key into the builder's args Bundle and returns the builder; build
     * attaches that Bundle to a new instance of this subclass, not the base class, so the
     * injection below runs.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EvaluationRatingFragment> {
        @Override
        public EvaluationRatingFragment build() {
            EvaluationRatingFragment_ evaluationRatingFragment_ = new EvaluationRatingFragment_();
            evaluationRatingFragment_.setArguments(this.args);
            return evaluationRatingFragment_;
        }

        public FragmentBuilder_ forLoading(boolean forLoading) {
            this.args.putBoolean(EvaluationRatingFragment_.FOR_LOADING_ARG, forLoading);
            return this;
        }

        public FragmentBuilder_ lessonType(LessonType lessonType) {
            // The enum is stored as a Serializable and cast back to LessonType during injection.
            this.args.putSerializable(EvaluationRatingFragment_.LESSON_TYPE_ARG, lessonType);
            return this;
        }

        public FragmentBuilder_ showAnswers(boolean showAnswers) {
            this.args.putBoolean(EvaluationRatingFragment_.SHOW_ANSWERS_ARG, showAnswers);
            return this;
        }

        public FragmentBuilder_ showStars(boolean showStars) {
            this.args.putBoolean(EvaluationRatingFragment_.SHOW_STARS_ARG, showStars);
            return this;
        }
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs from onCreate before super.onCreate, so the arguments and services are already in place
     * when the base onCreate runs. The listener registration goes to whichever notifier is
     * current, which onCreate has set to onViewChangedNotifier_.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.app = XeropanApplication_.getInstance();
        this.notificationHelper = NotificationHelper_.getInstance_(getActivity());
        this.userActionManager = UserActionManager_.getInstance_(getActivity());
        this.audioManager = XAudioManager_.getInstance_(getActivity());
        this.webServerService = WebServerService_.getInstance_(getActivity());
        this.audioManager = XAudioManager_.getInstance_(getActivity());
    }

    /**
     * Each field is copied only if its key is present, so a field keeps its default when the
     * builder never set it, and nothing changes when there is no Bundle. For example, built with
     * only showStars(true), the fragment gets showStars true while forLoading, showAnswers and
     * lessonType keep their defaults.
     */
    private void injectFragmentArguments_() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(FOR_LOADING_ARG)) {
                this.forLoading = arguments.getBoolean(FOR_LOADING_ARG);
            }
            if (arguments.containsKey(SHOW_STARS_ARG)) {
                this.showStars = arguments.getBoolean(SHOW_STARS_ARG);
            }
            if (arguments.containsKey(SHOW_ANSWERS_ARG)) {
                this.showAnswers = arguments.getBoolean(SHOW_ANSWERS_ARG);
            }
            if (arguments.containsKey(LESSON_TYPE_ARG)) {
                this.lessonType = (LessonType) arguments.getSerializable(LESSON_TYPE_ARG);
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because then there is no root
        // view to search.
        if (this.contentView_ == null) {
            return null;
        }
        return (T) this.contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Installs this fragment's notifier around init_ and super.onCreate and then restores the
        // previous one, so registrations made during creation land here and in no other notifier.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view built by the base class is used when there is one; otherwise
        // fragment_evaluate_lesson is inflated without attaching, because the fragment system
        // attaches the returned view itself.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contentView_ = onCreateView;
        if (onCreateView == null) {
            this.contentView_ = layoutInflater.inflate(R.layout.fragment_evaluate_lesson, viewGroup, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every view reference after the base teardown, so views of the destroyed layout
        // are neither reused nor kept; onViewChanged fills the fields again for a new view.
        super.onDestroyView();
        this.contentView_ = null;
        this.parentRoot = null;
        this.starsFragmentContainer = null;
        this.points = null;
        this.root = null;
        this.answersTitle = null;
        this.answers = null;
        this.collectedXp = null;
        this.confettiView = null;
        this.starsShimmer = null;
        this.answersContainer = null;
        this.evaluationHintMessage = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null. setupBase and init are called only
        // after every field has been assigned.
        this.parentRoot = (RelativeLayout) hasViews.internalFindViewById(R.id.parentRoot);
        this.starsFragmentContainer = (FrameLayout) hasViews.internalFindViewById(R.id.starsFragmentContainer);
        this.points = (LinearLayout) hasViews.internalFindViewById(R.id.points);
        this.root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
        this.answersTitle = (TextView) hasViews.internalFindViewById(R.id.answersTitle);
        this.answers = (TextView) hasViews.internalFindViewById(R.id.answers);
        this.collectedXp = (AppCompatTextView) hasViews.internalFindViewById(R.id.collectedXp);
        this.confettiView = (FrameLayout) hasViews.internalFindViewById(R.id.confettiView);
        this.starsShimmer = (ShimmerFrameLayout) hasViews.internalFindViewById(R.id.starsShimmer);
        this.answersContainer = (LinearLayout) hasViews.internalFindViewById(R.id.answersContainer);
        this.evaluationHintMessage = (TextView) hasViews.internalFindViewById(R.id.evaluationHintMessage);
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Notifies only after super.onViewCreated, so the base class finishes its own view setup
        // before onViewChanged runs.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> cls) {
        // Returns null when nothing was put for that class.
        return (T) this.beans_.get(cls);
    }

    @Override
    public <T> void putBean(Class<T> cls, T bean) {
        this.beans_.put(cls, bean);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        // This override, like each loading override below, posts the base call to the main thread
        // with zero delay, so callers on any thread are allowed and the base call runs on the UI
        // thread after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EvaluationRatingFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EvaluationRatingFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EvaluationRatingFragment_.super.showXLoading(fadeInDuration);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EvaluationRatingFragment_.super.showXLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EvaluationRatingFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EvaluationRatingFragment_.super.hideXLoading(doneCallback);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EvaluationRatingFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }
}
