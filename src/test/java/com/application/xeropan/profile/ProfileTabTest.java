/*
 * Robolectric tests of the game screen's profile tab for seed users. They cover the header and
 * statistics, the friends card's button, the league rows, changing the profile picture by camera
 * or gallery, and a profile answer that lacks the profile. StubCalls.openProfileTab opens the tab;
 * tests then wait, drawing a frame on each check, until the shown text or views match. The picture
 * tests answer the queued capture or chooser intent with receiveResult, then poll the server's
 * profile until its picture address and the header bitmap's colour match. The last test swaps the
 * web service's private Retrofit interface for a reflection proxy that empties the progress
 * profile answers until it is switched off.
 */
package com.application.xeropan.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.game.GameActivity_;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.net.RESTWebService;
import com.application.xeropan.net.RestResponse;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.net.WebServerService_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The profile tab of the game screen, as the launcher opens it for the known user anna. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /**
     * Every test but two goes through this user; those two open the tab as another user or from an
     * intent taken earlier.
     */
    private static GameActivity_ openProfileTab() throws Exception {
        return StubCalls.openProfileTab("seed-token-anna-1001");
    }

    @Test
    public void profileTabShowsTheUserAndOpensTheSettings() throws Exception {
        GameActivity_ game = openProfileTab();
        // anna (data.json): 1240 XP, her skills and league from the server's profile.
        ProgramHost.waitUntil("the profile with its statistics", 15000, () -> {
            StubCalls.drawnFrame(game);
            String shown = ProgramHost.describe(game);
            // All four texts must show at once: the name, the XP progress, a skill and the league.
            return shown.contains("Anna Kovács") && shown.contains("1240/1400") && shown.contains("Speaking")
                    && shown.contains("Beginner II");
        });
        // The settings button sits in the pager's parent, outside the pager's pages, so it is
        // found from there.
        StubCalls.tapWhenShown(game, ((View) game.findViewById(R.id.profileViewPager).getParent()).findViewById(R.id.settingsContainer));
        Intent settings = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(SettingsActivity_.class.getName(), settings.getComponent().getClassName());
    }

    /**
     * Checks that a user who follows no one gets the friends card's add button, and that it opens
     * contacts.
     */
    @Test
    public void aUserWithoutFriendsAddsThemByTheFriendsCardsButton() throws Exception {
        // emil (data.json) follows nobody: the friends card offers its button, which names what it does.
        GameActivity_ game = StubCalls.openProfileTab("seed-token-emil-1005");
        View profile = (View) game.findViewById(R.id.profileViewPager).getParent();
        // Tab 1 is the friends page; the button is searched for inside the pager afterwards.
        StubCalls.tapWhenShown(game, ((SmartTabLayout) profile.findViewById(R.id.smartTabLayout)).getTabAt(1));
        // A one-element array hands the view found in the lambda out to the test.
        TextView[] button = new TextView[1];
        ProgramHost.waitUntil("the card's button", 15000, () -> {
            StubCalls.drawnFrame(game);
            button[0] = profile.findViewById(R.id.profileViewPager).findViewById(R.id.addFriendsButton);
            // The button's grandparent reaching alpha 1 means the card's fade-in is done before
            // the tap.
            return button[0] != null && ProgramHost.inView(button[0]) && ((View) button[0].getParent().getParent()).getAlpha() == 1;
        });
        TextView add = button[0];
        ProgramHost.savePng(game, new File("target/screens/profile-add-friends.png"));
        // The button's text must be the active add-friends label from resources.
        assertEquals(game.getString(R.string.AddFriendsView_add_friends_active), add.getText().toString());
        StubCalls.tapWhenShown(game, add);
        // The tap starts the contacts screen, read from the queued starts.
        assertEquals(ContactsActivity_.class.getName(), Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the header's picture, then the popup's row: slowRow the camera, midRow the gallery. */
    private static Intent choosePicture(GameActivity_ game, int row) throws Exception {
        ProgramHost.waitUntil("the profile", 15000, () -> {
            StubCalls.drawnFrame(game);
            return ProgramHost.describe(game).contains("Anna Kovács");
        });
        StubCalls.tapWhenShown(game, game.findViewById(R.id.profileContainer).findViewById(R.id.profileImage));
        StubCalls.tapWhenShown(game, ShadowDialog.getLatestDialog().findViewById(row));
        Intent started;
        // Starts for a result with a component are skipped; the camera and chooser intents carry
        // none, so the loop stops at the first of those.
        do { // past the launcher's start of the game screen
            started = Shadows.shadowOf(game).getNextStartedActivityForResult().intent;
        } while (started.getComponent() != null);
        return started;
    }

    /**
     * A 60×40 bitmap of one colour, small enough for an upload and easy to recognise in the
     * header.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Until the header shows the picture at the address the server now gives anna: of that colour. */
    private static void waitForPicture(GameActivity_ game, int color) throws Exception {
        ImageView image = game.findViewById(R.id.profileContainer).findViewById(R.id.userImage);
        ProgramHost.waitUntil("the uploaded picture in the header", 15000, () -> {
            StubCalls.drawnFrame(game);
            // The profile is read from the server on every check, so the wait sees the address as
            // soon as the upload is stored.
            String url = StubCalls.get("/users/profile", "seed-token-anna-1001").getAsJsonObject("response")
                    .getAsJsonObject("user").get("profile_image_url").toString();
            Drawable shown = image.getDrawable();
            // The address must point under /users/pictures/, and the header must show a bitmap
            // rather than a placeholder drawable.
            if (!url.contains("/users/pictures/") || !(shown instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // The centre pixel's channel differences must add up to under 30; red (255,0,0)
            // against (240,8,5) gives 15 + 8 + 5 = 28 and passes.
            return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                    + Math.abs(Color.blue(pixel) - Color.blue(color)) < 30;
        });
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheProfilePicture() throws Exception {
        GameActivity_ game = openProfileTab();
        // A capturing activity with the default category is registered, so the capture intent
        // resolves to an activity.
        ShadowPackageManager packages = Shadows.shadowOf(game.getPackageManager());
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        packages.addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capturing);
        Intent capture = choosePicture(game, R.id.slowRow);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's answer is a bitmap in the "data" extra, as a capture result without an
        // output URI gives it.
        Shadows.shadowOf(game).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", solid(Color.RED)));
        waitForPicture(game, Color.RED);
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePicture() throws Exception {
        GameActivity_ game = openProfileTab();
        Intent chooser = choosePicture(game, R.id.midRow);
        // The chooser wraps the pick intent; its action and type are joined into one string so one
        // assert checks both.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        // A real PNG file in the cache directory, so the file URI in the result can be read back.
        File file = new File(game.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitForPicture(game, Color.BLUE);
    }

    @Test
    public void leagueRowsShowAPictureForUsersWithoutOne() throws Exception {
        // The league's top users (data.json) have no profile pictures: each row shows the default one.
        GameActivity_ game = openProfileTab();
        View profile = (View) game.findViewById(R.id.profileViewPager).getParent();
        // Tab 2 is the league page, whose weekly best rows are checked below.
        StubCalls.tapWhenShown(game, ((SmartTabLayout) profile.findViewById(R.id.smartTabLayout)).getTabAt(2));
        android.view.ViewGroup[] rows = new android.view.ViewGroup[1];
        ProgramHost.waitUntil("the league's rows", 15000, () -> {
            StubCalls.drawnFrame(game);
            rows[0] = profile.findViewById(R.id.profileViewPager).findViewById(R.id.thisWeekBestContainer);
            // More than one row, with the first already in view, means the league has loaded and
            // laid out.
            return rows[0] != null && rows[0].getChildCount() > 1 && ProgramHost.inView(rows[0].getChildAt(0));
        });
        // A fixed 50 frames more are drawn before the screenshot and the row checks.
        for (int frame = 0; frame < 50; frame++) {
            StubCalls.drawnFrame(game);
        }
        ProgramHost.savePng(game, new File("target/screens/profile-league.png"));
        int rowsWithOthers = 0;
        for (int i = 0; i < rows[0].getChildCount(); i++) {
            View image = rows[0].getChildAt(i).findViewById(R.id.leagueUserImage);
            // A row without the league picture is skipped, so only other users' rows are checked.
            if (image == null) {
                continue; // the user's own row
            }
            rowsWithOthers++;
            assertEquals(View.VISIBLE, image.getVisibility());
            // A drawable is set even for users without a picture of their own, meaning the default
            // one is shown.
            assertTrue("row " + i, ((ImageView) image.findViewById(R.id.userImage)).getDrawable() != null);
        }
        // At least one other user's row must have been checked.
        assertTrue(rowsWithOthers > 0);
    }

    /**
     * Checks that a profile answer with no profile in it leaves the progress page able to ask
     * again and show the profile later.
     */
    @Test
    public void aProfileAnswerWithoutAProfileLeavesTheProgressToAskAgain() throws Exception {
        // The launcher's intent is taken first, so the game screen can be built from it after the
        // service is swapped.
        Intent launched = Shadows.shadowOf(ProgramHost.startAs("seed-token-anna-1001")).getNextStartedActivity();
        // The server answers the progress page's profile requests with no profile in its envelope, until it is back.
        AtomicBoolean down = new AtomicBoolean(true);
        AtomicInteger asked = new AtomicInteger();
        WebServerService_ web = WebServerService_.getInstance_(XeropanApplication_.getInstance());
        // Reads the service's private "service" field; the real interface is kept as server, and
        // every call is passed on to it.
        Field field = WebServerService.class.getDeclaredField("service");
        field.setAccessible(true);
        RESTWebService server = (RESTWebService) field.get(web);
        // Only getProfileWithScopes with two arguments and the progress scopes is changed; every
        // other call goes to the real interface unchanged.
        field.set(web, Proxy.newProxyInstance(RESTWebService.class.getClassLoader(), new Class<?>[]{RESTWebService.class}, (proxy, method, args) -> {
            if (method.getName().equals("getProfileWithScopes") && args.length == 2 && ProfileScopes.getForProfileProgress().equals(args[0])) {
                asked.incrementAndGet();
                @SuppressWarnings("unchecked")
                Callback<RestResponse<ProfileDTO>> callback = (Callback<RestResponse<ProfileDTO>>) args[1];
                // The wrapping callback passes an empty response while down is set and the real
                // answer afterwards. Failures pass through as they came.
                args[1] = new Callback<RestResponse<ProfileDTO>>() {
                    @Override
                    public void success(RestResponse<ProfileDTO> answer, Response response) {
                        callback.success(down.get() ? new RestResponse<>() : answer, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failure(error);
                    }
                };
            }
            try {
                // InvocationTargetException is unwrapped, so callers see the real interface's own
                // exception.
                return method.invoke(server, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        GameActivity_ game = StubCalls.openProfileTab(launched);
        View profile = (View) game.findViewById(R.id.profileViewPager).getParent();
        // At least one progress request must have been answered empty before the server is
        // switched back.
        ProgramHost.waitUntil("the progress asked for", 15000, () -> {
            StubCalls.drawnFrame(game);
            return asked.get() > 0;
        });
        // The server is back: anna goes to her friends and back to her progress, which asks again and shows it.
        down.set(false);
        SmartTabLayout tabs = profile.findViewById(R.id.smartTabLayout);
        StubCalls.tapWhenShown(game, tabs.getTabAt(1));
        StubCalls.tapWhenShown(game, tabs.getTabAt(0));
        // A second request, plus the skill text shown, means the later answer filled the progress
        // page.
        ProgramHost.waitUntil("her progress", 15000, () -> {
            StubCalls.drawnFrame(game);
            return asked.get() > 1 && ProgramHost.describe(game).contains("Speaking");
        });
    }
}
