// Part of the stand-in back end (see StubServer): the routes, by service.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

final class Modules {
    private Modules() {}

    static void install(StubServer s) {
        start(s);
        quotes(s);
    }

    private static String ipOf(StubServer.Call c) {
        String forwarded = c.headers.get("X-Forwarded-For");
        return forwarded != null ? forwarded : "127.0.0.1";
    }

    /** What the app calls while it starts: area, device, session and front-service lookups, ads. */
    static void start(StubServer s) {
        State st = s.state;
        s.route("customer/area/getIp", c -> {
            String ip = ipOf(c);
            return StubServer.ok(State.obj("ip", ip, "areaCode", st.areaOfIp.getOrDefault(ip, st.defaultArea)));
        });
        s.route("customer/area/isSupportArea", c ->
                StubServer.ok(st.supportedAreas.contains(st.areaOfIp.getOrDefault(ipOf(c), st.defaultArea))));
        s.route("customer/device/updateDeviceInfo", c -> {
            String lang = c.path.substring(c.path.lastIndexOf('/') + 1);
            Map<String, String> device = new LinkedHashMap<>();
            c.body.entrySet().forEach(e -> device.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            device.put("lang", lang);
            st.devices.put(c.headers.getOrDefault("DeviceId", ipOf(c)), device);
            return StubServer.ok(null);
        });
        s.route("customer/login/checkUserToken", c -> {
            State.User u = st.userOf(c);
            return u == null ? StubServer.fail("BA00D01", "token invalid") : StubServer.ok(Account.userInfo(u));
        });
        s.route("customer/login/logout", c -> {
            String token = c.headers.getOrDefault("Token", "");
            return st.tokens.remove(token) == null ? StubServer.fail("BA00D01", "token invalid") : StubServer.ok(null);
        });
        // The global host lookup: every service id resolves to this server, at the server's host version.
        s.route("api/v1/FrontServiceUpgradeApi/GetServiceHostInfoByProduct", c -> {
            List<Map<String, Object>> infos = new ArrayList<>();
            for (int id : new int[]{90, 91, 107, 129, 135, 136, 165, 166, 167, 168, 169, 173}) {
                infos.add(Map.of("serviceId", id, "host", s.baseUrl()));
            }
            return Map.of("versionNo", st.hostVersion, "serviceInfos", infos);
        });
        s.route("bls/ad/list", c -> {
            String lang = c.param("lang", c.param("langId", "1"));
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (!ad.has("lang") || ad.get("lang").getAsString().equals(lang)) out.add(ad);
            }
            return StubServer.bls(out);
        });
        s.route("bls/ad/statistics", c -> {
            Ads.clicks.merge(c.param("adId", ""), 1, Integer::sum);
            return StubServer.bls(Map.of("clicks", Ads.clicks.getOrDefault(c.param("adId", ""), 0)));
        });
    }

    static final class Ads {
        static final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    }

    static final class Account {
        static Map<String, Object> userInfo(State.User u) {
            Map<String, Object> m = new LinkedHashMap<>(u.info);
            m.put("id", String.valueOf(u.userId));
            m.put("nickname", u.nickname);
            m.put("registerType", u.email ? 2 : 1);
            m.put("existPwd", u.password != null);
            return m;
        }
    }

    /** The quote feed: symbols with prices that move on every tick, pushed over /tick. */
    static void quotes(StubServer s) {
        Quotes q = new Quotes(s.state);
        s.socket("/tick", new StubServer.WsHandler() {
            final Map<StubServer.WsSession, Set<String>> subs = new ConcurrentHashMap<>();
            {
                s.state.timers.scheduleAtFixedRate(() -> {
                    q.step();
                    subs.forEach((session, ids) -> {
                        for (String id : ids) {
                            String csv = q.csv(id);
                            if (csv != null) session.send(StubServer.GSON.toJson(Map.of("category", 1, "id", id, "data", csv)));
                        }
                    });
                }, 500, 1000, TimeUnit.MILLISECONDS);
            }
            @Override public void open(StubServer.WsSession ws) { subs.put(ws, Set.of()); }
            @Override public void message(StubServer.WsSession ws, String text) {
                // A subscription names the symbol ids joined with "|" and replaces the last one.
                Set<String> ids = new LinkedHashSet<>();
                try {
                    JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) for (String id : e.getValue().getAsString().split("\\|")) if (!id.isBlank()) ids.add(id);
                    }
                } catch (RuntimeException e) {
                    for (String id : text.split("\\|")) if (!id.isBlank()) ids.add(id.trim());
                }
                ids.retainAll(q.ids());
                subs.put(ws, ids);
            }
            @Override public void close(StubServer.WsSession ws) { subs.remove(ws); }
        });
    }

    /** Prices: each symbol starts at its stored price and takes a small seeded random step per tick. */
    static final class Quotes {
        final Map<String, JsonObject> symbols = new LinkedHashMap<>();
        final Map<String, double[]> book = new ConcurrentHashMap<>(); // pre, open, high, low, last, vol
        final Random random = new Random(7);

        Quotes(State st) {
            for (JsonElement e : st.list("symbols")) {
                JsonObject o = e.getAsJsonObject();
                String id = o.get("symbolId").getAsString();
                symbols.put(id, o);
                double p = o.get("price").getAsDouble();
                book.put(id, new double[]{p, p, p, p, p, 0});
            }
        }

        Set<String> ids() { return symbols.keySet(); }

        synchronized void step() {
            for (Map.Entry<String, double[]> e : book.entrySet()) {
                double[] b = e.getValue();
                double last = b[4] * (1 + (random.nextDouble() - 0.5) * 0.002);
                b[4] = last; b[2] = Math.max(b[2], last); b[3] = Math.min(b[3], last); b[5] += 1 + random.nextInt(20);
            }
        }

        /** The 18-field tick line the app parses (field 17 is the app-version range it accepts). */
        synchronized String csv(String id) {
            JsonObject sym = symbols.get(id);
            double[] b = book.get(id);
            if (sym == null) return null;
            int precision = sym.get("precision").getAsInt();
            double spread = Math.pow(10, -precision) * sym.get("spread").getAsInt();
            String f = "%." + precision + "f";
            double change = b[4] - b[0];
            return String.join(",", id, fmt(f, b[0]), fmt(f, b[4] + spread / 2), fmt(f, b[4] - spread / 2), fmt(f, b[1]),
                    fmt(f, b[4]), fmt(f, b[2]), fmt(f, b[3]), String.valueOf(sym.get("spread").getAsInt()),
                    String.valueOf(System.currentTimeMillis()), fmt(f, change), fmt("%.2f", change / b[0] * 100), "0",
                    String.valueOf(precision), fmt("%.0f", b[5]), fmt("%.2f", b[5] * b[4]), "0", "0.0.1-99.0.0");
        }

        private static String fmt(String f, double v) { return String.format(Locale.ROOT, f, v); }
    }
}
