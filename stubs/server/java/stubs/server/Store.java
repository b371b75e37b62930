// Stand-in for the app's content server: the in-memory store, seeded from data/seed.json at every start.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

class Store {

    private final File outbox;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> tutorials = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> materials = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final JsonArray menus;
    private final Set<String> likes = new LinkedHashSet<>();
    private final Set<String> collects = new LinkedHashSet<>();
    private final Set<String> follows = new LinkedHashSet<>();
    private final Set<String> reads = new LinkedHashSet<>();
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, List<Map<String, String>>> kept = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int latestVersion;
    private int nextId;

    Store(File seedFile, File outbox) throws IOException {
        this.outbox = outbox;
        JsonObject seed;
        try (Reader r = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, JsonObject.class);
        }
        fill(users, seed, "users");
        fill(tutorials, seed, "tutorials");
        fill(categories, seed, "categories");
        fill(banners, seed, "banners");
        fill(materials, seed, "materials");
        fill(messages, seed, "messages");
        menus = seed.getAsJsonArray("menus");
        for (JsonElement m : menus) menuDefaults(m.getAsJsonObject(), "0");
        for (JsonObject b : banners) if (b.has("menu")) menuDefaults(b.getAsJsonObject("menu"), "0");
        for (JsonElement f : seed.getAsJsonArray("follows")) {
            follows.add(f.getAsJsonArray().get(0).getAsInt() + ":" + f.getAsJsonArray().get(1).getAsInt());
        }
        latestVersion = seed.get("latestVersion").getAsInt();
        nextId = 1000;
    }

    private static void fill(List<JsonObject> list, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
    }

    private static void menuDefaults(JsonObject m, String pid) {
        m.addProperty("pid", pid);
        for (String k : new String[]{"isList", "hasLabel"}) if (!m.has(k)) m.addProperty(k, false);
        for (String k : new String[]{"orderId", "ico", "bgColor", "remark", "url", "newUrl", "styleType", "isFolder"}) {
            if (!m.has(k)) m.addProperty(k, "");
        }
        if (!m.has("isUse")) m.addProperty("isUse", "1");
        if (!m.has("otherCustId")) m.addProperty("otherCustId", 0);
        if (m.has("childrenMenus")) {
            for (JsonElement c : m.getAsJsonArray("childrenMenus")) menuDefaults(c.getAsJsonObject(), m.get("id").getAsString());
        }
    }

    // ---- helpers ----

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", "000");
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", code);
        m.put("msg", msg);
        return m;
    }

    /** The leading integer of s (so "0?" reads 0), or def. */
    static int num(String s, int def) {
        if (s == null) return def;
        int i = s.startsWith("-") ? 1 : 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
        try {
            return Integer.parseInt(s.substring(0, i));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static void bump(JsonObject o, String k, int d) {
        o.addProperty(k, (o.has(k) ? o.get(k).getAsInt() : 0) + d);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int size = Math.max(1, num(q.get("pageSize"), 12));
        int from = Math.min(all.size(), (Math.max(1, num(q.get("pageNo"), 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    private JsonObject user(String id) {
        return byId(users, num(id, -1));
    }

    private JsonObject userByMail(String email) {
        for (JsonObject u : users) if (!str(u, "email").isEmpty() && str(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private JsonObject material(List<JsonObject> list, int id) {
        for (JsonObject m : list) {
            if (m.get("id").getAsInt() == id) return m;
            if (m.has("materials")) {
                List<JsonObject> inner = new ArrayList<>();
                for (JsonElement e : m.getAsJsonArray("materials")) inner.add(e.getAsJsonObject());
                JsonObject found = material(inner, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Map<String, Object> keep(String kind, Map<String, String> q) {
        Map<String, String> entry = new LinkedHashMap<>(q);
        entry.put("keptAt", now());
        kept.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
        return ok("msg", kind + " kept");
    }

    // ---- accounts ----

    synchronized Map<String, Object> login(Map<String, String> q) {
        int type = num(q.get("loginType"), -1);
        if (type == 0) {
            String device = "";
            for (String k : new String[]{"androidId", "mac", "imei"}) {
                if (device.isEmpty() && q.get(k) != null) device = q.get(k);
            }
            if (device.isEmpty()) return fail("001", "No device id");
            JsonObject guest = null;
            for (JsonObject u : users) if (device.equals(str(u, "device")) && str(u, "email").isEmpty()) guest = u;
            if (guest == null) {
                guest = newUser(q.get("deviceName"), "", q.get("password"), "");
                guest.addProperty("device", device);
            }
            return ok("custId", guest.get("id").getAsInt(), "userName", str(guest, "userName"));
        }
        if (type != 1) return fail("003", "Login type " + type + " is not supported");
        JsonObject u = userByMail(q.get("email"));
        if (u == null) return fail("001", "No account uses this e-mail");
        if (!str(u, "password").equals(q.get("password"))) return fail("002", "Wrong password");
        List<String> liked = new ArrayList<>();
        for (String l : likes) if (l.startsWith(u.get("id").getAsInt() + ":")) liked.add(l.substring(l.indexOf(':') + 1));
        return ok("custId", u.get("id").getAsInt(), "userName", str(u, "userName"), "likeTutorialIds", String.join(",", liked));
    }

    private JsonObject newUser(String name, String email, String password, String signature) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("userName", name == null ? "" : name);
        u.addProperty("email", email);
        u.addProperty("password", password == null ? "" : password);
        u.addProperty("signature", signature);
        u.addProperty("image", "");
        u.addProperty("pendant", "");
        u.addProperty("createTime", now());
        users.add(u);
        return u;
    }

    synchronized Map<String, Object> register(Map<String, String> q) {
        String email = q.get("email");
        if (email == null || email.isEmpty()) return fail("001", "An e-mail is required");
        if (userByMail(email) != null) return fail("002", "This e-mail is already registered");
        JsonObject u = newUser(q.get("custName"), email, q.get("password"), "");
        return ok("id", u.get("id").getAsInt(), "msg", "Registered");
    }

    synchronized Map<String, Object> sendCode(Map<String, String> q) {
        String email = q.get("email");
        if (userByMail(email) == null) return fail("001", "No account uses this e-mail");
        String session = UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%06d", random.nextInt(1000000));
        sessions.put(session, new String[]{email, code});
        lastCodes.put(email.toLowerCase(Locale.US), code);
        String line = now() + " to " + email + ": verification code " + code;
        System.out.println("[server outbox] " + line);
        if (outbox.getParentFile() != null) outbox.getParentFile().mkdirs();
        try (Writer w = new FileWriter(outbox, true)) {
            w.write(line + "\n");
        } catch (IOException e) {
            return fail("500", "Outbox not writable: " + e.getMessage());
        }
        return ok("sessionId", session);
    }

    private boolean codeMatches(String session, Map<String, String> q) {
        String[] s = sessions.get(session);
        return s != null && q.get("email") != null && s[0].equalsIgnoreCase(q.get("email")) && s[1].equals(q.get("verificationCode"));
    }

    synchronized Map<String, Object> verifyCode(String session, Map<String, String> q) {
        return codeMatches(session, q) ? ok() : fail("002", "Wrong verification code");
    }

    synchronized Map<String, Object> resetPassword(String session, Map<String, String> q) {
        JsonObject u = userByMail(q.get("email"));
        if (!codeMatches(session, q) || u == null) return fail("002", "Wrong verification code");
        u.addProperty("password", q.get("newpassword"));
        sessions.remove(session);
        return ok();
    }

    synchronized Map<String, Object> changePassword(Map<String, String> q) {
        JsonObject u = userByMail(q.get("email"));
        if (u == null) return fail("001", "No account uses this e-mail");
        if (!str(u, "password").equals(q.get("password"))) return fail("002", "Wrong password");
        u.addProperty("password", q.get("newpassword"));
        return ok();
    }

    synchronized Map<String, Object> updateName(Map<String, String> q) {
        JsonObject u = user(q.get("custId"));
        if (u == null) return fail("001", "No such user");
        if (q.get("userName") != null) u.addProperty("userName", q.get("userName"));
        if (q.get("signature") != null) u.addProperty("signature", q.get("signature"));
        return ok();
    }

    synchronized Map<String, Object> uploadAvatar(Map<String, String> q, String fileName, byte[] data) {
        JsonObject u = user(q.get("custId"));
        if (u == null || data == null) return fail("001", u == null ? "No such user" : "No Filedata part");
        String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
        String name = "u" + u.get("id").getAsInt() + "_" + System.currentTimeMillis() + ext;
        avatars.put(name, data);
        u.addProperty("image", name);
        return ok("image", name);
    }

    synchronized byte[] avatar(String name) {
        return avatars.get(name);
    }

    private Map<String, Object> custInfo(JsonObject u, int viewer) {
        int id = u.get("id").getAsInt();
        int fans = 0, concerns = 0;
        for (String f : follows) {
            if (f.endsWith(":" + id)) fans++;
            if (f.startsWith(id + ":")) concerns++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id));
        for (String k : new String[]{"userName", "image", "pendant", "signature", "createTime"}) m.put(k, str(u, k));
        m.put("signture", str(u, "signature"));
        if (viewer == id) m.put("email", str(u, "email"));
        m.put("isVip", "0");
        m.put("isFollow", follows.contains(viewer + ":" + id));
        m.put("concernMe", fans);
        m.put("myConcern", concerns);
        return m;
    }

    synchronized Map<String, Object> userInfo(Map<String, String> q) {
        JsonObject u = user(q.get("custId"));
        return u == null ? fail("001", "No such user") : ok("custInfo", custInfo(u, num(q.get("userId"), 0)));
    }

    synchronized Map<String, Object> vipInfo(Map<String, String> q) {
        if (user(q.get("custId")) == null) return fail("001", "No such user");
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("noWaterMark", "0");
        return ok("vipInfo", vip);
    }

    synchronized Map<String, Object> pushToken(Map<String, String> q) {
        JsonObject u = user(q.get("custId"));
        if (u == null) return fail("001", "No such user");
        u.addProperty("tocken", q.get("tocken"));
        return keep("token", q);
    }

    // ---- menu, lists, search ----

    synchronized Map<String, Object> menu() {
        return ok("msg", "", "menus", menus.deepCopy());
    }

    synchronized Map<String, Object> latestVersion() {
        return ok("version", String.valueOf(latestVersion));
    }

    synchronized void setLatestVersion(int v) {
        latestVersion = v;
    }

    private JsonObject tutorial(JsonObject t, int viewer) {
        JsonObject o = t.deepCopy();
        o.remove("categoryId");
        o.addProperty("isFavorited", collects.contains(viewer + ":0:" + t.get("id").getAsInt()));
        o.addProperty("isLike", likes.contains(viewer + ":" + t.get("id").getAsInt()));
        return o;
    }

    private Map<String, Object> tutorialPage(List<JsonObject> all, Map<String, String> q) {
        int viewer = num(q.get("custId"), 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : page(all, q)) list.add(tutorial(t, viewer));
        return ok("total", all.size(), "list", list);
    }

    synchronized Map<String, Object> tutorials(Map<String, String> q) {
        List<JsonObject> all = new ArrayList<>();
        String label = q.get("label");
        for (JsonObject t : tutorials) {
            if (q.containsKey("categoryId") && num(q.get("categoryId"), -1) != num(str(t, "categoryId"), -2)) continue;
            if (label != null && !("," + str(t, "labels") + ",").toLowerCase(Locale.US).contains("," + label.toLowerCase(Locale.US) + ",")) continue;
            all.add(t);
        }
        String order = q.get("order") == null ? "" : q.get("order");
        String key = order.equals("hot") ? "likeCnt" : order.equals("download") ? "downloadCnt" : null;
        if (key != null) {
            all.sort(Comparator.comparingInt((JsonObject t) -> t.get(key).getAsInt()).reversed());
        } else if (order.equals("new")) {
            all.sort(Comparator.comparing((JsonObject t) -> str(t, "createTime")).reversed());
        }
        return tutorialPage(all, q);
    }

    synchronized Map<String, Object> collected(Map<String, String> q) {
        List<JsonObject> all = new ArrayList<>();
        String prefix = num(q.get("custId"), 0) + ":0:";
        for (String c : collects) {
            JsonObject t = c.startsWith(prefix) ? byId(tutorials, num(c.substring(prefix.length()), -1)) : null;
            if (t != null && num(q.get("type"), 0) == 0) all.add(0, t);
        }
        return tutorialPage(all, q);
    }

    synchronized Map<String, Object> categories(Map<String, String> q) {
        return ok("total", categories.size(), "list", page(categories, q));
    }

    private Map<String, Object> userPage(List<JsonObject> all, Map<String, String> q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject u : page(all, q)) list.add(custInfo(u, num(q.get("custId"), 0)));
        return ok("total", all.size(), "list", list);
    }

    private List<JsonObject> members() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : users) if (!str(u, "email").isEmpty()) all.add(u);
        return all;
    }

    synchronized Map<String, Object> users(Map<String, String> q) {
        List<JsonObject> all = members();
        if ("hot".equals(q.get("order"))) {
            all.sort(Comparator.comparingInt((JsonObject u) -> (Integer) custInfo(u, 0).get("concernMe")).reversed());
        } else {
            Collections.reverse(all);
        }
        return userPage(all, q);
    }

    synchronized Map<String, Object> friends(Map<String, String> q) {
        int id = num(q.get("custId"), 0);
        boolean fans = num(q.get("type"), 0) == 1;
        List<JsonObject> all = new ArrayList<>();
        for (String f : follows) {
            String[] ab = f.split(":");
            if (Integer.parseInt(ab[fans ? 1 : 0]) == id) {
                JsonObject u = user(ab[fans ? 0 : 1]);
                if (u != null) all.add(u);
            }
        }
        return userPage(all, q);
    }

    synchronized Map<String, Object> searchUsers(Map<String, String> q) {
        String key = q.get("searchKey") == null ? "" : q.get("searchKey").trim().toLowerCase(Locale.US);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : members()) if (str(u, "userName").toLowerCase(Locale.US).contains(key)) all.add(u);
        return userPage(all, q);
    }

    synchronized Map<String, Object> searchTutorials(Map<String, String> q) {
        String key = q.get("searchKey") == null ? "" : q.get("searchKey").trim().toLowerCase(Locale.US);
        if (!key.isEmpty()) searches.merge(key, 1, Integer::sum);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject t : tutorials) {
            if ((str(t, "name") + "," + str(t, "labels")).toLowerCase(Locale.US).contains(key)) all.add(t);
        }
        return tutorialPage(all, q);
    }

    /** Hot keys: the tutorials' labels, the most searched first, then the most used. */
    synchronized Map<String, Object> labels(Map<String, String> q) {
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (JsonObject t : tutorials) {
            for (String l : str(t, "labels").split(",")) if (!l.trim().isEmpty()) uses.merge(l.trim(), 1, Integer::sum);
        }
        List<String> keys = new ArrayList<>(uses.keySet());
        keys.sort(Comparator.comparingInt((String k) -> searches.getOrDefault(k.toLowerCase(Locale.US), 0))
                .thenComparingInt(uses::get).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (String k : keys) {
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("id", String.valueOf(list.size() + 1));
            l.put("name", k);
            l.put("orderId", String.valueOf(list.size() + 1));
            l.put("type", "1");
            l.put("isUse", "1");
            list.add(l);
        }
        return ok("size", list.size(), "activLabels", new ArrayList<>(), "recomLabels", list, "list", page(list, q));
    }

    synchronized Map<String, Object> banners() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : banners) list.add(b.deepCopy());
        return ok("size", list.size(), "list", list);
    }

    synchronized Map<String, Object> materials(Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : page(materials, q)) list.add(m.deepCopy());
        return ok("size", list.size(), "total", materials.size(), "list", list);
    }

    synchronized int addTutorial(int fromId, String name) {
        JsonObject t = byId(tutorials, fromId).deepCopy();
        t.addProperty("id", nextId++);
        t.addProperty("name", name);
        tutorials.add(t);
        return t.get("id").getAsInt();
    }

    synchronized void removeTutorial(int id) {
        tutorials.remove(byId(tutorials, id));
    }

    // ---- likes, collects, follows, counters ----

    synchronized Map<String, Object> isLiked(Map<String, String> q) {
        return ok("isLiked", likes.contains(num(q.get("custId"), 0) + ":" + num(q.get("tutorialId"), 0)) ? "1" : "0");
    }

    synchronized Map<String, Object> like(Map<String, String> q) {
        JsonObject t = byId(tutorials, num(q.get("tutorialId"), -1));
        if (t == null || user(q.get("custId")) == null) return fail("001", "No such tutorial or user");
        if (likes.add(num(q.get("custId"), 0) + ":" + t.get("id").getAsInt())) bump(t, "likeCnt", 1);
        return ok();
    }

    synchronized Map<String, Object> collect(boolean add, Map<String, String> q) {
        int type = num(q.get("type"), -1);
        JsonObject t = type == 0 ? byId(tutorials, num(q.get("dataId"), -1)) : null;
        if (t == null || user(q.get("custId")) == null) return fail("001", "No such tutorial or user");
        String key = num(q.get("custId"), 0) + ":0:" + t.get("id").getAsInt();
        if (add ? collects.add(key) : collects.remove(key)) bump(t, "favoritedCnt", add ? 1 : -1);
        return ok();
    }

    synchronized Map<String, Object> follow(boolean add, Map<String, String> q) {
        JsonObject a = user(q.get("custId")), b = user(q.get("friendId"));
        if (a == null || b == null) return fail("001", "No such user");
        String key = a.get("id").getAsInt() + ":" + b.get("id").getAsInt();
        if (add) follows.add(key);
        else follows.remove(key);
        return ok();
    }

    synchronized Map<String, Object> countTutorial(String field, String id, String fileName) {
        for (JsonObject t : tutorials) {
            if (fileName != null ? fileName.equals(str(t, "fileName")) : num(id, -1) == t.get("id").getAsInt()) {
                bump(t, field, 1);
                return ok();
            }
        }
        return fail("001", "No such tutorial");
    }

    synchronized Map<String, Object> shareLog(Map<String, String> q) {
        keep("share", q);
        return countTutorial("shareCnt", q.get("tutorialId"), null);
    }

    synchronized Map<String, Object> countMaterial(Map<String, String> q) {
        JsonObject m = material(materials, num(q.get("materialId"), -1));
        if (m == null) return fail("001", "No such material");
        bump(m, "downloadCnt", 1);
        return ok();
    }

    // ---- messages ----

    private List<JsonObject> messagesOf(int custId) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : messages) {
            int to = m.get("custId").getAsInt();
            if (to == 0 || to == custId) all.add(m);
        }
        all.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).thenComparingInt(m -> m.get("id").getAsInt()).reversed());
        return all;
    }

    synchronized Map<String, Object> unread(Map<String, String> q) {
        int cust = num(q.get("custId"), 0), n = 0;
        for (JsonObject m : messagesOf(cust)) if (!reads.contains(cust + ":" + m.get("id").getAsInt())) n++;
        return ok("isReaded", n > 0 ? "true" : "false", "noReadCnt", String.valueOf(n));
    }

    synchronized Map<String, Object> messageList(Map<String, String> q) {
        int cust = num(q.get("custId"), 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject m : page(messagesOf(cust), q)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", m.get("id").getAsString());
            for (String k : new String[]{"title", "body", "createTime"}) o.put(k, str(m, k));
            o.put("isReaded", reads.contains(cust + ":" + m.get("id").getAsInt()) ? "1" : "0");
            list.add(o);
        }
        return ok("list", list);
    }

    synchronized Map<String, Object> markRead(Map<String, String> q) {
        int cust = num(q.get("custId"), 0);
        for (String id : (q.get("messageIds") == null ? "" : q.get("messageIds")).split(",")) {
            if (num(id.trim(), -1) >= 0) reads.add(cust + ":" + num(id.trim(), -1));
        }
        return ok();
    }

    synchronized int addMessage(int custId, String title, String body) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId++);
        m.addProperty("custId", custId);
        m.addProperty("title", title);
        m.addProperty("body", body);
        m.addProperty("createTime", now());
        messages.add(m);
        return m.get("id").getAsInt();
    }

    // ---- kept records ----

    synchronized Map<String, Object> kept(String kind, Map<String, String> q) {
        return keep(kind, q);
    }

    synchronized List<Map<String, String>> kept(String kind) {
        return new ArrayList<>(kept.getOrDefault(kind, Collections.emptyList()));
    }

    synchronized String lastCode(String email) {
        return lastCodes.get(email.toLowerCase(Locale.US));
    }
}
