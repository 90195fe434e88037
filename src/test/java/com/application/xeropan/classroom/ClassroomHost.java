/*
 * Gives the classroom tests their shared setup and view helpers: starting the servers, signing the
 * seeded student in through the splash screen and joining a class by code. A classmate class
 * connects its own socket.io client to the chat room, joins it and records the events pushed to
 * it. waitFor wraps ProgramHost.waitUntil, advancing the main looper on every poll so frames and
 * layout run. tap builds on waitFor and drawn, so a view is tapped only once it is reachable and
 * has stopped moving. texts and views walk a view tree depth first.
 */
package com.application.xeropan.classroom;

import android.app.Activity;
import android.view.View;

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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import io.socket.client.IO;
import io.socket.client.Socket;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Starts the program's stand-ins (ProgramHost.startServer points the classroom and chat addresses at them) and signs the known user in. */
final class ClassroomHost {

    private ClassroomHost() {
    }

    static void startServers() throws Exception {
        ProgramHost.startServer();
    }

    /** A guest made on the server as the app's trial sign-in makes one (no name yet); its access token. */
    static String newGuestToken() throws Exception {
        // The fields are sent as a hand-built multipart body, each part opened by this boundary
        // and the body closed by the boundary followed by two dashes.
        String boundary = "guest-boundary";
        StringBuilder body = new StringBuilder();
        String[][] parts = {{"provider", "trial"}, {"learn_to_language_code", "en"}, {"country_code", "en_US"}, {"user_level", "1"}};
        for (String[] part : parts) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(part[0]).append("\"\r\n\r\n")
                    .append(part[1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        // The API address comes from a system property that the started server sets.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xeropan.classroom.api") + "/users/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The whole response is read with the \A delimiter, and the access token is taken from
            // the JSON by a regex; if the field is missing, replaceAll leaves the whole body
            // unchanged.
            return in.useDelimiter("\\A").next().replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        }
    }

    /** Anna signs in the way the app starts: the splash loads her profile and opens the game screen. */
    static void signInAnna() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        // A preset token and level, with the pro offer marked as shown, let the splash load the
        // profile and move on without onboarding.
        app.setAccessToken("seed-token-anna-1001");
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // Sign-in counts as done once the splash starts its next activity, which happens after the
        // profile has loaded.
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
        // The reference holds either the Student or the RetrofitError, so the code can tell the
        // failed join from no answer.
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
        // Any failed join falls back to fetching the student by id, which covers a membership that
        // the server already keeps.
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
        // Signing in again makes the app reload the user, which must now show class membership.
        signInAnna();
        ProgramHost.waitUntil("the class membership", 10000, () -> app.getCurrentUser().isClassroomMember());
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

    /** A classmate in the class chat through her own socket.io client, as another device would be. */
    static final class Classmate {
        /**
         * Listener callbacks can add to the received list while the test thread reads it, so a
         * copy-on-write list is used.
         */
        private final Socket socket;
        private final String room;
        private final List<String> received = new CopyOnWriteArrayList<>();

        private Classmate(Socket socket, String room) {
            this.socket = socket;
            this.room = room;
        }

        static Classmate join(String token, String room) throws Exception {
            IO.Options options = new IO.Options();
            // forceNew gives each classmate its own connection instead of sharing a manager with
            // other clients in the same JVM.
            options.forceNew = true;
            options.query = "authToken=" + token;
            Classmate classmate = new Classmate(IO.socket(System.getProperty("xeropan.classroom.chat.socket"), options), room);
            CountDownLatch joined = new CountDownLatch(1);
            // The join request is sent on every connect, and the latch opens only when the server
            // acknowledges it.
            classmate.socket.on(Socket.EVENT_CONNECT, args -> classmate.socket.emit("joinRequest",
                    new Object[]{"{\"conversationId\":\"" + room + "\"}"}, ack -> joined.countDown()));
            for (String event : new String[]{"messageReceived", "messageDeleted"}) {
                // Listeners are registered before connecting so no early push is missed; each
                // entry is stored as the event name, a space and the first argument.
                classmate.socket.on(event, args -> classmate.received.add(event + " " + args[0]));
            }
            classmate.socket.connect();
            // Returning only after the join ack means anything sent later reaches this socket.
            if (!joined.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("Timed out joining " + room);
            }
            return classmate;
        }

        List<String> received(String event) {
            List<String> payloads = new ArrayList<>();
            for (String line : received) {
                // The trailing space keeps one event name from matching a longer name that starts
                // the same way, and the substring cuts off the name and space; "messageDeleted 42"
                // gives "42".
                if (line.startsWith(event + " ")) {
                    payloads.add(line.substring(event.length() + 1));
                }
            }
            return payloads;
        }

        void say(String text) {
            // The message is sent as JSON with a fresh random clientId; the text is put in as is,
            // and the ack is ignored.
            socket.emit("newMessage", new Object[]{"{\"conversationId\":\"" + room + "\",\"clientId\":\"" + java.util.UUID.randomUUID()
                    + "\",\"type\":\"Text\",\"text\":\"" + text + "\"}"}, ack -> { });
        }

        void close() {
            socket.disconnect();
        }
    }

    /** Like ProgramHost.waitUntil, but lets the main looper's clock run on so frames (layout) are drawn. */
    static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        ProgramHost.waitUntil(what, timeoutMillis, () -> {
            // Advances the main looper by 17 ms before each check, so posted work and layout keep
            // running while the wait polls.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            return condition.getAsBoolean();
        });
    }

    /**
     * Whether a finger can reach the view: shown, of some size, its centre inside what its window
     * shows. Draws the window first, as a pager moves on to its page only as it is drawn.
     */
    static boolean drawn(View view) {
        View root = view.getRootView();
        // The bitmap is at least 1 by 1 pixel, since a bitmap with zero width or height cannot be
        // created before the first layout.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1),
                Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        android.graphics.Rect shown = new android.graphics.Rect();
        // The view counts only when it is shown, has a size, and the centre of its window position
        // lies inside its visible rectangle.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && shown.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** Lets frames run until the view is drawn, still, where a finger can reach it, then taps it. */
    static void tap(View view) throws InterruptedException {
        try {
            // Starting at -1 means the first poll can never count as still, so the view must be at
            // the same place on two polls in a row.
            int[] last = {-1, -1};
            waitFor("the view to be drawn", 5000, () -> {
                boolean drawn = drawn(view);
                int[] at = new int[2];
                view.getLocationInWindow(at);
                boolean still = at[0] == last[0] && at[1] == last[1];
                last[0] = at[0];
                last[1] = at[1];
                return still && drawn;
            });
        } finally {
            ProgramHost.tap(view);
        }
    }

    /**
     * Collects the texts of shown text views under the activity's decor view.
     */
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

    /**
     * Includes the root itself and then walks the children in order, so views come out depth first
     * in layout order.
     */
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
