/*
 * Adds dependency injection, view binding and UI-thread dispatch to LessonSkillsFragment through
 * AndroidAnnotations. onCreate briefly makes this fragment's own notifier current, so init_
 * registers the fragment as its view listener. init_ then fills the inherited app, helper, audio
 * and web service fields before the parent's onCreate runs. Once the view exists, onViewCreated
 * fires the notifier, which calls onViewChanged to look up root and then run setupBase and init in
 * that order. Loading show and hide calls are rerouted to the UI thread, and onDestroyView drops
 * the held view references.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonSkillsFragment_ extends LessonSkillsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Its only listener is this fragment. It is made current during onCreate so that the
     * registration in init_ lands here and not on another notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by their class; a second put for the same class replaces the
     * first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Holds whatever onCreateView returned. internalFindViewById searches inside it, and lookups
     * yield null while it is unset or after onDestroyView.
     */
    private View contentView_;

    public LessonSkillsFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.app = XeropanApplication_.getInstance();
        super.app = XeropanApplication_.getInstance();
        super.notificationHelper = NotificationHelper_.getInstance_(getActivity());
        super.userActionManager = UserActionManager_.getInstance_(getActivity());
        super.audioManager = XAudioManager_.getInstance_(getActivity());
        super.webServerService = WebServerService_.getInstance_(getActivity());
    }

    @Override
    public <T> T getBean(Class<T> beanClass)
    {
        // Returns null when no bean was stored for the class; the cast is unchecked, so a wrong
        // type fails only where the result is used.
        return (T) beans_.get(beanClass);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback finishingCallback, final boolean startNextAnimation)
    {
        // Hands the parent call to the UI thread with zero delay, so callers on background threads
        // can use it. The work runs later on the main looper rather than inside this call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LessonSkillsFragment_.super.hideFullScreenLoading(finishingCallback, startNextAnimation);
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
                LessonSkillsFragment_.super.hideXLoading();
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
                LessonSkillsFragment_.super.hideXLoading(finishingCallback);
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
                LessonSkillsFragment_.super.hideXLoading(finishingCallback, startNextAnimation);
            }
        }
, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier is put back afterwards, so registrations made outside this
        // onCreate are not captured by this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // Keeps the parent's view if it supplies one; otherwise inflates fragment_lesson_skills
        // without attaching it, because the fragment manager adds it to the container itself.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_lesson_skills, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these lets the old view tree be released and makes lookups return null until a
        // new view is created.
        contentView_ = null;
        root = null;
    }

    @Override
    public void onViewChanged(HasViews views)
    {
        // root must be bound before setupBase and init run, since both may use it and follow in
        // this order for each new view.
        root = (LinearLayout)views.internalFindViewById(R.id.root);
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Triggers onViewChanged with this fragment as the view source, once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float alpha)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                LessonSkillsFragment_.super.showFullScreenLoading(duration, alpha);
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
                LessonSkillsFragment_.super.showXLoading(duration);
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
                LessonSkillsFragment_.super.showXLoading(duration, alpha);
            }
        }
, 0L);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LessonSkillsFragment>
    {

        @Override
        public LessonSkillsFragment build()
        {
            // Instantiates the subclass so injection and view binding take place, then attaches
            // the arguments collected by the builder.
            LessonSkillsFragment_ fragment = new LessonSkillsFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
