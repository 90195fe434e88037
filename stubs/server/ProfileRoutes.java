// Stands in for the friends and invitation calls of the app's REST API server: following or
// unfollowing (/users/followers/{id}) and removing (/users/student_group/remove/{id}) a friend, the friend
// lists (/users/friend_list/{type}, /users/all_friends), the address book and Google contacts
// (/users/upload_contacts, /users/fetch_google_contacts), a promotion code
// (/users/redeem_coupon: another user's invitation code) and deleting the profile
// (/users/destroy), and the uploaded profile pictures (/users/pictures/..., the address that POST
// /users/profile/ gives an uploaded picture). Served from RestStubServer's port; works on the users of stubs/server/data.json.
// The sign-in providers' side is in stubs/server/profile.json: the contacts of each Google account and
// the Facebook friends of each user's Facebook account, by e-mail. A Google auth code is taken as the
// Google token of the account it was given for.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProfileRoutes {
    private static final Pattern FOLLOW = Pattern.compile("/users/followers/(\\d+)");
    private static final Pattern REMOVE = Pattern.compile("/users/student_group/remove/(\\d+)");
    private static final Pattern FRIEND_LIST = Pattern.compile("/users/friend_list/([a-z_]+)");
    private static final Pattern PICTURE = Pattern.compile("/users/pictures/(\\d+)-([0-9a-f]+)\\.jpg");
    private static final String PROVIDERS_PATH = "stubs/server/profile.json";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final StubData data;
    private final JsonObject providers;

    private ProfileRoutes(StubData data) throws IOException {
        this.data = data;
        providers = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(PROVIDERS_PATH)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Serves the friends and invitation paths from the given server; the longer prefixes win over its "/". */
    static void attach(HttpServer server, StubData data) throws IOException {
        ProfileRoutes routes = new ProfileRoutes(data);
        for (String prefix : new String[]{"/users/followers/", "/users/student_group/remove/", "/users/friend_list/",
                "/users/all_friends", "/users/upload_contacts", "/users/fetch_google_contacts", "/users/redeem_coupon",
                "/users/destroy"}) {
            server.createContext(prefix, routes::handle);
        }
        server.createContext("/users/pictures/", routes::picture);
    }

    /**
     * Keeps the uploaded profile picture (Base64 JPEG; none removes it) on the user and names the
     * address it is served from, which changes with the picture.
     */
    static void setPicture(JsonObject user, JsonObject picture, String base) {
        String image = StubData.string(picture, "image", null);
        user.addProperty("profile_image", image);
        user.addProperty("profile_image_url", image == null ? null
                : base + "/users/pictures/" + user.get("id").getAsInt() + "-" + Integer.toHexString(image.hashCode()) + ".jpg");
    }

    /** GET /users/pictures/{user id}-{hash}.jpg: the user's current uploaded picture, for anyone. */
    private void picture(HttpExchange exchange) throws IOException {
        Matcher m = PICTURE.matcher(exchange.getRequestURI().getPath());
        byte[] bytes = null;
        synchronized (data) {
            JsonObject user = m.matches() ? data.userById(Integer.parseInt(m.group(1))) : null;
            String image = user == null ? null : StubData.string(user, "profile_image", null);
            if (image != null && Integer.toHexString(image.hashCode()).equals(m.group(2))) {
                bytes = Base64.getDecoder().decode(image);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        int status = 200;
        JsonObject body;
        synchronized (data) {
            JsonObject user = data.userByToken(request.header("Auth-Token"));
            JsonElement answer = user == null ? null : answer(user, request);
            if (user == null) {
                status = 401;
                body = StubData.errorEnvelope(401, "Your session has expired. Please sign in again.");
            } else if (answer == null) {
                status = 422;
                body = StubData.errorEnvelope(300, "This request can't be served: " + request.method + " " + request.path);
            } else {
                body = new JsonObject();
                body.addProperty("count", answer.isJsonArray() ? answer.getAsJsonArray().size() : 1);
                body.add("response", answer);
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(JsonObject user, StubRequest request) {
        String path = request.path;
        boolean post = request.method.equals("POST");
        Matcher m;
        if ((m = FOLLOW.matcher(path)).matches() && post) {
            JsonObject friend = data.userById(Integer.parseInt(m.group(1)));
            if (friend == null || friend == user) {
                return null;
            }
            JsonPrimitive id = new JsonPrimitive(friend.get("id").getAsInt());
            boolean added = !following(user).remove(id);
            if (added) {
                following(user).add(id);
            }
            JsonObject json = new JsonObject();
            json.addProperty("resultCode", added ? 1 : 0);
            json.add("user", data.userJson(friend, null));
            return json;
        }
        if ((m = REMOVE.matcher(path)).matches() && post) {
            following(user).remove(new JsonPrimitive(Integer.parseInt(m.group(1))));
            JsonObject json = new JsonObject();
            json.add("friends", data.friends(user));
            return json;
        }
        if ((m = FRIEND_LIST.matcher(path)).matches() && request.method.equals("GET")) {
            JsonObject json = new JsonObject();
            json.addProperty("list_type", m.group(1));
            json.add("list", m.group(1).equals("maybe_know") ? maybeKnow(user) : matched(user, source(user, m.group(1))));
            return json;
        }
        if (path.equals("/users/all_friends") && request.method.equals("GET")) {
            return data.friends(user);
        }
        if (path.equals("/users/upload_contacts") && post) {
            return upload(user, request);
        }
        if (path.equals("/users/fetch_google_contacts") && post) {
            JsonObject account = data.userByProviderToken("google", StubData.string(request.json(), "auth_code", null));
            if (account == null) {
                return null;
            }
            user.add("google_contacts", StubData.array(StubData.object(providers, "google_contacts"),
                    StubData.string(account, "email", "")).deepCopy());
            JsonObject json = new JsonObject();
            json.addProperty("message", "Your Google contacts are being matched.");
            return json;
        }
        if (path.equals("/users/redeem_coupon") && post) {
            JsonObject inviter = data.userByInvitationCode(request.part("coupon_code"));
            if (inviter == null || inviter == user) {
                return null;
            }
            if (!following(user).contains(new JsonPrimitive(inviter.get("id").getAsInt()))) {
                following(user).add(inviter.get("id").getAsInt());
            }
            JsonObject json = new JsonObject();
            json.addProperty("title", "Code redeemed");
            json.addProperty("message", StubData.string(inviter, "name", "") + " invited you.");
            json.add("user", data.userJson(user, null));
            json.add("invited_user", data.userJson(inviter, null));
            return json;
        }
        if (path.equals("/users/destroy") && post) {
            user.addProperty("deleted", true);
            data.forgetTokens(user);
            return new JsonObject();
        }
        return null;
    }

    private static JsonArray following(JsonObject user) {
        if (!user.has("following")) {
            user.add("following", new JsonArray());
        }
        return user.getAsJsonArray("following");
    }

    /** The users the user's friends follow, whom the user doesn't follow yet. */
    private JsonArray maybeKnow(JsonObject user) {
        JsonArray list = new JsonArray();
        JsonArray seen = new JsonArray();
        for (JsonElement id : following(user)) {
            JsonObject friend = data.userById(id.getAsInt());
            for (JsonElement other : friend == null ? new JsonArray() : following(friend)) {
                JsonObject candidate = data.userById(other.getAsInt());
                if (candidate != null && candidate != user && !following(user).contains(other) && !seen.contains(other)) {
                    seen.add(other);
                    list.add(contact(candidate, "2"));
                }
            }
        }
        return list;
    }

    /**
     * The contacts of a list: "google_contacts" those fetched with the Google auth code,
     * "facebook_contacts" the Facebook friends of a user with a Facebook account.
     */
    private JsonArray source(JsonObject user, String list) {
        if (list.equals("facebook_contacts")) {
            return StubData.object(user, "identities").has("facebook") ? StubData.array(StubData.object(providers,
                    "facebook_friends"), StubData.string(user, "email", "")) : new JsonArray();
        }
        return StubData.array(user, list);
    }

    /** Each contact as the user it matches by e-mail (to follow, or followed), else as one to invite. */
    private JsonArray matched(JsonObject user, JsonArray contacts) {
        JsonArray list = new JsonArray();
        JsonArray invited = StubData.array(user, "invited_contacts");
        for (JsonElement element : contacts) {
            JsonObject other = data.userByEmail(StubData.string(element.getAsJsonObject(), "email", null));
            if (other != null && other != user) {
                list.add(contact(other, following(user).contains(new JsonPrimitive(other.get("id").getAsInt())) ? "3" : "2"));
            } else if (other == null) {
                list.add(inviteRow(element.getAsJsonObject(), invited));
            }
        }
        return list;
    }

    /**
     * Keeps the uploaded contacts on the user; answers each with the user it matches by e-mail
     * (to follow) or as one to invite. With invite, the named contacts (invite_all: all unmatched)
     * are recorded as invited.
     */
    private JsonElement upload(JsonObject user, StubRequest request) {
        JsonArray contacts = StubData.array(request.json(), "contacts");
        JsonArray kept = StubData.array(user, "uploaded_contacts");
        JsonArray invited = StubData.array(user, "invited_contacts");
        boolean invite = "true".equals(request.query("invite"));
        boolean inviteAll = "true".equals(request.query("invite_all"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : contacts) {
            JsonObject contact = element.getAsJsonObject();
            String email = StubData.string(contact, "email", null);
            if (!kept.contains(contact)) {
                kept.add(contact);
            }
            JsonObject other = data.userByEmail(email);
            if (other != null && other != user) {
                answer.add(contact(other, "2"));
            } else {
                if ((invite || inviteAll) && email != null && !invited.contains(new JsonPrimitive(email))) {
                    invited.add(email);
                }
                answer.add(inviteRow(contact, invited));
            }
        }
        user.add("uploaded_contacts", kept);
        user.add("invited_contacts", invited);
        JsonObject json = new JsonObject();
        json.add("contacts", answer);
        JsonObject result = new JsonObject();
        result.addProperty("result_code", 0);
        result.addProperty("result_title", invite || inviteAll ? "Invitation sent" : "");
        result.addProperty("result_message", invite || inviteAll ? invited.size() + " invited" : "");
        json.add("upload_result", result);
        for (String key : result.keySet()) {
            json.add(key, result.get(key));
        }
        json.add("user", data.userJson(user, null));
        return json;
    }

    /** A contact without an account: to invite (with the popup that asks), or invited. */
    private static JsonObject inviteRow(JsonObject contact, JsonArray invited) {
        String email = StubData.string(contact, "email", null);
        JsonObject row = new JsonObject();
        row.addProperty("name", StubData.string(contact, "name", (StubData.string(contact, "first_name", "") + " "
                + StubData.string(contact, "last_name", "")).trim()));
        row.add("email", contact.get("email"));
        row.add("phone", contact.get("phone"));
        JsonObject action = button(invited.contains(new JsonPrimitive(String.valueOf(email))) ? "1" : "0");
        JsonObject popup = new JsonObject();
        popup.addProperty("header", "Invite " + row.get("name").getAsString());
        popup.addProperty("body", "Send an invitation to " + email + "?");
        popup.addProperty("button_title", "Invite");
        action.add("invite_popup", popup);
        row.add("action_button", action);
        return row;
    }

    private JsonObject contact(JsonObject other, String action) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", other.get("id").getAsInt());
        json.addProperty("name", StubData.string(other, "name", ""));
        json.addProperty("profile_image", StubData.string(other, "profile_image_url", null));
        json.add("action_button", button(action));
        return json;
    }

    /** ContactActionButtonDTO; type: 0 invite, 1 invited, 2 follow, 3 followed. */
    private static JsonObject button(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("label", type);
        return json;
    }
}
