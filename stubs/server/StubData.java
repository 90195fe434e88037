// Stands in for the app's REST API server (with RestStubServer): its data. Everything is loaded
// from a plain data file (users, languages, islands with thematics and lessons, levels, products,
// daily challenges) and kept in memory; each answer is worked out from these records and what
// the requests changed in them. The JSON written here uses the field names of the app's DTOs in
// models/dto (their @SerializedName keys).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class StubData {
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int STARS_PER_LESSON = 3;
    private static final int POINTS_PER_STAR = 10;

    private final JsonObject data;
    private final List<JsonObject> users = new ArrayList<>();
    /** Access token (the Auth-Token header) to the user it was issued to. */
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    /** "provider token" to user: tokens a sign-in provider (Google, Facebook, the IdP) gave out. */
    private final Map<String, JsonObject> providerTokens = new HashMap<>();
    private int nextUserId = 1;
    /** The classroom stand-in's classes (ClassroomRoutes sets them); a user on a class's roster is a class member. */
    JsonArray classes = new JsonArray();

    StubData(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement element : array(data, "users")) {
            JsonObject user = element.getAsJsonObject();
            users.add(user);
            nextUserId = Math.max(nextUserId, user.get("id").getAsInt() + 1);
            for (JsonElement token : array(user, "access_tokens")) {
                accessTokens.put(token.getAsString(), user);
            }
            JsonObject identities = object(user, "identities");
            for (String provider : identities.keySet()) {
                providerTokens.put(provider + " " + identities.get(provider).getAsString(), user);
            }
        }
    }

    // ---- users and tokens ----

    JsonObject userByToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    JsonObject userById(int id) {
        for (JsonObject user : users) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    private boolean inARoster(long id) {
        for (JsonElement classRoom : classes) {
            for (JsonElement member : classRoom.getAsJsonObject().getAsJsonArray("roster")) {
                if (member.getAsLong() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    JsonObject userByProviderToken(String provider, String token) {
        return provider == null || token == null ? null : providerTokens.get(provider + " " + token);
    }

    JsonObject userByEmail(String email) {
        for (JsonObject user : users) {
            if (email != null && email.equalsIgnoreCase(string(user, "email", null))) {
                return user;
            }
        }
        return null;
    }

    JsonObject userByInvitationCode(String code) {
        for (JsonObject user : users) {
            if (code != null && code.equalsIgnoreCase(string(user, "invitation_code", null))) {
                return user;
            }
        }
        return null;
    }

    JsonObject userByOrderId(String orderId) {
        for (JsonObject user : users) {
            for (JsonElement id : array(user, "order_ids")) {
                if (id.getAsString().equals(orderId)) {
                    return user;
                }
            }
        }
        return null;
    }

    String issueAccessToken(JsonObject user) {
        String token = "at-" + user.get("id").getAsInt() + "-" + UUID.randomUUID();
        accessTokens.put(token, user);
        return token;
    }

    /** Takes back every access token of the user (a deleted profile). */
    void forgetTokens(JsonObject user) {
        accessTokens.values().removeIf(u -> u == user);
    }

    /**
     * What a sign-in provider does once the person has typed an e-mail and password there: checks
     * them against the users and hands out a token for that provider, or null.
     */
    String issueProviderToken(String provider, String email, String password) {
        for (JsonObject user : users) {
            if (email != null && email.equalsIgnoreCase(string(user, "email", null))
                    && password != null && password.equals(string(user, "password", null))) {
                String token = provider + "-" + UUID.randomUUID();
                providerTokens.put(provider + " " + token, user);
                return token;
            }
        }
        return null;
    }

    /** A new unregistered (guest) user, as the trial login makes one. */
    JsonObject createGuest(String deviceId, String appLanguage, String learnedLanguage, String countryCode, int goal, int userLevel) {
        JsonObject user = new JsonObject();
        int id = nextUserId++;
        user.addProperty("id", id);
        user.addProperty("name", "");
        user.addProperty("provider", "trial");
        user.addProperty("device_id", deviceId);
        user.addProperty("registered", false);
        user.addProperty("pro", false);
        user.addProperty("language_code", appLanguage);
        user.addProperty("learned_language_code", learnedLanguage);
        user.addProperty("country_code", countryCode);
        user.addProperty("goal", goal);
        user.addProperty("user_level", userLevel);
        user.addProperty("xp", 0);
        user.addProperty("virtual_cash", data.get("starting_coins").getAsInt());
        int island = startingIsland(userLevel);
        user.addProperty("current_island", island);
        JsonArray opened = new JsonArray();
        opened.add(island);
        user.add("opened_islands", opened);
        user.add("seen_islands", new JsonArray());
        user.addProperty("invitation_code", Integer.toString(36 * 36 * 36 + id * 7919, 36).toUpperCase(Locale.ROOT));
        user.addProperty("created_at", now());
        user.add("results", new JsonObject());
        user.add("settings", new JsonObject());
        user.add("notifications", new JsonArray());
        users.add(user);
        return user;
    }

    /** The island of the chosen level, or the nearest one the data has. */
    int startingIsland(int userLevel) {
        int best = -1;
        for (JsonElement element : array(data, "islands")) {
            int level = element.getAsJsonObject().get("level").getAsInt();
            if (best == -1 || Math.abs(level - userLevel) < Math.abs(best - userLevel)) {
                best = level;
            }
        }
        return best;
    }

    // ---- languages, countries, versions ----

    JsonObject language(String code) {
        for (JsonElement element : array(data, "languages")) {
            JsonObject language = element.getAsJsonObject();
            if (language.get("code").getAsString().equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }

    boolean isAppLanguage(String code) {
        JsonObject language = code == null ? null : language(code);
        return language != null && language.get("app_language").getAsBoolean();
    }

    boolean isLearnableLanguage(String code) {
        JsonObject language = code == null ? null : language(code);
        return language != null && language.get("learnable").getAsBoolean();
    }

    String defaultLanguage() {
        return data.get("default_language").getAsString();
    }

    /** The language part of a locale such as "hu_HU", "hu-HU" or "hu". */
    static String languageOf(String locale) {
        if (locale == null || locale.isEmpty()) {
            return null;
        }
        String language = locale.split("[_,;-]")[0].trim().toLowerCase(Locale.ROOT);
        return language.equals("in") ? "id" : language;
    }

    /** The country of a locale such as "hu_HU" or "en-GB", or the usual one for a bare language. */
    String countryOf(String locale) {
        if (locale == null || locale.isEmpty()) {
            return null;
        }
        String[] pieces = locale.split("[,;]")[0].trim().split("[_-]");
        if (pieces.length > 1 && pieces[1].length() == 2) {
            return pieces[1].toUpperCase(Locale.ROOT);
        }
        JsonObject defaults = object(data, "language_default_countries");
        JsonElement country = defaults.get(languageOf(locale));
        return country == null ? null : country.getAsString();
    }

    boolean isEuropeanCountry(String country) {
        for (JsonElement element : array(data, "european_countries")) {
            if (element.getAsString().equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    String minimumVersion() {
        return object(data, "app").get("min_version").getAsString();
    }

    JsonObject updateTexts(String lang) {
        JsonObject texts = object(object(data, "app"), "update_texts");
        JsonElement text = texts.has(lang) ? texts.get(lang) : texts.get(defaultLanguage());
        return text == null ? new JsonObject() : text.getAsJsonObject();
    }

    /** Negative, zero or positive as version a is older than, equal to or newer than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- levels and stars ----

    /** LevelDTO for the given points, read off the data's level table. */
    JsonObject level(int points) {
        JsonArray table = array(data, "levels");
        int index = 0;
        for (int i = 0; i < table.size(); i++) {
            if (points >= table.get(i).getAsJsonObject().get("points").getAsInt()) {
                index = i;
            }
        }
        JsonObject current = table.get(index).getAsJsonObject();
        int from = current.get("points").getAsInt();
        int to = index + 1 < table.size() ? table.get(index + 1).getAsJsonObject().get("points").getAsInt() : from;
        JsonObject level = new JsonObject();
        level.addProperty("points", points);
        level.addProperty("level", current.get("level").getAsInt());
        level.addProperty("current_level_points", from);
        level.addProperty("next_level_points", to);
        level.addProperty("levelup_percent", to > from ? 100.0 * (points - from) / (to - from) : 100.0);
        level.add("rank", current.get("rank").deepCopy());
        return level;
    }

    int stars(JsonObject user, int lessonId) {
        JsonElement stars = object(user, "results").get(Integer.toString(lessonId));
        return stars == null ? 0 : stars.getAsInt();
    }

    List<JsonObject> lessonsOf(JsonObject thematic) {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement group : array(thematic, "lesson_groups")) {
            for (JsonElement lesson : array(group.getAsJsonObject(), "lessons")) {
                lessons.add(lesson.getAsJsonObject());
            }
        }
        return lessons;
    }

    List<JsonObject> lessonsOfIsland(JsonObject island) {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement thematic : array(island, "thematics")) {
            lessons.addAll(lessonsOf(thematic.getAsJsonObject()));
        }
        return lessons;
    }

    int collectedStars(JsonObject user, List<JsonObject> lessons) {
        int sum = 0;
        for (JsonObject lesson : lessons) {
            sum += stars(user, lesson.get("id").getAsInt());
        }
        return sum;
    }

    int allCollectedStars(JsonObject user) {
        int sum = 0;
        for (JsonElement island : array(data, "islands")) {
            sum += collectedStars(user, lessonsOfIsland(island.getAsJsonObject()));
        }
        return sum;
    }

    int allMaxStars() {
        int sum = 0;
        for (JsonElement island : array(data, "islands")) {
            sum += lessonsOfIsland(island.getAsJsonObject()).size() * STARS_PER_LESSON;
        }
        return sum;
    }

    JsonObject island(int level) {
        for (JsonElement element : array(data, "islands")) {
            if (element.getAsJsonObject().get("level").getAsInt() == level) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject thematic(int id) {
        for (JsonElement island : array(data, "islands")) {
            for (JsonElement thematic : array(island.getAsJsonObject(), "thematics")) {
                if (thematic.getAsJsonObject().get("id").getAsInt() == id) {
                    return thematic.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject lesson(int id) {
        for (JsonElement island : array(data, "islands")) {
            for (JsonObject lesson : lessonsOfIsland(island.getAsJsonObject())) {
                if (lesson.get("id").getAsInt() == id) {
                    return lesson;
                }
            }
        }
        return null;
    }

    static boolean contains(JsonArray array, int value) {
        for (JsonElement element : array) {
            if (element.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    boolean isIslandOpened(JsonObject user, int level) {
        return contains(array(user, "opened_islands"), level);
    }

    /** Opens the island if the user has the stars the island before it asks for. */
    boolean openIsland(JsonObject user, int level) {
        if (island(level) == null) {
            return false;
        }
        if (!isIslandOpened(user, level)) {
            JsonObject previous = island(level - 1);
            if (previous == null || !isIslandOpened(user, level - 1)
                    || collectedStars(user, lessonsOfIsland(previous)) < previous.get("stars_for_next").getAsInt()) {
                return false;
            }
            user.getAsJsonArray("opened_islands").add(level);
        }
        user.addProperty("current_island", Math.max(user.get("current_island").getAsInt(), level));
        return true;
    }

    // ---- DTO shapes ----

    /** UserDTO: the stored user as the app reads it, with the given access token (may be null). */
    JsonObject userJson(JsonObject user, String accessToken) {
        JsonObject json = new JsonObject();
        int points = user.get("xp").getAsInt();
        JsonObject level = level(points);
        String name = string(user, "name", "");
        int space = name.indexOf(' ');
        json.addProperty("id", user.get("id").getAsInt());
        json.addProperty("name", name);
        json.addProperty("first_name", string(user, "first_name", space < 0 ? name : name.substring(0, space)));
        json.addProperty("last_name", string(user, "last_name", space < 0 ? "" : name.substring(space + 1)));
        json.addProperty("profile_image_url", string(user, "profile_image_url", null));
        // E-mail and settings only go to the user themself (an answer that carries their token).
        if (accessToken != null) {
            json.addProperty("email", string(user, "email", null));
        }
        json.addProperty("access_token", accessToken);
        json.addProperty("provider", string(user, "provider", "trial").toUpperCase(Locale.ROOT));
        // A user who signs in with Facebook has a Facebook id (here made from the user's id).
        json.addProperty("facebook_id", string(user, "facebook_id", object(user, "identities").has("facebook") ? "fb-" + user.get("id").getAsInt() : null));
        json.addProperty("google_plus_id", string(user, "google_plus_id", null));
        json.addProperty("invitation_code", string(user, "invitation_code", null));
        json.addProperty("language_code", string(user, "language_code", defaultLanguage()));
        json.addProperty("learned_language_code", string(user, "learned_language_code", null));
        json.add("level", level);
        json.addProperty("level_number", level.get("level").getAsInt());
        json.addProperty("points", points);
        json.addProperty("score", points);
        json.add("skill_point", skillPoints(user));
        int[] expressions = expressionCounts(user);
        json.addProperty("passive_expressions_count", expressions[0]);
        json.addProperty("active_expressions_count", expressions[1]);
        json.addProperty("current_island", user.get("current_island").getAsInt());
        json.addProperty("current_stars", allCollectedStars(user));
        json.addProperty("virtual_cash", user.get("virtual_cash").getAsInt());
        json.addProperty("goal", user.get("goal").getAsInt());
        json.addProperty("user_level", user.get("user_level").getAsInt());
        json.add("state", state(user));
        JsonObject abInfo = object(data, "ab_info").deepCopy();
        JsonObject own = object(user, "ab_info");
        for (String key : own.keySet()) {
            abInfo.add(key, own.get(key).deepCopy());
        }
        json.add("ab_info", abInfo);
        if (accessToken != null) {
            json.add("user_settings", options(user));
        }
        boolean registered = user.get("registered").getAsBoolean();
        json.addProperty("registered", registered);
        json.addProperty("is_classroom_member", inARoster(user.get("id").getAsLong()));
        // A guest who has no name yet picks one before joining a class.
        JsonObject classroomInfo = new JsonObject();
        classroomInfo.addProperty("need_to_show_change_name_screen", string(user, "name", "").isEmpty());
        json.add("classroom_info", classroomInfo);
        json.addProperty("is_nexus_member", false);
        json.addProperty("is_dkt_member", false);
        json.addProperty("top10_badge_earned", user.has("top10_badge_earned") && user.get("top10_badge_earned").getAsBoolean());
        json.addProperty("has_discount", false);
        json.addProperty("login_recommending", !registered);
        return json;
    }

    /** UserDTO.state: the payment state follows the stored pro flag (nothing here grants it); the offer comes from ShopRoutes. */
    private JsonObject state(JsonObject user) {
        boolean pro = user.get("pro").getAsBoolean();
        JsonObject payment = new JsonObject();
        payment.addProperty("pro_status", pro);
        payment.addProperty("charged", pro);
        payment.addProperty("end_date", string(user, "pro_end_date", null));
        payment.add("product_info", user.get("pro_product"));
        // The texts the Pro screen and the settings show: the status, the product's name (the free plan without
        // Pro) and the day the subscription renews (a dash when nothing renews).
        payment.addProperty("status_text", pro ? "Active" : "Inactive");
        payment.addProperty("plan_text", pro ? string(object(user, "pro_product"), "name", null) : "Free");
        payment.addProperty("renewal_date_text", pro ? string(user, "pro_end_date", "").split(" ")[0] : "-");
        // An extra day for each user who signed up with this user's invitation code.
        int invited = 0;
        for (JsonObject other : users) {
            if (other.has("inviter_user_id") && other.get("inviter_user_id").getAsInt() == user.get("id").getAsInt()) {
                invited++;
            }
        }
        payment.addProperty("extra_day_for_invitation_text", invited + (invited == 1 ? " day" : " days"));
        JsonObject state = new JsonObject();
        state.add("payment", payment);
        state.add("promotion", ShopRoutes.promotion(this, user));
        return state;
    }

    /** SkillPointDTO: each solved lesson adds its stars' points to the skill the lesson trains. */
    private JsonObject skillPoints(JsonObject user) {
        Map<String, Integer> points = new HashMap<>();
        for (String skill : new String[]{"listening", "speaking", "writing", "reading", "vocabulary"}) {
            points.put(skill, 0);
        }
        for (JsonElement island : array(data, "islands")) {
            for (JsonObject lesson : lessonsOfIsland(island.getAsJsonObject())) {
                String skill = string(lesson, "skill", "vocabulary");
                points.merge(skill, stars(user, lesson.get("id").getAsInt()) * POINTS_PER_STAR, Integer::sum);
            }
        }
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Integer> entry : points.entrySet()) {
            json.add(entry.getKey(), level(entry.getValue()));
        }
        return json;
    }

    /** Passive: expressions of lessons solved at all; active: of lessons solved with full stars. */
    private int[] expressionCounts(JsonObject user) {
        int passive = 0;
        int active = 0;
        for (JsonElement island : array(data, "islands")) {
            for (JsonObject lesson : lessonsOfIsland(island.getAsJsonObject())) {
                int stars = stars(user, lesson.get("id").getAsInt());
                int expressions = lesson.has("expressions_number") ? lesson.get("expressions_number").getAsInt() : 0;
                if (stars > 0) {
                    passive += expressions;
                }
                if (stars == STARS_PER_LESSON) {
                    active += expressions;
                }
            }
        }
        return new int[]{passive, active};
    }

    /** OptionsDTO: the user's settings, each read as a boolean ("1" or "true" is on). */
    JsonObject options(JsonObject user) {
        JsonArray list = new JsonArray();
        JsonObject settings = object(user, "settings");
        for (String key : settings.keySet()) {
            String value = settings.get(key).getAsString();
            JsonObject option = new JsonObject();
            option.addProperty("option", key);
            option.addProperty("value", value.equals("1") || value.equalsIgnoreCase("true"));
            list.add(option);
        }
        JsonObject json = new JsonObject();
        json.add("options", list);
        return json;
    }

    void setOption(JsonObject user, String name, String value) {
        if (!user.has("settings")) {
            user.add("settings", new JsonObject());
        }
        user.getAsJsonObject("settings").addProperty(name, value);
    }

    /** MyResultsDTO. */
    JsonObject myResults(JsonObject user) {
        int perfect = 0;
        for (String lessonId : object(user, "results").keySet()) {
            if (object(user, "results").get(lessonId).getAsInt() == STARS_PER_LESSON) {
                perfect++;
            }
        }
        int[] expressions = expressionCounts(user);
        JsonObject streak = object(user, "streak");
        JsonObject json = new JsonObject();
        json.addProperty("student_group_count", array(user, "following").size());
        json.addProperty("collected_stars", allCollectedStars(user));
        json.addProperty("perfect_lessons_count", perfect);
        json.addProperty("current_streak_count", streak.has("current") ? streak.get("current").getAsInt() : 0);
        json.addProperty("longest_streak_count", streak.has("longest") ? streak.get("longest").getAsInt() : 0);
        json.addProperty("passive_expression_count", expressions[0]);
        json.addProperty("active_expression_count", expressions[1]);
        json.addProperty("time_in_app_count", (user.has("time_in_app_seconds") ? user.get("time_in_app_seconds").getAsInt() : 0) / 60);
        json.addProperty("daily_challenges_level", user.has("daily_challenges_level") ? user.get("daily_challenges_level").getAsInt() : 0);
        return json;
    }

    /** LeagueDTO: every user ranked by points; the week ends on Sunday midnight. */
    JsonObject league(JsonObject user) {
        return league(user, users);
    }

    /** LeagueDTO of the given users (a class's students) ranked by points. */
    JsonObject league(JsonObject user, List<JsonObject> members) {
        List<JsonObject> ranked = new ArrayList<>(members);
        ranked.removeIf(u -> !u.get("registered").getAsBoolean() && u != user);
        ranked.sort((a, b) -> Integer.compare(b.get("xp").getAsInt(), a.get("xp").getAsInt()));
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(10, ranked.size()); i++) {
            JsonObject entry = userJson(ranked.get(i), null);
            entry.addProperty("placement", i + 1);
            top.add(entry);
        }
        JsonObject self = userJson(user, null);
        self.addProperty("placement", ranked.indexOf(user) + 1);
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime end = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay();
        JsonObject json = new JsonObject();
        json.addProperty("competition_ends", (int) ChronoUnit.SECONDS.between(now, end));
        json.add("top_users", top);
        json.add("previous_champions", new JsonArray());
        json.add("user", self);
        return json;
    }

    /** LanguageProgressDTO list: one entry per learnable language, stars for the user's own. */
    JsonArray languageProgress(JsonObject user, String onlyCode) {
        JsonArray list = new JsonArray();
        for (JsonElement element : array(data, "languages")) {
            JsonObject language = element.getAsJsonObject();
            String code = language.get("code").getAsString();
            if (!language.get("learnable").getAsBoolean() || (onlyCode != null && !onlyCode.equalsIgnoreCase(code))) {
                continue;
            }
            boolean learned = code.equalsIgnoreCase(string(user, "learned_language_code", ""));
            JsonObject progress = new JsonObject();
            progress.addProperty("id", language.get("id").getAsInt());
            progress.addProperty("learned_language_id", language.get("id").getAsInt());
            progress.addProperty("collected_stars", learned ? allCollectedStars(user) : 0);
            progress.addProperty("max_stars", allMaxStars());
            progress.addProperty("is_new_profile", !learned);
            list.add(progress);
        }
        return list;
    }

    /** FriendDTO list: the users this user follows. */
    JsonArray friends(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : array(user, "following")) {
            JsonObject friend = userById(id.getAsInt());
            if (friend != null) {
                JsonObject json = userJson(friend, null);
                json.addProperty("followed", true);
                json.addProperty("stars", allCollectedStars(friend));
                list.add(json);
            }
        }
        return list;
    }

    /** LessonDTO (list form, without the lesson's content) with the user's result on it. */
    JsonObject lessonJson(JsonObject user, JsonObject lesson, int position, String lang) {
        int id = lesson.get("id").getAsInt();
        int stars = stars(user, id);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("name", text(lesson.get("name"), lang));
        json.addProperty("lesson_type", string(lesson, "lesson_type", "lesson"));
        json.addProperty("icon", string(lesson, "icon", null));
        json.addProperty("position", position);
        json.addProperty("lesson_number", position + 1);
        json.addProperty("read_time", string(lesson, "read_time", null));
        json.addProperty("expressions_number", lesson.has("expressions_number") ? lesson.get("expressions_number").getAsInt() : 0);
        json.addProperty("tests_number", lesson.has("tests_number") ? lesson.get("tests_number").getAsInt() : 0);
        json.addProperty("stars", stars);
        json.addProperty("best_result", stars);
        json.addProperty("best_result_percentage", 100 * stars / STARS_PER_LESSON);
        json.addProperty("percentage", 100 * stars / STARS_PER_LESSON);
        json.addProperty("seen_before", object(user, "results").has(Integer.toString(id)));
        json.addProperty("status", stars > 0 ? "solved" : "new");
        json.addProperty("learned_language_id", string(user, "learned_language_code", null));
        return json;
    }

    /** ThematicDTO with the user's stars and solved lessons. */
    JsonObject thematicJson(JsonObject user, JsonObject thematic, String lang) {
        List<JsonObject> lessons = lessonsOf(thematic);
        int solved = 0;
        int lastSolved = 0;
        for (JsonObject lesson : lessons) {
            if (stars(user, lesson.get("id").getAsInt()) > 0) {
                solved++;
                lastSolved = lesson.get("id").getAsInt();
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", thematic.get("id").getAsInt());
        json.addProperty("name", text(thematic.get("name"), lang));
        json.addProperty("main_image_name", string(thematic, "main_image_name", null));
        json.addProperty("icon", string(thematic, "icon", null));
        json.addProperty("thematic_type", string(thematic, "thematic_type", "lesson"));
        json.addProperty("max_stars", lessons.size() * STARS_PER_LESSON);
        json.addProperty("solved_lessons_count", solved);
        json.addProperty("last_solved_lesson_id", lastSolved);
        json.addProperty("percentage", lessons.isEmpty() ? 0f : 100f * solved / lessons.size());
        JsonArray groups = new JsonArray();
        int position = 0;
        for (JsonElement element : array(thematic, "lesson_groups")) {
            JsonObject group = element.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement lesson : array(group, "lessons")) {
                JsonObject item = lessonJson(user, lesson.getAsJsonObject(), position++, lang);
                boolean pro = lesson.getAsJsonObject().has("pro") && lesson.getAsJsonObject().get("pro").getAsBoolean();
                item.addProperty("state", pro && !user.get("pro").getAsBoolean() ? "locked" : "available");
                item.addProperty("state_without_user_pro_state", pro ? "locked" : "available");
                list.add(item);
            }
            JsonObject groupJson = new JsonObject();
            groupJson.addProperty("title", text(group.get("title"), lang));
            groupJson.add("lessons", list);
            groups.add(groupJson);
        }
        json.add("lesson_groups", groups);
        int current = collectedStars(user, lessons);
        int max = lessons.size() * STARS_PER_LESSON;
        int perfect = 0;
        for (JsonObject lesson : lessons) {
            if (stars(user, lesson.get("id").getAsInt()) == STARS_PER_LESSON) {
                perfect++;
            }
        }
        JsonObject collected = new JsonObject();
        collected.addProperty("current", current);
        collected.addProperty("max", max);
        collected.addProperty("percentage", max == 0 ? 0 : 100 * current / max);
        JsonObject perfectLessons = new JsonObject();
        perfectLessons.addProperty("current", perfect);
        perfectLessons.addProperty("max", lessons.size());
        JsonObject statistic = new JsonObject();
        statistic.add("collected_stars", collected);
        statistic.add("perfect_lessons", perfectLessons);
        JsonObject vocabulary = new JsonObject();
        vocabulary.addProperty("strong", 0);
        vocabulary.addProperty("weak", 0);
        vocabulary.addProperty("unknown", 0);
        for (JsonObject lesson : lessons) {
            int lessonStars = stars(user, lesson.get("id").getAsInt());
            String bucket = lessonStars == STARS_PER_LESSON ? "strong" : lessonStars > 0 ? "weak" : "unknown";
            vocabulary.addProperty(bucket, vocabulary.get(bucket).getAsInt() + (lesson.has("expressions_number") ? lesson.get("expressions_number").getAsInt() : 0));
        }
        statistic.add("vocabulary", vocabulary);
        json.add("thematic_statistic", statistic);
        return json;
    }

    /** IslandDTO: the island's thematics with the user's progress, and the user. */
    JsonObject islandJson(JsonObject user, JsonObject island, String token, String lang) {
        int level = island.get("level").getAsInt();
        List<JsonObject> lessons = lessonsOfIsland(island);
        JsonObject json = new JsonObject();
        json.addProperty("id", level);
        json.addProperty("current_stars", collectedStars(user, lessons));
        json.addProperty("max_stars", lessons.size() * STARS_PER_LESSON);
        json.addProperty("stars_for_change_level", island.get("stars_for_next").getAsInt());
        json.addProperty("next_island_is_opened", isIslandOpened(user, level + 1));
        json.addProperty("new_daily_lessons_number", 0);
        JsonArray thematics = new JsonArray();
        for (JsonElement thematic : array(island, "thematics")) {
            thematics.add(thematicJson(user, thematic.getAsJsonObject(), lang));
        }
        json.add("thematics", thematics);
        json.add("bonus_lessons", new JsonArray());
        json.add("my_results", myResults(user));
        json.add("user", userJson(user, token));
        JsonObject lastLesson = user.has("last_lesson_id") ? lesson(user.get("last_lesson_id").getAsInt()) : null;
        if (lastLesson != null) {
            for (JsonElement thematic : array(island, "thematics")) {
                if (lessonsOf(thematic.getAsJsonObject()).contains(lastLesson)) {
                    JsonObject info = new JsonObject();
                    info.addProperty("thematic_id", thematic.getAsJsonObject().get("id").getAsInt());
                    info.addProperty("lesson_id", lastLesson.get("id").getAsInt());
                    info.addProperty("main_image_name", string(thematic.getAsJsonObject(), "main_image_name", null));
                    json.add("last_learned_info", info);
                }
            }
        }
        JsonObject badge = new JsonObject();
        badge.addProperty("profile_badge", false);
        badge.addProperty("expression_learner_badge", false);
        badge.addProperty("expression_learner_badge_count", 0);
        json.add("badge_info", badge);
        return json;
    }

    /** MapDTO: every island with the user's stars, named "island_N" as the app looks them up. */
    JsonObject mapJson(JsonObject user) {
        JsonArray islands = new JsonArray();
        for (JsonElement element : array(data, "islands")) {
            JsonObject island = element.getAsJsonObject();
            int level = island.get("level").getAsInt();
            List<JsonObject> lessons = lessonsOfIsland(island);
            int max = lessons.size() * STARS_PER_LESSON;
            int current = collectedStars(user, lessons);
            JsonObject json = new JsonObject();
            json.addProperty("id", level);
            json.addProperty("name", "island_" + level);
            json.addProperty("current_stars", current);
            json.addProperty("max_stars", max);
            json.addProperty("progression", max == 0 ? 0 : 100 * current / max);
            json.addProperty("available", isIslandOpened(user, level));
            json.addProperty("seen_before", contains(array(user, "seen_islands"), level));
            islands.add(json);
        }
        JsonObject json = new JsonObject();
        json.addProperty("coins", user.get("virtual_cash").getAsInt());
        json.addProperty("current_stars", allCollectedStars(user));
        json.addProperty("max_stars", allMaxStars());
        json.addProperty("current_island_name", "island_" + user.get("current_island").getAsInt());
        json.add("island_progressions", islands);
        return json;
    }

    /** IslandProgressionDTO list. */
    JsonArray islandProgressionList(JsonObject user, String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement element : array(data, "islands")) {
            JsonObject island = element.getAsJsonObject();
            List<JsonObject> lessons = lessonsOfIsland(island);
            int earned = collectedStars(user, lessons);
            JsonObject json = new JsonObject();
            json.addProperty("id", island.get("level").getAsInt());
            json.addProperty("island_level", island.get("level").getAsInt());
            json.addProperty("island_name", text(island.get("name"), lang));
            json.addProperty("max_stars", lessons.size() * STARS_PER_LESSON);
            json.addProperty("earned_stars", earned);
            json.addProperty("island_completed", earned >= island.get("stars_for_next").getAsInt());
            list.add(json);
        }
        return list;
    }

    JsonArray products(String provider) {
        JsonArray list = new JsonArray();
        for (JsonElement element : array(data, "products")) {
            if (provider == null || provider.equals(string(element.getAsJsonObject(), "provider", null))) {
                list.add(element.deepCopy());
            }
        }
        return list;
    }

    JsonArray dailyChallengeDefinitions() {
        return array(data, "daily_challenges");
    }

    JsonObject dailyChallengeTexts(String lang) {
        JsonObject texts = object(data, "daily_challenge_texts");
        JsonObject json = new JsonObject();
        for (String key : texts.keySet()) {
            json.addProperty(key, text(texts.get(key), lang));
        }
        return json;
    }

    int dailyGiftCoins() {
        return data.get("daily_gift_coins").getAsInt();
    }

    JsonObject reminderDefaults() {
        return object(data, "reminder_defaults");
    }

    // ---- helpers ----

    /** A text that is either a plain string or a map of language code to string. */
    String text(JsonElement element, String lang) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        JsonObject texts = element.getAsJsonObject();
        if (lang != null && texts.has(lang)) {
            return texts.get(lang).getAsString();
        }
        return texts.has(defaultLanguage()) ? texts.get(defaultLanguage()).getAsString() : null;
    }

    static JsonArray array(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    static JsonObject object(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static String string(JsonObject object, String name, String fallback) {
        JsonElement element = object.get(name);
        return element == null || element instanceof JsonNull ? fallback : element.getAsString();
    }

    static String now() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** The RestResponse envelope of one object (null for none). */
    static JsonObject found(JsonObject response) {
        if (response == null) {
            return null;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("count", 1);
        envelope.add("response", response);
        return envelope;
    }

    /** The RestResponse envelope of an error: no response, the error's code and message. */
    static JsonObject errorEnvelope(int code, String message) {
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
