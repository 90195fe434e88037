/*
 * Subclass of IslandFragment that wires in its dependencies and views, and moves selected loading
 * and message methods onto the UI thread. During onCreate it installs its own view-change notifier
 * while init_ injects singletons and restores notchSize. onCreateView keeps the root view, and
 * onViewCreated fires the notifier; that calls onViewChanged, which looks up every view by id and
 * then runs setupBase and init. onDestroyView drops those view references again. Instances come
 * from builder(), whose build() returns this subclass carrying the builder's arguments.
 */
package com.application.xeropan.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.CeoMessageView;
import com.application.xeropan.views.IslandHudView;
import com.application.xeropan.views.LessonRecommendationsView;
import com.application.xeropan.views.OverScrollNestedScrollView;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IslandFragment_ extends IslandFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment. onCreate installs it temporarily so the listener registered
     * in init_ attaches here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, holding at most one object per Class key.
     */
    private final java.util.Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view returned by onCreateView. It is null before the view is created and after
     * onDestroyView, and internalFindViewById returns null in those periods.
     */
    private View contentView_;

    /**
     * Entry point for creating the fragment: set arguments on the returned builder, then call
     * build.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; during onCreate that is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These assignments run before super.onCreate, so the injected fields are already set when
        // the parent's onCreate executes.
        app = XeropanApplication_.getInstance();
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        audioManager = XAudioManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        // Restoring here means notchSize is also set before super.onCreate runs.
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a fresh start there is no bundle, so notchSize keeps its field default.
        if (savedInstanceState == null) {
            return ;
        }
        // The key must match the one written in onSaveInstanceState; Bundle.getInt returns 0 if
        // the key is absent.
        notchSize = savedInstanceState.getInt("notchSize");
    }

    @Override
    protected void ceoMessageReady() {
        // Runs the parent implementation through UiThreadExecutor with zero delay instead of
        // directly on the caller's thread. Every show and hide override below follows the same
        // pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.ceoMessageReady();
            }

        }
        , 0);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean; returns null when nothing was put for clazz.
        return ((T) beans_.get(clazz));
    }

    @Override
    public void hideFullScreenLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        // The parameters are final so the anonymous Runnable can capture them for the deferred
        // call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.hideFullScreenLoading(doneCallback, callbackOnEnd);
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.hideXLoading();
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback) {
        // Each overload forwards its own argument set to the matching parent overload, rerouted to
        // the UI thread in the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.hideXLoading(doneCallback);
            }

        }
        , 0);
    }

    @Override
    public void hideXLoading(final PulseLoadingView.DoneCallback doneCallback, final boolean callbackOnEnd) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.hideXLoading(doneCallback, callbackOnEnd);
            }

        }
        , 0);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Covers calls made before onCreateView or after onDestroyView, when there is no layout to
        // search.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier so it can be put back afterwards. This
        // scoping keeps the registration in init_ from landing on another component's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so registrations made outside this onCreate are not
        // redirected here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept; only when the parent returns null is
        // fragment_island inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_island, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling every bound view lets the destroyed view hierarchy be collected while the
        // fragment instance stays alive; the next onViewChanged binds fresh views.
        contentView_ = null;
        root = null;
        thematicContainer = null;
        classRoomsContainer = null;
        myClassesTitleContainer = null;
        levelChooserHud = null;
        islandContentContainer = null;
        scrollView = null;
        headerView = null;
        illustrationBg = null;
        illustrationContent = null;
        titleContainer = null;
        titleImage = null;
        levelName = null;
        levelTitle = null;
        bonusLessonsView = null;
        followUsView = null;
        islandHud = null;
        clickTrap = null;
        islandLoadingViewContainer = null;
        ceoMessageView = null;
        loginRecommendationContainer = null;
        headerBgView = null;
        continueLastLearnedLessonContainer = null;
        myClassesTitle = null;
        tutorialViewContainer = null;
        islandHudMask = null;
        bonusLessonsMask = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreSavedInstanceState_; notchSize is the only value this method writes
        // for recreation.
        outState.putInt("notchSize", notchSize);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so every field stays null if contentView_
        // is missing. Each cast must match the view type declared in the layout.
        root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.root));
        thematicContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.thematicContainer));
        classRoomsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.classRoomsContainer));
        myClassesTitleContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.myClassesTitleContainer));
        levelChooserHud = ((ConstraintLayout) hasViews.internalFindViewById(R.id.levelChooserHud));
        islandContentContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.islandContentContainer));
        scrollView = ((OverScrollNestedScrollView) hasViews.internalFindViewById(R.id.scrollView));
        // No cast is written here; the generic return type is inferred from the field's declared
        // type.
        headerView = hasViews.internalFindViewById(R.id.headerView);
        illustrationBg = ((ImageView) hasViews.internalFindViewById(R.id.illustrationBg));
        illustrationContent = ((ImageView) hasViews.internalFindViewById(R.id.illustrationContent));
        titleContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.titleContainer));
        titleImage = ((ImageView) hasViews.internalFindViewById(R.id.titleImage));
        levelName = ((TextView) hasViews.internalFindViewById(R.id.levelName));
        levelTitle = ((TextView) hasViews.internalFindViewById(R.id.levelTitle));
        bonusLessonsView = ((LessonRecommendationsView) hasViews.internalFindViewById(R.id.bonusLessonsView));
        followUsView = ((LessonRecommendationsView) hasViews.internalFindViewById(R.id.followUsView));
        islandHud = ((IslandHudView) hasViews.internalFindViewById(R.id.islandHud));
        clickTrap = hasViews.internalFindViewById(R.id.clickTrap);
        islandLoadingViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.islandLoadingViewContainer));
        ceoMessageView = ((CeoMessageView) hasViews.internalFindViewById(R.id.ceoMessageView));
        loginRecommendationContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.loginRecommendationContainer));
        headerBgView = hasViews.internalFindViewById(R.id.headerBgView);
        continueLastLearnedLessonContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.continueLastLearnedLessonContainer));
        myClassesTitle = ((TextView) hasViews.internalFindViewById(R.id.myClassesTitle));
        tutorialViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tutorialViewContainer));
        islandHudMask = ((FrameLayout) hasViews.internalFindViewById(R.id.islandHudMask));
        bonusLessonsMask = ((FrameLayout) hasViews.internalFindViewById(R.id.bonusLessonsMask));
        // Skips the listener when the layout has no levelChooserHud.
        if (levelChooserHud!= null) {
            levelChooserHud.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    IslandFragment_.this.startTestActivity();
                    // Returning true consumes the long press, so it is not also delivered as a
                    // normal click.
                    return true;
                }

            });
        }
        // setupBase and init run only after every view field has been looked up, so both can use
        // those fields.
        setupBase();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated triggers onViewChanged, with this fragment acting as
        // the view source.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(clazz, bean);
    }

    @Override
    protected void showContinueWithLastLearnedLessonView() {
        // Shows the continue-lesson view through the UI-thread wrapper rather than on the calling
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.showContinueWithLastLearnedLessonView();
            }

        }
        , 0);
    }

    @Override
    public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
        // Both alpha and fade duration are captured and passed on to the parent unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
            }

        }
        , 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.showXLoading(fadeInDuration);
            }

        }
        , 0);
    }

    @Override
    public void showXLoading(final int fadeInDuration, final float alpha) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IslandFragment_.super.showXLoading(fadeInDuration, alpha);
            }

        }
        , 0);
    }

    /**
     * Builder that collects a Bundle of arguments through FragmentBuilder and produces the
     * fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IslandFragment >
    {


        @Override
        public IslandFragment build() {
            // Creates this subclass rather than plain IslandFragment, so the injection and view
            // binding above take effect; args is the Bundle the builder collected.
            IslandFragment_ fragment_ = new IslandFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
