/*
 * Runtime subclass of the loading fragment. It inflates view_my_results when the base supplies no
 * view, offers lookup of child views by id and a per-fragment bean map, and provides a builder
 * that returns this subclass with its arguments attached. init_ registers no listener and the
 * class is not one, so the notifier step in onViewCreated reaches no view-binding code.
 */
package com.application.xeropan.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyProgressLoadingFragment_
        extends MyProgressLoadingFragment
        implements BeanHolder, HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in even though init_ is empty, and the previous one is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base returned no view, and inflated without attaching to the
            // container; the fragment manager adds the view itself.
            contentView_ = inflater.inflate(R.layout.view_my_results, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that internalFindViewById returns null once the view is gone.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T resolvedBean) {
        beans_.put(beanClass, resolvedBean);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MyProgressLoadingFragment> {

        @Override
        public MyProgressLoadingFragment build() {
            // Returns this subclass typed as the base fragment, with the builder's argument bundle
            // set before it is returned.
            MyProgressLoadingFragment_ fragment_ = new MyProgressLoadingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
