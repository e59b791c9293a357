// Part of the stand-in back end (see StubServer): the "mine" area's services. The user's profile,
// membership and verification state (and the web page that verifies), notices (message centre and detail, data file notices.json),
// feedback with its pictures, contact and password changes, the phone-binding code, account
// cancellation, push preferences, the device language, avatar storage (the object store the COS
// stand-in uploads to) and the app update check (data file app_versions.json).
package stubserver;

import com.google.gson.JsonElement;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.*;
import io.netty.handler.codec.http.multipart.*;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MineService {
    private MineService() {}

    /** The bucket avatars are stored in; the COS stand-in reaches it at /cos/<bucket>?key=<path>. */
    static final String BUCKET = "ct4-avatars";

    /** Per-user state of the area. */
    public static final class Mine {
        /** Identity verifications: type -> status (1 pending, 2 verified). */
        public final Map<Integer, Integer> auths = new ConcurrentHashMap<>();
        final Set<Long> deletedNotices = ConcurrentHashMap.newKeySet();
        final Set<Long> readNotices = ConcurrentHashMap.newKeySet();
        public final Map<String, Object> push = new ConcurrentHashMap<>();
        /** Paid membership (1 a member, 0 none) and its end (ms); no call of the app's grants one. */
        public int memberStatus;
        public long memberExpireTime;
    }

    static final Map<Long, Mine> mine = new ConcurrentHashMap<>();
    /** Feedback received, in order: the user id (0 for guests) and the fields sent. */
    public static final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    /** Objects stored in the avatar bucket, by key. */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Upload tokens handed out with the upload access, and the user each is for. */
    static final Map<String, Long> uploadTokens = new ConcurrentHashMap<>();
    /** Languages the devices asked for (changeLanguage), by device id. */
    public static final Map<String, String> deviceLanguages = new ConcurrentHashMap<>();
    /** The bind list's platform type (1 the web account, 2 Google, 3 Facebook) of each sign-in sdk id. */
    private static final Map<String, Integer> PLATFORMS = Map.of("13", 1, "9", 2, "3", 3);

    /** The id of a third-party binding ("sdkId:thirdId") in the bind list. */
    static long bindId(String key) { return key.hashCode() & 0x7fffffffL; }

    public static Mine of(State.User u) { return mine.computeIfAbsent(u.userId, id -> new Mine()); }

    /** The e-mail bound to the account: its account name for an e-mail user, else the second contact. */
    static String emailOf(State.User u) { return u.email ? u.account : u.secondEmail; }

    static String phoneOf(State.User u) { return u.email ? u.secondPhone : u.account; }

    /** Stores each non-empty file part [name] of a multipart call at [dir], served back from there; their URLs. */
    private static List<String> store(StubServer s, StubServer.Call c, String name, String dir) throws Exception {
        FullHttpRequest req = new DefaultFullHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.POST, c.path, Unpooled.wrappedBuffer(c.rawBytes));
        req.headers().set(HttpHeaderNames.CONTENT_TYPE, c.headers.getOrDefault("Content-Type", ""));
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
        List<String> urls = new ArrayList<>();
        try {
            List<InterfaceHttpData> parts = decoder.getBodyHttpDatas(name);
            for (InterfaceHttpData part : parts == null ? List.<InterfaceHttpData>of() : parts) {
                if (!(part instanceof FileUpload f) || f.length() == 0) continue;
                String key = dir + UUID.randomUUID().toString().replace("-", "") + "-" + f.getFilename();
                byte[] data = f.get();
                objects.put(key, data);
                String type = java.net.URLConnection.guessContentTypeFromName(f.getFilename());
                s.route(key, get -> new StubServer.Raw(200, type == null ? "application/octet-stream" : type, data));
                urls.add((c.origin() == null ? "" : c.origin()) + key);
            }
        } finally {
            decoder.destroy();
        }
        return urls;
    }

    private static Map<String, Object> needUser() { return StubServer.fail("BA00D01", "token invalid"); }

    static void install(StubServer s) {
        State st = s.state;

        // --- profile and verification
        s.route("customer/user/queryUserInfo", c -> {
            State.User u = st.userOf(c);
            return u == null ? needUser() : StubServer.ok(LoginService.userInfo(u));
        });
        s.route("customer/user/getAuthList", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            List<Map<String, Object>> out = new ArrayList<>();
            of(u).auths.forEach((type, status) -> out.add(Map.of("authType", type, "status", status)));
            return StubServer.ok(out);
        });
        // The broker's identity verification page (RouteNavigator.openTradeAccountAuth), for the
        // user of the token that the trade-account web screen adds: its form sends a name and an
        // ID number, the verification (type 1) is then under review, and the page tells the app
        // through the "nativeMethod" bridge (authUserSuccess).
        s.route("customer/authentication", c -> {
            Long id = st.tokens.get(c.param("token", ""));
            State.User u = id == null ? null : st.users.get(id);
            String error = "";
            if (u == null) error = "Please sign in again.";
            else if (of(u).auths.getOrDefault(1, 0) > 0) error = of(u).auths.get(1) == 2 ? "Your identity is verified." : "Your documents are under review.";
            else if ("POST".equals(c.method)) {
                if (c.param("name", "").isBlank() || c.param("idNumber", "").isBlank()) error = "Enter your name and ID number.";
                else {
                    of(u).auths.put(1, 1);
                    return StubServer.html(200, "<p>Submitted for review.</p><script>nativeMethod.authUserSuccess()</script>");
                }
            }
            boolean form = u != null && of(u).auths.getOrDefault(1, 0) == 0;
            return StubServer.html(200, "<h3>Verify your identity</h3><p>" + error + "</p>" + (form ? "<form method=\"post\"><input name=\"name\">"
                    + "<input name=\"idNumber\"><button type=\"submit\">Submit</button></form>" : ""));
        });
        s.route("customer/user/modifyUserInfo", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            String nickname = c.param("nickname");
            String avatar = c.param("avatar");
            if (nickname != null) {
                if (nickname.isBlank() || nickname.length() > 30) return StubServer.fail("BA00E11", "invalid nickname");
                u.nickname = nickname;
            }
            if (avatar != null) {
                String key = avatar.startsWith("/") ? avatar : "/" + avatar;
                if (!objects.containsKey(key)) return StubServer.fail("BA00E12", "no such file " + avatar);
                u.info.put("avatar", avatar);
            }
            return StubServer.ok(null);
        });

        // --- avatar storage: upload access, then the object store itself
        s.route("customer/account/getUploadAccess", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            Map<String, Object> access = new LinkedHashMap<>();
            access.put("secretId", "id-" + u.userId);
            access.put("secretKey", "key-" + u.userId);
            String token = UUID.randomUUID().toString().replace("-", "");
            uploadTokens.put(token, u.userId);
            access.put("token", token);
            access.put("bucket", BUCKET);
            access.put("region", "local");
            access.put("preUrl", "avatar/" + u.userId + "/" + c.intParam("fileType", 1) + "/");
            return StubServer.ok(access);
        });
        s.route("cos/" + BUCKET, c -> {
            if (!"PUT".equals(c.method)) return new StubServer.Raw(405, "text/plain", "method not allowed");
            String token = c.headers.get("x-cos-security-token");
            Long owner = token == null ? null : uploadTokens.get(token);
            String key = c.param("key", "");
            if (owner == null || c.headers.get("Authorization") == null) return new StubServer.Raw(403, "text/plain", "access denied");
            if (!key.startsWith("/avatar/" + owner + "/")) return new StubServer.Raw(403, "text/plain", "outside the user's folder");
            objects.put(key, c.rawBytes);
            return new StubServer.Raw(200, "text/plain", "");
        });

        // --- notices
        s.route("customer/notice/list", c -> {
            State.User u = st.userOf(c);
            int serviceType = c.intParam("serviceType", 0);
            String lang = langOf(c);
            List<Map<String, Object>> all = new ArrayList<>();
            for (JsonElement e : st.list("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (!visible(n, u)) continue;
                if (serviceType != 0 && n.get("serviceType").getAsInt() != serviceType) continue;
                all.add(notice(n, lang, u));
            }
            all.sort((a, b) -> Long.compare((Long) b.get("publishTime"), (Long) a.get("publishTime")));
            return StubServer.ok(QuoteService.page(all, c.intParam("pageIndex", 1), c.intParam("pageSize", 20)));
        });
        s.route("customer/notice/detail", c -> {
            State.User u = st.userOf(c);
            long id = (long) c.intParam("id", 0);
            JsonObject n = findNotice(st, id);
            if (n == null || !visible(n, u)) return StubServer.fail("BA00E21", "notice not found");
            int lt = c.intParam("languageType", 0);
            String lang = lt != 0 && n.getAsJsonObject("texts").has(String.valueOf(lt)) ? String.valueOf(lt) : langOf(c);
            if (u != null) of(u).readNotices.add(id);
            return StubServer.ok(notice(n, lang, u));
        });
        // The web page of a notice that opens on the web (a system announcement): its title and text.
        s.route("rich-text", c -> {
            JsonObject n = findNotice(st, (long) c.intParam("id", 0));
            if (n == null || !visible(n, st.userOf(c))) return new StubServer.Raw(404, "text/plain", "notice not found");
            int lt = c.intParam("languageType", 0);
            Map<String, Object> m = notice(n, lt != 0 ? String.valueOf(lt) : langOf(c), null);
            String html = "<html><body><h3>" + m.get("title") + "</h3>" + ((Map<?, ?>) m.get("content")).get("content") + "</body></html>";
            return new StubServer.Raw(200, "text/html; charset=utf-8", html);
        });
        s.route("customer/notice/delete", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            long id = (long) c.intParam("id", 0);
            JsonObject n = findNotice(st, id);
            if (n == null || !visible(n, u)) return StubServer.fail("BA00E21", "notice not found");
            of(u).deletedNotices.add(id);
            return StubServer.ok(null);
        });

        // --- feedback
        s.route("customer/feedback/add", c -> {
            State.User u = st.userOf(c);
            int type = c.intParam("type", 0);
            String content = c.param("content", "");
            if (type < 1 || type > 3) return StubServer.fail("BA00E31", "unknown feedback type");
            if (content.isBlank()) return StubServer.fail("BA00E32", "empty feedback");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", u == null ? 0L : u.userId);
            f.put("type", type); f.put("content", content); f.put("contact", c.param("contact", ""));
            feedback.add(f);
            return StubServer.ok(feedback.size());
        });

        // --- feedback pictures: each "picture" part is stored and served back at /media/feedback/<name>
        s.route("CloudTrader4/api/PostPic", c -> {
            List<String> urls = store(s, c, "picture", "/media/feedback/");
            return urls.isEmpty() ? StubServer.fail("BA00E33", "no picture") : StubServer.ok(urls);
        });
        // --- comment pictures (bls/upload, of news and video comments): the "file" part, stored the same way
        s.route("bls/upload", c -> {
            List<String> urls = store(s, c, "file", "/media/comments/");
            return urls.isEmpty() ? StubServer.fail("BA00E33", "no picture") : StubServer.bls(Map.of("url", urls.get(0)));
        });

        // --- account security
        s.route("customer/user/queryUserBindInfo", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("phone", phoneOf(u));
            m.put("email", emailOf(u));
            m.put("pwdStrength", strength(u.password));
            return StubServer.ok(m);
        });
        s.route("customer/user/getThirdBindList", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            List<Map<String, Object>> out = new ArrayList<>();
            for (String key : u.thirdIds) out.add(Map.of("id", String.valueOf(bindId(key)), "platformType", PLATFORMS.getOrDefault(key.split(":")[0], 0)));
            return StubServer.ok(out);
        });
        s.route("customer/user/bindThird", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            String key = c.param("thirdPlatformType", "0") + ":" + c.param("thirdId", "");
            if (!LoginService.issuedFor(st, key, c.param("accessToken", ""))) return StubServer.fail("BA00T02", "Third-party sign-in has expired");
            for (State.User x : st.users.values()) if (x != u && x.thirdIds.contains(key)) return StubServer.fail("BA00E42", "bound to another account");
            u.thirdIds.add(key);
            return StubServer.ok(null);
        });
        s.route("customer/user/queryIsBindGoogleAuth", c -> {
            State.User u = st.userOf(c);
            return u == null ? needUser() : StubServer.ok(u.googleAuth);
        });
        s.route("customer/user/unbindThird", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            return u.thirdIds.removeIf(k -> String.valueOf(bindId(k)).equals(c.param("id")))
                    ? StubServer.ok(null) : StubServer.fail("BA00E41", "no such binding");
        });
        s.route("customer/user/unregister", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            st.users.remove(u.userId);
            st.tokens.values().removeIf(id -> id == u.userId);
            mine.remove(u.userId);
            return StubServer.ok(null);
        });
        // The code for binding a phone (the SMS), kept as the login side keeps its codes.
        s.route("customer/account/sendCodeSms", c -> {
            String phone = LoginService.plain(c.param("phone", ""));
            if (phone.isBlank()) return StubServer.fail("BA00C01", "Invalid phone number");
            st.codes.put(LoginService.codeKey(phone, c.param("countryCode"), true), LoginService.newCode());
            return StubServer.ok(null);
        });
        s.route("customer/user/unbindUserPhone", c -> unbind(st, c, "phone"));
        s.route("customer/user/unbindUserEmail", c -> unbind(st, c, "email"));

        // --- push preferences and the device language
        s.route("customer/push/getPushAuthInfo", c -> {
            State.User u = st.userOf(c);
            return u == null ? needUser() : StubServer.ok(push(u, c));
        });
        s.route("customer/push/getNoticePush", c -> {
            State.User u = st.userOf(c);
            return u == null ? needUser() : StubServer.ok(push(u, c));
        });
        s.route("customer/push/updatePushAuthInfo", c -> {
            State.User u = st.userOf(c);
            if (u == null) return needUser();
            Map<String, Object> p = push(u, c);
            for (String k : List.of("sysPushStatus", "aiNewsPushStatus", "calendarPushStatus", "accountPushStatus", "alertPushStatus", "announceNoticeStatus")) {
                String v = c.param(k);
                if (v == null) continue;
                int status = (int) Double.parseDouble(v);
                if (status != 0 && status != 1) return StubServer.fail("BA00E61", "bad status " + k);
                p.put(k, status);
            }
            String lang = c.param("noticeLang");
            if (lang != null && !lang.isBlank()) p.put("noticeLang", lang);
            return StubServer.ok(null);
        });
        // The language is the last path segment: one route per language the app offers.
        StubServer.Handler changeLanguage = c -> {
            String lang = c.path.substring(c.path.lastIndexOf('/') + 1);
            String device = c.headers.getOrDefault("DeviceId", "unknown");
            deviceLanguages.put(device, lang);
            Map<String, String> d = st.devices.get(device);
            if (d != null) { d.put("lang", lang); d.put("deviceTimeZone", c.param("deviceTimeZone", "")); }
            return StubServer.ok(null);
        };
        for (String lang : List.of("zh-cn", "zh-tw", "zh-hans-cn", "zh-hant-tw", "en", "es", "ms", "th", "vi", "ar", "id", "ja", "ko", "pt", "ru", "fr", "it", "tr")) {
            s.route("customer/device/changeLanguage/" + lang, changeLanguage);
        }

        // --- app update
        s.route("base/app/checkUpdate", c -> {
            int versionCode = c.intParam("versionCode", 0);
            int traderType = c.intParam("traderType", 0);
            for (JsonElement e : st.list("app_versions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("traderType").getAsInt() != traderType || v.get("versionCode").getAsInt() <= versionCode) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("appVersion", v.get("appVersion").getAsString());
                bean.put("appDescription", v.get("appDescription").getAsString());
                String url = v.get("appUrl").getAsString();
                bean.put("appUrl", url.startsWith("/") && c.origin() != null ? c.origin() + url : url);
                bean.put("isAppForced", versionCode < v.get("forcedBelow").getAsInt());
                return StubServer.ok(bean);
            }
            return StubServer.ok(null);
        });
    }

    /** The user's profile as the login answer carries it, with the membership the server holds. */
    static Map<String, Object> profile(State.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.userId);
        m.put("nickName", u.nickname);
        m.put("memberStatus", of(u).memberStatus);
        m.put("memberExpireTime", of(u).memberExpireTime);
        return m;
    }

    private static Map<String, Object> unbind(State st, StubServer.Call c, String kind) throws Exception {
        State.User u = st.userOf(c);
        if (u == null) return needUser();
        if (u.password == null || !md5(u.password).equals(c.param("pwd", "").toLowerCase(Locale.ROOT))) {
            return StubServer.fail("BA00E71", "wrong password");
        }
        boolean phone = kind.equals("phone");
        String bound = phone ? phoneOf(u) : emailOf(u);
        String other = phone ? emailOf(u) : phoneOf(u);
        if (bound == null || bound.isEmpty()) return StubServer.fail("BA00E72", "no " + kind + " bound");
        // The account must keep one way to sign in.
        if (other == null || other.isEmpty()) return StubServer.fail("BA00E73", "the last sign-in contact cannot be removed");
        if (u.email != phone) {
            // The account's own contact goes: the second one becomes the account.
            u.account = other;
            u.email = phone;
            if (phone) u.areaCode = ""; else u.areaCode = u.secondAreaCode;
        }
        u.secondEmail = null;
        u.secondPhone = null;
        u.secondAreaCode = null;
        return StubServer.ok(null);
    }

    private static Map<String, Object> push(State.User u, StubServer.Call c) {
        Map<String, Object> p = of(u).push;
        if (p.isEmpty()) {
            p.put("noticeLang", c.headers.getOrDefault("Lang", "en"));
            for (String k : List.of("sysPushStatus", "aiNewsPushStatus", "calendarPushStatus", "accountPushStatus", "alertPushStatus")) p.put(k, 1);
        }
        return p;
    }

    /** 3 low (digits or letters only), 2 middle (two kinds), 1 high (three kinds and 10+ characters). */
    static int strength(String pwd) {
        if (pwd == null) return 3;
        int kinds = 0;
        if (pwd.matches(".*[0-9].*")) kinds++;
        if (pwd.matches(".*[A-Za-z].*")) kinds++;
        if (pwd.matches(".*[^0-9A-Za-z].*")) kinds++;
        return kinds >= 3 && pwd.length() >= 10 ? 1 : kinds >= 2 ? 2 : 3;
    }

    private static boolean visible(JsonObject n, State.User u) {
        if (u != null && of(u).deletedNotices.contains(n.get("id").getAsLong())) return false;
        return "all".equals(n.get("audience").getAsString()) || u != null;
    }

    private static JsonObject findNotice(State st, long id) {
        for (JsonElement e : st.list("notices")) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** The notice as NoticeListBean/NoticeDetailBean, its text in language type [lang] or the first there is. */
    private static Map<String, Object> notice(JsonObject n, String lang, State.User u) {
        JsonObject texts = n.getAsJsonObject("texts");
        String key = texts.has(lang) ? lang : texts.keySet().iterator().next();
        JsonObject t = texts.getAsJsonObject(key);
        Map<String, Object> m = new LinkedHashMap<>();
        long id = n.get("id").getAsLong();
        m.put("id", String.valueOf(id));
        m.put("title", t.get("title").getAsString());
        m.put("content", Map.of("content", t.get("content").getAsString(), "languageType", Integer.parseInt(key)));
        m.put("publishTime", n.get("publishTime").getAsLong());
        m.put("serviceType", n.get("serviceType").getAsInt());
        m.put("status", u != null && of(u).readNotices.contains(id) ? 1 : 0);
        return m;
    }

    /** The language type of the call's Lang header (1 simplified Chinese, 3 English, ...). */
    private static String langOf(StubServer.Call c) {
        String tag = c.headers.getOrDefault("Lang", "en").toLowerCase(Locale.ROOT);
        return tag.startsWith("zh") ? (tag.contains("tw") || tag.contains("hant") || tag.contains("hk") ? "2" : "1") : "3";
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : d) b.append(String.format("%02x", x));
        return b.toString();
    }
}
