/*
 * Shows a classroom's two notification toggles for the current student and keeps them in sync with
 * the classroom web service. Once the views exist, setup reads the student from the application,
 * sizes or hides the notch spacer, configures the title bar and fetches the settings off the main
 * thread. The fetched values fill the two boolean fields and bind the toggles, and the content
 * then fades in after a short delay. Each later change writes one field and sends both flags back.
 * A student-not-found event of either kind shows a popup, but only while the screen is started.
 */
package com.application.xeropan.classroom.activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.model.StudentNotFoundEvent;
import com.application.xeropan.classroom.model.StudentSettings;
import com.application.xeropan.classroom.utils.ClassRoomErrorHandler;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.StudentNotFoundInClassEvent;
import com.application.xeropan.fragments.TitleBar;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.NewSettingToggleView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_classroom_settings)
public class ClassRoomSettingsActivity extends XActivity {

    public static final int CLASSROOM_SETTINGS_ACTIVITY_REQUEST_CODE = 132;

    @ViewById
    FrameLayout settingsContentContainer;

    @ViewById
    NewSettingToggleView newAssignmentsReminder;

    @ViewById
    NewSettingToggleView deadlineReminder;

    @ViewById
    FrameLayout divider;

    @ViewById
    FrameLayout notchContainer;

    TitleBar titleBar;

    SimplePopupHelper simplePopupHelper;

    @Extra
    protected String classId;

    @Extra
    protected String classRoomName;

    @Extra
    protected boolean openedFromIsland;

    /**
     * Used both as the delay before the fade starts and as the fade's length. Content therefore
     * starts appearing 200 ms after binding and is fully visible 200 ms after that.
     */
    private final int FADE_IN_TIME = 200;

    /**
     * Local copies of the two flags. updateStudentSettings always sends both, so each field must
     * hold the last known value and not only the one that just changed.
     */
    private boolean isNotificationAboutNewAssignments;

    private boolean isNotificationBeforeAssignmentDeadline;

    /**
     * Taken from the application in init. Its external id and token are passed with every fetch
     * and update, so those requests expect it to be non-null.
     */
    private Student student;

    @Override
    public Resources getResourcesForString() {
        // Toggle labels prefer the application's base-context resources and fall back to this
        // activity's own resources when app is not set.
        if (app != null) {
            return app.getBaseContext().getResources();
        }
        return super.getResources();
    }

    @AfterViews
    void init() {
        // The student must be set before getStudentSettings runs, because that call reads its id
        // and token.
        student = app.getStudent();
        initNotchIfNeeded();
        simplePopupHelper = new SimplePopupHelper();
        bindTitleBar();
        getStudentSettings();
    }

