/*
 * Wires NewProfileResultFragment up through AndroidAnnotations: it injects the app, helper, audio
 * and web service fields, binds every annotated view and routes loading calls to the UI thread.
 * onCreate swaps in this fragment's notifier, so init_ registers the fragment, then restores the
 * previous notifier after the parent's onCreate. onCreateView stores the content view;
 * onViewCreated then fires the notifier, and onViewChanged looks up each view by id before calling
 * setupBase and init, which replays any pending bind. onDestroyView nulls the content view and
 * every bound view, so later lookups and null checks in the parent see an unbound state.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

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
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.ProgressChangeView;
import com.application.xeropan.views.PulseLoadingView;
import com.pkmmte.view.CircularImageView;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewProfileResultFragment_ extends NewProfileResultFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private notifier that only this fragment listens on; it is current only while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store filled by putBean and read by getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Root for all id lookups; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    public NewProfileResultFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
        // Lands on onViewChangedNotifier_, because onCreate has just made it the current notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.app = XeropanApplication_.getInstance();
        super.notificationHelper = NotificationHelper_.getInstance_(getActivity());
        super.userActionManager = UserActionManager_.getInstance_(getActivity());
        super.audioManager = XAudioManager_.getInstance_(getActivity());
        super.webServerService = WebServerService_.getInstance_(getActivity());
    }

    @Override
    public <T> T getBean(Class<T> beanClass)
    {
        // Absent classes give null; the cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback finishingCallback, final boolean startNextAnimation)
    {
        // Every loading show or hide override follows this pattern: the parent call is posted to
        // the main thread with zero delay rather than run on the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                NewProfileResultFragment_.super.hideFullScreenLoading(finishingCallback, startNextAnimation);
            }
        }
, 0L);
    }

    @Override
    public void hideXLoading()
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                NewProfileResultFragment_.super.hideXLoading();
            }
        }
, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback finishingCallback)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                NewProfileResultFragment_.super.hideXLoading(finishingCallback);
            }
        }
, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback finishingCallback, final boolean startNextAnimation)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                NewProfileResultFragment_.super.hideXLoading(finishingCallback, startNextAnimation);
            }
        }
, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Lookups before the view exists or after it is destroyed return null rather than failing,
        // so the casts in onViewChanged then store nulls.
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Registration in init_ must happen while this notifier is current; restoring the old one
        // afterwards keeps other listeners out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // Falls back to inflating fragment_new_profile_result, unattached, when the parent returns
        // no view.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_new_profile_result, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Every bound view is cleared so the destroyed hierarchy is not retained. The parent's
        // bind then treats the views as missing and only stores its data.
        contentView_ = null;
        root = null;
        smallCircleContainer = null;
        userName = null;
        lessonLevel = null;
        smallCircle = null;
        progressChangeView = null;
        userImage = null;
        infoContainer = null;
        footer = null;
        activeScore = null;
        passiveScore = null;
        activeTitle = null;
        passiveTitle = null;
    }

    @Override
    public void onViewChanged(HasViews views)
    {
        // Each view is looked up by its id in the content view, and a missing id leaves its field
        // null.
        root = (RelativeLayout)views.internalFindViewById(R.id.root);
        smallCircleContainer = (RelativeLayout)views.internalFindViewById(R.id.smallCircleContainer);
        userName = (TextView)views.internalFindViewById(R.id.userName);
        lessonLevel = (TextView)views.internalFindViewById(R.id.lessonLevel);
        smallCircle = (ImageView)views.internalFindViewById(R.id.smallCircle);
        progressChangeView = (ProgressChangeView)views.internalFindViewById(R.id.progressChangeView);
        userImage = (CircularImageView)views.internalFindViewById(R.id.userImage);
        infoContainer = (LinearLayout)views.internalFindViewById(R.id.infoContainer);
        footer = (LinearLayout)views.internalFindViewById(R.id.footer);
        activeScore = (TextView)views.internalFindViewById(R.id.activeScore);
        passiveScore = (TextView)views.internalFindViewById(R.id.passiveScore);
        activeTitle = (AutofitTextView)views.internalFindViewById(R.id.activeTitle);
        passiveTitle = (AutofitTextView)views.internalFindViewById(R.id.passiveTitle);
        // setupBase and init run only after all fields above are assigned, so init's bind can use
        // every view.
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs the binding in onViewChanged once the parent has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean)
    {
        // Replaces any bean already stored for the same class.
        beans_.put(beanClass, bean);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha)
    {
        // Posted to the UI thread with no delay, so the parent's showFullScreenLoading always runs
        // on the main looper.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                NewProfileResultFragment_.super.showFullScreenLoading(duration, alpha);
            }
        }
, 0L);
    }

    @Override
    public void showXLoading(final int duration)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                NewProfileResultFragment_.super.showXLoading(duration);
            }
        }
, 0L);
    }

    @Override
    public void showXLoading(final int duration, final float alpha)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                NewProfileResultFragment_.super.showXLoading(duration, alpha);
            }
        }
, 0L);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NewProfileResultFragment>
    {

        @Override
        public NewProfileResultFragment build()
        {
            // The subclass is what gets built, so the returned fragment has injection and view
            // binding; args comes from the builder's accumulated arguments.
            NewProfileResultFragment_ fragment = new NewProfileResultFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
