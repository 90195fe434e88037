/*
 * Subclass of GrammarListFragment that fills its arguments, bean and views, and queues bind and
 * refreshUi onto the main thread. The builder writes level and tooltipOnScreen into the arguments
 * bundle. onCreate reads them back and injects the GrammarDataProvider before the base onCreate
 * runs. onCreateView keeps or inflates fragment_grammar_list. onViewCreated fires onViewChanged,
 * which binds the three views and then calls init.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.GrammarsDTO;
import com.application.xeropan.modules.GrammarDataProvider_;
import com.application.xeropan.tests.view.GrammarSearchEmptyView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrammarListFragment_ extends GrammarListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys for the two arguments; the builder and injectFragmentArguments_ use the same
     * literal strings.
     */
    public static final String LEVEL_ARG = "level";

    public static final String TOOLTIP_ON_SCREEN_ARG = "tooltipOnScreen";
    /**
     * Becomes the current notifier while onCreate runs, so this fragment's registration lands on
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved here and restored after super.onCreate, so the swap lasts
        // only for this fragment's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the provider is set and before super.onCreate, so level and
        // mode are fixed before any base code runs.
        injectFragmentArguments_();
        grammarDataProvider = GrammarDataProvider_.getInstance_(getActivity());
    }

    @Override
    public void bind(final GrammarsDTO ev) {
        // onDataRefreshed calls bind through this override, so provider refreshes from any thread
        // are queued on the main thread and return before the list changes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GrammarListFragment_.super.bind(ev);
            }
        }, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is kept if there is one; otherwise the layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_grammar_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the view fields after base teardown; resetDefaultMargin and bind check for these
        // nulls.
        super.onDestroyView();
        contentView_ = null;
        lessonsRecyclerView = null;
        shimmerLayout = null;
        emptyView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which finds views through contentView_ as set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GrammarListFragment> {

        public FragmentBuilder_ level(int level) {
            // Any value other than -1 selects level mode; level(3) subscribes to level 3, while
            // leaving it out keeps search mode.
            args.putInt("level", level);
            return this;
        }

        public FragmentBuilder_ tooltipOnScreen(boolean tooltipOnScreen) {
            args.putBoolean("tooltipOnScreen", tooltipOnScreen);
            return this;
        }

        @Override
        public GrammarListFragment build() {
            GrammarListFragment_ fragment_ = new GrammarListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public void onViewChanged(HasViews hasViews) {
        // All three views are assigned before init runs, because init uses each of them.
        lessonsRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.lessonsRecyclerView);
        shimmerLayout = (ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout);
        emptyView = (GrammarSearchEmptyView) hasViews.internalFindViewById(R.id.emptyView);
        init();
    }

    @Override
    void refreshUi() {
        // Queued with zero delay, so hiding the loading and fetching the page happen on the main
        // thread after the caller returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GrammarListFragment_.super.refreshUi();
            }
        }, 0);

    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        // With no arguments bundle, or without a key, a field keeps its default: level -1 (search
        // mode) or tooltipOnScreen false.
        if (args_ != null) {
            if (args_.containsKey("level")) {
                level = args_.getInt("level");
            }
            if (args_.containsKey("tooltipOnScreen")) {
                tooltipOnScreen = args_.getBoolean("tooltipOnScreen");
            }
        }
    }
}
