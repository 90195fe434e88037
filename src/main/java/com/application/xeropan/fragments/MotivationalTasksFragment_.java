/*
 * Subclass that connects the annotated fragment to its views and beans at runtime. onCreate
 * registers the fragment for view-change callbacks and obtains the WebServerService instance.
 * onCreateView inflates the layout, and onViewCreated triggers onViewChanged, which looks up every
 * @ViewById field by id and then calls init. onDestroyView clears those references, so later
 * callbacks see null views. Instances are created through the builder, which passes along the
 * arguments bundle.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.net.WebServerService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MotivationalTasksFragment_
    extends MotivationalTasksFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Creates a builder for the {@link MotivationalTasksFragment} fragment.
     */
    public static FragmentBuilder_
        builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that init_ registers the listener with it. The
        // previous notifier is then restored so other objects keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies no view, the layout is inflated here. attachToRoot is false
        // because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_motivational_tasks, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        webServerService = WebServerService_.getInstance_(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, bubbleSizeAnim's null check skips frames, and internalFindViewById returns
        // null.
        contentView_ = null;
        bubble = null;
        bubbleContentContainer = null;
        motivationalTasksContainer = null;
        root = null;
        completedDaysCounter = null;
        counterContainer = null;
        simpleTextViewContainer = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bubble = ((LinearLayout) hasViews.internalFindViewById(R.id.bubble));
        bubbleContentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.bubbleContentContainer));
        motivationalTasksContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.motivationalTasksContainer));
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        completedDaysCounter = ((TextView) hasViews.internalFindViewById(R.id.completedDaysCounter));
        counterContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.counterContainer));
        simpleTextViewContainer = (LinearLayout) hasViews.internalFindViewById(R.id.simpleTextViewContainer);
        // init runs only after every view field has been assigned, and this is where isAfterViews
        // becomes true.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, since it registered itself in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MotivationalTasksFragment_.FragmentBuilder_, MotivationalTasksFragment>
    {

        @Override
        public MotivationalTasksFragment build() {
            // The concrete subclass is created so that the injection above takes place.
            MotivationalTasksFragment_ fragment_ = new MotivationalTasksFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View>
        T internalFindViewById(int id)
    {
        // Returns null before onCreateView or after onDestroyView.
        return ((contentView_ == null)?(null):(T) contentView_.findViewById(id));
    }

    /**
     * Beans are keyed by class, so putBean replaces any earlier bean of the same class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

}
