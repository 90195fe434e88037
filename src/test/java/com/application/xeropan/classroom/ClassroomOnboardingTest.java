package com.application.xeropan.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.application.xeropan.ClassRoomOnboardingActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.view.OutlinedInput;
import com.application.xeropan.fragments.ClassroomJoinDialogActivity_;
import com.application.xeropan.views.InterestItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** A guest joins a class by its code from the settings and goes through the classroom onboarding. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomOnboardingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ClassroomHost.startServers();
    }

    @Test
    public void guestPicksANameInTheOnboardingAndJoinsTheClass() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken(ClassroomHost.newGuestToken());
        app.getSettings().setChosenLevel(1);
        app.getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ProgramHost.waitUntil("the profile", 10000, () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);

        // The settings' classroom row opens the join dialog for its result.
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        // The ripple layout hands its click listener to its child.
        View joinRow = ((ViewGroup) settings.findViewById(R.id.joinToClassroom).findViewById(R.id.rippleView)).getChildAt(0);
        ShadowActivity shadow = Shadows.shadowOf(settings);
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        ProgramHost.waitUntil("the join dialog", 10000, () -> {
            if (shadow.peekNextStartedActivityForResult() == null) {
                joinRow.performClick(); // the row takes clicks once the settings are bound
            }
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent().getClassName().equals(ClassroomJoinDialogActivity_.class.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        ShadowActivity.IntentForResult join = found[0];
        ClassroomJoinDialogActivity_ dialog = Robolectric.buildActivity(ClassroomJoinDialogActivity_.class, join.intent).setup().get();
        ((EditText) dialog.findViewById(R.id.codeInputEditText)).setText("ENG8A2");
        ProgramHost.waitUntil("the teacher's name", 10000, () -> ClassroomHost.texts(dialog).contains("Peter Nagy"));
        for (CheckBox box : ClassroomHost.views(dialog.findViewById(R.id.checkBoxContainer), CheckBox.class)) {
            box.performClick();
        }
        dialog.findViewById(R.id.uxButtonRoot).performClick();
        ProgramHost.waitUntil("the dialog to close", 10000, dialog::isFinishing);
        // A guest without a name is sent to the onboarding before any join.
        assertEquals(1, Shadows.shadowOf(dialog).getResultCode());
        shadow.callOnActivityResult(join.requestCode, 1, Shadows.shadowOf(dialog).getResultIntent());
        Intent[] started = new Intent[1];
        ProgramHost.waitUntil("the onboarding", 10000, () -> {
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(ClassRoomOnboardingActivity_.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });

        ClassRoomOnboardingActivity_ onboarding = Robolectric.buildActivity(ClassRoomOnboardingActivity_.class, started[0]).setup().get();
        OutlinedInput name = ClassroomHost.views(onboarding.findViewById(R.id.firstFragmentContainer), OutlinedInput.class).get(0);
        name.getEditTextReference().setText("Kiss Peter");
        onboarding.findViewById(R.id.firstFragmentContainer).findViewById(R.id.uxButtonRoot).performClick();
        View interests = onboarding.findViewById(R.id.secondFragmentContainer);
        ProgramHost.waitUntil("the interests after the join", 10000, () -> interests.getVisibility() == View.VISIBLE
                && !ClassroomHost.views(interests, InterestItemView.class).isEmpty());
        assertEquals("Peter Kiss", app.getUser_2().getName());
        assertTrue(app.getUser_2().isClassroomMember());

        ClassroomHost.views(interests, InterestItemView.class).get(0).findViewById(R.id.root).performClick();
        interests.findViewById(R.id.uxButtonRoot).performClick();
        ProgramHost.waitUntil("the onboarding to end", 10000, onboarding::isFinishing);
    }
}
