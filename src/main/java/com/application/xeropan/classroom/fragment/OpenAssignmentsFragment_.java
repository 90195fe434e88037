/*
 * Subclass of OpenAssignmentsFragment that supplies its dependencies, view lookups, saved state
 * and thread switching. onCreate fills the injected managers and restores islandRes, onCreateView
 * keeps the root view, and onViewCreated then fires the view-changed notifier, which binds every
 * view field and calls setupBase and init. Several methods re-run the parent's logic on the UI
 * thread through UiThreadExecutor, while loadLessonsForAssignments runs the parent's version on a
 * background thread. Instances come from builder(), which attaches the builder's arguments.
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
import com.application.xeropan.dkt.SessionManager_;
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

public final class OpenAssignmentsFragment_
    extends OpenAssignmentsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment: onCreate installs it as the current one so the listener
     * registered in init_ attaches here, and onViewCreated later fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; it is null before that and after onDestroyView, and in
     * those windows internalFindViewById returns null for any id.
     */
    private View contentView_;

    public static OpenAssignmentsFragment_.FragmentBuilder_ builder() {
        return new OpenAssignmentsFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier for the duration of init_, so its
        // registerOnViewChangedListener call binds to this notifier rather than whichever one was
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees the injected
        // managers and any restored islandRes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restore the previous notifier so later registrations elsewhere are not routed to this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration lands on the notifier swapped in by onCreate; each manager below is fetched
        // with getInstance_ using the hosting activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        tooltipManager = TooltipManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; only when it returns null is fragment_assignment_list
        // inflated, with attachToRoot false because the container attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_assignment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and all eight bound views drops references to the destroyed hierarchy;
        // onViewChanged binds them again when a new view is created.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current root view; an id absent from the layout
        // leaves its field null.
        mainRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.mainRoot));
        assignmentsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.assignmentsRecyclerView));
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        contentRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.contentRoot));
        coinValue = ((TextView) hasViews.internalFindViewById(R.id.coinValue));
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        listEmptyView = ((AssignmentListEmptyView) hasViews.internalFindViewById(R.id.listEmptyView));
        // setupBase and init run only after all eight fields are bound, so both can use the views,
        // and this order repeats on every view creation.
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier after super.onViewCreated calls onViewChanged above with this
        // fragment as the view source, so lookups search the freshly created content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so islandRes keeps the value the field already
        // holds.
        if (savedInstanceState == null) {
            return;
        }
        // Reads the same "islandRes" key that onSaveInstanceState writes; changing one key without
        // the other loses the value when the fragment is recreated.
        islandRes = ((IslandRes) savedInstanceState.getSerializable("islandRes"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("islandRes", islandRes);
    }

    @Override
    protected void bindAssignmentList() {
        // This and the similar overrides below hand the parent's method to the UI thread through
        // UiThreadExecutor, with an empty task id and zero delay, so callers on any thread get the
        // parent's view work run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.bindAssignmentList();
            }

        }, 0);
    }

    @Override
    protected void onLessonsLoaded(final boolean initial, final List<LessonDTO> lessonDTOList, final AssignmentResponse data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.onLessonsLoaded(initial, lessonDTOList, data);
            }

        }, 0);
    }

    @Override
    public void scrollOnUI(final int lastPosition) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.scrollOnUI(lastPosition);
            }

        }, 0);
    }

    @Override
    void doOnAssignmentsLoaded(final AssignmentResponse data, final List<LessonDTO> savedLessons) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.doOnAssignmentsLoaded(data, savedLessons);
            }

        }, 0);
    }

    @Override
    void loadLessonsForFirstInit(final List<LessonDTO> lessons) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.loadLessonsForFirstInit(lessons);
            }

        }, 0);
    }

    @Override
    public void showXLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.showXLoading(duration, alpha);
            }

        }, 0);
    }

    @Override
    public void showXLoading(final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.showXLoading(duration);
            }

        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.showFullScreenLoading(duration, alpha);
            }

        }, 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.hideXLoading();
            }

        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.hideXLoading(callback);
            }

        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean needToAnimateAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.hideXLoading(callback, needToAnimateAlpha);
            }

        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean needToAnimateAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.hideFullScreenLoading(callback, needToAnimateAlpha);
            }

        }, 0);
    }

    @Override
    void matchAssignmentsWithLessons(final List<AssignmentDTO> savedAssignments, final List<LessonDTO> dtoList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OpenAssignmentsFragment_.super.matchAssignmentsWithLessons(savedAssignments, dtoList);
            }

        }, 0);
    }

    @Override
    void loadLessonsForAssignments(final HashSet<Integer> lessonIds, final boolean refreshButtonClicked, final AssignmentResponse data) {
        // Unlike the overrides above, this one runs the parent's loadLessonsForAssignments as a
        // BackgroundExecutor task, keeping that work off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OpenAssignmentsFragment_.super.loadLessonsForAssignments(lessonIds, refreshButtonClicked, data);
                } catch (Throwable e) {
                    // Any Throwable from the background work is passed to the default uncaught
                    // exception handler along with the worker thread, so it is handled as an
                    // uncaught error of that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Beans are keyed by their exact Class; a class never stored with putBean returns null,
        // and the unchecked cast relies on putBean's typing.
        final Map<Class<?>, Object> map = beans_;
        return ((T) map.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Declared after its users but still initialized during construction, before any getBean or
     * putBean call can run.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static class FragmentBuilder_
        extends FragmentBuilder<OpenAssignmentsFragment_.FragmentBuilder_, OpenAssignmentsFragment>
    {


        /**
         * Creates this subclass rather than the parent, so the injection and view binding above
         * apply, then attaches the arguments the builder collected.
         */
        @Override
        public OpenAssignmentsFragment build() {
            OpenAssignmentsFragment_ fragment_ = new OpenAssignmentsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
