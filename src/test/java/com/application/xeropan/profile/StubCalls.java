package com.application.xeropan.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.profile.fragment.MyProgressFragment;
import com.application.xeropan.profile.view.ProfileFriendsView;
import com.application.xeropan.utils.GsonProvider;
import com.application.xeropan.views.PulseLoadingView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Asks the stand-in server what it holds now, as the signed-in user of the token. */
final class StubCalls {

    private StubCalls() {
    }

    /** Lets the main looper's clock run one frame on, so delayed work and layout passes happen. */
    static void nextFrame() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** One frame on, drawn: pagers' smooth scrolls and ripples move on as the screen is drawn. */
    static void drawnFrame(android.app.Activity activity) {
        nextFrame();
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Draws frames until the whole view is on the screen and no loading covers its window, then taps it and
     * lets its ripple run out.
     */
    static void tapWhenShown(android.app.Activity activity, View view) throws Exception {
        Rect shown = new Rect();
        ViewGroup window = (ViewGroup) view.getRootView();
        ProgramHost.waitUntil("the view on the screen: " + view, 15000, () -> {
            drawnFrame(activity);
            return view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight()
                    && !(window.getChildAt(window.getChildCount() - 1) instanceof PulseLoadingView);
        });
        ProgramHost.tap(view);
        for (int frame = 0; frame < 30; frame++) {
            drawnFrame(activity);
        }
    }

    /** The program started as the token's user, on the game screen's profile tab (tapped in its tab bar). */
    static GameActivity_ openProfileTab(String token) throws Exception {
        return openProfileTab(Shadows.shadowOf(ProgramHost.startAs(token)).getNextStartedActivity());
    }

    /** The same from the game screen's intent that the launcher started. */
    static GameActivity_ openProfileTab(Intent intent) throws Exception {
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        // The tabs' pager is set up a second after the start and then shows the island, as does the island's load:
        // the bar's taps count from then.
        ProgramHost.waitUntil("the island", 15000, () -> ProgramHost.describe(game).contains("Level ")
                && ((androidx.viewpager.widget.ViewPager) game.findViewById(R.id.viewPager)).getAdapter() != null
                && !game.launchIslandLoadingViewIsVisible());
        tapWhenShown(game, game.findViewById(R.id.profileButton));
        // The bar hands the tap on after 100 ms of the wall clock (RunTask's timer), and the profile swaps its loading
        // pages for its own, on its first tab, once the pager has settled on it: its tab bar's taps count from then.
        ProgramHost.waitUntil("the profile's pages", 15000, () -> {
            drawnFrame(game);
            return ((FragmentPagerItemAdapter) ((androidx.viewpager.widget.ViewPager) game.findViewById(R.id.profileViewPager)).getAdapter())
                    .getPage(0) instanceof MyProgressFragment;
        });
        return game;
    }

    /** The settings screen, opened by a tap on the profile tab's settings row. */
    static SettingsActivity_ openSettings(String token) throws Exception {
        GameActivity_ game = openProfileTab(token);
        tapWhenShown(game, ((View) game.findViewById(R.id.profileViewPager).getParent()).findViewById(R.id.settingsContainer));
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        ProgramHost.waitUntil("the user", 10000, () -> ProgramHost.describe(settings).contains("User ID: "));
        return settings;
    }

    /** The friends page, opened by a tap on its tab: the row whose texts hold the text, once it is shown. */
    static View friendsPageRow(GameActivity_ game, String text) throws Exception {
        View profile = (View) game.findViewById(R.id.profileViewPager).getParent();
        StubCalls.tapWhenShown(game, ((SmartTabLayout) profile.findViewById(R.id.smartTabLayout)).getTabAt(1));
        View[] row = new View[1];
        ProgramHost.waitUntil("the row of " + text, 15000, () -> {
            StubCalls.drawnFrame(game);
            row[0] = find(profile.findViewById(R.id.profileViewPager), text);
            return row[0] != null;
        });
        return row[0];
    }

    /** The innermost shown row of a friends list that holds the text. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // The friends card's own add-friends item, shown while the user has few friends, is not a row of its own.
        return ((View) view.getParent()).getId() == R.id.friendRecyclerView && texts(view).contains(text)
                && !(view instanceof ProfileFriendsView && texts(view.findViewById(R.id.addFriendsView)).contains(text)) ? view : null;
    }

    static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Signs the app in as the token's user, with the user the server answers (as the launcher does). */
    static void signIn(String token) {
        try {
            // The app's REST client is a singleton of the test sandbox: made again for this test's app.
            Field instance = WebServerService_.class.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        XeropanApplication_.getInstance().setAccessToken(token);
        JsonObject user = get("/users/profile", token).getAsJsonObject("response").getAsJsonObject("user");
        XeropanApplication_.getInstance().setUser(GsonProvider.getGson().fromJson(user, UserDTO.class));
    }

    /** The access token the server gives for a sign-in with the provider's token (as the app's login sends it). */
    static String login(String provider, String providerToken) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xeropan.api") + "/users/login").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
            StringBuilder body = new StringBuilder();
            for (String[] part : new String[][]{{"provider", provider}, {"access_token", providerToken}}) {
                body.append("--b\r\nContent-Disposition: form-data; name=\"").append(part[0]).append("\"\r\n\r\n").append(part[1]).append("\r\n");
            }
            connection.getOutputStream().write(body.append("--b--\r\n").toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                        .getAsJsonObject("response").get("access_token").getAsString();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject get(String path, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xeropan.api") + path).openConnection();
            connection.setRequestProperty("Auth-Token", token);
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                body.addProperty("status", status);
                return body;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
