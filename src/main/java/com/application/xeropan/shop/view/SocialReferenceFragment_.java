/*
 * A subclass of SocialReferenceFragment that injects its dependencies, arguments and views, and
 * moves loading-indicator calls onto the UI thread. In onCreate it swaps in its own view-change
 * notifier, so init_ can register the fragment as a listener, load resources, copy arguments and
 * fetch singletons before the parent's onCreate runs. onCreateView keeps the parent's view or
 * inflates the layout. onViewCreated then fires the notifier, whose onViewChanged binds text and
 * image and calls setupBase and init, in that order. The nested builder is how instances get their
 * mode and position arguments.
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
import com.application.xeropan.views.PulseLoadingView;
import com.application.xeropan.views.SocialReferenceView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialReferenceFragment_ extends SocialReferenceFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * The builder and injectFragmentArguments_ both use the literal strings "mode" and "position".
     * These constants must keep the same values or the arguments will be lost.
     */
    public static final String MODE_ARG = "mode";
    public static final String POSITION_ARG = "position";
    /**
     * This is the root view returned from onCreateView and used for every view lookup. It is null
     * before the view exists and again after onDestroyView.
     */
    private View contentView_;
    /**
     * The notifier collects the listeners registered during onCreate and calls them once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored by class. A class that was never put returns null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public SocialReferenceFragment_() {
    }

    public static SocialReferenceFragment_.FragmentBuilder_ builder() {
        return new SocialReferenceFragment_.FragmentBuilder_();
    }

    /**
     * A non-null view from the parent wins. Only otherwise is the layout inflated, with
     * attachToRoot false, because the fragment manager adds the returned view to the container
     * itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_social_reference, container, false);
        }

        return this.contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier only now means onViewChanged runs after contentView_ is set, so its
        // lookups find real views. This repeats each time the view is recreated.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier the static current one is what lets
        // registerOnViewChangedListener in init_ add the fragment to it. The previous notifier is
        // restored afterwards so later registrations go elsewhere. init_ runs before the parent's
        // onCreate, so injected fields are already set there.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is used without a null check, so this relies on onCreate running while the
        // fragment is attached.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.researchPagesText = resources_.getStringArray(R.array.social_ref_research_pages);
        this.injectFragmentArguments_();
        this.app = XeropanApplication_.getInstance();
        this.notificationHelper = NotificationHelper_.getInstance_(this.getActivity());
        this.userActionManager = UserActionManager_.getInstance_(this.getActivity());
        this.audioManager = XAudioManager_.getInstance_(this.getActivity());
        this.webServerService = WebServerService_.getInstance_(this.getActivity());
        this.resourceManager = ResourceManager_.getInstance_(this.getActivity());
    }

    /**
     * Only keys that are present are copied. With no arguments bundle, or a missing key, position
     * and mode keep whatever value they already had.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_ != null) {
            if (args_.containsKey("position")) {
                this.position = args_.getInt("position");
            }

            if (args_.containsKey("mode")) {
                this.mode = (SocialReferenceView.SocialReferencePagerMode)args_.getSerializable("mode");
            }
        }

    }

    /**
     * The cast is unchecked. A value put under a mismatched class would fail only where the caller
     * uses the result.
     */
    public <T> T getBean(Class<T> key) {
        return (T) this.beans_.get(key);
    }

    public <T> void putBean(Class<T> key, T value) {
        this.beans_.put(key, value);
    }

    /**
     * Dropping the view references lets the destroyed view hierarchy be released while the
     * fragment instance lives on, for example on the back stack.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.text = null;
        this.image = null;
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, as well as for ids not in the
        // layout.
        return this.contentView_ == null?null:(T)this.contentView_.findViewById(id);
    }

    /**
     * If an id is missing from the layout, text or image is null when setupBase and init run.
     */
    public void onViewChanged(HasViews hasViews) {
        this.text = (TextView) hasViews.internalFindViewById(R.id.text);
        this.image = (ImageView) hasViews.internalFindViewById(R.id.image);
        this.setupBase();
        this.init();
    }

    /**
     * This and each show/hide override below wrap the parent's method in a Runnable posted through
     * UiThreadExecutor with zero delay. The parent's method therefore runs on the main thread, but
     * only after this call has returned.
     */
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SocialReferenceFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * Same posting pattern, with no arguments to forward.
     */
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SocialReferenceFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    /**
     * The done callback is captured and passed unchanged to the parent's method on the UI thread.
     */
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SocialReferenceFragment_.super.hideXLoading(doneCallback);
            }
        }, 0L);
    }

    /**
     * The callback and the callbackOnEnd flag are both forwarded as given.
     */
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SocialReferenceFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }
        }, 0L);
    }

    /**
     * The fade-in duration and alpha are captured as finals and applied only when the posted task
     * runs.
     */
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SocialReferenceFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    /**
     * Only the fade-in duration is forwarded. The parent's one-argument method decides the alpha.
     */
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SocialReferenceFragment_.super.showXLoading(fadeInDuration);
            }
        }, 0L);
    }

    /**
     * Same as the one-argument form, but it also forwards the alpha.
     */
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SocialReferenceFragment_.super.showXLoading(fadeInDuration, alpha);
            }
        }, 0L);
    }

    /**
     * The builder fills the args bundle it inherits from FragmentBuilder. Each setter returns the
     * builder so calls can be chained.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SocialReferenceFragment> {
        public FragmentBuilder_() {
        }

        public SocialReferenceFragment build() {
            // build creates this subclass rather than the parent, so the injection in onCreate and
            // onViewChanged actually runs.
            SocialReferenceFragment_ fragment_ = new SocialReferenceFragment_();
            // The arguments are attached before any lifecycle call, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public SocialReferenceFragment_.FragmentBuilder_ mode(SocialReferenceView.SocialReferencePagerMode mode) {
            // mode is stored as a Serializable and cast back to SocialReferencePagerMode on read.
            this.args.putSerializable("mode", mode);
            return this;
        }

        public SocialReferenceFragment_.FragmentBuilder_ position(int position) {
            // position is stored as an int, so getInt on read matches the type.
            this.args.putInt("position", position);
            return this;
        }
    }
}
