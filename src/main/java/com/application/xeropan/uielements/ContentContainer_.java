/*
 * Extends ContentContainer with dependency injection, view binding, a click handler and UI-thread
 * dispatch, through the AndroidAnnotations runtime. onCreate makes a private notifier current
 * while init_ registers this fragment and fills the application and manager fields. onCreateView
 * supplies the root view, and onViewCreated fires the notifier, which calls onViewChanged to bind
 * views by id and then afterViews. onDestroyView nulls every bound view, and builder() creates
 * instances with their arguments.
 */
package com.application.xeropan.uielements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.LoadingIconView;
import com.application.xeropan.views.XStickyScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentContainer_ extends ContentContainer implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listener that init_ registers, which is this fragment; onViewCreated notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean map for BeanHolder; getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Must run while onViewChangedNotifier_ is current, as onCreate arranges, so the static
     * register call attaches this fragment to it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = XeropanApplication_.getInstance();
        this.analyticsManager = AnalyticsManager_.getInstance_(getActivity());
        this.sessionManager = SessionManager_.getInstance_(getActivity());
        this.resourceManager = ResourceManager_.getInstance_(getActivity());
    }

    public void animateIn() {
        // Hands the parent implementation to UiThreadExecutor with an empty id and zero delay, so
        // it executes on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ContentContainer_.super.animateIn();
            }
        }, 0);
    }

    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; it holds because putBean stores each bean under its own class key.
        return (T) beans_.get(beanClass);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Searches only the inflated tree; the cast is unchecked, so asking for the wrong view
        // type fails where the result is assigned.
        if(contentView_ == null) {
            return null;
        } else {
            return (T) contentView_.findViewById(id);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current only for init_ and super.onCreate, so
        // registrations land on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; only a null result leads to inflating content_container,
        // with attachToRoot false, so the view is not added to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.content_container, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Fields are cleared after super, so the parent can still use them during its own
        // teardown.
        super.onDestroyView();
        contentView_ = null;
        container = null;
        contentView = null;
        root = null;
        doneButton = null;
        scrollView = null;
        title = null;
        loadingIcon = null;
        helpTextContainer = null;
        arrowContainer = null;
        arrow = null;
        doctor = null;
        textContainer = null;
        shareLessonContentButton = null;
        scrollContentRoot = null;
    }

    public void onViewChanged(HasViews hasViews) {
    	// An id absent from the layout yields null; only shareLessonContentButton is checked
    	// before use.
    	container = hasViews.internalFindViewById(R.id.container);
    	contentView = hasViews.internalFindViewById(R.id.contentView);
    	root = hasViews.internalFindViewById(R.id.root);
    	doneButton = (ButtonView) hasViews.internalFindViewById(R.id.doneButton);
    	scrollView = hasViews.internalFindViewById(R.id.scrollView);
    	title = hasViews.internalFindViewById(R.id.title);
    	loadingIcon = (LoadingIconView) hasViews.internalFindViewById(R.id.loadingIcon);
    	helpTextContainer = (TestHelpContainerView) hasViews.internalFindViewById(R.id.helpTextContainer);
    	arrowContainer = hasViews.internalFindViewById(R.id.arrowContainer);
    	arrow = hasViews.internalFindViewById(R.id.arrow);
    	doctor = hasViews.internalFindViewById(R.id.doctor);
    	textContainer = hasViews.internalFindViewById(R.id.textContainer);
        shareLessonContentButton = hasViews.internalFindViewById(R.id.shareLessonContentButton);
    	scrollContentRoot = hasViews.internalFindViewById(R.id.scrollContentRoot);
    	if (shareLessonContentButton != null) {
            shareLessonContentButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ContentContainer_.this.shareLessonContentClick();
                }
            });
        }
        // Runs after all fields are assigned, so afterViews sees the bound views.
        afterViews();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super so contentView_ is already set when onViewChanged looks views up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void showDoctorImages() {
        // Same UI-thread dispatch as animateIn.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ContentContainer_.super.showDoctorImages();
            }
        }, 0);
    }

    public void startLoading() {
        // Same UI-thread dispatch as animateIn.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ContentContainer_.super.startLoading();
            }
        }, 0);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ContentContainer> {

        public ContentContainer build() {
            // Builds the subclass rather than ContentContainer, so injection and binding happen,
            // and attaches the builder's args.
            ContentContainer_ fragment_ = new ContentContainer_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
