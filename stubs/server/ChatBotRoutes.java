// Stands in for the chat bot part of the app's REST API server (the one XeropanApplication
// .WEB_ENDPOINT_ADDRESS names): the chat bot levels in outline (/contents/chatbots_skeleton/) and one
// level with its groups of chat bot lessons and the user's results (/contents/chatbots/{level}/).
// Each lesson's chat bot talks at this same server (its endpoint is the address the request came to).
// A Pro lesson is locked for a user without Pro. Served from RestStubServer's port (attached by
// ExpressionRoutes); the data comes from stubs/server/expressions.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ChatBotRoutes {
    private static final Pattern LEVEL = Pattern.compile("/contents/chatbots/(\\d+)/?");

    private final StubData users;
    private final JsonArray chatbots;

    private ChatBotRoutes(StubData users) throws IOException {
        this.users = users;
        chatbots = StubData.array(ExpressionRoutes.load(), "chatbots");
    }

    static void attach(HttpServer server, StubData users) throws IOException {
        server.createContext("/contents/chatbots", new ChatBotRoutes(users)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        JsonElement body = null;
        synchronized (users) {
            JsonObject user = users.userByToken(request.header("Auth-Token"));
            if (user == null) {
                ExpressionRoutes.send(exchange, 401, null, "Your session has expired. Please sign in again.");
                return;
            }
            String lang = StubData.string(user, "language_code", users.defaultLanguage());
            Matcher m = LEVEL.matcher(request.path);
            if (request.path.matches("/contents/chatbots_skeleton/?")) {
                JsonArray list = new JsonArray();
                for (JsonElement level : chatbots) {
                    list.add(level(user, level.getAsJsonObject(), lang, request));
                }
                body = list;
            } else if (m.matches()) {
                for (JsonElement level : chatbots) {
                    if (level.getAsJsonObject().get("level").getAsInt() == Integer.parseInt(m.group(1))) {
                        body = level(user, level.getAsJsonObject(), lang, request);
                    }
                }
            }
        }
        ExpressionRoutes.send(exchange, body == null ? 404 : 200, body, "No such chat bot level or endpoint: " + request.path);
    }

    /** ChatBotGroupsDTO of a level: its lesson groups with the lessons and the user's results. */
    private JsonObject level(JsonObject user, JsonObject level, String lang, StubRequest request) {
        JsonArray groups = new JsonArray();
        int position = 0;
        for (JsonElement element : StubData.array(level, "lesson_groups")) {
            JsonArray lessons = new JsonArray();
            for (JsonElement lesson : StubData.array(element.getAsJsonObject(), "lessons")) {
                JsonObject json = users.lessonJson(user, lesson.getAsJsonObject(), position++, lang);
                boolean locked = lesson.getAsJsonObject().has("pro") && lesson.getAsJsonObject().get("pro").getAsBoolean() && !user.get("pro").getAsBoolean();
                json.addProperty("state", locked ? "locked" : "available");
                JsonObject chatbot = StubData.object(lesson.getAsJsonObject(), "chatbot").deepCopy();
                chatbot.addProperty("endpoint", "http://" + request.header("Host"));
                json.add("chatbot", chatbot);
                lessons.add(json);
            }
            JsonObject group = new JsonObject();
            group.addProperty("title", users.text(element.getAsJsonObject().get("title"), lang));
            group.add("lessons", lessons);
            groups.add(group);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", level.get("level").getAsInt());
        json.addProperty("level", level.get("level").getAsInt());
        json.add("lesson_groups", groups);
        return json;
    }
}
