/*
 * Tests the class settings screen and the interest list against the servers started once per
 * class, with each test first signing in and joining one class by its code. The reminder test
 * reads the two switches and compares them with the student settings fetched straight from the
 * server. It then taps each switch and polls the server until the change arrives. The interest
 * test checks and saves a category, then opens a fresh list to see the choice pre-checked. The
 * serverSettings helper makes a new request on every call, so each poll that uses it is a full
 * server round trip.
 */
package com.application.xeropan.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.activity.ClassRoomSettingsActivity_;
import com.application.xeropan.classroom.activity.InterestListActivity_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.StudentSettings;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The class settings (reminder flags) and the interest list, as the pager's menu opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassRoomSettingsTest {

    /**
     * The class joined in joinClass, whose id, name and object the screens are opened with.
     */
    private ClassRoomDTO classRoom;

    @BeforeClass
    public static void startServer() throws Exception {
        // Servers are started once for all tests here, while sign-in and joining repeat before
        // each test.
        ClassroomHost.startServers();
    }

    @Before
    public void joinClass() throws Exception {
        // Each test starts from a fresh sign-in, because the join below signs in again and needs
        // the app's current user and student set.
        ClassroomHost.signInAnna();
        // The same code is joined before every test, so joinedClass must cope with a membership
        // that the server already holds.
        classRoom = ClassroomHost.joinedClass("ENG7B1");
    }

    @Test
    public void remindersAreToggledAndSent() throws Exception {
        // The activity is opened directly with the class id and name as intent extras, not through
        // the pager's menu.
        ClassRoomSettingsActivity_ settings = Robolectric.buildActivity(ClassRoomSettingsActivity_.class,
                ClassRoomSettingsActivity_.intent(XeropanApplication_.getInstance()).classId(classRoom.getId())
                        .classRoomName(classRoom.getName()).get()).setup().get();
        // Both reminders use the same included row layout, so each switch is looked up inside its
        // own row by the shared switchButton id.
        SwitchCompat newAssignments = settings.findViewById(R.id.newAssignmentsReminder).findViewById(R.id.switchButton);
        SwitchCompat deadline = settings.findViewById(R.id.deadlineReminder).findViewById(R.id.switchButton);
        StudentSettings before = serverSettings();
        // The wait passes only once the screen shows the server's new-assignments flag and a
        // checked deadline switch; the deadline reminder is expected to start on.
        ClassroomHost.waitFor("the loaded reminders", 10000,
                () -> newAssignments.isChecked() == before.isNotificationAboutNewAssignments() && deadline.isChecked());
        ProgramHost.savePng(settings, new java.io.File("target/screens/classroom-settings-direct.png"));
        // Tapping flips the switch, and the screen must send it on its own; the wait polls the
        // server until its flag differs from the value read before.
        ClassroomHost.tap(newAssignments);
        ClassroomHost.waitFor("the sent reminder", 10000,
                () -> serverSettings().isNotificationAboutNewAssignments() != before.isNotificationAboutNewAssignments());
        // The deadline switch was checked, so one tap must turn the server's flag off.
        ClassroomHost.tap(deadline);
        ClassroomHost.waitFor("the sent deadline reminder", 10000, () -> !serverSettings().isNotificationBeforeAssignmentDeadline());
        // Confirms the second update did not undo the first, so both flags are saved
        // independently.
        assertEquals(!before.isNotificationAboutNewAssignments(), serverSettings().isNotificationAboutNewAssignments());
    }

    @Test
    public void interestChoiceIsSavedAndPreChecked() throws Exception {
        InterestListActivity_ list = openInterests();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The list is expected to show exactly four categories once loaded.
        ClassroomHost.waitFor("the categories", 10000, () -> recycler.getChildCount() == 4);
        // The item object is taken before the tap, so the next wait passes only if tapping marks
        // this same item in the adapter.
        ExpressionCategoryDTO travel = categories(list).get(0);
        ClassroomHost.tap(recycler.getChildAt(0));
        ClassroomHost.waitFor("the tapped category", 5000, travel::isChecked);
        ProgramHost.savePng(list, new java.io.File("target/screens/classroom-interest-list.png"));
        // The button saves the choice and closes the screen, so isFinishing is the sign that
        // saving went through.
        ClassroomHost.tap(list.findViewById(R.id.uxButtonRoot));
        ClassroomHost.waitFor("the saved interests", 10000, list::isFinishing);

        // A new activity loads the categories again, so its checked states can only come from the
        // saved choice.
        InterestListActivity_ again = openInterests();
        RecyclerView recyclerAgain = again.findViewById(R.id.recyclerView);
        ClassroomHost.waitFor("the categories again", 10000, () -> recyclerAgain.getChildCount() == 4);
        assertTrue(categories(again).get(0).isChecked());
        // The untapped second category must stay unchecked, which shows the tap changed only its
        // own row.
        assertTrue(!categories(again).get(1).isChecked());
    }

    /**
     * Builds and fully sets up a new interest list for the joined class on every call.
     */
    private InterestListActivity_ openInterests() {
        return Robolectric.buildActivity(InterestListActivity_.class,
                InterestListActivity_.intent(XeropanApplication_.getInstance()).classRoom(classRoom).get()).setup().get();
    }

    /**
     * Reads the adapter's items by index rather than the visible rows, so items that are not laid
     * out are still returned.
     */
    private static java.util.List<ExpressionCategoryDTO> categories(InterestListActivity_ list) {
        java.util.List<ExpressionCategoryDTO> items = new java.util.ArrayList<>();
        com.application.xeropan.classroom.adapter.InterestAdapter adapter =
                (com.application.xeropan.classroom.adapter.InterestAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
        for (int i = 0; i < adapter.size(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /**
     * Fetches the settings for the current student and class through the app's own client, then
     * blocks until the callback has stored a result.
     */
    private StudentSettings serverSettings() {
        AtomicReference<StudentSettings> found = new AtomicReference<>();
        // The student's external id is narrowed to int to match the client method's parameter.
        ClassRoomWebServerService_.getInstance_(XeropanApplication_.getInstance()).getStudentSettings(
                (int) XeropanApplication_.getInstance().getStudent().getExternalId(), classRoom.getId(),
                XeropanApplication_.getInstance().getStudent().getToken(), new Callback<StudentSettings>() {
                    @Override
                    public void success(StudentSettings settings, Response response) {
                        found.set(settings);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        throw error;
                    }
                });
        try {
            // A null reference means no answer yet, because the callback is the only writer.
            ProgramHost.waitUntil("the server's settings", 10000, () -> found.get() != null);
        } catch (InterruptedException e) {
            // An interrupt while waiting is turned into a test failure, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
        return found.get();
    }
}
