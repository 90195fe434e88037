/*
 * Profile progress page that fills child section views from a ProfileDTO, differing between the
 * user's own profile and a friend's. bind runs on the UI thread, shows a friend header or an
 * optional login fragment, then schedules section binding after 100 ms and result values after 500
 * ms. Section binding lazily creates the skill, bar chart, certificate, current level and language
 * views, starts a background certificate fetch, and, when the parent is a ProfilePageProvider,
 * schedules finishViewBinding after another 100 ms. That step hides the results shimmer, plays the
 * reveal animation once, and reports completion to the parent. While created, the fragment is
 * registered on ServiceBus, so island changes re-fetch certificate data.
 */
package com.application.xeropan.profile.fragment;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.core.event.IslandChangedEvent;
import com.application.xeropan.fragments.AuthFragment;
import com.application.xeropan.fragments.AuthFragment_;
import com.application.xeropan.fragments.MyCertView;
import com.application.xeropan.fragments.MyCertView_;
import com.application.xeropan.fragments.ProfileFragment;
import com.application.xeropan.fragments.UXProfileResultFragment;
import com.application.xeropan.fragments.UXProfileResultFragment_;
import com.application.xeropan.models.dto.IslandProgressionDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.profile.controller.ProfilePageProvider;
import com.application.xeropan.profile.view.BarChartView;
import com.application.xeropan.profile.view.BarChartView_;
import com.application.xeropan.profile.view.MyResultsView;
import com.application.xeropan.profile.view.SkillLevelsView;
import com.application.xeropan.profile.view.SkillLevelsView_;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.CurrentLevelView;
import com.application.xeropan.views.CurrentLevelView_;
import com.application.xeropan.views.LearnedLanguageView;
import com.application.xeropan.views.LearnedLanguageView_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Progress fragment of the profile page.
 */

@EFragment(R.layout.fragment_myprogress)
public class MyProgressFragment extends XFragment {

    /**
     * Also serves as the identifier passed to the parent in viewBindingFinished.
     */
    public static final String TAG = MyProgressFragment.class.getSimpleName();

    /**
     * All three values are milliseconds and are used as delays or durations relative to the moment
     * they are scheduled.
     */
    private final static int SEPARATOR_ANIM_DURATION = 300;
    private final static int BIND_DELAY = 500;
    private final static int VALUE_ANIM_DELAY = 100;

    @App
    protected XeropanApplication app;
    @Bean
    protected SalesFlowManager salesFlowManager;
    @Bean
    WebServerService webServerService;

    @ViewById
    protected LinearLayout root;
    @ViewById
    protected View friendProfileSeparator;
    @ViewById
    protected FrameLayout profileContainer;
    @ViewById
    protected MyResultsView myResultView;
    @ViewById
    protected View profileFriendGap;
    @ViewById
    protected FrameLayout myResultContainer;
    @ViewById
    protected FrameLayout barChartContainer;
    @ViewById
    protected FrameLayout skillLevelsContainer;
    @ViewById
    protected FrameLayout myCertContainer;
    @ViewById
    protected FrameLayout currentLevelContainer;
    @ViewById
    protected FrameLayout appLanguageContainer;

    protected CurrentLevelView currentLevelView;
    protected SkillLevelsView skillLevelsView;
    protected BarChartView barChartView;
    protected MyCertView myCertView;
    protected LearnedLanguageView learnedLanguageView;
    protected UXProfileResultFragment profileResult;
    protected AuthFragment loginFragment;

    /**
     * Set either through setFriendProfile or from a ProfileFragment parent in onViewCreated; init
     * and both bind paths branch on it.
     */
    protected boolean isFriendProfile;

    protected ProfileDTO profile;

