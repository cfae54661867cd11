// 替身（stand-in）：代替应用无法取得的服务器 http://api.example/wuli/app，见 stubs/README.md。
package wuli.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * 替身服务器：代替应用的服务器 http://api.example/wuli/app（无法取得），按 ../shared/API.md 提供全部接口。
 * 只用 JDK 的 com.sun.net.httpserver 和 Gson。起始数据读自 data 目录（JSON 与 img 下的 PNG），
 * 运行中保存状态（用户、token、签到、留言与点赞、反馈与回复）；每个回复都由请求和状态算出。
 * 邮箱验证码写入本服务的日志，代替发邮件。
 */
public final class StubServer {

    static final String CONTEXT = "/wuli/app";
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Logger LOG = Logger.getLogger("wuli.stub");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static class Announcement { String title; String comment; int type; }

    static class Word { String wd; String py; List<String> pys; String bs; Integer bh; List<String> bShun; String ft; String wb; String wx; String js; }

    static class Question { long id; String title; String content; }

    static class QuestionClass { long id; String name; List<Question> questions; }

    static class User { String email; String pwd; String name; String headImg; int signNumber; String lastSign; int rl; }

    static class Talk { long id; String email; String details; String createTime; List<String> praisedBy = new ArrayList<>(); }

    static class Revert { String details; boolean fromAuthor; String createTime; }

    static class Feedback { long id; String email; String title; String details; String createTime; List<Revert> reverts = new ArrayList<>(); }

    static class Version { int versionCode; int updateType; String updateTitle; String updateContent; String downloadUrl; }

    private final HttpServer server;
    private final File dataDir;
    private final SecureRandom random = new SecureRandom();
    private final List<Announcement> announcements;
    private final List<Word> words;
    private final List<QuestionClass> classes;
    private final List<String> images;
    private final Version version;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final List<Talk> talks;
    private final List<Feedback> feedbacks;
    private final Map<String, JsonObject> alerts;

    private StubServer(HttpServer server, File dataDir) throws IOException {
        this.server = server;
        this.dataDir = dataDir;
        announcements = readList("announce.json", Announcement.class);
        words = readList("words.json", Word.class);
        classes = GSON.fromJson(readFile("topics.json").get("classes"),
                TypeToken.getParameterized(List.class, QuestionClass.class).getType());
        images = readList("images.json", String.class);
        version = GSON.fromJson(readFile("version.json"), Version.class);
        for (User u : readList("users.json", User.class)) {
            users.put(u.email, u);
        }
        talks = readList("talks.json", Talk.class);
        feedbacks = readList("feedback.json", Feedback.class);
        alerts = GSON.fromJson(readFile("alerts.json").get("alerts"),
                TypeToken.getParameterized(Map.class, String.class, JsonObject.class).getType());
    }

    public static StubServer start(String host, int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        StubServer stub = new StubServer(http, dataDir);
        http.createContext(CONTEXT, stub::handle);
        http.start();
        LOG.info("wuli stub at " + stub.baseUrl() + ", data " + dataDir.getAbsolutePath());
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start("127.0.0.1", port, new File(System.getProperty("wuli.stub.data", "stubs/data")));
        System.out.println("wuli stub listening at " + stub.baseUrl());
    }

    // ---- read-only view for tests ----

