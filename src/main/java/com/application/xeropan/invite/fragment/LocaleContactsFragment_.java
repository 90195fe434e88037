/*
 * Subclass of LocaleContactsFragment that wires AndroidAnnotations plumbing around it. onCreate
 * reads the position argument and looks up shared singletons, onCreateView keeps the root view,
 * and onViewCreated fires a view-changed notice whose handler binds five views and then runs
 * setupBase, initSuper and init. The overrides send work to other threads: fetchContacts runs on a
 * background executor, while the loading, contact-list and view-model updates are posted to the UI
 * thread before the superclass body runs. FragmentBuilder_ creates instances and stores the
 * position argument that onCreate reads back.
 */
package com.application.xeropan.invite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.invite.view.ContactInviteFriendButton;
import com.application.xeropan.models.dto.ContactDTO;
import com.application.xeropan.models.dto.UploadedContactsDTO;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdeferred.Deferred;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocaleContactsFragment_ extends com.application.xeropan.invite.fragment.LocaleContactsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. onCreate installs it as the current one so the listener registered in
     * init_ lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key read by injectFragmentArguments_; the builder writes the same key as the literal
     * "position".
     */
    public final static String POSITION_ARG = "position";
    /**
     * Root view stored by onCreateView. It is null before that call and after onDestroyView, and
     * internalFindViewById relies on this.
     */
    private View contentView_;
    /**
     * Beans keyed by class for getBean and putBean. A map holds one bean per class, so a later put
     * replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs inside onCreate before the superclass body, so the position field and the singletons
     * are set by the time the superclass onCreate runs. The singletons are looked up through
     * getActivity(), so the fragment must already be attached.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped to this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        this.app = com.application.xeropan.android.XeropanApplication_.getInstance();
        this.notificationHelper = NotificationHelper_.getInstance_(getActivity());
        this.userActionManager = UserActionManager_.getInstance_(getActivity());
        this.audioManager = XAudioManager_.getInstance_(getActivity());
        this.webServerService = WebServerService_.getInstance_(getActivity());
        this.analyticsManager = AnalyticsManager_.getInstance_(getActivity());
    }

    /**
     * Copies the argument into the field only when both the bundle and the key exist. Otherwise
     * position keeps the value it already had.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    protected void fadeInContent(final View view) {
        // Posts the superclass call to the UI thread with no delay, so it may be called from any
        // thread. The other UI-bound overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.fadeInContent(view);
            }
        }, 0L);
    }

    @Override
    public void fetchContacts(final boolean refetch, final boolean addContacts, final Deferred deferred) {
        // Runs the superclass fetch on the background executor, so the caller returns at once and
        // results must arrive through the deferred or the UI-posted methods. Any Throwable from
        // the fetch is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LocaleContactsFragment_.super.fetchContacts(refetch, addContacts, deferred);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void hideFullScreenLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback doneCallback, final boolean countdownOnce) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.hideFullScreenLoading(doneCallback, countdownOnce);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.hideXLoading(doneCallback);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final com.application.xeropan.views.PulseLoadingView.DoneCallback doneCallback, final boolean countdownOnce) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.hideXLoading(doneCallback, countdownOnce);
            }
        }, 0L);
    }

    @Override
    protected void initializeContactList(final UploadedContactsDTO contacts) {
        // Both overloads post to the UI thread, taking either uploaded contacts or a plain contact
        // list, so callers on background threads can use them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.initializeContactList(contacts);
            }
        }, 0L);
    }

    @Override
    protected void initializeContactList(final List<ContactDTO> localContacts) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.initializeContactList(localContacts);
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored a root and again after onDestroyView, so the
        // lookups in onViewChanged must come after onCreateView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier only while init_ and the superclass onCreate run, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers the view from the superclass. Only when that is null is fragment_base_contacts
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the root and every bound view after the superclass teardown, so no reference to
        // the destroyed hierarchy is kept. onViewChanged binds them again the next time a view is
        // created.
        super.onDestroyView();
        contentView_ = null;
        shimmerLayout = null;
        recyclerView = null;
        headerContainer = null;
        textHint = null;
        contactsRoot = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the views by id, and an id that is not found yields null. The three init calls run
        // only after all five fields are set, in the order setupBase, initSuper, init.
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        recyclerView = ((FastScrollRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        headerContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.headerContainer));
        textHint = ((TextView) hasViews.internalFindViewById(R.id.textHint));
        contactsRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contactsRoot));
        setupBase();
        initSuper();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass body, so onViewChanged sees contentView_ already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    protected void resetInviteVM(final ContactDTO contact, final ContactInviteFriendButton inviteButton) {
        // The view-model updates post to the UI thread because they change the invite button
        // views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.resetInviteVM(contact, inviteButton);
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int logoId, final float percentage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.showFullScreenLoading(logoId, percentage);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int logoId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.showXLoading(logoId);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int logoId, final float percentage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.showXLoading(logoId, percentage);
            }
        }, 0L);
    }

    @Override
    protected void updateFollowVM(final ContactDTO contact, final ContactInviteFriendButton inviteButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.updateFollowVM(contact, inviteButton);
            }
        }, 0L);
    }

    @Override
    protected void updateInviteVM(final ContactDTO contact, final ContactInviteFriendButton inviteButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LocaleContactsFragment_.super.updateInviteVM(contact, inviteButton);
            }
        }, 0L);
    }

    /**
     * Fluent builder. Call position before build(), because build hands the collected args bundle
     * to the new fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LocaleContactsFragment> {


        @Override
        public LocaleContactsFragment build() {
            LocaleContactsFragment_ fragment_ = new LocaleContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            // Same key as POSITION_ARG, so injectFragmentArguments_ finds the value after
            // onCreate.
            args.putInt("position", position);
            return this;
        }
    }
}