    /**
     * Toggled only in onAttach(Activity) and onDetach; bind uses it to decide whether the login
     * fragment can be added.
     */
    private boolean attached = false;
    /**
     * Stops the sequential fade-in from replaying on later binds of the same instance.
     */
    private boolean revealAnimAlreadyPlayed;
    /**
     * Stays null unless the parent fragment implements ProfilePageProvider; in that case
     * finishViewBinding is never scheduled.
     */
    private ProfilePageProvider listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getParentFragment() != null && getParentFragment() instanceof ProfileFragment) {
            isFriendProfile = ((ProfileFragment) getParentFragment()).isFriendProfile();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null parent fails the instanceof test, so listener simply remains unset.
        if (getParentFragment() instanceof ProfilePageProvider) {
            listener = (ProfilePageProvider) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onIslandChangedEvent is delivered only
        // between these two callbacks.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceBus.unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        attached = true;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        attached = false;
        super.onDetach();
    }

    @UiThread
    public void bind(final ProfileDTO profile) {
        // A null profile is ignored entirely: no state change and nothing scheduled.
        if (profile == null) {
            return;
        }
        this.profile = profile;
        if (isFriendProfile) {
            // profileResult is created in init for friend profiles; a bind arriving before that is
            // skipped for this section.
            if (profileResult != null) {
                profileResult.bind(profile.getUser().buildProfileFragmentVM(), true, false);
            }
        } else {
            if (profileContainer != null) {
                profileContainer.setVisibility(View.GONE);
            }
            if (app.getCurrentUser().shouldDisplayAuth()) {
                // The login fragment is built only once and is added to its container only if the
                // fragment is currently attached.
                if (loginFragment == null) {
                    loginFragment = AuthFragment_.builder().openedByDefault(false).build();
                    if (attached) {
                        addFragment(loginFragment, R.id.loginContainer);
                    }
                }
            } else {
                // Clearing it means finishViewBinding will not open a login container for users
                // who no longer need auth.
                loginFragment = null;
            }
        }
        // Timeline after bind: sections at 100 ms, results at 500 ms, and, with a listener,
        // finishViewBinding at about 200 ms (100 + 100). The Handlers use the UI thread's looper
        // because bind runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bindProfileSections(profile);
            }
        }, VALUE_ANIM_DELAY);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bindMyResults(profile);
            }
        }, BIND_DELAY);

        if (myResultView != null) {
            // After layout, pins the container height to the results view's measured height. The
            // listener removes itself only on a pass where both views exist, so it keeps retrying
            // on later layouts otherwise.
            myResultView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (myResultView != null && myResultContainer != null) {
                        myResultView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        myResultContainer.getLayoutParams().height = myResultView.getMeasuredHeight();
                    }
                }
            });
        }
    }

    /**
     * replace removes any fragment already in the container; a plain commit is used here, unlike
     * the state-loss-tolerant commit in init.
     */
    private void addFragment(Fragment fragment, int containerId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    public void setFriendProfile(boolean friendProfile) {
        isFriendProfile = friendProfile;
    }


    public void bindProfileSections(ProfileDTO profile) {
        // Runs only while added with views present; profile itself must be non-null since it is
        // dereferenced. Each child view is built once and reused, so repeated binds only rebind
        // data.
        if (isAdded() && skillLevelsContainer != null && profile.getUser() != null) {
            if (skillLevelsView == null) {
                skillLevelsView = SkillLevelsView_.build(getContext());
                skillLevelsContainer.addView(skillLevelsView);
            }
            skillLevelsView.bind(profile.getUser().getSkillProgress(getResources()), isFriendProfile);
            skillLevelsView.setMyResultXpExplanationVisible(true);

            if (barChartView == null) {
                barChartView = BarChartView_.build(getContext());
                barChartContainer.addView(barChartView);
            }
            barChartView.bind(profile, isFriendProfile);

            // Certificate, current level and language sections exist only on the user's own
            // profile.
            if (!isFriendProfile) {
                if (myCertView == null) {
                    myCertView = MyCertView_.build(getContext());
                    myCertContainer.addView(myCertView);
                }
                if (learnedLanguageView == null) {
                    learnedLanguageView = LearnedLanguageView_.build(getContext());
                    appLanguageContainer.addView(learnedLanguageView);
                }
                bindLearnedLanguage(profile);
                if (currentLevelView == null) {
                    currentLevelView = CurrentLevelView_.build(getContext());
                    currentLevelContainer.addView(currentLevelView);
                }

                // Triggers a fresh certificate fetch on every own-profile section bind.
                getCertInfo();
            }

            if (listener != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishViewBinding();
                    }
                }, VALUE_ANIM_DELAY);
            }
        }
    }

    /**
     * The network call is issued off the main thread. A null list on success is ignored. On
     * failure, while still added, an error dialog is shown with the cause's text (or an empty
     * string), and its retry calls getCertInfo again.
     */
    @Background
    public void getCertInfo() {
        webServerService.getIslandProgressionList(new Callback<List<IslandProgressionDTO>>() {
            @Override
            public void success(List<IslandProgressionDTO> islandProgressions, Response response) {
                if (islandProgressions == null) {
                    return;
                }
                bindCertifications(islandProgressions);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                String err = "";
                if (error != null && error.getCause() != null) {
                    err = error.getCause().toString();
                }
                DialogMessage message = new DialogMessage(err, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        if (!isAdded()) {
                            return;
                        }
                        getCertInfo();
                    }
                });
                getXActivity().handleError(message);
            }
        });
    }

    /**
     * A no-op on friend profiles, where myCertView is never created.
     */
    private void bindCertifications(List<IslandProgressionDTO> islandProgressions) {
        if (myCertView != null) {
            myCertView.bind(islandProgressions);
        }
    }

    public void bindMyResults(ProfileDTO profile) {
        // The isAdded guard matters because this runs 500 ms after bind and the fragment may have
        // been removed by then.
        if (!isAdded()) {
            return;
        }
        if (myResultView != null) {
            myResultView.bindItemsWithValues(profile);
        }
    }

    private void bindLearnedLanguage(ProfileDTO profile) {
        if (learnedLanguageView != null) {
            learnedLanguageView.bind(profile);
        }
    }

    public AuthFragment getLoginFragment() {
        return loginFragment;
    }

    /**
     * Only scheduled when listener is non-null. Completion is reported only if the results view
     * exists, and the login container is opened afterwards.
     */
    public void finishViewBinding() {
        if (myResultView != null) {
            myResultView.hideShimmerContainer();
            startRevealAnimations();
            listener.viewBindingFinished(TAG);
        }
        if (loginFragment != null) {
            loginFragment.openContainer();
        }
    }

    private void startRevealAnimations() {
        if (isAdded()) {
            // Five 300 ms fades played one after another take 1500 ms in total. When animations
            // are disabled or have already played, the containers are made visible immediately
            // instead.
            if (UiUtils.isAnimationEnabled(getContext()) && !revealAnimAlreadyPlayed) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(
                        AnimationHelper.buildAlphaFadeInAnimation(myCertContainer, SEPARATOR_ANIM_DURATION),
                        AnimationHelper.buildAlphaFadeInAnimation(currentLevelContainer, SEPARATOR_ANIM_DURATION),
                        AnimationHelper.buildAlphaFadeInAnimation(appLanguageContainer, SEPARATOR_ANIM_DURATION),
                        AnimationHelper.buildAlphaFadeInAnimation(skillLevelsContainer, SEPARATOR_ANIM_DURATION),
                        AnimationHelper.buildAlphaFadeInAnimation(barChartContainer, SEPARATOR_ANIM_DURATION)
                );
                animatorSet.start();
                revealAnimAlreadyPlayed = true;
            } else {
                myCertContainer.setVisibility(View.VISIBLE);
                currentLevelContainer.setVisibility(View.VISIBLE);
                appLanguageContainer.setVisibility(View.VISIBLE);
                skillLevelsContainer.setVisibility(View.VISIBLE);
                barChartContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the friend header views. For friends, an existing result fragment in the container,
     * such as one restored after recreation, is reused rather than adding a duplicate.
     */
    @AfterViews
    void init() {
        if (!isFriendProfile) {
            profileContainer.setVisibility(View.GONE);
            friendProfileSeparator.setVisibility(View.GONE);
            profileFriendGap.setVisibility(View.GONE);
        } else {
            profileContainer.setVisibility(View.VISIBLE);
            friendProfileSeparator.setVisibility(View.VISIBLE);
            profileFriendGap.setVisibility(View.VISIBLE);

            Fragment existing = getChildFragmentManager().findFragmentById(R.id.profileContainer);
            if (existing instanceof UXProfileResultFragment) {
                profileResult = (UXProfileResultFragment) existing;
            } else {
                profileResult = UXProfileResultFragment_.builder().isFriendProfile(true).build();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.profileContainer, profileResult);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onIslandChangedEvent(IslandChangedEvent islandChangedEvent) {
        getCertInfo();
        if (currentLevelView != null) {
            currentLevelView.refresh();
        }
    }

    /**
     * Rebinds only result values and the learned language, immediately and without the section,
     * shimmer or animation steps of bind.
     */
    public void refreshMyProgress(ProfileDTO profile) {
        if (myResultView != null) {
            myResultView.bindItemsWithValues(profile);
        }

        bindLearnedLanguage(profile);
    }
}