    /** 留言：id、email、details、createTime、praise，新的在前。 */
    public synchronized List<Map<String, Object>> talks() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Talk t : sortedTalks()) {
            out.add(map("id", t.id, "email", t.email, "details", t.details, "createTime", t.createTime, "praise", t.praisedBy.size()));
        }
        return out;
    }

    /** 反馈：id、email、title、details、createTime、stateStr、reverts（details、remark、createTime）。 */
    public synchronized List<Map<String, Object>> feedback() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Feedback f : feedbacks) {
            Map<String, Object> m = record(f);
            m.put("email", f.email);
            m.put("reverts", revertList(f));
            out.add(m);
        }
        return out;
    }

    /** 用户：email、pwd、name、signNumber、whSign、rl；没有时为 null。 */
    public synchronized Map<String, Object> user(String email) {
        User u = users.get(email);
        return u == null ? null : map("email", u.email, "pwd", u.pwd, "name", u.name,
                "signNumber", u.signNumber, "whSign", whSign(u), "rl", u.rl);
    }

    /** 最近一次给该邮箱"发出"的验证码（也写在日志里）。 */
    public synchronized String lastEmailCode(String email) {
        return emailCodes.get(email);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring("/img/".length()));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Map<String, Object> reply;
            synchronized (this) {
                reply = route(path, ex, p);
            }
            if (reply != null && alerts.containsKey(path)) {
                reply.put("alert", alerts.get(path));
            }
            byte[] body = GSON.toJson(reply == null ? result(404, "没有这个接口", null) : reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (RuntimeException e) {
            LOG.warning("stub error: " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> route(String path, HttpExchange ex, Map<String, String> p) {
        User me = users.get(tokens.get(token(ex, p)));
        String base = "http://" + firstNonNull(ex.getRequestHeaders().getFirst("Host"),
                server.getAddress().getAddress().getHostAddress() + ":" + port()) + CONTEXT;
        switch (path) {
            case "/home/announce":
                return ok(announcements);
            case "/home/login": {
                User u = users.get(p.get("email"));
                if (u == null || p.get("pwd") == null || !p.get("pwd").equals(u.pwd)) {
                    return result(300, "账号或密码错误", null);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.email);
                return result(200, "登录成功", map("email", u.email, "token", token));
            }
            case "/home/login/exit":
                tokens.remove(token(ex, p));
                return result(200, "已退出登录", null);
            case "/home/email/code": {
                String email = p.get("email");
                if (isBlank(email)) {
                    return result(300, "请输入邮箱", null);
                }
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                emailCodes.put(email, code);
                LOG.info("mail to " + email + ": 验证码 " + code);
                return result(200, "验证码已发送到邮箱", null);
            }
            case "/home/register": {
                String email = p.get("email");
                if (!codeMatches(email, p.get("code"))) {
                    return result(300, "验证码错误", null);
                }
                if (users.containsKey(email)) {
                    return result(300, "该邮箱已注册", null);
                }
                User u = new User();
                u.email = email;
                u.pwd = p.get("pwd");
                u.name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
                u.headImg = "head0.png";
                users.put(email, u);
                emailCodes.remove(email);
                return result(200, "注册成功", null);
            }
            case "/home/reset/pwd": {
                String email = p.get("email");
                if (!codeMatches(email, p.get("code"))) {
                    return result(300, "验证码错误", null);
                }
                User u = users.get(email);
                if (u == null) {
                    return result(300, "该邮箱未注册", null);
                }
                u.pwd = p.get("pwd");
                emailCodes.remove(email);
                return result(200, "密码已重置，请重新登录", null);
            }
            case "/home/word": {
                if (words.isEmpty()) {
                    return ok(map("eyOne", null, "recList", new ArrayList<>()));
                }
                int day = (int) (LocalDate.now().toEpochDay() % words.size());
                List<Word> rec = new ArrayList<>();
                for (int i = 1; i <= Math.min(6, words.size() - 1); i++) {
                    rec.add(words.get((day + i) % words.size()));
                }
                return ok(map("eyOne", words.get(day), "recList", rec));
            }
            case "/word/zh/info": {
                for (Word w : words) {
                    if (w.wd.equals(p.get("word"))) {
                        return ok(w);
                    }
                }
                return result(200, "未收录该汉字", null);
            }
            case "/word/zh/search":
                return ok(search(firstNonNull(p.get("wds"), "").trim()));
            case "/topic/class/list": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (QuestionClass c : classes) {
                    out.add(map("id", c.id, "name", c.name));
                }
                return ok(out);
            }
            case "/topic/list": {
                for (QuestionClass c : classes) {
                    if (c.id == num(p.get("clId"), -1)) {
                        List<Map<String, Object>> out = new ArrayList<>();
                        for (Question q : page(c.questions, (int) num(p.get("page"), 1) - 1)) {
                            out.add(map("id", q.id, "title", q.title));
                        }
                        return ok(out);
                    }
                }
                return result(300, "题库分类不存在", null);
            }
            case "/topic/info": {
                for (QuestionClass c : classes) {
                    for (Question q : c.questions) {
                        if (q.id == num(p.get("questionId"), -1)) {
                            return ok(map("id", q.id, "title", q.title, "content", q.content));
                        }
                    }
                }
                return result(300, "题目不存在", null);
            }
            case "/leave/list": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Talk t : page(sortedTalks(), (int) num(p.get("page"), 0))) {
                    out.add(talkInfo(t, me, base));
                }
                return ok(out);
            }
            case "/douImg/list": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (String name : page(images, (int) num(p.get("page"), 0))) {
                    out.add(map("imgUrl", base + "/img/" + name));
                }
                return ok(out);
            }
            case "/version/new": {
                long code = num(ex.getRequestHeaders().getFirst("ver-code"), 0);
                if (version == null || version.versionCode <= code) {
                    return result(200, "已是最新版本", null);
                }
                return result(200, "发现新版本", map("updateType", version.updateType, "updateTitle", version.updateTitle,
                        "updateContent", version.updateContent, "downloadUrl", version.downloadUrl));
            }
            default:
                break;
        }
        if (!path.startsWith("/user/") && !path.startsWith("/leave/") && !path.startsWith("/feedback/")) {
            return null;
        }
        if (me == null) {
            return result(401, "请先登录", null);
        }
        switch (path) {
            case "/user/info":
                return ok(userInfo(me, base));
            case "/user/sign": {
                if (whSign(me) == 1) {
                    return result(300, "今天已经签到过了", null);
                }
                me.lastSign = LocalDate.now().toString();
                me.signNumber++;
                return result(200, "签到成功", null);
            }
            case "/leave/praise": {
                Talk t = findTalk(num(p.get("id"), -1));
                if (t == null) {
                    return result(300, "留言不存在", null);
                }
                boolean praised = t.praisedBy.contains(me.email);
                if (num(p.get("type"), 1) == 1 && !praised) {
                    t.praisedBy.add(me.email);
                } else if (num(p.get("type"), 1) == 0 && praised) {
                    t.praisedBy.remove(me.email);
                }
                return ok(talkInfo(t, me, base));
            }
            case "/leave/add": {
                if (isBlank(p.get("details"))) {
                    return result(300, "留言内容不能为空", null);
                }
                Talk t = new Talk();
                t.id = 1;
                for (Talk o : talks) {
                    t.id = Math.max(t.id, o.id + 1);
                }
                t.email = me.email;
                t.details = p.get("details");
                t.createTime = now();
                talks.add(t);
                return result(200, "留言成功", null);
            }
            case "/feedback/add": {
                if (isBlank(p.get("details"))) {
                    return result(300, "反馈内容不能为空", null);
                }
                Feedback f = new Feedback();
                f.id = 1;
                for (Feedback o : feedbacks) {
                    f.id = Math.max(f.id, o.id + 1);
                }
                f.email = me.email;
                f.title = p.get("title");
                f.details = p.get("details");
                f.createTime = now();
                feedbacks.add(f);
                return result(200, "反馈成功，感谢您的意见", null);
            }
            case "/feedback/list": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Feedback f : feedbacks) {
                    if (f.email.equals(me.email)) {
                        out.add(0, record(f));
                    }
                }
                return ok(out);
            }
            default:
                break;
        }
        Feedback f = findFeedback(num(firstNonNull(p.get("feedbackId"), p.get("id")), -1), me);
        switch (path) {
            case "/feedback/info":
                return f == null ? result(300, "反馈不存在", null) : ok(record(f));
            case "/feedback/revert/list":
                return f == null ? result(300, "反馈不存在", null) : ok(revertList(f));
            case "/feedback/revert": {
                if (f == null) {
                    return result(300, "反馈不存在", null);
                }
                if (isBlank(p.get("details"))) {
                    return result(300, "回复内容不能为空", null);
                }
                Revert r = new Revert();
                r.details = p.get("details");
                r.createTime = now();
                f.reverts.add(r);
                return result(200, "回复成功", null);
            }
            default:
                return null;
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "img"), name);
        if (!name.matches("[A-Za-z0-9_-]+\\.png") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- state helpers ----

    private List<Word> search(String wds) {
        List<Word> out = new ArrayList<>();
        if (wds.isEmpty()) {
            return out;
        }
        List<String> keys = new ArrayList<>();
        for (String k : plain(wds).split("[\\s,，]+")) {
            keys.add(k);
        }
        for (Word w : words) {
            boolean hit = wds.contains(w.wd) || keys.contains(plain(w.py));
            for (String py : w.pys == null ? Collections.<String>emptyList() : w.pys) {
                hit = hit || keys.contains(plain(py));
            }
            if (hit) {
                out.add(w);
            }
        }
        return out;
    }

    /** 去掉声调、转小写，使 "rén"、"Ren" 都成为 "ren"。 */
    private static String plain(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private List<Talk> sortedTalks() {
        List<Talk> sorted = new ArrayList<>(talks);
        sorted.sort(Comparator.comparingLong((Talk t) -> t.id).reversed());
        return sorted;
    }

    private Talk findTalk(long id) {
        for (Talk t : talks) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private Feedback findFeedback(long id, User me) {
        for (Feedback f : feedbacks) {
            if (f.id == id && f.email.equals(me.email)) {
                return f;
            }
        }
        return null;
    }

    private Map<String, Object> talkInfo(Talk t, User viewer, String base) {
        User author = users.get(t.email);
        return map("id", t.id, "details", t.details, "userInfo", author == null ? null : userInfo(author, base),
                "createTime", t.createTime, "praise", t.praisedBy.size(),
                "praiseStatus", viewer == null ? null : (t.praisedBy.contains(viewer.email) ? 1 : 0));
    }

    private Map<String, Object> userInfo(User u, String base) {
        return map("name", u.name, "headImg", base + "/img/" + firstNonNull(u.headImg, "head0.png"),
                "signNumber", u.signNumber, "whSign", whSign(u), "rl", u.rl);
    }

    private static int whSign(User u) {
        return LocalDate.now().toString().equals(u.lastSign) ? 1 : 0;
    }

    private static Map<String, Object> record(Feedback f) {
        boolean answered = !f.reverts.isEmpty() && f.reverts.get(f.reverts.size() - 1).fromAuthor;
        return map("id", f.id, "title", f.title, "details", f.details, "createTime", f.createTime,
                "stateStr", answered ? "已回复" : "待回复");
    }

    private static List<Map<String, Object>> revertList(Feedback f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Revert r : f.reverts) {
            out.add(map("feedbackId", f.id, "details", r.details, "remark", r.fromAuthor ? "作者回复" : "我的回复",
                    "createTime", r.createTime));
        }
        return out;
    }

    private boolean codeMatches(String email, String code) {
        return email != null && code != null && code.equals(emailCodes.get(email));
    }

    private static String token(HttpExchange ex, Map<String, String> p) {
        return firstNonNull(ex.getRequestHeaders().getFirst("X-Access-Token"), p.get("token"));
    }

    private static <T> List<T> page(List<T> all, int index) {
        int from = index * PAGE_SIZE;
        if (index < 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    // ---- small utilities ----

    private static Map<String, Object> ok(Object data) {
        return result(200, "成功", data);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** 数字参数；也接受 "2.0" 这样的写法，无法解析时取 def。 */
    private static long num(String s, long def) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String firstNonNull(String a, String b) {
        return a != null ? a : b;
    }

    private JsonObject readFile(String name) throws IOException {
        return GSON.fromJson(Files.readString(new File(dataDir, name).toPath(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private <T> List<T> readList(String name, Class<T> type) throws IOException {
        return GSON.fromJson(readFile(name).get("list"), TypeToken.getParameterized(List.class, type).getType());
    }
}
