// Part of the stand-in back end (see StubServer): the routes, by service. The start's own lookups
// (area, device, session, front service, time, app action) are here; SharedService holds the ads; QuoteService and
// PushService hold the quote and push services.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

final class Modules {
    private Modules() {}

    static void install(StubServer s) {
        start(s);
        QuoteService.install(s);
        VideoService.install(s);
        MineService.install(s);
        PushService.install(s);
        NewsService.install(s);
        SharedService.install(s);
        TradeService.install(s);
        LoginService.install(s);
        CalendarService.install(s);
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
            return u == null ? StubServer.fail("BA00D01", "token invalid") : StubServer.ok(LoginService.userInfo(u));
        });
        s.route("customer/login/logout", c -> {
            String token = c.headers.getOrDefault("Token", "");
            return st.tokens.remove(token) == null ? StubServer.fail("BA00D01", "token invalid") : StubServer.ok(null);
        });
        // The host lookups, global and the project's own: every service id resolves to this server
        // as the client reached it, at the server's host version.
        s.route("api/v1/FrontServiceUpgradeApi/GetServiceHostInfoByProduct", c -> hosts(s, c));
        s.route("base/getFrontServiceUrl", c -> hosts(s, c));
        s.route("bls/time", c -> StubServer.bls(Map.of("timestamp", System.currentTimeMillis())));
        s.route("bls/app/action", c -> StubServer.bls(Map.of("action", st.appAction)));
    }

    /** The front service's answer (FrontServiceBean): the host of each service id. */
    private static Map<String, Object> hosts(StubServer s, StubServer.Call c) {
        String host = c.origin() != null ? c.origin() : s.baseUrl();
        List<Map<String, Object>> infos = new ArrayList<>();
        for (int id : new int[]{90, 91, 107, 129, 135, 136, 165, 166, 167, 168, 169, 173}) {
            infos.add(Map.of("serviceId", id, "host", host));
        }
        return Map.of("versionNo", s.state.hostVersion, "serviceInfos", infos);
    }
}
