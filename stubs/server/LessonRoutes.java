// Stands in for the lesson part of the app's REST API server (the one XeropanApplication
// .WEB_ENDPOINT_ADDRESS names): a lesson's content with its tests, its info and the friends who
// solved it (/contents/lesson/{id}/...), and the lesson's evaluation (/evaluate/lesson/{id}/),
// which counts the tests answered right, gives stars and XP for them and keeps them on the user
// (a sample lesson, asked with a key and no user, is served and evaluated for a visitor, kept on
// no one; the debug set or a monster, id 0, counts each result sent as a test); the certificate
// of an island the user completed (/users/island_progression_item/?level=); the debug screen's
// set of exercises of the asked types from all lessons (/contents/debug/test); the monster of an
// island, all the tests of its lessons (/contents/monster/{level}/); a web page exercise's audios
// (/contents/asset/{id}/, silent WAV at /stub/pages/); the lesson catalogue, a
// category for each thematic of the islands, or those a search's key finds (/contents/catalog); and what a test's page loads, a
// plain picture or silent audio (/stub/pages/, its addresses in the tests made whole).
// Served from RestStubServer's port; the tests and expressions of each lesson come from
// stubs/server/lessons.json, the lesson's name and type from data.json, or for a lesson off the
// islands (a grammar, checkpoint or daily lesson) from its "lesson" in lessons.json.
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LessonRoutes {
    private static final String DATA_PATH = "stubs/server/lessons.json";
    private static final Pattern CONTENT = Pattern.compile("/contents/lesson/(\\d+)/?");
    private static final Pattern INFO = Pattern.compile("/contents/lesson/(\\d+)/info/?");
    private static final Pattern FRIENDS = Pattern.compile("/contents/lesson/(\\d+)/friends/?");
    private static final Pattern EVALUATE = Pattern.compile("/evaluate/lesson/(\\d+)/?");
    private static final String CERTIFICATE = "/users/island_progression_item/";
    private static final String DEBUG_TESTS = "/contents/debug/test";
    private static final String CATALOGUE = "/contents/catalog";
    private static final Pattern MONSTER = Pattern.compile("/contents/monster/(\\d+)/?");
    private static final String PAGES = "/stub/pages/";
    private static final int XP_PER_CORRECT_TEST = 10;
    private static final int COINS_PER_STAR = 5;

    private final Gson gson = new Gson();
    private final StubData users;
    private final JsonObject contents;
    /** The address the app reached this server at, which the pictures' addresses start with. */
    private String base;

    private LessonRoutes(StubData users) throws IOException {
        this.users = users;
        contents = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_PATH)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Serves the lesson paths from the given server; the longer prefixes win over its "/". */
    static void attach(HttpServer server, StubData users) throws IOException {
        LessonRoutes routes = new LessonRoutes(users);
        server.createContext("/contents/lesson/", routes::handle);
        server.createContext("/evaluate/lesson/", routes::handle);
        server.createContext(CERTIFICATE, routes::handle);
        server.createContext(DEBUG_TESTS, routes::handle);
        server.createContext(CATALOGUE, routes::handle);
        server.createContext("/contents/monster/", routes::handle);
        server.createContext(PAGES, LessonRoutes::page);
        server.createContext("/contents/asset/", LessonRoutes::asset);
    }

    /** GET /contents/asset/{id}/ (a web page exercise's audios): AssetDTO of the audio at /stub/pages/{id}.wav. */
    private static void asset(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("/contents/asset/(\\d+)/?").matcher(exchange.getRequestURI().getPath());
        JsonObject asset = new JsonObject();
        if (m.matches()) {
            asset.addProperty("id", Integer.parseInt(m.group(1)));
            asset.addProperty("url", PAGES + m.group(1) + ".wav");
            asset.addProperty("asset_type", "audio");
        }
        ExpressionRoutes.send(exchange, m.matches() ? 200 : 404, m.matches() ? asset : null, "No such asset");
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        JsonObject body;
        int status = 200;
        synchronized (users) {
            base = "http://" + request.header("Host");
            JsonObject user = users.userByToken(request.header("Auth-Token"));
            // A sample lesson (a link's) is asked with its key and no user: it is served in the
            // asked language to a visitor, and its result is kept on no one.
            boolean sample = user == null && request.query("key") != null;
            if (sample) {
                user = new JsonObject();
                user.addProperty("language_code", request.header("Accept-Language"));
                user.addProperty("pro", false);
            }
            Matcher m;
            if (user == null) {
                status = 401;
                body = StubData.errorEnvelope(401, "Your session has expired. Please sign in again.");
            } else if ((m = CONTENT.matcher(request.path)).matches() && request.method.equals("GET")) {
                body = StubData.found(content(user, Integer.parseInt(m.group(1)), request));
            } else if ((m = INFO.matcher(request.path)).matches() && request.method.equals("GET")) {
                body = StubData.found(info(user, Integer.parseInt(m.group(1))));
            } else if ((m = FRIENDS.matcher(request.path)).matches() && request.method.equals("GET")) {
                body = StubData.found(friends(user, Integer.parseInt(m.group(1))));
            } else if ((m = EVALUATE.matcher(request.path)).matches() && request.method.equals("POST")) {
                body = StubData.found(evaluate(user, Integer.parseInt(m.group(1)), request.json(), sample));
            } else if ((request.path + "/").equals(CERTIFICATE) && request.method.equals("GET") && request.query("level") != null) {
                body = StubData.found(certificate(user, Integer.parseInt(request.query("level"))));
            } else if (request.path.equals(CATALOGUE) && request.method.equals("GET")) {
                body = catalogue(user, request.query("group_number"), request.query("tag_id"), request.query("key"));
            } else if (request.path.equals(DEBUG_TESTS) && request.method.equals("GET")) {
                body = StubData.found(withPagesAddress(debugTests(user, request.queryAll("test_type_ids[]"), request.query("tests_number")), request.header("Host")));
            } else if ((m = MONSTER.matcher(request.path)).matches() && request.method.equals("GET")) {
                body = StubData.found(withPagesAddress(monster(user, Integer.parseInt(m.group(1))), request.header("Host")));
            } else {
                body = null;
            }
        }
        if (body == null) {
            status = 404;
            body = StubData.errorEnvelope(404, "No such lesson or endpoint: " + request.path);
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

    /** The lesson of the islands with that id, else the one lessons.json holds off the islands. */
    private JsonObject lesson(int id) {
        JsonObject lesson = users.lesson(id);
        return lesson != null ? lesson : StubData.object(contents, Integer.toString(id)).getAsJsonObject("lesson");
    }

    /** LessonDTO with its expressions and tests, the texts in the user's language. */
    private JsonObject content(JsonObject user, int id, StubRequest request) {
        JsonObject lesson = lesson(id);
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
        return withPagesAddress(json, request.header("Host"));
    }

    /** The lesson with each address of its pages' pictures and audio (/stub/pages/...) made whole, as the web view and the player load them. */
    private static JsonObject withPagesAddress(JsonObject lesson, String host) {
        return lesson == null ? null : JsonParser.parseString(lesson.toString().replace(PAGES, "http://" + host + PAGES)).getAsJsonObject();
    }

    /** GET /stub/pages/{name}.png or .wav: what a test's page loads, a plain picture (a disc) or silence as long as its name takes to say. */
    private static void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PAGES.length());
        byte[] bytes = null;
        String type = "audio/wav";
        if (name.endsWith(".wav")) {
            bytes = SpeechRoutes.wav(name, 1f);
        } else if (name.endsWith(".png")) {
            bytes = ExpressionRoutes.disc(name);
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** Copies the element, with every {"en":..,"hu":..} text map turned into the user's text and each picture's address at this server. */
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
            if (copy.has("url") && copy.get("url").isJsonPrimitive() && copy.get("url").getAsString().startsWith("/stub/images/")) {
                copy.addProperty("url", base + copy.get("url").getAsString());
            }
            return copy;
        }
        return element.deepCopy();
    }

    /** LessonInfoDTO: the best result and the XP the lesson's skill got of its maximum. */
    private JsonObject info(JsonObject user, int id) {
        JsonObject lesson = lesson(id);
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

    /**
     * LessonFriendsDTO: the followed users who solved the lesson, with their stars on it and their
     * right answers (the fewest that give those stars, as evaluate counts them) of its tests.
     */
    private JsonObject friends(JsonObject user, int id) {
        if (lesson(id) == null) {
            return null;
        }
        int tests = 0;
        for (JsonElement test : StubData.array(StubData.object(contents, Integer.toString(id)), "tests")) {
            tests += test.getAsJsonObject().get("test_type").getAsInt() == 20 ? 0 : 1;
        }
        JsonArray list = new JsonArray();
        for (JsonElement friendId : StubData.array(user, "following")) {
            JsonObject friend = users.userById(friendId.getAsInt());
            if (friend != null && users.stars(friend, id) > 0) {
                JsonObject json = users.userJson(friend, null);
                json.addProperty("stars", users.stars(friend, id));
                json.addProperty("best_result", (users.stars(friend, id) * tests + 2) / 3);
                json.addProperty("tests_number", tests);
                list.add(json);
            }
        }
        JsonObject json = new JsonObject();
        json.add("friends", list);
        return json;
    }

    /**
     * LessonResultResponse for a LessonResult: a test counts as right when its own result (the one
     * sent for it under its id or one of its expressions' ids, or its gaps' answers) is right. Stars by the share of right
     * tests (3: all, 2: 2/3, 1: 1/3); XP per right test; the best stars are kept in the user's results; when the XP
     * reaches a new level, the user's level names the old one; a user without Pro gets the
     * advertisement of lessons.json.
     */
    private JsonObject evaluate(JsonObject user, int id, JsonObject result, boolean visitor) {
        JsonObject lesson = lesson(id);
        if (lesson == null) {
            return null;
        }
        // test_results maps an id to right or wrong: an exercise sends its test's id, or the id of
        // the expression it was answered with (its own expression or the option chosen).
        JsonObject answers = StubData.object(result, "test_results").deepCopy();
        // A fill-the-gap test that places chosen words sends its gaps instead (advanced_test_results):
        // it is right when each of its gaps is.
        for (JsonElement element : StubData.array(result, "advanced_test_results")) {
            boolean right = true;
            for (JsonElement gap : StubData.array(element.getAsJsonObject(), "answer_list")) {
                right &= "true".equals(StubData.string(gap.getAsJsonObject(), "is_correct", "false"));
            }
            String test = element.getAsJsonObject().get("test_id").getAsString();
            if (!answers.has(test)) {
                answers.addProperty(test, right);
            }
        }
        int total = 0;
        int correct = 0;
        // The debug screen's set or a monster (id 0) holds tests of many lessons: each result sent
        // is one test.
        for (String key : id == 0 ? answers.keySet() : new HashSet<String>()) {
            total++;
            correct += answers.get(key).getAsBoolean() ? 1 : 0;
        }
        // The results come in the order the tests were answered: each test's own is the first one
        // not yet taken under one of its ids, else (the app keeps one result for an id answered in
        // two tests) the one under its ids.
        List<String> untaken = new ArrayList<>(answers.keySet());
        for (JsonElement element : StubData.array(StubData.object(contents, Integer.toString(id)), "tests")) {
            JsonObject test = element.getAsJsonObject();
            // Word cards (type 20) are read, not answered: no result is sent for them.
            if (test.get("test_type").getAsInt() == 20) {
                continue;
            }
            total++;
            Set<String> keys = new HashSet<>();
            keys.add(test.get("id").getAsString());
            if (test.has("expression")) {
                keys.add(test.getAsJsonObject("expression").get("id").getAsString());
            }
            for (JsonElement option : StubData.array(test, "test_options")) {
                if (option.getAsJsonObject().has("expression")) {
                    keys.add(option.getAsJsonObject().getAsJsonObject("expression").get("id").getAsString());
                }
            }
            String own = null;
            for (String key : untaken) {
                if (keys.contains(key)) {
                    own = key;
                    break;
                }
            }
            untaken.remove(own);
            for (String key : answers.keySet()) {
                if (own == null && keys.contains(key)) {
                    own = key;
                    break;
                }
            }
            if (own != null && answers.get(own).getAsBoolean()) {
                correct++;
            }
        }
        int stars = total == 0 ? 0 : correct * 3 / total;
        int xp = correct * XP_PER_CORRECT_TEST;
        JsonObject summary = new JsonObject();
        summary.addProperty("total", total);
        summary.addProperty("correct", correct);
        summary.addProperty("failed", total - correct);
        summary.addProperty("border", (total * 2 + 2) / 3);
        summary.addProperty("success", stars > 0);
        JsonObject json = new JsonObject();
        json.addProperty("stars", stars);
        json.addProperty("level_points_increased", xp);
        json.addProperty("minimum_level_reached", stars > 0);
        json.add("test_summary", summary);
        if (visitor) {
            // A sample's visitor: the lesson's expressions count as learned (active) at three stars.
            JsonArray expressions = StubData.array(StubData.object(contents, Integer.toString(id)), "expressions");
            JsonObject count = new JsonObject();
            count.addProperty("active", stars == 3 ? expressions.size() : 0);
            count.addProperty("passive", stars == 3 ? 0 : expressions.size());
            json.addProperty("best_stars", stars);
            json.add("expressions_count", count);
            json.add("expressions", localized(expressions, language(user)));
            return json;
        }
        int best = Math.max(stars, users.stars(user, id));
        JsonObject levelBefore = users.level(user.get("xp").getAsInt());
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

        json.addProperty("best_stars", best);
        json.addProperty("earned_coins", coins);
        json.add("user", users.userJson(user, null));
        // A level-up: the user's level carries the level and rank it was reached from.
        JsonObject level = json.getAsJsonObject("user").getAsJsonObject("level");
        if (level.get("level").getAsInt() != levelBefore.get("level").getAsInt()) {
            level.add("old_level", levelBefore.get("level"));
            level.add("old_rank", levelBefore.get("rank"));
        }
        JsonObject skills = new JsonObject();
        String skill = StubData.string(lesson, "skill", "vocabulary");
        for (String each : new String[]{"vocabulary", "speaking", "listening", "writing", "reading"}) {
            skills.addProperty(each, each.equals(skill) ? xp : 0);
        }
        json.add("incrase_skill_points", skills);
        json.add("expressions", localized(StubData.object(contents, Integer.toString(id)).get("expressions"), language(user)));
        json.add("friends", friends(user, id).get("friends"));
        if (!user.get("pro").getAsBoolean()) {
            json.add("advertisement", contents.get("advertisement"));
        }
        return json;
    }

    /**
     * LessonCatalogueCategoryDTO list: one category for each thematic of the islands, in order,
     * with its lessons and how many of them the user solved; group_number or tag_id (the
     * thematic's id) keeps only that category; a search's key (any case) keeps a category whose
     * name holds it with all its lessons, and of the others the lessons whose name holds it.
     */
    private JsonObject catalogue(JsonObject user, String groupNumber, String tagId, String key) {
        String lang = language(user);
        JsonArray categories = new JsonArray();
        int group = 0;
        for (int level = 1; users.island(level) != null; level++) {
            for (JsonElement element : StubData.array(users.island(level), "thematics")) {
                JsonObject thematic = element.getAsJsonObject();
                group++;
                String id = thematic.get("id").getAsString();
                if ((groupNumber != null && !groupNumber.equals(Integer.toString(group))) || (tagId != null && !tagId.equals(id))) {
                    continue;
                }
                JsonArray lessons = new JsonArray();
                int solved = 0;
                boolean named = key == null || matches(users.text(thematic.get("name"), lang), key);
                for (JsonObject lesson : users.lessonsOf(thematic)) {
                    if (!named && !matches(users.text(lesson.get("name"), lang), key)) {
                        continue;
                    }
                    JsonObject json = users.lessonJson(user, lesson, lessons.size(), lang);
                    boolean pro = lesson.has("pro") && lesson.get("pro").getAsBoolean();
                    json.addProperty("state", pro && !user.get("pro").getAsBoolean() ? "locked" : "available");
                    json.addProperty("state_without_user_pro_state", pro ? "locked" : "available");
                    lessons.add(json);
                    solved += users.stars(user, lesson.get("id").getAsInt()) > 0 ? 1 : 0;
                }
                if (key != null && lessons.size() == 0) {
                    continue;
                }
                JsonObject page = new JsonObject();
                page.add("lessons", lessons);
                page.add("next", JsonNull.INSTANCE);
                JsonObject state = new JsonObject();
                state.addProperty("title", solved + "/" + lessons.size());
                state.addProperty("count", lessons.size());
                state.addProperty("solved", solved);
                JsonObject category = new JsonObject();
                category.addProperty("title", users.text(thematic.get("name"), lang));
                category.addProperty("tag_id", thematic.get("id").getAsInt());
                category.addProperty("group_number", group);
                category.add("paginated_lessons", page);
                category.add("user_state", state);
                categories.add(category);
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("count", categories.size());
        envelope.add("response", categories);
        return envelope;
    }

    private static boolean matches(String name, String key) {
        return name != null && name.toLowerCase(java.util.Locale.ROOT).contains(key.toLowerCase(java.util.Locale.ROOT));
    }

    /**
     * LessonDTO holding up to testsNumber tests of the given types, taken from the lessons in
     * order, with their lessons' expressions; null when no lesson has such a test.
     */
    private JsonObject debugTests(JsonObject user, List<String> types, String testsNumber) {
        int limit = testsNumber == null ? Integer.MAX_VALUE : Integer.parseInt(testsNumber);
        // The debug screen runs the set as a monster lesson, which opens on the monster's card.
        return monsterLesson(user, contents.keySet(), types, limit, user.get("current_island").getAsInt(), "Test");
    }

    /**
     * The monster of the island of that level: a LessonDTO of all the tests of the island's
     * lessons, under the island's name; null when none of them has tests.
     */
    private JsonObject monster(JsonObject user, int level) {
        JsonObject island = users.island(level);
        if (island == null) {
            return null;
        }
        Set<String> lessonIds = new LinkedHashSet<>();
        for (JsonObject lesson : users.lessonsOfIsland(island)) {
            lessonIds.add(lesson.get("id").getAsString());
        }
        return monsterLesson(user, lessonIds, null, Integer.MAX_VALUE, level, users.text(island.get("name"), language(user)));
    }

    /**
     * A monster LessonDTO (id 0, evaluated as the debug set) holding up to limit tests of the
     * given types (null: all) from the given lessons, with their lessons' expressions.
     */
    private JsonObject monsterLesson(JsonObject user, Iterable<String> lessonIds, List<String> types, int limit, int level, String title) {
        JsonArray tests = new JsonArray();
        JsonArray expressions = new JsonArray();
        for (String lessonId : lessonIds) {
            JsonObject content = StubData.object(contents, lessonId);
            boolean used = false;
            for (JsonElement test : StubData.array(content, "tests")) {
                if (tests.size() < limit && (types == null || types.contains(test.getAsJsonObject().get("test_type").getAsString()))) {
                    tests.add(test);
                    used = true;
                }
            }
            if (used) {
                expressions.addAll(StubData.array(content, "expressions"));
            }
        }
        if (tests.size() == 0) {
            return null;
        }
        String lang = language(user);
        JsonObject json = new JsonObject();
        json.addProperty("id", 0);
        json.addProperty("name", title);
        json.addProperty("lesson_type", "monster");
        JsonObject monster = new JsonObject();
        monster.addProperty("level", level);
        monster.addProperty("title", title);
        monster.addProperty("subtitle", tests.size() + " tests");
        monster.addProperty("collectable_stars", tests.size());
        monster.addProperty("collected_stars", 0);
        json.add("monster_info", monster);
        JsonObject rewards = new JsonObject();
        for (String each : new String[]{"vocabulary", "speaking", "listening", "writing", "reading"}) {
            rewards.addProperty(each, each.equals("vocabulary") ? tests.size() * XP_PER_CORRECT_TEST : 0);
        }
        json.add("skill_rewards", rewards);
        json.add("expressions", localized(expressions, lang));
        json.add("tests", localized(tests, lang));
        json.add("expression_tests", new JsonArray());
        json.add("contents", new JsonArray());
        return json;
    }

    /**
     * IslandProgressionItemDTO: the certificate of the island of that level, made out to the user
     * with the stars earned there; none for an island the user has not completed.
     */
    private JsonObject certificate(JsonObject user, int level) {
        String lang = language(user);
        for (JsonElement element : users.islandProgressionList(user, lang)) {
            JsonObject island = element.getAsJsonObject();
            if (island.get("island_level").getAsInt() == level && island.get("island_completed").getAsBoolean()) {
                String hash = Integer.toHexString((user.get("id").getAsInt() + "/" + level).hashCode());
                String name = StubData.string(user, "name", "");
                String title = island.get("island_name").getAsString();
                String stars = island.get("earned_stars").getAsInt() + "/" + island.get("max_stars").getAsInt();
                JsonObject json = new JsonObject();
                json.addProperty("user_island_hash", hash);
                json.addProperty("certificate_preview", "/stub/certificates/" + hash + ".png");
                json.addProperty("share_message", name + ": " + title + " " + stars);
                json.addProperty("certification_html", "<html><body><h1>" + title + "</h1><p>" + name + "</p><p>" + stars + "</p></body></html>");
                json.addProperty("certificate_description", title + " " + stars);
                return json;
            }
        }
        return null;
    }
}
