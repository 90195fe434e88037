// Stands in for the classroom chat servers the app can't reach: the chat REST API
// (XeropanApplication.CLASSROOM_CHAT_API_ADDRESS, paths /chat/...: ChatService and
// ClassRoomChatWebServerService) and its socket.io server (CLASSROOM_CHAT_SOCKET_ADDRESS, path
// /socket.io/), which speaks the Engine.IO 3 / Socket.IO 2 protocol of the app's socket.io client
// over long-polling only (it offers no upgrade). A class's chat room (its chatRoomId) has the
// class roster and its teacher as members; the messages a room starts with come from
// stubs/server/classroom.json ("chat_rooms"), later ones are kept in memory. Sent messages are
// stored and acknowledged, and new and deleted messages are pushed to the other joined members.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps each room's messages newest first and shares rooms, read marks, files and sessions between
 * the REST and socket handlers under the lock on this object. REST calls check membership from the
 * x-api-key header (the unseen count from Auth-Token) and turn a Reject into a JSON error with its
 * status. A socket session opens on a handshake with a known authToken; POSTed packets are handled
 * at once, while a GET poll waits on the session's outbox up to the ping interval, then answers
 * with a noop. Acknowledgements, pongs and pushes all go through that outbox.
 */
final class ChatRoutes {
    private static final Pattern MESSAGES = Pattern.compile("/chat/conversations/([^/]+)/messages");
    private static final Pattern MESSAGE = Pattern.compile("/chat/conversations/([^/]+)/messages/([^/]+)");
    private static final Pattern SINCE = Pattern.compile("/chat/conversations/([^/]+)/messagesFromTimeStamp/([^/]+)");
    private static final Pattern ATTACHMENT = Pattern.compile("/chat/conversations/([^/]+)/attachments/([^/]+)");
    private static final Pattern UNSEEN = Pattern.compile("/chat/conversations/([^/]+)/unseenMessages");
    private static final Pattern FILE = Pattern.compile("/chat/files/([^/]+)");
    /** Seed messages are a minute apart from this instant on. */
    private static final Instant SEED_START = Instant.parse("2026-12-01T08:00:00Z");
    private static final long PING_INTERVAL = 25000;
    private static final long PING_TIMEOUT = 60000;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final StubData users;
    private final JsonObject data;
    private final Map<String, List<JsonObject>> rooms = new HashMap<>();
    /** Per room, the createdAt of the last message each member has read. */
    private final Map<String, Map<String, String>> readUpTo = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private String baseUrl;

    private ChatRoutes(StubData users, JsonObject data) {
        this.users = users;
        this.data = data;
        JsonObject seeds = data.getAsJsonObject("chat_rooms");
        for (Map.Entry<String, JsonElement> room : seeds.entrySet()) {
            List<JsonObject> messages = new ArrayList<>();
            JsonArray seed = room.getValue().getAsJsonArray();
            for (int i = 0; i < seed.size(); i++) {
                JsonArray line = seed.get(i).getAsJsonArray();
                JsonObject message = newMessage(room.getKey(), teacherOrStudent(room.getKey(), line.get(0).getAsString()), null);
                message.addProperty("_id", room.getKey() + "-m" + (i + 1));
                message.addProperty("createdAt", SEED_START.plusSeconds(60L * i).toString());
                message.addProperty("type", "Text");
                message.addProperty("text", line.get(1).getAsString());
                messages.add(0, message);
            }
            rooms.put(room.getKey(), messages);
        }
    }

    /** Serves /chat/ and /socket.io/ from the given server, on the classroom stand-in's data. */
    static void attach(HttpServer server, StubData users, JsonObject data) {
        ChatRoutes routes = new ChatRoutes(users, data);
        server.createContext("/chat/", routes::handle);
        server.createContext("/socket.io/", routes::socket);
    }

    // ---- REST ----

