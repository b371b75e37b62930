// Stand-in for the app's content server: the JSON API under DrawShow/ and the files under teacher/.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Server {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File data;
    private final Store store;
    private volatile boolean down;

    /** A request: query (and url-encoded or multipart form) fields, uploaded files, and the ";jsessionid=" session. */
    private static class Req {
        final Map<String, String> q = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String session;
    }

    private Server(int port) throws IOException {
        data = new File(System.getProperty("stubs.server.data", "stubs/server/data"));
        store = new Store(new File(data, "seed.json"), new File(System.getProperty("stubs.server.outbox", "target/server-outbox.txt")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a fresh server (store seeded anew) on 127.0.0.1:port; port 0 picks a free one. */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    /** While down, requests are dropped unanswered, as when the network is lost; the store is kept. */
    public void down(boolean down) {
        this.down = down;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to this e-mail, or null. */
    public String lastCode(String email) {
        return store.lastCode(email);
    }

    /** What was kept of one kind: feedback, report, pageLog, crashLog, token, share. */
    public List<Map<String, String>> kept(String kind) {
        return store.kept(kind);
    }

    /** Adds a message for custId (0 = everyone) and returns its id. */
    public int addMessage(int custId, String title, String body) {
        return store.addMessage(custId, title, body);
    }

    /** Adds a copy of tutorial fromId under a new id and name; returns the new id. */
    public int addTutorial(int fromId, String name) {
        return store.addTutorial(fromId, name);
    }

    public void removeTutorial(int id) {
        store.removeTutorial(id);
    }

    public void setLatestVersion(int version) {
        store.setLatestVersion(version);
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-in content server on http://127.0.0.1:" + s.port() + "/ (data " + s.data.getAbsolutePath() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        try {
            URI u = ex.getRequestURI();
            // "//DrawShow/..." parses as an authority; put it back and collapse the double slashes.
            String raw = (u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath();
            String path = decode(raw.replaceAll("/+", "/").replaceFirst("^/", ""), false);
            if (path.startsWith("DrawShow/")) {
                Req r = request(ex, u);
                Matcher m = Pattern.compile(";jsessionid=([^/;]*)").matcher(path);
                if (m.find()) r.session = m.group(1);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api(path.substring(9).replaceAll(";[^/]*", ""), r)).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] body = path.startsWith("teacher/") ? file(path.substring(8)) : null;
                if (body == null) send(ex, 404, "application/json", GSON.toJson(Store.fail("404", "No such file")).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type(path), body);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 200, "application/json", GSON.toJson(Store.fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String path, Req r) {
        Map<String, String> q = r.q;
        if (path.startsWith("downloadCnt/") && path.endsWith(".zip")) {
            return store.countTutorial("downloadCnt", null, path.substring(12, path.length() - 4));
        }
        switch (path) {
            case "mobile/login": return store.login(q);
            case "mobile/getUserRegister": return store.register(q);
            case "mobile/sendVerificationCode": return store.sendCode(q);
            case "mobile/newVerifyVerificationCode": return store.verifyCode(r.session, q);
            case "mobile/resetPassword": return store.resetPassword(r.session, q);
            case "mobile/updatePassword": return store.changePassword(q);
            case "mobile/updateName": return store.updateName(q);
            case "mobile/uploadImage": return store.uploadAvatar(q, r.fileNames.get("Filedata"), r.files.get("Filedata"));
            case "mobile/custInfo/getUserInfo": return store.userInfo(q);
            case "mobile/custInfo/getVipInfo": return store.vipInfo(q);
            case "mobile/custInfo/uploadTocken": return store.pushToken(q);
            case "mobile/menu/getConfigMenu": return store.menu();
            case "appConfig/getLatestAppVersion": return store.latestVersion();
            case "mobile/tutorial/getTutorials":
            case "mobile/getSubCategory": return store.tutorials(q);
            case "mobile/tutorial/getCategories": return store.categories(q);
            case "mobile/custInfo/getUsers": return store.users(q);
            case "mobile/banner/getBanners": return store.banners();
            case "mobile/custCollect/getCollects": return store.collected(q);
            case "mobile/custFriends/getFriends": return store.friends(q);
            case "mobile/tutorial/getSearchTutorial": return store.searchTutorials(q);
            case "mobile/custInfo/getSearchKey": return store.searchUsers(q);
            case "mobile/label/getActivAndRecomLabels":
            case "mobile/label/getLabelList": return store.labels(q);
            case "mobile/getIsLike": return store.isLiked(q);
            case "mobile/uploadLike": return store.like(q);
            case "mobile/custCollect/putCollect": return store.collect(true, q);
            case "mobile/custCollect/putCancelCollect": return store.collect(false, q);
            case "mobile/custFriends/putFriend": return store.follow(true, q);
            case "mobile/custFriends/putCancelFriend": return store.follow(false, q);
            case "mobile/uploadUseTutorialLog": return store.countTutorial("useCnt", q.get("tutorialId"), null);
            case "mobile/uploadShareLog": return store.shareLog(q);
            case "mobile/material/getMaterialList": return store.materials(q);
            case "mobile/material/putDownloadCnt": return store.countMaterial(q);
            case "message/getIsReadMessage": return store.unread(q);
            case "message/getMessageList": return store.messageList(q);
            case "message/uploadReadedMessage": return store.markRead(q);
            case "mobile/uploadFeedback": return store.kept("feedback", q);
            case "mobile/comment/tipffsCnt": return store.kept("report", q);
            case "appUseLog/putUsePageLog": return store.kept("pageLog", q);
            case "mobile/errorLog/uploadErrorLogFile":
                if (r.files.get("file") == null) return Store.fail("001", "No file part");
                q.put("fileName", r.fileNames.get("file"));
                q.put("content", new String(r.files.get("file"), StandardCharsets.UTF_8));
                return store.kept("crashLog", q);
            default: return Store.fail("404", "Unknown endpoint " + path);
        }
    }

    private Req request(HttpExchange ex, URI u) throws IOException {
        Req r = new Req();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String form = ct != null && ct.startsWith("application/x-www-form-urlencoded")
                ? new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1) : "";
        for (String query : new String[]{u.getRawQuery(), form}) {
            if (query == null) continue;
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) r.q.put(decode(kv.substring(0, eq), true), decode(kv.substring(eq + 1), true));
            }
        }
        if (ct == null || !ct.startsWith("multipart/form-data") || !ct.contains("boundary=")) return r;
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replaceAll("^\"|\"?(;.*)?$", "");
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) continue;
            String content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = PART_FILE.matcher(part.substring(0, h));
            if (file.find()) {
                r.fileNames.put(name.group(1), file.group(1));
                r.files.put(name.group(1), bytes);
            } else {
                r.q.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    /** A file under teacher/: an uploaded avatar, a lesson zip built from its folder, a lesson file, or a picture. */
    private byte[] file(String rest) throws IOException {
        if (rest.startsWith("userimages/") && store.avatar(rest.substring(11)) != null) return store.avatar(rest.substring(11));
        File base = new File(data, rest.startsWith("lessons/") ? "lessons" : "pictures").getCanonicalFile();
        String sub = rest.startsWith("lessons/") ? rest.substring(8) : rest.startsWith("userimages/") ? rest.substring(11) : rest;
        File f = new File(base, sub).getCanonicalFile();
        if (!f.getPath().startsWith(base.getPath() + File.separator)) return null;
        if (rest.startsWith("lessons/") && sub.endsWith(".zip")) {
            File dir = new File(base, sub.substring(0, sub.length() - 4)).getCanonicalFile();
            if (!dir.isDirectory() || !dir.getParentFile().equals(base)) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip(zip, dir, dir.getName() + "/");
            }
            return out.toByteArray();
        }
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static void zip(ZipOutputStream zip, File f, String name) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        if (!f.isDirectory()) zip.write(Files.readAllBytes(f.toPath()));
        zip.closeEntry();
        File[] children = f.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File c : children) zip(zip, c, name + c.getName() + (c.isDirectory() ? "/" : ""));
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".fpng")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
