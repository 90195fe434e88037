/*
 * Runs a classroom onboarding flow of up to two fragments: a name chooser followed by an interest
 * chooser, or the interest chooser alone when isNameChooserAndLoginNeeded is false. With both,
 * init stacks them in two containers and moves the second one off-screen by the screen width.
 * navigateToInterestChooser then slides it in and advances stage. Other code reads the launch
 * extras through the getters, and startJoinRequest builds a Student from a user and sends a join
 * request in the background. The activity finishes when a ClassroomPagerActivityResumedEvent
 * arrives.
 */
package com.application.xeropan;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.classroom.fragment.ClassRoomNameChooserFragment;
import com.application.xeropan.classroom.fragment.ClassRoomNameChooserFragment_;
import com.application.xeropan.classroom.fragment.InterestChooserFragment_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.ClassroomPagerActivityResumedEvent;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;

@EActivity(R.layout.activity_classroom_onboarding)
public class ClassRoomOnboardingActivity extends XActivity {

    @Extra
    Student student;

    @Extra
    ClassRoomDTO classRoom;

    /**
     * Defaults to true, so a launch without this extra shows the name chooser first.
     */
    @Extra
    boolean isNameChooserAndLoginNeeded = true;

    @Extra
    boolean showClassroomImmediately;

    @ViewById
    FrameLayout firstFragmentContainer;

    @ViewById
    FrameLayout secondFragmentContainer;

    @ViewById
    ImageView backArrow;

    @ViewById
    LinearLayout backButtonContainer;

    public static int ANIM_TIME = 300;

    /**
     * Set to NAME_CHOOSER by every init call; only navigateToInterestChooser changes it, to
     * INTEREST_CHOOSER.
     */
    private ClassroomOnboardingStage stage;

    @AfterViews
    public void init() {
        stage = ClassroomOnboardingStage.NAME_CHOOSER;

        // The back arrow starts hidden and its container disabled. The null check skips both steps
        // when the layout has no backArrow.
        if (backArrow != null) {
            backArrow.setVisibility(View.GONE);
            backButtonContainer.setEnabled(false);
        }

        // A single instance goes in the second container, or in the first when there is no name
        // step.
        Fragment interestChooser = InterestChooserFragment_.builder().build();

        if (isNameChooserAndLoginNeeded) {
            Fragment nameChooser = ClassRoomNameChooserFragment_.builder().classroom(classRoom).build();

            FragmentTransaction firstTransaction = getSupportFragmentManager().beginTransaction();
            firstTransaction.add(firstFragmentContainer.getId(), nameChooser, nameChooser.getTag());
            firstTransaction.commit();

            FragmentTransaction secondTransaction = getSupportFragmentManager().beginTransaction();
            secondTransaction.add(secondFragmentContainer.getId(), interestChooser, interestChooser.getTag());
            secondTransaction.commit();

            // Moving the container right by the full screen width keeps the interest chooser out
            // of view until navigateToInterestChooser animates it in.
            secondFragmentContainer.setTranslationX(UiUtils.getWidth(this));
        } else {
            secondFragmentContainer.setVisibility(View.GONE);

            FragmentTransaction firstTransaction = getSupportFragmentManager().beginTransaction();
            firstTransaction.add(firstFragmentContainer.getId(), interestChooser, interestChooser.getTag());
            firstTransaction.commit();
        }
    }

    @Click(R.id.backButtonContainer)
    public void backButtonIsClicked() {
        onBackPressed();
    }

    public void navigateToInterestChooser() {
        // Keeps the soft keyboard from the name step hidden while the interest chooser is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        secondFragmentContainer.setVisibility(View.VISIBLE);
        AnimationHelper.setForwardNavigationAnimation(secondFragmentContainer, ANIM_TIME, null);
        stage = ClassroomOnboardingStage.INTEREST_CHOOSER;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finishes onboarding once the classroom pager screen reports it has resumed, so this screen
     * does not stay in the back stack behind it.
     */
    @Subscribe
    public void onClassroomPagerActivityResumedEvent(ClassroomPagerActivityResumedEvent event) {
        finish();
    }

    /**
     * Forwards the result only when the first attached fragment is the name chooser. An empty
     * fragment list or any other first fragment gets nothing from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(!getSupportFragmentManager().getFragments().isEmpty() && getSupportFragmentManager().getFragments().get(0) instanceof ClassRoomNameChooserFragment) {
            getSupportFragmentManager().getFragments().get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        switch (stage) {
            case INTEREST_CHOOSER:

                break;
            case NAME_CHOOSER:

                break;
        }
    }

    public boolean isNameChooserAndLoginNeeded() {
        return isNameChooserAndLoginNeeded;
    }

    public ClassRoomDTO getClassRoom() {
        return classRoom;
    }

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public boolean getShowClassroomImmediately() {
        return showClassroomImmediately;
    }

    @Background
    public void startJoinRequest(String token, UserDTO user, Callback<Student> callback) {
        // Assumes user, its state, payment and level are all non-null; the provider value is null
        // when app.getCurrentUser() is absent. The pro status is passed as 1 or 0, and the join time is
        // the current time as text.
        Student student = new Student(user.getName(), app.getAccessToken(), user.getProfileImageUrl(),
                user.getEmail(), user.getState().getPayment().isProStatus() ? 1 : 0, user.getId(), user.getLevel().getPoints(), Calendar.getInstance().getTime().toString(),
                new ArrayList<>(), app.getCurrentUser() != null ? app.getCurrentUser().getProvider().getValue() : null);

        // DKT info is copied only for a current user who is a DKT member and has info; otherwise
        // the Student is sent without it.
        if (app.getCurrentUser() != null && app.getCurrentUser().isDktMember() && app.getCurrentUser().getDktInfo() != null)
            student.setDktInfo(app.getCurrentUser().getDktInfo());

        classRoomWebServerService.joinToClassWithoutInvitationToken(token, student, callback);
    }

}