    private void handle(HttpExchange exchange) throws IOException {
        baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] raw = readBody(exchange);
        String path = exchange.getRequestURI().getRawPath();
        String method = exchange.getRequestMethod();
        Matcher m;
        int status = 200;
        Object body;
        synchronized (this) {
            try {
                if ((m = FILE.matcher(path)).matches() && files.containsKey(m.group(1))) {
                    send(exchange, 200, "image/jpeg", files.get(m.group(1)));
                    return;
                }
                if ((m = UNSEEN.matcher(path)).matches() && method.equals("GET")) {
                    body = unseen(m.group(1), member(m.group(1), exchange.getRequestHeaders().getFirst("Auth-Token")));
                } else if ((m = SINCE.matcher(path)).matches() && method.equals("GET")) {
                    member(m.group(1), apiKey(exchange));
                    String since = java.net.URLDecoder.decode(m.group(2), StandardCharsets.UTF_8);
                    JsonArray newer = new JsonArray();
                    for (JsonObject message : rooms.get(m.group(1))) {
                        if (Instant.parse(message.get("createdAt").getAsString()).isAfter(Instant.parse(since))) {
                            newer.add(message);
                        }
                    }
                    body = page(newer, newer.size(), 1, Math.max(1, newer.size()));
                } else if ((m = MESSAGES.matcher(path)).matches() && method.equals("GET")) {
                    member(m.group(1), apiKey(exchange));
                    String query = exchange.getRequestURI().getRawQuery();
                    int page = Integer.parseInt(queryValue(query, "page", "1"));
                    int limit = Integer.parseInt(queryValue(query, "limit", "20"));
                    List<JsonObject> all = rooms.get(m.group(1));
                    JsonArray slice = new JsonArray();
                    for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
                        slice.add(all.get(i));
                    }
                    body = page(slice, all.size(), page, limit);
                } else if ((m = MESSAGE.matcher(path)).matches() && method.equals("DELETE")) {
                    body = delete(m.group(1), m.group(2), member(m.group(1), apiKey(exchange)));
                } else if ((m = ATTACHMENT.matcher(path)).matches() && method.equals("POST")) {
                    JsonObject sender = member(m.group(1), apiKey(exchange));
                    if (!sender.get("_id").getAsString().equals(m.group(2))) {
                        throw new Reject(403, "NOT_THE_SENDER");
                    }
                    body = upload(m.group(1), sender, exchange.getRequestHeaders().getFirst("Content-Type"), raw);
                } else {
                    throw new Reject(404, "NOT_FOUND");
                }
            } catch (Reject e) {
                status = e.status;
                JsonObject error = new JsonObject();
                error.addProperty("error", e.getMessage());
                body = error;
            }
        }
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject page(JsonArray messages, int total, int page, int limit) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("messages", messages);
        wrapper.addProperty("limit", limit);
        wrapper.addProperty("total", total);
        wrapper.addProperty("page", page);
        return wrapper;
    }

    private JsonObject unseen(String room, JsonObject member) {
        String read = readUpTo.computeIfAbsent(room, k -> new HashMap<>()).get(member.get("_id").getAsString());
        int total = 0;
        for (JsonObject message : rooms.get(room)) {
            boolean own = message.getAsJsonObject("sender").get("_id").equals(member.get("_id"));
            if (!own && (read == null || Instant.parse(message.get("createdAt").getAsString()).isAfter(Instant.parse(read)))) {
                total++;
            }
        }
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("total", total);
        return wrapper;
    }

    private JsonObject delete(String room, String messageId, JsonObject member) {
        JsonObject message = find(room, messageId);
        if (message == null) {
            throw new Reject(404, "MESSAGE_NOT_FOUND");
        }
        if (!message.getAsJsonObject("sender").get("_id").equals(member.get("_id"))) {
            throw new Reject(403, "NOT_THE_SENDER");
        }
        rooms.get(room).remove(message);
        JsonObject deleted = new JsonObject();
        deleted.addProperty("messageId", messageId);
        push(room, member, "messageDeleted", deleted);
        JsonObject response = new JsonObject();
        response.addProperty("message", "Message deleted");
        return response;
    }

    /** Stores the multipart "file" part and adds an attachment message for it. */
    private JsonObject upload(String room, JsonObject sender, String contentType, byte[] raw) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw new Reject(400, "NO_FILE");
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int start = text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (part < 0 || start < 0 || end < 0) {
            throw new Reject(400, "NO_FILE");
        }
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(part, start));
        Matcher type = Pattern.compile("Content-Type: ([^\r\n]+)").matcher(text.substring(part, start));
        String fileId = UUID.randomUUID().toString();
        files.put(fileId, java.util.Arrays.copyOfRange(raw, start + 4, end));
        JsonObject attachment = new JsonObject();
        attachment.addProperty("type", type.find() && type.group(1).startsWith("image/") ? "Image" : "File");
        attachment.addProperty("url", baseUrl + "/chat/files/" + fileId);
        attachment.addProperty("fileName", name.find() ? name.group(1) : fileId);
        JsonObject message = newMessage(room, sender, null);
        message.addProperty("type", "Attachment");
        message.add("attachment", attachment);
        rooms.get(room).add(0, message);
        push(room, sender, "messageReceived", message);
        return message;
    }

    // ---- socket.io ----

    private static final class Session {
        final String sid = UUID.randomUUID().toString();
        final JsonObject user;
        final Deque<String> outbox = new ArrayDeque<>();
        final Set<String> rooms = new LinkedHashSet<>();
        boolean closed;

        Session(JsonObject user) {
            this.user = user;
        }
    }

    private void socket(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String sid = queryValue(query, "sid", null);
        byte[] raw = readBody(exchange);
        Session session;
        if (sid == null) {
            JsonObject user = users.userByToken(queryValue(query, "authToken", null));
            if (user == null) {
                send(exchange, 403, "application/json", "{\"code\":4,\"message\":\"Forbidden\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            session = new Session(user);
            synchronized (this) {
                // Unlike an Engine.IO server, this stub never drops a session whose client stops
                // pinging: pingTimeout is only advertised, and a session ends only when the client
                // sends 1 or 41.
                sessions.put(session.sid, session);
            }
            JsonObject open = new JsonObject();
            open.addProperty("sid", session.sid);
            open.add("upgrades", new JsonArray());
            open.addProperty("pingInterval", PING_INTERVAL);
            open.addProperty("pingTimeout", PING_TIMEOUT);
            sendPayload(exchange, List.of("0" + open, "40"));
            return;
        }
        synchronized (this) {
            session = sessions.get(sid);
        }
        if (session == null) {
            send(exchange, 400, "application/json", "{\"code\":1,\"message\":\"Session ID unknown\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (exchange.getRequestMethod().equals("POST")) {
            for (String packet : decodePayload(new String(raw, StandardCharsets.UTF_8))) {
                receive(session, packet);
            }
            send(exchange, 200, "text/html", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String> packets = new ArrayList<>();
        synchronized (session) {
            long end = System.currentTimeMillis() + PING_INTERVAL;
            while (session.outbox.isEmpty() && !session.closed && System.currentTimeMillis() < end) {
                try {
                    session.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            packets.addAll(session.outbox);
            session.outbox.clear();
        }
        if (packets.isEmpty()) {
            packets.add(session.closed ? "1" : "6");
        }
        sendPayload(exchange, packets);
    }

    /** One Engine.IO packet from the client: ping, close, or a Socket.IO packet in a message. */
    private void receive(Session session, String packet) {
        if (packet.startsWith("2")) {
            enqueue(session, "3" + packet.substring(1));
        } else if (packet.startsWith("1") || packet.startsWith("41")) {
            synchronized (this) {
                sessions.remove(session.sid);
            }
            synchronized (session) {
                session.closed = true;
                session.notifyAll();
            }
        } else if (packet.startsWith("42")) {
            // Only default-namespace events match here; unlike a Socket.IO server, an event for a
            // named namespace (42/ns,...) or a binary event (45) gets no handling and no
            // acknowledgement.
            Matcher m = Pattern.compile("42(\\d*)(\\[.*)", Pattern.DOTALL).matcher(packet);
            if (m.matches()) {
                JsonArray event = JsonParser.parseString(m.group(2)).getAsJsonArray();
                JsonArray ack = event(session, event.get(0).getAsString(), event.size() > 1 ? arg(event.get(1)) : new JsonObject());
                if (!m.group(1).isEmpty()) {
                    enqueue(session, "43" + m.group(1) + ack);
                }
            }
        }
    }

    /** The app sends its models as JSON strings; others may send objects. */
    private static JsonObject arg(JsonElement value) {
        return value.isJsonPrimitive() ? JsonParser.parseString(value.getAsString()).getAsJsonObject() : value.getAsJsonObject();
    }

    /** Handles an event and gives the arguments of its acknowledgement. */
    private synchronized JsonArray event(Session session, String name, JsonObject body) {
        JsonArray ack = new JsonArray();
        String room = body.has("conversationId") ? body.get("conversationId").getAsString() : null;
        JsonObject member = room == null || !rooms.containsKey(room) ? null : memberOf(room, session.user);
        if (member == null) {
            ack.add(error("NOT_A_MEMBER"));
            return ack;
        }
        switch (name) {
            case "joinRequest":
                session.rooms.add(room);
                ack.add(member);
                break;
            case "newMessage":
                JsonObject message = newMessage(room, member, body.has("clientId") ? body.get("clientId").getAsString() : null);
                message.addProperty("type", "Text");
                message.add("text", body.get("text"));
                rooms.get(room).add(0, message);
                push(room, member, "messageReceived", message);
                JsonObject acknowledgement = new JsonObject();
                acknowledgement.add("clientId", message.get("clientId"));
                acknowledgement.add("message", message);
                ack.add(JsonNull.INSTANCE);
                ack.add(acknowledgement);
                break;
            case "messageRead":
                JsonObject read = find(room, body.get("messageId").getAsString());
                if (read != null) {
                    readUpTo.computeIfAbsent(room, k -> new HashMap<>()).merge(member.get("_id").getAsString(),
                            read.get("createdAt").getAsString(), (a, b) -> Instant.parse(a).isAfter(Instant.parse(b)) ? a : b);
                }
                break;
            default:
                ack.add(error("UNKNOWN_EVENT"));
        }
        return ack;
    }

    /** Sends an event to every other session that joined the room. */
    private void push(String room, JsonObject from, String event, JsonObject payload) {
        JsonArray packet = new JsonArray();
        packet.add(event);
        packet.add(payload);
        for (Session session : sessions.values()) {
            if (session.rooms.contains(room) && !("student-" + session.user.get("id").getAsLong()).equals(from.get("_id").getAsString())) {
                enqueue(session, "42" + packet);
            }
        }
    }

    private static void enqueue(Session session, String packet) {
        synchronized (session) {
            session.outbox.add(packet);
            session.notifyAll();
        }
    }

    // ---- data ----

    /** The member of the room that the token's user is (a student of the class); 403 otherwise. */
    private JsonObject member(String room, String token) {
        JsonObject user = users.userByToken(token);
        JsonObject member = user == null || !rooms.containsKey(room) ? null : memberOf(room, user);
        if (member == null) {
            throw new Reject(user == null ? 401 : 403, user == null ? "UNAUTHORIZED" : "NOT_A_MEMBER");
        }
        return member;
    }

    private JsonObject memberOf(String room, JsonObject user) {
        JsonObject classRoom = classOf(room);
        for (JsonElement id : classRoom.getAsJsonArray("roster")) {
            if (id.getAsLong() == user.get("id").getAsLong()) {
                return teacherOrStudent(room, "student-" + id.getAsLong());
            }
        }
        return null;
    }

    private JsonObject classOf(String room) {
        for (JsonElement c : data.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("chatRoomId").getAsString().equals(room)) {
                return c.getAsJsonObject();
            }
        }
        throw new Reject(404, "NO_SUCH_CONVERSATION");
    }

    /** "teacher" is the class's teacher, "student-N" the student with external id N. */
    private JsonObject teacherOrStudent(String room, String who) {
        JsonObject member = new JsonObject();
        JsonObject classRoom = classOf(room);
        if (who.equals("teacher")) {
            member.addProperty("_id", "teacher-" + classRoom.get("_id").getAsString());
            member.add("name", classRoom.getAsJsonObject("teacher").get("fullName"));
            member.add("profileImageUrl", classRoom.getAsJsonObject("teacher").get("profileImageUrl"));
        } else {
            JsonObject user = users.userById(Integer.parseInt(who.substring("student-".length())));
            member.addProperty("_id", who);
            member.add("name", user.get("name"));
            member.add("profileImageUrl", JsonNull.INSTANCE);
        }
        return member;
    }

    private static JsonObject newMessage(String room, JsonObject sender, String clientId) {
        JsonObject message = new JsonObject();
        message.addProperty("_id", UUID.randomUUID().toString());
        message.addProperty("conversationId", room);
        message.addProperty("clientId", clientId);
        message.addProperty("createdAt", Instant.now().toString());
        message.add("sender", sender);
        message.addProperty("status", "SENT");
        return message;
    }

    private JsonObject find(String room, String messageId) {
        for (JsonObject message : rooms.get(room)) {
            if (message.get("_id").getAsString().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    private static JsonObject error(String type) {
        JsonObject error = new JsonObject();
        error.addProperty("error", type);
        return error;
    }

    // ---- wire ----

    private static String apiKey(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("x-api-key");
    }

    private static String queryValue(String query, String name, String fallback) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return fallback;
    }

    /** Engine.IO 3 text payload: each packet as its length in characters, a colon and the packet. */
    private static void sendPayload(HttpExchange exchange, List<String> packets) throws IOException {
        StringBuilder payload = new StringBuilder();
        for (String packet : packets) {
            payload.append(packet.length()).append(':').append(packet);
        }
        send(exchange, 200, "text/plain; charset=UTF-8", payload.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> decodePayload(String payload) {
        List<String> packets = new ArrayList<>();
        int i = 0;
        while (i < payload.length()) {
            int colon = payload.indexOf(':', i);
            int length = Integer.parseInt(payload.substring(i, colon));
            packets.add(payload.substring(colon + 1, colon + 1 + length));
            i = colon + 1 + length;
        }
        return packets;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Reject extends RuntimeException {
        final int status;

        Reject(int status, String type) {
            super(type);
            this.status = status;
        }
    }
}
