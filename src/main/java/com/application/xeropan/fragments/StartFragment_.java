/*
 * Extends StartFragment to wire up its dependencies and views, and to move chosen calls onto other
 * threads. During onCreate, a temporary notifier switch lets init_ register this fragment as a
 * view listener, read the fragment arguments and fetch the manager singletons before
 * StartFragment's own onCreate runs. onCreateView keeps the root view. onViewCreated then fires
 * onViewChanged, which binds every view field by id, attaches click handlers and calls initBase
 * and initPartials. Overridden methods either queue their super call on the main thread or run it
 * on a background executor, and onDestroyView clears every view reference again.
 */
package com.application.xeropan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.dkt.AuthProviderManager_;
import com.application.xeropan.dkt.DktRedirectManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.shop.logic.SalesFlowManager_;
import com.application.xeropan.shop.logic.SubscriptionComponent_;
import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.utils.GoogleApiManager_;
import com.application.xeropan.utils.GoogleContactsManager_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.DiscountLabel;
import com.application.xeropan.views.LevelChooserView;
import com.application.xeropan.views.ProFunctionsViewPager;
import com.application.xeropan.views.UxButtonWithOptionalChooseView;
import com.application.xeropan.views.UxMainButtonView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartFragment_
    extends StartFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys for the two arguments. The builder and injectFragmentArguments_ spell the same
     * literals, so a renamed key must change in all three places.
     */
    public final static String SKIP_TUTORIAL_ARG = "skipTutorial";
    public final static String STATE_PARAM_ARG = "stateParam";
    /**
     * Root view from onCreateView. It is null before the view exists and after onDestroyView, and
     * internalFindViewById checks this field.
     */
    private View contentView_;
    /**
     * Private notifier that receives this fragment's listener registration in init_. onViewCreated
     * fires it so onViewChanged runs once per created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class, so it holds one bean per class and a later putBean for the
     * same class replaces the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Entry point for creating the fragment with arguments, for example
     * builder().skipTutorial(true).build().
     */
    public static StartFragment_.FragmentBuilder_ builder() {
        return new StartFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the one that was
        // current before. The registration inside init_ therefore lands on onViewChangedNotifier_,
        // and the previous notifier is put back afterwards so later registrations elsewhere go
        // where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the arguments and manager fields are already filled when
        // StartFragment's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers while onViewChangedNotifier_ is current. This is what later routes
        // notifyViewChanged in onViewCreated to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The application comes from its own singleton. The managers below are fetched with
        // getActivity(), so the fragment must already be attached when onCreate runs.
        app = XeropanApplication_.getInstance();
        googleApiManager = GoogleApiManager_.getInstance_(getActivity());
        googleContactsManager = GoogleContactsManager_.getInstance_(getActivity());
        webServerService = WebServerService_.getInstance_(getActivity());
        userActionManager = UserActionManager_.getInstance_(getActivity());
        // DktRedirectManager and SubscriptionComponent are also given this fragment as a second
        // argument, unlike the other managers.
        dktRedirectManager = DktRedirectManager_.getInstance_(getActivity(), this);
        authProviderManager = AuthProviderManager_.getInstance_(getActivity());
        salesFlowManager = SalesFlowManager_.getInstance_(getActivity());
        notificationHelper = NotificationHelper_.getInstance_(getActivity());
        lessonManager = LessonManager_.getInstance_(getActivity());
        baseSubscriptionComponent = SubscriptionComponent_.getInstance_(getActivity(), this);
        resourceManager = ResourceManager_.getInstance_(getActivity());
        sessionManager = SessionManager_.getInstance_(getActivity());
        analyticsManager = AnalyticsManager_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        // With no arguments bundle, skipTutorial and stateParam keep whatever values StartFragment
        // gives them.
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only keys that are present overwrite a field. A builder call that set just
            // stateParam leaves skipTutorial at its default instead of forcing false.
            if (args_.containsKey("skipTutorial")) {
                skipTutorial = args_.getBoolean("skipTutorial");
            }
            if (args_.containsKey("stateParam")) {
                // The stored value must be a StartFragment.State, or the cast throws
                // ClassCastException. A key stored with null yields a null stateParam.
                stateParam = ((StartFragment.State) args_.getSerializable("stateParam"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by StartFragment wins. Otherwise fragment_start is inflated with
        // attachToRoot false, because the fragment machinery attaches the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_start, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so StartFragment's teardown can still reach its views. The references
        // are then dropped so a fragment that outlives its view, such as one on the back stack,
        // does not keep the old hierarchy alive. The next onViewCreated rebinds them all.
        super.onDestroyView();
        contentView_ = null;
        root = null;
        contentContainerRoot = null;
        docContainer = null;
        textContainer = null;
        animatedRelativeLayout = null;
        proOfferAnimatedLayout = null;
        storyAnimatedLayout = null;
        startHeader = null;
        levelChooserHeader = null;
        proOfferHeader = null;
        textSwitcher = null;
        startContent = null;
        levelChooserContent = null;
        imageContainer = null;
        next = null;
        topLanguageSelector = null;
        bottomLanguageSelector = null;
        startButtonContainer = null;
        backArrow = null;
        backButtonContainer = null;
        navigationCounter = null;
        languageChooserFooterText = null;
        goalAndLevelAnimatedRelativeLayout = null;
        goalChooserHeader = null;
        goalAndLevelTextContainer = null;
        goalAndLevelTextSwitcher = null;
        storyTextContainer = null;
        headerText = null;
        storyTextSwitcher = null;
        goalChooserContent = null;
        careerGoalButton = null;
        languageExamGoalButton = null;
        travelingGoalButton = null;
        goalChooserFooterText = null;
        levelDocImage = null;
        continueLevelChooserContainer = null;
        levelChooserView = null;
        levelChooserButton = null;
        proOfferButton = null;
        storyHeader = null;
        storyImage = null;
        storyContent = null;
        storyButton = null;
        proPagerContainer = null;
        proOfferButtonContainer = null;
        proFunctionViewPager = null;
        proOfferDocImage = null;
        informationTitle = null;
        informationTopTitle = null;
        informationText = null;
        informationTopText = null;
        hintText = null;
        startPlacementTestButton = null;
        mainDiscountLabel = null;
        buttonDiscountLabel = null;
        proOfferTextSwitcher = null;
        largeSkipProOfferButton = null;
        proOfferProgressBar = null;
        levelChooserSeekBarContainer = null;
        baseLevelChooserContainer = null;
        startWithBasicLevelButton = null;
        placementTestOnBaseLevelChooser = null;
        startWithBasicLevelDividerText = null;
        hasExperienceLabel = null;
        chooseLevelManualLabel = null;
        proOfferCloseButton = null;
        languageChooserContainer = null;
        languageRecyclerView = null;
        languageChooserTitle = null;
        languageChooserSelectorDescription = null;
        languageChooserSelectorHeader = null;
        languageChooserRoot = null;
        selectedLanguageText = null;
        newStartButton = null;
        newStartHintTitle = null;
        newStartDividerText = null;
        newStartClickableHint = null;
        dktButton = null;
        dktHint = null;
        buttonContainer = null;
        uxFacebookLoginButton = null;
        uxGoogleLoginButton = null;
        uxDktLoginButton = null;
        closeButton = null;
        authDialog = null;
        bottomSheetBackground = null;
        statusBarBackground = null;
        contentRoot = null;
        footerText = null;
        descriptionLabel = null;
        newStartDivider = null;
        newStartClickableHintContainer = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView at this point, so the lookups inside
        // onViewChanged resolve against the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Collects arguments into the inherited args bundle. build creates a new StartFragment_ that
     * carries that bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<StartFragment_.FragmentBuilder_, StartFragment>
    {


        @Override
        public StartFragment build() {
            StartFragment_ fragment_ = new StartFragment_();
            // The arguments are attached before the fragment is added, and
            // injectFragmentArguments_ reads them back during onCreate, even after recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores under the key that injectFragmentArguments_ checks.
         * builder().skipTutorial(true).build() gives a fragment whose skipTutorial becomes true in
         * onCreate.
         */
        public StartFragment_.FragmentBuilder_ skipTutorial(boolean skipTutorial) {
            args.putBoolean("skipTutorial", skipTutorial);
            return this;
        }

        public StartFragment_.FragmentBuilder_ stateParam(StartFragment.State stateParam) {
            // The State is stored as a Serializable and is cast back to StartFragment.State when
            // read.
            args.putSerializable("stateParam", stateParam);
            return this;
        }

    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Without a live view every lookup yields null, so a binding done then leaves fields null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked. A view of another type fails only where the caller uses it as T,
        // as with the explicit casts in onViewChanged.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public <T > void putBean(Class<T> beanClass, T bean) {
        // Replaces any bean already stored for beanClass.
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T > T getBean(Class<T> beanClass) {
        // Returns null when nothing was stored for beanClass.
        return ((T) beans_.get(beanClass));
    }

    @Override
    protected void getPlacementTest() {
        // getPlacementTest returns at once and the work in StartFragment runs on a
        // BackgroundExecutor thread with no delay. The caller gets no result or completion signal
        // from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.getPlacementTest();
                } catch (Throwable e) {
                    // A failure on the executor thread is handed to the default uncaught-exception
                    // handler, so it is handled the same way as a crash on any thread instead of
                    // being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current content view. An id missing from the layout
        // leaves its field null, and a view of a different class than the cast throws
        // ClassCastException here.
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        contentContainerRoot = ((RelativeLayout) hasViews.internalFindViewById(R.id.contentContainerRoot));
        docContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.docContainer));
        textContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.textContainer));
        animatedRelativeLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.animatedRelativeLayout));
        proOfferAnimatedLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.proOfferAnimatedLayout));
        storyAnimatedLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.storyAnimatedLayout));
        startHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.startHeader));
        levelChooserHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.levelChooserHeader));
        proOfferHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.proOfferHeader));
        textSwitcher = ((TextSwitcher) hasViews.internalFindViewById(R.id.textSwitcher));
        startContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.startContent));
        levelChooserContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.levelChooserContent));
        imageContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.imageContainer));
        next = ((LinearLayout) hasViews.internalFindViewById(R.id.next));
        topLanguageSelector = ((LinearLayout) hasViews.internalFindViewById(R.id.topLanguageSelector));
        bottomLanguageSelector = ((LinearLayout) hasViews.internalFindViewById(R.id.bottomLanguageSelector));
        startButtonContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.startButtonContainer));
        backArrow = ((ImageView) hasViews.internalFindViewById(R.id.backArrow));
        backButtonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.backButtonContainer));
        navigationCounter = ((TextView) hasViews.internalFindViewById(R.id.navigationCounter));
        languageChooserFooterText = ((TextView) hasViews.internalFindViewById(R.id.languageChooserFooterText));
        goalAndLevelAnimatedRelativeLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.goalAndLevelAnimatedRelativeLayout));
        goalChooserHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.goalChooserHeader));
        goalAndLevelTextContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.goalAndLevelTextContainer));
        goalAndLevelTextSwitcher = ((TextSwitcher) hasViews.internalFindViewById(R.id.goalAndLevelTextSwitcher));
        storyTextContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.storyTextContainer));
        headerText = ((TextView) hasViews.internalFindViewById(R.id.headerText));
        storyTextSwitcher = ((TextSwitcher) hasViews.internalFindViewById(R.id.storyTextSwitcher));
        goalChooserContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.goalChooserContent));
        careerGoalButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.careerGoalButton));
        languageExamGoalButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.languageExamGoalButton));
        travelingGoalButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.travelingGoalButton));
        goalChooserFooterText = ((TextView) hasViews.internalFindViewById(R.id.goalChooserFooterText));
        levelDocImage = ((ImageView) hasViews.internalFindViewById(R.id.levelDocImage));
        continueLevelChooserContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.continueLevelChooserContainer));
        levelChooserView = ((LevelChooserView) hasViews.internalFindViewById(R.id.levelChooserView));
        levelChooserButton = ((UxButtonWithOptionalChooseView) hasViews.internalFindViewById(R.id.levelChooserButton));
        proOfferButton = ((UxButtonWithOptionalChooseView) hasViews.internalFindViewById(R.id.proOfferButton));
        storyHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.storyHeader));
        storyImage = ((ImageView) hasViews.internalFindViewById(R.id.storyImage));
        storyContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.storyContent));
        storyButton = ((UxButtonWithOptionalChooseView) hasViews.internalFindViewById(R.id.storyButton));
        proPagerContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.proPagerContainer));
        proOfferButtonContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.proOfferButtonContainer));
        proFunctionViewPager = ((ProFunctionsViewPager) hasViews.internalFindViewById(R.id.proFunctionViewPager));
        proOfferDocImage = ((ImageView) hasViews.internalFindViewById(R.id.proOfferDocImage));
        informationTitle = ((TextView) hasViews.internalFindViewById(R.id.informationTitle));
        informationTopTitle = ((TextView) hasViews.internalFindViewById(R.id.informationTopTitle));
        informationText = ((TextView) hasViews.internalFindViewById(R.id.informationText));
        informationTopText = ((TextView) hasViews.internalFindViewById(R.id.informationTopText));
        hintText = ((TextView) hasViews.internalFindViewById(R.id.hintText));
        startPlacementTestButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.startPlacementTestButton));
        mainDiscountLabel = ((DiscountLabel) hasViews.internalFindViewById(R.id.mainDiscountLabel));
        buttonDiscountLabel = ((DiscountLabel) hasViews.internalFindViewById(R.id.buttonDiscountLabel));
        proOfferTextSwitcher = ((TextSwitcher) hasViews.internalFindViewById(R.id.proOfferTextSwitcher));
        largeSkipProOfferButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.largeSkipProOfferButton));
        proOfferProgressBar = ((CircularProgressView) hasViews.internalFindViewById(R.id.proOfferProgressBar));
        levelChooserSeekBarContainer = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.levelChooserSeekBarContainer));
        baseLevelChooserContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.baseLevelChooserContainer));
        startWithBasicLevelButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.startWithBasicLevelButton));
        placementTestOnBaseLevelChooser = ((UxMainButtonView) hasViews.internalFindViewById(R.id.placementTestOnBaseLevelChooser));
        startWithBasicLevelDividerText = ((TextView) hasViews.internalFindViewById(R.id.startWithBasicLevelDividerText));
        hasExperienceLabel = ((TextView) hasViews.internalFindViewById(R.id.hasExperienceLabel));
        chooseLevelManualLabel = ((TextView) hasViews.internalFindViewById(R.id.chooseLevelManualLabel));
        proOfferCloseButton = ((FrameLayout) hasViews.internalFindViewById(R.id.proOfferCloseButton));
        languageChooserContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.languageChooserContainer));
        languageRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.languageRecyclerView));
        languageChooserTitle = ((TextView) hasViews.internalFindViewById(R.id.languageChooserTitle));
        languageChooserSelectorDescription = ((TextView) hasViews.internalFindViewById(R.id.languageChooserSelectorDescription));
        languageChooserSelectorHeader = ((TextView) hasViews.internalFindViewById(R.id.languageChooserSelectorHeader));
        languageChooserRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.languageChooserRoot));
        selectedLanguageText = ((TextView) hasViews.internalFindViewById(R.id.selectedLanguageText));
        newStartButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.newStartButton));
        newStartHintTitle = ((TextView) hasViews.internalFindViewById(R.id.newStartHintTitle));
        newStartDividerText = ((TextView) hasViews.internalFindViewById(R.id.newStartDividerText));
        newStartClickableHint = ((TextView) hasViews.internalFindViewById(R.id.newStartClickableHint));
        dktButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.dktButton));
        dktHint = ((TextView) hasViews.internalFindViewById(R.id.dktHint));
        buttonContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.buttonContainer));
        uxFacebookLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxFacebookLoginButton));
        uxGoogleLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxGoogleLoginButton));
        uxDktLoginButton = ((UxMainButtonView) hasViews.internalFindViewById(R.id.uxDktLoginButton));
        closeButton = ((ImageView) hasViews.internalFindViewById(R.id.closeButton));
        authDialog = ((AuthBottomSheet) hasViews.internalFindViewById(R.id.authDialog));
        // These two fields take a plain View, so no cast is applied.
        bottomSheetBackground = hasViews.internalFindViewById(R.id.bottomSheetBackground);
        statusBarBackground = hasViews.internalFindViewById(R.id.statusBarBackground);
        contentRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.contentRoot));
        footerText = ((TextView) hasViews.internalFindViewById(R.id.footerText));
        descriptionLabel = ((TextView) hasViews.internalFindViewById(R.id.descriptionLabel));
        newStartDivider = ((RelativeLayout) hasViews.internalFindViewById(R.id.newStartDivider));
        newStartClickableHintContainer = ((RelativeLayout)hasViews.internalFindViewById(R.id.newStartClickableHintContainer));
        {
            // This button is not kept in a field. It only gets a listener, and only if the layout
            // contains it.
            View view = hasViews.internalFindViewById(R.id.newStartBackButton);
            if (view!= null) {
                // A click delegates to StartFragment's handler, which runs on the main thread as
                // click callbacks do.
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        newStartBackButtonIsClicked();
                    }

                }
                );
            }
        }
        // Listeners are attached only after the field was found, so a layout without this
        // container skips the handler instead of failing.
        if (backButtonContainer!= null) {
            backButtonContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    backButtonIsClicked();
                }

            }
            );
        }
        // Wired the same way, calling onNewStartClickableHintContainerClick when the hint
        // container is tapped.
        if (newStartClickableHintContainer!= null) {
            newStartClickableHintContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNewStartClickableHintContainerClick();
                }

            }
            );
        }
        // These run last, after every view field is bound and the click handlers are set, so both
        // can use any bound view. They run again each time the view is recreated.
        initBase();
        initPartials();
    }

    @Override
    void doAfterSuccessfulLoginWithProvider() {
        // The super call is queued on the main thread with zero delay. The caller returns before
        // it runs, even when the caller is already on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.doAfterSuccessfulLoginWithProvider();
            }

        }
        , 0);
    }

    @Override
    public void setLoginSettings(final UserDTO user) {
        // The user is captured by the task and applied on the main thread later, so callers on
        // background threads can pass results here.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.setLoginSettings(user);
            }

        }
        , 0);
    }

    @Override
    public void startConnect() {
        // Runs StartFragment's startConnect on the background executor. Any failure goes to the
        // default uncaught-exception handler instead of back to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.startConnect();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void registerFCM() {
        // Same background pattern for registerFCM: it returns immediately, so code after the call
        // cannot rely on registration having finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.registerFCM();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateProfile() {
        // updateProfile runs off the main thread in the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.updateProfile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getStudent(final UserDTO userDTO, final boolean tutorialUser) {
        // Both arguments are final so the task can capture them. They are passed to the super call
        // unchanged on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.getStudent(userDTO, tutorialUser);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getPreviousUserBySubscriptionOrderId(final String orderId) {
        // The order id is captured and the lookup in StartFragment runs on the background
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.getPreviousUserBySubscriptionOrderId(orderId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void logInWithFacebook() {
        // Facebook login starts on a background thread, and its errors reach the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.logInWithFacebook();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestIdpAccessTokenChange(final Intent data) {
        // The intent is captured and passed to StartFragment's requestIdpAccessTokenChange on the
        // executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.requestIdpAccessTokenChange(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void idpAuthentication(final String idToken) {
        // The token is captured and idpAuthentication runs in StartFragment on the background
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.idpAuthentication(idToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void handleLinkCredentialError(final String msg) {
        // The message is captured and the error handling in StartFragment is queued on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.handleLinkCredentialError(msg);
            }

        }
        , 0);
    }

    @Override
    protected void handleIdpAuthError(final Integer errCode) {
        // Both handleIdpAuthError overloads queue their super call on the main thread, one with
        // the code and one without.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.handleIdpAuthError(errCode);
            }

        }
        , 0);
    }

    @Override
    protected void handleIdpAuthError() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.handleIdpAuthError();
            }

        }
        , 0);
    }

    @Override
    public void goToIsland() {
        // Navigation is queued on the main thread, so it runs after the current callback finishes.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.goToIsland();
            }

        }
        , 0);
    }

    @Override
    void showLoginWithPreviousUserPopup(final ProfileDTO profileDTO) {
        // The popup for the previous user is shown from the main thread using the captured
        // profile.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.showLoginWithPreviousUserPopup(profileDTO);
            }

        }
        , 0);
    }

    @Override
    void loginTutorialUser() {
        // loginTutorialUser runs on the background executor like the other network-style calls
        // above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StartFragment_.super.loginTutorialUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void notifyLoggedIn(final UserDTO userDTO) {
        // The outer task posts a second task, so StartFragment's notifyLoggedIn runs only after
        // the outer task has run and after anything already queued ahead of the inner post.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        StartFragment_.super.notifyLoggedIn(userDTO);
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    @Override
    public void notifyLoggedInAndRestartApp(final UserDTO userDTO) {
        // Unlike notifyLoggedIn, this posts only once before the super call runs.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.notifyLoggedInAndRestartApp(userDTO);
            }

        }
        , 0);
    }

    @Override
    public void notifyTutorialUpdate(final UserDTO userDTO) {
        // The tutorial update with the captured user is queued on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.notifyTutorialUpdate(userDTO);
            }

        }
        , 0);
    }

    @Override
    protected void setDiscountLabels(final BillingVM topDiscountedProduct) {
        // The three billing setters each queue their super call on the main thread with the same
        // captured product, so they run in the order they were called.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.setDiscountLabels(topDiscountedProduct);
            }

        }
        , 0);
    }

    @Override
    protected void setProOfferCTA(final BillingVM topDiscountedProduct) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.setProOfferCTA(topDiscountedProduct);
            }

        }
        , 0);
    }

    @Override
    protected void setPriceForProOfferHint(final BillingVM topDiscountedProduct) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.setPriceForProOfferHint(topDiscountedProduct);
            }

        }
        , 0);
    }

    @Override
    protected void recommendLevel(final int levelId) {
        // The level id is captured by value and the recommendation is applied on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                StartFragment_.super.recommendLevel(levelId);
            }

        }
        , 0);
    }

}
