/*
 * Starts the local REST and identity-provider servers and points the app's addresses at them, then
 * drives Robolectric screens as a user would. The main looper is paused, so every helper idles it
 * or advances its clock to let posted work, responses and animations run. Touch helpers find a
 * view's drawn centre and send MotionEvents to the window root; check helpers draw the window into
 * bitmaps and walk the view tree in drawing order to find controls that are zero-sized, clipped,
 * covered or drawn in one colour. startServer must run before startAs, and dropSingletonBeans
 * clears generated singletons between app starts.
 */
package com.application.xeropan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Shadows;

import server.IdpStubServer;
import server.RestStubServer;

/**
 * Runs the program the way its host would: the app talks to the stand-in REST server on this
 * machine (system property xeropan.api), and the main looper is idled while background work and
 * server answers arrive.
 */
public final class ProgramHost {

    /**
     * Only static helpers, so there are no instances.
     */
    private ProgramHost() {
    }

    /**
     * Set by the first startServer call that finds the shared REST server running; later calls
     * reuse it, and it stays null if that server never existed.
     */
    private static IdpStubServer idp;

    /**
     * Starts the stand-ins once per JVM and points every address of the README's Settings at the
     * one that serves it (REST, classroom, nexus, class chat, speech, the DKT provider); call
     * before the app starts.
     */
    public static String startServer() throws Exception {
        // Every address below gets this same base URL, so one server answers REST, classroom,
        // nexus, chat and speech calls; only the synthesize entry adds a path.
        String url = RestStubServer.shared();
        System.setProperty("xeropan.api", url);
        System.setProperty("xeropan.classroom.api", url);
        System.setProperty("xeropan.nexus.api", url);
        System.setProperty("xeropan.classroom.chat.api", url);
        System.setProperty("xeropan.classroom.chat.socket", url);
        System.setProperty("xeropan.tts.gcp", url + "/v1/text:synthesize");
        System.setProperty("xeropan.tts.cereproc", url);
        // Started at most once per JVM, and only when a shared REST server instance exists;
        // xeropan.idp is set only in that case.
        if (idp == null && RestStubServer.sharedInstance() != null) {
            idp = IdpStubServer.start(RestStubServer.sharedInstance());
            System.setProperty("xeropan.idp", idp.getBaseUrl());
        }
        // The entitlements SDK that the app starts is pointed at this machine, where nothing answers.
        System.setProperty("entitlements.endpoint.Config", "http://127.0.0.1:9/config");
        return url;
    }

    /** The DKT identity provider stand-in that startServer started. */
    public static IdpStubServer identityProvider() {
        return idp;
    }

