/*
 * Exercises the class-join dialog on its own, built from a plain intent rather than opened from
 * another screen. The servers start once for the class and the user is signed in again before
 * every test. Each test types a class code and polls the dialog's texts, because the server's
 * answer comes later. A known code shows the teacher's name; ticking every box and tapping the
 * button then closes the dialog with RESULT_OK and gives the application's student the external id
 * 1001. An unknown code shows the localized error text and leaves the button disabled.
 */
package com.application.xeropan.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.fragments.ClassroomJoinDialogActivity_;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Joining a class by its code from the join dialog, against the classroom server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassroomJoinTest {

    /**
     * Runs once for the class, so both tests talk to the same servers.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ClassroomHost.startServers();
    }

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so the sign-in is made again after the other test's join has
        // changed the student.
        ClassroomHost.signInAnna();
    }

    @Test
    public void studentJoinsClassByCode() throws Exception {
        ClassroomJoinDialogActivity_ dialog = Robolectric.buildActivity(ClassroomJoinDialogActivity_.class,
                new Intent(XeropanApplication_.getInstance(), ClassroomJoinDialogActivity_.class)).setup().get();
        ((EditText) dialog.findViewById(R.id.codeInputEditText)).setText("ENG8A2");
        // The teacher's name appearing marks the end of the code lookup; the boxes and the button
        // are only worked after it.
        ProgramHost.waitUntil("the teacher's name", 10000, () -> ClassroomHost.texts(dialog).contains("Peter Nagy"));
        // Ticks every box the container holds, however many the dialog shows, before the join
        // button is tapped.
        for (CheckBox box : ClassroomHost.views(dialog.findViewById(R.id.checkBoxContainer), CheckBox.class)) {
            ClassroomHost.tap(box);
        }
        ClassroomHost.tap(dialog.findViewById(R.id.uxButtonRoot));
        ShadowActivity shadow = Shadows.shadowOf(dialog);
        // The dialog finishing is what ends the wait; the result code is read from the shadow only
        // after that.
        ProgramHost.waitUntil("the joined dialog to close", 10000, dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Read back from the application, so the join must also have updated the student the
        // application holds.
        assertEquals(1001L, XeropanApplication_.getInstance().getStudent().getExternalId());
    }

    @Test
    public void wrongCodeShowsTheServersError() throws Exception {
        ClassroomJoinDialogActivity_ dialog = Robolectric.buildActivity(ClassroomJoinDialogActivity_.class,
                new Intent(XeropanApplication_.getInstance(), ClassroomJoinDialogActivity_.class)).setup().get();
        ((EditText) dialog.findViewById(R.id.codeInputEditText)).setText("NOPE99");
        // Taken from the resources, so the expected text follows the test's locale instead of a
        // fixed string.
        String invalid = dialog.getString(R.string.code_input_error_message);
        ProgramHost.waitUntil("the not found label", 10000, () -> ClassroomHost.texts(dialog).contains(invalid));
        // With an unknown code the join button stays disabled.
        assertFalse(dialog.findViewById(R.id.uxButtonRoot).isEnabled());
    }
}
