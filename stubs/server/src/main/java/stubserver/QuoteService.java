// Part of the stand-in back end (see StubServer): the quote service. Plates and symbols come from
// stubs/server/data (plates.json, symbols.json); each symbol's price starts at its stored price and
// takes a small seeded random step every second while its market is open. It answers the quote
// lists (quotes/symbol/*), keeps the watchlists (quotes/userOperate/*) and pushes ticks over the
// /tick WebSocket.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.ToDoubleFunction;

final class QuoteService {
    /** Trade status: 0 not yet open today, 2 trading, 3 closed for the day, 5 market holiday (weekend). */
    static final int NOT_OPEN = 0, TRADING = 2, CLOSED = 3, HOLIDAY = 5;

    private final State st;
    final Map<String, JsonObject> symbols = new LinkedHashMap<>();
    /** Per symbol: previous close, open, high, low, last, volume, turnover, and the UTC day of the bar. */
    private final Map<String, double[]> book = new ConcurrentHashMap<>();
    /** Each category id with the ids of its sub-categories (a plate lists its second-level ones). */
    private final Map<String, Set<String>> categories = new LinkedHashMap<>();
    private final Random random = new Random(7);
    /** Per symbol: its latest ticks, oldest first, each {offset, time, bid, ask}; offsets count every tick it had. */
    private final Map<String, Deque<double[]>> ticks = new ConcurrentHashMap<>();
    private long tickOffset;

