/*
 * Subclass of the recommendation fragment that does its wiring: it injects the fragment argument
 * and app-wide services in onCreate, inflates the layout, binds view fields once the view exists,
 * and routes many UI-changing calls of the base class onto the main thread. onCreate registers
 * this fragment as a listener on its own view-change notifier. onViewCreated then fires that
 * notifier, which calls onViewChanged. That method looks up each view field, runs the base setup
 * and finally init(). Instances should be made through builder() so that arguments are attached.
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
import com.application.xeropan.views.PulseLoadingView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsRecommendationFragment_
        extends ContactsRecommendationFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewChanged runs only when this notifier fires, from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Holds objects keyed by their class for getBean and putBean; a class never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * A fragment builder for creating fragments with arguments
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ContactsRecommendationFragment> {


        /**
         * The bundle collected by the builder becomes the fragment's arguments, read back in
         * injectFragmentArguments_() during onCreate.
         */
        @Override
        public ContactsRecommendationFragment build() {
            ContactsRecommendationFragment_ fragment_ = new ContactsRecommendationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the value under "position", the same key injectFragmentArguments_() reads and
         * POSITION_ARG names.
         */
        public FragmentBuilder_
        position(int position) {
            args.putInt("position", position);
            return this;
        }
    }

    public final static String POSITION_ARG = "position";

    /**
     * Like the other overrides below, this hands the base method to the main-thread executor with
     * zero delay instead of running it on the caller's thread, so background callbacks may call
     * it.
     */
    @Override
    protected void fadeInContent(final View v) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.fadeInContent(v);
            }
        }, 0L);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that the registration inside init_ attaches this
        // fragment to its own notifier; the previous one is restored after super.onCreate so other
        // components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; the layout is inflated here only when the base returns
        // null, and it is not attached because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after super.onViewCreated so contentView_ is already set when onViewChanged
        // looks views up through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast: a bean stored under the wrong class would fail only where the caller
        // uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration has to happen while the notifier swapped in by onCreate is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Services are fetched from the application and from singletons tied to the activity, so
        // getActivity() is expected to be non-null here.
        this.app = XeropanApplication_.getInstance();
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments, or without the "position" key, the field keeps whatever value it
        // already had.
        if (args!= null) {
            if (args.containsKey("position")) {
                position = args.getInt("position");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.hideXLoading(doneCallback);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    protected void initializeContactList(final UploadedContactsDTO uploadedContactsDTO) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.initializeContactList(uploadedContactsDTO);
            }
        }, 0L);
    }

    @Override
    protected void initializeContactList(final List<ContactDTO> contactModels) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.initializeContactList(contactModels);
            }
        }, 0L);
    }

    @Override
    protected void resetInviteVM(final ContactDTO contactModel, final ContactInviteFriendButton friendButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.resetInviteVM(contactModel, friendButton);
            }
        }, 0L);
    }

    /**
     * View references are cleared so the fragment does not keep destroyed views alive;
     * onViewChanged sets them again when a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        shimmerLayout = null;
        recyclerView = null;
        headerContainer = null;
        textHint = null;
        contactsRoot = null;
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.showXLoading(fadeInDuration);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.showXLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    @Override
    protected void updateFollowVM(final ContactDTO contactModel, final ContactInviteFriendButton friendButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.updateFollowVM(contactModel, friendButton);
            }
        }, 0L);
    }

    @Override
    protected void updateInviteVM(final ContactDTO contactModel, final ContactInviteFriendButton friendButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContactsRecommendationFragment_.super.updateInviteVM(contactModel, friendButton);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the inflated layout, leaving that
        // field null.
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        recyclerView = ((FastScrollRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        headerContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.headerContainer));
        textHint = ((TextView) hasViews.internalFindViewById(R.id.textHint));
        contactsRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contactsRoot));
        {
            // Base setup runs only after all view fields are bound, because it may use them.
            setupBase();
            initSuper();
        }

        // init() runs last, after the base setup, which is why its loading call can rely on the
        // views existing.
        init();

    }

}
