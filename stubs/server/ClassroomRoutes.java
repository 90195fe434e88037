// Stands in for the classroom servers the app can't reach: the classroom API
// (XeropanApplication.CLASSROOM_API_ADDRESS / NEXUS_API_ADDRESS, paths /integration/client/...)
// and the three main-API calls the classroom screens make (league by class code, lessons by ids, interest categories);
// a lesson a class assigns is open to its students. The chat API and socket are ChatRoutes'.
// Served from RestStubServer's port; classes, assignments and categories come from
// stubs/server/classroom.json, students are made when they join and kept in memory.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ClassroomRoutes {
    private static final String DATA_PATH = "stubs/server/classroom.json";
    private static final Pattern BY_CODE = Pattern.compile("/integration/client/classes/byCode/([^/]+)");
    private static final Pattern JOIN = Pattern.compile("/integration/client/students/([^/]+)/join");
    private static final Pattern CLASSES = Pattern.compile("/integration/client/students/(\\d+)/classes");
    private static final Pattern CLASS = Pattern.compile("/integration/client/students/(\\d+)/classes/([^/]+)");
    private static final Pattern ASSIGNMENTS = Pattern.compile("/integration/client/v2/students/(\\d+)/classes/([^/]+)/assignments/(open|closed)/(\\d+)");
    private static final Pattern SETTINGS = Pattern.compile("/integration/client/students/(\\d+)/settings/([^/]+)");
    private static final Pattern STUDENT = Pattern.compile("/integration/client/students/(\\d+)(/me)?");
    private static final Pattern LEAGUE = Pattern.compile("/leagues/([^/]+)");

    private final Gson gson = new Gson();
    private final StubData users;
    private final JsonObject data;

    private ClassroomRoutes(StubData users) throws IOException {
        this.users = users;
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_PATH)), StandardCharsets.UTF_8)).getAsJsonObject();
        users.classes = data.getAsJsonArray("classes");
    }

    /** Serves the classroom paths from the given server; the longer prefixes win over its "/". */
    static void attach(HttpServer server, StubData users) throws IOException {
        ClassroomRoutes routes = new ClassroomRoutes(users);
        for (String prefix : new String[]{"/integration/", "/leagues/", "/contents/lessons_by_lesson_ids", "/contents/all_expression_tags"}) {
            server.createContext(prefix, routes::handle);
        }
        ChatRoutes.attach(server, users, routes.data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        JsonElement body;
        int status = 200;
        synchronized (users) {
            try {
                body = answer(request);
            } catch (Reject e) {
                status = e.status;
                body = e.body;
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(StubRequest request) {
        String path = request.path;
        String method = request.method;
        Matcher m;
        if ((m = BY_CODE.matcher(path)).matches() && method.equals("GET")) {
            return classJson(classByCode(m.group(1)));
        }
        if ((m = JOIN.matcher(path)).matches() && method.equals("POST")) {
            return join(classByCode(m.group(1)), request.json());
        }
        if ((m = CLASSES.matcher(path)).matches() && method.equals("GET")) {
            JsonArray classes = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("classes")) {
                if (inRoster(c.getAsJsonObject(), Long.parseLong(m.group(1)))) {
                    classes.add(classJson(c.getAsJsonObject()));
                }
            }
            return classes;
        }
        if ((m = CLASS.matcher(path)).matches() && method.equals("GET")) {
            return classJson(memberClass(Long.parseLong(m.group(1)), m.group(2)));
        }
        if ((m = ASSIGNMENTS.matcher(path)).matches() && method.equals("GET")) {
            return assignments(memberClass(Long.parseLong(m.group(1)), m.group(2)), m.group(3).equals("open") ? "1" : "0", Integer.parseInt(m.group(4)));
        }
        if ((m = SETTINGS.matcher(path)).matches()) {
            JsonObject student = student(Long.parseLong(m.group(1)), request.query("token"));
            memberClass(Long.parseLong(m.group(1)), m.group(2));
            JsonObject settings = StubData.object(student, "settings");
            if (!settings.has(m.group(2))) {
                JsonObject fresh = new JsonObject();
                fresh.addProperty("notificationAboutNewAssignments", true);
                fresh.addProperty("notificationBeforeAssignmentDeadline", true);
                settings.add(m.group(2), fresh);
            }
            if (method.equals("PATCH")) {
                settings.add(m.group(2), request.json().getAsJsonObject("settings"));
            }
            return settings.get(m.group(2));
        }
        if ((m = STUDENT.matcher(path)).matches()) {
            JsonObject student = student(Long.parseLong(m.group(1)), request.query("token"));
            if (method.equals("PATCH")) {
                JsonObject interests = request.json();
                student = student(Long.parseLong(m.group(1)), interests.get("token").getAsString());
                JsonObject entry = new JsonObject();
                entry.add("learnedLanguage", interests.get("learnedLanguage"));
                entry.add("interests", interests.get("interests"));
                JsonArray all = new JsonArray();
                for (JsonElement e : student.getAsJsonArray("interests")) {
                    if (!e.getAsJsonObject().get("learnedLanguage").equals(interests.get("learnedLanguage"))) {
                        all.add(e);
                    }
                }
                all.add(entry);
                student.add("interests", all);
            }
            JsonObject json = publicStudent(student);
            json.add("token", student.get("token"));
            return json;
        }
        if ((m = LEAGUE.matcher(path)).matches() && method.equals("GET")) {
            java.util.List<JsonObject> members = new java.util.ArrayList<>();
            for (JsonElement id : classByCode(m.group(1)).getAsJsonArray("roster")) {
                members.add(users.userById(id.getAsInt()));
            }
            return envelope(users.league(signedIn(request), members));
        }
        if (path.equals("/contents/lessons_by_lesson_ids") && method.equals("POST")) {
            JsonArray lessons = new JsonArray();
            int position = 0;
            for (JsonElement id : request.json().getAsJsonArray("lesson_ids")) {
                JsonObject lesson = users.lesson(id.getAsInt());
                if (lesson != null) {
                    JsonObject json = users.lessonJson(signedIn(request), lesson, position++, "en");
                    json.addProperty("state", "available");
                    lessons.add(json);
                }
            }
            return envelope(lessons);
        }
        if (path.equals("/contents/all_expression_tags") && method.equals("GET")) {
            signedIn(request);
            JsonObject learner = new JsonObject();
            learner.add("categories", data.getAsJsonArray("interest_categories"));
            return envelope(learner);
        }
        throw new Reject(404, error("NOT_FOUND", "No such endpoint: " + path));
    }

    private JsonObject join(JsonObject classRoom, JsonObject body) {
        long externalId = body.get("externalId").getAsLong();
        JsonObject user = users.userByToken(body.get("token").getAsString());
        if (user == null || user.get("id").getAsLong() != externalId) {
            throw new Reject(404, error("STUDENT_NOT_FOUND", "No such user."));
        }
        if (inRoster(classRoom, externalId)) {
            throw new Reject(409, error("ALREADY_MEMBER", "Already a member of " + classRoom.get("name").getAsString()));
        }
        JsonObject student = findStudent(externalId);
        if (student == null) {
            student = body.deepCopy();
            student.addProperty("_id", "student-" + externalId);
            student.add("interests", new JsonArray());
            student.add("settings", new JsonObject());
            data.getAsJsonArray("students").add(student);
        }
        classRoom.getAsJsonArray("roster").add(externalId);
        JsonObject json = publicStudent(student);
        json.add("token", student.get("token"));
        return json;
    }

    private JsonObject assignments(JsonObject classRoom, String status, int page) {
        int pageSize = data.get("page_size").getAsInt();
        JsonArray all = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("assignments")) {
            JsonObject assignment = a.getAsJsonObject();
            if (assignment.get("belongsToClass").equals(classRoom.get("_id")) && assignment.get("status").getAsString().equals(status)) {
                all.add(assignment);
            }
        }
        JsonArray slice = new JsonArray();
        for (int i = page * pageSize; i < Math.min(all.size(), (page + 1) * pageSize); i++) {
            slice.add(all.get(i));
        }
        JsonObject response = new JsonObject();
        response.add("assignments", slice);
        response.addProperty("hasMoreItems", all.size() > (page + 1) * pageSize);
        return response;
    }

    private JsonObject classJson(JsonObject classRoom) {
        JsonObject json = classRoom.deepCopy();
        JsonArray roster = new JsonArray();
        int open = 0;
        int all = 0;
        for (JsonElement id : classRoom.getAsJsonArray("roster")) {
            JsonObject entry = new JsonObject();
            entry.add("student", publicStudent(findStudent(id.getAsLong())));
            roster.add(entry);
        }
        for (JsonElement a : data.getAsJsonArray("assignments")) {
            if (a.getAsJsonObject().get("belongsToClass").equals(classRoom.get("_id"))) {
                all++;
                open += a.getAsJsonObject().get("status").getAsString().equals("1") ? 1 : 0;
            }
        }
        json.add("roster", roster);
        JsonObject count = new JsonObject();
        count.addProperty("all", all);
        count.addProperty("unresolved", open);
        json.add("assignmentsCount", count);
        json.addProperty("openAssignments", open);
        return json;
    }

    private JsonObject classByCode(String code) {
        for (JsonElement c : data.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return c.getAsJsonObject();
            }
        }
        throw new Reject(404, error("CLASS_NOT_FOUND", "No class has the code " + code));
    }

    private JsonObject memberClass(long externalId, String classId) {
        for (JsonElement c : data.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("_id").getAsString().equals(classId) && inRoster(c.getAsJsonObject(), externalId)) {
                return c.getAsJsonObject();
            }
        }
        throw new Reject(404, error("STUDENT_NOT_FOUND_IN_CLASS", "The student is not in class " + classId));
    }

    private static boolean inRoster(JsonObject classRoom, long externalId) {
        for (JsonElement id : classRoom.getAsJsonArray("roster")) {
            if (id.getAsLong() == externalId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject findStudent(long externalId) {
        for (JsonElement s : data.getAsJsonArray("students")) {
            if (s.getAsJsonObject().get("externalId").getAsLong() == externalId) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** The student with that id; with a token, only when the token is that student's user's. */
    private JsonObject student(long externalId, String token) {
        JsonObject student = findStudent(externalId);
        JsonObject user = token == null ? null : users.userByToken(token);
        if (student == null || token != null && (user == null || user.get("id").getAsLong() != externalId)) {
            throw new Reject(404, error("STUDENT_NOT_FOUND", "No such student: " + externalId));
        }
        return student;
    }

    private static JsonObject publicStudent(JsonObject student) {
        JsonObject json = student.deepCopy();
        json.remove("settings");
        json.remove("token");
        return json;
    }

    private JsonObject signedIn(StubRequest request) {
        JsonObject user = users.userByToken(request.header("Auth-Token"));
        if (user == null) {
            throw new Reject(401, error("UNAUTHORIZED", "Your session has expired."));
        }
        return user;
    }

    private static JsonObject envelope(JsonElement response) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("count", response.isJsonArray() ? response.getAsJsonArray().size() : 1);
        envelope.add("response", response);
        return envelope;
    }

    private static JsonObject error(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", type);
        error.addProperty("message", message);
        return error;
    }

    private static final class Reject extends RuntimeException {
        final int status;
        final JsonObject body;

        Reject(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }
}
