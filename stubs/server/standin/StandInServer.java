// Stand-in for the app's own servers (accounts, config, records, comments, counters, BOS object storage); state in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers every endpoint of the app's own hosts by path (the host is ignored, except the
 * {@code Standin-Host} header that tells the xxjl/ctj/exm record hosts apart). Start it with
 * {@link #start(int)} or from {@link #main(String[])}; point the app at it with the system property
 * {@code standin.server}.
 */
public final class StandInServer {
    public static final int DEFAULT_PORT = 8765;
    static final String DATA_FILE = "stubs/server/standin.json";
    static final int PAGE_SIZE = 20;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static JsonObject data;

    // accounts: SQH -> user, phone -> SQH, SQH -> password, third-party "applink|openid" -> SQH
    private static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private static final Map<String, String> phones = new ConcurrentHashMap<>();
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, String> links = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private static final AtomicInteger nextSqh = new AtomicInteger(10000001);
    // feedback, uploads, per-user records, hit counters, tasks done, comment threads, BOS objects
    private static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, JsonArray> records = new ConcurrentHashMap<>();
    private static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> tasks = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> threads = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    private static final AtomicInteger nextPostId = new AtomicInteger(100001);
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    // the status an answer forces, per request (an exchange's attributes belong to its shared context)
    private static final Map<HttpExchange, Integer> statuses = new ConcurrentHashMap<>();

    private StandInServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        log("listening on http://127.0.0.1:" + port + " (set -Dstandin.server=http://127.0.0.1:" + port + ")");
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) and returns the port. A server that
     * was stopped starts again from the data file, holding nothing of what it received before.
     */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            data = JsonParser.parseString(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map<?, ?> held : Arrays.asList(users, phones, passwords, links, codes, avatars, records, hits, tasks, threads, comments, objects, objectTypes)) {
                held.clear();
            }
            feedback.clear();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address to put in {@code standin.server}. */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last verify code sent to this phone or email and not used yet (what the SMS would carry). */
    public static String issuedCode(String to) {
        return codes.get(to);
    }

    /** The objects the BOS stand-in holds, by "/{bucket}/{key}". */
    public static Map<String, byte[]> objects() {
        return new TreeMap<>(objects);
    }

    /** Makes version.php answer this version (the app offers an update when it is newer). */
    public static synchronized void setVersion(String versionName, int versionCode, String url, String updateInfo) {
        JsonObject version = data.getAsJsonObject("version");
        version.addProperty("versionName", versionName);
        version.addProperty("versionCode", versionCode);
        version.addProperty("url", url);
        version.addProperty("updateInfo", updateInfo);
    }

    /** Switches getDBV3.php's offer of the data file's bankUpdate (to an app with an older bank) on or off. */
    public static synchronized void offerBankUpdate(boolean on) {
        data.getAsJsonObject("bankUpdate").addProperty("on", on);
    }

    /** Feedback received, oldest first. */
    public static List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    private static Path dataFile() {
        Path path = Paths.get(DATA_FILE);
        if (Files.exists(path)) {
            return path;
        }
        try {
            // target/test-classes -> project folder
            Path classes = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return classes.getParent().getParent().resolve(DATA_FILE);
        } catch (Exception e) {
            return path;
        }
    }

    private static void log(String message) {
        System.out.println("[standin] " + message);
    }

    // ------------------------------------------------------------------ request plumbing

    private static final class Req {
        String method;
        String path;
        String host;
        Headers headers;
        byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req();
            req.method = exchange.getRequestMethod();
            req.path = exchange.getRequestURI().getPath();
            req.headers = exchange.getRequestHeaders();
            req.host = req.headers.getFirst("Standin-Host");
            req.body = exchange.getRequestBody().readAllBytes();
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            String type = req.headers.getFirst("Content-Type");
            // the crash reporter's upload body is binary, not a form
            if (type != null && type.startsWith("application/x-www-form-urlencoded") && !"/rqd/async".equals(req.path)) {
                parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(req, type);
            }
            Object answer = route(req, exchange);
            if (answer != null) {
                byte[] bytes = (answer instanceof byte[]) ? (byte[]) answer : GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
                if (!(answer instanceof byte[])) {
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
                Integer forced = statuses.remove(exchange);
                int status = forced != null ? forced : 200;
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                }
                log(req.method + " " + (req.host != null ? req.host : "") + exchange.getRequestURI() + " -> " + status);
            }
        } catch (Exception e) {
            log("error " + e);
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            statuses.remove(exchange);
            exchange.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Req req, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps every byte as one char, so file contents survive the split.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                req.fileNames.put(name, fileName);
            } else if (name != null) {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject envelope(boolean success, int ecode, String resume, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("result", success ? "success" : "fail");
        o.addProperty("ecode", ecode);
        o.addProperty("resume", resume);
        o.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return o;
    }

    private static JsonObject ok(String resume, JsonElement payload) {
        return envelope(true, 200, resume, payload);
    }

    private static JsonObject fail(int ecode, String resume) {
        return envelope(false, ecode, resume, null);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long unixTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user a request acts for: an SQH field, else the SQH header the app adds. */
    private static String userOf(Req req) {
        String sqh = !req.p("SQH").isEmpty() ? req.p("SQH") : req.p("sqh");
        if (sqh.isEmpty() && req.headers.getFirst("Garmetro-Appinfo-SQH") != null) {
            sqh = req.headers.getFirst("Garmetro-Appinfo-SQH");
        }
        return sqh.isEmpty() ? "0" : sqh;
    }

    // ------------------------------------------------------------------ routing

    private static Object route(Req req, HttpExchange exchange) throws Exception {
        String p = req.path;
        String auth = req.headers.getFirst("Authorization");
        // Any request with a bce-auth Authorization header or an x-bce-date header goes to the
        // object store, and its signature is never checked here, unlike BOS, which recomputes the
        // signature and answers 403 when it does not match.
        if (auth != null && auth.startsWith("bce-auth") || req.headers.containsKey("x-bce-date")) {
            return bos(req, exchange);
        }
        JsonObject documents = data.getAsJsonObject("documents");
        if (documents.has(p)) {
            return documents.get(p);
        }
        if (p.startsWith("/api/")) {
            return account(req, p.substring(5), exchange);
        }
        if (p.startsWith("/standin/avatar/") && avatars.containsKey(p.substring(16))) {
            return avatars.get(p.substring(16));
        }
        if (p.startsWith("/standin/img/") || p.startsWith("/viptips/")) {
            // plain placeholder images that the data file (the float button's icon, the banners), the raw banner lists and raw/viptips name
            Path image = dataFile().resolveSibling("img").resolve(Paths.get(p).getFileName());
            if (Files.isRegularFile(image)) {
                return Files.readAllBytes(image);
            }
        }
        if (p.startsWith("/post/1_main_")) {
            // post 1 holds the lesson pages' course columns by subject (kmy, kms)
            return ok("", data.get("courses"));
        }
        // a thread no one has written in is no file yet: its summary answers 404 (the app then offers to write the first)
        if (p.startsWith("/post/") && p.endsWith(".json") && (threads.containsKey(p.substring(6).split("_")[0]) || !p.contains("_main_"))) {
            return readThread(p.substring(6, p.length() - 5).split("_"));
        }
        switch (p) {
            case "/getAppConfig.php":
                return ok("", data.get("appConfig"));
            case "/version.php":
                return data.get("version");
            case "/feedback.php":
                feedback.add(new LinkedHashMap<>(req.params));
                JsonObject submitted = new JsonObject();
                submitted.addProperty("result", "success");
                submitted.addProperty("ecode", "200");
                submitted.addProperty("msg", "");
                submitted.addProperty("resume", "感谢您的反馈");
                submitted.addProperty("state", String.valueOf(feedback.size()));
                return submitted;
            case "/logFiles/upload.php": {
                JsonObject file = new JsonObject();
                for (Map.Entry<String, byte[]> e : req.files.entrySet()) {
                    file.addProperty("fileName", req.fileNames.get(e.getKey()));
                    file.addProperty("size", e.getValue().length);
                }
                Map<String, String> stored = new LinkedHashMap<>(req.params);
                stored.put("file", file.has("fileName") ? file.get("fileName").getAsString() : "");
                feedback.add(stored);
                return ok("上传成功", file);
            }
            case "/getDBV3.php": {
                // The bank update, once switched on, for an app whose DBV is older; its SQL
                // encrypted as HotUpdateUtils.startUpdate decrypts it.
                JsonObject update = data.getAsJsonObject("bankUpdate").deepCopy();
                String version = update.get("version").getAsString();
                if (!update.remove("on").getAsBoolean() || req.p("DBV").compareTo(version) >= 0) {
                    return fail(0, "题库已是最新");
                }
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                        MessageDigest.getInstance("MD5").digest(("1017" + version + "1017").getBytes(StandardCharsets.UTF_8)), "AES"));
                update.addProperty("sql", java.util.Base64.getEncoder().encodeToString(
                        cipher.doFinal(update.get("sql").getAsString().getBytes(StandardCharsets.UTF_8))));
                return ok("", update);
            }
            case "/v1/tipv2/": {
                JsonObject tips = data.getAsJsonObject("tips");
                return ok("", tips.has(req.p("location")) ? tips.get(req.p("location")) : new JsonArray());
            }
            case "/v1/vip/auth_v2":
            case "/v1/vip/main": {
                // Never VIP.
                JsonObject vip = new JsonObject();
                vip.add("examAblum", new JsonArray());
                return ok("非VIP用户", vip);
            }
            case "/huawei-notify-iap":
                return fail(0, "未支付");
            case "/v1/integral/task":
                return task(req);
            case "/v1/jkxt/hit.php":
            case "/v1/examalbum/hit.php": {
                JsonObject counted = new JsonObject();
                counted.addProperty("hit", count(p + "?" + new TreeMap<>(req.params)));
                return ok("", counted);
            }
            case "/v1/abtest/up":
            case "/":
                // Counters: abtest key and the stats ping (?android_<pkg>_<event>).
                return new JsonPrimitive(count(p + "?" + exchange.getRequestURI().getRawQuery()));
            case "/save_v2017.php":
                return store("save", req);
            case "/list.php":
            case "/handle.php": {
                String kind = req.host != null ? req.host.split("\\.")[0] : req.p("kind");
                if (p.equals("/handle.php")) {
                    return store(kind, req);
                }
                JsonArray list = records.getOrDefault(kind + "|" + userOf(req), new JsonArray());
                synchronized (list) {
                    return ok("", list.deepCopy());
                }
            }
            case "/rqd/async":
                // the crash reporter's uploads: a plain 200, nothing kept
                return new byte[0];
            case "/add_v1/":
                return postComment(req);
            case "/zan_v1":
                return praise(req);
            default:
                statuses.put(exchange, 404);
                return fail(404, "stand-in: no such path " + p);
        }
    }

    private static synchronized int count(String key) {
        int n = hits.getOrDefault(key, 0) + 1;
        hits.put(key, n);
        return n;
    }

    private static JsonObject store(String kind, Req req) {
        JsonObject record = GSON.toJsonTree(req.params).getAsJsonObject();
        record.addProperty("id", nextPostId.getAndIncrement());
        record.addProperty("time", unixTime());
        JsonArray list = records.computeIfAbsent(kind + "|" + userOf(req), k -> new JsonArray());
        synchronized (list) {
            list.add(record);
        }
        JsonObject id = new JsonObject();
        id.add("id", record.get("id"));
        return ok("保存成功", id);
    }

    private static JsonObject task(Req req) {
        String key = userOf(req) + "|" + req.p("taskid") + "|" + now().substring(0, 10);
        if (!"accomplish".equals(req.p("act")) || tasks.putIfAbsent(key, true) != null) {
            return fail(0, "任务已完成");
        }
        JsonObject result = new JsonObject();
        result.addProperty("isContinue", "n");
        result.addProperty("Scheme", "");
        result.addProperty("toast", "任务完成");
        return ok("任务完成", result);
    }

    // ------------------------------------------------------------------ accounts

    private static String issueCode(String to) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(to, code);
        log("verify code for " + to + ": " + code);
        return code;
    }

    private static boolean checkCode(String to, String code) {
        return !code.isEmpty() && codes.remove(to, code);
    }

    private static JsonObject codeSent(int ecode) {
        JsonObject o = envelope(true, ecode, "验证码已发送", null);
        o.addProperty("datetime", now());
        return o;
    }

    private static JsonObject newUser(String phone) {
        String sqh = String.valueOf(nextSqh.getAndIncrement());
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02x", b));
        }
        JsonObject user = new JsonObject();
        user.addProperty("SQH", sqh);
        user.addProperty("SQHKEY", hex.toString());
        for (String field : new String[]{"RealName", "Sex", "BirthDay", "Photo", "Email", "IDCard", "IDVerify",
                "JXCode", "JXName", "PCA", "PCAURL", "PCAName"}) {
            user.addProperty(field, "");
        }
        user.addProperty("NickName", "用户" + sqh);
        user.addProperty("MobileTel", phone);
        user.addProperty("EditionDT", now());
        users.put(sqh, user);
        if (!phone.isEmpty()) {
            phones.put(phone, sqh);
        }
        return user;
    }

    private static JsonObject userByPhone(String phone) {
        String sqh = phones.get(phone);
        return sqh == null ? null : users.get(sqh);
    }

    private static JsonObject changed(JsonObject user, Map<String, String> fields) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            user.addProperty(e.getKey(), e.getValue());
        }
        user.addProperty("EditionDT", now());
        return user;
    }

    private static JsonObject account(Req req, String name, HttpExchange exchange) throws Exception {
        String username = req.p("username");
        String code = req.p("verifyCode");
        switch (name) {
            case "register":
                if (userByPhone(username) != null) {
                    return code.isEmpty() ? envelope(false, 502, "该号码已注册", null) : envelope(false, 605, "该号码已注册", null);
                }
                if (code.isEmpty()) {
                    issueCode(username);
                    return codeSent(200);
                }
                if (!checkCode(username, code)) {
                    return fail(601, "验证码错误");
                }
                JsonObject registered = newUser(username);
                passwords.put(registered.get("SQH").getAsString(), req.p("password"));
                return ok("注册成功", registered);
            case "newpwd": {
                JsonObject user = userByPhone(username);
                if (user == null) {
                    return fail(404, "该号码未注册");
                }
                if (code.isEmpty()) {
                    issueCode(username);
                    return codeSent(200);
                }
                if (!checkCode(username, code)) {
                    return fail(601, "验证码错误");
                }
                passwords.put(user.get("SQH").getAsString(), req.p("newpwd"));
                return ok("密码已重置", user);
            }
            case "quicklogin": {
                if (code.isEmpty()) {
                    issueCode(username);
                    return codeSent(200);
                }
                if (!checkCode(username, code)) {
                    return fail(601, "验证码错误");
                }
                JsonObject user = userByPhone(username);
                if (user == null) {
                    user = newUser(username);
                }
                link(req, user);
                return ok("登录成功", user);
            }
            case "applink": {
                String phone = req.p("mobileTel");
                String linked = links.get(req.p("applink") + "|" + req.p("openid"));
                if (linked != null && code.isEmpty()) {
                    return ok("登录成功", users.get(linked));
                }
                if (code.isEmpty()) {
                    issueCode(phone);
                    return codeSent(100);
                }
                if (!checkCode(phone, code)) {
                    return fail(601, "验证码错误");
                }
                JsonObject user = userByPhone(phone);
                if (user == null) {
                    user = newUser(phone);
                }
                link(req, user);
                return ok("绑定成功", user);
            }
            case "logoff": {
                // act=reregister: the holder of the account's key starts over with a new account.
                JsonObject old = userByPhone(username);
                if (old == null || !old.get("SQHKEY").getAsString().equals(req.p("usernamekey"))) {
                    return fail(401, "账号校验失败");
                }
                users.remove(old.get("SQH").getAsString());
                return ok("注册成功", newUser(username));
            }
            case "chkaccount": {
                JsonObject user = users.get(username);
                if (user == null || !user.get("SQHKEY").getAsString().equals(req.p("usernamekey"))) {
                    return fail(401, "账号校验失败");
                }
                return ok("", user);
            }
            case "chguserinfo": {
                JsonObject user = users.get(req.p("SQH"));
                if (user == null) {
                    return fail(401, "用户不存在");
                }
                Map<String, String> fields = new LinkedHashMap<>(req.params);
                fields.remove("SQH");
                fields.remove("SQHKEY");
                return ok("修改成功", changed(user, fields));
            }
            case "upavatar": {
                JsonObject user = users.get(req.p("SQH"));
                if (user == null || req.files.isEmpty()) {
                    return fail(401, "上传失败");
                }
                String sqh = user.get("SQH").getAsString();
                avatars.put(sqh, req.files.values().iterator().next());
                Map<String, String> photo = new LinkedHashMap<>();
                photo.put("Photo", "http://" + req.headers.getFirst("Host") + "/standin/avatar/" + sqh + "?t=" + unixTime());
                return ok("上传成功", changed(user, photo));
            }
            case "chkmobile":
            case "chkmailvcode":
                if (code.isEmpty()) {
                    issueCode(username);
                    return codeSent(200);
                }
                return checkCode(username, code) ? ok("验证成功", null) : fail(601, "验证码错误");
            case "chgmobile":
            case "chgemail": {
                JsonObject user = users.get(req.p("SQH"));
                if (user == null || !user.get("SQHKEY").getAsString().equals(req.p("SQHKEY"))) {
                    return fail(401, "账号校验失败");
                }
                boolean mobile = name.equals("chgmobile");
                String to = mobile ? req.p("mobileTel") : req.p("email");
                if (code.isEmpty()) {
                    if (mobile && userByPhone(to) != null && !"OK".equals(req.p("verifyConfirm"))) {
                        return envelope(true, 204, "该号码已绑定其它账号，是否继续更换", null);
                    }
                    issueCode(to);
                    return codeSent(200);
                }
                if (!checkCode(to, code)) {
                    return fail(601, "验证码错误");
                }
                Map<String, String> field = new LinkedHashMap<>();
                field.put(mobile ? "MobileTel" : "Email", to);
                if (mobile) {
                    phones.remove(user.get("MobileTel").getAsString());
                    phones.put(to, user.get("SQH").getAsString());
                }
                return ok("修改成功", changed(user, field));
            }
            case "chkrealname":
                return validIdCard(req.p("idcard")) && !req.p("realname").isEmpty()
                        ? ok("认证成功", null) : fail(602, "姓名或身份证号不正确");
            default:
                statuses.put(exchange, 404);
                return fail(404, "stand-in: no such path /api/" + name);
        }
    }

    /** Keeps the third-party account that came with a login and fills the profile fields still empty. */
    private static void link(Req req, JsonObject user) {
        if (!req.p("applink").isEmpty() && !req.p("openid").isEmpty()) {
            links.put(req.p("applink") + "|" + req.p("openid"), user.get("SQH").getAsString());
        }
        String[][] fields = {{"nickName", "NickName"}, {"sex", "Sex"}, {"photo", "Photo"}, {"pca", "PCA"}};
        for (String[] f : fields) {
            if (!req.p(f[0]).isEmpty() && user.get(f[1]).getAsString().isEmpty()) {
                user.addProperty(f[1], req.p(f[0]));
            }
        }
    }

    /** 18-digit resident ID: weighted sum of the first 17 digits mod 11 gives the check character. */
    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ------------------------------------------------------------------ comment threads

    private static JsonObject author(Req req) {
        JsonObject user = users.get(userOf(req));
        JsonObject author = new JsonObject();
        author.addProperty("sqh", user == null ? 0 : Integer.parseInt(user.get("SQH").getAsString()));
        author.addProperty("nick", user == null ? "" : user.get("NickName").getAsString());
        author.addProperty("photo", user == null ? "" : user.get("Photo").getAsString());
        author.addProperty("sex", user == null ? "" : user.get("Sex").getAsString());
        author.addProperty("leval", 1);
        return author;
    }

    /** A thread starts with its first post or, for a question's thread, its first reply. */
    private static JsonObject newThread(String id) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("title", "");
        t.addProperty("content", "");
        t.addProperty("creTime", unixTime());
        t.addProperty("zanCount", 0);
        t.add("imgs", new JsonArray());
        return t;
    }

    private static JsonObject thread(String id) {
        return threads.computeIfAbsent(id, StandInServer::newThread);
    }

    private static JsonElement images(String imgs) {
        try {
            JsonElement parsed = JsonParser.parseString(imgs);
            return parsed.isJsonArray() ? parsed : new JsonArray();
        } catch (Exception e) {
            return new JsonArray();
        }
    }

    private static synchronized JsonObject postComment(Req req) {
        if (req.p("content").trim().isEmpty()) {
            return fail(0, "内容不能为空");
        }
        String pId = req.p("pId");
        int id = nextPostId.getAndIncrement();
        JsonObject posted = new JsonObject();
        posted.addProperty("lastTime", unixTime());
        posted.addProperty("postId", id);
        if (pId.isEmpty() || pId.equals("0")) {
            JsonObject t = thread(String.valueOf(id));
            t.addProperty("title", req.p("title"));
            t.addProperty("content", req.p("content"));
            t.addProperty("bCode", req.p("bCode"));
            t.addProperty("tCode", req.p("tCode"));
            t.add("user", author(req));
            t.add("imgs", images(req.p("imgs")));
            return ok("发表成功", posted);
        }
        thread(pId);
        List<JsonObject> list = comments.computeIfAbsent(pId, k -> new ArrayList<>());
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(id));
        c.addProperty("content", req.p("content"));
        c.addProperty("floor", String.valueOf(list.size() + 1));
        c.addProperty("time", unixTime());
        c.addProperty("zanCount", "0");
        c.addProperty("reId", "0");
        c.add("reCnt", new JsonObject());
        JsonObject author = author(req);
        c.add("user", author);
        JsonObject user = users.get(userOf(req));
        c.addProperty("pca", user == null ? "" : user.get("PCA").getAsString());
        c.addProperty("xCode", user == null ? "" : user.get("JXCode").getAsString());
        c.add("imgs", images(req.p("imgs")));
        for (JsonObject quoted : list) {
            if (quoted.get("id").getAsString().equals(req.p("reId"))) {
                c.addProperty("reId", req.p("reId"));
                JsonObject reCnt = new JsonObject();
                reCnt.add("cnt", quoted.get("content"));
                reCnt.add("nick", quoted.getAsJsonObject("user").get("nick"));
                reCnt.add("floor", quoted.get("floor"));
                c.add("reCnt", reCnt);
            }
        }
        list.add(c);
        return ok("发表成功", posted);
    }

    /** {id, "main", ts} gives the thread; {id, page|"last", ts} one page of its comments. */
    private static synchronized JsonObject readThread(String[] parts) {
        if (parts.length < 2) {
            return fail(404, "no such post");
        }
        List<JsonObject> list = comments.getOrDefault(parts[0], Collections.emptyList());
        int pageCount = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        if (parts[1].equals("main")) {
            JsonObject t = threads.containsKey(parts[0]) ? threads.get(parts[0]).deepCopy() : newThread(parts[0]);
            t.addProperty("pageCount", pageCount);
            t.addProperty("reCount", list.size());
            t.addProperty("reTime", list.isEmpty() ? t.get("creTime").getAsLong() : list.get(list.size() - 1).get("time").getAsLong());
            return ok("", t);
        }
        int page = parts[1].equals("last") ? pageCount : parseInt(parts[1]);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; page > 0 && i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            JsonObject row = list.get(i).deepCopy();
            row.addProperty("currentPage", page);
            rows.add(row);
        }
        return ok("", rows);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static synchronized JsonObject praise(Req req) {
        JsonObject target = threads.get(req.p("pId"));
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) {
                if (c.get("id").getAsString().equals(req.p("pId"))) {
                    target = c;
                }
            }
        }
        if (target == null) {
            return fail(404, "no such post");
        }
        // Threads count in numbers, comments in text.
        JsonPrimitive old = target.getAsJsonPrimitive("zanCount");
        int zan = parseInt(old.getAsString()) + 1;
        if (old.isNumber()) {
            target.addProperty("zanCount", zan);
        } else {
            target.addProperty("zanCount", String.valueOf(zan));
        }
        return ok("", null);
    }

    // ------------------------------------------------------------------ BOS object storage

    private static JsonObject bosError(HttpExchange exchange, int status, String code, String message) {
        statuses.put(exchange, status);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("requestId", Long.toHexString(RANDOM.nextLong()));
        return error;
    }

    /** PUT (and PUT with x-bce-copy-source) stores, GET reads, DELETE removes /v1/{bucket}/{key}. */
    private static Object bos(Req req, HttpExchange exchange) throws Exception {
        // The first path segment after /v1 is taken as the bucket with no check that the bucket
        // exists, while BOS answers NoSuchBucket for an unknown one. A GET on a bare bucket, which
        // BOS answers with an object listing, here finds no such key and gets 404.
        String key = req.path.replaceFirst("^/v1", "");
        Headers out = exchange.getResponseHeaders();
        out.set("x-bce-request-id", Long.toHexString(RANDOM.nextLong()));
        switch (req.method) {
            case "PUT": {
                String source = req.headers.getFirst("x-bce-copy-source");
                // The body is kept exactly as sent and a Content-MD5 header is ignored, whereas
                // BOS rejects an upload whose body does not match that digest.
                byte[] content = req.body;
                String type = req.headers.getFirst("Content-Type");
                if (source != null) {
                    String from = URLDecoder.decode(source, StandardCharsets.UTF_8);
                    content = objects.get(from);
                    type = objectTypes.get(from);
                    if (content == null) {
                        return bosError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                    }
                }
                // Objects live only in memory and are lost when the server stops. x-bce-meta-*
                // headers are neither kept nor returned, while BOS stores user metadata with the
                // object and sends it back on GET and HEAD.
                objects.put(key, content);
                objectTypes.put(key, type == null ? "application/octet-stream" : type);
                String eTag = md5(content);
                out.set("ETag", "\"" + eTag + "\"");
                log("BOS stored " + key + " (" + content.length + " bytes)");
                if (source == null) {
                    return new byte[0];
                }
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                JsonObject copied = new JsonObject();
                copied.addProperty("lastModified", iso.format(new Date()));
                copied.addProperty("eTag", eTag);
                return copied;
            }
            case "DELETE":
                if (objects.remove(key) == null) {
                    return bosError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                }
                objectTypes.remove(key);
                return new byte[0];
            case "GET":
            case "HEAD":
                if (!objects.containsKey(key)) {
                    return bosError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                }
                out.set("Content-Type", objectTypes.get(key));
                out.set("ETag", "\"" + md5(objects.get(key)) + "\"");
                // A Range header is ignored, so GET always returns the whole object with status
                // 200, whereas BOS honours a range with a 206 partial answer.
                return req.method.equals("HEAD") ? new byte[0] : objects.get(key);
            default:
                // Every other method answers 405 here, so POST requests such as BOS multipart
                // uploads and appends are not served.
                return bosError(exchange, 405, "MethodNotAllowed", req.method);
        }
    }

    private static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
