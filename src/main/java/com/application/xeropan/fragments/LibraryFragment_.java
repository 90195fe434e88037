/*
 * Adds dependency wiring, view binding, a click handler and thread dispatch to the library
 * fragment through AndroidAnnotations. onCreate swaps in this fragment's own view-change notifier
 * while init_ registers the fragment and fills its singleton services. onViewCreated then triggers
 * onViewChanged, which binds the library views, sets the full-catalogue click handler and calls
 * setupBase() and init(). Loading and fetching methods (fetchPage, getDailyLessons, reFetchLesson,
 * refreshDailyLessons) run the parent's code on a background executor. Methods that touch views
 * (updateDailyLessonAdapter, addTimeInLessonsCallback, hideRemainingTimeUntilBlockContainer and
 * the loading overlays) are passed to the main thread.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.DailyLessonsDTO;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.shop.view.ProBannerView;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.LibraryButtonView;
import com.application.xeropan.views.PulseLoadingView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LibraryFragment_
    extends LibraryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Kept per instance so only this fragment's views trigger onViewChanged on the listener
     * registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used for lookups; null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Beans stored by class. A duplicate class replaces the older entry, and a missing class
     * yields null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public static LibraryFragment_.FragmentBuilder_ builder() {
        return new LibraryFragment_.FragmentBuilder_();
    }

    /**
     * Called from onCreate before the parent's onCreate runs, so services are ready for it. Every
     * service lookup passes the host activity, which must already be attached.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
    }

    @Override
    protected void addTimeInLessonsCallback() {
        // Passed to the main thread and run later, so a background task may call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.addTimeInLessonsCallback();
            }
        }, 0);
    }

    @Override
    protected void fetchPage(final int page) {
        // Runs the parent's paging fetch on a background thread, so the caller returns at once. A
        // failure is handed to the default uncaught-exception handler because no caller can catch
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LibraryFragment_.super.fetchPage(page);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    protected void getDailyLessons() {
        // Same background dispatch as fetchPage; the parent's work and any exception leave the
        // calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LibraryFragment_.super.getDailyLessons();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    protected void hideRemainingTimeUntilBlockContainer() {
        // Hiding the container touches views, so it is queued on the main thread even when called
        // from background work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.hideRemainingTimeUntilBlockContainer();
            }
        }, 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.hideXLoading();
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.hideXLoading(doneCallback);
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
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
        // Restoring the earlier notifier after super.onCreate limits the swap to this fragment's
        // creation; listeners registered in between attach to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise fragment_library is inflated
        // with attachToRoot false so the framework adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_library, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Each bound view is cleared with the content view so the fragment holds nothing from the
        // destroyed tree between onDestroyView and the next onCreateView. A view added to
        // onViewChanged needs a matching line here.
        super.onDestroyView();
        contentView_ = null;
        weeklyLessonRecycleView = null;
        expressionLearnerButton = null;
        teachBotButton = null;
        grammarButton = null;
        weeklyLessonsSectionTitle = null;
        fullCatalogueButton = null;
        fullCatalogueText = null;
        fullCatalogueIcon = null;
        fullCatalogueLoading = null;
        proBanner = null;
        notchContainer = null;
        buttonContainer = null;
        remainingTimeUntilBlockContainer = null;
        remainingTimeUntilBlock = null;
        timerProgressBar = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing or no content view exists; the casts fail
        // only if the layout holds a different view type for that id.
        weeklyLessonRecycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.weeklyLessonRecycleView));
        expressionLearnerButton = ((LibraryButtonView) hasViews.internalFindViewById(R.id.expressionLearnerButton));
        teachBotButton = ((LibraryButtonView) hasViews.internalFindViewById(R.id.teachBotButton));
        grammarButton = ((LibraryButtonView) hasViews.internalFindViewById(R.id.grammarButton));
        weeklyLessonsSectionTitle = ((TextView) hasViews.internalFindViewById(R.id.weeklyLessonsSectionTitle));
        fullCatalogueButton = ((LinearLayout) hasViews.internalFindViewById(R.id.fullCatalogueButton));
        fullCatalogueText = ((TextView) hasViews.internalFindViewById(R.id.fullCatalogueText));
        fullCatalogueIcon = ((ImageView) hasViews.internalFindViewById(R.id.fullCatalogueIcon));
        fullCatalogueLoading = ((CircularProgressView) hasViews.internalFindViewById(R.id.fullCatalogueLoading));
        proBanner = ((ProBannerView) hasViews.internalFindViewById(R.id.proBanner));
        notchContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.notchContainer));
        buttonContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.buttonContainer));
        remainingTimeUntilBlockContainer = ((CardView) hasViews.internalFindViewById(R.id.remainingTimeUntilBlockContainer));
        remainingTimeUntilBlock = ((TextView) hasViews.internalFindViewById(R.id.remainingTimeUntilBlock));
        timerProgressBar = ((CircularProgressView) hasViews.internalFindViewById(R.id.timerProgressBar));
        // The click handler is attached only when the button is found, so a layout without it does
        // not crash here.
        if (fullCatalogueButton!= null) {
            fullCatalogueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LibraryFragment_.this.fullCatalogueClick();
                }
            });
        }
        // Runs after all views are bound so setupBase() and init() can use them; it repeats on
        // every new view.
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placed after the parent's onViewCreated, so the parent's setup finishes before views are
        // bound and init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    void reFetchLesson(final int lessonId) {
        // The lesson id is final and captured for the background task, which runs the parent's
        // refetch off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LibraryFragment_.super.reFetchLesson(lessonId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshDailyLessons(final boolean forceRefresh) {
        // forceRefresh is passed unchanged to the parent on a background thread. As with the other
        // background methods, errors go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    LibraryFragment_.super.refreshDailyLessons(forceRefresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        // Overlay show and hide calls all run on the main thread, so they are safe to call from
        // the background fetches above.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.showXLoading(fadeInDuration);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.showXLoading(fadeInDuration, alpha);
            }
        }, 0);
    }

    @Override
    protected void updateDailyLessonAdapter(final DailyLessonsDTO dailyLessonsDTO) {
        // The adapter update runs on the main thread, so work on a background thread can call it
        // with fetched data. The DTO is captured as passed and not copied here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LibraryFragment_.super.updateDailyLessonAdapter(dailyLessonsDTO);
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LibraryFragment_.FragmentBuilder_, LibraryFragment>
    {


        @Override
        public LibraryFragment build() {
            // Builds this subclass, not the plain parent, so injection and thread dispatch apply,
            // and attaches the builder's argument bundle.
            LibraryFragment_ fragment_ = new LibraryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
