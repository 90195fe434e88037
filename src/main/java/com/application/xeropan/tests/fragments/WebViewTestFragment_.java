/*
 * Subclass of WebViewTestFragment that wires its lifecycle. onCreate registers the fragment with
 * its own view-change notifier, and onCreateView inflates the fragment_web_view_test layout when
 * the parent returns none. onViewCreated fires the notifier, so onViewChanged binds
 * webViewContainer and calls setWebView. onDestroyView drops the view references, so the container
 * is already null by the time onDestroy runs clear.
 */
package com.application.xeropan.tests.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.xeropan.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewTestFragment_
    extends WebViewTestFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static WebViewTestFragment_.FragmentBuilder_ builder() {
        return new WebViewTestFragment_.FragmentBuilder_();
    }

    /**
     * Returns null for any class never stored through putBean.
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        @SuppressWarnings("unchecked")
        T result = ((T) beans_.get(beanClass));
        return result;
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, since contentView_ is
        // unset at those times.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ lands on it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_web_view_test, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        webViewContainer = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment once the view exists, which binds the container
        // and adds the web view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.webViewContainer));
        setWebView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WebViewTestFragment_.FragmentBuilder_, WebViewTestFragment>
    {


        @Override
        public WebViewTestFragment build() {
            // This builder adds no arguments of its own; whatever the inherited args bundle holds
            // is attached before the fragment is returned.
            WebViewTestFragment_ fragment_ = new WebViewTestFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
