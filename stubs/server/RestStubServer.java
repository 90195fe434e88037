// Stands in for the app's REST API server (the one XeropanApplication.WEB_ENDPOINT_ADDRESS names
// and net/RESTWebService describes), which can't be reached. Binds 127.0.0.1, loads its users,
// languages, islands, thematics and lessons from a plain data file (stubs/server/data.json by
// default) and keeps them in memory; every answer is worked out from the request and that data,
// in the envelope the app reads ({"count":..,"response":..}). Covers the calls the app's start
// makes: update and country check, sign-in (guest, Google, Facebook, IdP), the profile and its
// updates, settings, and the first load of the game screen (islands, thematics, map,
// notifications, daily challenges).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RestStubServer {
    public static final String DEFAULT_DATA_PATH = "stubs/server/data.json";
    /** System property that holds the base URL of the instance shared() started in this JVM. */
    public static final String URL_PROPERTY = "server.RestStubServer.url";
    /** The path a sign-in provider stand-in or a test asks for a provider token on. */
    public static final String PROVIDER_TOKEN_PATH = "/stub/provider_token";
    /** The path a test asks on to make the next answers of a route of this server fail. */
    public static final String FAIL_NEXT_PATH = "/stub/fail_next";

    private static final int PAGE_SIZE = 10;
    private static final int ERROR_AUTH = 401;
    private static final int ERROR_SIGN_IN = 403;
    private static final int ERROR_NOT_FOUND = 404;
    private static final int ERROR_INVALID = 300;
    private static final int USER_ACTION_TIME_IN_APP = 3;
    private static RestStubServer sharedInstance;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().setDateFormat(StubData.DATE_FORMAT).create();
    private final List<Route> routes = new ArrayList<>();
    /** "METHOD path-regex" to the number of answers still to fail, as a test asked. */
    private final Map<String, Integer> failures = new HashMap<>();
    private final StubData data;
    private final HttpServer server;
    private ExecutorService executor;
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswered;

    public RestStubServer() throws IOException {
        this(0, DEFAULT_DATA_PATH);
    }

    public RestStubServer(int port) throws IOException {
        this(port, DEFAULT_DATA_PATH);
    }

    /** Loads the data file; port 0 picks a free port once started. */
    public RestStubServer(int port, String dataPath) throws IOException {
        data = new StubData(dataPath);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        ClassroomRoutes.attach(server, data);
        LessonRoutes.attach(server, data);
        ShopRoutes.attach(server, data);
        ProfileRoutes.attach(server, data);
        ExpressionRoutes.attach(server, data);
        GameRoutes.attach(server, data);
        route("POST", "/users/login", this::login);
        route("POST", "/users/idp_authentication", this::idpAuthentication);
        route("GET", "/users/profile", this::getProfile);
        route("POST", "/users/profile", this::updateProfile);
        route("POST", "/users/update_email_for_subscription", this::updateEmailForSubscription);
        route("GET", "/users/(\\d+)/profile", this::getFriendProfile);
        route("GET", "/users/country_check", this::countryCheck);
        route("POST", "/users/need_update", this::needUpdate);
        route("POST", "/users/user_action", this::userAction);
        route("POST", "/users/register_device", this::registerDevice);
        route("GET", "/users/settings", this::getSettings);
        route("POST", "/users/settings", this::setSettings);
        route("GET", "/users/push_notification_do_disturb", this::getReminder);
        route("POST", "/users/push_notification_do_disturb", this::setReminder);
        route("GET", "/users/notification", this::currentNotification);
        route("GET", "/users/notification/(\\d+)", this::notificationById);
        route("GET", "/users/notification/(\\d+)/make_read", this::markNotificationRead);
        route("GET", "/users/notification_status_change/(\\d+)", this::consumeNotification);
        route("GET", "/users/profile_notifications", this::inAppNotifications);
        route("GET", "/users/ceo_messages", this::ceoMessages);
        route("POST", "/users/collect_free_daily_coin", this::collectGiftCoins);
        route("GET", "/users/island_progression_list", this::islandProgressionList);
        route("GET", "/contents/thematics/level/(\\d+)", this::thematicsByLevel);
        route("GET", "/contents/thematics/(\\d+)", this::thematic);
        route("GET", "/contents/islands/progression", this::islandsProgression);
        route("POST", "/contents/open_island", this::openIsland);
        route("GET", "/daily_challenges", this::dailyChallenges);
        route("POST", "/daily_challenges/start", this::dailyChallenges);
        route("POST", "/daily_challenges/(\\d+)/collect", this::collectDailyChallenge);
        route("GET", "/subscriptions/product_list", this::productList);
        route("POST", PROVIDER_TOKEN_PATH, this::providerToken);
        route("POST", FAIL_NEXT_PATH, this::failNext);
    }

    public void start() {
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "rest-stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(exchange -> {
            answering.incrementAndGet();
            executor.execute(() -> {
                try {
                    exchange.run();
                } finally {
                    lastAnswered = System.currentTimeMillis();
                    answering.decrementAndGet();
                }
            });
        });
        server.start();
    }

    /** Waits until no request has been in hand for quietMillis, or until timeoutMillis have passed. */
    public void awaitQuiet(long quietMillis, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end
                && (answering.get() > 0 || System.currentTimeMillis() - lastAnswered < quietMillis)) {
            Thread.sleep(10);
        }
    }

    public void stop() {
        server.stop(0);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * The base URL of the one server of this JVM, started on a free port with the default data
     * file the first time. The URL is kept in a system property and the lock is an interned
     * string, so class loaders that load this class again (a test sandbox) share the same server.
     */
    public static String shared() throws IOException {
        synchronized (URL_PROPERTY) {
            String url = System.getProperty(URL_PROPERTY);
            if (url == null) {
                sharedInstance = new RestStubServer();
                sharedInstance.start();
                url = sharedInstance.getBaseUrl();
                System.setProperty(URL_PROPERTY, url);
            }
            return url;
        }
    }

    /** The shared server, when shared() started it from this class loader; otherwise null. */
    public static RestStubServer sharedInstance() {
        synchronized (URL_PROPERTY) {
            return sharedInstance;
        }
    }

    /**
     * What a sign-in provider (Google, Facebook, the IdP) does after the person typed e-mail and
     * password there: a token the login call then accepts for that provider, or null when the
     * e-mail and password match no user.
     */
    public String issueProviderToken(String provider, String email, String password) {
        synchronized (data) {
            return data.issueProviderToken(provider, email, password);
        }
    }

    /** Runs the server on the given port (default: a free one) and data file until stopped. */
    public static void main(String[] args) throws IOException {
        RestStubServer stub = new RestStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : DEFAULT_DATA_PATH);
        stub.start();
        System.out.println(stub.getBaseUrl());
    }

    // ---- plumbing ----

    private interface Handler {
        Reply handle(StubRequest request, Matcher path);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            StubRequest request = StubRequest.read(exchange);
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(request.path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method.equals(request.method)) {
                        synchronized (data) {
                            reply = failing(request) ? error(503, ERROR_INVALID, "Service unavailable")
                                    : route.handler.handle(request, matcher);
                        }
                        break;
                    }
                }
            }
            if (reply == null) {
                reply = pathKnown ? error(405, ERROR_INVALID, "Method not allowed")
                        : error(404, ERROR_NOT_FOUND, "No such endpoint: " + request.path);
            }
        } catch (RuntimeException e) {
            reply = error(500, ERROR_INVALID, String.valueOf(e));
        }
        byte[] bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The RestResponse envelope: count is the list size, 1 for an object, 0 for nothing. */
    private static Reply ok(JsonElement response) {
        JsonObject envelope = new JsonObject();
        int count = response == null || response.isJsonNull() ? 0 : response.isJsonArray() ? response.getAsJsonArray().size() : 1;
        envelope.addProperty("count", count);
        envelope.add("response", response == null ? JsonNull.INSTANCE : response);
        return new Reply(200, envelope);
    }

    /** An error answer: the HTTP status makes the app's call fail; the body tells the XError. */
    private static Reply error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("count", 0);
        envelope.add("response", JsonNull.INSTANCE);
        envelope.add("errors", errors);
        return new Reply(status, envelope);
    }

    private static Reply unauthorized() {
        return error(401, ERROR_AUTH, "Your session has expired. Please sign in again.");
    }

    private JsonObject user(StubRequest request) {
        return data.userByToken(request.header("Auth-Token"));
    }

    /** The language answers are written in: the user's app language, else the request's locale. */
    private String language(StubRequest request, JsonObject user) {
        if (user != null && user.has("language_code")) {
            return user.get("language_code").getAsString();
        }
        String language = StubData.languageOf(request.header("Accept-Language"));
        return data.isAppLanguage(language) ? language : data.defaultLanguage();
    }

    // ---- sign-in ----

    /** POST /users/login/: "trial" makes a guest user; other providers sign in by their token. */
    private Reply login(StubRequest request, Matcher path) {
        String provider = request.part("provider");
        if (provider == null || provider.isEmpty()) {
            return error(422, ERROR_INVALID, "A provider is required.");
        }
        JsonObject user;
        if (provider.equals("trial")) {
            String learned = request.part("learn_to_language_code");
            if (!data.isLearnableLanguage(learned)) {
                return error(422, ERROR_INVALID, "This language can't be learned here: " + learned);
            }
            String locale = request.part("country_code");
            String appLanguage = StubData.languageOf(locale);
            if (!data.isAppLanguage(appLanguage)) {
                appLanguage = data.defaultLanguage();
            }
            Integer goal = request.intPart("goal");
            Integer level = request.intPart("user_level");
            user = data.createGuest(request.part("advertising_token"), appLanguage, learned, data.countryOf(locale),
                    goal == null ? 0 : goal, level == null ? 0 : level);
        } else {
            user = data.userByProviderToken(provider, request.part("access_token"));
            if (user == null) {
                return error(401, ERROR_SIGN_IN, "The " + provider + " sign-in could not be verified.");
            }
            if (Boolean.TRUE.equals(request.boolPart("tutorial_success"))) {
                user.addProperty("tutorial_success", true);
            }
            String country = data.countryOf(request.part("country_code"));
            if (country != null) {
                user.addProperty("country_code", country);
            }
        }
        rememberDevice(user, request);
        rememberOptIn(user, request, "opt_in_system");
        rememberOptIn(user, request, "opt_in_marketing");
        JsonObject inviter = data.userByInvitationCode(request.part("inviter_code"));
        if (inviter != null && inviter != user && !user.has("inviter_user_id")) {
            user.addProperty("inviter_user_id", inviter.get("id").getAsInt());
        }
        Integer placement = request.intPart("solved_placement_lesson_before_created");
        if (placement != null) {
            user.addProperty("solved_placement_lesson_before_created", placement);
        }
        return ok(data.userJson(user, data.issueAccessToken(user)));
    }

    /** POST /users/idp_authentication: sign-in with a token the IdP gave out. */
    private Reply idpAuthentication(StubRequest request, Matcher path) {
        JsonObject user = data.userByProviderToken("idp", request.part("access_token"));
        if (user == null) {
            return error(401, ERROR_SIGN_IN, "The sign-in could not be verified.");
        }
        String country = data.countryOf(request.part("country_code"));
        if (country != null) {
            user.addProperty("country_code", country);
        }
        rememberDevice(user, request);
        return ok(data.userJson(user, data.issueAccessToken(user)));
    }

    private void rememberDevice(JsonObject user, StubRequest request) {
        if (request.part("device_token") != null) {
            user.addProperty("device_token", request.part("device_token"));
        }
        if (request.part("device_name") != null) {
            user.addProperty("device_name", request.part("device_name"));
        }
    }

    private void rememberOptIn(JsonObject user, StubRequest request, String name) {
        Boolean value = request.boolPart(name);
        if (value != null) {
            data.setOption(user, name, String.valueOf(value));
        }
    }

    /** POST /stub/provider_token {provider, email, password}: a provider token, or 401. */
    private Reply providerToken(StubRequest request, Matcher path) {
        JsonObject body = request.json();
        String provider = StubData.string(body, "provider", request.part("provider"));
        String email = StubData.string(body, "email", request.part("email"));
        String password = StubData.string(body, "password", request.part("password"));
        String token = provider == null ? null : data.issueProviderToken(provider, email, password);
        if (token == null) {
            return error(401, ERROR_SIGN_IN, "Wrong e-mail or password.");
        }
        JsonObject json = new JsonObject();
        json.addProperty("access_token", token);
        return ok(json);
    }

    /** POST /stub/fail_next {method, path (a regex), times}: the next answers of that route fail (503). */
    private Reply failNext(StubRequest request, Matcher path) {
        JsonObject body = request.json();
        failures.put(StubData.string(body, "method", "GET") + " " + StubData.string(body, "path", ""), body.get("times").getAsInt());
        return ok(JsonNull.INSTANCE);
    }

    /** Whether this answer is one a test asked to fail; each asked failure is used up once. */
    private boolean failing(StubRequest request) {
        for (Map.Entry<String, Integer> failure : failures.entrySet()) {
            if ((request.method + " " + request.path).matches(failure.getKey())) {
                if (failure.getValue() <= 1) {
                    failures.remove(failure.getKey());
                } else {
                    failure.setValue(failure.getValue() - 1);
                }
                return true;
            }
        }
        return false;
    }

    // ---- profile ----

    /** ProfileDTO with the parts the scopes ask for. */
    private JsonObject profile(JsonObject user, String token, List<String> scopes, String learnedLanguage) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", user.get("id").getAsInt());
        profile.addProperty("current_stars", data.allCollectedStars(user));
        profile.addProperty("max_stars", data.allMaxStars());
        if (scopes.isEmpty() || scopes.contains("user")) {
            profile.add("user", data.userJson(user, token));
        }
        if (scopes.contains("my_results")) {
            profile.add("my_results", data.myResults(user));
        }
        if (scopes.contains("statistics")) {
            profile.add("statistics", new JsonArray());
        }
        if (scopes.contains("league")) {
            profile.add("league", data.league(user));
        }
        if (scopes.contains("friends")) {
            profile.add("friends", data.friends(user));
        }
        if (scopes.contains("language_progress")) {
            profile.add("language_progress", data.languageProgress(user, learnedLanguage));
        }
        if (scopes.contains("avatars")) {
            profile.add("profile_avatars", new JsonArray());
            profile.add("test_avatars", new JsonArray());
        }
        if (user.has("inviter_user_id")) {
            JsonObject inviter = data.userById(user.get("inviter_user_id").getAsInt());
            if (inviter != null) {
                profile.addProperty("inviter_user_id", inviter.get("id").getAsInt());
                profile.addProperty("inviter_user_name", StubData.string(inviter, "name", ""));
            }
        }
        return profile;
    }

    /**
     * GET /users/profile: the profile of the user whose token the request carries. With order_id
     * it is the user that subscription belongs to (null when none); with inviter_code the inviter
     * is named in the answer.
     */
    private Reply getProfile(StubRequest request, Matcher path) {
        String orderId = request.query("order_id");
        if (orderId != null) {
            JsonObject owner = data.userByOrderId(orderId);
            return ok(owner == null ? null : profile(owner, null, Arrays.asList("user"), null));
        }
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject profile = profile(user, request.header("Auth-Token"), request.queryAll("scopes[]"),
                request.query("learned_language_short_code"));
        JsonObject inviter = data.userByInvitationCode(request.query("inviter_code"));
        if (inviter != null && inviter != user) {
            profile.addProperty("inviter_user_id", inviter.get("id").getAsInt());
            profile.addProperty("inviter_user_name", StubData.string(inviter, "name", ""));
        }
        return ok(profile);
    }

    /** GET /users/{id}/profile: another user's profile, marked followed when the caller follows them. */
    private Reply getFriendProfile(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject friend = data.userById(Integer.parseInt(path.group(1)));
        if (friend == null) {
            return error(404, ERROR_NOT_FOUND, "No such user.");
        }
        JsonObject profile = profile(friend, null, Arrays.asList("user", "my_results", "statistics"), null);
        profile.addProperty("followed", StubData.contains(StubData.array(user, "following"), friend.get("id").getAsInt()));
        return ok(profile);
    }

    /**
     * POST /users/profile/: changes just the fields sent (multipart parts, or the JSON name and
     * profile image bodies) and answers the profile.
     */
    private Reply updateProfile(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        String appLanguage = request.part("language_id");
        if (appLanguage != null) {
            String code = StubData.languageOf(appLanguage);
            if (!data.isAppLanguage(code)) {
                return error(422, ERROR_INVALID, "Unknown app language: " + appLanguage);
            }
            user.addProperty("language_code", code);
        }
        String learned = request.part("learned_language_id");
        if (learned != null) {
            if (!data.isLearnableLanguage(learned)) {
                return error(422, ERROR_INVALID, "This language can't be learned here: " + learned);
            }
            user.addProperty("learned_language_code", learned.toLowerCase(Locale.ROOT));
        }
        Integer goal = request.intPart("goal");
        if (goal != null) {
            user.addProperty("goal", goal);
        }
        Integer level = request.intPart("user_level");
        if (level != null) {
            user.addProperty("user_level", level);
            // A user with no results yet starts on the island of the level they chose.
            if (StubData.object(user, "results").size() == 0) {
                int island = data.startingIsland(level);
                JsonArray opened = new JsonArray();
                opened.add(island);
                user.add("opened_islands", opened);
                user.addProperty("current_island", island);
            }
        }
        Integer placement = request.intPart("solved_placement_lesson_before_created");
        if (placement != null) {
            user.addProperty("solved_placement_lesson_before_created", placement);
        }
        Boolean tutorial = request.boolPart("tutorial_success");
        if (tutorial != null) {
            user.addProperty("tutorial_success", tutorial);
        }
        if (request.hasPart("email")) {
            Reply invalid = setEmail(user, request.part("email"));
            if (invalid != null) {
                return invalid;
            }
        }
        JsonObject body = request.json();
        if (body.has("first_name") || body.has("last_name")) {
            String name = (StubData.string(body, "first_name", "") + " " + StubData.string(body, "last_name", "")).trim();
            if (name.isEmpty()) {
                return error(422, ERROR_INVALID, "The name can't be empty.");
            }
            user.addProperty("name", name);
            user.addProperty("first_name", StubData.string(body, "first_name", ""));
            user.addProperty("last_name", StubData.string(body, "last_name", ""));
        }
        if (body.has("profile_image")) {
            ProfileRoutes.setPicture(user, body.getAsJsonObject("profile_image"), "http://" + request.header("Host"));
        }
        return ok(profile(user, request.header("Auth-Token"), Arrays.asList("user"), null));
    }

    /** POST /users/update_email_for_subscription {email}. */
    private Reply updateEmailForSubscription(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        Reply invalid = setEmail(user, StubData.string(request.json(), "email", null));
        return invalid != null ? invalid : ok(profile(user, request.header("Auth-Token"), Arrays.asList("user"), null));
    }

    private Reply setEmail(JsonObject user, String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(422, ERROR_INVALID, "This e-mail address is not valid.");
        }
        JsonObject owner = data.userByEmail(email);
        if (owner != null && owner != user) {
            return error(422, ERROR_INVALID, "This e-mail address is already in use.");
        }
        user.addProperty("email", email);
        return null;
    }

    // ---- start checks ----

    /**
     * GET /users/country_check: the country of the request's locale (Accept-Language), else the
     * one stored for the signed-in user; European or not by the data's list.
     */
    private Reply countryCheck(StubRequest request, Matcher path) {
        String country = data.countryOf(request.header("Accept-Language"));
        JsonObject user = user(request);
        if (country == null && user != null) {
            country = StubData.string(user, "country_code", null);
        }
        JsonObject json = new JsonObject();
        json.addProperty("is_european_country", country != null && data.isEuropeanCountry(country));
        json.addProperty("country_code", country);
        return ok(json);
    }

    /** POST /users/need_update/: an update is required when App-Version is below the minimum. */
    private Reply needUpdate(StubRequest request, Matcher path) {
        String version = request.header("App-Version");
        boolean required = version == null || StubData.compareVersions(version, data.minimumVersion()) < 0;
        JsonObject texts = data.updateTexts(language(request, user(request)));
        JsonObject json = new JsonObject();
        json.addProperty("update_required", required);
        json.addProperty("title", required ? StubData.string(texts, "title", null) : null);
        json.addProperty("text", required ? StubData.string(texts, "text", null) : null);
        return ok(json);
    }

    // ---- user actions, device, settings ----

    /** POST /users/user_action/: counts the action for today (time in app adds its seconds). */
    private Reply userAction(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        Integer type = request.intPart("action_type");
        if (type == null) {
            return error(422, ERROR_INVALID, "An action type is required.");
        }
        String value = request.part("value");
        long amount = 1;
        if (type == USER_ACTION_TIME_IN_APP && value != null) {
            amount = Long.parseLong(value.trim());
            long total = (user.has("time_in_app_seconds") ? user.get("time_in_app_seconds").getAsLong() : 0) + amount;
            user.addProperty("time_in_app_seconds", total);
        }
        JsonObject counts = todaysActions(user);
        String key = Integer.toString(type);
        counts.addProperty(key, (counts.has(key) ? counts.get(key).getAsLong() : 0) + amount);
        user.addProperty("last_action_at", StubData.now());
        return ok(data.userJson(user, request.header("Auth-Token")));
    }

    /** The user's action counts of today; a new day starts them again. */
    private JsonObject todaysActions(JsonObject user) {
        JsonObject day = StubData.object(user, "today");
        if (!StubData.today().equals(StubData.string(day, "date", null))) {
            day = new JsonObject();
            day.addProperty("date", StubData.today());
            day.add("actions", new JsonObject());
            day.add("claimed", new JsonArray());
            user.add("today", day);
        }
        return day.getAsJsonObject("actions");
    }

    /** POST /users/register_device: stores the device token the push messages go to. */
    private Reply registerDevice(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        String old = request.part("old_device_token");
        if (old != null && user.has("device_token") && !old.equals(user.get("device_token").getAsString())) {
            return error(422, ERROR_INVALID, "The old device token does not match.");
        }
        rememberDevice(user, request);
        return ok(data.userJson(user, request.header("Auth-Token")));
    }

    /** GET /users/settings/. */
    private Reply getSettings(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        return user == null ? unauthorized() : ok(data.options(user));
    }

    /** POST /users/settings/ {"group":{"option":"value"}}: stores each option, answers them all. */
    private Reply setSettings(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject body = request.json();
        for (String group : body.keySet()) {
            if (!body.get(group).isJsonObject()) {
                continue;
            }
            JsonObject options = body.getAsJsonObject(group);
            for (String name : options.keySet()) {
                JsonElement value = options.get(name);
                if (!name.equals("null") && !value.isJsonNull()) {
                    data.setOption(user, name, value.getAsString());
                }
            }
        }
        return ok(data.options(user));
    }

    /** GET /users/push_notification_do_disturb: the stored learning reminder, or the defaults. */
    private Reply getReminder(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        return ok(user.has("reminder") ? user.get("reminder").deepCopy() : data.reminderDefaults().deepCopy());
    }

    /** POST /users/push_notification_do_disturb: stores the learning reminder sent. */
    private Reply setReminder(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject reminder = request.json();
        reminder.remove("errors");
        reminder.remove("id");
        // Gson writes the app's Day keys by their constant names (MONDAY); the app reads them by their serialized names (monday).
        JsonObject days = StubData.object(StubData.object(reminder, "days"), "days");
        for (String day : new ArrayList<>(days.keySet())) {
            days.add(day.toLowerCase(Locale.ROOT), days.remove(day));
        }
        user.add("reminder", reminder);
        return ok(reminder.deepCopy());
    }

    // ---- notifications ----

    private JsonObject notification(JsonObject user, int id) {
        for (JsonElement element : StubData.array(user, "notifications")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean();
    }

    /** NotificationDTO. */
    private JsonObject notificationJson(JsonObject notification) {
        JsonObject json = new JsonObject();
        json.addProperty("id", notification.get("id").getAsInt());
        json.addProperty("notification_type", Integer.toString(notification.get("notification_type").getAsInt()));
        json.addProperty("subject", StubData.string(notification, "subject", null));
        json.addProperty("message", StubData.string(notification, "message", null));
        json.addProperty("icon", StubData.string(notification, "icon", null));
        json.addProperty("profile_image_url", StubData.string(notification, "image_url", null));
        json.addProperty("cta_link", StubData.string(notification, "cta_link", null));
        json.addProperty("related_user_id", notification.has("related_user_id") ? notification.get("related_user_id").getAsInt() : 0);
        json.addProperty("end_time", StubData.string(notification, "end_time", null));
        json.addProperty("ok_text", StubData.string(notification, "ok_text", null));
        json.addProperty("cancel_text", StubData.string(notification, "cancel_text", null));
        return json;
    }

    /** GET /users/notification/: the oldest notification not yet consumed, or null. */
    private Reply currentNotification(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        for (JsonElement element : StubData.array(user, "notifications")) {
            if (!flag(element.getAsJsonObject(), "consumed")) {
                return ok(notificationJson(element.getAsJsonObject()));
            }
        }
        return ok(null);
    }

    /** GET /users/notification/{id}/. */
    private Reply notificationById(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject notification = notification(user, Integer.parseInt(path.group(1)));
        return notification == null ? error(404, ERROR_NOT_FOUND, "No such notification.") : ok(notificationJson(notification));
    }

    /** GET /users/notification/{id}/make_read. */
    private Reply markNotificationRead(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject notification = notification(user, Integer.parseInt(path.group(1)));
        if (notification == null) {
            return error(404, ERROR_NOT_FOUND, "No such notification.");
        }
        notification.addProperty("read", true);
        return ok(notificationJson(notification));
    }

    /** GET /users/notification_status_change/{id}: the notification was shown; answers true. */
    private Reply consumeNotification(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject notification = notification(user, Integer.parseInt(path.group(1)));
        if (notification == null) {
            return error(404, ERROR_NOT_FOUND, "No such notification.");
        }
        notification.addProperty("consumed", true);
        notification.addProperty("read", true);
        return ok(new JsonPrimitive(true));
    }

    /**
     * GET /users/profile_notifications?page=N[&friends=true]: the user's in-app notifications,
     * newest first, ten a page, pages counted from 0 as the app asks; "next" is the next page's
     * path while there is one.
     */
    private Reply inAppNotifications(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        boolean friendsOnly = "true".equals(request.query("friends"));
        int page = request.query("page") == null ? 0 : Math.max(0, Integer.parseInt(request.query("page")));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : StubData.array(user, "notifications")) {
            JsonObject notification = element.getAsJsonObject();
            if (!friendsOnly || notification.has("related_user_id")) {
                all.add(notification);
            }
        }
        all.sort((a, b) -> StubData.string(b, "datetime", "").compareTo(StubData.string(a, "datetime", "")));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject notification = all.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("id", notification.get("id").getAsInt());
            json.addProperty("title", StubData.string(notification, "subject", null));
            json.addProperty("image_url", StubData.string(notification, "image_url", null));
            json.addProperty("datetime", StubData.string(notification, "datetime", null));
            json.addProperty("is_new", !flag(notification, "read"));
            json.addProperty("notification_type", notification.get("notification_type").getAsInt());
            json.add("events_users_event_variables", new JsonArray());
            list.add(json);
        }
        JsonObject json = new JsonObject();
        json.add("notifications", list);
        json.addProperty("next", all.size() > (page + 1) * PAGE_SIZE
                ? "/users/profile_notifications?page=" + (page + 1) + (friendsOnly ? "&friends=true" : "") : null);
        return ok(json);
    }

    /** GET /users/ceo_messages: unread notifications of the CEO message type. */
    private Reply ceoMessages(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : StubData.array(user, "notifications")) {
            JsonObject notification = element.getAsJsonObject();
            if (notification.get("notification_type").getAsInt() == 104 && !flag(notification, "read")) {
                list.add(notificationJson(notification));
            }
        }
        return ok(list);
    }

    /** POST /users/collect_free_daily_coin/: the daily gift, once a day. */
    private Reply collectGiftCoins(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        if (StubData.today().equals(StubData.string(user, "gift_collected_on", null))) {
            return error(422, ERROR_INVALID, "Today's gift has already been collected.");
        }
        user.addProperty("gift_collected_on", StubData.today());
        user.addProperty("virtual_cash", user.get("virtual_cash").getAsInt() + data.dailyGiftCoins());
        return ok(profile(user, request.header("Auth-Token"), Arrays.asList("user"), null));
    }

    // ---- islands ----

    /** GET /contents/thematics/level/{level}/: the island with the user's progress; marks it seen. */
    private Reply thematicsByLevel(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        int level = Integer.parseInt(path.group(1));
        JsonObject island = data.island(level);
        if (island == null) {
            return error(404, ERROR_NOT_FOUND, "No island on level " + level + ".");
        }
        if (data.isIslandOpened(user, level) && !StubData.contains(StubData.array(user, "seen_islands"), level)) {
            if (!user.has("seen_islands")) {
                user.add("seen_islands", new JsonArray());
            }
            user.getAsJsonArray("seen_islands").add(level);
        }
        String language = StubData.languageOf(request.header("Accept-Languages"));
        if (!data.isAppLanguage(language)) {
            language = language(request, user);
        }
        return ok(data.islandJson(user, island, request.header("Auth-Token"), language));
    }

    /** GET /contents/thematics/{id}/. */
    private Reply thematic(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject thematic = data.thematic(Integer.parseInt(path.group(1)));
        if (thematic == null) {
            return error(404, ERROR_NOT_FOUND, "No such thematic.");
        }
        return ok(data.thematicJson(user, thematic, language(request, user)));
    }

    /** GET /contents/islands/progression/: the map of islands. */
    private Reply islandsProgression(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        return user == null ? unauthorized() : ok(data.mapJson(user));
    }

    /** GET /users/island_progression_list/. */
    private Reply islandProgressionList(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        return user == null ? unauthorized() : ok(data.islandProgressionList(user, language(request, user)));
    }

    /** POST /contents/open_island: opens the island when the one before it has enough stars. */
    private Reply openIsland(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonObject body = request.json();
        if (!body.has("level")) {
            return error(422, ERROR_INVALID, "Which island?");
        }
        return ok(new JsonPrimitive(data.openIsland(user, body.get("level").getAsInt())));
    }

    // ---- daily challenges ----

    /**
     * GET /daily_challenges/ and POST /daily_challenges/start/: today's challenges with the
     * user's progress, counted from today's user actions.
     */
    private Reply dailyChallenges(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        return ok(dailyChallengesJson(user, request));
    }

    private JsonObject dailyChallengesJson(JsonObject user, StubRequest request) {
        String language = language(request, user);
        JsonObject counts = todaysActions(user);
        JsonArray claimed = user.getAsJsonObject("today").getAsJsonArray("claimed");
        JsonArray list = new JsonArray();
        for (JsonElement element : data.dailyChallengeDefinitions()) {
            JsonObject definition = element.getAsJsonObject();
            int id = definition.get("challenge_id").getAsInt();
            list.add(challengeJson(definition, counts, StubData.contains(claimed, id), language));
        }
        JsonObject json = data.dailyChallengeTexts(language);
        json.add("daily_challenges", list);
        json.addProperty("count", list.size());
        json.addProperty("completed_days_count", user.has("daily_challenges_level") ? user.get("daily_challenges_level").getAsInt() : 0);
        json.add("ceo_messages", new JsonArray());
        json.add("user", data.userJson(user, request.header("Auth-Token")));
        return json;
    }

    private JsonObject challengeJson(JsonObject definition, JsonObject counts, boolean claimed, String language) {
        String actionType = Integer.toString(definition.get("action_type").getAsInt());
        long done = counts.has(actionType) ? counts.get(actionType).getAsLong() : 0;
        int target = definition.get("target").getAsInt();
        JsonObject json = new JsonObject();
        json.addProperty("id", definition.get("challenge_id").getAsInt());
        json.addProperty("challenge_id", definition.get("challenge_id").getAsInt());
        json.addProperty("challenge_description", data.text(definition.get("challenge_description"), language));
        json.addProperty("challenge_instruction", data.text(definition.get("challenge_instruction"), language));
        json.addProperty("icon", StubData.string(definition, "icon", null));
        json.addProperty("reward", definition.get("reward").getAsInt());
        json.addProperty("action", StubData.string(definition, "action", null));
        json.addProperty("progress", Math.min(1f, (float) done / target));
        json.addProperty("reward_claimed", claimed);
        json.addProperty("status_changed", false);
        return json;
    }

    /** POST /daily_challenges/{id}/collect/: pays the reward of a completed challenge once. */
    private Reply collectDailyChallenge(StubRequest request, Matcher path) {
        JsonObject user = user(request);
        if (user == null) {
            return unauthorized();
        }
        int id = Integer.parseInt(path.group(1));
        JsonObject counts = todaysActions(user);
        JsonArray claimed = user.getAsJsonObject("today").getAsJsonArray("claimed");
        for (JsonElement element : data.dailyChallengeDefinitions()) {
            JsonObject definition = element.getAsJsonObject();
            if (definition.get("challenge_id").getAsInt() != id) {
                continue;
            }
            String actionType = Integer.toString(definition.get("action_type").getAsInt());
            long done = counts.has(actionType) ? counts.get(actionType).getAsLong() : 0;
            if (done < definition.get("target").getAsInt()) {
                return error(422, ERROR_INVALID, "This challenge is not completed yet.");
            }
            if (StubData.contains(claimed, id)) {
                return error(422, ERROR_INVALID, "This reward has already been collected.");
            }
            claimed.add(id);
            user.addProperty("virtual_cash", user.get("virtual_cash").getAsInt() + definition.get("reward").getAsInt());
            if (claimed.size() == data.dailyChallengeDefinitions().size()) {
                int days = user.has("daily_challenges_level") ? user.get("daily_challenges_level").getAsInt() : 0;
                user.addProperty("daily_challenges_level", days + 1);
            }
            return ok(dailyChallengesJson(user, request));
        }
        return error(404, ERROR_NOT_FOUND, "No such challenge.");
    }

    // ---- shop catalogue ----

    /** GET /subscriptions/product_list?provider=playstore: the products the data lists for it. */
    private Reply productList(StubRequest request, Matcher path) {
        String provider = request.query("provider");
        JsonObject json = new JsonObject();
        json.addProperty("provider", provider);
        json.add("products", data.products(provider));
        return ok(json);
    }
}
