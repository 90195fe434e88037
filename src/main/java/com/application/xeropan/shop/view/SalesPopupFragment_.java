/*
 * Subclass that wires SalesPopupFragment to its layout. onCreate injects the application and the
 * sales flow manager, and onCreateView inflates fragment_sales_popup. onViewCreated then triggers
 * onViewChanged, which looks up every view field, hooks the close button and calls init().
 * onDestroyView clears the view references, so the parent's null checks skip callbacks that arrive
 * after teardown. FragmentBuilder_ creates instances with their arguments set.
 */
package com.application.xeropan.shop.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.views.DiscountLabel;
import com.application.xeropan.views.UxMainButtonView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesPopupFragment_
        extends SalesPopupFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Installed as the current notifier only while onCreate runs. Listeners registered then,
     * including this fragment, are notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans stored through putBean; getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Registers this fragment with the current notifier, which during onCreate is the fragment's
     * own. Also injects the application singleton and the sales flow manager for the host
     * activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = XeropanApplication_.getInstance();
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, when no content view is
        // held.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is swapped in around init_ and super.onCreate, then the previous
        // one is restored, so registrations made here stay with this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here, without attaching it to the container, only when the parent
        // chain returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sales_popup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing each reference lets the views be collected and makes late callbacks in the
        // parent see null.
        contentView_ = null;
        root = null;
        coverImage = null;
        titleContainer = null;
        title = null;
        message = null;
        salesButton = null;
        cancelText = null;
        footerText = null;
        buttonDiscountLabel = null;
        localCustomContentContainer = null;
        notchContainer = null;
        headerImage = null;
        headerTitle = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookup runs once the view has been created, and it ends in init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = (ConstraintLayout) hasViews.internalFindViewById(R.id.root);
        coverImage = (ImageView) hasViews.internalFindViewById(R.id.coverImage);
        titleContainer = (FrameLayout) hasViews.internalFindViewById(R.id.titleContainer);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        message = (TextView) hasViews.internalFindViewById(R.id.message);
        salesButton = (UxMainButtonView) hasViews.internalFindViewById(R.id.salesButton);
        cancelText = (TextView) hasViews.internalFindViewById(R.id.cancelText);
        footerText = (TextView) hasViews.internalFindViewById(R.id.footerText);
        buttonDiscountLabel = (DiscountLabel) hasViews.internalFindViewById(R.id.buttonDiscountLabel);
        localCustomContentContainer = (FrameLayout) hasViews.internalFindViewById(R.id.localCustomContentContainer);
        notchContainer = (FrameLayout) hasViews.internalFindViewById(R.id.notchContainer);
        headerImage = (ImageView) hasViews.internalFindViewById(R.id.headerImage);
        headerTitle = (TextView) hasViews.internalFindViewById(R.id.headerTitle);
        // The close button has no field; its clicks are forwarded to onCloseClick when the layout
        // contains it.
        View view_closeButton = hasViews.internalFindViewById(R.id.closeButton);
        if (view_closeButton != null) {
            view_closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCloseClick();
                }
            });
        }
        init();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SalesPopupFragment> {

        @Override
        public SalesPopupFragment build() {
            SalesPopupFragment_ fragment_ = new SalesPopupFragment_();
            // The builder's arguments bundle is attached to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