    private void bindTitleBar() {
        titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.titleBar);
        if (titleBar != null) {
            // When the layout has no title bar fragment, all of this setup is skipped, including
            // the back listener.
            titleBar.init(this, getResources().getString(R.string.classroom_settings_titlebar_title));
            titleBar.customizeToolbar(R.color.ux_general_blue, R.color.white);
            titleBar.setBackgroundColor(R.color.ux_general_blue);
            titleBar.setBackIcon(R.drawable.new_back_arrow_white);
            titleBar.setBackListener(new ClassRoomSettingsOnClickListener(this));
        }
    }

    @UiThread
    void initSettings(StudentSettings studentSettings) {
        // The fields are seeded from the server values before the listeners are attached. A later
        // change to one toggle then sends the other flag's server value rather than false.
        this.isNotificationAboutNewAssignments = studentSettings.isNotificationAboutNewAssignments();
        this.isNotificationBeforeAssignmentDeadline = studentSettings.isNotificationBeforeAssignmentDeadline();

        newAssignmentsReminder.bindToggle(getResourcesForString().getString(R.string.notification_new_assignments),
                studentSettings.isNotificationAboutNewAssignments(),
                getOnCheckedChangeListenerForNewAssignments());

        deadlineReminder.bindToggle(getResourcesForString().getString(R.string.notification_assignment_deadline),
                studentSettings.isNotificationBeforeAssignmentDeadline(),
                getOnCheckedChangeListenerForAssignmentsDeadline());
        // The fade is posted after both toggles are bound, so they already show the server values
        // when the content becomes visible.
        new Handler(Looper.getMainLooper()).postDelayed(new ClassRoomSettingsRunnable(this), FADE_IN_TIME);
    }

    private CompoundButton.OnCheckedChangeListener getOnCheckedChangeListenerForNewAssignments() {
        return new ClassRoomSettingsCheckedListener(this);
    }

    private CompoundButton.OnCheckedChangeListener getOnCheckedChangeListenerForAssignmentsDeadline() {
        return new ClassRoomSettingsSwitchListener(this);
    }

    @Subscribe
    @Override
    public void onStudentNotFoundEvent(final StudentNotFoundEvent studentNotFoundEvent) {
        showStudentNotFoundPopup();
    }

    @Subscribe
    public void onStudentNotFoundInClassEvent(final StudentNotFoundInClassEvent event) {
        showStudentNotFoundPopup();
    }

    @Background
    void getStudentSettings() {
        // Runs off the main thread and narrows the external id to int for the call. On success the
        // result goes to initSettings, which moves to the main thread before touching views. On
        // failure the shared error handler gets a retry callback that holds this activity.
        classRoomWebServerService.getStudentSettings((int) student.getExternalId(),
                classId,
                student.getToken(),
                new Callback<StudentSettings>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ClassRoomErrorHandler.handleError(error, ClassRoomSettingsActivity.this,
                                new ClassRoomSettingsRetryCallback(ClassRoomSettingsActivity.this));
                    }

                    @Override
                    public void success(StudentSettings retrievedStudentSettings, Response response) {
                        initSettings(retrievedStudentSettings);
                    }

                    // Re-issues the same fetch by calling getStudentSettings again.
                    public void retry() {
                        getStudentSettings();
                    }
                });
    }

    @Background
    void updateStudentSettings() {
        // Built from both fields at send time, so the request always carries the full pair. The
        // success response is ignored, and the fields keep the values the user set.
        StudentSettings studentSettings = new StudentSettings(isNotificationAboutNewAssignments, isNotificationBeforeAssignmentDeadline);
        classRoomWebServerService.updateStudentSettings((int) student.getExternalId(),
                classId, studentSettings, student.getToken(), new Callback<StudentSettings>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ClassRoomErrorHandler.handleError(error, ClassRoomSettingsActivity.this,
                                new ClassRoomSettingsSecondRetryCallback(ClassRoomSettingsActivity.this));
                    }

                    @Override
                    public void success(StudentSettings studentSettings, Response response) {
                    }

                    public void retry() {
                        updateStudentSettings();
                    }
                });
    }

    @UiThread
    void showStudentNotFoundPopup() {
        // When started is false no dialog is shown, and the event is simply dropped.
        if (this.started) {
            simplePopupHelper.showWordInfoDialog(
                    this,
                    getResources().getString(R.string.popup_classroom_service_timeout_title),
                    getResources().getString(R.string.popup_classroom_service_timeout_description),
                    getResources().getString(R.string.popup_classroom_service_timeout_button_label),
                    null,
                    0, new ClassRoomSettingsClickListener(this),
                    null,
                    false);
        }
    }

    public void setNotificationBeforeAssignmentDeadline(CompoundButton compoundButton, boolean b) {
        // Stores the new deadline flag, then sends both flags together.
        this.isNotificationBeforeAssignmentDeadline = b;
        updateStudentSettings();
    }

    public void setNotificationAboutNewAssignments(CompoundButton compoundButton, boolean b) {
        // Stores the new-assignments flag, then sends both flags together.
        this.isNotificationAboutNewAssignments = b;
        updateStudentSettings();
    }

    public void fadeInSettingsContent() {
        AnimationHelper.alphaFadeInAnimation(settingsContentContainer, FADE_IN_TIME);
    }

    //region LISTENERS
    public void onBackClicked(View view) {
        finish();
    }

    public void onCloseDialogsClicked(View view) {
        // Open dialogs are closed before the activity finishes, so no popup stays tied to it.
        simplePopupHelper.closeDialogs();
        finish();
    }
    //endregion

    private void initNotchIfNeeded() {
        notchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The callback can fire after the view field has been cleared, so it returns early
                // instead of dereferencing null.
                if (notchContainer == null)
                    return;
                // Removed on its first call, so the sizing runs once per layout listener.
                notchContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (UiUtils.hasNotch(ClassRoomSettingsActivity.this)) {
                    // With a notch, the spacer takes the notch height and requestLayout applies
                    // it. Without one, the spacer is removed from layout entirely with GONE.
                    notchContainer.getLayoutParams().height = UiUtils.getNotchHeight(ClassRoomSettingsActivity.this);
                    notchContainer.requestLayout();
                } else {
                    notchContainer.setVisibility(View.GONE);
                }
            }
        });
    }
}
