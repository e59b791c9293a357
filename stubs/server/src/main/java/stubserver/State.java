// Part of the stand-in back end (see StubServer): the server's state, users and their tokens,
// device records, and the data files it serves from stubs/server/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class State {
    /** A registered user. */
    public static final class User {
        public long userId;
        public String account, areaCode = "", password, nickname;
        public boolean email;
        public final Map<String, Object> info = new LinkedHashMap<>();
    }

    public final Map<Long, User> users = new ConcurrentHashMap<>();
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    /** Areas the service is offered in; a client from another area gets the forced-area notice. */
    public final Set<String> supportedAreas = ConcurrentHashMap.newKeySet();
    /** The area code each client address is seen from (the stand-in's view of IP geolocation). */
    public final Map<String, String> areaOfIp = new ConcurrentHashMap<>();
    public String defaultArea = "GB";
    /** Version of the service-host table the front-service lookup hands out. */
    public int hostVersion = 1;
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    final ScheduledExecutorService timers = Executors.newScheduledThreadPool(1, r -> {
        Thread t = new Thread(r, "stub-server-timer");
        t.setDaemon(true);
        return t;
    });
    private long nextUserId = 10001;

    public State() {
        supportedAreas.add(defaultArea);
    }

    public synchronized User addUser(String account, String password) {
        User u = new User();
        u.userId = nextUserId++;
        u.account = account;
        u.password = password;
        u.email = account.contains("@");
        u.nickname = account.contains("@") ? account.substring(0, account.indexOf('@')) : "user" + u.userId;
        users.put(u.userId, u);
        return u;
    }

    public String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return token;
    }

    /** The user of the call's token header, or null. */
    public User userOf(StubServer.Call call) {
        String token = call.headers.getOrDefault("Token", call.headers.get("token"));
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** A data file of the server (stubs/server/data/NAME.json), read once. */
    public JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            try (InputStream in = open(n + ".json")) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("stub data " + n, e);
            }
        });
    }

    public JsonArray list(String name) { return data(name).getAsJsonArray(); }

    private static InputStream open(String file) throws IOException {
        for (Path dir : new Path[]{Path.of("stubs/server/data"), Path.of("../stubs/server/data")}) {
            if (Files.exists(dir.resolve(file))) return Files.newInputStream(dir.resolve(file));
        }
        InputStream in = State.class.getResourceAsStream("/stubdata/" + file);
        if (in == null) throw new IOException("no data file " + file);
        return in;
    }

    void stopTimers() { timers.shutdownNow(); }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
