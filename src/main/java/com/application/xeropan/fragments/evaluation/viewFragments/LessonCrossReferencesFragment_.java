/*
 * Subclass of LessonCrossReferencesFragment that adds its lifecycle wiring. onCreate temporarily
 * installs its own notifier, registers itself and assigns the service fields, and onCreateView
 * inflates fragment_grammar when the parent supplies no view. onViewCreated leads to
 * onViewChanged, which binds the separator, title, list and root, then calls setupBase and init,
 * where the parent replays any deferred bind. onDestroyView nulls those fields so the parent's
 * null checks see the view as gone. Loading show/hide calls are posted to the main thread, and
 * builder() creates instances with arguments.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonCrossReferencesFragment_
    extends LessonCrossReferencesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it receives the registration made in init_ and fires it
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Current root view; null outside the span from onCreateView to onDestroyView.
     */
    private View contentView_;
    /**
     * Class-keyed store for BeanHolder; lookups of absent keys return null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view yet or already destroyed: return null rather than throwing.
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
        // The swap makes registerOnViewChangedListener in init_ attach to this instance's
        // notifier, and the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Service fields are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when present; otherwise the layout is inflated unattached, for
        // the fragment manager to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_grammar, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the parent's setUpUi and hide see a null root and do nothing, and bind
        // defers again.
        contentView_ = null;
        separator = null;
        sectionTitle = null;
        grammarRecycleView = null;
        root = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Called while the replacement notifier from onCreate is current, so this registration is
        // tied to this instance.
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
        // A missing id yields null, and a mismatched view type throws at the cast.
        separator = hasViews.internalFindViewById(R.id.separator);
        sectionTitle = ((TextView) hasViews.internalFindViewById(R.id.sectionTitle));
        grammarRecycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.grammarRecycleView));
        root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
        setupBase();
        // init needs grammarRecycleView to be set, so it must stay after the lookups above.
        init();
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean popBackStack) {
        // Queues the parent's implementation on the main thread with no delay; the call returns
        // immediately and the work runs later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LessonCrossReferencesFragment_.super.hideFullScreenLoading(doneCallback, popBackStack);
            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading() {
        // Same queuing onto the main thread, for the overload without arguments.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonCrossReferencesFragment_.super.hideXLoading();

            }

        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonCrossReferencesFragment_.super.hideXLoading(doneCallback);
            }
        }
        , 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean popBackStack) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonCrossReferencesFragment_.super.hideXLoading(doneCallback, popBackStack);
            }
        }
        , 0L);
    }

    @Override
    public void showFullScreenLoading(int fadeInDuration, final float xOffset) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // fadeInDuration is effectively final, which allows its capture by the anonymous
                // class.
                LessonCrossReferencesFragment_.super.showFullScreenLoading(fadeInDuration, xOffset);
            }
        }
        , 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonCrossReferencesFragment_.super.showXLoading(fadeInDuration);
            }
        }
        , 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float xOffset) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonCrossReferencesFragment_.super.showXLoading(fadeInDuration, xOffset);
            }
        }
        , 0L);
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LessonCrossReferencesFragment>
    {


        @Override
        public LessonCrossReferencesFragment build() {
            // Returns the wired subclass with the builder's arguments attached.
            LessonCrossReferencesFragment_ fragment_ = new LessonCrossReferencesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
