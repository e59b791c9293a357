// Part of the stand-in back end (see StubServer): the shared services. The push id a signed-in
// device uploads (customer/device/uploadRegId), the ad list (bls/ad/list:
// the ads of data/ads.json whose time window holds now, in the caller's language when it names one,
// by priority) and the ad statistics (bls/ad/statistics: {"adIds":[..],"type":1 shown|2 clicked},
// counted per ad).
// The customer-service chat page keeps what each device writes there and shows it back.
// Web pages and files: each page of data/pages (NAME.html at /NAME after the language path the app
// puts before it, NAME.pdf at /pdf/NAME) and, at each app version's appUrl, that version's package
// (a zip naming the version), from the byte a Range header asks for.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SharedService {
    private static final Map<StubServer, SharedService> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Per ad id: how often it was shown (type 1) and clicked (type 2). */
    final Map<Integer, Integer> shown = new ConcurrentHashMap<>(), clicks = new ConcurrentHashMap<>();

    /** What each device wrote on the customer-service chat page, oldest first. */
    final Map<String, List<String>> chats = new ConcurrentHashMap<>();

    /** The push id each signed-in user's device uploaded. */
    final Map<Long, String> regIds = new ConcurrentHashMap<>();

    /** The push id the device of [userId] uploaded, or null. */
    public String regIdOf(long userId) { return regIds.get(userId); }

    private SharedService() {}

    /** The shared services of the server [s]. */
    public static SharedService of(StubServer s) { return BY_SERVER.get(s); }

    /** How often the ad [adId] was clicked. */
    public int clicks(int adId) { return clicks.getOrDefault(adId, 0); }

    static void install(StubServer s) {
        SharedService svc = new SharedService();
        BY_SERVER.put(s, svc);
        State st = s.state;
        // A signed-in device names its push id, so that account notices can reach it.
        s.route("customer/device/uploadRegId", c -> {
            State.User u = st.userOf(c);
            if (u == null) return StubServer.fail("BA00D01", "token invalid");
            String regId = c.param("clientId", "");
            if (regId.isBlank()) return StubServer.fail("BA00C01", "clientId is required");
            svc.regIds.put(u.userId, regId);
            return StubServer.ok(null);
        });
        s.route("bls/ad/list", c -> {
            String lang = c.param("lang", c.param("langId", ""));
            long now = System.currentTimeMillis();
            List<JsonObject> live = new ArrayList<>();
            for (JsonElement e : st.list("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (!lang.isEmpty() && ad.has("lang") && !ad.get("lang").getAsString().equals(lang)) continue;
                long start = ad.has("startTime") ? ad.get("startTime").getAsLong() : 0;
                long end = ad.has("endTime") ? ad.get("endTime").getAsLong() : 0;
                if (start > now || (end > 0 && end < now)) continue;
                live.add(ad);
            }
            live.sort(Comparator.comparingInt(a -> a.has("priority") ? a.get("priority").getAsInt() : 0));
            JsonArray out = new JsonArray();
            live.forEach(out::add);
            return StubServer.bls(out);
        });
        s.route("bls/ad/statistics", c -> {
            JsonElement ids = c.body.get("adIds");
            int type = c.body.has("type") ? c.body.get("type").getAsInt() : 0;
            if (ids == null || !ids.isJsonArray() || (type != 1 && type != 2)) {
                return StubServer.fail("1000410", "adIds and type (1 shown, 2 clicked) are required");
            }
            Map<Integer, Integer> counts = type == 2 ? svc.clicks : svc.shown;
            Map<String, Integer> now = new LinkedHashMap<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                now.put(id.getAsString(), counts.merge(id.getAsInt(), 1, Integer::sum));
            }
            return StubServer.bls(now);
        });
        // The customer-service chat page (CustomerServiceActivity), plain: the messages a device
        // sends are kept and shown back to it; the service's agents, people, are not stood in for.
        s.route("chat/ct4-customer-h5", c -> {
            List<String> sent = svc.chats.computeIfAbsent(c.param("deviceId", ""), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            String text = c.param("message", "").trim();
            if ("POST".equals(c.method) && !text.isEmpty()) sent.add(text);
            StringBuilder b = new StringBuilder("<h3>Customer service</h3>");
            for (String m : sent) b.append("<p>").append(m.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
            b.append("<form method=\"post\"><input name=\"message\"><button type=\"submit\">Send</button></form>");
            return StubServer.html(200, b.toString());
        });
        for (String page : List.of("privacy", "useragreement")) {
            s.route(page, c -> file(page + ".html", "text/html; charset=utf-8"));
        }
        for (String pdf : List.of("customer-privacy", "terms-conditions")) {
            s.route("pdf/" + pdf, c -> file(pdf + ".pdf", "application/pdf"));
        }
        for (JsonElement e : st.list("app_versions")) {
            JsonObject v = e.getAsJsonObject();
            s.route(v.get("appUrl").getAsString(), c -> {
                byte[] apk = packageOf(v);
                String range = c.headers.getOrDefault("Range", "");
                int from = range.matches("bytes=\\d+-.*") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
                if (from >= apk.length) return new StubServer.Raw(416, "text/plain", "range past the end");
                return new StubServer.Raw(from > 0 ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
            });
        }
    }

    private static StubServer.Raw file(String name, String type) throws IOException {
        try (InputStream in = State.open("pages/" + name)) {
            return new StubServer.Raw(200, type, in.readAllBytes());
        }
    }

    /** The package of an app version: a zip whose one entry names the version. */
    private static byte[] packageOf(JsonObject version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.get("appVersion").getAsString() + " (" + version.get("versionCode").getAsInt() + ")").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
