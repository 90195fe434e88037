// Stands in for the lesson part of the app's REST API server (the one XeropanApplication
// .WEB_ENDPOINT_ADDRESS names): a lesson's content with its tests, its info and the friends who
// solved it (/contents/lesson/{id}/...), and the lesson's evaluation (/evaluate/lesson/{id}/),
// which counts the tests answered right, gives stars and XP for them and keeps them on the user.
// Served from RestStubServer's port; the tests and expressions of each lesson come from
// stubs/server/lessons.json, the lesson's name and type from data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LessonRoutes {
    private static final String DATA_PATH = "stubs/server/lessons.json";
    private static final Pattern CONTENT = Pattern.compile("/contents/lesson/(\\d+)/?");
    private static final Pattern INFO = Pattern.compile("/contents/lesson/(\\d+)/info/?");
    private static final Pattern FRIENDS = Pattern.compile("/contents/lesson/(\\d+)/friends/?");
    private static final Pattern EVALUATE = Pattern.compile("/evaluate/lesson/(\\d+)/?");
    private static final int XP_PER_CORRECT_TEST = 10;
    private static final int COINS_PER_STAR = 5;

    private final Gson gson = new Gson();
    private final StubData users;
    private final JsonObject contents;

    private LessonRoutes(StubData users) throws IOException {
        this.users = users;
        contents = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_PATH)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Serves the lesson paths from the given server; the longer prefixes win over its "/". */
    static void attach(HttpServer server, StubData users) throws IOException {
        LessonRoutes routes = new LessonRoutes(users);
        server.createContext("/contents/lesson/", routes::handle);
        server.createContext("/evaluate/lesson/", routes::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        JsonObject body;
        int status = 200;
        synchronized (users) {
            JsonObject user = users.userByToken(request.header("Auth-Token"));
            Matcher m;
            if (user == null) {
                status = 401;
                body = error(401, "Your session has expired. Please sign in again.");
            } else if ((m = CONTENT.matcher(request.path)).matches() && request.method.equals("GET")) {
                body = found(content(user, Integer.parseInt(m.group(1)), request));
            } else if ((m = INFO.matcher(request.path)).matches() && request.method.equals("GET")) {
                body = found(info(user, Integer.parseInt(m.group(1))));
            } else if ((m = FRIENDS.matcher(request.path)).matches() && request.method.equals("GET")) {
                body = found(friends(user, Integer.parseInt(m.group(1))));
            } else if ((m = EVALUATE.matcher(request.path)).matches() && request.method.equals("POST")) {
                body = found(evaluate(user, Integer.parseInt(m.group(1)), request.json()));
            } else {
                body = null;
            }
        }
        if (body == null) {
            status = 404;
            body = error(404, "No such lesson or endpoint: " + request.path);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String language(JsonObject user) {
        return StubData.string(user, "language_code", users.defaultLanguage());
    }

    /** LessonDTO with its expressions and tests, the texts in the user's language. */
    private JsonObject content(JsonObject user, int id, StubRequest request) {
        JsonObject lesson = users.lesson(id);
        JsonObject content = StubData.object(contents, Integer.toString(id));
        if (lesson == null || content.size() == 0) {
            return null;
        }
        String lang = language(user);
        JsonObject json = users.lessonJson(user, lesson, 0, lang);
        json.add("expressions", localized(content.get("expressions"), lang));
        json.add("tests", localized(content.get("tests"), lang));
        json.add("expression_tests", new JsonArray());
        json.add("contents", new JsonArray());
        JsonObject rewards = new JsonObject();
        for (String each : new String[]{"vocabulary", "speaking", "listening", "writing", "reading"}) {
            rewards.addProperty(each, each.equals(StubData.string(lesson, "skill", "vocabulary")) ? StubData.array(content, "tests").size() * XP_PER_CORRECT_TEST : 0);
        }
        json.add("skill_rewards", rewards);
        json.addProperty("state", lesson.has("pro") && lesson.get("pro").getAsBoolean() && !user.get("pro").getAsBoolean() ? "locked" : "available");
        return json;
    }

    /** Copies the element, with every {"en":..,"hu":..} text map turned into the user's text. */
    private JsonElement localized(JsonElement element, String lang) {
        if (element == null) {
            return new JsonArray();
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(localized(item, lang));
            }
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("en") && object.get("en").isJsonPrimitive()) {
                return new com.google.gson.JsonPrimitive(users.text(object, lang));
            }
            JsonObject copy = new JsonObject();
            for (String key : object.keySet()) {
                copy.add(key, localized(object.get(key), lang));
            }
            return copy;
        }
        return element.deepCopy();
    }

    /** LessonInfoDTO: the best result and the XP the lesson's skill got of its maximum. */
    private JsonObject info(JsonObject user, int id) {
        JsonObject lesson = users.lesson(id);
        if (lesson == null) {
            return null;
        }
        int stars = users.stars(user, id);
        int max = StubData.array(StubData.object(contents, Integer.toString(id)), "tests").size() * XP_PER_CORRECT_TEST;
        JsonObject json = new JsonObject();
        json.addProperty("best_result", stars);
        String skill = StubData.string(lesson, "skill", "vocabulary");
        for (String each : new String[]{"vocabulary", "speaking", "listening", "writing", "reading"}) {
            json.addProperty(each + "_xp", each.equals(skill) ? max * stars / 3 : 0);
            json.addProperty(each + "_max_xp", each.equals(skill) ? max : 0);
        }
        return json;
    }

    /** LessonFriendsDTO: the followed users who solved the lesson, with their stars on it. */
    private JsonObject friends(JsonObject user, int id) {
        if (users.lesson(id) == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (JsonElement friendId : StubData.array(user, "following")) {
            JsonObject friend = users.userById(friendId.getAsInt());
            if (friend != null && users.stars(friend, id) > 0) {
                JsonObject json = users.userJson(friend, null);
                json.addProperty("stars", users.stars(friend, id));
                json.addProperty("best_result", users.stars(friend, id));
                list.add(json);
            }
        }
        JsonObject json = new JsonObject();
        json.add("friends", list);
        return json;
    }

    /**
     * LessonResultResponse for a LessonResult: a test counts as right when its last result sent is
     * right. Stars by the share of right tests (3: all, 2: 2/3, 1: 1/3); XP per right test; the
     * best stars are kept in the user's results.
     */
    private JsonObject evaluate(JsonObject user, int id, JsonObject result) {
        JsonObject lesson = users.lesson(id);
        if (lesson == null) {
            return null;
        }
        Set<Integer> testIds = new HashSet<>();
        for (JsonElement test : StubData.array(StubData.object(contents, Integer.toString(id)), "tests")) {
            testIds.add(test.getAsJsonObject().get("id").getAsInt());
        }
        Set<Integer> right = new HashSet<>();
        for (JsonElement element : StubData.array(result, "test_results")) {
            JsonObject test = element.getAsJsonObject();
            int testId = test.has("testId") ? test.get("testId").getAsInt() : 0;
            if (testIds.contains(testId)) {
                if (test.has("result") && test.get("result").getAsBoolean()) {
                    right.add(testId);
                } else {
                    right.remove(testId);
                }
            }
        }
        int total = testIds.size();
        int correct = right.size();
        int stars = total == 0 ? 0 : correct * 3 / total;
        int best = Math.max(stars, users.stars(user, id));
        int xp = correct * XP_PER_CORRECT_TEST;
        user.addProperty("xp", user.get("xp").getAsInt() + xp);
        int coins = Math.max(0, best - users.stars(user, id)) * COINS_PER_STAR;
        user.addProperty("virtual_cash", user.get("virtual_cash").getAsInt() + coins);
        StubData.object(user, "results").addProperty(Integer.toString(id), best);
        if (!user.has("results")) {
            JsonObject results = new JsonObject();
            results.addProperty(Integer.toString(id), best);
            user.add("results", results);
        }
        user.addProperty("last_lesson_id", id);

        JsonObject summary = new JsonObject();
        summary.addProperty("total", total);
        summary.addProperty("correct", correct);
        summary.addProperty("failed", total - correct);
        summary.addProperty("border", (total * 2 + 2) / 3);
        summary.addProperty("success", stars > 0);
        JsonObject json = new JsonObject();
        json.addProperty("stars", stars);
        json.addProperty("best_stars", best);
        json.addProperty("earned_coins", coins);
        json.addProperty("level_points_increased", xp);
        json.add("user", users.userJson(user, null));
        json.add("test_summary", summary);
        JsonObject skills = new JsonObject();
        String skill = StubData.string(lesson, "skill", "vocabulary");
        for (String each : new String[]{"vocabulary", "speaking", "listening", "writing", "reading"}) {
            skills.addProperty(each, each.equals(skill) ? xp : 0);
        }
        json.add("incrase_skill_points", skills);
        json.add("expressions", localized(StubData.object(contents, Integer.toString(id)).get("expressions"), language(user)));
        json.add("friends", friends(user, id).get("friends"));
        return json;
    }

    private static JsonObject found(JsonObject response) {
        if (response == null) {
            return null;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("count", 1);
        envelope.add("response", response);
        return envelope;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("count", 0);
        envelope.add("response", JsonNull.INSTANCE);
        envelope.add("errors", errors);
        return envelope;
    }
}
