// Part of the stand-in back end (see StubServer): the push service (SPush). Devices connect to the
// /ws WebSocket, are greeted with {"actionType":0}, register with {"type":"register","appId","regId"}
// and get their push id back as {"actionType":1,"data":regId}; heartbeats are {"type":"heartbeat"}.
// Its HTTP API (api/*, with appId and regId in the query, or regId in a header) keeps each device's tags, alias and vendor
// tokens; pushes go out to devices by tag or alias as {"actionType":2|3,"data":{...}}.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class PushService {
    private static final Map<StubServer, PushService> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The push service of the server [s]. */
    public static PushService of(StubServer s) { return BY_SERVER.get(s); }

    /** A registered device. */
    public static final class Device {
        public final String regId;
        public String appId = "", alias = null;
        public final Set<String> tags = ConcurrentHashMap.newKeySet();
        final Map<String, String> vendorTokens = new ConcurrentHashMap<>();
        public volatile StubServer.WsSession session;

        Device(String regId) { this.regId = regId; }
    }

    public final Map<String, Device> devices = new ConcurrentHashMap<>();

    /** The push service's envelope: code 0, subCode "1000000", the data itself in bodyMessage. */
    static Map<String, Object> ok(Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0); m.put("message", "success"); m.put("subCode", "1000000"); m.put("bodyMessage", body);
        return m;
    }

    static Map<String, Object> fail(String subCode, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0); m.put("message", message); m.put("subCode", subCode); m.put("bodyMessage", null);
        return m;
    }

    static PushService install(StubServer s) {
        PushService p = new PushService();
        BY_SERVER.put(s, p);
        s.socket("/ws", new StubServer.WsHandler() {
            @Override public void open(StubServer.WsSession ws) { ws.send("{\"actionType\":0}"); }

            @Override public void message(StubServer.WsSession ws, String text) {
                JsonObject o;
                try { o = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { return; }
                if (o.has("type") && o.get("type").getAsString().equals("register")) {
                    Device d = p.register(str(o, "regId"), str(o, "appId"));
                    d.session = ws;
                    ws.send(StubServer.GSON.toJson(Map.of("actionType", 1, "data", d.regId)));
                }
            }

            @Override public void close(StubServer.WsSession ws) {
                p.devices.values().forEach(d -> { if (d.session == ws) d.session = null; });
            }
        });
        s.route("api/queryUserTag", c -> p.with(c, d -> Map.of("tags", d.tags)));
        s.route("api/setUserTag", c -> p.with(c, d -> { d.tags.clear(); d.tags.addAll(tags(c)); return null; }));
        s.route("api/addUserTag", c -> p.with(c, d -> { d.tags.addAll(tags(c)); return null; }));
        s.route("api/removeUserTag", c -> p.with(c, d -> { d.tags.removeAll(tags(c)); return null; }));
        s.route("api/cleanUserTag", c -> p.with(c, d -> { d.tags.clear(); return null; }));
        s.route("api/queryUserAlias", c -> p.with(c, d -> Collections.singletonMap("alias", d.alias)));
        s.route("api/setUserAlias", c -> p.with(c, d -> { d.alias = c.param("alias"); return null; }));
        s.route("api/removeUserAlias", c -> p.with(c, d -> { d.alias = null; return null; }));
        s.route("api/bindManufactureToken", c -> p.with(c, d -> {
            d.vendorTokens.put(c.param("manufactureType", ""), c.param("token", ""));
            return null;
        }));
        return p;
    }

    private interface DeviceCall { Object apply(Device d); }

    /** Runs a push API call for the device of the call's regId. */
    private Object with(StubServer.Call c, DeviceCall f) {
        // The client names its push id in the query, or (once it has one) in a "regId" header.
        Device d = devices.get(c.param("regId", c.headers.getOrDefault("regId", "")));
        if (d == null) return fail("000016", "unknown regId");
        if (!d.appId.isEmpty() && !d.appId.equals(c.param("appId", ""))) return fail("1000403", "regId of another app");
        return ok(f.apply(d));
    }

    /** The device of a known push id, or a new one. */
    synchronized Device register(String regId, String appId) {
        Device d = regId == null || regId.isEmpty() ? null : devices.get(regId);
        if (d == null || !d.appId.equals(appId)) {
            d = new Device(UUID.randomUUID().toString().replace("-", ""));
            devices.put(d.regId, d);
        }
        d.appId = appId == null ? "" : appId;
        return d;
    }

    /**
     * Sends a push to the connected devices that carry the tag or the alias: actionType 2 a custom
     * message, 3 a notification (SNotificationMessage). Returns how many devices got it.
     */
    public int send(String tag, String alias, int actionType, Object data) {
        int n = 0;
        for (Device d : devices.values()) {
            StubServer.WsSession ws = d.session;
            boolean match = (tag != null && d.tags.contains(tag)) || (alias != null && alias.equals(d.alias));
            if (ws == null || !ws.isOpen() || !match) continue;
            ws.send(StubServer.GSON.toJson(Map.of("actionType", actionType, "data", data)));
            n++;
        }
        return n;
    }

    private static Set<String> tags(StubServer.Call c) {
        Set<String> out = new LinkedHashSet<>();
        JsonElement e = c.body.get("tag");
        if (e != null && e.isJsonArray()) for (JsonElement t : e.getAsJsonArray()) out.add(t.getAsString());
        return out;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
