/*
 * Shows a chat-head icon with an unread counter and a message bubble that work through a queue of
 * notifications held in `ceoNotificationDTOs`. `init` must run first: it stores the activity,
 * prepares the counter and adds the bubble fragment. `bindCeo` then loads the queue from the
 * server, adds a local tutorial message when needed, and moves a push-opened notification to the
 * front. Tapping the icon toggles the bubble, which always renders the head of the queue. The
 * fragment's back press and call-to-action callbacks remove that head, mark it read, run the
 * action and hide or rebind the views, so every action depends on the head still being the shown
 * item.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.R;
import com.application.xeropan.SimpleWebViewActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.CeoMessageHideEvent;
import com.application.xeropan.core.event.ShowClassroomJoinDialogEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.fragments.MotivationalTasksFragment;
import com.application.xeropan.fragments.MotivationalTasksFragment_;
import com.application.xeropan.game.BaseIslandActivity;
import com.application.xeropan.game.GameActivity;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.models.enums.ProfessorTutorialTextType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.BubbleBackPressController;
import com.application.xeropan.presentation.CeoMessageType;
import com.application.xeropan.presentation.MotivationalController;
import com.application.xeropan.utils.LinkHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_ceo_message)
public class CeoMessageView extends FrameLayout{
    /**
     * Tag used to add the bubble fragment and to find it again later, so at most one instance is
     * looked up per fragment manager.
     */
    private final String CEO_TAG = "CEO_TAG";

    /**
     * Set only by `init`. Methods that use the fragment manager dereference it, so they need
     * `init` to have run first.
     */
    private XActivity activity;

    @App
    XeropanApplication app;

    @ViewById protected FrameLayout ceoClickTrap;
    @ViewById protected LinearLayout ceoMessageContainer;
    @ViewById protected SquareRelativeLayout ceoIconContainer;
    @ViewById protected ImageView ceoIcon;

    @ViewById
    TextSwitcher ceoIndicatorCounterTextSwitcher;
    /**
     * Number of queued notifications shown in the counter. It is kept in the saved instance state
     * and is not recomputed on restore.
     */
    @InstanceState
    int ceoIndicatorCount = 0;

    /**
     * True from the moment `showCeoBubble` starts until `hideCeoBubble` starts, not when their
     * animations end. The click handler uses it to choose between showing and hiding.
     */
    @InstanceState
    boolean ceoFragmentIsVisible = false;

    /**
     * Milliseconds used by every fade and icon animation, and by the delay before the profile tab
     * is clicked.
     */
    private final static int ANIM_DURATION = 150;


    private LinkHelper linkHelper;

    /**
     * Queue of notifications to show, with the head at index 0. It stays null until `bindCeo`
     * succeeds or `addTutorialMessage` or `showRefreshedCeoMessage` creates it.
     */
    private List<NotificationDTO> ceoNotificationDTOs;

    private MotivationalTasksFragment ceoMessageFragment;

    @Bean
    protected SessionManager sessionManager;
    @Bean
    protected WebServerService webServerService;

    @Bean
    protected ResourceManager resourceManager;

    public CeoMessageView(Context context) {
        super(context);
    }

    public CeoMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CeoMessageView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public CeoMessageView(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Starts the contacts screen. After `ANIM_DURATION` it also presses the profile button of the
     * bottom bar, but only when the host is a `BaseIslandActivity`. Any exception while starting
     * is printed and swallowed.
     */
    private void openContactsScreen() {
        try {
            ContactsActivity_.intent(getContext()).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(activity != null && activity instanceof BaseIslandActivity) {
                        ((BaseIslandActivity) activity).getBottomBar().profileClick();
                    }
                }
            }, ANIM_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the link in the in-app web view titled with the app name. A right-to-left slide is
     * applied only when the context is a `GameActivity`.
     */
    private void openWebView(String url) {
        SimpleWebViewActivity_.intent(getContext()).title(getResources().getString(R.string.app_name)).url(url).start();
        if (getContext() instanceof GameActivity) {
            ((GameActivity) getContext()).overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
        }
    }

    /**
     * Records completion both in the app settings and as an activity option. It does nothing
     * before `init`, because `activity` is still null then.
     */
    private void setWelcomeTutorialCompleted() {
        if (activity != null) {
            app.getSettings().setWelcomeTutorialDone(true);
            activity.setOption("welcome_tutorial_done", 1);
        }
    }

    /**
     * The check by tag means a second call, or a call after restore when the fragment manager
     * still holds the fragment, adds nothing. The icon and bubble start hidden until messages are
     * loaded and shown.
     */
    public void addCeoMessageFragment() {
        if(!isCeoMessageFragmentAdded()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ceoMessageFragment = MotivationalTasksFragment_
                    .builder()
                    .build();
            ft.add(R.id.fragment_container_2, ceoMessageFragment, CEO_TAG);
            // fragment open transition
            ft.setTransition(4097);
            ft.commit();

            ceoMessageContainer.setVisibility(View.GONE);
            ceoIconContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the fragment manager each time instead of the cached field, so it also sees a fragment
     * that was restored with the activity.
     */
    public boolean isCeoMessageFragmentAdded() {
        return activity.getSupportFragmentManager().findFragmentByTag(CEO_TAG) != null;
    }

    public MotivationalTasksFragment getCeoMessageFragment() {
        return (MotivationalTasksFragment) activity.getSupportFragmentManager().findFragmentByTag(CEO_TAG);
    }

    public boolean hasNotifications() {
        return (ceoNotificationDTOs != null && ceoNotificationDTOs.size() > 0);
    }

    /**
     * The text is chosen in steps, and each step may overwrite the previous one: first the default
     * text, then the A/B variant taken from the ordinal of the user's tutorial text type (0, 1 or
     * 2, any other keeps the default), then the class-member texts, which win when
     * `isIsDktUserWithClass` is true. The message is appended at the end of the queue, so server
     * messages that are already queued stay ahead of it.
     */
    public void addTutorialMessage() {
        if (ceoNotificationDTOs == null) ceoNotificationDTOs = new ArrayList<>();

        String message = getResources().getString(R.string.island_4_0_tutorial_text);
        if (app.getCurrentUser() != null && app.getCurrentUser().getAbInfo() != null && app.getCurrentUser().getAbInfo().getProfessorTutorialTextType() != null) {
            ProfessorTutorialTextType tutorialTextType = app.getCurrentUser().getAbInfo().getProfessorTutorialTextType();
            switch (tutorialTextType.ordinal()) {
                case 0:
                    message = getResources().getString(R.string.island_4_0_tutorial_text);
                    break;
                case 1:
                    message = resourceManager.getIslandTutorialTextB(getContext());
                    break;
                case 2:
                    message = resourceManager.getIslandTutorialTextC(getContext());
                    break;
                default:
                    break;
            }
        }

        if (sessionManager.isIsDktUserWithClass()) {
            if (app.getSettings().show2aOnboardingMessage()) {
                message = getResources().getString(R.string.dkt_with_class_island_doctor_tutorial_text_2a);
            } else {
                message = getResources().getString(R.string.dkt_with_class_island_doctor_tutorial_text_1a);
            }
        }



        // The type `TUTORIAL_PROFESSOR_NOTIFICATION` is what `marNotificationRead` and `bindCeo`
        // check to treat this entry as local.
        NotificationDTO notification = new NotificationDTO(
                NotificationType.TUTORIAL_PROFESSOR_NOTIFICATION ,
                null,
                message,
                null,
                getResources().getString(R.string.island_4_0_tutorial_ok)
        );
        // The `DOCTOR` place makes `bindBubbleImage` show the professor head instead of the
        // default one.
        notification.setMessagePlace(NotificationDTO.MessagePlace.DOCTOR);
        ceoNotificationDTOs.add(notification);
    }

    /**
     * Chooses the icon from the head of the queue, not from the argument: the professor head for
     * the `DOCTOR` place and the other head in every other case, including a null place. It does
     * nothing when the views are not bound yet or the queue is empty.
     */
    @UiThread
    protected void bindBubbleImage(NotificationDTO notificationDto) {
        if (ceoIcon == null) return;
        if (ceoNotificationDTOs == null || ceoNotificationDTOs.size() <= 0) return;

        if (ceoNotificationDTOs.get(0).getMessagePlace() != null
                && ceoNotificationDTOs.get(0).getMessagePlace().equals(NotificationDTO.MessagePlace.DOCTOR)) {
            ceoIcon.setImageResource(R.drawable.prof_chathead);
        } else
            ceoIcon.setImageResource(R.drawable.ceo_chathead);
    }

    /**
     * Requests the notifications on a background thread and then builds the queue. After that it
     * sets the counter and shows or hides the icon and bubble. Finally it reports the first item
     * to the listener.
     */
    @Background
    public void bindCeo(final CeoMessageListener ceoMessageListener) {
        webServerService.getCeoMessages(new Callback<List<NotificationDTO>>() {
            @Override
            public void success(List<NotificationDTO> notificationDTOs, Response r) {

                // Wires the fragment callbacks before any bubble can be shown from this response.
                setCeoMessageFragmentControllers();

                // A null or empty response becomes an empty list, so the code below can call
                // `size` and `add` without null checks.
                if (notificationDTOs == null || notificationDTOs.size() <= 0) {
                    ceoNotificationDTOs = new ArrayList<>();
                } else {
                    ceoNotificationDTOs = notificationDTOs;
                }


                if (!app.getSettings().isWelcomeTutorialDone()) {
                    addTutorialMessage();
                }
                // A push id of 0 means the screen was not opened from a push.
                int notificationPushId = ((XActivity) getContext()).getNotificationIdFromPush();

                if (notificationPushId != 0) {
                    // move the notification opened from the push to the front
                    int itemIndex = 0;
                    NotificationDTO objectToWorkWith = null;
                    // The loop keeps the last item whose id matches. For example, ids [10, 20, 30]
                    // with push id 30 give index 2, and the queue becomes [30, 10, 20]. When
                    // nothing matches, the index stays 0 and the order is unchanged.
                    for (NotificationDTO item : ceoNotificationDTOs) {
                        if (item.getId() == ((XActivity) getContext()).getNotificationIdFromPush()) {
                            itemIndex = ceoNotificationDTOs.indexOf(item);
                            objectToWorkWith = ceoNotificationDTOs.get(itemIndex);
                        }
                    }
                    if (itemIndex != 0) {
                        ceoNotificationDTOs.remove(itemIndex);
                        ceoNotificationDTOs.add(0, objectToWorkWith);
                    }


                    // In the push case the bubble opens right away, because the user asked for
                    // this message.
                    if (ceoNotificationDTOs.size() != 0) {

                        ceoIndicatorCounterTextSwitcher.setVisibility(View.VISIBLE);
                        ceoIndicatorCount = ceoNotificationDTOs.size();
                        ceoIndicatorCounterTextSwitcher.setText(String.valueOf(ceoIndicatorCount));

                        bindBubbleImage(ceoNotificationDTOs.get(0));

                        showCeoIconContainer();
                        showCeoBubble();
                    } else {
                        hideCeoIconContainer();
                    }
                } else {
                    ceoIndicatorCounterTextSwitcher.setVisibility(View.VISIBLE);
                    ceoIndicatorCount = ceoNotificationDTOs != null ? ceoNotificationDTOs.size() : 0;
                    ceoIndicatorCounterTextSwitcher.setText(String.valueOf(ceoIndicatorCount));

                    // Without a push, the bubble opens automatically only when the head is the
                    // tutorial. Otherwise only the icon and counter appear, and the user must tap
                    // them.
                    if (ceoIndicatorCount != 0) {
                        bindBubbleImage(ceoNotificationDTOs.get(0));

                        showCeoIconContainer();
                        if (ceoNotificationDTOs.get(0).getType() == NotificationType.TUTORIAL_PROFESSOR_NOTIFICATION)
                            showCeoBubble();
                        else hideCeoBubble();
                    } else {
                        ceoIconContainer.setVisibility(View.GONE);
                    }
                }
                registerCeoClickHandler();

                ((XActivity) getContext()).clearNotificationIdFromPush();
                // The listener gets the head of the server list, or null when the server sent
                // nothing, even if a tutorial message was queued locally.
                if (ceoMessageListener != null)
                    ceoMessageListener.ceoMessageLoaded(notificationDTOs != null && notificationDTOs.size() != 0 ? notificationDTOs.get(0) : null);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ceoMessageListener != null)
                    ceoMessageListener.onError(error);
            }
        });
    }

    /**
     * A count of 0 or 1 only hides the counter and leaves the stored count as it is. For example,
     * a count of 3 becomes 2 and "2" is shown.
     */
    @UiThread
    public void decrementCeoIndicatorCounter() {
        if (ceoIndicatorCount < 2) {
            ceoIndicatorCounterTextSwitcher.setVisibility(View.INVISIBLE);
        } else {
            ceoIndicatorCount--;
            ceoIndicatorCounterTextSwitcher.setVisibility(View.VISIBLE);
            ceoIndicatorCounterTextSwitcher.setText(String.valueOf(ceoIndicatorCount));
        }
    }

    @UiThread
    void hideCeoBubble() {
        // Returns early when neither the icon nor the bubble is visible, or when the bubble is
        // already hidden, so repeated calls do not replay the animation.
        if (ceoIconContainer.getVisibility() != View.VISIBLE && ceoMessageContainer.getVisibility() != View.VISIBLE) return;
        if (!ceoFragmentIsVisible) return;

        final AnimatorSet as = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(ceoMessageContainer, "alpha", 1, 0));
        Animation iconHide = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pushed);
        // Clearing the flag before the fade finishes lets a tap during the animation count as a
        // request to show the bubble.
        ceoFragmentIsVisible = false;
        as.playTogether(animators);
        as.setDuration(ANIM_DURATION);
        as.start();
        ceoIconContainer.startAnimation(iconHide);
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The bubble is removed from layout only after the fade, and the icon goes away
                // too when the queue has been emptied.
                ceoMessageContainer.setVisibility(GONE);
                if (ceoNotificationDTOs != null && ceoNotificationDTOs.size() == 0) {
                    hideCeoIconContainer();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Callers can use this from scroll handling, since the call does nothing while the bubble is
     * closed.
     */
    public void hideCeoBubbleAtScrolling() {
        if (ceoFragmentIsVisible) {
            hideCeoBubble();
        }
    }

    @UiThread
    public void hideCeoIconContainer() {
        // Any open bubble is closed first, and a running icon animation is cleared so it cannot
        // fight the fade.
        if (ceoIconContainer.getVisibility() != View.VISIBLE) return;
        if (ceoFragmentIsVisible) {
            hideCeoBubble();
        }
        ceoIconContainer.clearAnimation();
        AnimatorSet as = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(ceoIconContainer, "alpha", 1, 0));
        as.playTogether(animators);
        as.setDuration(ANIM_DURATION);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The click trap is visible only while the fade runs and is set to `GONE` again
                // when it ends.
                ceoClickTrap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ceoIconContainer.setVisibility(GONE);
                ceoClickTrap.setVisibility(GONE);
            }
        });
        as.start();
    }

    /**
     * Must be called before the other public methods. The counter factory has to be set before any
     * `setText` call on the switcher, and the fragment is added last because adding it needs
     * `activity`.
     */
    public void init(XActivity activity) {
        this.activity = activity;

        linkHelper = new LinkHelper(getContext());

        ceoIndicatorCounterTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The counter text shrinks between the micro and indicator sizes so that larger
                // counts still fit the badge.
                AutoResizeTextView textView = new AutoResizeTextView(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                float maxSizeValue = getResources().getDimension(R.dimen.GameHudFragment_indicator_text_size);
                float minSizeValue = getResources().getDimension(R.dimen.text_micro);
                textView.setMaxTextSize(maxSizeValue);
                textView.setMinTextSize(minSizeValue);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setLayoutParams(params);
                textView.resizeText();
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });

        addCeoMessageFragment();
    }

    /**
     * Drops the head of the queue, marks it read and rebinds the icon for the new head. It expects
     * the queue to have been created, and does nothing when the queue is empty.
     */
    public void removeCeoMessage() {
        if(ceoNotificationDTOs.size() !=0 ) {

            try {
                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MESSAGE_CLOSED);
            } catch (Exception e) {}

            // For members with the "2a" onboarding flag set, closing the tutorial message clears
            // the flag, so the later tutorial text falls back to the "1a" variant.
            if (sessionManager.isDktMember() && app.getSettings().show2aOnboardingMessage() && ceoNotificationDTOs.get(0)!=null && ceoNotificationDTOs.get(0).getType()!=null && ceoNotificationDTOs.get(0).getType() == NotificationType.TUTORIAL_PROFESSOR_NOTIFICATION) {
                app.getSettings().show2aOnboardingMessage(false);
            }
            // The head is marked read before it is removed, because the request needs its id and
            // type.
            marNotificationRead(ceoNotificationDTOs.get(0));
            ceoNotificationDTOs.remove(0);

            if(ceoNotificationDTOs.size() !=0)
                bindBubbleImage(ceoNotificationDTOs.get(0));
        }
    }

    @Background
    public void marNotificationRead(final NotificationDTO notificationDTO) {
        if (notificationDTO.getType() == NotificationType.TUTORIAL_PROFESSOR_NOTIFICATION) {
            // the tutorial message is local only, it is not marked on the server
            decrementCeoIndicatorCounter();
            setWelcomeTutorialCompleted();
        } else {
            // The counter drops only after the server confirms, and a failed request leaves the
            // count unchanged.
            webServerService.markNotificationAsRead(notificationDTO.getId(), new Callback<NotificationDTO>() {
                @Override
                public void success(NotificationDTO notificationDTO, Response response) {
                    decrementCeoIndicatorCounter();
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        }
    }

    /**
     * A tap toggles the bubble, but only once the fragment exists, because `showCeoBubble` binds
     * its content into that fragment.
     */
    void registerCeoClickHandler() {
        ceoIconContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCeoMessageFragmentAdded()) {
                    if (!ceoFragmentIsVisible) {
                        showCeoBubble();
                    } else {
                        hideCeoBubble();
                    }
                }
            }
        });
    }

    /**
     * Makes sure the icon is visible and logs the appearance: group type 7 is logged as a manual
     * message, and anything else as a regular one. It plays the icon press animation, and only
     * when that ends fades in the bubble and binds the current head into the fragment.
     */
    @UiThread
    public void showCeoBubble() {
        if (ceoIconContainer.getVisibility() != View.VISIBLE) {
            ceoIconContainer.setVisibility(View.VISIBLE);
        }

        if (ceoNotificationDTOs != null && ceoNotificationDTOs.size() > 0) {
            try {
                if(ceoNotificationDTOs.get(0).getNotificationGroupType() == 7)
                    AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MANUAL_MESSAGE_APPEARS);
                else
                    AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MESSAGE_APPEARS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Animation icon2 = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pushed);
        icon2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ceoMessageContainer.setVisibility(View.VISIBLE);
                final Animator bubbleShow = ObjectAnimator.ofFloat(ceoMessageContainer, "alpha", 0, 1);
                bubbleShow.setDuration(ANIM_DURATION);
                bubbleShow.start();

                if (ceoNotificationDTOs.size() > 0)
                    getCeoMessageFragment().bindCeo(ceoNotificationDTOs.get(0));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        icon2.setDuration(ANIM_DURATION);
        ceoIconContainer.startAnimation(icon2);

        // Set immediately, not when the animation ends, so a second tap during the animation hides
        // the bubble.
        ceoFragmentIsVisible = true;
    }

    @UiThread
    public void showCeoIconContainer() {
        // Returns when the icon is already visible. Otherwise the icon is made visible before the
        // fade, so the alpha animation from 0 to 1 can be seen.
        if (ceoIconContainer.getVisibility() == View.VISIBLE) return;
        AnimatorSet as = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        ceoIconContainer.setVisibility(View.VISIBLE);
        animators.add(ObjectAnimator.ofFloat(ceoIconContainer, "alpha", 0, 1));

        as.playTogether(animators);
        as.setDuration(ANIM_DURATION);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ceoClickTrap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ceoClickTrap.setVisibility(View.GONE);

            }
        });
        as.start();
    }



    /**
     * Connects the fragment's back press and call-to-action callbacks to the queue. It does
     * nothing when the fragment has not been added.
     */
    public void setCeoMessageFragmentControllers() {
        if(isCeoMessageFragmentAdded()) {
            MotivationalTasksFragment ceoMessageFragment = (MotivationalTasksFragment) activity.getSupportFragmentManager().findFragmentByTag(CEO_TAG);

            // Back press closes the bubble and drops the current message, in the same way as an
            // explicit close.
            ceoMessageFragment.setBackPressController(new BubbleBackPressController() {
                @Override
                public void backPressed() {
                    hideCeoBubble();
                    removeCeoMessage();
                }
            });

            ceoMessageFragment.setMotivationalController(new MotivationalController() {
                @Override
                public void collectCoin(int id) {
                }

                @Override
                public void showNextBubble(CeoMessageType type) {
                    // The OK button is enabled again for each action, so the next bound message
                    // can be confirmed.
                    if(getCeoMessageFragment()!=null)
                        getCeoMessageFragment().enableOkButton();

                    switch (type) {
                        case SIMPLE_MESSAGE:
                            // The head is removed and the next message is bound into the open
                            // bubble. When the queue is now empty, a hide event is posted and the
                            // icon and bubble are hidden.
                            if(ceoNotificationDTOs.size() !=0 ) {
                                removeCeoMessage();
                                if (ceoNotificationDTOs.size() != 0) {
                                    if (getCeoMessageFragment() != null)
                                        getCeoMessageFragment().bindCeo(ceoNotificationDTOs.get(0));
                                } else {
                                    ServiceBus.triggerEvent(new CeoMessageHideEvent());
                                    hideCeoBubble();
                                    hideCeoIconContainer();
                                }
                            }else {
                                hideCeoBubble();
                                hideCeoIconContainer();
                            }
                            break;

                        case UPDATE_VERSION:
                            removeCeoMessage();

                            hideCeoBubble();
                            linkHelper.update();
                            break;

                        case INVITE_MESSAGE:
                            hideCeoBubble();
                            removeCeoMessage();
                            openContactsScreen();
                            break;
                        case RATE_MESSAGE:
                            removeCeoMessage();
                            hideCeoBubble();
                            linkHelper.rateUs();
                            break;

                        case OLD_INVITE_MESSAGE:
                            removeCeoMessage();
                            hideCeoBubble();
                            openContactsScreen();
                            break;
                        case STORE_MESSAGE:
                            removeCeoMessage();
                            hideCeoBubble();
                            try {
                                ((BaseIslandActivity) activity).showShop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case NAVIGATE_OUT_APP:

                            // The link is read before `removeCeoMessage`, because removing drops
                            // the head that holds it. An empty or null link skips the web view but
                            // still removes the message.
                            if (ceoNotificationDTOs != null && ceoNotificationDTOs.size() > 0) {
                                if (ceoNotificationDTOs.get(0).getCtaActionLink() != null && !ceoNotificationDTOs.get(0).getCtaActionLink().isEmpty()) {
                                    openWebView(ceoNotificationDTOs.get(0).getCtaActionLink());
                                }
                            }
                            hideCeoBubble();
                            removeCeoMessage();
                            break;
                        case CLASSROOM_JOIN:
                            // As above, the link is taken from the head before the head is
                            // removed. Here only a null link skips the event.
                            if (ceoNotificationDTOs != null && ceoNotificationDTOs.size() > 0) {
                                if (ceoNotificationDTOs.get(0).getCtaActionLink() != null) {
                                    ServiceBus.triggerEvent(new ShowClassroomJoinDialogEvent(ceoNotificationDTOs.get(0).getCtaActionLink()));
                                }
                            }
                            hideCeoBubble();
                            removeCeoMessage();
                            break;
                        case MANUAL_SALES_MESSAGE:
                            removeCeoMessage();
                            hideCeoBubble();
                            try {
                                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MANUAL_MESSAGE_CLICK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ((BaseIslandActivity) activity).showShop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Receives the outcome of `bindCeo`: the loaded head, or the Retrofit error on failure.
     */
    public interface CeoMessageListener {
        void ceoMessageLoaded(NotificationDTO notificationDTO);

        void onError(RetrofitError retrofitError);
    }

    /**
     * Puts a freshly received notification at the front of the queue unless an entry with the same
     * id is already queued, in which case the order stays unchanged. For example, queued ids [5,
     * 8] plus 9 give [9, 5, 8], while a 5 changes nothing. The counter is reset to the queue size,
     * and the icon fades in if it was hidden.
     */
    public void showRefreshedCeoMessage(NotificationDTO notification) {
        int duplicateCount = 0;
        if (ceoNotificationDTOs == null) {
            // When the queue does not exist yet, it starts as an empty list holding only this
            // notification.
            ceoNotificationDTOs = new ArrayList<>(new LinkedHashSet<NotificationDTO>());
            ceoNotificationDTOs.add(notification);
        } else {
            for (NotificationDTO dto : ceoNotificationDTOs) {
                if (dto.getId() == notification.getId()) duplicateCount++;
            }

            if(duplicateCount==0) ceoNotificationDTOs.add(0,notification);
        }

        ceoIndicatorCount = ceoNotificationDTOs.size();
        if (ceoIconContainer.getVisibility() != View.VISIBLE && ceoIndicatorCount>0) {
            showCeoIconContainer();
            ceoIndicatorCounterTextSwitcher.setVisibility(View.VISIBLE);
        }
        ceoIndicatorCounterTextSwitcher.setText(String.valueOf(ceoIndicatorCount));
    }

}
