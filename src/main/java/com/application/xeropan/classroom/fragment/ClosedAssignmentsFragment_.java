/*
 * Subclass of ClosedAssignmentsFragment that fills the superclass's service and view fields and
 * runs chosen superclass methods on the main thread or on a background executor. During onCreate
 * its own OnViewChangedNotifier is current while init_ registers the fragment as a listener.
 * onViewCreated then fires notifyViewChanged, and onViewChanged binds the views through
 * internalFindViewById on contentView_ before calling setupBase and init. onDestroyView clears
 * those view fields again. islandRes survives recreation through the saved-state Bundle, and
 * FragmentBuilder_ creates instances with their arguments attached.
 */
package com.application.xeropan.classroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.model.AssignmentResponse;
import com.application.xeropan.classroom.view.AssignmentListEmptyView;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.utils.IslandRes;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClosedAssignmentsFragment_ extends ClosedAssignmentsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance and made the current notifier only inside onCreate, so the
     * registration in init_ attaches this fragment to it and not to whichever notifier was current
     * before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before that and after onDestroyView, and in both
     * cases internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Storage for putBean and getBean, keyed by class. HashMap.get returns null for a class that
     * was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * The singleton lookups take getActivity(), so they rely on the fragment being attached when
     * onCreate runs. The listener registration must happen while onViewChangedNotifier_ is
     * current, which onCreate arranges.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no bundle, so islandRes keeps whatever value the superclass gave
        // it.
        if (savedInstanceState == null) {
            return;
        }
        islandRes = ((IslandRes) savedInstanceState.getSerializable("islandRes"));
    }

    /**
     * Like the other wrappers built on UiThreadExecutor.runTask, this one hands the superclass
     * call to the main thread with an empty id and zero delay. The caller may be on any thread,
     * and the work is not guaranteed to have finished when this method returns.
     */
    protected void bindAssignmentList() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.bindAssignmentList();
            }

        }
        , 0);
    }

    void doOnAssignmentsLoaded(final AssignmentResponse response, final List<LessonDTO> lessonDTOS) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.doOnAssignmentsLoaded(response, lessonDTOS);
            }

        }
        , 0);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean initAnimation) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.hideFullScreenLoading(callback, initAnimation);
            }

        }
        , 0);
    }

    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.hideXLoading();
            }

        }
        , 0);
    }

    public void hideXLoading(final PulseLoadingView.DoneCallback callback) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.hideXLoading(callback);
            }

        }
        , 0);
    }

    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean initAnimation) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.hideXLoading(callback, initAnimation);
            }

        }
        , 0);
    }

    /**
     * The cast is unchecked, so a layout element of another type surfaces as a ClassCastException
     * at the assignment in onViewChanged.
     */
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    void loadLessonsForAssignments(final HashSet<Integer> lessonIds, final boolean showNotification, final AssignmentResponse response) {
        // The superclass work runs off the main thread. Any Throwable goes to the default
        // uncaught-exception handler, so a failure reaches the process-wide handler rather than
        // ending silently inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ClosedAssignmentsFragment_.super.loadLessonsForAssignments(lessonIds, showNotification, response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void loadLessonsForFirstInit(final List<LessonDTO> lessonDTOS) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.loadLessonsForFirstInit(lessonDTOS);
            }

        }
        , 0);
    }

    void matchAssignmentsWithLessons(final List<AssignmentDTO> assignmentDTOS, final List<LessonDTO> lessonDTOS) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.matchAssignmentsWithLessons(assignmentDTOS, lessonDTOS);
            }

        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is restored after
        // super.onCreate. Between these two calls the registration in init_ binds to this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the services and islandRes are already set when the
        // superclass's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. fragment_assignment_list is inflated only when
        // it returns null, with attachToRoot false because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_assignment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super.onDestroyView so superclass teardown can still use
        // them. Clearing them stops the fragment instance from holding the destroyed view tree
        // while it lives on.
        super.onDestroyView();
        contentView_ = null;
        mainRoot = null;
        assignmentsRecyclerView = null;
        tooltipContainer = null;
        root = null;
        contentRoot = null;
        coinValue = null;
        shimmerLayout = null;
        listEmptyView = null;
    }

    protected void onLessonsLoaded(final boolean showNotification, final List<LessonDTO> lessonDTOS, final AssignmentResponse response) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.onLessonsLoaded(showNotification, lessonDTOS, response);
            }

        }
        , 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "islandRes" key that restoreSavedInstanceState_ reads back.
        outState.putSerializable("islandRes", islandRes);
    }

    /**
     * Runs once the notifier fires from onViewCreated. A lookup gives null when the id is not in
     * the layout and throws on a type mismatch. setupBase and then init run only after every field
     * has been assigned.
     */
    public void onViewChanged(HasViews hasViews) {
        mainRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.mainRoot));
        assignmentsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.assignmentsRecyclerView));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        contentRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.contentRoot));
        coinValue = ((TextView) hasViews.internalFindViewById(R.id.coinValue));
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        listEmptyView = ((AssignmentListEmptyView) hasViews.internalFindViewById(R.id.listEmptyView));
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super.onViewCreated, so the superclass finishes first and
        // the field binding in onViewChanged follows.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void scrollOnUI(final int position) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.scrollOnUI(position);
            }

        }
        , 0);
    }

    public void showFullScreenLoading(final int time, final float loadingScale) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.showFullScreenLoading(time, loadingScale);
            }

        }
        , 0);
    }

    public void showXLoading(final int loadingDelay) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.showXLoading(loadingDelay);
            }

        }
        , 0);
    }

    public void showXLoading(final int loadingDelay, final float loadingScale) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClosedAssignmentsFragment_.super.showXLoading(loadingDelay, loadingScale);
            }

        }
        , 0);
    }

    /**
     * Collects arguments through the FragmentBuilder base in args and produces a
     * ClosedAssignmentsFragment_ instance typed as the superclass.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClosedAssignmentsFragment>
    {


        @Override
        public ClosedAssignmentsFragment build() {
            ClosedAssignmentsFragment_ fragment_ = new ClosedAssignmentsFragment_();
            // Arguments are attached before the fragment is returned, so they are available from
            // onCreate onward.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
