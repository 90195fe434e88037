/*
 * Adds dependency wiring, view binding and thread dispatch to the lesson result fragment through
 * AndroidAnnotations. onCreate swaps in this fragment's own view-change notifier while init_
 * registers the fragment as a listener and fills its singleton dependencies. After the view
 * exists, onViewCreated fires that notifier, so onViewChanged binds profileContainer and then runs
 * setupBase() and init(). The binding and loading overrides hand the parent's work to the main
 * thread, and setOptionInMarketingTrue runs the parent's work on a background executor.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonResultFragment_
    extends LessonResultFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private to this instance, so the listener registered in init_ is notified only by this
     * fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; stays null before it and after onDestroyView.
     */
    private View contentView_;
    /**
     * Beans keyed by class; putBean with a class already present replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * The builder collects arguments and build() returns this subclass, so the injection and
     * dispatch below are in place.
     */
    public static LessonResultFragment_.FragmentBuilder_ builder() {
        return new LessonResultFragment_.FragmentBuilder_();
    }

    /**
     * Runs before super.onCreate, so the dependencies are set before the parent's onCreate can use
     * them. Each manager is fetched with the host activity, so getActivity() must be non-null
     * here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
    }

    @Override
    public void bind(final ProfileFragmentVM profileFragmentVM) {
        // The parent's bind runs later on the main thread, so callers on any thread may use it but
        // must not expect it to be done when this returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonResultFragment_.super.bind(profileFragmentVM);
            }
        }, 0);
    }

    /**
     * Returns null for a class that was never put; the cast is unchecked.
     */
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonResultFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonResultFragment_.super.hideXLoading();
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonResultFragment_.super.hideXLoading(doneCallback);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonResultFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is undone after super.onCreate, so listeners registered during init_ and the
        // parent's onCreate attach to this fragment's notifier and not to whichever was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes priority; the layout is inflated only when the
        // parent returns null. Passing false leaves attaching to the fragment framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.lesson_result_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view reference and the bound field are cleared so this fragment keeps no hold on the
        // destroyed view tree; they are bound again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        profileContainer = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound first because setupBase() and init() run after it and may read
        // profileContainer.
        profileContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.profileContainer));
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, so binding and init() happen each
        // time the view is rebuilt.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setOptionInMarketingTrue() {
        // Runs off the caller's thread. Any throwable goes to the default uncaught-exception
        // handler, because the caller cannot catch it from here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LessonResultFragment_.super.setOptionInMarketingTrue();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        // All loading show and hide calls run on the main thread like bind, so they may be called
        // from background work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonResultFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonResultFragment_.super.showXLoading(fadeInDuration);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LessonResultFragment_.super.showXLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LessonResultFragment_.FragmentBuilder_, LessonResultFragment>
    {


        @Override
        public LessonResultFragment build() {
            // The arguments gathered by the builder are attached before the fragment is returned.
            LessonResultFragment_ fragment_ = new LessonResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
