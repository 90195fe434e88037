/*
 * Exercises the invitation screen's address book, Facebook and Google pages against the stub
 * server. Before each test a fake contacts provider is registered that supplies two people; the
 * app matches them with the server once READ_CONTACTS is granted. Tests find a person's row by
 * name, read its button title, tap it, and then check the server's lists. The screen is always
 * reached from the profile tab's add-friend item. The row and find helpers search the whole view
 * tree of the view pager rather than a list adapter. Provider sign-ins that a test sets are
 * cleared after it, so they do not carry into the next test.
 */
package com.application.xeropan.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.invite.fragment.FacebookContactsFragment;
import com.application.xeropan.invite.fragment.GoogleContactsFragment;
import com.application.xeropan.utils.GoogleContactsManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.gson.JsonElement;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Collections;

import org.junit.After;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The invitation screen's address book page: the device's contacts uploaded, matched and invited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationsTest {
    /**
     * The same seeded account is used in every test except the Facebook one.
     */
    private static final String TOKEN = "seed-token-anna-1001";

    /** The device's address book: Dóra has an account on the server, Peter has none. */
    public static class AddressBook extends ContentProvider {
        /**
         * By index, each row holds an id, display name, given name, family name, email and phone;
         * query copies columns out by these indexes.
         */
        private static final Object[][] PEOPLE = {
                {"21", "Dóra Tóth", "Dóra", "Tóth", "dora.toth@example.com", "+36 30 111 2233"},
                {"22", "Peter Fischer", "Peter", "Fischer", "peter.fischer@example.org", "+49 151 222 3344"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String path = uri.getPath();
            // The columns are chosen by the URI's path. A path ending in /emails gives id and
            // email, one ending in /phones gives id and phone, exactly /data gives id, given name
            // and family name, and any other path gives id and display name. For example, a query
            // on a path ending in /emails returns two rows: "21" with the first email and "22"
            // with the second.
            int[] columns = path.endsWith("/emails") ? new int[]{0, 4} : path.endsWith("/phones") ? new int[]{0, 5}
                    : path.equals("/data") ? new int[]{0, 2, 3} : new int[]{0, 1};
            // With no projection, the cursor's columns are _ID and DISPLAY_NAME. Otherwise the
            // caller's names are kept, so the projection must have exactly as many columns as the
            // chosen list, or MatrixCursor.addRow rejects the row.
            String[] names = projection != null ? projection : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
            MatrixCursor cursor = new MatrixCursor(names);
            // Every query returns both people, whatever its selection and arguments.
            for (Object[] person : PEOPLE) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = person[columns[i]];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The provider is read-only: getType and insert return null, and delete and update report
         * zero rows, so writes change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void addressBook() {
        // The provider is registered before each test under ContactsContract.AUTHORITY, so the
        // app's queries on that authority reach AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void signOutOfProviders() {
        // Clears the Google test account, the Facebook login result and the current Facebook token
        // that tests set, so the next test starts signed out of both.
        GoogleSignIn.setTestSignInAccount(null);
        LoginManager.setTestLoginResult(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /** Opens the page of the tab and taps its header's sign-in button. */
    private static void signInOnPage(ContactsActivity_ contacts, int tab, Class<? extends Fragment> page) throws Exception {
        tab(contacts, tab);
        // The pager can hold several fragments, and only the one of the given class gets the tap.
        // Its sign-in button is reached through the inner uxButtonRoot of the loginButton view. If
        // no fragment matches, nothing is tapped.
        for (Fragment fragment : contacts.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                StubCalls.tapWhenShown(contacts, fragment.getView().findViewById(R.id.loginButton).findViewById(R.id.uxButtonRoot));
            }
        }
    }

    private static void tab(ContactsActivity_ contacts, int tab) throws Exception {
        // The sign-in tests pass 1 for the Facebook page and 2 for the Google page.
        StubCalls.tapWhenShown(contacts, ((SmartTabLayout) contacts.findViewById(R.id.smartTabLayout)).getTabAt(tab));
    }

    /** The invitation screen, opened by a tap on the add-friend item of the user's friends page. */
    private static ContactsActivity_ open(String token) throws Exception {
        GameActivity_ game = StubCalls.openProfileTab(token);
        StubCalls.tapWhenShown(game, StubCalls.friendsPageRow(game, game.getString(R.string.AddFriendsView_add_friends_active)));
        // The contacts activity is built from the intent the game recorded, and twenty frames are
        // advanced before it is returned. Callers that need the server's answer still wait through
        // row.
        ContactsActivity_ contacts = Robolectric.buildActivity(ContactsActivity_.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
        for (int frame = 0; frame < 20; frame++) {
            StubCalls.nextFrame();
        }
        return contacts;
    }

    /** The row of the named contact on the address book page, after the server's answer. */
    private static View row(ContactsActivity_ contacts, String name) throws Exception {
        // A one-element array lets the lambda hand the found row out, because a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        ProgramHost.waitUntil("the row of " + name, 10000, () -> {
            StubCalls.nextFrame();
            found[0] = find(contacts.findViewById(R.id.inviteViewPager), name);
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View view, String name) {
        // Depth-first search for a contactName TextView whose text equals the name exactly. On a
        // hit it climbs parents until it reaches a view that contains a contactButton, so the
        // result is the whole row rather than the name label. It returns null when nothing
        // matches, which row treats as not shown yet.
        if (view instanceof TextView && view.getId() == R.id.contactName && name.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row.findViewById(R.id.contactButton) == null) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String button(View row) {
        // The button's title is the only thing these tests use to tell follow, followed and
        // invited apart.
        return ((TextView) row.findViewById(R.id.buttonTitle)).getText().toString();
    }

    @Test
    public void withoutPermissionTheHeaderAsksAndGrantingMatchesTheAddressBook() throws Exception {
        ContactsActivity_ contacts = open(TOKEN);
        String shown = ProgramHost.describe(contacts);
        // The description is also the assertion message, so a failure shows what was on screen.
        assertTrue(shown, shown.contains(contacts.getString(R.string.contact_permission_text)));
        View header = contacts.findViewById(R.id.headerButton);
        ProgramHost.savePng(contacts, new File("target/screens/contacts-permission.png"));
        assertEquals(contacts.getString(R.string.chat_provide_access), ((TextView) header.findViewById(R.id.buttonTitle)).getText().toString());
        // The header button's tap must request READ_CONTACTS as its first permission.
        StubCalls.tapWhenShown(contacts, header.findViewById(R.id.uxButtonRoot));
        ShadowActivity shadow = Shadows.shadowOf(contacts);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);

        // Robolectric shows no permission dialog. So the grant is first recorded on the
        // application's shadow, and then the result is delivered by hand with the request's own
        // code.
        Shadows.shadowOf((Application) XeropanApplication_.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        View dora = row(contacts, "Dóra Tóth");
        // The matched contact's row must offer follow before the tap.
        assertEquals(contacts.getString(R.string.invite_button_follow), button(dora));

        StubCalls.tapWhenShown(contacts, dora.findViewById(R.id.buttonRoot));
        // A follow counts once id 1004 appears in the friends list, and the unfollow once it is
        // gone. Both use the same comma boundary as in the match above.
        ProgramHost.waitUntil("the follow on the server", 10000,
                () -> StubCalls.get("/users/all_friends", TOKEN).toString().contains("\"id\":1004,"));
        assertEquals(contacts.getString(R.string.invite_button_followed), button(dora));
        // The second tap undoes the follow, leaving the server's list as seeded.
        StubCalls.tapWhenShown(contacts, dora.findViewById(R.id.buttonRoot));
        ProgramHost.waitUntil("the unfollow on the server", 10000,
                () -> !StubCalls.get("/users/all_friends", TOKEN).toString().contains("\"id\":1004,"));
    }

    @Test
    public void anInvitationIsSentAndStays() throws Exception {
        // Here the permission is granted before the screen opens, so matching needs no header tap.
        Shadows.shadowOf((Application) XeropanApplication_.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsActivity_ contacts = open(TOKEN);
        View peter = row(contacts, "Peter Fischer");
        StubCalls.tapWhenShown(contacts, peter.findViewById(R.id.buttonRoot));
        // The wait checks both that a dialog exists and that it is showing, because
        // getLatestDialog can return a dialog that is no longer shown.
        ProgramHost.waitUntil("the invitation dialog", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        StubCalls.tapWhenShown(contacts, ShadowDialog.getLatestDialog().findViewById(R.id.nextButton).findViewById(R.id.uxButtonRoot));
        // The same row view is read again on each frame, so the wait ends once its title changes
        // to invited.
        ProgramHost.waitUntil("the invited row", 10000, () -> {
            StubCalls.nextFrame();
            return contacts.getString(R.string.invite_button_invited).equals(button(peter));
        });

        // A freshly opened screen must also show the row as invited. find is polled directly,
        // because the row can appear before its invited state does.
        ContactsActivity_ again = open(TOKEN);
        ProgramHost.waitUntil("the invitation read back from the server", 10000, () -> {
            StubCalls.nextFrame();
            View row = find(again.findViewById(R.id.inviteViewPager), "Peter Fischer");
            return row != null && again.getString(R.string.invite_button_invited).equals(button(row));
        });
    }

    @Test
    public void googleContactsAreFetchedWithTheSignInAndOneIsInvited() throws Exception {
        ContactsActivity_ contacts = open(TOKEN);
        // The test account is set after the screen opens and before the sign-in tap, and it
        // carries the contacts read scope.
        GoogleSignIn.setTestSignInAccount(new GoogleSignInAccount("anna.kovacs@example.com", "google-token-anna-1001",
                Collections.singleton(GoogleContactsManager.SCOPE_CONTACTS_READ)));
        signInOnPage(contacts, 2, GoogleContactsFragment.class);
        ShadowActivity shadow = Shadows.shadowOf(contacts);
        // The sign-in tap starts an activity for result. The test builds SignInHubActivity from
        // that intent and hands its result code and intent back to the screen itself.
        ProgramHost.waitUntil("the Google sign-in screen", 10000, () -> shadow.peekNextStartedActivityForResult() != null);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadow.receiveResult(signIn, Shadows.shadowOf(hub).getResultCode(), Shadows.shadowOf(hub).getResultIntent());
        // The server matches the account's contacts; the page lists them when it is shown again.
        ProgramHost.waitUntil("the contacts fetched", 10000, () -> {
            StubCalls.nextFrame();
            // The wait ends on the isGoogleContactsFetched settings flag, not on any row.
            return XeropanApplication_.getInstance().getSettings().isGoogleContactsFetched();
        });
        // Going to tab 1 and back to tab 2 is what makes the Google page show again with the
        // fetched contacts.
        tab(contacts, 1);
        tab(contacts, 2);
        assertEquals(contacts.getString(R.string.invite_button_follow), button(row(contacts, "Emil Varga")));
        View kata = row(contacts, "Kata Horváth");
        StubCalls.tapWhenShown(contacts, kata.findViewById(R.id.buttonRoot));
        ProgramHost.waitUntil("the invitation dialog", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        StubCalls.tapWhenShown(contacts, ShadowDialog.getLatestDialog().findViewById(R.id.nextButton).findViewById(R.id.uxButtonRoot));
        ProgramHost.waitUntil("the invitation on the server", 10000, () -> {
            // The server's Google contacts list is scanned for the invited contact's row. The wait
            // ends when that row's action_button type reads "1", and it keeps polling while the
            // row is absent.
            for (JsonElement row : StubCalls.get("/users/friend_list/google_contacts", TOKEN).getAsJsonObject("response").getAsJsonArray("list")) {
                if (row.toString().contains("kata.horvath@example.net")) {
                    return row.getAsJsonObject().getAsJsonObject("action_button").get("type").getAsString().equals("1");
                }
            }
            return false;
        });
        // By then the row's own button must also read invited.
        assertEquals(contacts.getString(R.string.invite_button_invited), button(kata));
    }

    /** Bence signed in with Facebook: his Facebook friends page fetches them after the Facebook login. */
    @Test
    public void facebookFriendsAreListedAfterTheFacebookLogin() throws Exception {
        // The stub's facebook login gives a token for that account. The LoginResult set next
        // carries the same token and user id, so the Facebook page's login gets that result.
        ContactsActivity_ contacts = open(StubCalls.login("facebook", "facebook-token-bence-1002"));
        LoginManager.setTestLoginResult(new LoginResult(new AccessToken("facebook-token-bence-1002", "app", "1002", null), null, null));
        signInOnPage(contacts, 1, FacebookContactsFragment.class);
        // The listed friend's button must read followed.
        assertEquals(contacts.getString(R.string.invite_button_followed), button(row(contacts, "Anna Kovács")));
    }
}
