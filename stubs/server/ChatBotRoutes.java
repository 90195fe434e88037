// Stands in for the chat bot part of the app's REST API server (the one XeropanApplication
// .WEB_ENDPOINT_ADDRESS names): the chat bot levels in outline (/contents/chatbots_skeleton/) and one
// level with its groups of chat bot lessons and the user's results (/contents/chatbots/{level}/).
// A chat bot lesson's content with its bot (/contents/lesson/{id}/) and its evaluation
// (/evaluate/lesson/{id}/: a star and speaking XP for each goal reached, the best kept on the user).
// It also stands in for the chat bot server that each lesson's bot names as its endpoint
// (/chatbot/{id}, on this same server): POST /WEBINTERFACE/SPEECH/api.php takes the user's message
// and answers the bot's next message by the lesson's script, per conversation (the Auth-Token
// header): "system reset" starts it, "helpuiinput" asks for the step's model answers, any other
// message is checked for the step's words; taken, it earns the step's goal and the bot goes on.
// A Pro lesson is locked for a user without Pro. Served from RestStubServer's port (attached by
// ExpressionRoutes); the lessons come from stubs/server/expressions.json, the bots' voices, goals
// and scripts from stubs/server/chatbot.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the chat bot REST paths and the bot conversation from lessons and scripts read once when
 * attach builds the routes. REST requests look up the Auth-Token user and change it while holding
 * the lock on users; chat locks only conversations, keyed by token and lesson id, whose int[1]
 * step index is advanced in place. Evaluation adds XP on every run but coins only for stars above
 * the old best: three goals after a best of one give 30 XP, 10 coins and a best of 3. Chat
 * progress is the share of steps done, so 2 of 5 steps gives 40.
 */
final class ChatBotRoutes {
    private static final Pattern LEVEL = Pattern.compile("/contents/chatbots/(\\d+)/?");
    private static final Pattern LESSON = Pattern.compile("/(contents|evaluate)/lesson/(\\d+)(/friends)?");
    private static final Pattern CHAT = Pattern.compile("/chatbot/(\\d+)/WEBINTERFACE/SPEECH/api\\.php");
    private static final String SCRIPTS_PATH = "stubs/server/chatbot.json";
    private static final int XP_PER_GOAL = 10;
    private static final int COINS_PER_STAR = 5;

    private final StubData users;
    private final JsonArray chatbots;
    private final JsonObject scripts;
    /** Per conversation (Auth-Token): the lesson and the step of its script the bot is at. */
    private final Map<String, int[]> conversations = new HashMap<>();

