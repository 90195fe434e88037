/*
 * Hosts a classroom screen: a swipeable pager with tabs for open assignments, closed assignments,
 * the chat, and a leaderboard tab only when the classroom settings allow it. reloadPages builds
 * the page list from the current classroom, and getClassRoom re-fetches that classroom on every
 * resume after the first, rebuilding the tabs if the leaderboard setting flipped. Permission and
 * activity results for camera, gallery and file picking are routed by request code to the chat
 * page. Leaving a class runs as a chain: popup, leaveClassRoom, getProfile, refreshLocalUser, then
 * a finish that broadcasts a leave event. Student-not-found events either finish the screen, show
 * a timeout dialog, or wait for the next resume.
 */
package com.application.xeropan.classroom.activity;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.classroom.adapter.ClassRoomPagerAdapter;
import com.application.xeropan.classroom.fragment.AssignmentListFragment;
import com.application.xeropan.classroom.fragment.ClosedAssignmentsFragment_;
import com.application.xeropan.classroom.fragment.OpenAssignmentsFragment_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.ClassRoomJoinOrLeaveEvent;
import com.application.xeropan.classroom.model.InterestsSavedEvent;
import com.application.xeropan.classroom.model.ReloadIslandEvent;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.model.StudentNotFoundEvent;
import com.application.xeropan.classroom.model.TogglIsDropdownNotificationDelayed;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.ClassroomPagerActivityResumedEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.StudentNotFoundInClassEvent;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.dto.LeagueDTO;
import com.application.xeropan.models.dto.NotificationDTO;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.profile.fragment.LeagueFragment;
import com.application.xeropan.profile.fragment.LeagueFragment_;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.tests.LessonTimer;
import com.application.xeropan.tests.LessonTimer_;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.KeyboardManager;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
import com.application.xeropan.ux.dropdown.model.DropDownModel;
import com.valvolor.chat.demo.chat.fragment.view.ChatFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatConfig;
import app.chat.sdk.listener.FileNotValidHandler;
import app.chat.sdk.listener.MessageInputClickHandler;
import app.media.UriHolder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * AndroidAnnotations generates a subclass with a trailing underscore that injects the annotated
 * views, extras, beans and instance state and runs the background and UI-thread methods on their
 * threads.
 */
@EActivity(R.layout.activity_classroom_pager)
public class ClassRoomPagerActivity extends XActivity {

    /**
     * Tab indexes as built in reloadPages; the league index 3 exists only when the leaderboard is
     * enabled, so the pager holds either three or four pages.
     */
    public static final int OPEN_ASSIGNMENTS_FRAGMENT_POSITION = 0;
    public static final int CLOSED_ASSIGNMENTS_FRAGMENT_POSITION = 1;
    public static final int CHAT_FRAGMENT_POSITION = 2;
    public static final int LEAGUE_FRAGMENT_POSITION = 3;
    /**
     * Milliseconds that onBackPressed waits after hiding the keyboard on the chat tab before
     * posting its runnable.
     */
    private static final int KEYBOARD_HIDE_TIMEOUT = 500;

    /**
     * Source codes for onFileSourceSelected; its switch matches the literals 0, 1 and 2, so these
     * values must stay in step with it.
     */
    public static final int FILE_SOURCE_CAMERA = 0;
    public static final int FILE_SOURCE_GALLERY = 1;
    public static final int FILE_SOURCE_FILE_MANAGER = 2;

    /**
     * isLeagueSelected is true while a league request is in flight and isLeagueFirstBinded turns
     * true after the first success; together they stop updateSelectedPage from starting a second
     * fetch.
     */
    boolean isLeagueSelected = false;
    boolean isLeagueFirstBinded = false;
    /**
     * Set by the interests-saved event and consumed by onResume, which shows the info bar once and
     * clears it.
     */
    boolean showInterestSavedInfoBar = false;

    @FragmentById
    protected TitleBar titleBar;

    @ViewById
    protected ScrollStateSwitcherViewPager viewPager;

    @ViewById
    protected SmartTabLayout smartTabLayout;

    @ViewById
    protected RelativeLayout shopContainer;

    @ViewById
    ConstraintLayout assignmentParentRoot;

    /**
     * Also kept as instance state so it survives recreation; getClassRoom replaces it with the
     * freshly fetched copy.
     */
    @Extra
    @InstanceState
    ClassRoomDTO classRoom;

    /**
     * Copied into selectedPage in init; the pager only jumps to it if it is below the page count.
     */
    @Extra
    int startingPage;

    /**
     * One-shot: onResume handles it on the first resume after initialization and then clears it.
     */
    @Extra
    protected boolean fromDktRedirect;

    @Extra
    protected boolean openedFromIsland;

    @Bean
    SalesFlowManager salesFlowManager;

