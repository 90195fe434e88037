/*
 * Queues in-app notifications and shows them one at a time, either as a top info bar Dialog or,
 * for types whose isDialog() is true, through processNotificationType. That method routes to shop
 * popups, the update dialog, the league reward, the push-settings flow or a centered info dialog.
 * Each show call stores context and notification in fields, and later button, cancel and swipe
 * callbacks read them back. isShowing gates what appears. Dismiss paths call closeDialogs and then
 * showAnotherMessage, which pulls the next queued item one second later, so each dismissal keeps
 * the queue moving. buttonClicked tells a button press apart from a plain cancel so the queue is
 * not advanced twice.
 */
package com.application.xeropan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.chat.ChatBotActivity;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.model.ShowMyClassRoomsPageEvent;
import com.application.xeropan.classroom.model.TogglIsDropdownNotificationDelayed;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.OpenWithProOfferDialogEvent;
import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.game.BaseIslandActivity;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.views.GooglePlayLogoView;
import com.application.xeropan.views.GooglePlayLogoView_;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Singleton scope gives every screen the same instance, so the queue, the showing flag and the
 * current dialogs outlive the activity that created them.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NotificationHelper {
    /**
     * Receives the three button presses of showUxErrorDialog, one method per button; the dialog
     * tolerates a null callback and then the buttons do nothing.
     */
    public interface ErrorDialogCallback {
        void onCancel();

        void onErrorReport();

        void onRetry();
    }

    @App
    public XeropanApplication app;
    @Bean
    public ResourceManager resourceManager;
    @Bean
    public SalesFlowManager salesFlowManager;
    /**
     * The current top info bar, replaced by each showInfoBar call and cancelled by closeDialogs.
     */
    Dialog infoBarDialog;
    /**
     * Shared by showInfoDialog and showUxErrorDialog, so whichever ran last is the one
     * closeDialogs can cancel.
     */
    AlertDialog infoDialog;
    /**
     * Screen used for inflating, resources and the instanceof routing below; stopNotifications
     * sets it to null, after which showInfoBar returns null.
     */
    Context context;
    @Bean
    public WebServerService webServerService;
    /**
     * The notification currently on screen, read later by okCallback, the cancel and close logs
     * and navigateToClassroomPage.
     */
    NotificationDTO notification;
    /**
     * Must stay a LinkedList: addMessageToFistPlace and showMessage(Context, boolean) cast it to
     * use index operations.
     */
    private Queue<NotificationDTO> notifications = new LinkedList<>();
    /**
     * Set just before a button-driven okCallback or cancelCallback so that the following
     * closeCallback only resets state and does not schedule another message.
     */
    private boolean buttonClicked = false;
    /**
     * True while a bar or dialog from this helper is up; showMessage variants queue, replace or
     * drop depending on it.
     */
    private boolean isShowing = false;
    /**
     * Remembered so the delayed retry in showAnotherMessage keeps the same push-only filter as the
     * call that started the chain.
     */
    private boolean isOnlyPushes = false;
    /**
     * Listener fired when the info bar is cancelled; closeDialogs fires it once and clears it,
     * while the auto-close timer fires it without clearing.
     */
    private View.OnClickListener infoBarCancelCallback;
    /**
     * One auto-close timer per info bar; showInfoBar cancels the previous timer before creating a
     * new one.
     */
    private Timer infoBarTimer;
    private TimerTask closeTask;
    /**
     * Keeps the force-update dialog from being stacked; only openMarketForUpdate resets it.
     */
    private boolean forceUpdatePopupOnScreen;
    public NotificationHelper() {

    }

    /**
     * Returns true only when an end time is present, parses as RFC 3339 and lies strictly before
     * now. A null or empty end time, or any parse exception, counts as not expired. For example,
     * an end time one minute in the past gives unixTime < now, so the notification is expired.
     */
    public static boolean isNotificationExpired(NotificationDTO notification) {
        try {
            if (notification.getEndTime() == null || notification.getEndTime().isEmpty()) {
                return false;
            }
            long unixTime = TimeUtils.getEpochMillisFromRfc3339(notification.getEndTime());

            long now = Calendar.getInstance().getTimeInMillis();

            return unixTime < now;
        } catch (Exception e){}
        return false;
    }

    /**
     * Loads asynchronously through the Universal Image Loader singleton and, on success, crops the
     * bitmap to a circle before setting it. Failure and cancellation leave whatever the ImageView
     * already showed.
     */
    private void loadImage(String url, final ImageView icon) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap circularBitmap = UiUtils.getCircularBitmap(loadedImage);
                icon.setImageBitmap(circularBitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    private void showAnotherMessage() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                showMessage(context, isOnlyPushes);
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, 1000);
    }

    private int getTopPaddingForNotification() {
        // Zero for the chat and classroom pager screens, otherwise the status bar height.
        return context instanceof ChatBotActivity || context instanceof ClassRoomPagerActivity ? 0 : getStatusBarHeight(context);
    }

    /**
     * Handles the dialog-type notifications. okCallback and cancelCallback are used only by the
     * default branch, which shows the generic info dialog; the other branches ignore them.
     */
    private void processNotificationType(NotificationDTO notification, View.OnClickListener okCallback, View.OnClickListener cancelCallback) {
        final SimplePopupHelper function = new SimplePopupHelper();

        // The profile badge for this type is set before the switch, and its case below adds
        // nothing else.
        if (notification.getType().equals(NotificationType.INVITER_GAINED_COINS) && context instanceof BaseIslandActivity) {
            ((BaseIslandActivity) context).setProfileBadgeVisibility(true);
        }

        switch (notification.getType()) {
            case SHOW_GRACE_PERIOD:
                if (context instanceof BaseIslandActivity) {
                    try {
                        // Analytics failures are swallowed so the grace-period popup still
                        // proceeds.
                        AnalyticsManager_.getInstance_(context).trackEvent(AnalyticsManager.CTAEvent.GRACE_PERIOD.setLabel("Popup"));
                    } catch (Exception e) {
                        // NOP
                    }
                    // The done listener is attached to the shop promise itself, so it runs
                    // whenever the island activity's shop fragment becomes available; the promise
                    // returned by when is not used.
                    org.jdeferred.DeferredManager builder = new org.jdeferred.impl.DefaultDeferredManager();
                    org.jdeferred.Promise productSource = ((BaseIslandActivity) context).getShopWithGuarantee();
                    builder.when(productSource);
                    productSource.done(new NotificationShopDoneListener(this));
                }
                break;
            case SHOW_RE_SUBSCRIPTION:
                if (context instanceof BaseIslandActivity) {
                    org.jdeferred.DeferredManager builder = new org.jdeferred.impl.DefaultDeferredManager();
                    org.jdeferred.Promise productSource = ((BaseIslandActivity) context).getShopWithGuarantee();
                    builder.when(productSource);
                    productSource.done(new NotificationShopCallback(this));
                }
                break;
            case SHOW_FULLSCREEN_SALE:
                if (context instanceof BaseIslandActivity) {
                    org.jdeferred.DeferredManager builder = new org.jdeferred.impl.DefaultDeferredManager();
                    org.jdeferred.Promise<UxShopFragment, Object, Object> productSource = ((BaseIslandActivity) context).getShopWithGuarantee();
                    builder.when(productSource);
                    // A null fragment from the promise is skipped rather than dereferenced.
                    productSource.done(fragment -> {
                        if (fragment != null) {
                            fragment.handleFullScreenSalesPopup();
                        }
                    });
                }
                break;
            case ISLAND_EXTRA_OFFER:
                // Posts an event on the bus and shows nothing itself; the island extra offer comes
                // from whoever subscribes.
                ServiceBus.triggerEvent(new OpenWithProOfferDialogEvent());
                break;
            case UPDATE_VERSION:
                // The guard stays true after the dialog opens, so repeated UPDATE_VERSION
                // notifications cannot stack copies.
                if (!forceUpdatePopupOnScreen) {
                    forceUpdatePopupOnScreen = true;
                    final GooglePlayLogoView googlePlayLogoView = GooglePlayLogoView_.build(context);
                    UXDialogManager dialogManager = new UXDialogManager.Builder()
                            .setTitle(context.getResources().getString(R.string.force_update_popup_title))
                            .setMessage(context.getResources().getString(R.string.force_update_popup_message))
                            .setNextButtonText(context.getResources().getString(R.string.force_update_popup_button))
                            .setNextButtonListener(new NotificationNextCallback(this, function))
                            .setLowerCustomView(googlePlayLogoView).build();
                    function.showUXDialog(context, dialogManager, false);
                }
                break;
            // These two types create no UI in this method.
            case RATE_APPLICATION:
                break;
            case INVITER_GAINED_COINS:
                break;
            case LEAGUE_TOP_PLACEMENT:
                function.showLeagueRewardPopup(context, notification.getMessage());
                // The badge flag is changed only on the in-memory current user, and only when one
                // is logged in.
                if (app.getCurrentUser() != null) {
                    app.getCurrentUser().setTop10BadgeEarned(true);
                }
                break;
            case SCHEDULED_PUSH_SETUP:
                // Hands the current screen to the push-settings flow, which drives its own UI.
                NotificationSettingsPopUpManager notificationSettingsPopUpManager = new NotificationSettingsPopUpManager(this.context);
                notificationSettingsPopUpManager.startNotificationFlow();
                break;
            default:
                showInfoDialog(notification, okCallback, cancelCallback);
                break;
        }
    }

    /**
     * Only language-change notifications get an inset of 1sdp on every side; any other type, or a
     * null icon or notification, leaves the padding as it is.
     */
    private void setIconPaddingIfNeeded(ImageView icon, NotificationDTO notification) {
        if (notification != null && notification.getType() == NotificationType.LEARNED_LANGUAGE_CHANGED && icon != null) {
            int padding = Math.round(context.getResources().getDimension(R.dimen._1sdp));
            icon.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Puts the item at the head so the next poll in showMessage(Context, boolean) returns it
     * before older entries.
     */
    public void addMessageToFistPlace(NotificationDTO notificationDTO) {
        ((LinkedList<NotificationDTO>) notifications).add(0, notificationDTO);
    }

    /**
     * Appends to the tail without showing anything; a later showMessage(Context, boolean) call
     * takes it from the queue.
     */
    public void addNotification(NotificationDTO notificationDTO) {
        notifications.add(notificationDTO);
    }

    /**
     * Runs when the dialog's secondary action was handled internally; closes everything and
     * schedules the next queued message one second later.
     */
    @UiThread
    void cancelCallback() {
        if (notification != null) {
            Log.d("CANCEL", notification.toString());
        }
        closeDialogs();
        showAnotherMessage();
    }

    /**
     * Closes the visible dialogs but keeps the queue.
     */
    public void clear() {
        closeDialogs();

    }

    /**
     * Shared end point of swipe-dismiss and cancel. After a button click it only resets the flags,
     * because the button path already advanced the queue; otherwise it closes and schedules the
     * next message.
     */
    @UiThread
    void closeCallback() {
        if (buttonClicked) {
            buttonClicked = false;
            isShowing = false;
        } else {
            if (notification != null) {
                Log.d("CLOSE", notification.toString());
            }
            closeDialogs();
            showAnotherMessage();
        }
    }

    /**
     * Cancels both dialogs if visible, fires the info-bar cancel listener once and clears it, then
     * resets isShowing and the app's error flag. Any exception is swallowed, and in that case the
     * flags are left unchanged.
     */
    private void closeDialogs() {
        try {
            if (infoDialog != null && infoDialog.isShowing()) {
                infoDialog.cancel();
            }
            if (infoBarDialog != null && infoBarDialog.isShowing()) {
                infoBarDialog.cancel();
                if (infoBarCancelCallback != null) {
                    infoBarCancelCallback.onClick(null);
                    infoBarCancelCallback = null;
                }
            }
            isShowing = false;
            app.setErrorMessageIsShowing(false);
        } catch (Exception e) {
            //nop
        }
    }

    /**
     * Reads the platform dimen "status_bar_height" when the resource exists. Otherwise it falls
     * back to 24 dp on API 23 and later, or 25 dp before that, times density and rounded up.
     * Example: API 23 at density 2.75 gives ceil(24 × 2.75) = 66 px.
     */
    public int getStatusBarHeight(Context context) {
        if (context instanceof ChatBotActivity || context instanceof ClassRoomPagerActivity) {
            return 0;
        } else {
            int result = 0;
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            } else {
                int dpHeight = Build.VERSION.SDK_INT >= 23 ? 24 : 25;
                float density = resources.getDisplayMetrics().density;
                result = (int) Math.ceil(dpHeight * density);
            }
            return result;
        }
    }

    public boolean hasNotification() {
        return !notifications.isEmpty();
    }

    /**
     * Scans the whole queue without removing anything and stops at the first item whose type
     * matches.
     */
    public boolean hasThisTypeOfMessageInPool(NotificationType notificationType) {
        for (NotificationDTO notificationDTO : notifications) {
            if (notificationDTO.getType().equals(notificationType)) {
                return true;
            }
        }

        return false;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Opens the pager on page 2 when the notification has a teacher image URL and on page 0
     * otherwise. Nothing happens when classrooms are not loaded or the id is not found.
     */
    @UiThread
    void navigateToClassroomPage() {
        int startingPage = notification.getClassroomTeacherImageUrl() != null ? 2 : 0;
        if (ClassRoomDataHolder.getClassRooms() != null && ClassRoomDataHolder.getClassRoomById(notification.getClassRoomId()) != null) {
            ClassRoomPagerActivity_.intent(context)
                    .classRoom(ClassRoomDataHolder.getClassRoomById(notification.getClassRoomId()))
                    .startingPage(startingPage)
                    .openedFromIsland(true)
                    .start();
        }
    }

    @UiThread
    void okCallback() {
        // Closes first so the following showMessage is not blocked by isShowing.
        closeDialogs();
        if (notification != null) {
            switch (notification.getType()) {
                case RATE_APPLICATION:
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    // Opens the store page for this app's package and records completion both as
                    // an activity option and in app settings. context must be an XActivity here,
                    // or the cast throws.
                    goToMarket.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(goToMarket);
                    ((XActivity) context).setOption("rating_complete", 1);
                    app.getSettings().setRatingCompleted(true);
                    break;
                case SOMEBODY_FOLLOW_YOU:
                case NEW_FRIEND_LOGIN:
                    // The profile request is asynchronous. On success it hides the profile badge
                    // and opens the related user's profile when the DTO is valid, and failures are
                    // ignored. Meanwhile the next queued message is pulled at once.
                    webServerService.getFriendProfile(notification.getRelatedUserId(), new Callback<ProfileDTO>() {
                        @Override
                        public void success(ProfileDTO profileDTO, Response response) {
                            if (context instanceof BaseIslandActivity) {
                                ((BaseIslandActivity) context).setProfileBadgeVisibility(false);
                            }
                            if (profileDTO != null
                                    && profileDTO.isValid()) {
                                ProfileFriendActivity_.intent(context)
                                        .openFrom(ProfileFriendActivity.OpenFrom.NOTIFICATIONS)
                                        .position(0).userDTO(profileDTO.getUser()).start();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
                    showMessage(context, isOnlyPushes);
                    break;
                case CLASSROOM_NOTIFICATION:
                    // Navigation happens only from the settings or island screens; other screens
                    // ignore this type.
                    if (context instanceof SettingsActivity) {
                        navigateToClassroomPage();
                    } else if (context instanceof BaseIslandActivity) {
                        navigateToClassroomPage();
                    }
                    break;
                case CLASSROOM_JOIN_TO_CLASS:
                    // From settings, a bus event asks for the My Classrooms page and settings is
                    // finished so that page can appear; on the island, the bottom bar opens it
                    // directly.
                    if (context instanceof SettingsActivity) {
                        ServiceBus.triggerEvent(new ShowMyClassRoomsPageEvent());
                        ((SettingsActivity) context).finish();
                    } else if (context instanceof BaseIslandActivity) {
                        ((BaseIslandActivity) context).getBottomBar().showMyClasses();
                    }
                    break;
                default:
                    showMessage(context, isOnlyPushes);
                    break;
            }
        }
        // A second attempt one second later; if something is showing by then, the item it polls
        // goes back to the tail of the queue.
        showAnotherMessage();
    }

    /**
     * Removes the info dialog's cancel listener first so closing it does not also run the cancel
     * path. With no caller listener, the internal okCallback runs with buttonClicked set;
     * otherwise the caller's listener runs and the dialogs are closed.
     */
    @UiThread
    public void onClickHandleAndDisableCancelCallback(View.OnClickListener okCallback, View view) {
        if (infoDialog != null) {
            infoDialog.setOnCancelListener(null);
        }
        if (okCallback == null) {
            buttonClicked = true;
            okCallback();
        } else {
            okCallback.onClick(view);
            closeDialogs();
        }
    }

    public int queueSize() {
        return notifications.size();
    }

    public void setInfoBarCancelCallback(View.OnClickListener infoBarCancelCallback) {
        this.infoBarCancelCallback = infoBarCancelCallback;
    }

    /**
     * Stores the screen and notification for the later callbacks, then delegates to the
     * single-argument overload.
     */
    public Dialog showInfoBar(Context context, NotificationDTO notification) {
        this.context = context;
        this.notification = notification;
        return showInfoBar(notification);
    }

    @SuppressLint("ClickableViewAccessibility")
    public Dialog showInfoBar(NotificationDTO notification) throws IllegalArgumentException {
        // Returns null without touching the current dialog when the notification is expired or no
        // screen is set; showMessage(Context, boolean) relies on this null to reset isShowing.
        if (isNotificationExpired(notification) || context == null) {
            return null;
        }
        // Any bar or dialog already up is closed before the new bar is built.
        clear();
        // Example: a screen 1080 px wide gives 1080 × 0.98 = 1058.4, truncated to 1058 px.
        int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.98);
        final View layout = LayoutInflater.from(context).inflate(R.layout.view_info_bar, null);
        infoBarDialog = new Dialog(context, R.style.NotificationDialog);
        infoBarDialog.getWindow().setWindowAnimations(R.style.infoBarAnim);
        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        TextView message = (TextView) layout.findViewById(R.id.message);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextSwitcher levelCounter = (TextSwitcher) layout.findViewById(R.id.levelCounter);
        FrameLayout levelCounterContainer = (FrameLayout) layout.findViewById(R.id.levelCounterContainer);
        LinearLayout root = (LinearLayout) layout.findViewById(R.id.root);
        // Only NOTIFICATIONS_DISABLED swaps the background layer for the white variant; other
        // types keep the default layer list.
        if (notification != null && notification.getType() != null && notification.getType().equals(NotificationType.NOTIFICATIONS_DISABLED)) {
            LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.info_bar_bg);
            layerDrawable.setDrawableByLayerId(R.id.infoBarBackground, context.getResources().getDrawable(R.drawable.white_info_bar_bg));
            root.setBackground(layerDrawable);
        }
        // Swiping the bar away hides the layout, clears isShowing and goes through closeCallback,
        // which advances the queue unless a button was just clicked.
        root.setOnTouchListener(new SwipeDismissTouchListener(infoBarDialog.getWindow().getDecorView(), null,
                new SwipeDismissTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(Object token) {
                        return true;
                    }

                    @Override
                    public void onDismiss(View view, Object token) {
                        layout.setVisibility(View.GONE);
                        isShowing = false;
                        closeCallback();
                    }

                }));
        // The level counter is never used by info bars, so both it and its container are always
        // hidden.
        levelCounter.setVisibility(View.GONE);
        levelCounterContainer.setVisibility(View.GONE);

        setIconPaddingIfNeeded(icon, notification);
        // Icon source precedence: profile image URL, then teacher image URL, then a named
        // drawable, and with none of these the icon is hidden.
        if (notification.getProfUrl() != null) {
            loadImage(notification.getProfUrl(), icon);
        } else if (notification.getClassroomTeacherImageUrl() != null) {
            loadImage(notification.getClassroomTeacherImageUrl(), icon);
        } else if (notification.getIcon() != null) {
            icon.setImageResource(UiUtils.getDrawableResName(context, notification.getIcon()));
        } else {
            icon.setVisibility(View.GONE);
        }

        if (notification.getTitle() != null) {
            title.setText(notification.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }

        if (notification.getMessage() != null) {
            // The message is rendered as HTML, so markup in the server text is applied rather than
            // shown literally.
            message.setText(Html.fromHtml(notification.getMessage()));
        } else {
            message.setVisibility(View.GONE);
        }


        // A one-element array so the anonymous listener can flip the flag; onLayoutPassed clears
        // it on the first layout pass.
        final boolean[] init = {true};
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                onLayoutPassed(layout, init);
            }
        };


        // A transparent window background leaves only the bar's own drawable visible.
        infoBarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        infoBarDialog.setCancelable(true);
        WindowManager.LayoutParams wlp = infoBarDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // NOT_TOUCH_MODAL lets touches outside the bar reach the activity underneath, and
        // NOT_FOCUSABLE leaves focus and the keyboard with that activity.
        wlp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wlp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With gravity TOP, this offset places the bar just below the status bar, or at the very
        // top on chat and classroom screens.
        wlp.y = getStatusBarHeight(context);
        infoBarDialog.getWindow().setAttributes(wlp);
        infoBarDialog.setContentView(layout);

        // Tapping the bar and cancelling the dialog are routed through listener objects that
        // receive this helper; the cancel listener also gets the layout and layout listener so
        // they can be detached.
        root.setOnClickListener(new NotificationViewClickListener(this));
        infoBarDialog.setOnCancelListener(new DialogCancelWithLayoutListener(this, layout, onGlobalLayoutListener));
        try {
            // When the island asks for delayed dropdowns, the bar is shown after 500 ms from a
            // plain thread, and showInfoBarOnUI's @UiThread brings the show back to the main
            // thread. Errors while showing are swallowed.
            if (this.context instanceof BaseIslandActivity && ((BaseIslandActivity) this.context).isHasToDelayDropdownNotifications()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                        showInfoBarOnUI();
                    }
                }.start();
            } else {
                showInfoBarOnUI();
            }

        } catch (Exception e) {
            //nop
        }
        infoBarDialog.getWindow().setLayout(dialogWidth, wlp.height);
        // Cancelling the old timer keeps an earlier bar's auto-close from cancelling this new one.
        if (infoBarTimer != null) {
            infoBarTimer.cancel();
            infoBarTimer.purge();
        }
        infoBarTimer = new Timer();
        // Auto-close after 10000 ms cancels this bar, clears isShowing and fires the cancel
        // listener without clearing it.
        closeTask = new TimerTask() {
            @Override
            public void run() {
                infoBarDialog.cancel();
                isShowing = false;
                if (infoBarCancelCallback != null) {
                    infoBarCancelCallback.onClick(null);
                }
            }
        };
        infoBarTimer.schedule(closeTask, 10000);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return infoBarDialog;
    }

    // Shows the info bar with adjusted vertical padding
    public Dialog showInfoBar(NotificationDTO notification, Boolean hasDismissFunctionality) {
        // The Boolean is unboxed, so it must not be null. When true, the notification becomes the
        // current one that tap and ok handlers act on; otherwise the field keeps its previous
        // value.
        if (hasDismissFunctionality) {
            this.notification = notification;
        }
        // showInfoBar can return null for an expired notification or null context, in which case
        // no padding is applied and null is returned.
        Dialog dialog = showInfoBar(notification);
        // The root gets 10sdp at the top and bottom, keeps its left padding and has its right
        // padding set to zero.
        LinearLayout root = dialog != null ? (LinearLayout) dialog.findViewById(R.id.root) : null;
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), Math.round(context.getResources().getDimension(R.dimen._10sdp)), 0, Math.round(context.getResources().getDimension(R.dimen._10sdp)));
        }

        return dialog;
    }

    @UiThread
    void showInfoBarOnUI() {
        // Does nothing if no bar was built; after showing, it posts the dropdown-delay event with
        // false.
        if (infoBarDialog != null) {
            infoBarDialog.show();
            isShowing = true;
            ServiceBus.triggerEvent(new TogglIsDropdownNotificationDelayed(false));
        }
    }

    /**
     * Builds the generic centered dialog at 70% of the screen width, for example 756 px on a 1080
     * px screen. The ok and cancel listeners passed in are wrapped by helper listener classes, and
     * the returned dialog is also kept in infoDialog.
     */
    public AlertDialog showInfoDialog(NotificationDTO notification, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);

        infoDialog = new AlertDialog.Builder(context).create();
        infoDialog.getWindow().setWindowAnimations(R.style.alertDialogAnim);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        LinearLayout iconContainer = (LinearLayout) layout.findViewById(R.id.iconContainer);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView detailText = (TextView) layout.findViewById(R.id.detailTextView);
        TextView okTextView = (TextView) layout.findViewById(R.id.okText);
        TextView cancelTextView = (TextView) layout.findViewById(R.id.cancelText);

        if (notification.getIcon() != null) {
            icon.setImageResource(UiUtils.getDrawableResName(context, notification.getIcon()));
        } else {
            iconContainer.setVisibility(View.GONE);
        }
        if (notification.getTitle() != null) {
            title.setText(Html.fromHtml(notification.getTitle()));
        } else {
            title.setVisibility(View.GONE);
        }
        // Title and message are both rendered as HTML; the ok text is always set, while the cancel
        // button appears only when cancel text exists.
        detailText.setText(Html.fromHtml(notification.getMessage()));
        okTextView.setText(notification.getOkText());

        // With only a cancel listener, the cancel text gets the popup button colour so it reads as
        // the main action.
        if (okClickListener == null && cancelClickListener != null) {
            cancelTextView.setTextColor(context.getResources().getColor(R.color.popupButton));
        }

        if (notification.getCancelText() != null) {
            cancelTextView.setText(notification.getCancelText());
        } else {
            cancelTextView.setVisibility(View.GONE);
        }

        okTextView.setOnClickListener(new NotificationTextClickListener(this, okClickListener, okTextView));
        cancelTextView.setOnClickListener(new NotificationTextClickListener2(this, cancelClickListener, cancelTextView));
        infoDialog.setOnCancelListener(new NotificationCancelListener(this, okClickListener, cancelClickListener));

        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = infoDialog.getWindow().getAttributes();

        try {
            infoDialog.show();
            // Content is set after show() because AlertDialog installs its own layout during show,
            // which would replace content set earlier.
            infoDialog.setContentView(layout);
            infoDialog.getWindow().setLayout(dialogWidth, wlp.height);
        } catch (Exception e) {
            //nop
        }
        return infoDialog;
    }

    @UiThread
    public void showMessage(Context context, NotificationDTO notification) {
        if (context == null || context instanceof Application) {
            FirebaseCrashlytics.getInstance().log("showMessage notification with Application context error: " + notification.getType());
            return;
        }
        this.context = context;
        this.notification = notification;

        closeDialogs();
        if (!isShowing) {
            if (notification.getType().isDialog()) {
                // Dialog types get an empty cancel listener, so the default info dialog takes the
                // cancel-only path in its dismiss handling.
                processNotificationType(notification, null, view -> {
                });
            } else {
                try {
                    showInfoBar(notification);
                } catch (Exception e) {
                    //nop
                }
            }
        }
    }

    @UiThread
    public void showMessage(Context context, NotificationDTO notification, View.OnClickListener okCallback) {
        if (context == null || context instanceof Application) {
            FirebaseCrashlytics.getInstance().log("showMessage notification with Application context error: " + notification.getType());
            return;
        }
        this.context = context;
        this.notification = notification;


        closeDialogs();
        if (!isShowing) {
            if (notification.getType().isDialog()) {
                processNotificationType(notification, okCallback, null);
            } else {
                try {
                    showInfoBar(notification);
                } catch (Exception e) {
                    // nop
                }
            }
        }
    }

    @UiThread
    public void showMessage(Context context, NotificationDTO notification, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        if (context != null && !(context instanceof Application)) {
            this.context = context;
            if (isShowing) {
                notifications.add(notification);
            } else if (notification.getType().isDialog()) {
                processNotificationType(notification, okClickListener, cancelClickListener);
            } else {
                try {
                    showInfoBar(notification);
                } catch (Exception e) {
                    //nop
                }
            }
        } else {
            FirebaseCrashlytics.getInstance().log("showMessage notification plus callbacks with Application context error: " + notification.getType());
        }
    }

    @UiThread
    public void showMessage(Context context, boolean isPush) {
        if (context != null && !(context instanceof Application)) {
            this.context = context;
            this.isOnlyPushes = isPush;
            if (isOnlyPushes) {
                if (!notifications.isEmpty() && ((LinkedList<NotificationDTO>) notifications).get(0).isPush()) {
                    notification = notifications.poll();
                } else {
                    notification = null;
                }
            } else {
                notification = notifications.poll();
            }

            if (notification != null) {
                if (isShowing) {
                    notifications.add(notification);
                } else {
                    try {
                        // isShowing is set before rendering so a re-entrant call queues instead of
                        // showing twice; it is reset when showInfoBar declines to show.
                        isShowing = true;
                        if (notification.getType().isDialog()) {
                            processNotificationType(notification, null, null);
                        } else {
                            try {
                                if (showInfoBar(notification) == null) {
                                    isShowing = false;
                                }
                                // The social types also turn on the island profile badge when
                                // shown as an info bar.
                                if ((notification.getType().equals(NotificationType.SOMEBODY_FOLLOW_YOU)
                                        || notification.getType().equals(NotificationType.NEW_FRIEND_LOGIN)
                                        || notification.getType().equals(NotificationType.INVITER_GAINED_COINS))
                                        && context instanceof BaseIslandActivity) {
                                    ((BaseIslandActivity) context).setProfileBadgeVisibility(true);
                                }
                            } catch (Exception e) {
                                //nop
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            FirebaseCrashlytics.getInstance().log("showMessage with Application context error");
        }
    }

    @UiThread
    public void showMessageOnce(Context context, NotificationDTO notification, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        if (context == null || context instanceof Application) {
            FirebaseCrashlytics.getInstance().log("showMessageOnce notification with Application context error: " + notification.getType());
            return;
        }
        this.context = context;

        if (isShowing) {
            return;
        }
        closeDialogs();
        isShowing = true;
        if (notification.getType().isDialog()) {
            processNotificationType(notification, okClickListener, cancelClickListener);
        } else {
            try {
                showInfoBar(notification);
            } catch (Exception e) {
                //nop
            }
        }
    }

    /**
     * A null message shows nothing. The dialog is 87% of the screen width and cannot be cancelled
     * by back or outside touch. The buttons only invoke the callback and do not close the dialog
     * themselves.
     */
    public void showUxErrorDialog(Context context, DialogMessage message, final ErrorDialogCallback callback) {
        if (message == null) {
            return;
        }
        int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.87);
        View layout = LayoutInflater.from(context).inflate(R.layout.ux_error_dialog, null);

        infoDialog = new AlertDialog.Builder(context).create();
        infoDialog.getWindow().setWindowAnimations(R.style.alertDialogAnim);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView errorTitle = (TextView) layout.findViewById(R.id.errorTitle);
        TextView errorMessage = (TextView) layout.findViewById(R.id.errorMessage);
        TextView reasonText = (TextView) layout.findViewById(R.id.reasonText);
        MaterialRippleLayout buttonTryAgain = (MaterialRippleLayout) layout.findViewById(R.id.retryButton);
        MaterialRippleLayout buttonReport = (MaterialRippleLayout) layout.findViewById(R.id.errorReportButton);
        MaterialRippleLayout buttonCancel = (MaterialRippleLayout) layout.findViewById(R.id.cancelButton);

        errorTitle.setText(Html.fromHtml(StringUtils.parseEmoji(context.getString(R.string.error)).toString()));
        errorMessage.setText(context.getResources().getString(R.string.baseError));
        // The reason line appears only for a non-empty message; the title and base error text
        // always come from resources.
        if (message.getMessage() != null && !message.getMessage().isEmpty()) {
            reasonText.setText(message.getMessage());
        } else {
            reasonText.setVisibility(View.GONE);
        }

        buttonTryAgain.setOnClickListener(view -> {
            if (callback != null) {
                callback.onRetry();
            }
        });
        buttonReport.setOnClickListener(view -> {
            if (callback != null) {
                callback.onErrorReport();
            }
        });
        buttonCancel.setOnClickListener(view -> {
            if (callback != null) {
                callback.onCancel();
            }
        });

        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = infoDialog.getWindow().getAttributes();

        try {
            infoDialog.setCancelable(false);
            infoDialog.show();
            infoDialog.setContentView(layout);
            infoDialog.getWindow().setLayout(dialogWidth, wlp.height);
        } catch (Exception e) {
            //nop
        }
    }

    /**
     * The argument is only checked for null; the popup is started on the island activity's own
     * shop fragment, so context must be a BaseIslandActivity.
     */
    public void startGracePeriodPopup(UxShopFragment fragment) {
        if (fragment != null) {
            ((BaseIslandActivity) context).getShopFragment().handleStartGracePeriodPopup();
        }
    }

    /**
     * After this, showInfoBar returns null until a showMessage or showInfoBar call supplies a new
     * screen.
     */
    public void stopNotifications() {
        closeDialogs();
        this.context = null;
    }

    /**
     * Builds the canned HUD and tooltip notifications with their drawable name, title and text.
     * Any other type returns null, so callers must check before showing.
     */
    public NotificationDTO build(Context context, NotificationType type) {
        switch (type) {
            case NOTIFICATION_SET:
                return new NotificationDTO(NotificationType.NOTIFICATION_SET, "notification_set", context.getString(R.string.Hud_notification_title), context.getString(R.string.Hud_notification_info));
            case HUD_FLAME_INFO:
                return new NotificationDTO(NotificationType.HUD_FLAME_INFO, "hud_info_flame", context.getString(R.string.Hud_Flame_info_title), resourceManager.getHudFlameInfo(context));
            case HUD_STAR_INFO:
                return new NotificationDTO(NotificationType.HUD_STAR_INFO, "hud_info_star", context.getString(R.string.Hud_Star_info_title), context.getString(R.string.Hud_Star_info));
            case HUD_TIMER_INFO:
                return new NotificationDTO(NotificationType.HUD_TIMER_INFO, "hud_info_timer", context.getString(R.string.Hud_timer_info_title), context.getString(R.string.Hud_timer_info));
            case FAVOURITE_EXPRESSION_INFO:
                return new NotificationDTO(NotificationType.FAVOURITE_EXPRESSION_INFO, "ic_favourite_dropdown", context.getString(R.string.FavouriteTooltip_Title), context.getString(R.string.FavouriteTooltip_Description));
            case LEARNED_LANGUAGE_CHANGED:
                return new NotificationDTO(NotificationType.LEARNED_LANGUAGE_CHANGED, resourceManager.getLearnedLanguageIconForNotification(), resourceManager.getLearnedLanguageTitleForNotification(context), resourceManager.getLearnedLanguageDescriptionForNotification(context));
            default:
                return null;
        }
    }

    /**
     * Cancel-only dialogs just close. Without a cancel listener, closeCallback decides whether to
     * advance the queue. With both listeners, the dialogs close and the cancel listener runs with
     * a null view.
     */
    public void handleDialogDismiss(View.OnClickListener okCallback, View.OnClickListener cancelCallback, DialogInterface dialogInterface) {
        if (okCallback == null && cancelCallback != null) {
            closeDialogs();
        } else if (cancelCallback == null) {
            closeCallback();
        } else {
            closeDialogs();
            cancelCallback.onClick(null);
        }
    }

    public void onPrimaryButtonClick(View.OnClickListener okCallback, TextView title, View view) {
        onClickHandleAndDisableCancelCallback(okCallback, title);
    }

    /**
     * Marks the press as a button click so the closeCallback triggered by cancelling the bar does
     * not schedule a second message, since okCallback already does.
     */
    public void onOkClicked(View view) {
        buttonClicked = true;
        okCallback();
    }

    /**
     * Detaches the layout listener before the bar goes away, then follows the normal close path.
     */
    public void onInfoBarCancelled(View layout, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener, DialogInterface dialogInterface) {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        isShowing = false;
        closeCallback();
    }

    /**
     * Clears the one-shot flag on the first layout pass while a screen is set; later passes change
     * nothing.
     */
    public void onLayoutPassed(View layout, boolean[] init) {
        int height = layout.getHeight();
        if (init[0] && this.context != null) {
            init[0] = false;
        }
    }

    /**
     * Closes the update popup and clears the guard so the update dialog can be shown again, then
     * opens the store page with a slide transition. If starting the store fails, the popup is
     * still closed and the guard cleared.
     */
    public void openMarketForUpdate(SimplePopupHelper function, List list) {
        try {
            function.closeDialogs();
            forceUpdatePopupOnScreen = false;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_right_to_left_in, R.anim.activity_right_to_left_out);
            }
        } catch (Exception e) {
            function.closeDialogs();
            forceUpdatePopupOnScreen = false;
            e.printStackTrace();
        }
    }

    /**
     * With no caller listener, the internal cancelCallback closes and schedules the next message;
     * otherwise the dialogs close and the caller's listener gets the title view.
     */
    public void onSecondaryButtonClick(View.OnClickListener cancelCallback, TextView title, View view) {
        if (cancelCallback == null) {
            buttonClicked = true;
            cancelCallback();
        } else {
            closeDialogs();
            cancelCallback.onClick(title);
        }
    }

    /**
     * Like startGracePeriodPopup, the argument is only null-checked and the island activity's shop
     * fragment shows the popup.
     */
    public void showReSubscriptionPopup(UxShopFragment fragment) {
        if (fragment != null) {
            ((BaseIslandActivity) context).getShopFragment().handleReSubscriptionPopup();
        }
    }
}
