/*
 * Subclass that supplies ChatBotListFragment with its level argument, its data provider, its three
 * views and main-thread dispatch. In onCreate it reads "level" from the arguments, obtains the
 * provider instance for the host activity and registers for view-change notification. It does all
 * of this before the superclass onCreate runs. After onCreateView stores the root, onViewCreated
 * triggers onViewChanged, which looks up the views and calls init(). The bind and refreshUi
 * overrides hand their work to UiThreadExecutor, so provider callbacks from any thread reach the
 * view code on the main thread. The builder records the level in the arguments bundle that
 * onCreate later reads.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ChatBotGroupsDTO;
import com.application.xeropan.modules.ChatBotGroupDataProvider_;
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

public final class ChatBotListFragment_
    extends ChatBotListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's level(int) setter and injectFragmentArguments_.
     */
    public static final String LEVEL_ARG = "level";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored at the end, so only registrations made
        // during this onCreate attach to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate and long before init(). For example, a builder
        // call level(3) makes init() subscribe with 3, not -1.
        injectFragmentArguments_();
        // The provider comes from the host activity, so getActivity() must be non-null here. In
        // onCreate it already is.
        chatBotDataProvider = ChatBotGroupDataProvider_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // A missing key leaves level at -1 rather than at Bundle.getInt's default of 0.
            if (args.containsKey(LEVEL_ARG)) {
                level = args.getInt(LEVEL_ARG);
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is used as is. Otherwise fragment_chatbot_list is
        // inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chatbot_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the view fields after the view is gone is one reason the base bind checks
        // emptyView before touching it.
        lessonsRecyclerView = null;
        shimmerLayout = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if its id is absent or contentView_ is not yet set. init() runs
        // after all three, so it can use every field.
        lessonsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.lessonsRecyclerView));
        shimmerLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerLayout));
        emptyView = ((GrammarSearchEmptyView) hasViews.internalFindViewById(R.id.emptyView));
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void bind(final ChatBotGroupsDTO model) {
        // The base bind runs as a task on the main thread, so provider callbacks from a background
        // thread can still update the adapter and views. The empty id and zero delay mean the task
        // is not grouped with other tasks and is not deliberately postponed.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListFragment_.super.bind(model);
            }
        }
        , 0);
    }

    @Override
    void refreshUi() {
        // Handled the same way as bind: the base refreshUi, which touches the host activity's
        // views, runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatBotListFragment_.super.refreshUi();
            }
        }
        , 0);
    }

    public static ChatBotListFragment_.FragmentBuilder_ builder() {
        return new ChatBotListFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChatBotListFragment_.FragmentBuilder_, ChatBotListFragment>
    {


        @Override
        public ChatBotListFragment build() {
            // Building the subclass is what makes argument injection and view wiring happen. A
            // plain ChatBotListFragment would keep level at -1 and have no views bound.
            ChatBotListFragment_ fragment_ = new ChatBotListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The value is stored under LEVEL_ARG and read back by injectFragmentArguments_ when the
         * fragment is created.
         */
        public ChatBotListFragment_.FragmentBuilder_ level(int level) {
            args.putInt(LEVEL_ARG, level);
            return this;
        }

    }

}
