package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server (the HTTP API the client reaches through the string resource
 * api_base_url): a JDK HttpServer on 127.0.0.1:18080 whose answers come from in-memory state loaded
 * from the JSON files in stubs/server/data (config, guest user template, ad placements, catalogue,
 * home page; a book is one line there, the rest by rule) and changed by the client's calls (guest
 * users, ad clicks, unlocks, reports).
 * Tests start it in-process and reach the state through the static hooks below.
 */
public class AppServer {

    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    static final File DATA = new File("stubs/server/data");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One guest user, keyed by device id; unlocked chapters are "bookId/chapterId". */
    public static class User {
        public String userid;
        public String nickname;
        public String avatar;
        public String is_vip;
        public String is_login;
        public String unlock_count;
        public String unlock_target;
        public int clicks_left;
        /** State that UserInfo does not carry (transient: left out of the answer). */
        public final transient Set<String> unlockedChapters = new HashSet<>();
        public final transient Map<String, Integer> bookUnlocks = new HashMap<>();

        public boolean isSuper() {
            return toInt(unlock_count) >= toInt(unlock_target);
        }
    }

    /** A refusal: the envelope then carries this code and message. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static HttpServer server;
    static JsonObject config;
    static JsonObject userTemplate;
    static JsonObject ads;
    static JsonObject index;
    static final Map<String, JsonObject> books = new LinkedHashMap<>();
    static final Map<String, User> users = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, String>>> reports = new ConcurrentHashMap<>();
    static byte[] image;
    static int nextUserId;
    /** Paths that answer 500 while listed here (a test hook). */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on " + BASE, e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Reloads every data file and forgets users, unlocks and reports. */
    public static synchronized void reset() {
        config = read("config.json").getAsJsonObject();
        userTemplate = read("user.json").getAsJsonObject();
        ads = read("ads.json").getAsJsonObject();
        index = read("index.json").getAsJsonObject();
        books.clear();
        for (JsonElement line : read("books.json").getAsJsonArray()) {
            JsonObject book = expand(line.getAsJsonArray());
            books.put(string(book, "id"), book);
        }
        image = bytes("placeholder.png");
        users.clear();
        reports.clear();
        reports.put("ad", new CopyOnWriteArrayList<>());
        reports.put("uv", new CopyOnWriteArrayList<>());
        failing.clear();
        nextUserId = 100001;
    }

    public static User user(String deviceId) {
        return deviceId == null ? null : users.get(deviceId);
    }

    public static Map<String, User> users() {
        return users;
    }

    public static JsonObject config() {
        return config;
    }

    public static JsonObject book(String id) {
        return books.get(id);
    }

    public static JsonObject ads() {
        return ads;
    }

    public static List<Map<String, String>> reports(String kind) {
        return reports.getOrDefault(kind, new ArrayList<>());
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("AppServer listening on " + BASE + " (data: " + DATA.getAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    /** The book of a line [id, title, type, star, unlock_target, chapters, category title, colour, ...]. */
    static JsonObject expand(JsonArray line) {
        String id = line.get(0).getAsString();
        String title = line.get(1).getAsString();
        int n = toInt(id) - 100;
        JsonArray category = new JsonArray();
        List<String> tags = new ArrayList<>();
        for (int i = 6; i + 1 < line.size(); i += 2) {
            String tag = line.get(i).getAsString();
            tags.add(tag);
            category.add(object("title", tag, "color", line.get(i + 1).getAsString()));
        }
        JsonObject book = object("id", id, "type", line.get(2).getAsString(), "title", title, "cover", "img/cover_" + id + ".png",
                "intro", "《" + title + "》第" + n + "部：一段不一样的故事。", "star", line.get(3).getAsString(), "tags", String.join(",", tags));
        book.add("category", category);
        book.addProperty("item_type", 1);
        book.addProperty("unlock_target", line.get(4).getAsString());
        JsonArray chapters = new JsonArray();
        for (int c = 1; c <= line.get(5).getAsInt(); c++) {
            JsonObject chapter = object("id", String.format("%s%02d", id, c), "chapter_name", "第" + c + "话",
                    "chaptercover", "img/chapter_" + id + "_" + c + ".png", "free", c == 1 ? "1" : "0",
                    "addtime", LocalDate.of(2023, n % 9 + 1, 10).plusDays(c).toString());
            JsonArray images = new JsonArray();
            for (int page = 1; page <= 3; page++) {
                if (c == 2 && page == 3) {
                    images.add(object("ad", "express"));
                }
                images.add(object("img_url", "img/page_" + id + "_" + c + "_" + page + ".png", "width", "800", "height", "1200"));
            }
            chapter.add("images", images);
            chapters.add(chapter);
        }
        book.add("chapters", chapters);
        return book;
    }

    static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    static JsonElement read(String name) {
        return JsonParser.parseString(new String(bytes(name), StandardCharsets.UTF_8));
    }

    static byte[] bytes(String name) {
        File file = new File(DATA, name);
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + file.getAbsolutePath(), e);
        }
    }

