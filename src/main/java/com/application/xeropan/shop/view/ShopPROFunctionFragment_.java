/*
 * Extends ShopPROFunctionFragment with the wiring its annotations need. onCreate loads the string
 * arrays, reads the position and mode arguments and obtains the shared helper instances.
 * onCreateView keeps the root view. onViewCreated fires the notifier, whose onViewChanged looks up
 * icon, title and text and then runs setupBase and init. The loading show and hide overrides queue
 * the superclass calls onto the main thread. FragmentBuilder_ writes position and mode into the
 * arguments bundle that onCreate later reads.
 */
package com.application.xeropan.shop.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.ProFunctionsViewPager;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopPROFunctionFragment_
        extends ShopPROFunctionFragment
        implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Bundle keys written by FragmentBuilder_ and read by injectFragmentArguments_, so both sides
     * must use the same keys.
     */
    public static final String POSITION_ARG = "position";
    public static final String MODE_ARG = "mode";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, holding one object per class key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Root view from onCreateView. It is null before that and after onDestroyView, and view
     * lookups then return null.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current while init_ registers the listener, so the later
        // notifyViewChanged reaches it. The previous notifier is restored once super.onCreate has
        // run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence. Otherwise the layout is inflated
        // without attaching, leaving the fragment machinery to add it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_pro_function, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set, so onViewChanged can find its children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view hierarchy; onViewChanged assigns them again after
        // the next onViewCreated.
        contentView_ = null;
        icon = null;
        title = null;
        text = null;
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void init_(Bundle savedInstanceState) {
        // Reads the arrays through the activity's resources, so the fragment must be attached when
        // onCreate runs.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        icons = resources_.getStringArray(R.array.shop_screen_pro_functions_icon);
        titles = resources_.getStringArray(R.array.shop_screen_pro_functions_title);
        timerIcons = resources_.getStringArray(R.array.timer_functions_icon);
        timerTitles = resources_.getStringArray(R.array.timer_functions_title);
        timerDescriptions = resources_.getStringArray(R.array.timer_functions_text);
        // Arguments are read here, before the view exists, so position and mode are set by the
        // time init runs.
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field defaults in place: position 0 and mode SHOP.
        if (args_ != null) {
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
            if (args_.containsKey(MODE_ARG)) {
                mode = (ProFunctionsViewPager.Mode) args_.getSerializable(MODE_ARG);
            }
        }
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        // Posted to the main thread with no delay rather than run inline. The other loading
        // overrides below do the same with their own arguments.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopPROFunctionFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopPROFunctionFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopPROFunctionFragment_.super.showFullScreenLoading(duration, alpha);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopPROFunctionFragment_.super.hideXLoading(doneCallback);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopPROFunctionFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int duration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopPROFunctionFragment_.super.showXLoading(duration, alpha);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopPROFunctionFragment_.super.showXLoading(duration);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        text = (TextView) hasViews.internalFindViewById(R.id.text);
        // Views are assigned first, so setupBase and init see them set whenever the layout has
        // those ids.
        setupBase();
        init();
    }

    /**
     * Example: builder().position(2).mode(Mode.ON_BOARDING).build() returns a fragment whose
     * onCreate reads position 2 and mode ON_BOARDING from its arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ShopPROFunctionFragment> {

        @Override
        public ShopPROFunctionFragment build() {
            // Each build call creates a fresh fragment carrying the builder's arguments.
            ShopPROFunctionFragment_ fragment_ = new ShopPROFunctionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

        public FragmentBuilder_ mode(ProFunctionsViewPager.Mode mode) {
            args.putSerializable(MODE_ARG, mode);
            return this;
        }

    }

}
