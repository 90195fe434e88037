// Stands in for the expression and grammar parts of the app's REST API server (the one XeropanApplication
// .WEB_ENDPOINT_ADDRESS names): the user's expressions, gathered from the lessons she solved
// (stubs/server/lessons.json, and expressions.json for lessons without expressions there), by category
// (the lesson's thematic): the categories with their counts (/contents/expression_tags/), a
// category's or all expressions in alphabetical order, 15 a page from page 0, active ones (lesson
// solved with full stars, or the expression answered right in the last practice) or passive ones
// (/contents/expressions/{type}/{group}), with the counts of the tabs; one expression
// (/contents/expression/{id}/) and its favourite mark (/contents/favourite_expression/{id}); a
// practice of a group's expressions, one choose-the-meaning test each
// (/contents/expression_test/{type}/{group}[/{category}]) and its evaluation, which marks the
// expressions answered right active and those answered wrong passive (/evaluate/expression_test/); the
// grammar levels in outline (/contents/grammars_skeleton/), one
// level with its lessons and the user's results on them (/contents/grammars/{level}/) and the
// lessons of a list of ids (/contents/grammars_by_lesson_ids/). A Pro lesson is locked for a user
// without Pro. The expressions' pictures are given at this server's address, where a plain placeholder
// is served for each (/stub/images/...: a disc; the data's pictures, one after another, in plainly different colours). Served from RestStubServer's
// port; the data comes from stubs/server/expressions.json.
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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ExpressionRoutes {
    static final String DATA_PATH = "stubs/server/expressions.json";
    private static final Pattern LEVEL = Pattern.compile("/contents/grammars/(\\d+)/?");

    private static final Pattern EXPRESSIONS = Pattern.compile("/contents/expressions/(all|favourite)/(active|passive|unknown)/?");
    private static final Pattern EXPRESSION_TEST = Pattern.compile("/contents/expression_test/(all|favourite)/(active|passive|unknown)(?:/(\\d+))?/?");
    private static final int CHOICE_TEST_TYPE = 16;
    private static final int OPTIONS = 4;
    private static final int TESTS_PER_PRACTICE = 5;
    private static final Pattern EXPRESSION = Pattern.compile("/contents/(expression|favourite_expression)/(\\d+)/?");
    private static final int PAGE_SIZE = 15;

    private final StubData users;
    private final JsonArray grammars;
    private final JsonObject lessonExpressions;
    private final JsonElement practiceTitle;
    private final JsonObject expressions;
    private final JsonArray islands;
    /** In the data's order: the pictures of one exercise follow each other and take colours apart (disc). */
    private static final java.util.Set<String> pictures = new java.util.LinkedHashSet<>();
    /** The address the app reached this server at, which the pictures' addresses start with. */
    private String base;

    private ExpressionRoutes(StubData users) throws IOException {
        this.users = users;
        grammars = StubData.array(load(), "grammars");
        lessonExpressions = StubData.object(load(), "lesson_expressions");
        practiceTitle = load().get("practice_title");
        expressions = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/lessons.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        islands = StubData.array(JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject(), "islands");
        collectPictures(expressions);
        collectPictures(lessonExpressions);
    }

    /** The picture addresses ("image": {"url": ...}) the data names. */
    private void collectPictures(JsonElement json) {
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(this::collectPictures);
        } else if (json.isJsonObject()) {
            JsonObject image = StubData.object(json.getAsJsonObject(), "image");
            if (image.has("url")) {
                pictures.add(image.get("url").getAsString());
            }
            json.getAsJsonObject().entrySet().forEach(entry -> collectPictures(entry.getValue()));
        }
    }

    static void attach(HttpServer server, StubData users) throws IOException {
        ExpressionRoutes routes = new ExpressionRoutes(users);
        server.createContext("/contents/grammars", routes::handle);
        server.createContext("/contents/expression", routes::handle);
        server.createContext("/contents/favourite_expression/", routes::handle);
        server.createContext("/evaluate/expression_test/", routes::handle);
        server.createContext("/stub/images/", routes::picture);
        ChatBotRoutes.attach(server, users);
    }

    static JsonObject load() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_PATH)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        JsonElement body = null;
        synchronized (users) {
            base = "http://" + request.header("Host");
            JsonObject user = users.userByToken(request.header("Auth-Token"));
            Matcher m;
            if (user == null) {
                send(exchange, 401, null, "Your session has expired. Please sign in again.");
                return;
            }
            String lang = StubData.string(user, "language_code", users.defaultLanguage());
            if (request.path.matches("/contents/expression_tags/?")) {
                body = categories(user, lang);
            } else if ((m = EXPRESSIONS.matcher(request.path)).matches()) {
                body = expressions(user, lang, m.group(1).equals("favourite"), m.group(2), request);
            } else if ((m = EXPRESSION.matcher(request.path)).matches()) {
                JsonArray favourites = user.has("favourite_expressions") ? user.getAsJsonArray("favourite_expressions") : new JsonArray();
                user.add("favourite_expressions", favourites);
                JsonElement id = new com.google.gson.JsonPrimitive(Integer.parseInt(m.group(2)));
                if (m.group(1).equals("favourite_expression") && !favourites.remove(id)) {
                    favourites.add(id);
                }
                for (JsonObject expression : userExpressions(user, lang, null)) {
                    body = expression.get("id").equals(id) ? expression : body;
                }
            } else if ((m = EXPRESSION_TEST.matcher(request.path)).matches()) {
                body = practice(user, lang, m.group(1).equals("favourite"), m.group(2), m.group(3));
            } else if (request.path.matches("/evaluate/expression_test/?") && request.method.equals("POST")) {
                body = evaluate(user, lang, request.json());
            } else if (request.path.matches("/contents/grammars_skeleton/?")) {
                JsonArray list = new JsonArray();
                for (JsonElement level : grammars) {
                    list.add(level(user, level.getAsJsonObject(), lang, false));
                }
                body = list;
            } else if ((m = LEVEL.matcher(request.path)).matches()) {
                for (JsonElement level : grammars) {
                    if (level.getAsJsonObject().get("level").getAsInt() == Integer.parseInt(m.group(1))) {
                        body = level(user, level.getAsJsonObject(), lang, true);
                    }
                }
            } else if (request.path.matches("/contents/grammars_by_lesson_ids/?") && request.method.equals("POST")) {
                JsonArray ids = StubData.array(request.json(), "ids");
                JsonArray list = new JsonArray();
                for (JsonElement level : grammars) {
                    for (JsonElement lesson : StubData.array(level.getAsJsonObject(), "lessons")) {
                        if (ids.contains(lesson.getAsJsonObject().get("id"))) {
                            list.add(lesson(user, level.getAsJsonObject(), lesson.getAsJsonObject(), list.size(), lang));
                        }
                    }
                }
                body = list;
            }
        }
        send(exchange, body == null ? 404 : 200, body, "No such grammar level or endpoint: " + request.path);
    }

    /** The expressions of the lessons the user solved, of one thematic or all, with her marks on them. */
    private List<JsonObject> userExpressions(JsonObject user, String lang, Integer thematicId) {
        return expressionsOf(user, lang, thematicId, true);
    }

    private List<JsonObject> expressionsOf(JsonObject user, String lang, Integer thematicId, boolean solvedOnly) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray favourites = user.has("favourite_expressions") ? user.getAsJsonArray("favourite_expressions") : new JsonArray();
        for (JsonElement island : islands) {
            for (JsonElement thematic : StubData.array(island.getAsJsonObject(), "thematics")) {
                if (thematicId != null && thematic.getAsJsonObject().get("id").getAsInt() != thematicId) {
                    continue;
                }
                for (JsonObject lesson : users.lessonsOf(thematic.getAsJsonObject())) {
                    int stars = users.stars(user, lesson.get("id").getAsInt());
                    JsonArray ofLesson = StubData.array(StubData.object(expressions, lesson.get("id").getAsString()), "expressions").deepCopy();
                    ofLesson.addAll(StubData.array(lessonExpressions, lesson.get("id").getAsString()));
                    for (JsonElement element : ofLesson) {
                        if (stars == 0 && solvedOnly) {
                            continue;
                        }
                        JsonObject expression = element.getAsJsonObject().deepCopy();
                        if (StubData.object(expression, "image").has("url")) {
                            expression.getAsJsonObject("image").addProperty("url", base + expression.getAsJsonObject("image").get("url").getAsString());
                        }
                        expression.addProperty("translated_expression", users.text(expression.get("translated_expression"), lang));
                        JsonElement practised = StubData.object(user, "practised_expressions").get(expression.get("id").getAsString());
                        boolean active = practised != null ? practised.getAsBoolean() : stars >= 3;
                        expression.addProperty("status", active ? "active" : "passive");
                        expression.addProperty("favourite", favourites.contains(expression.get("id")));
                        expression.addProperty("category_id", thematic.getAsJsonObject().get("id").getAsInt());
                        expression.addProperty("category_name", users.text(thematic.getAsJsonObject().get("name"), lang));
                        list.add(expression);
                    }
                }
            }
        }
        return list;
    }

    /** ExpressionLearnerDTO: one category per thematic the user has expressions of, with the counts. */
    private JsonObject categories(JsonObject user, String lang) {
        Map<Integer, JsonObject> categories = new LinkedHashMap<>();
        int active = 0;
        int favourite = 0;
        List<JsonObject> all = userExpressions(user, lang, null);
        for (JsonObject expression : all) {
            JsonObject category = categories.computeIfAbsent(expression.get("category_id").getAsInt(), id -> {
                JsonObject json = new JsonObject();
                json.addProperty("id", id);
                json.addProperty("name", expression.get("category_name").getAsString());
                json.addProperty("state", "available");
                return json;
            });
            boolean isActive = expression.get("status").getAsString().equals("active");
            for (String count : isActive ? new String[] {"expressions_count", "user_expressions_count", "active_count"} : new String[] {"expressions_count", "user_expressions_count", "passive_count"}) {
                category.addProperty(count, (category.has(count) ? category.get(count).getAsInt() : 0) + 1);
            }
            active += isActive ? 1 : 0;
            favourite += expression.get("favourite").getAsBoolean() ? 1 : 0;
        }
        JsonObject json = new JsonObject();
        json.add("categories", new Gson().toJsonTree(categories.values()));
        json.addProperty("active_expression_count", active);
        json.addProperty("passive_expression_count", all.size() - active);
        json.addProperty("all_expression_count", all.size());
        json.addProperty("favourite_count", favourite);
        json.addProperty("favourite_state", "available");
        return json;
    }

    /** The user's expressions of a group (unknown: all of them), her favourites or all, of one thematic or all, in alphabetical order. */
    private List<JsonObject> group(JsonObject user, String lang, boolean favourites, String group, Integer thematicId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject expression : userExpressions(user, lang, thematicId)) {
            if ((!favourites || expression.get("favourite").getAsBoolean())
                    && (group.equals("unknown") || expression.get("status").getAsString().equals(group))) {
                list.add(expression);
            }
        }
        list.sort(Comparator.comparing(expression -> expression.get("expression").getAsString().toLowerCase()));
        return list;
    }

    /** ExpressionCategoryDTO: a page of the active or passive (all or favourite) expressions, the next page's address and the counts of the tabs. */
    private JsonObject expressions(JsonObject user, String lang, boolean favourites, String group, StubRequest request) {
        Integer tag = request.query("tag_id") == null ? null : Integer.valueOf(request.query("tag_id"));
        int page = request.query("page") == null ? 0 : Integer.parseInt(request.query("page"));
        List<JsonObject> list = group(user, lang, favourites, group, tag);
        JsonArray pageList = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(list.size(), (page + 1) * PAGE_SIZE); i++) {
            pageList.add(list.get(i));
        }
        JsonObject header = new JsonObject();
        for (String each : new String[] {"unknown", "passive", "active"}) {
            header.addProperty(each + "_expression_count", group(user, lang, favourites, each, tag).size());
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", list.size());
        json.addProperty("expressions_count", list.size());
        json.addProperty("next", (page + 1) * PAGE_SIZE < list.size() ? request.path + "?page=" + (page + 1) : null);
        json.addProperty("state", "available");
        json.add("header_info", header);
        json.add("expressions", pageList);
        return json;
    }

    /**
     * LessonDTO of a practice: a choose-the-meaning test for each of the group's first expressions,
     * its id the expression's, its options the expression and the user's next other ones, the
     * right one at the place the expression's id gives.
     */
    private JsonObject practice(JsonObject user, String lang, boolean favourites, String group, String category) {
        List<JsonObject> list = group(user, lang, favourites, group, category == null ? null : Integer.valueOf(category));
        // The user's expressions, then the others, give the wrong options.
        List<JsonObject> all = userExpressions(user, lang, null);
        for (JsonObject other : expressionsOf(user, lang, null, false)) {
            if (!all.contains(other)) {
                all.add(other);
            }
        }
        JsonArray tests = new JsonArray();
        JsonArray practised = new JsonArray();
        for (JsonObject expression : list.subList(0, Math.min(TESTS_PER_PRACTICE, list.size()))) {
            List<JsonObject> choices = new ArrayList<>();
            for (int i = all.indexOf(expression) + 1; choices.size() < Math.min(OPTIONS - 1, all.size() - 1); i++) {
                choices.add(all.get(i % all.size()));
            }
            int right = expression.get("id").getAsInt() % (choices.size() + 1);
            choices.add(right, expression);
            JsonArray options = new JsonArray();
            for (JsonObject choice : choices) {
                JsonObject option = new JsonObject();
                option.addProperty("order", options.size());
                option.addProperty("correct", choice == expression);
                option.add("expression", choice);
                options.add(option);
            }
            JsonObject test = new JsonObject();
            test.add("id", expression.get("id"));
            test.addProperty("test_type", CHOICE_TEST_TYPE);
            test.addProperty("page", tests.size());
            test.addProperty("title", users.text(practiceTitle, lang));
            test.add("test_options", options);
            tests.add(test);
            practised.add(expression);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", 0);
        json.addProperty("name", users.text(practiceTitle, lang));
        json.addProperty("lesson_type", "expression_exercise");
        json.addProperty("state", "available");
        json.addProperty("learned_language_id", StubData.string(user, "learned_language_code", null));
        json.add("expressions", practised);
        json.add("tests", new JsonArray());
        json.add("expression_tests", tests);
        json.add("contents", new JsonArray());
        json.add("skill_rewards", noSkillPoints());
        return json;
    }

    private static JsonObject noSkillPoints() {
        JsonObject skills = new JsonObject();
        for (String each : new String[]{"vocabulary", "speaking", "listening", "writing", "reading"}) {
            skills.addProperty(each, 0);
        }
        return skills;
    }

    /**
     * LessonResultResponse of a practice's LessonResult: the expressions answered right become
     * active, those answered wrong passive; stars by the share answered right (3: all, 2: 2/3, 1: 1/3);
     * a practice gives no skill points.
     */
    private JsonObject evaluate(JsonObject user, String lang, JsonObject result) {
        JsonObject marks = StubData.object(user, "practised_expressions");
        user.add("practised_expressions", marks);
        // A practice's test is of the expression with its id: its result is the expression's.
        Map<String, Boolean> answers = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> test : StubData.object(result, "test_results").entrySet()) {
            answers.put(test.getKey(), test.getValue().getAsBoolean());
        }
        for (String list : new String[] {"success", "failure"}) {
            for (JsonElement id : StubData.array(StubData.object(result, "expression_results"), list)) {
                answers.put(id.getAsString(), list.equals("success"));
            }
        }
        int correct = 0;
        for (Map.Entry<String, Boolean> answer : answers.entrySet()) {
            marks.addProperty(answer.getKey(), answer.getValue());
            correct += answer.getValue() ? 1 : 0;
        }
        int total = answers.size();
        int stars = total == 0 ? 0 : correct * 3 / total;
        JsonObject summary = new JsonObject();
        summary.addProperty("total", total);
        summary.addProperty("correct", correct);
        summary.addProperty("failed", total - correct);
        summary.addProperty("success", stars > 0);
        JsonObject json = new JsonObject();
        json.addProperty("stars", stars);
        json.addProperty("best_stars", stars);
        json.add("user", users.userJson(user, null));
        json.add("test_summary", summary);
        json.add("incrase_skill_points", noSkillPoints());
        JsonArray practised = new JsonArray();
        for (JsonObject expression : userExpressions(user, lang, null)) {
            if (marks.has(expression.get("id").getAsString())) {
                practised.add(expression);
            }
        }
        json.add("expressions", practised);
        return json;
    }

    /** GrammarsDTO of a level; the outline leaves the lessons' results out. */
    private JsonObject level(JsonObject user, JsonObject level, String lang, boolean full) {
        JsonArray lessons = new JsonArray();
        int available = 0;
        for (JsonElement element : StubData.array(level, "lessons")) {
            JsonObject lesson = lesson(user, level, element.getAsJsonObject(), lessons.size(), lang);
            available += lesson.get("state").getAsString().equals("available") ? 1 : 0;
            lessons.add(full ? lesson : skeleton(lesson));
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", level.get("level").getAsInt());
        json.addProperty("level", level.get("level").getAsInt());
        json.addProperty("name", users.text(level.get("name"), lang));
        json.addProperty("lessons_count", lessons.size());
        json.addProperty("available_lessons_count", available);
        json.add("lessons", lessons);
        return json;
    }

    private static JsonObject skeleton(JsonObject lesson) {
        JsonObject json = new JsonObject();
        for (String key : new String[] {"id", "name", "lesson_type", "icon", "position", "state"}) {
            json.add(key, lesson.get(key));
        }
        return json;
    }

    JsonObject lesson(JsonObject user, JsonObject level, JsonObject lesson, int position, String lang) {
        JsonObject json = users.lessonJson(user, lesson, position, lang);
        json.addProperty("level", level.get("level").getAsInt());
        boolean locked = lesson.has("pro") && lesson.get("pro").getAsBoolean() && !user.get("pro").getAsBoolean();
        json.addProperty("state", locked ? "locked" : "available");
        return json;
    }

    /** GET /stub/images/{name}.png: a plain placeholder PNG for each picture the data names, a disc of the colour its name gives. */
    private void picture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = pictures.contains(path) ? disc(path) : null;
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** Plainly different colours, one after another for the data's pictures. */
    private static final java.awt.Color[] COLOURS = {new java.awt.Color(0xE53935), new java.awt.Color(0x1E88E5), new java.awt.Color(0xFDD835),
            new java.awt.Color(0x43A047), new java.awt.Color(0x8E24AA), new java.awt.Color(0xFB8C00), new java.awt.Color(0x00ACC1),
            new java.awt.Color(0x6D4C41), new java.awt.Color(0xD81B60), new java.awt.Color(0x212121), new java.awt.Color(0x9E9D24),
            new java.awt.Color(0x3949AB)};

    /** A PNG of a disc on white, of the colour the name gives: the data's pictures one after another in plainly different colours. */
    static byte[] disc(String name) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 160, 160);
        int at = new java.util.ArrayList<>(pictures).indexOf(name);
        graphics.setColor(at < 0 ? java.awt.Color.getHSBColor((name.hashCode() & 0xff) / 256f, 0.6f, 0.8f) : COLOURS[at % COLOURS.length]);
        graphics.fillOval(20, 20, 120, 120);
        graphics.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Writes the RestResponse envelope: the body, or with no body the error message. */
    static void send(HttpExchange exchange, int status, JsonElement body, String message) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("count", body == null ? 0 : body.isJsonArray() ? body.getAsJsonArray().size() : 1);
        envelope.add("response", body == null ? JsonNull.INSTANCE : body);
        if (body == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", message);
            JsonArray errors = new JsonArray();
            errors.add(error);
            envelope.add("errors", errors);
        }
        byte[] bytes = new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