    QuoteService(State st) {
        this.st = st;
        for (JsonElement e : st.list("plates")) {
            JsonObject plate = e.getAsJsonObject();
            Set<String> all = new LinkedHashSet<>();
            all.add(plate.get("categoryId").getAsString());
            if (plate.has("secondModelList")) for (JsonElement c : plate.getAsJsonArray("secondModelList")) {
                String id = c.getAsJsonObject().get("categoryId").getAsString();
                all.add(id);
                categories.put(id, Set.of(id));
            }
            categories.put(plate.get("categoryId").getAsString(), all);
        }
        long day = today();
        for (JsonElement e : st.list("symbols")) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("symbolId").getAsString();
            symbols.put(id, o);
            double p = o.get("price").getAsDouble();
            book.put(id, new double[]{p, p, p, p, p, 0, 0, day});
        }
    }

    static void install(StubServer s) {
        QuoteService q = new QuoteService(s.state);
        State st = s.state;
        st.quotes = q;
        s.route("quotes/symbol/getPlate", c -> StubServer.ok(st.list("plates")));
        s.route("quotes/symbol/marketList", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Set<String> mine = q.watchlist(c).all();
            for (String id : q.symbols.keySet()) if (q.inCategory(id, c.param("categoryId", "0"))) rows.add(q.stock(id, -1, mine.contains(id)));
            q.sort(rows, c);
            return StubServer.ok(page(rows, c.intParam("pageIndex", 1), c.intParam("pageSize", 20)));
        });
        s.route("quotes/symbol/getSnapshot", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Set<String> mine = q.watchlist(c).all();
            for (String id : strings(c.body.get("symbolIds"))) if (q.symbols.containsKey(id)) rows.add(q.stock(id, -1, mine.contains(id)));
            return StubServer.ok(rows);
        });
        s.route("quotes/symbol/getSnapshotFields", c -> {
            Set<String> fields = new HashSet<>(strings(c.body.get("fieldKeyArray")));
            List<Map<String, Object>> out = new ArrayList<>();
            JsonArray stocks = c.body.has("stockArray") ? c.body.getAsJsonArray("stockArray") : new JsonArray();
            for (JsonElement e : stocks) {
                JsonObject p = e.getAsJsonObject();
                String id = q.idOf(p.get("marketId").getAsInt(), p.get("symbol").getAsString());
                if (id != null) out.add(q.snapshot(id, fields.contains("8"), fields.contains("18")));
            }
            return StubServer.ok(Map.of("snapshotArray", out));
        });
        // Symbol search: every symbol whose code or name holds the keyword (any case), codes that
        // start with it first; each row says whether the caller watches it.
        s.route("base/search/quotes", c -> {
            String keyword = c.body.has("keyword") ? c.body.get("keyword").getAsString().trim().toLowerCase(Locale.ROOT) : "";
            Set<String> mine = q.watchlist(c).all();
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!keyword.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for (JsonObject o : q.symbols.values()) {
                    String code = o.get("symbol").getAsString().toLowerCase(Locale.ROOT);
                    if (code.contains(keyword) || o.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) ids.add(o.get("symbolId").getAsString());
                }
                ids.sort(Comparator.comparing(id -> q.symbols.get(id).get("symbol").getAsString().toLowerCase(Locale.ROOT).startsWith(keyword) ? 0 : 1));
                for (String id : ids) rows.add(q.stock(id, -1, mine.contains(id)));
            }
            int pageIndex = c.body.has("pageIndex") ? c.body.get("pageIndex").getAsInt() : 1;
            int pageSize = c.body.has("pageSize") ? c.body.get("pageSize").getAsInt() : 20;
            return StubServer.ok(page(rows, pageIndex, pageSize));
        });
        // The symbols opened lately (ids joined with ","), in that order, with their quotes now.
        s.route("quotes/symbol/queryRecentOpenRecord", c -> {
            Set<String> mine = q.watchlist(c).all();
            List<Map<String, Object>> rows = new ArrayList<>();
            String ids = c.body.has("symbolId") ? c.body.get("symbolId").getAsString() : "";
            for (String id : ids.split(",")) if (q.symbols.containsKey(id.trim())) rows.add(q.stock(id.trim(), -1, mine.contains(id.trim())));
            return StubServer.ok(rows);
        });
        s.route("quotes/userOperate/getOptionalGroup", c -> StubServer.ok(Map.of("groupArr", q.watchlist(c).groups())));
        s.route("quotes/userOperate/getOptionalList", c -> {
            State.Watchlist w = q.watchlist(c);
            long groupId = c.intParam("groupId", 0);
            String category = c.param("categoryId", "0");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String id : w.symbols(groupId)) if (q.inCategory(id, category)) rows.add(q.stock(id, groupId, true));
            boolean recommend = rows.isEmpty();
            if (recommend) {
                // A group with nothing in the category gets the recommended symbols of it.
                for (Map.Entry<String, JsonObject> e : q.symbols.entrySet()) {
                    JsonElement r = e.getValue().get("recommend");
                    if (r != null && r.getAsBoolean() && q.inCategory(e.getKey(), category)) rows.add(q.stock(e.getKey(), -1, false));
                }
            } else q.sort(rows, c);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("pageModel", page(rows, c.intParam("pageIndex", 1), c.intParam("pageSize", 20)));
            out.put("isRecommendStock", recommend);
            return StubServer.ok(out);
        });
        s.route("quotes/userOperate/modifyOptional", c -> {
            State.Watchlist w = q.watchlist(c);
            int type = c.intParam("type", 0);
            JsonArray items = c.body.has("optionalArr") ? c.body.getAsJsonArray("optionalArr") : new JsonArray();
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                String id = o.get("symbolId").getAsString();
                if (!q.symbols.containsKey(id)) return StubServer.fail("BA00Q01", "unknown symbol " + id);
                long group = o.has("groupId") ? o.get("groupId").getAsLong() : 0;
                if (w.group(group) == null) return StubServer.fail("BA00Q02", "no group " + group);
                switch (type) {
                    case 0 -> w.add(group, id);
                    case 1 -> w.remove(group, id);
                    default -> {
                        long old = o.has("oldGroupId") && !o.get("oldGroupId").isJsonNull() ? o.get("oldGroupId").getAsLong() : 0;
                        w.remove(old, id);
                        w.add(group, id);
                    }
                }
            }
            return StubServer.ok(null);
        });
        s.route("quotes/userOperate/modifyOptionalGroup", c -> {
            State.Watchlist w = q.watchlist(c);
            int type = c.intParam("type", 0);
            String name = c.param("newGroupName", "");
            if (type == 0) {
                if (name.isBlank()) return StubServer.fail("BA00Q03", "group name empty");
                return StubServer.ok(w.create(name).json());
            }
            State.Group g = w.group(c.intParam("groupId", -1));
            if (g == null || g.type != 2) return StubServer.fail("BA00Q02", "no such group");
            if (type == 1) w.delete(g.id);
            else g.name = name;
            return StubServer.ok(g.json());
        });
        s.route("quotes/userOperate/modifyOptionalGroupOrder", c -> {
            q.watchlist(c).order(strings(c.body.get("sortGroupIds")));
            return StubServer.ok(null);
        });
        s.route("quotes/userOperate/sortMyStock", c -> {
            State.Group g = q.watchlist(c).group(c.intParam("groupId", 0));
            if (g == null) return StubServer.fail("BA00Q02", "no such group");
            g.sort(strings(c.body.get("symbolIds")));
            return StubServer.ok(null);
        });

        // The H5 chart and detail pages (H5ChartWebView, /h5/<page>/index.html): a plain page that
        // shows the symbol the app hands it (window.setStock) and offers the bridge's calls.
        for (String page : List.of("chart", "details")) s.route("h5/" + page + "/index.html", c -> new StubServer.Raw(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + page + "</title></head><body>"
                + "<h3 id=\"symbol\">-</h3><p id=\"price\"></p>"
                + (page.equals("chart") ? "<button onclick=\"CT4Chart.openDetails()\">Details</button>" : "<button onclick=\"CT4Chart.onSearchQuotes()\">Search</button>")
                + "<button onclick=\"CT4Chart.addAlarm()\">Alert</button><script>window.setStock = function (s) {"
                + "document.getElementById('symbol').textContent = s.symbol + ' ' + (s.symbolName || '');"
                + "document.getElementById('price').textContent = s.bidPrice + ' / ' + s.askPrice; };"
                + "window.CT4Chart && CT4Chart.onLoaded();</script></body></html>"));

        // The native quote detail (quotation/*): K-line bars, ticks, an index's constituents, the
        // markets of a plate and each market's symbols.
        s.route("app/api/quotation/getKline", c -> {
            String id = q.idOf(c.intParam("marketId", 0), c.param("symbol", ""));
            if (id == null) return StubServer.fail("BA00Q01", "unknown symbol");
            java.time.LocalDateTime end = java.time.LocalDateTime.parse(c.param("beginDate") + c.param("beginTime"), java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            int period = c.intParam("period", 1);
            return StubServer.ok(Map.of("marketId", c.intParam("marketId", 0), "symbol", c.param("symbol"), "precision", q.symbols.get(id).get("precision").getAsInt(),
                    "priceUnit", 1, "period", period, "klineArray", q.kline(id, period, c.intParam("size", 100), end.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli())));
        });
        s.route("app/api/quotation/getTick", c -> {
            String id = q.idOf(c.intParam("marketId", 0), c.param("symbol", ""));
            if (id == null) return StubServer.fail("BA00Q01", "unknown symbol");
            List<double[]> list = q.ticks(id, Long.parseLong(c.param("endTickOffset", "-1")), c.intParam("tickNum", 30));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (double[] t : list) rows.add(Map.of("timestamp", (long) t[1], "bidPrice", t[2], "askPrice", t[3]));
            return StubServer.ok(Map.of("endTickOffset", list.isEmpty() ? -1L : (long) list.get(0)[0], "marketId", c.intParam("marketId", 0),
                    "precision", q.symbols.get(id).get("precision").getAsInt(), "priceUnit", 1, "symbol", c.param("symbol"), "tickArray", rows));
        });
        s.route("app/api/quotation/getIndexRevelanceSymbol", c -> {
            String id = q.idOf(c.intParam("marketId", 0), c.param("symbol", ""));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (id != null && q.symbols.get(id).has("constituents")) for (String m : strings(q.symbols.get(id).get("constituents"))) {
                JsonObject o = q.symbols.get(m);
                rows.add(Map.of("marketId", o.get("marketId").getAsLong(), "symbol", o.get("symbol").getAsString(), "name", o.get("name").getAsString()));
            }
            return StubServer.ok(Map.of("symbolList", rows));
        });
        s.route("app/api/quotation/getMarket", c -> {
            Map<Long, Map<String, Object>> markets = new LinkedHashMap<>();
            for (JsonObject o : q.symbols.values()) if (q.inCategory(o.get("symbolId").getAsString(), c.param("plateId", "0"))) {
                String name = o.get("exchange").getAsString();
                markets.putIfAbsent(o.get("marketId").getAsLong(), Map.of("marketId", o.get("marketId").getAsLong(), "marketCnName", name, "marketEnName", name, "marketTnName", name, "priceUnit", 1));
            }
            return StubServer.ok(new ArrayList<>(markets.values()));
        });
        s.route("app/api/quotation/getStockInfo", c -> {
            Set<String> mine = q.watchlist(c).all();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject o : q.symbols.values()) if (o.get("marketId").getAsInt() == c.intParam("marketId", 0)) {
                String id = o.get("symbolId").getAsString();
                rows.add(q.stock(id, -1, mine.contains(id)));
            }
            return StubServer.ok(Map.of("pageModel", page(rows, c.intParam("page", 1), c.intParam("pageSize", 20))));
        });

        // The quote socket: a subscription {"category":2,"data":"id|id"} replaces the last one; every
        // second each subscribed symbol that trades goes out as {"category":1,"id":id,"data":"<18-field line>"}
        // (and every one once when subscribed).
        Map<StubServer.WsSession, Set<String>> subs = new ConcurrentHashMap<>();
        st.timers.scheduleAtFixedRate(() -> {
            q.step();
            subs.forEach((session, ids) -> ids.forEach(id -> { if (q.tradeStatus(id) == TRADING) session.send(q.tickFrame(id)); }));
        }, 500, 1000, TimeUnit.MILLISECONDS);
        s.socket("/tick", new StubServer.WsHandler() {
            @Override public void open(StubServer.WsSession ws) { subs.put(ws, Set.of()); }
            @Override public void message(StubServer.WsSession ws, String text) {
                JsonObject o;
                try { o = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { return; }
                if (!o.has("category") || o.get("category").getAsInt() != 2) return;
                Set<String> ids = new LinkedHashSet<>();
                for (String id : o.has("data") ? o.get("data").getAsString().split("\\|") : new String[0]) {
                    if (q.symbols.containsKey(id.trim())) ids.add(id.trim());
                }
                subs.put(ws, ids);
                ids.forEach(id -> ws.send(q.tickFrame(id)));
            }
            @Override public void close(StubServer.WsSession ws) { subs.remove(ws); }
        });
    }

    /** The watchlist of the call's user, or of its device before sign-in. */
    State.Watchlist watchlist(StubServer.Call c) { return st.watchlist(st.ownerOf(c)); }

    boolean inCategory(String id, String category) {
        if (category == null || category.isEmpty() || "0".equals(category)) return true;
        return categories.getOrDefault(category, Set.of(category)).contains(symbols.get(id).get("categoryId").getAsString());
    }

    String idOf(int marketId, String symbol) {
        for (JsonObject o : symbols.values()) {
            if (o.get("marketId").getAsInt() == marketId && o.get("symbol").getAsString().equals(symbol)) return o.get("symbolId").getAsString();
        }
        return null;
    }

    private static long today() { return ZonedDateTime.now(ZoneOffset.UTC).toLocalDate().toEpochDay(); }

    /** Where the symbol's market stands now, from its hours: "24/7", "24/5" or "HH:MM-HH:MM" (UTC, weekdays). */
    int tradeStatus(String id) {
        String hours = symbols.get(id).get("hours").getAsString();
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        if (hours.equals("24/7")) return TRADING;
        boolean weekend = now.getDayOfWeek() == DayOfWeek.SATURDAY || now.getDayOfWeek() == DayOfWeek.SUNDAY;
        if (weekend) return HOLIDAY;
        if (hours.equals("24/5")) return TRADING;
        String[] span = hours.split("-");
        LocalTime t = now.toLocalTime();
        if (t.isBefore(LocalTime.parse(span[0]))) return NOT_OPEN;
        return t.isBefore(LocalTime.parse(span[1])) ? TRADING : CLOSED;
    }

    /** The last price and the previous close of the symbol now. */
    synchronized double[] lastAndPrevious(String id) { double[] b = book.get(id); return new double[]{b[4], b[0]}; }

    /** One step of every open market; a new UTC day starts a new bar from the last price. */
    synchronized void step() {
        long day = today();
        for (Map.Entry<String, double[]> e : book.entrySet()) {
            double[] b = e.getValue();
            if (b[7] != day) { b[0] = b[4]; b[1] = b[2] = b[3] = b[4]; b[5] = b[6] = 0; b[7] = day; }
            if (tradeStatus(e.getKey()) != TRADING) continue;
            double last = b[4] * (1 + (random.nextDouble() - 0.5) * 0.002);
            int lots = 1 + random.nextInt(20);
            b[4] = last; b[2] = Math.max(b[2], last); b[3] = Math.min(b[3], last); b[5] += lots; b[6] += lots * last;
            Map<String, Object> row = stock(e.getKey(), -1, false);
            Deque<double[]> list = ticks.computeIfAbsent(e.getKey(), k -> new ArrayDeque<>());
            list.addLast(new double[]{++tickOffset, System.currentTimeMillis(), (double) row.get("bidPrice"), (double) row.get("askPrice")});
            if (list.size() > 500) list.removeFirst();
        }
    }

    /** The symbol's ticks before the offset (all when it is -1 or less), the last count of them, oldest first. */
    synchronized List<double[]> ticks(String id, long before, int count) {
        List<double[]> out = new ArrayList<>();
        for (double[] t : ticks.getOrDefault(id, new ArrayDeque<>())) if (before < 0 || t[0] < before) out.add(t);
        return out.subList(Math.max(0, out.size() - count), out.size());
    }

    /**
     * count bars of the period (minutes; 1000 a day, 2000 a week, 3000 a month, 4000 a year) that end
     * with the one holding the time: the bar now closes at the last price, earlier ones walk back from
     * it by a step drawn from the symbol and the bar's start, so a bar reads the same on every call.
     */
    synchronized List<Map<String, Object>> kline(String id, int period, int count, long endMillis) {
        long seconds = switch (period) { case 1000 -> 86400L; case 2000 -> 7 * 86400L; case 3000 -> 30 * 86400L; case 4000 -> 365 * 86400L; default -> Math.max(1, period) * 60L; };
        int p = symbols.get(id).get("precision").getAsInt();
        long now = System.currentTimeMillis() / 1000 / seconds;
        double close = book.get(id)[4];
        LinkedList<Map<String, Object>> out = new LinkedList<>();
        for (long bar = now; bar > now - 100_000 && out.size() < count; bar--) {
            Random r = new Random(id.hashCode() * 31L + bar);
            double open = close * (1 + (r.nextDouble() - 0.5) * 0.01);
            if (bar * seconds * 1000 <= endMillis) {
                Map<String, Object> k = new LinkedHashMap<>();
                k.put("time", bar * seconds);
                k.put("open", round(open, p));
                k.put("high", round(Math.max(open, close) * (1 + r.nextDouble() * 0.003), p));
                k.put("low", round(Math.min(open, close) * (1 - r.nextDouble() * 0.003), p));
                k.put("close", round(close, p));
                k.put("vol", (double) (10 + r.nextInt(1000)));
                k.put("turnover", round(close * (10 + r.nextInt(1000)), 2));
                out.addFirst(k);
            }
            close = open;
        }
        return out;
    }

    private double round(double v, int precision) {
        return java.math.BigDecimal.valueOf(v).setScale(precision, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** A quote row (StockDataBean) of the symbol now. */
    synchronized Map<String, Object> stock(String id, long groupId, boolean selected) {
        JsonObject sym = symbols.get(id);
        double[] b = book.get(id);
        int p = sym.get("precision").getAsInt();
        double half = Math.pow(10, -p) * sym.get("spread").getAsInt() / 2;
        int status = tradeStatus(id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbolId", id);
        m.put("symbol", sym.get("symbol").getAsString());
        m.put("symbolName", sym.get("name").getAsString());
        m.put("exchange", sym.get("exchange").getAsString());
        m.put("categoryId", sym.get("categoryId").getAsString());
        m.put("groupId", groupId);
        m.put("selected", selected ? 1 : 0);
        m.put("releaseStatus", status == TRADING ? 0 : 4);
        m.put("precision", p);
        m.put("prePrice", round(b[0], p));
        m.put("openPrice", round(b[1], p));
        m.put("high", round(b[2], p));
        m.put("low", round(b[3], p));
        m.put("close", round(b[4], p));
        m.put("askPrice", round(b[4] + half, p));
        m.put("bidPrice", round(b[4] - half, p));
        m.put("change", round(b[4] - b[0], p));
        m.put("changeRate", round((b[4] - b[0]) / b[0] * 100, 2));
        m.put("spread", sym.get("spread").getAsLong());
        m.put("vol", b[5]);
        m.put("turnOver", round(b[6], 2));
        m.put("amplitude", round((b[2] - b[3]) / b[0] * 100, 2));
        m.put("time", System.currentTimeMillis());
        return m;
    }

    /** A field snapshot (SnapshotBean); with the five best levels each side when asked for (fields 8, 18). */
    synchronized Map<String, Object> snapshot(String id, boolean asks, boolean bids) {
        JsonObject sym = symbols.get(id);
        Map<String, Object> row = stock(id, -1, false);
        int p = sym.get("precision").getAsInt();
        double tickSize = Math.pow(10, -p);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("marketId", sym.get("marketId").getAsInt());
        m.put("symbol", sym.get("symbol").getAsString());
        m.put("name", sym.get("name").getAsString());
        m.put("prePrice", row.get("prePrice"));
        m.put("open", row.get("openPrice"));
        m.put("high", row.get("high"));
        m.put("low", row.get("low"));
        m.put("close", row.get("close"));
        m.put("last", row.get("close"));
        m.put("bidPrice", row.get("bidPrice"));
        m.put("askPrice", row.get("askPrice"));
        m.put("vol", row.get("vol"));
        m.put("turnOver", row.get("turnOver"));
        m.put("change", row.get("change"));
        m.put("changeRate", row.get("changeRate"));
        m.put("spread", row.get("spread"));
        m.put("timestamp", row.get("time"));
        m.put("releaseStatus", row.get("releaseStatus"));
        m.put("precision", p);
        m.put("tradeStatus", tradeStatus(id));
        Random depth = new Random(id.hashCode() ^ (long) book.get(id)[5]);
        if (asks) m.put("askArr", levels((double) row.get("askPrice"), tickSize, p, depth));
        if (bids) m.put("bidArr", levels((double) row.get("bidPrice"), -tickSize, p, depth));
        return m;
    }

    private List<Map<String, Object>> levels(double best, double step, int p, Random r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < 5; i++) out.add(Map.of("price", round(best + i * step, p), "vol", (double) (1 + r.nextInt(50))));
        return out;
    }

    /** The tick frame of the symbol: the 18-field line the app parses (field 17 the app versions it is for). */
    synchronized String tickFrame(String id) {
        Map<String, Object> r = stock(id, -1, false);
        int p = (int) r.get("precision");
        String f = "%." + p + "f";
        String line = String.join(",", id, fmt(f, r.get("prePrice")), fmt(f, r.get("askPrice")), fmt(f, r.get("bidPrice")),
                fmt(f, r.get("openPrice")), fmt(f, r.get("close")), fmt(f, r.get("high")), fmt(f, r.get("low")),
                String.valueOf(r.get("spread")), String.valueOf(r.get("time")), fmt(f, r.get("change")),
                fmt("%.2f", r.get("changeRate")), String.valueOf(r.get("releaseStatus")), String.valueOf(p),
                fmt("%.0f", r.get("vol")), fmt("%.2f", r.get("turnOver")), String.valueOf(tradeStatus(id)), st.tickVersions);
        return StubServer.GSON.toJson(Map.of("category", 1, "id", id, "data", line));
    }

    private static String fmt(String f, Object v) { return String.format(Locale.ROOT, f, ((Number) v).doubleValue()); }

    /** Orders rows by a quote field (sortBy, the field id) ascending (sortOrder 1) or descending (2). */
    void sort(List<Map<String, Object>> rows, StubServer.Call c) {
        int order = c.intParam("sortOrder", 0);
        String key = switch (c.intParam("sortBy", 0)) {
            case 1 -> "prePrice"; case 2 -> "openPrice"; case 3 -> "high"; case 4 -> "low"; case 5, 6 -> "close";
            case 28 -> "vol"; case 33 -> "amplitude"; case 34 -> "turnOver"; case 42 -> "changeRate";
            case 43 -> "spread"; case 46 -> "change"; case 47 -> "bidPrice"; case 48 -> "askPrice";
            default -> null;
        };
        if (key == null || order == 0) return;
        ToDoubleFunction<Map<String, Object>> value = m -> ((Number) m.get(key)).doubleValue();
        Comparator<Map<String, Object>> cmp = Comparator.comparingDouble(value);
        rows.sort(order == 2 ? cmp.reversed() : cmp);
    }

    /** One page (PageBean) of rows; pages count from 1. */
    static Map<String, Object> page(List<?> rows, int pageIndex, int pageSize) {
        int size = Math.max(1, pageSize), index = Math.max(1, pageIndex);
        int from = Math.min(rows.size(), (index - 1) * size), to = Math.min(rows.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageDatas", new ArrayList<>(rows.subList(from, to)));
        m.put("pageIndex", index);
        m.put("pageSize", size);
        m.put("totalCount", rows.size());
        m.put("totalPage", (rows.size() + size - 1) / size);
        return m;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }
}