    static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("img/") && path.length() > 4) {
            send(exchange, 200, "image/png", image);
            return;
        }
        int code = 200;
        String msg = "ok";
        String json;
        synchronized (AppServer.class) {
            JsonElement data = null;
            try {
                data = answer(path, query(exchange.getRequestURI().getRawQuery()));
            } catch (Refusal refusal) {
                code = refusal.code;
                msg = refusal.getMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                msg = String.valueOf(e);
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("msg", msg);
            envelope.add("data", data);
            // Every "img/..." string value becomes an absolute URL on this server.
            json = GSON.toJson(envelope).replace("\"img/", "\"" + BASE + "img/");
        }
        send(exchange, code == 404 || code == 500 ? code : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The payload for one API path, from state; a refusal becomes the envelope's code. */
    static JsonElement answer(String path, Map<String, String> q) {
        if (failing.contains(path)) {
            throw new Refusal(500, "服务器繁忙");
        }
        switch (path) {
            case "config":
                return config;
            case "user/login": {
                String deviceId = need(q, "device_id");
                if (!users.containsKey(deviceId)) {
                    users.put(deviceId, newUser());
                }
                return userInfo(users.get(deviceId));
            }
            case "user/info":
                return userInfo(existingUser(q));
            case "ad/post": {
                JsonElement post = ads.get(need(q, "source") + "/" + need(q, "position"));
                if (post == null) {
                    throw new Refusal(4004, "没有广告配置");
                }
                return post;
            }
            case "ad/click":
                return adClick(q);
            case "book/index":
                return homePage();
            case "book/list":
                return bookList(q);
            case "book/detail":
                return bookDetail(existingBook(q.get("id")));
            case "book/chapter":
                return chapter(q);
            case "book/status":
                return status(existingUser(q), existingBook(q.get("book_id")), 0);
            case "book/unlock":
                return status(existingUser(q), existingBook(q.get("book_id")), 1);
            case "report/ad":
            case "report/uv":
                need(q, "data");
                reports.get(path.substring("report/".length())).add(q);
                return null;
            default:
                throw new Refusal(404, "no such path: " + path);
        }
    }

    static User newUser() {
        User user = GSON.fromJson(userTemplate, User.class);
        user.userid = String.valueOf(nextUserId++);
        user.nickname = user.nickname + user.userid;
        return user;
    }

    static JsonObject userInfo(User user) {
        JsonObject info = GSON.toJsonTree(user).getAsJsonObject();
        info.remove("clicks_left");
        info.addProperty("is_super", user.isSuper() ? "1" : "0");
        return info;
    }

    /** One counted ad click: purchase (no book) raises the unlock count or makes a super user vip; vip unlocks a chapter. */
    static JsonElement adClick(Map<String, String> q) {
        User user = existingUser(q);
        String position = q.getOrDefault("position", "");
        String bookId = q.get("book_id");
        String chapterId = q.get("chapter_id");
        boolean withChapter = !isEmpty(bookId) && !isEmpty(chapterId);
        if ("vip".equals(position) && withChapter) {
            chapterIndex(existingBook(bookId), chapterId);
        }
        if (user.clicks_left <= 0) {
            throw new Refusal(4100, "免费次数已用完");
        }
        user.clicks_left--;
        if ("purchase".equals(position) && isEmpty(bookId)) {
            if (user.isSuper()) {
                user.is_vip = "1";
            } else {
                user.unlock_count = String.valueOf(toInt(user.unlock_count) + 1);
            }
        } else if ("vip".equals(position) && withChapter) {
            user.unlockedChapters.add(bookId + "/" + chapterId);
        }
        return userInfo(user);
    }

    /** Index rows with book ids resolved to book summaries; embedded item objects pass as they are. */
    static JsonElement homePage() {
        JsonArray rows = new JsonArray();
        for (JsonElement element : index.getAsJsonArray("list")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            for (String key : new String[]{"banners", "list"}) {
                if (row.has(key)) {
                    JsonArray items = new JsonArray();
                    for (JsonElement ref : row.getAsJsonArray(key)) {
                        if (ref.isJsonObject()) {
                            items.add(ref);
                        } else if (books.containsKey(ref.getAsString())) {
                            items.add(summary(books.get(ref.getAsString())));
                        }
                    }
                    row.add(key, items);
                }
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return data;
    }

    static JsonElement bookList(Map<String, String> q) {
        String type = need(q, "type");
        int page = toInt(q.get("page"));
        int size = toInt(q.getOrDefault("size", "12"));
        if (page < 1 || size < 1) {
            throw new Refusal(400, "参数错误");
        }
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject book : books.values()) {
            if (type.equals(string(book, "type"))) {
                ofType.add(book);
            }
        }
        int from = (page - 1) * size;
        if (from >= ofType.size()) {
            throw new Refusal(-2, "没有更多了");
        }
        JsonArray list = new JsonArray();
        for (JsonObject book : ofType.subList(from, Math.min(from + size, ofType.size()))) {
            list.add(summary(book));
        }
        return list;
    }

    static JsonObject summary(JsonObject book) {
        JsonObject item = book.deepCopy();
        item.remove("chapters");
        return item;
    }

    static JsonObject bookDetail(JsonObject book) {
        JsonObject item = book.deepCopy();
        for (JsonElement chapter : item.getAsJsonArray("chapters")) {
            chapter.getAsJsonObject().remove("images");
        }
        return item;
    }

    /** A readable chapter gives ChapterInfo; else 0 (not super), 4000 (clicks left) or 4100 (none left). */
    static JsonElement chapter(Map<String, String> q) {
        JsonObject book = existingBook(q.get("book_id"));
        String chapterId = need(q, "chapter_id");
        JsonArray chapters = book.getAsJsonArray("chapters");
        int at = chapterIndex(book, chapterId);
        JsonObject chapter = chapters.get(at).getAsJsonObject();
        if (!"1".equals(string(chapter, "free"))) {
            User user = existingUser(q);
            boolean unlocked = user.unlockedChapters.contains(string(book, "id") + "/" + chapterId);
            if (!unlocked && !"1".equals(user.is_vip)) {
                if (!user.isSuper()) {
                    throw new Refusal(0, "成为超级会员后可免费阅读");
                }
                if (user.clicks_left > 0) {
                    throw new Refusal(4000, "观看广告解锁本章");
                }
                throw new Refusal(4100, "免费次数已用完");
            }
        }
        JsonArray images = new JsonArray();
        for (JsonElement element : chapter.getAsJsonArray("images")) {
            // {"ad": position} is an ad slot carrying that placement's PostConfig, if any.
            JsonObject image = element.getAsJsonObject();
            JsonElement ad = ads.get("cartoon/" + string(image, "ad"));
            if (!image.has("ad")) {
                images.add(image);
            } else if (ad != null) {
                image = new JsonObject();
                image.add("ad_config", ad);
                images.add(image);
            }
        }
        JsonObject info = new JsonObject();
        info.add("list", images);
        JsonObject next = at + 1 < chapters.size() ? chapters.get(at + 1).getAsJsonObject() : null;
        info.addProperty("next_chapter_id", next == null ? "" : string(next, "id"));
        info.addProperty("next_chapter_title", next == null ? "" : string(next, "chapter_name"));
        return info;
    }

    /** DeblockingStatus of a book for a user, after counting {@code more} ad unlocks of it. */
    static JsonObject status(User user, JsonObject book, int more) {
        String bookId = string(book, "id");
        int num = user.bookUnlocks.getOrDefault(bookId, 0) + more;
        user.bookUnlocks.put(bookId, num);
        String target = string(book, "unlock_target");
        return object("num", String.valueOf(num), "configNum", target, "numCode", num >= toInt(target) ? "1" : "0");
    }

    static User existingUser(Map<String, String> q) {
        User user = users.get(need(q, "device_id"));
        if (user == null) {
            throw new Refusal(4001, "用户不存在");
        }
        return user;
    }

    static JsonObject existingBook(String id) {
        JsonObject book = books.get(id);
        if (book == null) {
            throw new Refusal(4004, "漫画不存在");
        }
        return book;
    }

    static int chapterIndex(JsonObject book, String chapterId) {
        JsonArray chapters = book.getAsJsonArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            if (chapterId.equals(string(chapters.get(i).getAsJsonObject(), "id"))) {
                return i;
            }
        }
        throw new Refusal(4004, "章节不存在");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        if (isEmpty(value)) {
            throw new Refusal(400, "缺少参数 " + key);
        }
        return value;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
