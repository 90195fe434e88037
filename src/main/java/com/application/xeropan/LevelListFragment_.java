/*
 * Extends LevelListFragment to inject shared singletons, bind views and move selected calls onto
 * other threads. In onCreate the fragment installs its own OnViewChangedNotifier and runs init_,
 * which registers the fragment as a listener, fetches each manager through getInstance_ and
 * restores notchSize, before the parent's onCreate runs. onCreateView keeps the content view, and
 * onViewCreated fires the notifier, so onViewChanged looks up the views and then calls setupBase
 * and init. Some overrides run the parent's method on BackgroundExecutor, others post it to the
 * main thread through UiThreadExecutor. onDestroyView drops every view reference.
 */
package com.application.xeropan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.UxMainButtonView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

import org.jdeferred.Deferred;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelListFragment_
    extends LevelListFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Collects the listeners registered while it is the current notifier, during onCreate, and
     * later fires onViewChanged on them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Backs the BeanHolder methods; getBean returns null for a class never stored, and putBean
     * replaces any earlier bean for the same class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    /**
     * The way to get an instance with arguments: builder().build() returns a new
     * LevelListFragment_ carrying the builder's argument bundle.
     */
    public static LevelListFragment_.FragmentBuilder_ builder() {
        return new LevelListFragment_.FragmentBuilder_();
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, so the static registration
     * attaches this fragment to its own notifier; getActivity serves as the context for every
     * getInstance_ call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = ((XeropanApplication_) XeropanApplication_.getInstance());
        app = ((XeropanApplication_) XeropanApplication_.getInstance());
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * On a first creation the bundle is null and notchSize keeps its field value; getInt gives 0
     * if the key is absent.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        notchSize = savedInstanceState.getInt("notchSize");
    }

    /**
     * Returns at once; the parent's fetchIslands runs on a background thread, and any Throwable it
     * throws goes to the default uncaught exception handler instead of being lost inside the
     * executor.
     */
    @Override
    public void fetchIslands(final Deferred callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    LevelListFragment_.super.fetchIslands(callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background pattern as fetchIslands, with level captured for the task.
     */
    @Override
    public void fetchMonster(final int level) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    LevelListFragment_.super.fetchMonster(level);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public<T >T getBean(Class<T>beanClass) {
        return(T)(beans_.get(beanClass));
    }

    /**
     * Runs the parent's placement-test fetch off the calling thread, with the same Throwable
     * handling as fetchIslands.
     */
    @Override
    protected void getPlacementTest() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    LevelListFragment_.super.getPlacementTest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Queued on the main thread with no delay, so the caller does not wait for the parent's
     * method, even when it is already on the main thread.
     */
    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean fadeOut) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.hideFullScreenLoading(callback, fadeOut);
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.hideXLoading();
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.hideXLoading(callback);
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.hideXLoading(callback, callbackOnEnd);
            }

        }
        , 0);
    }

    /**
     * Posted to the main thread like the loading methods, so list setup happens on the UI thread
     * whatever thread asks for it.
     */
    @Override
    void initLevelList() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.initLevelList();
            }

        }
        , 0);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return(T) contentView_.findViewById(id);
    }

    /**
     * Order matters: swap in this notifier, register and inject in init_, run the parent's
     * onCreate, then put the previous notifier back so later components do not register on this
     * one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * A view from the parent's onCreateView wins; otherwise fragment_level_list is inflated with
     * attachToRoot false, since the returned view is added by the fragment system.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_level_list, container, false);
        }
        return contentView_;
    }

    /**
     * Clears the fields after the parent's teardown so destroyed views are not kept; with
     * contentView_ null, internalFindViewById returns null until a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        levelListTooltipContainer = null;
        levelRecyclerView = null;
        root = null;
        circularProgressView = null;
        notchContainer = null;
        startPlacementTestButton = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores notchSize under the same key that restoreSavedInstanceState_ reads.
        super.onSaveInstanceState(outState);
        outState.putInt("notchSize", notchSize);
    }

    /**
     * Runs each time a view is created; a view whose id is missing in the layout stays null, and
     * setupBase and init run only after all six fields are assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        levelListTooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.levelListTooltipContainer));
        levelRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.levelRecyclerView));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        circularProgressView = ((CircularProgressView) hasViews.internalFindViewById(R.id.circularProgressView));
        notchContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.notchContainer));
        startPlacementTestButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.startPlacementTestButton));
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs first; only then are the views bound and init called.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public<T >void putBean(Class<T>beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Posted to the main thread, as the list is redrawn from there.
     */
    @Override
    public void refreshList() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.refreshList();
            }

        }
        , 0);
    }

    @Override
    public void setUpLevelsAfterMonsterSuccess(final int levelToUpdate) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.setUpLevelsAfterMonsterSuccess(levelToUpdate);
            }

        }
        , 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInAnimDuration, final float endAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.showFullScreenLoading(fadeInAnimDuration, endAlpha);
            }

        }
        , 0);
    }

    @Override
    public void showXLoading(final int fadeInAnimDuration) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.showXLoading(fadeInAnimDuration);
            }

        }
        , 0);
    }

    @Override
    public void showXLoading(final int fadeInAnimDuration, final float endAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                LevelListFragment_.super.showXLoading(fadeInAnimDuration, endAlpha);
            }

        }
        , 0);
    }

    /**
     * A fragment builder for creating LevelListFragment fragment with arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LevelListFragment_.FragmentBuilder_, LevelListFragment>
    {


        /**
         * Creates the subclass so injection and view binding take place, and attaches the
         * builder's args bundle before returning it as the base type.
         */
        @Override
        public LevelListFragment build() {
            LevelListFragment_ fragment_ = new LevelListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
