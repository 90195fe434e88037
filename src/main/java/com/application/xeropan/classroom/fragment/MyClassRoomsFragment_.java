/*
 * Extends MyClassRoomsFragment to fill its service and helper fields, bind its views and move
 * selected methods onto the right thread. In onCreate, a private notifier is swapped in around
 * init_ and super.onCreate, so this fragment is registered as its own view listener. onCreateView
 * keeps the root view, falling back to inflating fragment_my_classrooms, and onViewCreated fires
 * the notifier, which binds the four views and then calls setupBase and init. Request methods such
 * as getClassRooms run their superclass body on BackgroundExecutor, while loading and list-update
 * methods are posted to the main thread through UiThreadExecutor.
 */
package com.application.xeropan.classroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.UxMainButtonView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyClassRoomsFragment_ extends MyClassRoomsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root view kept from onCreateView for view lookups; it is null before the view exists and
     * again after onDestroyView.
     */
    private View contentView_;

    /**
     * Holds this fragment as its only listener; it is the current notifier only for the duration
     * of onCreate, which is where init_ registers the listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One bean per class key; putBean with a key already present replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Entry point for creating the fragment with arguments; build() returns this subclass, so the
     * injection and threading below apply.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Registration goes to whatever notifier is current, which onCreate has just set to
     * onViewChangedNotifier_; the singletons are fetched with the host activity and assigned
     * before super.onCreate runs, so the superclass already sees them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = XeropanApplication_.getInstance();
        this.notificationHelper = NotificationHelper_.getInstance_(getActivity());
        this.userActionManager = UserActionManager_.getInstance_(getActivity());
        this.audioManager = XAudioManager_.getInstance_(getActivity());
        this.webServerService = WebServerService_.getInstance_(getActivity());
        this.service = ClassRoomWebServerService_.getInstance_(getActivity());
        this.tooltipManager = TooltipManager_.getInstance_(getActivity());
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when no bean was stored for the class.
        return (T) beans_.get(clazz);
    }

    @Override
    void getClassRooms() {
        // Returns at once and runs the superclass body on a background thread, so its results must
        // come back through the main-thread methods such as updateUi; any Throwable is handed to
        // the default uncaught exception handler instead of being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MyClassRoomsFragment_.super.getClassRooms();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getUnreadMessageByClassId(final ClassRoomDTO classRoom, final int position) {
        // Same background dispatch as getClassRooms; classRoom and position are captured unchanged
        // for the later call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MyClassRoomsFragment_.super.getUnreadMessageByClassId(classRoom, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getUnreadMessagesForClasses(final List<ClassRoomDTO> classRooms) {
        // Background dispatch of the whole list; the list reference is captured, not copied here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MyClassRoomsFragment_.super.getUnreadMessagesForClasses(classRooms);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback onDone, final boolean callbackOnEnd) {
        // Posts the call to the main thread with zero delay, so the caller may return before
        // loading is hidden.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.hideFullScreenLoading(onDone, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        // Each hideXLoading overload is posted separately to the main thread and forwards its own
        // arguments.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback onDone) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.hideXLoading(onDone);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback onDone, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.hideXLoading(onDone, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView yield null rather than failing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so only registrations
        // made during this fragment's creation reach onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null, with
        // attachToRoot false so the fragment machinery attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_classrooms, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After super finishes, the root and bound views are cleared so a destroyed view tree is
        // not held until the next onCreateView.
        super.onDestroyView();
        contentView_ = null;
        tooltipContainer = null;
        joinToClassroomButton = null;
        classRoomRecyclerView = null;
        shimmerLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the expected widget type; a missing id yields null, and a
        // mismatched type throws ClassCastException.
        tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
        joinToClassroomButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.joinToClassroomButton));
        classRoomRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.classRoomRecyclerView));
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        // setupBase and init run only after all four views are bound, since they may use them.
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment; it must follow super.onViewCreated so contentView_
        // is already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void refresh() {
        // Posted to the main thread, so refresh can be called from the background request methods.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.refresh();
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.showFullScreenLoading(duration, alpha);
            }
        }, 0L);
    }

    @Override
    public void showManualJoinToClassroomPopup() {
        // The popup is shown on the main thread whatever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.showManualJoinToClassroomPopup();
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.showXLoading(duration);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.showXLoading(duration, alpha);
            }
        }, 0L);
    }

    @Override
    void startJoinRequest(final ClassRoomDTO classRoom) {
        // Join request runs in the background with the same uncaught-error forwarding as
        // getClassRooms.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MyClassRoomsFragment_.super.startJoinRequest(classRoom);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateClassListItem(final ClassRoomDTO classRoom, final int position, final int unreadMessages) {
        // Row updates are posted to the main thread because the unread-count requests that produce
        // them run in the background.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.updateClassListItem(classRoom, position, unreadMessages);
            }
        }, 0L);
    }

    @Override
    public void updateClassListItemWithLocalData(final String classId, final int position) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.updateClassListItemWithLocalData(classId, position);
            }
        }, 0L);
    }

    @Override
    public void updateUi(final List<ClassRoomDTO> classRooms) {
        // The list from a background fetch is handed to the superclass on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.updateUi(classRooms);
            }
        }, 0L);
    }

    @Override
    void updateUnseenMessagesForItem(final String classId, final int position, final int unseenMessages) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyClassRoomsFragment_.super.updateUnseenMessagesForItem(classId, position, unseenMessages);
            }
        }, 0L);
    }

    /**
     * Builder whose build() creates MyClassRoomsFragment_ and attaches the collected arguments
     * bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyClassRoomsFragment> {


        @Override
        public MyClassRoomsFragment build() {
            MyClassRoomsFragment_ fragment_ = new MyClassRoomsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
