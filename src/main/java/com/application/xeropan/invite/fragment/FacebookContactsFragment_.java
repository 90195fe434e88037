/*
 * Adds lifecycle wiring to FacebookContactsFragment. onCreate reads the position argument and the
 * shared helper instances before the parent's onCreate runs. onCreateView keeps the root view, and
 * onViewCreated fires a notifier whose callback, onViewChanged, looks up the views and then runs
 * setupBase, initSuper and init in that order. Most UI-updating methods are overridden to hand the
 * parent's version to the main thread, and the option-saving call goes to a background executor.
 * These overrides return at once and the work runs later. onDestroyView drops every view
 * reference.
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacebookContactsFragment_ extends FacebookContactsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String POSITION_ARG = "position";
    /**
     * Collects the listeners registered during init_. Only the instance swapped in as the current
     * notifier receives registrations.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must stay around init_. registerOnViewChangedListener adds to whichever
        // notifier is current, and restoring the previous one afterwards leaves it as it was for
        // other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so position and the helper fields are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes priority. Otherwise the shared contacts layout is
        // inflated without attaching to the container, because the framework attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after super.onDestroyView keeps the fragment from holding a destroyed
        // view tree. Until onViewChanged runs again, the fields are null.
        contentView_ = null;
        shimmerLayout = null;
        recyclerView = null;
        headerContainer = null;
        textHint = null;
        contactsRoot = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is what triggers onViewChanged. The view fields stay null until this point.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds instances of this subclass rather than the parent, so the wiring above applies.
     * position(int) is the only argument it sets.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FacebookContactsFragment>
    {


        @Override
        public FacebookContactsFragment build() {
            FacebookContactsFragment_ fragment_ = new FacebookContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            // The literal matches POSITION_ARG, which injectFragmentArguments_ reads back.
            args.putInt("position", position);
            return this;
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, and findViewById returns null
        // for an id that is not in the tree. In both cases onViewChanged stores null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments or no position key, the field keeps whatever value it already had.
        if (args!= null) {
            if (args.containsKey(POSITION_ARG)) {
                position = args.getInt(POSITION_ARG);
            }
        }
    }

    @Override
    protected void sendFacebookContactsFetchedUserOption() {
        // The caller returns immediately and the parent's request runs on a background executor
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                        FacebookContactsFragment_.super.sendFacebookContactsFetchedUserOption();
                } catch (Throwable e) {
                    // A failure is not lost. It goes to the default uncaught-exception handler
                    // together with the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void fadeInContent(final View view) {
        // Queues the parent's fade-in for the main thread with zero delay, so callers on any
        // thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.fadeInContent(view);
            }
        }, 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's id maps to that view type. A different type would throw
        // ClassCastException, while a missing id just leaves the field null.
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        recyclerView = ((FastScrollRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        headerContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.headerContainer));
        textHint = ((TextView) hasViews.internalFindViewById(R.id.textHint));
        contactsRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contactsRoot));
        // The parent's setup steps run only after all five fields are assigned, because they may
        // use those views.
        setupBase();
        initSuper();
        init();
    }

    @Override
    protected void resetInviteVM(final ContactDTO model, final ContactInviteFriendButton view) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.resetInviteVM(model, view);
            }
        }, 0);
    }

    @Override
    protected void callBindOnUi() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.callBindOnUi();
            }
        }, 0);
    }

    @Override
    protected void updateFollowVM(final ContactDTO model, final ContactInviteFriendButton view) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.updateFollowVM(model, view);
            }
        }, 0);
    }

    @Override
    protected void updateInviteVM(final ContactDTO model, final ContactInviteFriendButton view) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.updateInviteVM(model, view);
            }
        }, 0);
    }

    /**
     * Both initializeContactList overloads, the list and the uploaded-contacts DTO, are handed to
     * the main thread in the same way.
     */
    @Override
    protected void initializeContactList(final List<ContactDTO> users) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.initializeContactList(users);
            }
        }, 0);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Returns null for a class never passed to putBean. The cast is unchecked, so a wrongly
        // typed entry fails only where the caller uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    protected void initializeContactList(final UploadedContactsDTO users) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.initializeContactList(users);
            }
        }, 0);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.hideFullScreenLoading(callback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.hideXLoading();
            }
        }, 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.hideXLoading(callback);
            }
        }, 0);
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.hideXLoading(callback, callbackOnEnd);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.showXLoading(duration);
            }
        }, 0);
    }

    @Override
    public void showXLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.showXLoading(duration, alpha);
            }
        }, 0);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FacebookContactsFragment_.super.showFullScreenLoading(duration, alpha);
            }
        }, 0);
    }

}
