// Stands in for the expression and grammar parts of the app's REST API server (the one XeropanApplication
// .WEB_ENDPOINT_ADDRESS names): the user's expressions, gathered from the lessons she solved
// (stubs/server/lessons.json), by category (the lesson's thematic): the categories with their counts
// (/contents/expression_tags/), a category's or all expressions page by page, active ones (lesson
// solved with full stars) or passive ones (/contents/expressions/{type}/{group}), one expression
// (/contents/expression/{id}/) and its favourite mark (/contents/favourite_expression/{id}); the
// grammar levels in outline (/contents/grammars_skeleton/), one
// level with its lessons and the user's results on them (/contents/grammars/{level}/) and the
// lessons of a list of ids (/contents/grammars_by_lesson_ids/). A Pro lesson is locked for a user
// without Pro. Served from RestStubServer's port; the data comes from stubs/server/expressions.json.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ExpressionRoutes {
    static final String DATA_PATH = "stubs/server/expressions.json";
    private static final Pattern LEVEL = Pattern.compile("/contents/grammars/(\\d+)/?");

    private static final Pattern EXPRESSIONS = Pattern.compile("/contents/expressions/(all|favourite)/(active|passive|unknown)/?");
    private static final Pattern EXPRESSION = Pattern.compile("/contents/(expression|favourite_expression)/(\\d+)/?");
    private static final int PAGE_SIZE = 10;

    private final StubData users;
    private final JsonArray grammars;
    private final JsonObject expressions;
    private final JsonArray islands;

    private ExpressionRoutes(StubData users) throws IOException {
        this.users = users;
        grammars = StubData.array(load(), "grammars");
        expressions = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/lessons.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        islands = StubData.array(JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject(), "islands");
    }

    static void attach(HttpServer server, StubData users) throws IOException {
        ExpressionRoutes routes = new ExpressionRoutes(users);
        server.createContext("/contents/grammars", routes::handle);
        server.createContext("/contents/expression", routes::handle);
        server.createContext("/contents/favourite_expression/", routes::handle);
        ChatBotRoutes.attach(server, users);
    }

    static JsonObject load() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_PATH)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        JsonElement body = null;
        synchronized (users) {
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
                            list.add(lesson(user, lesson.getAsJsonObject(), list.size(), lang));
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
        List<JsonObject> list = new ArrayList<>();
        JsonArray favourites = user.has("favourite_expressions") ? user.getAsJsonArray("favourite_expressions") : new JsonArray();
        for (JsonElement island : islands) {
            for (JsonElement thematic : StubData.array(island.getAsJsonObject(), "thematics")) {
                if (thematicId != null && thematic.getAsJsonObject().get("id").getAsInt() != thematicId) {
                    continue;
                }
                for (JsonObject lesson : users.lessonsOf(thematic.getAsJsonObject())) {
                    int stars = users.stars(user, lesson.get("id").getAsInt());
                    for (JsonElement element : StubData.array(StubData.object(expressions, lesson.get("id").getAsString()), "expressions")) {
                        if (stars == 0) {
                            continue;
                        }
                        JsonObject expression = element.getAsJsonObject().deepCopy();
                        expression.addProperty("translated_expression", users.text(expression.get("translated_expression"), lang));
                        expression.addProperty("status", stars >= 3 ? "active" : "passive");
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

    /** ExpressionCategoryDTO: a page of the active or passive (all or favourite) expressions, with the next page's address. */
    private JsonObject expressions(JsonObject user, String lang, boolean favourites, String group, StubRequest request) {
        String tag = request.query("tag_id");
        int page = request.query("page") == null ? 1 : Integer.parseInt(request.query("page"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject expression : userExpressions(user, lang, tag == null ? null : Integer.valueOf(tag))) {
            if ((!favourites || expression.get("favourite").getAsBoolean())
                    && (group.equals("unknown") || expression.get("status").getAsString().equals(group))) {
                list.add(expression);
            }
        }
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            pageList.add(list.get(i));
        }
        JsonObject json = new JsonObject();
        json.addProperty("count", list.size());
        json.addProperty("expressions_count", list.size());
        json.addProperty("next", page * PAGE_SIZE < list.size() ? request.path + "?page=" + (page + 1) : null);
        json.addProperty("state", "available");
        json.add("expressions", pageList);
        return json;
    }

    /** GrammarsDTO of a level; the outline leaves the lessons' results out. */
    private JsonObject level(JsonObject user, JsonObject level, String lang, boolean full) {
        JsonArray lessons = new JsonArray();
        int available = 0;
        for (JsonElement element : StubData.array(level, "lessons")) {
            JsonObject lesson = lesson(user, element.getAsJsonObject(), lessons.size(), lang);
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

    JsonObject lesson(JsonObject user, JsonObject lesson, int position, String lang) {
        JsonObject json = users.lessonJson(user, lesson, position, lang);
        boolean locked = lesson.has("pro") && lesson.get("pro").getAsBoolean() && !user.get("pro").getAsBoolean();
        json.addProperty("state", locked ? "locked" : "available");
        return json;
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
