package com.application.xeropan.classroom;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomWebServerService;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.models.dto.UserDTO;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Points the classroom and chat addresses at the stand-ins and signs the known user in. */
final class ClassroomHost {

    private ClassroomHost() {
    }

    static void startServers() throws Exception {
        String url = ProgramHost.startServer();
        System.setProperty("xeropan.classroom.api", url);
        System.setProperty("xeropan.nexus.api", url);
        System.setProperty("xeropan.classroom.chat.api", url);
    }

    /** Anna signs in the way the app starts: the splash loads her profile and opens the game screen. */
    static void signInAnna() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken("seed-token-anna-1001");
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ProgramHost.waitUntil("the profile", 10000, () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
    }

    /**
     * Anna joins the class with that code through the app's classroom client (the server keeps her
     * membership for the JVM), becomes its student and signs in again as a class member.
     */
    static ClassRoomDTO joinedClass(String code) throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        ClassRoomWebServerService service = ClassRoomWebServerService_.getInstance_(app);
        UserDTO user = app.getCurrentUser();
        AtomicReference<Object> joined = new AtomicReference<>();
        service.joinToClassWithoutInvitationToken(code, new Student(user.getName(), app.getAccessToken(), null, user.getEmail(), 0,
                user.getId(), 0, "", new ArrayList<>(), user.getProvider().getValue()), new Callback<Student>() {
            @Override
            public void success(Student student, Response response) {
                joined.set(student);
            }

            @Override
            public void failure(RetrofitError error) {
                joined.set(error);
            }
        });
        ProgramHost.waitUntil("the join", 10000, () -> joined.get() != null);
        if (!(joined.get() instanceof Student)) {
            joined.set(null);
            service.getStudentById((int) user.getId(), app.getAccessToken(), new Callback<Student>() {
                @Override
                public void success(Student student, Response response) {
                    joined.set(student);
                }

                @Override
                public void failure(RetrofitError error) {
                    throw error;
                }
            });
            ProgramHost.waitUntil("the student", 10000, () -> joined.get() != null);
        }
        app.setStudent((Student) joined.get());
        signInAnna();
        AtomicReference<ClassRoomDTO> found = new AtomicReference<>();
        service.getClassByCode(code, new Callback<ClassRoomDTO>() {
            @Override
            public void success(ClassRoomDTO classRoom, Response response) {
                found.set(classRoom);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        ProgramHost.waitUntil("the class", 10000, () -> found.get() != null);
        return found.get();
    }

    /** Like ProgramHost.waitUntil, but lets the main looper's clock run on so frames (layout) are drawn. */
    static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        ProgramHost.waitUntil(what, timeoutMillis, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            return condition.getAsBoolean();
        });
    }

    /**
     * Gives a list a phone screen's room and lays it out: the shared title bar and button layouts
     * take the whole height under Robolectric, which leaves lists with none.
     */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