    /**
     * Follows the pager only after the delayed runnable from onPageSelected has run, so it can lag
     * a swipe by 400 ms; onBackPressed and getClassRoom read it.
     */
    int selectedPage;

    protected LessonTimer lessonTimer;

    /**
     * Set at the end of the first non-finishing onResume; it guards init and makes later resumes
     * re-fetch the classroom.
     */
    private boolean initialized = false;
    /**
     * Leaderboard setting used for the current page list, compared by getClassRoom to decide
     * whether the tabs must be rebuilt.
     */
    private boolean isLeaderboardShownPreviously = false;
    /**
     * Set when a student-not-found event arrives while paused; the next onResume then finishes the
     * screen.
     */
    private boolean hasToFinishOnNextResume = false;
    private boolean isFileValidationDialogVisible = false;
    /**
     * True between onResume and onPause; decides whether a student-not-found event acts at once or
     * is deferred.
     */
    private boolean resumed = false;
    /**
     * Set once the leave request succeeds, so a following student-not-found event finishes quietly
     * instead of showing the timeout dialog.
     */
    private boolean classroomLeftByUser = false;

    protected List<DropDownModel> menuItems;
    private ClassRoomPagerAdapter adapter;
    /**
     * Null until reloadPages first runs and again after onDestroy; the chat and assignment helpers
     * call pages.size() on it.
     */
    private FragmentPagerItems pages;
    private MessageInputClickHandler messageInputClickHandler;
    private FileNotValidHandler fileNotValidHandler;

    /**
     * Static entry point that lets other code reach the instance's shopClosed.
     */
    public static void notifyShopClosed(ClassRoomPagerActivity activity) {
        activity.shopClosed();
    }

    /**
     * An empty result array, which Android passes when a permission request is cancelled, counts
     * as not accepted; any single denial fails the whole set, e.g. {GRANTED, DENIED} returns
     * false.
     */
    private boolean areAllPermissionsAccepted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    private void doOnCameraPermissionAccepted() {
        // Each chat helper checks that the item at the chat index really is a ChatFragment before
        // casting, so a changed page order does nothing rather than throwing.
        if (pages.size() >= 2 && adapter.getItem(CHAT_FRAGMENT_POSITION) instanceof ChatFragment) {
            ((ChatFragment)adapter.getPage(CHAT_FRAGMENT_POSITION)).openCamera();
        }
    }

    private void doOnFilePicked(List<Uri> files) {
        if (pages.size() >= 2 && adapter.getItem(CHAT_FRAGMENT_POSITION) instanceof ChatFragment) {
            ((ChatFragment)adapter.getPage(CHAT_FRAGMENT_POSITION)).onFilesPicked(files);
        }
    }

    private void doOnFilesPermissionAccepted() {
        if (pages.size() >= 2 && adapter.getItem(CHAT_FRAGMENT_POSITION) instanceof ChatFragment) {
            ((ChatFragment)adapter.getPage(CHAT_FRAGMENT_POSITION)).openFileManager();
        }
    }

    private void doOnGalleryPermissionAccepted() {
        if (pages.size() >= 2 && adapter.getItem(CHAT_FRAGMENT_POSITION) instanceof ChatFragment) {
            ((ChatFragment)adapter.getPage(CHAT_FRAGMENT_POSITION)).openGallery();
        }
    }

    /**
     * The captured image is read from the URI held by UriHolder, not from the result intent, since
     * the camera writes to a URI fixed before it starts.
     */
    private void doOnImageCaptured(int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        if (pages.size() < 2)
            return;
        if (adapter == null || !(adapter.getItem(CHAT_FRAGMENT_POSITION) instanceof ChatFragment))
            return;
        ((ChatFragment) adapter.getPage(CHAT_FRAGMENT_POSITION)).onImageCaptured(UriHolder.getUri());
    }

    /**
     * Three outcomes: resumed after the user left the class finishes; resumed otherwise shows the
     * service-timeout dialog; not resumed records a finish for the next onResume.
     */
    private void doOnStudentNotFound() {
        if (resumed) {
            if (classroomLeftByUser) {
                finish();
            } else {
                simplePopupHelper.showWordInfoDialog(this, getResources().getString(R.string.popup_classroom_service_timeout_title), getResources().getString(R.string.popup_classroom_service_timeout_description), getResources().getString(R.string.popup_classroom_service_timeout_button_label), null, 0, new ClassRoomPagerFirstClickListener(this), null,false);
            }
        } else {
            hasToFinishOnNextResume = true;
        }
    }