    private ChatBotRoutes(StubData users) throws IOException {
        this.users = users;
        chatbots = StubData.array(ExpressionRoutes.load(), "chatbots");
        scripts = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SCRIPTS_PATH)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void attach(HttpServer server, StubData users) throws IOException {
        ChatBotRoutes routes = new ChatBotRoutes(users);
        server.createContext("/contents/chatbots", routes::handle);
        server.createContext("/chatbot/", routes::chat);
        SpeechRoutes.attach(server);
        // Each chat bot lesson's own paths, beside LessonRoutes' lessons (the longer prefix wins).
        for (JsonElement level : routes.chatbots) {
            for (JsonElement group : StubData.array(level.getAsJsonObject(), "lesson_groups")) {
                for (JsonElement lesson : StubData.array(group.getAsJsonObject(), "lessons")) {
                    int id = lesson.getAsJsonObject().get("id").getAsInt();
                    server.createContext("/contents/lesson/" + id + "/", routes::handle);
                    server.createContext("/evaluate/lesson/" + id + "/", routes::handle);
                }
            }
        }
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
            Matcher lessonPath = LESSON.matcher(request.path);
            if (lessonPath.matches()) {
                int id = Integer.parseInt(lessonPath.group(2));
                if (lessonPath.group(3) != null) {
                    body = friends(user, id);
                } else if (lessonPath.group(1).equals("contents")) {
                    body = content(user, id, lang, request);
                } else if (request.method.equals("POST")) {
                    body = evaluate(user, id, request.json());
                }
            } else if (request.path.matches("/contents/chatbots_skeleton/?")) {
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
                lessons.add(lessonJson(user, lesson.getAsJsonObject(), position++, lang, request));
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

    /** LessonDTO of a chat bot lesson, its bot with the voice and goals of its script and its endpoint. */
    private JsonObject lessonJson(JsonObject user, JsonObject lesson, int position, String lang, StubRequest request) {
        JsonObject json = users.lessonJson(user, lesson, position, lang);
        boolean locked = lesson.has("pro") && lesson.get("pro").getAsBoolean() && !user.get("pro").getAsBoolean();
        json.addProperty("state", locked ? "locked" : "available");
        JsonObject chatbot = StubData.object(lesson, "chatbot").deepCopy();
        JsonObject script = StubData.object(scripts, lesson.get("id").getAsString());
        chatbot.addProperty("voice", StubData.string(script, "voice", null));
        chatbot.add("goals", StubData.array(script, "goals"));
        chatbot.addProperty("endpoint", "http://" + request.header("Host") + "/chatbot/" + lesson.get("id").getAsInt());
        json.add("chatbot", chatbot);
        return json;
    }

    private JsonObject chatbotLesson(int id) {
        for (JsonElement level : chatbots) {
            for (JsonElement group : StubData.array(level.getAsJsonObject(), "lesson_groups")) {
                for (JsonElement lesson : StubData.array(group.getAsJsonObject(), "lessons")) {
                    if (lesson.getAsJsonObject().get("id").getAsInt() == id) {
                        JsonObject found = lesson.getAsJsonObject().deepCopy();
                        found.addProperty("level", level.getAsJsonObject().get("level").getAsInt());
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private JsonObject content(JsonObject user, int id, String lang, StubRequest request) {
        JsonObject lesson = chatbotLesson(id);
        if (lesson == null) {
            return null;
        }
        JsonObject json = lessonJson(user, lesson, 0, lang, request);
        json.addProperty("level", lesson.get("level").getAsInt());
        return json;
    }

    /** LessonFriendsDTO: the followed users who solved the lesson, with their stars on it. */
    private JsonObject friends(JsonObject user, int id) {
        JsonArray list = new JsonArray();
        for (JsonElement friendId : StubData.array(user, "following")) {
            JsonObject friend = users.userById(friendId.getAsInt());
            if (friend != null && users.stars(friend, id) > 0) {
                JsonObject json = users.userJson(friend, null);
                json.addProperty("stars", users.stars(friend, id));
                list.add(json);
            }
        }
        JsonObject json = new JsonObject();
        json.add("friends", list);
        return json;
    }

    /** LessonResultResponse: a star and speaking XP for each of the lesson's goals reached. */
    private JsonObject evaluate(JsonObject user, int id, JsonObject result) {
        if (chatbotLesson(id) == null) {
            return null;
        }
        int stars = 0;
        for (JsonElement goal : StubData.array(StubData.object(scripts, Integer.toString(id)), "goals")) {
            for (JsonElement reached : StubData.array(result, "reached_goals")) {
                if (reached.getAsString().equals(goal.getAsJsonObject().get("tag").getAsString())) {
                    stars++;
                    break;
                }
            }
        }
        int before = users.stars(user, id);
        int xp = stars * XP_PER_GOAL;
        int coins = Math.max(0, stars - before) * COINS_PER_STAR;
        user.addProperty("xp", user.get("xp").getAsInt() + xp);
        user.addProperty("virtual_cash", user.get("virtual_cash").getAsInt() + coins);
        if (!user.has("results")) {
            user.add("results", new JsonObject());
        }
        StubData.object(user, "results").addProperty(Integer.toString(id), Math.max(stars, before));
        user.addProperty("last_lesson_id", id);
        JsonObject json = new JsonObject();
        json.addProperty("stars", stars);
        json.addProperty("best_stars", Math.max(stars, before));
        json.addProperty("earned_coins", coins);
        json.addProperty("level_points_increased", xp);
        json.add("user", users.userJson(user, null));
        JsonObject skills = new JsonObject();
        for (String each : new String[]{"vocabulary", "speaking", "listening", "writing", "reading"}) {
            skills.addProperty(each, each.equals("speaking") ? xp : 0);
        }
        json.add("incrase_skill_points", skills);
        json.add("expressions", new JsonArray());
        json.add("friends", friends(user, id).get("friends"));
        return json;
    }

    /** The chat bot server: the bot's answer (ChatMessageDTO) to the user's message, by the script. */
    private void chat(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        Matcher m = CHAT.matcher(request.path);
        JsonObject script = m.matches() ? StubData.object(scripts, m.group(1)) : new JsonObject();
        if (script.size() == 0 || !request.method.equals("POST")) {
            ExpressionRoutes.send(exchange, 404, null, "No such chat bot: " + request.path);
            return;
        }
        JsonObject form = request.json();
        String message = StubData.string(form, "message", "");
        String name = StubData.string(form, "userName", "");
        JsonArray steps = StubData.array(script, "steps");
        JsonObject reply = new JsonObject();
        JsonArray helpTexts = new JsonArray();
        JsonArray earned = new JsonArray();
        String say;
        int[] state;
        synchronized (conversations) {
            String conversation = request.header("Auth-Token") + " " + m.group(1);
            state = conversations.get(conversation);
            if (state == null || message.equals("system reset")) {
                state = new int[1];
                conversations.put(conversation, state);
            }
            if (message.equals("system reset")) {
                say = say(script, steps, 0);
            } else if (message.equals("helpuiinput")) {
                say = "";
                if (state[0] < steps.size()) {
                    for (JsonElement help : StubData.array(steps.get(state[0]).getAsJsonObject(), "help")) {
                        JsonObject helpText = new JsonObject();
                        helpText.addProperty("text", help.getAsString());
                        helpText.addProperty("sendable", true);
                        helpTexts.add(helpText);
                    }
                }
            } else if (state[0] < steps.size() && takes(steps.get(state[0]).getAsJsonObject(), message)) {
                earned.add(steps.get(state[0]).getAsJsonObject().get("goal").getAsString());
                state[0]++;
                say = say(script, steps, state[0]);
            } else if (state[0] < steps.size()) {
                say = StubData.string(steps.get(state[0]).getAsJsonObject(), "retry", "");
            } else {
                say = say(script, steps, state[0]);
            }
        }
        reply.addProperty("message", say.replace("{name}", name));
        reply.addProperty("progress", 100 * state[0] / steps.size());
        reply.add("helpTexts", helpTexts);
        reply.add("earnedGoals", earned);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String say(JsonObject script, JsonArray steps, int step) {
        return step < steps.size() ? StubData.string(steps.get(step).getAsJsonObject(), "say", "") : StubData.string(script, "end", "");
    }

    /** An answer is taken when it holds one of the step's words or phrases, as whole words. */
    private static boolean takes(JsonObject step, String answer) {
        String text = answer.toLowerCase(Locale.ROOT).replace('\u2019', '\'');
        for (JsonElement word : StubData.array(step, "accept")) {
            if (Pattern.compile("(^|[^\\p{L}'])" + Pattern.quote(word.getAsString()) + "($|[^\\p{L}'])").matcher(text).find()) {
                return true;
            }
        }
        return false;
    }
}
