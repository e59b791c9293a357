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
        /** The second contact (a phone user's e-mail, an e-mail user's phone), bound later. */
        public String secondEmail, secondPhone, secondAreaCode;
        /** Google authenticator: the secret handed out, whether it is bound, the unused backup codes. */
        public String googleSecret;
        public boolean googleAuth;
        public final List<String> backupCodes = new ArrayList<>();
        /** Third-party accounts signed in with, "platType:thirdId". */
        public final Set<String> thirdIds = new LinkedHashSet<>();
        /** A third-party user that has just bound its first contact may set its first password. */
        public boolean firstPasswordOpen;
    }

    /** A watchlist group: 0 "all" (every symbol watched), 1 "holdings", 2 the user's own. */
    public static final class Group {
        public final long id;
        public final int type;
        public String name;
        final List<String> symbols = new ArrayList<>();

        Group(long id, int type, String name) { this.id = id; this.type = type; this.name = name; }

        /** Puts the named symbols first, in the given order; the others follow in their old order. */
        synchronized void sort(List<String> order) {
            List<String> sorted = new ArrayList<>();
            for (String id : order) if (symbols.contains(id) && !sorted.contains(id)) sorted.add(id);
            for (String id : symbols) if (!sorted.contains(id)) sorted.add(id);
            symbols.clear();
            symbols.addAll(sorted);
        }

        public Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupName", name); m.put("groupId", id); m.put("groupType", type);
            return m;
        }
    }

    /** One owner's watchlist: the fixed groups "all" and "holdings", then the user's own, in display order. */
    public final class Watchlist {
        final String owner;
        final List<Group> groups = new ArrayList<>();

        Watchlist(String owner) {
            this.owner = owner;
            groups.add(new Group(0, 0, "All"));
            groups.add(new Group(1, 1, "Holdings"));
        }

        public synchronized List<Map<String, Object>> groups() {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Group g : groups) out.add(g.json());
            return out;
        }

        public synchronized Group group(long id) {
            for (Group g : groups) if (g.id == id) return g;
            return null;
        }

        /** The symbols of a group; "holdings" are those the owner has positions in. */
        public synchronized List<String> symbols(long groupId) {
            if (groupId == 1) return new ArrayList<>(holdings.getOrDefault(owner, Set.of()));
            Group g = group(groupId);
            return g == null ? List.of() : new ArrayList<>(g.symbols);
        }

        /** Every symbol watched. */
        public synchronized Set<String> all() { return new LinkedHashSet<>(group(0).symbols); }

        /** Adds to the group and to "all". */
        public synchronized void add(long groupId, String symbolId) {
            for (Group g : List.of(group(0), group(groupId))) if (g.type != 1 && !g.symbols.contains(symbolId)) g.symbols.add(symbolId);
        }

        /** Removes from the group; removing from "all" removes from every group. */
        public synchronized void remove(long groupId, String symbolId) {
            for (Group g : groups) if (groupId == 0 || g.id == groupId) g.symbols.remove(symbolId);
        }

        public synchronized Group create(String name) {
            Group g = new Group(nextGroupId(), 2, name);
            groups.add(g);
            return g;
        }

        public synchronized void delete(long groupId) { groups.removeIf(g -> g.id == groupId && g.type == 2); }

        /** Puts the groups in the given order of ids; groups not named keep their place after them. */
        public synchronized void order(List<String> ids) {
            List<Group> sorted = new ArrayList<>();
            for (String id : ids) { Group g = group(Long.parseLong(id)); if (g != null && !sorted.contains(g)) sorted.add(g); }
            for (Group g : groups) if (!sorted.contains(g)) sorted.add(g);
            groups.clear();
            groups.addAll(sorted);
        }
    }

    /** The news service (NewsService.install sets it). */
    public NewsService news;
    /** The quote service (QuoteService.install sets it): the prices the trade service deals at. */
    QuoteService quotes;
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Watchlists by owner ("user:<id>", or "device:<id>" before sign-in). */
    public final Map<String, Watchlist> watchlists = new ConcurrentHashMap<>();
    /** Symbols each owner holds positions in (the watchlist's "holdings" group). */
    public final Map<String, Set<String>> holdings = new ConcurrentHashMap<>();
    /** The app versions the quote feed's tick lines are for ("min-max", the ticks' last field). */
    public String tickVersions = "1.0.0-99.0.0";
    /** What the service tells starting apps to do (bls/app/action): 0 run, 1 close. */
    public volatile int appAction = 0;
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** The last verification code sent to each account (an e-mail, or area code + "-" + phone). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Tokens the third-party sign-in pages issued: token -> "platType:uid:nickname". */
    public final Map<String, String> thirdTokens = new ConcurrentHashMap<>();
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
    private long nextGroup = 100;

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

    /** The user of an account: an e-mail, or a phone (with its area code when one is given). */
    public User userByAccount(String account, String areaCode) {
        if (account == null || account.isBlank()) return null;
        for (User u : users.values()) {
            if (u.account.equalsIgnoreCase(account.trim()) && (u.email || anyArea(areaCode) || areaCode.equals(u.areaCode))) return u;
            if (account.trim().equalsIgnoreCase(u.secondEmail)) return u;
            if (account.trim().equals(u.secondPhone) && (anyArea(areaCode) || areaCode.equals(u.secondAreaCode))) return u;
        }
        return null;
    }

    private static boolean anyArea(String areaCode) { return areaCode == null || areaCode.isBlank() || areaCode.equals("0"); }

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

    /** Who a call speaks for: its user, or its device before sign-in. */
    public String ownerOf(StubServer.Call call) {
        User u = userOf(call);
        if (u != null) return "user:" + u.userId;
        String device = call.headers.get("DeviceId");
        return "device:" + (device == null || device.isBlank() ? "unknown" : device);
    }

    public Watchlist watchlist(String owner) { return watchlists.computeIfAbsent(owner, Watchlist::new); }

    private synchronized long nextGroupId() { return nextGroup++; }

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

    static InputStream open(String file) throws IOException {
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
