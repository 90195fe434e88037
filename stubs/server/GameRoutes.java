// Stands in for the game screen's call of the app's REST API server that RestStubServer does not
// answer itself: the library's lessons of the week (GET /contents/lesson/weekly_lessons/?page=N,
// pages from 0), the lessons of the user's open islands not yet solved with three stars. Served
// from RestStubServer's port; the islands, lessons and results come from stubs/server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class GameRoutes {
    private static final String WEEKLY_LESSONS = "/contents/lesson/weekly_lessons";
    private static final int WEEKLY_PAGE_SIZE = 4;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final StubData data;

    private GameRoutes(StubData data) {
        this.data = data;
    }

    /** Serves the game path from the given server; the longer prefix wins over "/contents/lesson/". */
    static void attach(HttpServer server, StubData data) {
        server.createContext(WEEKLY_LESSONS, new GameRoutes(data)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        int status = 200;
        JsonObject body;
        synchronized (data) {
            JsonObject user = data.userByToken(request.header("Auth-Token"));
            if (user == null) {
                status = 401;
                body = StubData.errorEnvelope(401, "Your session has expired. Please sign in again.");
            } else if (!request.method.equals("GET")) {
                status = 405;
                body = StubData.errorEnvelope(300, "Method not allowed");
            } else if (request.path.startsWith(WEEKLY_LESSONS)) {
                body = StubData.found(weeklyLessons(user, request.query("page") == null ? 0 : Integer.parseInt(request.query("page"))));
            } else {
                status = 404;
                body = StubData.errorEnvelope(404, "No such endpoint: " + request.path);
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * DailyLessonsDTO: the lessons of the user's open islands not yet solved with three stars, in
     * island order, a page at a time; "next" names the following page while there is one.
     */
    private JsonObject weeklyLessons(JsonObject user, int page) {
        String lang = StubData.string(user, "language_code", data.defaultLanguage());
        List<JsonObject> open = new ArrayList<>();
        for (int level = 1; data.island(level) != null; level++) {
            if (data.isIslandOpened(user, level)) {
                for (JsonObject lesson : data.lessonsOfIsland(data.island(level))) {
                    if (data.stars(user, lesson.get("id").getAsInt()) < 3) {
                        open.add(lesson);
                    }
                }
            }
        }
        JsonArray lessons = new JsonArray();
        for (int i = page * WEEKLY_PAGE_SIZE; i < Math.min(open.size(), (page + 1) * WEEKLY_PAGE_SIZE); i++) {
            JsonObject json = data.lessonJson(user, open.get(i), i, lang);
            json.addProperty("state", "available");
            json.addProperty("state_without_user_pro_state", "available");
            lessons.add(json);
        }
        JsonObject json = new JsonObject();
        json.add("lessons", lessons);
        json.add("previous", page > 0 ? gson.toJsonTree(WEEKLY_LESSONS + "/?page=" + (page - 1)) : JsonNull.INSTANCE);
        json.add("next", open.size() > (page + 1) * WEEKLY_PAGE_SIZE ? gson.toJsonTree(WEEKLY_LESSONS + "/?page=" + (page + 1)) : JsonNull.INSTANCE);
        return json;
    }
}