    private Spanned getHtmlText(String htmlTxt) {
        // Html.fromHtml with flags exists from API 24; older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlTxt, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlTxt);
        }
    }

    /**
     * Configures the chat SDK's global singleton; it runs from onCreate, before the views and the
     * chat page exist, so the page starts with this configuration.
     */
    private void initChatSDK() {
        ChatConfig.INSTANCE.initialize(getApplication(), getResources().getString(R.string.app_name));
        ChatConfig.INSTANCE.setFileProviderUri("com.application.xeropan.fileprovider");
        // Endpoints, styles and token are set only for classroom or nexus members; the nexus
        // branch points at separate chat servers, every other member uses the application's
        // classroom addresses.
        if (app.getCurrentUser() != null && app.getCurrentUser().isClassroomOrNexusMember()) {
            if (app.getCurrentUser().isNexusMember()) {
                ChatConfig.INSTANCE.setHttpUrl("https://chat-api.partner.example");
                ChatConfig.INSTANCE.setSocketUrl("https://chat-socket.partner.example");
            } else {
                ChatConfig.INSTANCE.setHttpUrl(XeropanApplication.CLASSROOM_CHAT_API_ADDRESS);
                ChatConfig.INSTANCE.setSocketUrl(XeropanApplication.CLASSROOM_CHAT_SOCKET_ADDRESS);
            }
            ChatConfig.INSTANCE.setEmptyHeaderStyle(R.style.AssignmentListEmptyText);
            ChatConfig.INSTANCE.setEmptyDescriptionStyle(R.style.AssignmentSectionEmptyText);
            ChatConfig.INSTANCE.setToken(app.getAccessToken());

            // classRoom is dereferenced here, so the extra must be present for member users; the
            // chat id is only set when the classroom has a chat room.
            if (classRoom.getChatRoomId() != null) {
                ChatConfig.INSTANCE.setChatId(classRoom.getChatRoomId());
            }
        }
    }

    private void initFileValidationErrorHandler() {
        // Both input handlers are created in init before reloadPages, so they are non-null when
        // handed to the chat page.
        fileNotValidHandler = new ClassRoomPagerLifecycleCallback(this);
    }

    private void initializeMessageInputClickHandler() {
        messageInputClickHandler = new ClassRoomPagerLoadingCallback(this);
    }

    private boolean lessonTimerAvailable() {
        // The lesson timer applies only when there is a lesson time limit and the current user
        // exists and is not pro.
        return hasTimeInLessonsLimit() && app.getCurrentUser() != null && !app.getCurrentUser().isPro();
    }

    private void populateViewPager() {
        // Builds the adapter over the current pages list, so pages must be assigned first, as
        // reloadPages does.
        adapter = new ClassRoomPagerAdapter(getSupportFragmentManager(), pages);
    }

    private void refreshAssignmentFragment() {
        // Refreshes both assignment lists only when the activity is started and both first pages
        // are assignment-list fragments.
        if (isStarted() && pages.size() > 1 && adapter != null && adapter.getPage(OPEN_ASSIGNMENTS_FRAGMENT_POSITION) instanceof AssignmentListFragment && adapter.getPage(CLOSED_ASSIGNMENTS_FRAGMENT_POSITION) instanceof AssignmentListFragment) {
            ((AssignmentListFragment) adapter.getPage(OPEN_ASSIGNMENTS_FRAGMENT_POSITION)).refreshUi();
            ((AssignmentListFragment) adapter.getPage(CLOSED_ASSIGNMENTS_FRAGMENT_POSITION)).refreshUi();
        }
    }

    final void refreshLocalUser() {
        org.jdeferred.DeferredManager builder = new org.jdeferred.impl.DefaultDeferredManager();
        // The promise from the sales-flow manager carries the result; done and fail are handed to
        // the two callback objects.
        org.jdeferred.Promise source = salesFlowManager.refreshUser();
        builder.when(source);
        source.done(new ClassRoomPagerProfileDoneCallback(this));
        source.fail(new ClassRoomPagerProfileFailCallback(this));
    }

    /**
     * Run by ClassRoomPagerPageRunnable after a page change; the league is fetched the first time
     * its tab is reached.
     */
    void updateSelectedPage(int position) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        selectedPage = position;
        // Fetches the league only when its tab is reached, no fetch has succeeded yet and none is
        // in flight.
        if (position == LEAGUE_FRAGMENT_POSITION && !isLeagueFirstBinded && !isLeagueSelected) {
            isLeagueSelected = true;
            fetchLeague();
        }
    }

    /**
     * Replaces the tab layout's page listener; reloadPages calls this after every rebuild because
     * the tabs are rebound to the pager there.
     */
    private void setOnPageChangedListenerForSmartTabLayout() {
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("TAG", "onPageScrolled: ");
            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the chat tab; leaving it hides the keyboard and tells the chat
                // page it was deselected, and an assignment tab refreshes its list when selected.
                if (position != 2) {
                    KeyboardManager.hideKeyboardFromActivity(ClassRoomPagerActivity.this);

                    if (pages.size() >= 2 && adapter.getItem(CHAT_FRAGMENT_POSITION) instanceof ChatFragment) {
                        ((ChatFragment)adapter.getPage(CHAT_FRAGMENT_POSITION)).onChatPageDeselected();
                    }

                    if (position == OPEN_ASSIGNMENTS_FRAGMENT_POSITION && pages.size() >= 2 && adapter.getPage(OPEN_ASSIGNMENTS_FRAGMENT_POSITION) instanceof AssignmentListFragment) {
                        ((AssignmentListFragment)adapter.getPage(OPEN_ASSIGNMENTS_FRAGMENT_POSITION)).refreshUi();
                    }

                    if (position == CLOSED_ASSIGNMENTS_FRAGMENT_POSITION && pages.size() > 1 && adapter.getPage(CLOSED_ASSIGNMENTS_FRAGMENT_POSITION) instanceof AssignmentListFragment) {
                        ((AssignmentListFragment)adapter.getPage(CLOSED_ASSIGNMENTS_FRAGMENT_POSITION)).refreshUi();
                    }
                } else {
                    if (pages.size() >= 2 && adapter.getItem(CHAT_FRAGMENT_POSITION) instanceof ChatFragment) {
                        ((ChatFragment)adapter.getPage(CHAT_FRAGMENT_POSITION)).onChatPageSelected();
                    }
                }

                // selectedPage and the league fetch follow 400 ms later through the runnable.
                new Handler().postDelayed(new ClassRoomPagerPageRunnable(ClassRoomPagerActivity.this, position), 400);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d("TAG", "onPageScrollStateChanged: ");
            }
        });
    }

    private void showLeaveClassroomPopup() {
        // The title is formatted with the classroom name; the two listeners handle the two
        // buttons, one of which reaches onLeaveClassroomConfirmed.
        simplePopupHelper.showWordInfoDialog(this, getResources().getString(R.string.leave_classroom_popup_title, classRoom.getName()), getResources().getString(R.string.leave_classroom_popup_description), getResources().getString(R.string.leave_classroom_popup_negative_button_label), getResources().getString(R.string.leave_classroom_popup_positive_button_label), 0, new ClassRoomPagerViewClickListener(this), new ClassRoomPagerThirdClickListener(this), false, true);
    }

    /**
     * Run by ClassRoomPagerTaskRunnable after a session restart of the lesson timer.
     */
    void refreshAssignmentsIfActive() {
        if (!isFinishing()) {
            refreshAssignmentFragment();
        }
    }

    /**
     * Only onSessionRestarted acts; the other ticks are ignored, and the restart refresh is posted
     * 200 ms later unless the activity is finishing.
     */
    private void startLookingForAvailableTime() {
        if (!isFinishing()) {
            LessonTimer.LessonTimerCallback callback = new LessonTimer.LessonTimerCallback() {
                @Override
                public void provideInitialAvailableTime(String time) {

                }

                @Override
                public void onAvailableTimeTick(String time) {
                }

                @Override
                public void onRemainingTimeUntilSessionRestartTick(String time) {
                }

                @Override
                public void onSessionRestarted() {
                    if (!isFinishing()) {
                        new Handler().postDelayed(new ClassRoomPagerTaskRunnable(ClassRoomPagerActivity.this), 200);
                    }
                }
            };

            // The timer is tagged with the assignment-list screen name.
            lessonTimer.startLookingForRestartTimer(callback, "assignment_list");
        }
    }

    /**
     * Opens the chosen picker on the chat page; any type other than 0, 1 or 2 is ignored.
     */
    public void onFileSourceSelected(int type) {
        if (pages.size() >= 2 && adapter.getItem(CHAT_FRAGMENT_POSITION) instanceof ChatFragment) {
            switch (type) {
                case 0:
                    ((ChatFragment) adapter.getPage(CHAT_FRAGMENT_POSITION)).openCamera();
                    break;
                case 1:
                    ((ChatFragment) adapter.getPage(CHAT_FRAGMENT_POSITION)).openGallery();
                    break;
                case 2:
                    ((ChatFragment)adapter.getPage(CHAT_FRAGMENT_POSITION)).openFileManager();
                    break;
            }
        }
    }

    /**
     * The profile itself is not used; a successful refresh just completes the leave flow.
     */
    public void onLocalUserRefreshed(ProfileDTO profileDTO) {
        doOnClassroomLeft();
    }

    public void onMenuItemSelected(DropDownModel model) {
        // Items are told apart by their string resource id; the request codes 132 and 124 are
        // matched again in onActivityResult.
        if (model.getStringResId() == R.string.classroom_menu_settings_item_notifications) {
            ClassRoomSettingsActivity_
                    .intent(this)
                    .classId(classRoom.getId())
                    .classRoomName(classRoom.getName())
                    .openedFromIsland(openedFromIsland)
                    .startForResult(132);
        }else if (model.getStringResId() == R.string.classroom_menu_settings_item_edit_topics){
            InterestListActivity_.intent(this)
                    .classRoom(classRoom)
                    .startForResult(124);
        }else if (model.getStringResId() == R.string.leave_classroom) {
            showLeaveClassroomPopup();
        }
    }

    public void onLocalUserRefreshFailed(RetrofitError error) {
        // The dialog text is the cause's toString, or empty when there is no cause; retry re-runs
        // the refresh unless the activity is finishing.
        String errorMessage = "";
        if (error != null && error.getCause() != null) {
            errorMessage = error.getCause().toString();
        }

        handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if (!isFinishing()) {
                    refreshLocalUser();
                }
            }
        }));
    }

    @Override
    protected void closeShopScreen() {
        // Resets the status bar colour and disables back press before hiding the shop in the
        // container.
        if (statusBarColorCallback != null) {
            statusBarColorCallback.changeColor(R.color.ux_general_blue);
        }
        super.backPressEnabled = false;
        getShop().hideShopScreen(shopContainer, new ClassRoomPagerSuccessCallback(this));
    }

    public void showFileNotSupportedPopup() {
        // The flag keeps the popup from stacking when several files fail;
        // onFileNotSupportedPopupClosed clears it.
        if (started && !isFileValidationDialogVisible) {
            isFileValidationDialogVisible = true;
            simplePopupHelper.showWordInfoDialog(this, getResources().getString(R.string.popup_file_not_supported_title), getResources().getString(R.string.popup_file_not_supported_description), getResources().getString(R.string.popup_file_not_supported_button_label), null, 0, new ClassRoomPagerSecondClickListener(this), null, false);
        }
    }

    public void onServiceTimeoutConfirmed(View button) {
        // Same steps as doOnClassroomLeft: broadcast that the classroom was left, close dialogs,
        // finish.
        ServiceBus.triggerEvent(new ClassRoomJoinOrLeaveEvent(false, openedFromIsland, false));
        simplePopupHelper.closeDialogs();
        finish();
    }

    /**
     * Runs on the UI thread because it is reached from network callbacks.
     */
    @UiThread
    void doOnClassroomLeft() {
        ServiceBus.triggerEvent(new ClassRoomJoinOrLeaveEvent(false, openedFromIsland, false));
        simplePopupHelper.closeDialogs();
        finish();
    }

    public void showFileSourcePopup() {
        simplePopupHelper.showSelectProfileImagePopup(this, new ClassRoomPagerProfileImageCallback(this), getResources().getString(R.string.chat_select_file_source_popup_title));
    }

    public void onFileNotSupportedPopupClosed(View v) {
        simplePopupHelper.closeDialogs();
        isFileValidationDialogVisible = false;
    }

    public void closeShopAndNavigateBack() {
        // Closes the shop first only if it is showing and back press is still enabled, then always
        // navigates back.
        if (shopIsOnScreen() && super.backPressEnabled) {
            closeShopScreen();
            this.setStatusBarColor(R.color.ux_general_blue);
        }
        navigateBack();
    }

    public void dismissPopup(View button) {
        simplePopupHelper.closeDialogs();
    }

    @Background
    public void fetchLeague() {
        // Runs off the UI thread; failure clears isLeagueSelected so a later visit or the retry
        // can fetch again.
        webServerService.getLeagueForClassroom(classRoom.getCode(), new Callback<LeagueDTO>() {
            @Override
            public void failure(RetrofitError error) {
                isLeagueSelected = false;
                String errorMessage = "";
                if (error != null && error.getCause() != null) {
                    errorMessage = error.getCause().toString();
                }

                handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        fetchLeague();
                    }
                }));
            }

            @Override
            public void success(LeagueDTO data, Response response) {
                isLeagueFirstBinded = true;
                isLeagueSelected = false;

                // Casts the page at the league index to LeagueFragment, which relies on the
                // leaderboard tab being present.
                LeagueFragment fragment = (LeagueFragment) ((FragmentPagerItemAdapter) viewPager.getAdapter()).getPage(LEAGUE_FRAGMENT_POSITION);

                fragment.clearAndRebindUi(data);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish uses the fade transition, including the ones from dialogs and results.
        overridePendingTransition(R.anim.skills_fade_in, R.anim.skills_fade_out);
    }

    public void showTopicsSavedInfoBar() {
        // The HTML title is rendered and then flattened to plain text with toString.
        notificationHelper.showInfoBar(this, new NotificationDTO(NotificationType.CLASSROOM_INTERESTS_SAVED, "ic_notification_pipe_blue_bg", getHtmlText(getResources().getString(R.string.popup_topic_saved_title)).toString(), getResources().getString(R.string.popup_topic_saved_description)));
    }

    public void onLeaveClassroomConfirmed(View button) {
        leaveClassRoom();
    }

    public String getClassId() {
        return classRoom.getId();
    }

    public String getClassLanguageCode() {
        if (classRoom != null) {
            // Falls back to English when the classroom is null or its learned language is null or
            // empty.
            return classRoom.getLearnedLanguage() != null && !classRoom.getLearnedLanguage().isEmpty() ? classRoom.getLearnedLanguage() : SelectableLanguageRes.ENGLISH.getLanguageCode();
        }

        return SelectableLanguageRes.ENGLISH.getLanguageCode();
    }

    @Background
    void getClassRoom() {
        // Skipped when the student, the classroom or its id is missing.
        if (app.getStudent() != null && classRoom != null && classRoom.getId() != null) {
            classRoomWebServerService.getClassById(app.getStudent().getExternalId(), classRoom.getId(), new Callback<ClassRoomDTO>() {
                public void retry() {
                    getClassRoom();
                }

                @Override
                public void success(ClassRoomDTO classRoomDTO, Response response) {
                    classRoom = classRoomDTO;
                    // Example: tabs built with the leaderboard and the new settings hide it, so
                    // reloadPages drops to three tabs; if unchanged and the user is on the league
                    // tab, only the league is re-fetched.
                    if (classRoomDTO.getSettings().isStudentCanSeeLeaderboard() != isLeaderboardShownPreviously) {
                        reloadPages();
                    } else if (selectedPage == LEAGUE_FRAGMENT_POSITION && pages.size() > 1 && adapter.getItem(LEAGUE_FRAGMENT_POSITION) instanceof LeagueFragment) {
                        fetchLeague();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Errors go to ClassRoomErrorHandler with a retry callback.
                    ClassRoomErrorHandler.handleError(error, ClassRoomPagerActivity.this, new ClassRoomPagerRetryCallback(ClassRoomPagerActivity.this));
                }
            });
        }
    }

    public String getClassroomCode() {
        return classRoom.getCode();
    }

    @Background
    public void getProfile(Student student) {
        // The student argument is only passed again on retry; a null or invalid profile ends the
        // chain with no further call.
        webServerService.getProfileWithScopes(ProfileScopes.getForSimpleUser(), new Callback<ProfileDTO>() {
            @Override
            public void success(ProfileDTO profileDTO, Response response2) {
                if (profileDTO != null && profileDTO.isValid()) {
                    refreshLocalUser();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = "";
                if (error != null && error.getCause() != null) {
                    errorMessage = error.getCause().toString();
                }

                handleError(new DialogMessage(errorMessage, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
                    @Override
                    public void onRetry() {
                        getProfile(student);
                    }
                }));
            }
        });
    }

    public Fragment getSelectedPage() {
        // Returns the page at selectedPage, or null before the adapter exists.
        if (adapter != null && selectedPage >= 0) {
            return adapter.getPage(selectedPage);
        }

        return null;
    }

    public RelativeLayout getShopContainer() {
        return shopContainer;
    }

    public String getTeacherImageUrl() {
        return classRoom.getTeacher().getProfileImageUrl();
    }

    @AfterViews
    void init() {
        // Runs once; AndroidAnnotations can call it again when views are rebound, and the flag
        // stops the setup from repeating.
        if (initialized || isFinishing()) {
            return;
        }
        selectedPage = startingPage;
        setStatusBarColor(R.color.ux_general_blue);
        titleBar.hideShadow();
        titleBar.addLeftGravityToTitle();
        titleBar.customizeToolbar(R.color.ux_general_blue, R.color.white);
        initializeMessageInputClickHandler();
        initFileValidationErrorHandler();
        if (titleBar != null) {
            // Notifications is always listed; edit topics only for users who are not Dkt members;
            // leave only when the classroom has no Dkt info.
            menuItems = new ArrayList<>();
            menuItems.add(new DropDownModel(R.string.classroom_menu_settings_item_notifications, getResources().getString(R.string.classroom_menu_settings_item_notifications)));
            if (!sessionManager.isDktMember()) {
                menuItems.add(new DropDownModel(R.string.classroom_menu_settings_item_edit_topics, getResources().getString(R.string.classroom_menu_settings_item_edit_topics)));
            }
            if (classRoom != null && classRoom.getClassDktInfo() == null) {
                menuItems.add(new DropDownModel(R.string.leave_classroom, getResources().getString(R.string.leave_classroom), R.color.ux_failed_monster_test));
            }
            titleBar.init(this, classRoom.getName(), menuItems, new ClassRoomPagerDropDownCallback(this));
            titleBar.setSettingsIconResource(R.drawable.ic_three_dots_white);
        }

        // Input handlers must exist before this so the chat page can receive them.
        reloadPages();

        statusBarColorCallback = new ClassRoomPagerStatusBarCallback(this);
    }

    public Boolean isShowClassMatesResults() {
        if (classRoom != null) {
            // Defaults to false when no classroom is loaded.
            return classRoom.getSettings().isStudentCanSeeEachOtherResults();
        } else {
            return false;
        }
    }

    @Background
    void leaveClassRoom() {
        // The loading overlay stays up on success until the activity finishes; failure hides it.
        showXLoading(200, 0.6f);
        classRoomWebServerService.leaveClassByStudent((int)app.getStudent().getExternalId(), classRoom.getId(), app.getStudent().getToken(), new Callback<Student>() {
            public void retry() {
                leaveClassRoom();
            }

            @Override
            public void success(Student student, Response response) {
                // Order matters: the flag is set before the profile chain so a student-not-found
                // event during it finishes the screen.
                classroomLeftByUser = true;
                getProfile(student);
                ServiceBus.triggerEvent(new ReloadIslandEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                hideXLoading();
                simplePopupHelper.closeDialogs();
                ClassRoomErrorHandler.handleError(error, ClassRoomPagerActivity.this, new PagerRetryCallback(ClassRoomPagerActivity.this));
            }
        });
    }

    void navigateBack() {
        // Clears the stuck-in-class setting so it does not carry over after leaving this screen.
        if (app.getSettings().isStuckInClass()) {
            app.getSettings().clearStuckInClass();
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 132 is the settings screen and 124 the interests screen, started from
        // onMenuItemSelected; a settings OK or an interests cancel closes this screen too.
        if (requestCode == 132 && resultCode == RESULT_OK){
            finish();
        }

        if (requestCode == 124 &&  resultCode == RESULT_CANCELED){
            finish();
        }

        // Chat SDK Specific
        if (requestCode == 172 && resultCode == RESULT_OK) {
            this.doOnImageCaptured(resultCode, data);
        }

        // Both the multi-select clip data and the single data URI are collected, e.g. three
        // selected files give three clip items and no single URI.
        if (requestCode == 301 && resultCode == RESULT_OK) {
            ClipData clipData = data.getClipData();
            Uri multiple = data.getData();
            List<Uri> uris = new ArrayList<>();

            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
            if (multiple != null) {
                uris.add(multiple);
            }

            this.doOnFilePicked(uris);
        }

        if (requestCode == 300 && resultCode == RESULT_OK) {
            ClipData clipData = data.getClipData();
            Uri picture = data.getData();
            List<Uri> uris = new ArrayList<>();

            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            }
            if (picture != null) {
                uris.add(picture);
            }

            // Images go to every attached ChatFragment, and only when at least one URI was
            // collected.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof ChatFragment && !uris.isEmpty()) {
                    ((ChatFragment) f).onImagesPicked(uris);
                }
            }
        }

        // Called last, so the superclass and fragments still see every result after the handling
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The chat page is made after reloadPages (the pager fills its pages on its first layout), so
     * its input handlers are handed on when it attaches.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ChatFragment) {
            ((ChatFragment) fragment).setInputHandlers(messageInputClickHandler, fileNotValidHandler);
        }
    }

    @Override
    public void onBackPressed() {
        if (selectedPage == CHAT_FRAGMENT_POSITION) {
            KeyboardManager.hideKeyboardFromActivity(this);

            new Handler(Looper.getMainLooper()).postDelayed(new ClassRoomPagerRefreshRunnable(this), KEYBOARD_HIDE_TIMEOUT);
        } else {
            navigateBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chat SDK is configured before the layout and pages are built.
        initChatSDK();
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops references so the pages, adapter and handlers do not outlive the activity.
        super.onDestroy();
        titleBar = null;
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        adapter = null;
        messageInputClickHandler = null;
        fileNotValidHandler = null;
    }

    @Subscribe
    public void onInterestsSavedEvent(InterestsSavedEvent event) {
        showInterestSavedInfoBar = true;
    }

    @Override
    protected void onPause() {
        KeyboardManager.hideKeyboardFromActivity(this);
        // Clearing resumed makes later student-not-found events defer to the next resume.
        super.onPause();
        resumed = false;
    }

    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        refreshAssignmentFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission codes: 172 camera, 171 gallery, 173 file manager; each opens its picker on
        // the chat page only when every permission was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 172 && areAllPermissionsAccepted(grantResults)) {
            this.doOnCameraPermissionAccepted();
        }
        if (requestCode == 171 && areAllPermissionsAccepted(grantResults)) {
            this.doOnGalleryPermissionAccepted();
        }
        if (requestCode == 173 && areAllPermissionsAccepted(grantResults)) {
            this.doOnFilesPermissionAccepted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isFinishing()) {
            // A finish deferred while paused happens here.
            if (hasToFinishOnNextResume) {
                finish();
            }
            resumed = true;

            ServiceBus.triggerEvent(new TogglIsDropdownNotificationDelayed(true));

            // The first resume only marks the screen initialized; later resumes re-fetch the
            // classroom and handle a pending Dkt redirect.
            if (initialized) {
                getClassRoom();

                if (fromDktRedirect) {
                    setOpenAssignmentsInitializedAfterDktRedirect();
                    fromDktRedirect = false;
                }
            }

            if (showInterestSavedInfoBar) {
                if (notificationHelper != null) {
                    notificationHelper.clear();
                    try {
                        // The info bar is posted 400 ms after clearing the existing notifications.
                        new Handler(Looper.getMainLooper()).postDelayed(new ClassRoomPagerUpdateRunnable(this), 400);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showInterestSavedInfoBar = false;
            }

            initialized = true;
        }
        // Posted on every resume, even when finishing.
        ServiceBus.triggerEvent(new ClassroomPagerActivityResumedEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are closed whenever the screen stops, so none remain on return.
        simplePopupHelper.closeDialogs();
    }

    @Override
    @Subscribe
    public void onStudentNotFoundEvent(StudentNotFoundEvent event) {
        doOnStudentNotFound();
    }

    @Subscribe
    public void onStudentNotFoundInClassEvent(StudentNotFoundInClassEvent event) {
        doOnStudentNotFound();
    }

    /**
     * Runs on the UI thread because getClassRoom calls it from a network callback.
     */
    @UiThread
    void reloadPages() {
        if (isFinishing()) {
            return;
        }

        if (pages != null && !pages.isEmpty()) {
            pages.clear();
        }

        // Records which leaderboard setting the pages were built for, for getClassRoom to compare
        // later.
        if (classRoom.getSettings().isStudentCanSeeLeaderboard()) {
            isLeaderboardShownPreviously = true;
        } else {
            isLeaderboardShownPreviously = false;
        }

        FragmentPagerItems.Creator builder = FragmentPagerItems.with(this);
        builder.add(getResources().getString(R.string.open_assignments), OpenAssignmentsFragment_.class);
        builder.add(getResources().getString(R.string.closed_assignments), ClosedAssignmentsFragment_.class);
        builder.add(getResources().getString(R.string.messages_fragment_title), ChatFragment.class);
        // The leaderboard tab is added last, so it only exists at LEAGUE_FRAGMENT_POSITION when
        // the setting is on.
        if (classRoom.getSettings().isStudentCanSeeLeaderboard()) {
            builder.add(getResources().getString(R.string.leaderboard_fragment_title), LeagueFragment_.class);
        }

        pages = builder.create();
        populateViewPager();
        // A limit of 4 keeps every page alive, so adapter.getPage finds all of them after swipes.
        viewPager.setOffscreenPageLimit(4);

        viewPager.setSwipeAble(true);
        viewPager.setAdapter(adapter);

        // Hands the chat page its handlers if it already exists; onAttachFragment covers a page
        // created later.
        if (pages.size() >= 2 && adapter.getPage(CHAT_FRAGMENT_POSITION) instanceof ChatFragment) {
            ((ChatFragment) adapter.getPage(CHAT_FRAGMENT_POSITION)).setInputHandlers(messageInputClickHandler, fileNotValidHandler);
        }

        smartTabLayout.setViewPager(viewPager);

        setOnPageChangedListenerForSmartTabLayout();

        // Example: selectedPage 3 after the leaderboard was removed leaves 3 pages, so the pager
        // stays on its default page.
        if (selectedPage < pages.size()) {
            viewPager.setCurrentItem(selectedPage);
        }
    }

    protected void setOpenAssignmentsInitializedAfterDktRedirect() {
        // Exceptions are caught and printed so a missing page cannot break onResume.
        try {
            if (adapter.getPage(OPEN_ASSIGNMENTS_FRAGMENT_POSITION) instanceof AssignmentListFragment) {
                AssignmentListFragment openAssignmentList = (AssignmentListFragment) adapter.getPage(OPEN_ASSIGNMENTS_FRAGMENT_POSITION);

                openAssignmentList.setInitialized();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showShop() {
        // The shopScreenActive flag stops a second show while the shop is up.
        if (getShop() != null && !shopScreenActive) {
            shopScreenActive = true;
            getShop().showShopScreen(shopContainer);
            if (statusBarColorCallback != null) {
                statusBarColorCallback.changeColor(R.color.shop_bg_start_color);
            }
        }
    }

    public void startLookingForAvailableTimeIfRequired() {
        // The timer instance is created lazily on first need and reused afterwards.
        if (!isFinishing() && lessonTimerAvailable()) {
            if (lessonTimer == null) {
                lessonTimer = LessonTimer_.getInstance_(this);
            }

            startLookingForAvailableTime();
        }
    }

    public void stopLookingForAvailableTimeIfRequired() {
        // Stops only when the timer applies and was created.
        if (lessonTimerAvailable() && lessonTimer != null) {
            lessonTimer.stopLookingForRestartTimer();
        }
    }
}
