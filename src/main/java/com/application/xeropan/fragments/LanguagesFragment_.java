/*
 * Subclass of LanguagesFragment that carries out its annotations: it reads the mode argument, sets
 * the injected singletons, restores and saves instance state, finds the views and then calls init.
 * onCreate registers this fragment on its own OnViewChangedNotifier, and onViewCreated fires that
 * notifier so onViewChanged binds the views, then calls setupBase and init. Loading show and hide
 * calls are handed to the UI thread. FragmentBuilder_ creates instances with the mode argument in
 * place.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.SelectableLanguageRes;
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

public final class LanguagesFragment_
    extends LanguagesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key used by both the builder and injectFragmentArguments_; saved state uses the same
     * string.
     */
    public final static String LANGUAGE_CHOOSER_MODE_ARG = "languageChooserMode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Per-instance store behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    public static LanguagesFragment_.FragmentBuilder_ builder() {
        return new LanguagesFragment_.FragmentBuilder_();
    }

    /**
     * Arguments are read before saved state is restored, so on recreation the saved mode overrides
     * the argument.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        resourceManager = ResourceManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener registers with whichever notifier is current, so this
        // fragment's notifier is installed while init_ runs and the earlier one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the superclass supplies no view, the layout is inflated without attaching it,
        // because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.partial_language_chooser, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the content view exists, so the view lookups can find
        // their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean forceDone) {
        // Each of these overrides passes the superclass call to the UI thread with no delay, so it
        // can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LanguagesFragment_.super.hideFullScreenLoading(doneCallback, forceDone);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LanguagesFragment_.super.hideXLoading();
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LanguagesFragment_.super.hideXLoading(doneCallback);
            }
        }, 0L);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean forceDone) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LanguagesFragment_.super.hideXLoading(doneCallback, forceDone);
            }
        }, 0L);
    }

    /**
     * The superclass runs first because its onDestroyView still reads languageRecyclerView; only
     * then are the view fields cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        selectedLanguageText = null;
        languageChooserTitle = null;
        languageChooserSelectorDescription = null;
        languageChooserSelectorHeader = null;
        languageRecyclerView = null;
        languageChooserFooterText = null;
    }

    /**
     * Only the mode and target language are saved, so after recreation languageModels is null and
     * LEARNED_LANGUAGE mode builds the default list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("languageChooserMode", languageChooserMode);
        outState.putSerializable("targetLanguage", targetLanguage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void showFullScreenLoading(final int duration, final float targetOpacity) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LanguagesFragment_.super.showFullScreenLoading(duration, targetOpacity);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int speed) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LanguagesFragment_.super.showXLoading(speed);
            }
        }, 0L);
    }

    @Override
    public void showXLoading(final int speed, final float scale) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LanguagesFragment_.super.showXLoading(speed, scale);
            }
        }, 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    /**
     * The views have to be assigned before init runs, because init reads each of these fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        selectedLanguageText = ((TextView) hasViews.internalFindViewById(R.id.selectedLanguageText));
        languageChooserTitle = ((TextView) hasViews.internalFindViewById(R.id.languageChooserTitle));
        languageChooserSelectorDescription = ((TextView) hasViews.internalFindViewById(R.id.languageChooserSelectorDescription));
        languageChooserSelectorHeader = ((TextView) hasViews.internalFindViewById(R.id.languageChooserSelectorHeader));
        languageRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.languageRecyclerView));
        languageChooserFooterText = ((TextView) hasViews.internalFindViewById(R.id.languageChooserFooterText));
        setupBase();
        init();
    }

    /**
     * With no arguments or no mode key, the field keeps its APP_LANGUAGE default.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(LANGUAGE_CHOOSER_MODE_ARG)) {
                languageChooserMode = ((LanguagesFragment.LanguageChooserMode) args_.getSerializable(LANGUAGE_CHOOSER_MODE_ARG));
            }
        }
    }

    /**
     * A null bundle means a first creation; otherwise both fields are overwritten from the saved
     * values.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState== null) {
            return ;
        }
        languageChooserMode = ((LanguagesFragment.LanguageChooserMode) savedInstanceState.getSerializable("languageChooserMode"));
        targetLanguage = ((SelectableLanguageRes) savedInstanceState.getSerializable("targetLanguage"));
    }

    /**
     * Builds LanguagesFragment_ instances with the collected argument bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LanguagesFragment_.FragmentBuilder_, LanguagesFragment>
    {


        @Override
        public LanguagesFragment build() {
            LanguagesFragment_ fragment_ = new LanguagesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Puts the mode into the arguments, which injectFragmentArguments_ reads in onCreate.
         */
        public LanguagesFragment_.FragmentBuilder_ languageChooserMode(LanguagesFragment.LanguageChooserMode languageChooserMode) {
            args.putSerializable(LANGUAGE_CHOOSER_MODE_ARG, languageChooserMode);
            return this;
        }

    }

}
