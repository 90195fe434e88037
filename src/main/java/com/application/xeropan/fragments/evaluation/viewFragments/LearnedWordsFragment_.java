/*
 * Subclass of LearnedWordsFragment that supplies its lifecycle wiring. onCreate registers this
 * object for view-change callbacks and fills the shared service fields, and onCreateView falls
 * back to inflating fragment_learned_words when the parent returns no view. onViewCreated then
 * triggers onViewChanged, which looks up every bound view by id and only afterwards calls
 * setupBase and init. The loading show/hide overrides post the parent's behaviour to the main
 * thread, and onDestroyView nulls the content view and all view fields. Instances come from
 * builder(), which attaches the fragment arguments.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.WordLearnStateView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LearnedWordsFragment_
    extends LearnedWordsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds the listeners registered during onCreate and fires them
     * once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById returns null in both windows.
     */
    private View contentView_;
    /**
     * Store behind getBean/putBean, keyed by class; getBean returns null for any key never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made the current one only while init_ and super.onCreate
        // run, so the registration in init_ lands on it; the previous notifier is then restored,
        // leaving the global current notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service fields are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence; otherwise the layout is inflated without
        // attaching, because the fragment manager adds it to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_learned_words, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the view fields through onViewChanged after the parent's onViewCreated has
        // finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references releases the destroyed hierarchy; the next onViewChanged fills
        // them again.
        contentView_ = null;
        active = null;
        passive = null;
        root = null;
        wordsRecycleView = null;
        recyclerViewHeader = null;
        arrow = null;
        endSeparator = null;
    }

    /**
     * Assigns the application instance and per-activity service singletons; getActivity() must be
     * non-null here, which holds while the fragment is attached during onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null, while a view of the wrong type throws
        // ClassCastException at the cast.
        active = ((WordLearnStateView) hasViews.internalFindViewById(R.id.active));
        passive = ((WordLearnStateView) hasViews.internalFindViewById(R.id.passive));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        wordsRecycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.wordsRecycleView));
        recyclerViewHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.recyclerViewHeader));
        arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
        endSeparator = hasViews.internalFindViewById(R.id.endSeparator);
        // setupBase and init run only after every field above is assigned, so both can use the
        // views.
        setupBase();
        init();
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean popBackStack) {
        // Posts the parent's implementation to the main thread with zero delay, so callers on any
        // thread can use it; the call returns before the work runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LearnedWordsFragment_.super.hideFullScreenLoading(doneCallback, popBackStack);
            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading() {
        // Same main-thread posting as above, for the overload without arguments.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnedWordsFragment_.super.hideXLoading();

            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnedWordsFragment_.super.hideXLoading(doneCallback);
            }
        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean popBackStack) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnedWordsFragment_.super.hideXLoading(doneCallback, popBackStack);
            }
        }
        , 0L);
    }

    @Override
    public void showFullScreenLoading(int fadeInDuration, final float xOffset) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // fadeInDuration is not declared final but is effectively final, which the
                // anonymous Runnable capture requires.
                LearnedWordsFragment_.super.showFullScreenLoading(fadeInDuration, xOffset);
            }
        }
        , 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnedWordsFragment_.super.showXLoading(fadeInDuration);
            }
        }
        , 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float xOffset) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LearnedWordsFragment_.super.showXLoading(fadeInDuration, xOffset);
            }
        }
        , 0L);
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LearnedWordsFragment>
    {


        @Override
        public LearnedWordsFragment build() {
            // Builds the subclass rather than the parent, so the wiring above takes effect, and
            // attaches the arguments gathered by the builder.
            LearnedWordsFragment_ fragment_ = new LearnedWordsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
