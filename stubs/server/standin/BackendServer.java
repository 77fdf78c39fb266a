/*
 * Serves the app's HTTP calls from a single in-process JDK server on a loopback port that the
 * system picks. startOnce builds the server once per JVM and publishes its base URL in the
 * itaichi.baseUrl property. handle reads the JSON body and runs route while holding the server's
 * lock. It then wraps the payloads of the JAVA_BEAN endpoints in data.javaBean and writes the
 * result/error envelope. route's helpers throw Fail to turn a refusal into result 0 with its error
 * number. Accounts are looked up by the token in the Authorization header. Each login adds a new
 * token and keeps the older ones, so every token a test has received stays valid.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (HttpMethod.BASE_URL, system property itaichi.baseUrl), which cannot be
 * reached here: a JDK HTTP server on 127.0.0.1 answering, under /api/, the endpoints the app's screens call, in the
 * envelope {"result","error_no","error_msg","info","data"}. Users, tokens, joins, completions, notice state,
 * favourites and feedback live in memory; courses, music, notices, information items and texts come from seed.json
 * beside this file. Files it hands out (videos, music, update package, images) are generated under /api/files/.
 */
public class BackendServer {
    private static String baseUrl;
    private static final int PAGE = 10;
    /** Endpoints of the Retrofit services: their payload goes in data.javaBean. */
    private static final Set<String> JAVA_BEAN = new HashSet<>(Arrays.asList("user/register", "user/login",
            "user/loginWithToken", "user/updateUserData", "user/forgotPassword", "setting/emailAuthentication",
            "user/myLevel", "user/myBadge", "user/favoritesList", "information/homePage",
            "information/famousInformationList", "information/detail", "information/collect"));
    /** Keys holding a file name in the seed, handed out as a download URL. */
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("courseImgURL", "courseBackgroundImage",
            "courseVedioDownloadURL", "courseTeachingVedioDownloadURL", "musicDownloaderURL", "informationImgURL",
            "badgeImgURL", "appImage", "downloadURL"));
    /** User fields only the server sets. */
    private static final Set<String> OWNED = new HashSet<>(Arrays.asList("uId", "token", "email", "password",
            "isActive", "levelName"));
    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(10002, "该邮箱已注册");
        MESSAGES.put(10003, "邮箱或密码错误");
        MESSAGES.put(10004, "邮箱不存在");
        MESSAGES.put(10005, "原密码错误");
        MESSAGES.put(10006, "账号未激活");
        MESSAGES.put(20001, "请先登录");
        MESSAGES.put(30001, "内容不存在");
        MESSAGES.put(40001, "请求错误");
    }

    /** A refused request, answered with result 0 and this error number. */
    private static class Fail extends RuntimeException {
        final int no;

        Fail(int no) {
            super(null, null, false, false);
            this.no = no;
        }
    }

    /** One account and everything recorded for it. */
    private static class Acct {
        JsonObject user = new JsonObject();
        boolean mailSent;
        final Set<String> joined = new HashSet<>(), read = new HashSet<>(), deleted = new HashSet<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final List<JsonObject> done = new ArrayList<>();
    }

    private final JsonObject seed;
    private final Set<String> files = new HashSet<>();
    private final Map<String, Acct> users = new HashMap<>();
    private final Map<String, Acct> tokens = new HashMap<>();
    private final JsonArray feedback = new JsonArray();
    private String base;
    private int lastUid;

    private BackendServer(JsonObject seed) {
        this.seed = seed;
        collectFiles(seed);
    }

    public static synchronized String startOnce() {
        if (baseUrl == null) {
            try {
                BackendServer server = new BackendServer(loadSeed());
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                http.createContext("/api/", server::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The base is set before start, so no request can read it as null.
                server.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
                http.start();
                baseUrl = server.base;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // This runs on every call, not only the first, so the property is set again even when the
        // server already runs.
        System.setProperty("itaichi.baseUrl", baseUrl);
        return baseUrl;
    }

    /** seed.json from the source folder (Maven runs in the project root). */
    private static JsonObject loadSeed() throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream("stubs/server/standin/seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectFiles(x);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            if (URL_KEYS.contains(en.getKey())) files.add(en.getValue().getAsString());
            else collectFiles(en.getValue());
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        try {
            if (path.startsWith("files/")) {
                file(ex, path.substring("files/".length()));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
                String text = in.hasNext() ? in.next() : "";
                JsonObject body = text.trim().isEmpty() ? new JsonObject() : parse(text);
                JsonElement data;
                synchronized (this) {
                    data = route(path, body, ex);
                }
                if (data == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (JAVA_BEAN.contains(path)) {
                    JsonObject bean = new JsonObject();
                    bean.add("javaBean", data);
                    data = bean;
                }
                envelope(reply, 1, 0, "");
                reply.add("data", data);
            } catch (Fail f) {
                // An error number with no entry in MESSAGES gives a JSON null error_msg and info.
                envelope(reply, 0, f.no, MESSAGES.get(f.no));
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject parse(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(40001);
        }
    }

    private static void envelope(JsonObject reply, int result, int errorNo, String message) {
        reply.addProperty("result", result);
        reply.addProperty("error_no", errorNo);
        reply.addProperty("error_msg", message);
        reply.addProperty("info", result == 1 ? "ok" : message);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Generated bytes for a file the server handed out: a small PNG for images, else 100 000 bytes from the name. */
    private void file(HttpExchange ex, String name) throws IOException {
        if (!files.contains(name)) {
            send(ex, 404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Random random = new Random(name.hashCode());
        if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(random.nextInt(0xffffff)));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            byte[] bytes = new byte[100000];
            random.nextBytes(bytes);
            send(ex, 200, "application/octet-stream", bytes);
        }
    }

    private JsonElement route(String path, JsonObject body, HttpExchange ex) {
        Acct me = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
        JsonObject u = body.has("user") ? body.getAsJsonObject("user") : body;
        JsonObject o = new JsonObject();
        switch (path) {
            case "user/register": {
                String email = need(u, "email");
                if (users.containsKey(email)) throw new Fail(10002);
                Acct a = new Acct();
                merge(a, u);
                a.user.addProperty("uId", ++lastUid);
                a.user.addProperty("email", email);
                a.user.addProperty("password", str(u, "password"));
                a.user.addProperty("isActive", 0);
                users.put(email, a);
                return bean(login(a));
            }
            case "user/login": {
                Acct a = users.get(str(u, "email"));
                if (a == null || !String.valueOf(str(u, "password")).equals(str(a.user, "password"))) throw new Fail(10003);
                return bean(login(a));
            }
            case "user/loginWithToken":
                return bean(user(me));
            case "user/updateUserData":
                merge(user(me), u);
                return bean(me);
            case "user/changeUserPassword": {
                if (!String.valueOf(str(u, "oldPassword")).equals(str(user(me).user, "password"))) throw new Fail(10005);
                me.user.addProperty("password", str(u, "newPassword"));
                JsonArray done = new JsonArray();
                done.add(bean(me));
                return done;
            }
            case "user/forgotPassword":
                if (!users.containsKey(str(u, "email"))) throw new Fail(10004);
                o.addProperty("email", str(u, "email"));
                return o;
            case "setting/emailAuthentication": {
                String email = need(u, "email");
                Acct a = me != null ? me : users.get(email);
                if (a == null) throw new Fail(10004);
                if (!email.equals(str(a.user, "email"))) {
                    if (users.containsKey(email)) throw new Fail(10002);
                    users.remove(str(a.user, "email"));
                    users.put(email, a);
                    a.user.addProperty("email", email);
                    a.user.addProperty("isActive", 0);
                }
                a.mailSent = true;
                o.addProperty("email", email);
                return o;
            }
            case "activate": {
                String query = ex.getRequestURI().getRawQuery();
                String email = null;
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("email=")) email = decode(pair.substring("email=".length()));
                }
                Acct a = users.get(email);
                if (a == null) throw new Fail(10004);
                // Activation is refused until emailAuthentication has marked the account. No mail
                // is actually sent here, so callers request this path directly, as loginNewUser
                // does.
                if (!a.mailSent) throw new Fail(40001);
                a.user.addProperty("isActive", 1);
                o.addProperty("email", email);
                o.addProperty("isActive", 1);
                return o;
            }
            case "course/allData": {
                JsonArray list = new JsonArray();
                for (JsonElement c : seed.getAsJsonArray("courses")) list.add(course(c.getAsJsonObject(), me));
                o.add("resultList", list);
                return o;
            }
            case "course/detail":
                return course(find("courses", "courseId", need(body, "courseId")), me);
            case "course/joinCourse": {
                JsonObject c = find("courses", "courseId", need(body, "courseId"));
                active(me).joined.add(str(c, "courseId"));
                JsonArray joined = new JsonArray();
                joined.add(course(c, me));
                return joined;
            }
            case "course/backgroundMusic": {
                JsonArray list = new JsonArray();
                String courseId = need(body, "courseId");
                for (JsonElement t : seed.getAsJsonArray("tracks")) {
                    if (courseId.equals(str(t.getAsJsonObject(), "courseId"))) list.add(out(t.getAsJsonObject()));
                }
                // PullToRefreshView reads resultList, VideoViewPlayActivity musicList
                o.add("resultList", list);
                o.add("musicList", list);
                return o;
            }
            case "training/completion":
                return complete(active(me), find("courses", "courseId", need(body, "courseId")), body);
            case "training/historyList": {
                JsonArray list = new JsonArray();
                for (int i = user(me).done.size() - 1; i >= 0; i--) list.add(me.done.get(i));
                o.add("resultList", list);
                return o;
            }
            case "training/allOfHomePage":
                o.add("user", homePage(user(me)));
                return o;
            case "notice/systemNoticeList": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement n : seed.getAsJsonArray("notices")) {
                    String id = str(n.getAsJsonObject(), "noticeId");
                    if (me != null && me.deleted.contains(id)) continue;
                    JsonObject notice = out(n.getAsJsonObject());
                    notice.addProperty("isRead", me != null && me.read.contains(id) ? "1" : "0");
                    list.add(notice);
                }
                o.add("resultList", page(list, body));
                return o;
            }
            case "notice/systemNoticeDetail": {
                JsonObject n = notice(me, need(body, "noticeId"));
                if (me != null) me.read.add(str(n, "noticeId"));
                n.addProperty("isRead", "1");
                return n;
            }
            case "notice/delete":
                user(me).deleted.add(str(notice(me, need(body, "noticeId")), "noticeId"));
                o.addProperty("noticeId", str(body, "noticeId"));
                return o;
            case "notice/unRead": {
                user(me);
                boolean unread = false;
                for (JsonElement n : seed.getAsJsonArray("notices")) {
                    String id = str(n.getAsJsonObject(), "noticeId");
                    unread |= !me.read.contains(id) && !me.deleted.contains(id);
                }
                o.addProperty("hasUnRead", unread ? "1" : "0");
                return o;
            }
            case "information/homePage":
            case "information/famousInformationList": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement i : seed.getAsJsonArray("information")) {
                    if (i.getAsJsonObject().get("famous").getAsBoolean() == path.endsWith("famousInformationList")) {
                        list.add(info(i.getAsJsonObject(), me, false));
                    }
                }
                return page(list, body);
            }
            case "information/detail":
                return info(find("information", "informationId", need(body, "informationId")), me, true);
            case "information/collect":
                user(me).favourites.add(str(find("information", "informationId", need(body, "informationId")), "informationId"));
                o.addProperty("isCollect", "1");
                return o;
            case "information/checkCollect":
                find("information", "informationId", need(body, "informationId"));
                o.addProperty("isCollect", me != null && me.favourites.contains(str(body, "informationId")) ? "1" : "0");
                return o;
            case "user/favoritesList": {
                List<JsonElement> list = new ArrayList<>();
                for (String id : user(me).favourites) list.add(0, info(find("information", "informationId", id), me, false));
                return page(list, body);
            }
            case "user/myLevel":
                return level(user(me));
            case "user/myBadge": {
                JsonArray list = new JsonArray();
                for (JsonElement b : seed.getAsJsonArray("badges")) {
                    int n = b.getAsJsonObject().get("needTimes").getAsInt();
                    if (user(me).done.size() >= n) list.add(badge(b.getAsJsonObject(), me.done.get(n - 1)));
                }
                return list;
            }
            case "other/aboutMe":
                return out(seed.getAsJsonObject("about"));
            case "other/feedback": {
                o.addProperty("feedbackId", String.valueOf(feedback.size() + 1));
                o.addProperty("uId", me == null ? null : me.user.get("uId").getAsString());
                o.addProperty("content", str(body, "content"));
                o.addProperty("time", String.valueOf(now()));
                feedback.add(o);
                JsonArray list = new JsonArray();
                list.add(o);
                return list;
            }
            case "other/updateAppVersion":
                return out(seed.getAsJsonObject("update"));
            // Any other path answers a copy of its entry in the seed's texts, or null, which
            // handle turns into a 404.
            default:
                JsonObject texts = seed.getAsJsonObject("texts");
                return texts.has(path) ? texts.get(path).deepCopy() : null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject o, String key) {
        String value = str(o, key);
        if (value == null) throw new Fail(40001);
        return value;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static LocalDate day(JsonObject record) {
        return Instant.ofEpochMilli(Long.parseLong(str(record, "completionTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long number(JsonObject o, String key) {
        try {
            return Math.round(Double.parseDouble(str(o, key)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Acct user(Acct me) {
        if (me == null) throw new Fail(20001);
        return me;
    }

    private static Acct active(Acct me) {
        if (user(me).user.get("isActive").getAsInt() != 1) throw new Fail(10006);
        return me;
    }

    private Acct login(Acct a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        a.user.addProperty("token", token);
        return a;
    }

    private static void merge(Acct a, JsonObject sent) {
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            if (!OWNED.contains(e.getKey())) a.user.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** The user as the app stores it: without the password, with the level earned so far. */
    private JsonObject bean(Acct a) {
        JsonObject user = a.user.deepCopy();
        user.remove("password");
        user.add("levelName", level(a).get("levelName"));
        return user;
    }

    /** A seed object with its file names turned into download URLs. */
    private JsonObject out(JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (String key : URL_KEYS) {
            if (copy.has(key)) copy.addProperty(key, base + "files/" + str(copy, key));
        }
        return copy;
    }

    private JsonObject find(String list, String key, String id) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (id.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        throw new Fail(30001);
    }

    private JsonObject notice(Acct me, String id) {
        if (me != null && me.deleted.contains(id)) throw new Fail(30001);
        return out(find("notices", "noticeId", id));
    }

    private static JsonArray page(List<JsonElement> list, JsonObject body) {
        int page = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        JsonArray result = new JsonArray();
        // With PAGE 10, pageNum 2 gives items 10 to 19. A page past the end, or a pageNum of 0 or
        // less, gives an empty array.
        for (int i = Math.max(0, (page - 1) * PAGE); i < Math.min(list.size(), page * PAGE); i++) result.add(list.get(i));
        return result;
    }

    /** A course with the caller's join state and training count and the number of participants. */
    private JsonObject course(JsonObject c, Acct me) {
        String id = str(c, "courseId");
        JsonObject course = out(c);
        int participants = 0, trainTimes = 0;
        for (Acct a : users.values()) participants += a.joined.contains(id) ? 1 : 0;
        if (me != null) for (JsonObject d : me.done) trainTimes += id.equals(str(d, "courseId")) ? 1 : 0;
        course.addProperty("courseNumberParticipant", String.valueOf(participants));
        course.addProperty("isJoin", me != null && me.joined.contains(id) ? "1" : "0");
        course.addProperty("trainTimes", String.valueOf(trainTimes));
        return course;
    }

    private JsonObject info(JsonObject item, Acct me, boolean withContent) {
        JsonObject info = out(item);
        info.remove("famous");
        if (!withContent) info.remove("informationContent");
        info.addProperty("isCollect", me != null && me.favourites.contains(str(item, "informationId")) ? "1" : "0");
        return info;
    }

    private JsonObject badge(JsonObject b, JsonObject earnedBy) {
        JsonObject badge = out(b);
        badge.remove("needTimes");
        badge.addProperty("getTime", str(earnedBy, "completionTime"));
        return badge;
    }

    /** Records a completion; answers the days trained in a row up to today and the badge this completion earned. */
    private JsonObject complete(Acct me, JsonObject c, JsonObject body) {
        JsonObject record = new JsonObject();
        record.addProperty("courseId", str(c, "courseId"));
        record.addProperty("courseName", str(c, "courseName"));
        record.addProperty("completionTime", String.valueOf(now()));
        record.addProperty("duration", str(body, "completionTime"));
        for (String key : Arrays.asList("consumeCalories", "completionFeeling", "latitude", "longitude", "address", "isDone")) {
            record.addProperty(key, str(body, key));
        }
        me.done.add(record);
        Set<LocalDate> days = new HashSet<>();
        for (JsonObject d : me.done) days.add(day(d));
        int streak = 0;
        // The count walks back from today. With no completion today the streak is 0, even if
        // yesterday was trained.
        for (LocalDate d = LocalDate.now(); days.contains(d); d = d.minusDays(1)) streak++;
        JsonObject result = new JsonObject();
        result.addProperty("consecutiveDays", String.valueOf(streak));
        for (JsonElement b : seed.getAsJsonArray("badges")) {
            if (b.getAsJsonObject().get("needTimes").getAsInt() == me.done.size()) {
                result.add("hasBadge", badge(b.getAsJsonObject(), record));
            }
        }
        return result;
    }

    private JsonObject homePage(Acct me) {
        long calories = 0, seconds = 0;
        Set<LocalDate> days = new HashSet<>();
        Map<LocalDate, Long> perDay = new HashMap<>();
        for (JsonObject d : me.done) {
            calories += number(d, "consumeCalories");
            seconds += number(d, "duration");
            days.add(day(d));
            perDay.merge(day(d), number(d, "consumeCalories"), Long::sum);
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("totalFinishTimes", String.valueOf(me.done.size()));
        stats.addProperty("totalCumulativeDays", String.valueOf(days.size()));
        stats.addProperty("totalConsumeCalories", String.valueOf(calories));
        stats.addProperty("totalCumulativeTrainingTime", String.valueOf(seconds));
        JsonArray week = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = LocalDate.now().minusDays(i);
            JsonObject point = new JsonObject();
            point.addProperty("day", d.toString());
            point.addProperty("consumeCalories", String.valueOf(perDay.getOrDefault(d, 0L)));
            week.add(point);
        }
        stats.add("aWeekTrainingData", week);
        JsonArray mine = new JsonArray(), basic = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            JsonObject course = course(c.getAsJsonObject(), me);
            if ("1".equals(str(course, "isJoin"))) mine.add(course);
            if ("2".equals(str(course, "courseTypeId"))) basic.add(course);
        }
        stats.add("myTraining", mine);
        stats.add("basicTraining", basic);
        return stats;
    }

    /** The level reached by the minutes trained so far (levels from the seed, by minMinutes). */
    private JsonObject level(Acct me) {
        long minutes = 0;
        for (JsonObject d : me.done) minutes += number(d, "duration");
        // Integer division: 119 trained seconds count as 1 minute.
        minutes /= 60;
        JsonObject level = new JsonObject();
        for (JsonElement l : seed.getAsJsonArray("levels")) {
            if (l.getAsJsonObject().get("minMinutes").getAsLong() <= minutes) level = l.getAsJsonObject().deepCopy();
        }
        level.remove("minMinutes");
        level.addProperty("totalMinutes", minutes);
        return level;
    }
}