    /** Idles the main looper until the condition holds; fails after timeoutMillis. */
    public static void waitUntil(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not the looper's clock, so a timeout of 15000 means 15
        // real seconds.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Runs every task already due on the paused main looper, so posted callbacks and
            // delivered server answers are handled before the condition is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The condition is tested before the deadline, so it is checked at least once even
            // with a timeout of 0.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            // A real sleep lets background threads and the server make progress; it does not move
            // the looper's clock.
            Thread.sleep(20);
        }
    }

    /** The view's centre as drawn, in its window; a view not shown, of no size or whose centre the window does not show fails here. */
    private static float[] drawnCentre(View view, String what) {
        // Used only in the failure message.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre as drawn: a moved, scaled or rotated view is touched where the window shows it.
        android.graphics.Matrix toWindow = new android.graphics.Matrix();
        // The matrix maps view-local points to screen points through every ancestor's translation,
        // scale and rotation.
        view.transformMatrixToGlobal(toWindow);
        float[] centre = {view.getWidth() / 2f, view.getHeight() / 2f};
        toWindow.mapPoints(centre);
        int[] window = new int[2];
        view.getRootView().getLocationOnScreen(window);
        // Subtracting the root's screen position gives window coordinates, as
        // root.dispatchTouchEvent expects: a centre mapped to (180, 424) under a root at (0, 24)
        // becomes (180, 400).
        float x = centre[0] - window[0];
        float y = centre[1] - window[1];
        android.graphics.Rect shown = new android.graphics.Rect();
        // A view partly scrolled off whose centre falls outside its visible rect fails here
        // instead of a touch landing elsewhere; getGlobalVisibleRect is in the same window
        // coordinates.
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0
                || !view.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y)) {
            throw new AssertionError("Can't " + what + " " + view + ": shown " + view.isShown() + ", " + view.getWidth() + "x"
                    + view.getHeight() + " at " + at[0] + "," + at[1] + ", visible part " + shown);
        }
        return new float[]{x, y};
    }

    /**
     * A finger's tap on the view where it is drawn: DOWN and UP at its centre, sent to its window.
     * A view that is not shown, has no size or whose centre the window does not show fails here; a
     * view under another one gets nothing, as the window hands the touch to the one on top.
     */
    public static void tap(View view) {
        press(view, "tap", 50);
    }

    /** A finger held on the view where it is drawn until the long-press time has passed, then lifted. */
    public static void longPress(View view) {
        press(view, "press", android.view.ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** DOWN at the view's drawn centre, sent to its window, and UP there once the finger has been held for the time given. */
    private static void press(View view, String what, long heldMillis) {
        // Idling first lets pending layout and posts land before the position is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        float[] at = drawnCentre(view, what);
        View root = view.getRootView();
        // DOWN and UP share this down time, and UP's event time is now plus the hold, so gesture
        // detectors see how long the finger stayed.
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        root.dispatchTouchEvent(down);
        // A tap's 50 ms skips idling, so no delayed long-press callback can run between DOWN and
        // UP; longer holds advance the looper clock so it fires before UP.
        if (heldMillis > 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(heldMillis));
        }
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + heldMillis, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0);
        root.dispatchTouchEvent(up);
        // Recycled only after dispatch has returned; the events must not be used afterwards.
        down.recycle();
        up.recycle();
        // View posts its click on UP, so this idle runs click handlers before the method returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether most of the view's drawn box shows the colour, not what lies below it. */
    public static boolean drawnIn(View view, int colour) {
        View window = view.getRootView();
        // Pixels are compared as exact ARGB values, so the colour must include its alpha, e.g.
        // 0xFFFF0000 for opaque red.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        android.graphics.Rect at = new android.graphics.Rect();
        view.getGlobalVisibleRect(at);
        int inColour = 0;
        for (int x = at.left; x < at.right; x++) {
            for (int y = at.top; y < at.bottom; y++) {
                inColour += drawn.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        // Strictly more than half: a 10 by 10 box needs 51 matching pixels, and a 3 by 3 box needs
        // 5, since 9 / 2 is 4.
        return inColour > at.width() * at.height() / 2;
    }

    /**
     * A finger's drag of the view where it is drawn (a card swiped aside): DOWN at its centre, a
     * MOVE each 16 ms along the way and UP dx, dy further, sent to its window. A view that is not
     * shown, has no size or whose centre the window does not show fails here, as for tap.
     */
    public static void drag(View view, float dx, float dy) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        float[] at = drawnCentre(view, "drag");
        float x = at[0];
        float y = at[1];
        View root = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        // Ten MOVEs make twelve events in all: step 0 is DOWN, steps 1 to 10 MOVE and step 11 UP.
        int steps = 10;
        for (int step = 0; step <= steps + 1; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : step <= steps ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP;
            // With dx -150, step 3 moves the finger 0.3 of the way (45 px left); step 11 uses
            // min(11, 10) so UP lands on the full offset.
            float along = Math.min(step, steps) / (float) steps;
            // The down time stays fixed while the event time follows the looper clock, which moves
            // 16 ms per step, so the drag spans about 176 ms and velocity trackers see a real
            // speed.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    x + dx * along, y + dy * along, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            // Idling a frame between events lets scrolls and animations react as they would
            // between real touch samples.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    /** Drags the page up, as a finger does, until the window shows the whole view; each drag settles before the next. */
    public static void dragIntoView(View view, View page) {
        // At most ten drags; a view that never comes into view leaves the loop without failing.
        for (int drags = 0; drags < 10 && !inView(view); drags++) {
            // A negative dy moves the finger up, which scrolls the page towards content lower
            // down, 150 px per drag.
            drag(page, 0, -150);
            // 120 frames advance about 1.92 s of looper time, so a fling settles before inView is
            // tested again.
            frames(page.getRootView(), 120);
        }
    }

    /** Runs the screen for a number of frames: the clock moves on 16 ms and the window is drawn, so scrolls and pages move as a device shows them. */
    public static void frames(View root, int count) {
        // Made once and at least 1 by 1, as createBitmap rejects a zero size from a root not yet
        // laid out.
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            // Drawing runs computeScroll and drawing-driven animations, which only advance while
            // the view is drawn.
            root.draw(new Canvas(frame));
        }
    }

    /**
     * Whether the window shows the whole view, with none of the views drawn over it (each one
     * that is shown) on any part of it: what a user sees without dragging the page.
     */
    public static boolean inView(View view, View... over) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rect must equal the view's size: a 200 by 48 view showing 200 by 30 returns
        // false.
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(shown)
                || shown.width() != view.getWidth() || shown.height() != view.getHeight()) {
            return false;
        }
        android.graphics.Rect other = new android.graphics.Rect();
        for (View cover : over) {
            // A cover counts only if shown, not fully transparent, visible and sharing area with
            // the view; Rect.intersects does not count rects that merely touch at an edge.
            if (cover.isShown() && cover.getAlpha() > 0 && cover.getGlobalVisibleRect(other) && android.graphics.Rect.intersects(shown, other)) {
                return false;
            }
        }
        return true;
    }

    /**
     * What a user can't use among the shown controls and texts under the view (a window's root or a part of it): one of
     * 0 px, one the window does not show whole (outside a scrolling list or page), one that another view drawn later
     * covers at its centre, or a text drawn in one colour only (in its background's). Views in a panel that the code
     * folds to 0 px are left out.
     */
    public static List<String> layoutFaults(View root) {
        // Later entries are drawn over earlier ones, which is what the covered check relies on.
        List<View> drawn = new ArrayList<>();
        inDrawingOrder(root, drawn);
        View window = root.getRootView();
        // One picture of the whole window serves every one-colour test, even when only part of it
        // is checked.
        Bitmap picture = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        List<String> faults = new ArrayList<>();
        for (int i = 0; i < drawn.size(); i++) {
            View view = drawn.get(i);
            // A Button is a TextView, so a labelled button is checked both as a control and as a
            // text.
            boolean text = view instanceof TextView && ((TextView) view).length() > 0;
            // Views neither clickable nor holding text are skipped, as is anything inside a panel
            // folded to 0 px.
            if (!view.isClickable() && !text || collapsed(view)) {
                continue;
            }
            android.graphics.Rect shown = new android.graphics.Rect();
            boolean seen = view.getGlobalVisibleRect(shown);
            // Zero size is reported first, so such a view gets no other fault.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                faults.add("0 px: " + name(view));
            } else if (!seen && !movedAway(view) || seen && (shown.width() < view.getWidth() || shown.height() < view.getHeight()) && !inScroller(view)) {
                faults.add("not shown whole (" + shown.toShortString() + " of " + view.getWidth() + "x" + view.getHeight() + "): " + name(view));
            } else if (seen) {
                // The centre of the visible part is tested, not of the whole view.
                int x = shown.centerX();
                int y = shown.centerY();
                android.graphics.Rect other = new android.graphics.Rect();
                // Only views drawn later can cover; descendants of the view are skipped through
                // isInside, as they always draw on it.
                for (int k = i + 1; k < drawn.size(); k++) {
                    View over = drawn.get(k);
                    // A control is covered by one that takes its touch or hides it under a background; a text by anything drawn.
                    boolean covers = view.isClickable() ? over.isClickable() || hasBackground(over) : hasContent(over);
                    if (covers && !isInside(over, view) && over.getGlobalVisibleRect(other) && other.contains(x, y)) {
                        faults.add("covered by " + name(over) + ": " + name(view));
                        // Only the first cover is reported, so each view yields at most one
                        // covered fault.
                        break;
                    }
                }
                // Every visible pixel must match for a fault, so white text on white is found but
                // text with any differing pixel is not.
                if (text && oneColour(picture, shown)) {
                    faults.add("text in one colour: " + name(view));
                }
            }
        }
        return faults;
    }

    /**
     * Pre-order walk that drops subtrees not VISIBLE or at alpha 0; children are sorted by z
     * ascending, and List.sort is stable, so equal z keep their child order.
     */
    private static void inDrawingOrder(View view, List<View> drawn) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        drawn.add(view);
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (View child : children) {
                inDrawingOrder(child, drawn);
            }
        }
    }

    /**
     * Walks up through View parents only, stopping at the first non-View parent; a view counts as
     * inside itself.
     */
    private static boolean isInside(View view, View ancestor) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at the parent, so a scroll container is not counted as inside one itself.
     */
    private static boolean inScroller(View view) {
        for (android.view.ViewParent at = view.getParent(); at instanceof View; at = at.getParent()) {
            if (at instanceof android.widget.ScrollView || at instanceof android.widget.HorizontalScrollView || at instanceof android.widget.AdapterView
                    || at instanceof androidx.core.widget.NestedScrollView || at instanceof androidx.recyclerview.widget.RecyclerView
                    || at instanceof androidx.viewpager.widget.ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view or one that holds it is moved (slid out of the window by the code) or in a list or page scrolled away. */
    private static boolean movedAway(View view) {
        // Any translation or scroll offset anywhere up the chain counts, so a view in a scrolled
        // ancestor is treated as moved away.
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getTranslationX() != 0 || at.getTranslationY() != 0 || at.getScrollX() != 0 || at.getScrollY() != 0) {
                return true;
            }
        }
        return inScroller(view);
    }

    /** Whether the view or one that holds it is folded to an exact 0 px height or width, as code folds a panel away. */
    private static boolean collapsed(View view) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            ViewGroup.LayoutParams params = at.getLayoutParams();
            // A 0 size under a ConstraintLayout or with a LinearLayout weight means the size is
            // stretched to fit, not folded, so those are not taken as folds.
            boolean stretched = at.getParent() instanceof androidx.constraintlayout.widget.ConstraintLayout
                    || params instanceof android.widget.LinearLayout.LayoutParams && ((android.widget.LinearLayout.LayoutParams) params).weight > 0;
            // Both the layout parameter and the measured size must be 0 on the same axis; a
            // 0-parameter view that was given space is not folded.
            if (params != null && !stretched && (params.height == 0 && at.getHeight() == 0 || params.width == 0 && at.getWidth() == 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasBackground(View view) {
        android.graphics.drawable.Drawable background = view.getBackground();
        // A ColorDrawable with a fully transparent colour counts as no background.
        return background != null && background.getAlpha() > 0 && !(background instanceof android.graphics.drawable.ColorDrawable
                && android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) background).getColor()) == 0);
    }

    private static boolean hasContent(View view) {
        return hasBackground(view) || view instanceof TextView && ((TextView) view).length() > 0
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null;
    }

    /**
     * Every pixel is compared with the top-left one, returning at the first difference.
     */
    private static boolean oneColour(Bitmap picture, android.graphics.Rect at) {
        int first = picture.getPixel(at.left, at.top);
        for (int x = at.left; x < at.right; x++) {
            for (int y = at.top; y < at.bottom; y++) {
                if (picture.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The view's class, resource name and text. */
    private static String name(View view) {
        // View.NO_ID is -1, so only positive ids are looked up; e.g. a result reads
        // AppCompatButton #closeButton "Close".
        String id = "";
        try {
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id the code made
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }

    /** The activity's class and the texts it shows. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Skips subtrees that are not VISIBLE; alpha and clipping are not checked, so
        // hidden-by-overlap texts still appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws Exception {
        savePng(activity.getWindow().getDecorView(), file);
    }

    /** Draws a dialog's window into a PNG file. */
    public static void savePng(android.app.Dialog dialog, File file) throws Exception {
        savePng(dialog.getWindow().getDecorView(), file);
    }

    /** Draws a window's root view into a PNG file. */
    public static void savePng(View root, File file) throws Exception {
        // At least 1 by 1, so a root not yet laid out still gives a file.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent folders first, so paths such as target/walk/start.png need no setup.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the program as the user of the token until the launcher opens the game screen. */
    public static com.application.xeropan.android.XeropanApplication startAs(String token) throws Exception {
        // Clears singletons left by an earlier start, so the app reads this token and these
        // settings fresh.
        dropSingletonBeans();
        com.application.xeropan.android.XeropanApplication app = com.application.xeropan.android.XeropanApplication_.getInstance();
        app.setAccessToken(token);
        // Set before the splash screen is built, so its start-up sees them.
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        // setup runs create, start and resume on the splash activity.
        SplashActivity_ splash = org.robolectric.Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so the caller can still take it with
        // getNextStartedActivity.
        waitUntil("the game screen to start", 15000, () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null && app.getCurrentUser() != null);
        return app;
    }

    /** What the provider stand-in hands back after the person signed in there with e-mail and password. */
    public static String providerToken(String provider, String email, String password) throws Exception {
        // Needs startServer to have run: without xeropan.api the URL would start with "null" and
        // the constructor would throw MalformedURLException.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("xeropan.api") + "/stub/provider_token").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(("{\"provider\":\"" + provider + "\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole body as one token; the pattern keeps just the
            // access_token value, and a body without one is returned unchanged.
            return in.useDelimiter("\\A").next().replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        }
    }

    /** The app's singleton beans outlive the application Robolectric makes for each test. */
    public static void dropSingletonBeans() throws Exception {
        // Four parents up from com/application/xeropan/R.class reach the root of the compiled
        // classes.
        Path classes = Paths.get(ProgramHost.class.getClassLoader().getResource("com/application/xeropan/R.class").toURI())
                .getParent().getParent().getParent().getParent();
        try (Stream<Path> files = Files.walk(classes)) {
            // Only generated classes, whose names end in an underscore, are looked at.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith("_.class"))::iterator) {
                // com/application/xeropan/Foo_.class becomes com.application.xeropan.Foo_.class
                // here, then the six characters of .class are cut off.
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
                try {
                    Field instance = Class.forName(name.substring(0, name.length() - 6)).getDeclaredField("instance_");
                    instance.setAccessible(true);
                    // The field is static, so no target object is passed; setting it to null makes
                    // the next lookup build a new bean.
                    instance.set(null, null);
                } catch (NoSuchFieldException | LinkageError e) {
                    // not a singleton bean
                }
            }
        }
    }
}
