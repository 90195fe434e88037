/*
 * Checks the class chat page inside the class pager: loading and paging messages, sending with
 * acknowledgement, deleting a message, sending gallery and camera images, keeping chat traffic out
 * of OkHttp logs, batched socket events and unread counts. Servers start once for the class.
 * Before each test, the file provider's cache is cleared and the user signs in and joins a class
 * by its code. After each test, the pager is torn down and any classmate socket is closed. The
 * tests read state from the chat list's adapter through message, texts and images, not from the
 * drawn rows.
 */
package com.application.xeropan.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.adapter.ClassRoomPagerAdapter;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.classroom.net.ClassRoomChatWebServerService_;
import com.application.xeropan.classroom.net.UnseenMessagesWrapper;
import com.valvolor.chat.demo.adapter.MessageListAdapter;
import com.valvolor.chat.demo.chat.fragment.logic.ChatPresenterImpl;
import com.valvolor.chat.demo.chat.fragment.view.ChatFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.valvolor.chat.model.attachment.AttachmentType;
import com.valvolor.chat.model.message.Message;
import com.valvolor.chat.model.message.MessageStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import io.socket.emitter.Emitter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.chat.ViewIds;

/**
 * The class chat in its pager page, against the chat API and socket stand-ins; a classmate
 * (Lena) takes part through her own socket.io client.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassroomChatTest {

    private ClassRoomDTO classRoom;
    private ActivityController<ClassRoomPagerActivity_> controller;
    private ClassRoomPagerActivity_ pager;
    /**
     * The chat page's recycler view, set by openChat; every helper that reads messages goes
     * through its adapter.
     */
    private RecyclerView list;
    /**
     * A second participant with its own socket; set only by tests that need one, and closed in
     * leave.
     */
    private ClassroomHost.Classmate lena;

    @BeforeClass
    public static void startServer() throws Exception {
        ClassroomHost.startServers();
    }

    @Before
    public void joinClass() throws Exception {
        // FileProvider keeps the roots it read in a static cache, which outlives this test's sandbox
        // and its files directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the library's private cache by reflection makes the provider read its roots
        // again for the current sandbox's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ClassroomHost.signInAnna();
        classRoom = ClassroomHost.joinedClass("ENG7B1");
    }

    /** Opens the class pager, waits for the chat page's first messages and brings the page into view. */
    private void openChat() throws Exception {
        controller = Robolectric.buildActivity(ClassRoomPagerActivity_.class,
                ClassRoomPagerActivity_.intent(XeropanApplication_.getInstance()).classRoom(classRoom).get()).setup();
        pager = controller.get();
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        ClassRoomPagerAdapter pages = (ClassRoomPagerAdapter) viewPager.getAdapter();
        // The page may not exist right after setup, so the test waits for it before reading its
        // view.
        ClassroomHost.waitFor("the chat page", 10000, () -> pages.getPage(ClassRoomPagerActivity.CHAT_FRAGMENT_POSITION) != null);
        list = pages.getPage(ClassRoomPagerActivity.CHAT_FRAGMENT_POSITION).getView().findViewById(R.id.recyclerView);
        // Messages arrive from the server after setup, and the greeting is among the newest.
        ClassroomHost.waitFor("the newest messages", 15000, () -> texts().contains("Good morning, class!"));
        // The tab is tapped only after the messages have loaded.
        ClassroomHost.tap(((SmartTabLayout) pager.findViewById(R.id.smartTabLayout)).getTabAt(ClassRoomPagerActivity.CHAT_FRAGMENT_POSITION));
    }

    @After
    public void leave() {
        // leave also runs after a failed test; each test gets a new instance, so these fields are
        // null when openChat or the join never ran.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (lena != null) {
            lena.close();
        }
    }

    @Test
    public void chatLoadsTheConversationAndPagesInOlderMessages() throws Exception {
        openChat();
        // The welcome message is on an older page that is not loaded at first.
        assertFalse(texts().contains("Welcome to the class chat!"));
        ClassroomHost.waitFor("the older page", 15000, () -> {
            // Each poll scrolls far up, so the older page is fetched once the top is reached.
            list.scrollBy(0, -3000);
            return texts().contains("Welcome to the class chat!");
        });
        assertEquals("Lena Schmidt", message("I have it.").getSender().getName());
    }

    @Test
    public void textIsSentAcknowledgedAndPushedBothWays() throws Exception {
        openChat();
        // The classmate joins the room's socket before the send, so that the push to her can be
        // observed.
        lena = ClassroomHost.Classmate.join("seed-token-lena-1003", classRoom.getChatRoomId());
        ((EditText) list.getRootView().findViewById(ViewIds.messageInput)).setText("Hello from Anna");
        ClassroomHost.tap(list.getRootView().findViewById(ViewIds.sendButton));
        // The message must be SENT and also carry a server id before it counts as acknowledged.
        ClassroomHost.waitFor("the acknowledged message", 10000, () -> message("Hello from Anna") != null
                && message("Hello from Anna").getStatus() == MessageStatus.SENT
                && message("Hello from Anna").getId() != null);
        // The classmate's socket received a messageReceived event whose payload contains the text.
        ClassroomHost.waitFor("Lena's copy", 10000, () -> lena.received("messageReceived").toString().contains("Hello from Anna"));

        lena.say("Hi Anna!");
        ClassroomHost.waitFor("Lena's message pushed to Anna", 10000, () -> texts().contains("Hi Anna!"));
        ProgramHost.savePng(pager, new File("target/screens/classroom-chat.png"));
        assertEquals("Lena Schmidt", message("Hi Anna!").getSender().getName());
    }

    @Test
    public void ownMessageIsDeletedForEveryone() throws Exception {
        openChat();
        lena = ClassroomHost.Classmate.join("seed-token-lena-1003", classRoom.getChatRoomId());
        ((EditText) list.getRootView().findViewById(ViewIds.messageInput)).setText("Delete me");
        ClassroomHost.tap(list.getRootView().findViewById(ViewIds.sendButton));
        ClassroomHost.waitFor("the acknowledged message", 10000, () -> message("Delete me").getStatus() == MessageStatus.SENT);
        String id = message("Delete me").getId();
        // The long press goes to the bubble container, which opens the message's options.
        View bubble = shownBubble("Delete me");
        ProgramHost.longPress(bubble);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView();
        // The last adapter item is the option that is tapped. Subtracting the first visible
        // position turns it into a child index, because only shown rows are children: with 5
        // options and row 0 first on screen, child 4 is tapped.
        int last = options.getAdapter().getCount() - 1;
        ClassroomHost.tap(options.getChildAt(last - options.getFirstVisiblePosition()));
        // message returns null once the item has left the adapter.
        ClassroomHost.waitFor("the deleted message", 10000, () -> message("Delete me") == null);
        // The deleted message's id reaches the classmate in a messageDeleted event.
        ClassroomHost.waitFor("Lena told of the deletion", 10000, () -> lena.received("messageDeleted").toString().contains(id));
    }

    @Test
    public void galleryImageIsSent() throws Exception {
        openChat();
        // Sent images are counted before the send, so the check needs exactly one more, whatever
        // the loaded history contains.
        long sentBefore = images(MessageStatus.SENT);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowActivity shadow = Shadows.shadowOf(pager);

        // The gallery row of the source dialog leads to a chooser intent started for a result.
        chooseFileSource(R.id.midRow);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picked = jpeg("picked.jpg");
        // The authority must match the app's provider; the returned uri becomes the data of the
        // picked result.
        Uri pickedUri = FileProvider.getUriForFile(pager, "com.application.xeropan.fileprovider", picked);
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pickedUri));
        ClassroomHost.waitFor("the sent gallery image", 15000, () -> images(MessageStatus.SENT) == sentBefore + 1);

    }

    @Test
    public void cameraPhotoIsUploadedAndShown() throws Exception {
        openChat();
        long sentBefore = images(MessageStatus.SENT);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity shadow = Shadows.shadowOf(pager);

        // The camera row leads to an image-capture intent started for a result.
        chooseFileSource(R.id.slowRow);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its photo where the app asked.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = pager.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(jpeg("camera.jpg").toPath()));
        }
        // The result is RESULT_OK with an empty intent, because the photo was already written to
        // the output uri.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent());
        ClassroomHost.waitFor("the uploaded photo", 15000, () -> images(MessageStatus.SENT) == sentBefore + 1);
        // The photo's row must also show a drawable in the image view, not merely exist.
        ClassroomHost.waitFor("the photo's row", 10000, () -> ClassroomHost.views(list, ImageView.class).stream()
                .anyMatch(view -> view.getId() == ViewIds.image && view.isShown() && view.getDrawable() != null));
    }

    @Test
    public void chatTrafficIsNotLoggedInAReleaseBuild() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        // A handler on this java.util.logging logger collects every message the logger receives
        // while the chat opens.
        Logger okHttp = Logger.getLogger("okhttp3.OkHttpClient");
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        okHttp.addHandler(handler);
        try {
            openChat();
        } finally {
            // Removed in finally, so the handler does not outlive the test.
            okHttp.removeHandler(handler);
        }
        // The app runs here as a release build does: not debuggable.
        assertEquals(0, pager.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        // No logged line may contain the greeting's text.
        assertFalse(logged.stream().anyMatch(line -> line.contains("Good morning, class!")));
    }

    @Test
    public void severalMessagesInOneSocketEventAreEachAddedOnce() throws Exception {
        openChat();
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        Object chat = ((ClassRoomPagerAdapter) viewPager.getAdapter()).getPage(ClassRoomPagerActivity.CHAT_FRAGMENT_POSITION);
        // Reads the fragment's private presenter and its private socket listener by reflection, so
        // the listener can be called with two messages in one event.
        Field presenter = ChatFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Field received = ChatPresenterImpl.class.getDeclaredField("onMessageReceived");
        received.setAccessible(true);
        // The sender id is taken from a loaded message; only the name in the payload is different.
        String sender = "\"sender\":{\"_id\":\"" + message("Good morning, class!").getSender().getIdentifier() + "\",\"name\":\"Eva Szabo\"}";
        ((Emitter.Listener) received.get(presenter.get(chat))).call(
                "{\"_id\":\"batch-1\",\"type\":\"Text\",\"text\":\"First of two\"," + sender + "}",
                "{\"_id\":\"batch-2\",\"type\":\"Text\",\"text\":\"Second of two\"," + sender + "}");
        ClassroomHost.waitFor("the two messages", 10000, () -> texts().contains("Second of two"));
        // The first message appears exactly once, so the batch was neither dropped nor added
        // twice.
        assertEquals(1, Collections.frequency(texts(), "First of two"));
    }

    /** The bubble of the shown row with that text, once the list has laid it out. */
    private View shownBubble(String text) throws InterruptedException {
        // A list lets the lambda hand back the row it found.
        List<View> found = new ArrayList<>();
        ClassroomHost.waitFor("the row of " + text, 10000, () -> {
            for (TextView view : ClassroomHost.views(list, TextView.class)) {
                if (view.getId() == ViewIds.message && text.contentEquals(view.getText())) {
                    // Keeps the parent of the matching text view; the loop below climbs from it to
                    // the bubble.
                    found.add((View) view.getParent());
                    return true;
                }
            }
            return false;
        });
        View bubble = found.get(0);
        // Walks up the parents until it reaches the view with the bubble container id.
        while (bubble.getId() != ViewIds.bubbleContainer) {
            bubble = (View) bubble.getParent();
        }
        return bubble;
    }

    @Test
    public void messagesWrittenMeanwhileAreUnreadUntilTheChatPageIsSeen() throws Exception {
        // The classmate writes before the chat is opened, so the message is still unread.
        lena = ClassroomHost.Classmate.join("seed-token-lena-1003", classRoom.getChatRoomId());
        lena.say("Is anyone there?");
        ClassroomHost.waitFor("the unread message", 10000, () -> unseen() > 0);
        openChat();
        // Opening the page marks the conversation as read on the server.
        ClassroomHost.waitFor("the read conversation", 10000, () -> unseen() == 0);
    }

    /** The unread count of the class chat, as the class list and the island ask for it. */
    private int unseen() {
        // -1 means no answer has arrived; the wait ends once the callback sets a count of zero or
        // more.
        AtomicInteger total = new AtomicInteger(-1);
        ClassRoomChatWebServerService_.getInstance_(XeropanApplication_.getInstance()).getUnseenMessages(classRoom.getChatRoomId(),
                new Callback<UnseenMessagesWrapper>() {
                    @Override
                    public void success(UnseenMessagesWrapper unseen, Response response) {
                        total.set(unseen.getTotal());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request is rethrown, so it is never read as a count.
                        throw error;
                    }
                });
        try {
            // The interrupt becomes an assertion error, because unseen is called from lambdas that
            // cannot throw it.
            ProgramHost.waitUntil("the unread count", 10000, () -> total.get() >= 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return total.get();
    }

    private void chooseFileSource(int row) throws Exception {
        // The image button opens a dialog of sources, and the given row is tapped in the latest
        // dialog.
        ClassroomHost.tap(list.getRootView().findViewById(ViewIds.pickImageButton));
        Dialog popup = ShadowDialog.getLatestDialog();
        ClassroomHost.tap(popup.findViewById(row));
    }

    private File jpeg(String name) throws Exception {
        // Writes a 64 by 48 single-colour JPEG at quality 90 into the app's external pictures
        // directory, which the file provider can share.
        File file = new File(pager.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private long images(MessageStatus status) {
        // Counts image messages with that status whose url starts with http, so an image still
        // pointing at a local uri is not counted.
        return adapter().getItems().stream().filter(m -> m != null && m.getAttachment() != null
                && m.getAttachment().getType() == AttachmentType.Image && m.getStatus() == status
                && m.getAttachment().getUrl().startsWith("http")).count();
    }

    private MessageListAdapter adapter() {
        return (MessageListAdapter) list.getAdapter();
    }

    /**
     * Returns the first adapter item with exactly that text, or null; null items are skipped.
     */
    private Message message(String text) {
        for (Message message : adapter().getItems()) {
            if (message != null && text.equals(message.getText())) {
                return message;
            }
        }
        return null;
    }

    /**
     * Collects the texts of all adapter items, including rows scrolled off screen; items without
     * text are left out.
     */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Message message : adapter().getItems()) {
            if (message != null && message.getText() != null) {
                texts.add(message.getText());
            }
        }
        return texts;
    }
}
