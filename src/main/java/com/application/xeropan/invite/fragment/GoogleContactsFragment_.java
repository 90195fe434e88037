/*
 * Supplies GoogleContactsFragment with its manager singletons, its bound views and its "position"
 * argument, and moves a set of its overridable calls onto the right thread. In onCreate this
 * fragment's own view notifier is installed while init_ registers the fragment as a listener,
 * reads the arguments and fetches the singletons. onCreateView keeps the view as contentView_, and
 * onViewCreated fires onViewChanged, which binds the view fields and then runs setupBase,
 * initSuper and init in that order. The UI-related overrides post their super call to the main
 * thread, and sendGoogleContactsFetchedUserOption runs on a background executor.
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
import com.application.xeropan.utils.GoogleContactsManager_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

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

public final class GoogleContactsFragment_
        extends GoogleContactsFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by FragmentBuilder_.position and read back by injectFragmentArguments_;
     * both must use this same key.
     */
    public final static String POSITION_ARG = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored through putBean, keyed by class; putting a second bean for the same class
     * replaces the first.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and after
     * onDestroyView, so lookups in those windows return null.
     */
    private View contentView_;

    /**
     * This static method creates a builder for the {@link GoogleContactsFragment_} fragment.
     *
     */
    public static GoogleContactsFragment_.FragmentBuilder_ builder() {
        return new GoogleContactsFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registerOnViewChangedListener
        // call inside init_ attaches the fragment to its own notifier; the previous notifier is
        // put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so position and every injected singleton are already set
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        app = XeropanApplication_.getInstance();
        // Each singleton is obtained with getActivity(), which relies on the fragment being
        // attached; that holds during onCreate.
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
        contactsManager = GoogleContactsManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; only when it returns null is fragment_base_contacts
        // inflated, unattached, because the fragment manager adds it to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the view exists and contentView_ is set, so
        // internalFindViewById can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every reference into the destroyed hierarchy, so a fragment that outlives its view
        // (for example on the back stack) does not keep the old widgets alive; onViewChanged
        // rebinds them for a new view.
        contentView_ = null;
        shimmerLayout = null;
        recyclerView = null;
        headerContainer = null;
        textHint = null;
        contactsRoot = null;
    }

    /**
     * Builds GoogleContactsFragment_ instances through a chain of setters that write into the
     * builder's argument Bundle.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<GoogleContactsFragment_.FragmentBuilder_, GoogleContactsFragment>
    {


        @Override
        public GoogleContactsFragment build() {
            GoogleContactsFragment_ fragment_ = new GoogleContactsFragment_();
            // Arguments are attached before the fragment is returned, which is what lets
            // injectFragmentArguments_ find them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example builder().position(2).build() yields a fragment whose arguments hold 2 under
         * "position".
         */
        public GoogleContactsFragment_.FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id, and the field then stays null.
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        recyclerView = ((FastScrollRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        headerContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.headerContainer));
        textHint = ((TextView) hasViews.internalFindViewById(R.id.textHint));
        contactsRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contactsRoot));
        // The three setup hooks run only after all five view fields are assigned, and in this
        // fixed order, so each can use the bound views.
        setupBase();
        initSuper();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The containsKey check leaves position untouched when no value was passed, instead of
            // overwriting it with getInt's default of 0.
            if (args_.containsKey(POSITION_ARG)) {
                this.position = args_.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    protected void fadeInContent(final View view) {
        // UiThreadExecutor.runTask with a 0 ms delay posts the super call to the main thread, so
        // this method returns before the fade actually starts.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.fadeInContent(view);
            }
        }, 0L);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        // The loading show and hide overrides below all follow this pattern, with their arguments
        // captured as final for the posted Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.hideXLoading(doneCallback);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    protected void initializeContactList(final UploadedContactsDTO uploadedContactsDTO) {
        // Both initializeContactList overloads are posted, so callers on a background thread can
        // hand over results without touching views off the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.initializeContactList(uploadedContactsDTO);
            }
        }, 0L);
    }

    @Override
    protected void initializeContactList(final List<ContactDTO> contactsList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.initializeContactList(contactsList);
            }
        }, 0L);
    }

    @Override
    protected void resetInviteVM(final ContactDTO contactDTO, final ContactInviteFriendButton contactInviteButton) {
        // The three view-model updates for an invite button are posted too, as they change the
        // state of that button.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.resetInviteVM(contactDTO, contactInviteButton);
            }
        }, 0L);
    }

    @Override
    protected void sendGoogleContactsFetchedUserOption() {
        // Runs the parent implementation on the background executor, so the caller returns at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    GoogleContactsFragment_.super.sendGoogleContactsFetchedUserOption();
                } catch (Throwable e) {
                    // Any throwable has no caller to return to, so it is passed to the thread's
                    // default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showFullScreenLoading(final int startDelay, final float backgroundAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.showFullScreenLoading(startDelay, backgroundAlpha);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int startDelay) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.showXLoading(startDelay);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int startDelay, final float backgroundAlpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.showXLoading(startDelay, backgroundAlpha);
            }
        }, 0L);
    }

    @Override
    protected void updateFollowVM(final ContactDTO contactDTO, final ContactInviteFriendButton contactInviteButton) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.updateFollowVM(contactDTO, contactInviteButton);
            }
        }, 0L);
    }

    @Override
    protected void updateInviteVM(final ContactDTO contactDTO, final ContactInviteFriendButton contactInviteButton) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoogleContactsFragment_.super.updateInviteVM(contactDTO, contactInviteButton);
            }
        }, 0L);
    }

}
