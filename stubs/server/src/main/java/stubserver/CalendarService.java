// Part of the stand-in back end (see StubServer): the economic calendar. The indicators, events,
// holidays, companies and IPOs of stubs/server/data/calendar.json carry a schedule (every N days
// at a UTC time); each release is computed from it: its time, and, once that time has passed, its
// value from the indicator's value series. Prices for the impact and event charts come from a
// smooth price path around each symbol's stored price (symbols.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class CalendarService {
    static final long DAY = 86_400_000L, HOUR = 3_600_000L, MINUTE = 60_000L;
    /** Ids: a release or event occurrence is its series id times this plus its UTC epoch day. */
    static final long ID_BASE = 100_000L;

    private final State st;

    CalendarService(State st) { this.st = st; }

    static void install(StubServer s) {
        CalendarService cal = new CalendarService(s.state);
        s.route("bls/calendar/subCategories", c -> StubServer.bls(cal.subCategories()));
        s.route("bls/calendar/mergeList", c -> StubServer.bls(cal.mergeList(c)));
        s.route("bls/calendar/countries", c -> StubServer.bls(cal.countryTypes()));
        s.route("fastbull-news-service/api/getNewsCalendarPage", c -> StubServer.bls(cal.calendarPage(c)));
        s.route("fastbull-news-service/api/getCountryList", c -> StubServer.bls(cal.countryTypes()));
        s.route("fastbull-news-service/api/getEconomicsCategory", c -> StubServer.bls(cal.named("categories")));
        s.route("fastbull-news-service/api/getEconomicsAttribute", c -> StubServer.bls(cal.named("attributes")));
        s.route("bls/calendar/events", c -> {
            Map<String, Object> explain = cal.explain(c.param("calendarId", ""));
            return explain == null ? blsFail("calendar item not found") : StubServer.bls(explain);
        });
        s.route("bls/calendar/unscrambleRecords", c -> StubServer.bls(cal.history(c.param("unscrambleId", ""),
                Long.parseLong(c.param("startDate", "0")), Long.parseLong(c.param("endDate", "0")))));
        s.route("bls/calendar/financialDataDownsUps", c -> StubServer.bls(cal.downsUps(c, cal.history(c.param("fbId", ""), 0, 0), "releasedDate", "actual", "consensus")));
        s.route("bls/calendar/financialReportDownsUps", c -> StubServer.bls(cal.downsUps(c, cal.earningsHistory(c), "releaseDate", "revenue", "revenueForecast")));
        s.route("bls/calendar/refList", c -> StubServer.bls(cal.related(c.param("calendarId", ""))));
        s.route("bls/calendar/hotSymbols", c -> StubServer.bls(cal.hotSymbols()));
        s.route("bls/market/klineByRange", c -> StubServer.bls(cal.klineByRange(c)));
        s.route("bls/market/klineByBothway", c -> StubServer.bls(cal.klineByBothway(c)));
        // The event chart asks for bars on both sides of a release with the same request.
        s.route("bls/market/kline", c -> StubServer.bls(cal.klineByBothway(c)));
        s.route("bls/calendar/eventDetail", c -> {
            Map<String, Object> d = cal.eventDetail(c.param("calendarId", ""));
            return d == null ? blsFail("event not found") : StubServer.bls(d);
        });
        s.route("bls/calendar/eventAiNews", c -> StubServer.bls(cal.eventNews(c)));
        s.route("bls/calendar/eventStatistics", c -> StubServer.bls(cal.eventStatistics(c)));
        s.route("bls/calendar/financialReports", c -> StubServer.bls(cal.page(cal.reports(c), c)));
        s.route("bls/calendar/financialReportsBidirectional", c -> StubServer.bls(cal.bidirectional(cal.reports(c), c)));
        s.route("bls/calendar/dividends", c -> StubServer.bls(cal.page(cal.dividends(c), c)));
        s.route("bls/calendar/splits", c -> StubServer.bls(cal.page(cal.splits(c), c)));
        s.route("bls/calendar/ipo", c -> StubServer.bls(cal.page(cal.ipos(c), c)));
        s.route("bls/calendar/earningsDetail", c -> {
            Map<String, Object> d = cal.earningsDetail(c.param("id", ""));
            return d == null ? blsFail("report not found") : StubServer.bls(d);
        });
        s.route("bls/market/data", c -> StubServer.bls(cal.earningsHistory(c)));
        s.route("bls/calendar/dividendDetail", c -> {
            Map<String, Object> d = cal.dividendDetail(c.param("id", ""));
            return d == null ? blsFail("dividend not found") : StubServer.bls(d);
        });
        s.route("bls/f10/financialShareBonus", c -> {
            Map<String, Object> d = cal.shareBonus(c.param("stockId", ""));
            return d == null ? blsFail("stock not found") : StubServer.bls(d);
        });
        s.route("bls/f10/distShareBonus", c -> StubServer.bls(cal.pastDividends(c.param("stockId", ""))));
        s.route("bls/calendar/splitShares", c -> {
            Map<String, Object> d = cal.splitDetail(c.param("id", ""));
            return d == null ? blsFail("split not found") : StubServer.bls(d);
        });
        s.route("fastbull-search-service/api/postSearchCalendar", c -> StubServer.bls(cal.page(cal.search(c.param("keywords", "")), c)));
    }

    static Map<String, Object> blsFail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0); m.put("message", message); m.put("subCode", "1000404"); m.put("bodyMessage", null);
        return m;
    }

    private JsonObject data() { return st.data("calendar").getAsJsonObject(); }

    private JsonArray arr(String name) { return data().getAsJsonArray(name); }

    private JsonObject country(int id) {
        for (JsonElement e : arr("countries")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static long epochDay(long millis) { return Math.floorDiv(millis, DAY); }

    private static long timeOfDay(JsonObject o) {
        if (!o.has("time")) return 0;
        String[] hm = o.get("time").getAsString().split(":");
        return Integer.parseInt(hm[0]) * HOUR + Integer.parseInt(hm[1]) * MINUTE;
    }

    /** Whether a series with this schedule has an occurrence on the given epoch day. */
    private static boolean occursOn(JsonObject o, long day) {
        int every = o.has("everyDays") ? o.get("everyDays").getAsInt() : 1;
        int offset = o.has("offset") ? o.get("offset").getAsInt() : 0;
        return Math.floorMod(day + offset, every) == 0;
    }

    /** The index of an occurrence in its series (consecutive occurrences differ by one). */
    private static long occurrence(JsonObject o, long day) {
        int every = o.has("everyDays") ? o.get("everyDays").getAsInt() : 1;
        int offset = o.has("offset") ? o.get("offset").getAsInt() : 0;
        return Math.floorDiv(day + offset, every);
    }

    private static String num(double v) {
        String s = String.format(Locale.ROOT, "%.2f", v);
        s = s.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    private static double valueAt(JsonObject ind, long k) {
        JsonArray values = ind.getAsJsonArray("values");
        return values.get((int) Math.floorMod(k, values.size())).getAsDouble();
    }

    // ---------------------------------------------------------------- releases

    private JsonObject indicator(String unscrambleId) {
        for (JsonElement e : arr("indicators")) if (e.getAsJsonObject().get("unscrambleId").getAsString().equals(unscrambleId)) return e.getAsJsonObject();
        return null;
    }

    /** One release of an indicator on an epoch day, as the calendar row (CalendarDataBean). */
    Map<String, Object> release(JsonObject ind, long day) {
        long k = occurrence(ind, day);
        long time = day * DAY + timeOfDay(ind);
        boolean published = time <= System.currentTimeMillis();
        JsonObject ctry = country(ind.get("countryId").getAsInt());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("calendarId", String.valueOf(ind.get("unscrambleId").getAsLong() * ID_BASE + day));
        m.put("unscrambleId", ind.get("unscrambleId").getAsString());
        m.put("website", 1);
        m.put("title", ind.get("title").getAsString());
        m.put("country", ctry == null ? "" : ctry.get("name").getAsString());
        m.put("countryId", ind.get("countryId").getAsString());
        m.put("countryImg", ctry == null ? "" : ctry.get("img").getAsString());
        m.put("actual", published ? num(valueAt(ind, k)) : null);
        m.put("previous", num(valueAt(ind, k - 1)));
        m.put("revised", null);
        m.put("consensus", num((valueAt(ind, k - 1) + valueAt(ind, k - 2)) / 2));
        m.put("unit", ind.get("unit").getAsString());
        m.put("releasedDate", time);
        int star = ind.get("star").getAsInt();
        m.put("star", star);
        m.put("important", star >= 4 ? 1 : 0);
        m.put("impact", ind.getAsJsonArray("symbols").size() > 0 ? 1 : 0);
        m.put("upDowns", upDowns(ind, day));
        return m;
    }

    /** How each related symbol moved (up, flat, down, in %) in the hour after this indicator's past releases. */
    List<Map<String, Object>> upDowns(JsonObject ind, long untilDay) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement s : ind.getAsJsonArray("symbols")) {
            String symbol = s.getAsString();
            int up = 0, flat = 0, down = 0;
            long day = untilDay - 1;
            for (int n = 0; n < 12 && day > untilDay - 400; day--) {
                if (!occursOn(ind, day)) continue;
                long t = day * DAY + timeOfDay(ind);
                double before = price(symbol, t), after = price(symbol, t + HOUR);
                double move = (after - before) / before;
                if (Math.abs(move) < 0.0002) flat++; else if (move > 0) up++; else down++;
                n++;
            }
            int total = Math.max(1, up + flat + down);
            Map<String, Object> m = new LinkedHashMap<>();
            JsonObject sym = symbol(symbol);
            m.put("symbol", symbol);
            m.put("name", sym == null ? symbol : sym.get("name").getAsString());
            m.put("up", Math.round(up * 1000.0 / total) / 10.0);
            m.put("flat", Math.round(flat * 1000.0 / total) / 10.0);
            m.put("down", Math.round(down * 1000.0 / total) / 10.0);
            out.add(m);
        }
        return out;
    }

    private static Set<Integer> ints(StubServer.Call c, String name) {
        Set<Integer> out = new HashSet<>();
        for (String v : c.queryAll.getOrDefault(name, List.of())) {
            for (String p : v.split(",")) if (!p.isBlank()) out.add(Integer.parseInt(p.trim()));
        }
        return out;
    }

    /** The calendar of a time window: releases, events and holidays that pass the filter, by time. */
    Map<String, Object> mergeList(StubServer.Call c) {
        long start = Long.parseLong(c.param("startTimestamp", "0"));
        long end = Long.parseLong(c.param("endTimestamp", String.valueOf(start + DAY - 1)));
        Set<Integer> countries = ints(c, "countryIdList"), categories = ints(c, "categoryIdList"), attributes = ints(c, "attributeIdList");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (long day = epochDay(start); day <= epochDay(end); day++) {
            for (JsonElement e : arr("indicators")) {
                JsonObject ind = e.getAsJsonObject();
                if (!occursOn(ind, day)) continue;
                long time = day * DAY + timeOfDay(ind);
                if (time < start || time > end) continue;
                if (!countries.isEmpty() && !countries.contains(ind.get("countryId").getAsInt())) continue;
                if (!categories.isEmpty() && !categories.contains(ind.get("categoryId").getAsInt())) continue;
                if (!attributes.isEmpty()) {
                    boolean any = false;
                    for (JsonElement a : ind.getAsJsonArray("attributeIds")) any |= attributes.contains(a.getAsInt());
                    if (!any) continue;
                }
                rows.add(Map.of("calendarDataModel", release(ind, day)));
            }
            for (JsonElement e : arr("events")) {
                JsonObject ev = e.getAsJsonObject();
                if (!occursOn(ev, day)) continue;
                long time = day * DAY + timeOfDay(ev);
                if (time < start || time > end) continue;
                int cid = ev.get("countryId").getAsInt();
                if (!countries.isEmpty() && cid != 0 && !countries.contains(cid)) continue;
                rows.add(Map.of("calenderEventModel", event(ev, day)));
            }
            for (JsonElement e : arr("holidays")) {
                JsonObject h = e.getAsJsonObject();
                if (!occursOn(h, day)) continue;
                long time = day * DAY;
                if (time < start || time > end) continue;
                int cid = h.get("countryId").getAsInt();
                if (!countries.isEmpty() && !countries.contains(cid)) continue;
                JsonObject ctry = country(cid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("calendarId", "H" + cid + "-" + day);
                m.put("title", h.get("title").getAsString());
                m.put("country", ctry == null ? "" : ctry.get("name").getAsString());
                m.put("countryImg", ctry == null ? "" : ctry.get("img").getAsString());
                m.put("exchange", h.get("exchange").getAsString());
                m.put("releasedDate", time);
                rows.add(Map.of("calenderHolidayModel", m));
            }
        }
        rows.sort(Comparator.comparingLong(r -> (Long) ((Map<?, ?>) r.values().iterator().next()).get("releasedDate")));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("mergeList", rows);
        if ("1".equals(c.param("hasDefaultInfo"))) {
            page.put("calendarCountryCategoryModelList", named("countries"));
            page.put("economicsCategoryModelList", named("categories"));
            page.put("economicsAttributeModelList", named("attributes"));
        }
        return page;
    }

    /**
     * getNewsCalendarPage {startTimestamp, endTimestamp}: the window's releases, events and
     * holidays as three lists (CalendarListBean); each release's symbols with the share of past
     * releases after which they rose (upPrimary) or fell (downPrimary), from 0 to 1.
     */
    Map<String, Object> calendarPage(StubServer.Call c) {
        List<Object> data = new ArrayList<>(), events = new ArrayList<>(), holidays = new ArrayList<>();
        for (Object row : (List<?>) mergeList(c).get("mergeList")) {
            Map<?, ?> r = (Map<?, ?>) row;
            if (r.containsKey("calenderEventModel")) { events.add(r.get("calenderEventModel")); continue; }
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<?, ?>) r.values().iterator().next()).forEach((k, v) -> m.put((String) k, v));
            if (r.containsKey("calenderHolidayModel")) {
                m.put("holidayName", m.get("title"));
                holidays.add(m);
                continue;
            }
            List<Map<String, Object>> moves = new ArrayList<>();
            for (Object o : (List<?>) m.get("upDowns")) {
                Map<?, ?> u = (Map<?, ?>) o;
                moves.add(Map.of("name", u.get("name"), "symbol", u.get("symbol"),
                        "upPrimary", (Double) u.get("up") / 100, "downPrimary", (Double) u.get("down") / 100));
            }
            m.put("upDowns", moves);
            data.add(m);
        }
        return Map.of("calendarDataList", data, "eventList", events, "holidayList", holidays);
    }

    /** id, name and defaultStatus of each entry of a filter list. */
    List<Map<String, Object>> named(String list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : arr(list)) {
            JsonObject o = e.getAsJsonObject();
            out.add(Map.of("id", o.get("id").getAsInt(), "name", o.get("name").getAsString(), "defaultStatus", o.get("defaultStatus").getAsInt()));
        }
        return out;
    }

    /** The countries as the filter's one group (CalendarCountryTypeBean). */
    List<Map<String, Object>> countryTypes() {
        List<Map<String, Object>> countries = new ArrayList<>();
        for (JsonElement e : arr("countries")) {
            JsonObject o = e.getAsJsonObject();
            countries.add(Map.of("countryId", o.get("id").getAsInt(), "countryName", o.get("name").getAsString(),
                    "countryImg", o.get("img").getAsString(), "defaultStatus", o.get("defaultStatus").getAsInt()));
        }
        return List.of(Map.of("typeName", "Countries", "calendarCountryRespModelList", countries));
    }

    /** The reading of a release (CalendarExplainBean), found from its calendarId. */
    Map<String, Object> explain(String calendarId) {
        long id;
        try { id = Long.parseLong(calendarId); } catch (NumberFormatException e) { return null; }
        JsonObject ind = indicator(String.valueOf(id / ID_BASE));
        long day = id % ID_BASE;
        if (ind == null || !occursOn(ind, day)) return null;
        Map<String, Object> r = release(ind, day);
        Map<String, Object> detail = new LinkedHashMap<>();
        for (String k : List.of("calendarId", "title", "actual", "previous", "revised", "consensus", "releasedDate")) detail.put(k, r.get(k));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("calenderDetailModel", detail);
        m.put("unscrambleId", r.get("unscrambleId"));
        m.put("title", r.get("title"));
        m.put("unit", r.get("unit"));
        for (String k : List.of("frequency", "paraphrase", "method", "dataImpact", "institutions")) m.put(k, ind.get(k).getAsString());
        m.put("publicTime", ind.get("time").getAsString() + " UTC");
        m.put("upDowns", r.get("upDowns"));
        return m;
    }

    /** Past releases of an indicator (CalendarHistoryBean), in a window or (bounds 0/1) the last twelve. */
    List<Map<String, Object>> history(String unscrambleId, long start, long end) {
        JsonObject ind = indicator(unscrambleId);
        List<Map<String, Object>> out = new ArrayList<>();
        if (ind == null) return out;
        long now = System.currentTimeMillis();
        boolean all = start <= 1 && end <= 1;
        long fromDay = all ? epochDay(now) - 400 : epochDay(start);
        long toDay = all ? epochDay(now) : epochDay(end);
        for (long day = fromDay; day <= toDay; day++) {
            if (!occursOn(ind, day)) continue;
            Map<String, Object> r = release(ind, day);
            long t = (Long) r.get("releasedDate");
            if (t > now || (!all && (t < start || t > end))) continue;
            Map<String, Object> h = new LinkedHashMap<>();
            for (String k : List.of("calendarId", "actual", "consensus", "previous", "revised", "unit", "releasedDate")) h.put(k, r.get(k));
            h.put("dateName", LocalDate.ofEpochDay(day).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
            out.add(h);
        }
        return all && out.size() > 12 ? new ArrayList<>(out.subList(out.size() - 12, out.size())) : out;
    }

    /** The latest releases of the other indicators of the same country (CalendarIndicatorBean). */
    List<Map<String, Object>> related(String calendarId) {
        List<Map<String, Object>> out = new ArrayList<>();
        long id;
        try { id = Long.parseLong(calendarId); } catch (NumberFormatException e) { return out; }
        JsonObject self = indicator(String.valueOf(id / ID_BASE));
        if (self == null) return out;
        long today = epochDay(System.currentTimeMillis());
        for (JsonElement e : arr("indicators")) {
            JsonObject ind = e.getAsJsonObject();
            if (ind == self || ind.get("countryId").getAsInt() != self.get("countryId").getAsInt()) continue;
            List<Map<String, Object>> h = history(ind.get("unscrambleId").getAsString(), 0, 0);
            if (h.isEmpty()) continue;
            Map<String, Object> last = h.get(h.size() - 1);
            out.add(Map.of("calendarId", Long.parseLong((String) last.get("calendarId")), "unscrambleId", ind.get("unscrambleId").getAsString(),
                    "title", ind.get("title").getAsString(), "actual", last.get("actual"), "unit", ind.get("unit").getAsString(),
                    "releasedDate", last.get("releasedDate")));
        }
        return out;
    }

    // ---------------------------------------------------------------- events

    private JsonObject eventSeries(String baseId) {
        for (JsonElement e : arr("events")) if (e.getAsJsonObject().get("baseId").getAsString().equals(baseId)) return e.getAsJsonObject();
        return null;
    }

    /** One occurrence of an event series (CalendarEventBean). */
    Map<String, Object> event(JsonObject ev, long day) {
        JsonObject ctry = country(ev.get("countryId").getAsInt());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("calendarId", String.valueOf(ev.get("baseId").getAsLong() * ID_BASE + day));
        m.put("eventContent", ev.get("content").getAsString());
        m.put("country", ctry == null ? "" : ctry.get("name").getAsString());
        m.put("countryImg", ctry == null ? "" : ctry.get("img").getAsString());
        m.put("city", ev.get("city").getAsString());
        m.put("releasedDate", day * DAY + timeOfDay(ev));
        m.put("star", ev.get("star").getAsInt());
        m.put("website", 1);
        m.put("isDetermine", false);
        m.put("timeLabel", "");
        return m;
    }

    Map<String, Object> eventDetail(String calendarId) {
        long id;
        try { id = Long.parseLong(calendarId); } catch (NumberFormatException e) { return null; }
        JsonObject ev = eventSeries(String.valueOf(id / ID_BASE));
        long day = id % ID_BASE;
        if (ev == null || !occursOn(ev, day)) return null;
        Map<String, Object> occ = event(ev, day);
        List<Long> dates = new ArrayList<>();
        // Past occurrences, newest first, in seconds.
        for (long d = day; d >= day - 60; d--) if (occursOn(ev, d) && d * DAY + timeOfDay(ev) <= System.currentTimeMillis()) dates.add((d * DAY + timeOfDay(ev)) / 1000);
        List<Map<String, Object>> symbols = new ArrayList<>();
        for (JsonElement s : ev.getAsJsonArray("symbols")) {
            JsonObject sym = symbol(s.getAsString());
            symbols.add(Map.of("symbol", s.getAsString(), "market", sym == null ? "" : sym.get("marketId").getAsString()));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("baseId", ev.get("baseId").getAsString());
        m.put("eventId", calendarId);
        m.put("eventContent", occ.get("eventContent"));
        m.put("description", ev.get("description").getAsString());
        m.put("determine", false);
        m.put("timeLabel", "");
        m.put("releasedDate", (Long) occ.get("releasedDate") / 1000);
        m.put("source", ev.get("source").getAsString());
        m.put("sourceUrl", "");
        m.put("frequency", ev.get("everyDays").getAsInt() == 1 ? "Daily" : "Every " + ev.get("everyDays").getAsInt() + " days");
        m.put("star", ev.get("star").getAsInt());
        m.put("important", ev.get("star").getAsInt() >= 3);
        m.put("whyTradersCare", ev.get("whyTradersCare").getAsString());
        m.put("newsTimeList", dates);
        m.put("releasedDateList", dates);
        m.put("symbolList", symbols);
        return m;
    }

    /** The notes on an event occurrence: one per related symbol, with its move in the hour after it. */
    Map<String, Object> eventNews(StubServer.Call c) {
        JsonObject ev = eventSeries(c.param("baseId", ""));
        List<Map<String, Object>> items = new ArrayList<>();
        if (ev != null) {
            long date = Long.parseLong(c.param("date", "0"));
            for (JsonElement s : ev.getAsJsonArray("symbols")) {
                String symbol = s.getAsString();
                double before = price(symbol, date), after = price(symbol, date + HOUR);
                double pct = (after - before) / before * 100;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("newsId", ev.get("baseId").getAsString() + "-" + epochDay(date) + "-" + symbol);
                m.put("newsTitle", ev.get("content").getAsString() + ": " + symbol + " " + (pct >= 0 ? "+" : "") + String.format(Locale.ROOT, "%.2f%%", pct) + " in the hour after");
                m.put("newsContent", ev.get("description").getAsString());
                m.put("releasedDate", (date + HOUR) / 1000);
                m.put("important", Math.abs(pct) >= 0.2 ? 1 : 0);
                items.add(m);
            }
        }
        return page(items, c);
    }

    /**
     * How the call's symbol (stockId: a symbol id, or a company's) moved over one period (period 0
     * minutes, 1 hours, 2 days, times periodNum) after each past release, by outcome: [actual]
     * below (lt), equal to (eq) or above (gt) [forecast], or the previous value when no release
     * has a forecast (FinancialDataDownUpBean; ratios and the average change are fractions).
     */
    Map<String, Object> downsUps(StubServer.Call c, List<Map<String, Object>> releases, String time, String actual, String forecast) {
        String id = c.param("stockId", "");
        JsonObject co = companyOf(id);
        String symbol = co != null ? co.get("symbol").getAsString() : null;
        for (JsonElement e : st.list("symbols")) if (e.getAsJsonObject().get("symbolId").getAsString().equals(id)) symbol = e.getAsJsonObject().get("symbol").getAsString();
        int period = c.intParam("period", 0);
        long span = Math.max(1, c.intParam("periodNum", 1)) * (period == 0 ? MINUTE : period == 1 ? HOUR : DAY);
        boolean previous = releases.stream().allMatch(r -> r.get(forecast) == null);
        int[] ups = new int[3], downs = new int[3], n = new int[3];
        double[] changes = new double[3];
        long now = System.currentTimeMillis();
        for (Map<String, Object> r : releases) {
            Object a = r.get(actual), b = r.get(previous ? "previous" : forecast);
            long t = ((Number) r.get(time)).longValue();
            if (symbol == null || a == null || b == null || t + span > now) continue;
            int o = Integer.signum(Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()))) + 1;
            double change = (price(symbol, t + span) - price(symbol, t)) / price(symbol, t);
            n[o]++;
            changes[o] += change;
            if (change > 0) ups[o]++; else if (change < 0) downs[o]++;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        String[] names = {"lt", "eq", "gt"};
        for (int o = 0; o < 3; o++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("upsRatio", n[o] == 0 ? 0 : (double) ups[o] / n[o]);
            m.put("downsRatio", n[o] == 0 ? 0 : (double) downs[o] / n[o]);
            m.put("upsCount", ups[o]);
            m.put("downsCount", downs[o]);
            m.put("avgChangeRate", n[o] == 0 ? 0 : changes[o] / n[o]);
            out.put(names[o], m);
        }
        out.put("isCompareWithPreviousValue", previous);
        return out;
    }

    /**
     * The move of a symbol in the hour after each past occurrence of an event (points of 1/10000
     * price); releasedDate is in epoch seconds.
     */
    Map<String, Object> eventStatistics(StubServer.Call c) {
        JsonObject ev = eventSeries(c.param("baseId", ""));
        List<Map<String, Object>> out = new ArrayList<>();
        String symbol = c.param("symbol", "");
        if (ev != null && symbol(symbol) != null) {
            long now = System.currentTimeMillis();
            for (long d = epochDay(now) - 60; d <= epochDay(now); d++) {
                if (!occursOn(ev, d)) continue;
                long t = d * DAY + timeOfDay(ev);
                if (t + HOUR > now) continue;
                boolean weekend = LocalDate.ofEpochDay(d).getDayOfWeek().getValue() >= 6;
                int point = (int) Math.round((price(symbol, t + HOUR) - price(symbol, t)) / price(symbol, t) * 10000);
                out.add(Map.of("releasedDate", t / 1000, "quotesStatus", weekend ? 0 : 1, "point", point));
            }
        }
        return Map.of("pageDatas", out);
    }

    // ---------------------------------------------------------------- prices

    private JsonObject symbol(String symbol) {
        for (JsonElement e : st.list("symbols")) if (e.getAsJsonObject().get("symbol").getAsString().equals(symbol)) return e.getAsJsonObject();
        return null;
    }

    /** A smooth price path around the stored price: slow and fast waves plus a small minute-by-minute wobble. */
    double price(String symbol, long t) {
        JsonObject sym = symbol(symbol);
        double base = sym == null ? 100 : sym.get("price").getAsDouble();
        double h = (symbol.hashCode() & 0xffff) / 1000.0;
        double minute = Math.floorDiv(t, MINUTE);
        double wobble = Math.sin(minute * 12.9898 + h * 78.233) * 0.0015;
        return base * (1 + 0.04 * Math.sin(t / (5.0 * DAY) + h) + 0.01 * Math.sin(t / (3.0 * HOUR) + 2 * h) + wobble);
    }

    private int precision(String symbol) {
        JsonObject sym = symbol(symbol);
        return sym == null || !sym.has("precision") ? 2 : sym.get("precision").getAsInt();
    }

    /** Bars of [step] ms from [from] (inclusive), [count] of them (HistoryReturnBean). */
    Map<String, Object> bars(String symbol, long from, long step, int count) {
        List<Double> o = new ArrayList<>(), h = new ArrayList<>(), l = new ArrayList<>(), c = new ArrayList<>(), v = new ArrayList<>();
        List<Long> t = new ArrayList<>();
        int p = precision(symbol);
        double scale = Math.pow(10, p);
        for (int i = 0; i < count; i++) {
            long s = from + i * step;
            double open = price(symbol, s), close = price(symbol, s + step - MINUTE), hi = Math.max(open, close), lo = Math.min(open, close);
            for (int k = 1; k < 4; k++) { double q = price(symbol, s + step * k / 4); hi = Math.max(hi, q); lo = Math.min(lo, q); }
            o.add(Math.round(open * scale) / scale); c.add(Math.round(close * scale) / scale);
            h.add(Math.round(hi * scale) / scale); l.add(Math.round(lo * scale) / scale);
            t.add(s / 1000);
            // Volume follows the bar's range: wider bars trade more.
            v.add((double) Math.round((hi - lo) / open * 1e6 * (step / MINUTE)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("o", o); m.put("h", h); m.put("l", l); m.put("c", c); m.put("v", v); m.put("t", t); m.put("precision", p);
        return m;
    }

    private static long parseDate(String yyyyMMdd, String hhmmss) {
        LocalDate d = LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
        String time = String.format("%6s", hhmmss == null || hhmmss.isEmpty() ? "0" : hhmmss).replace(' ', '0');
        LocalDateTime dt = d.atTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)), Integer.parseInt(time.substring(4, 6)));
        return dt.toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** Daily bars (period 2) or bars of periodNum minutes between two dates. */
    Map<String, Object> klineByRange(StubServer.Call c) {
        String symbol = c.param("symbol", "");
        long from = parseDate(c.param("startDate"), c.param("startTime", "0"));
        long to = Math.min(parseDate(c.param("endDate"), c.param("endTime", "0")) + DAY, System.currentTimeMillis());
        long step = "2".equals(c.param("period", "2")) ? DAY : Math.max(1, c.intParam("periodNum", 1)) * MINUTE;
        int count = (int) Math.max(0, Math.min(2000, (to - from) / step));
        return bars(symbol, from, step, count);
    }

    /** One-minute bars before (backward) and after (forward) a moment. */
    Map<String, Object> klineByBothway(StubServer.Call c) {
        String symbol = c.param("symbol", "");
        long at = Math.floorDiv(parseDate(c.param("beginDate"), c.param("beginTime", "0")), MINUTE) * MINUTE;
        int back = Math.min(2000, c.intParam("backwardSize", 60)), fwd = Math.min(2000, c.intParam("forwardSize", 60));
        long now = Math.floorDiv(System.currentTimeMillis(), MINUTE) * MINUTE;
        int forward = (int) Math.max(0, Math.min(fwd, (now - at) / MINUTE));
        return Map.of("backwardNKline", bars(symbol, at - back * MINUTE, MINUTE, back), "forwardNKline", bars(symbol, at, MINUTE, forward));
    }

    /** The symbols the calendar's releases and events move (HotStockBean). */
    List<Map<String, Object>> hotSymbols() {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String list : List.of("indicators", "events")) for (JsonElement e : arr(list)) for (JsonElement s : e.getAsJsonObject().getAsJsonArray("symbols")) names.add(s.getAsString());
        List<Map<String, Object>> out = new ArrayList<>();
        for (String n : names) {
            JsonObject sym = symbol(n);
            if (sym == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("symbolId", sym.get("symbolId").getAsString());
            m.put("stockId", sym.get("symbolId").getAsString());
            m.put("symbol", n);
            m.put("stockName", sym.get("name").getAsString());
            m.put("marketType", sym.get("marketId").getAsString());
            m.put("mainType", sym.get("categoryId").getAsString());
            out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- earnings, dividends, splits, IPOs

    /** The filter groups of the four stock calendars (CalendarFilterBean). */
    Map<String, Object> subCategories() {
        JsonElement market = data().getAsJsonObject("filters").get("market");
        List<Object> groups = List.of(StubServer.GSON.fromJson(market, Map.class));
        return Map.of("earn", groups, "dividend", groups, "splitShares", groups, "ipo", groups);
    }

    private static boolean inCategories(StubServer.Call c, JsonObject o) {
        Set<Integer> cats = ints(c, "categoryIdList");
        return cats.isEmpty() || cats.contains(o.get("categoryId").getAsInt());
    }

    /** A company's event days: earnings every 7 days from its own offset, dividends every 5, splits every 11. */
    private List<Long> days(StubServer.Call c, int every, int salt, JsonObject company) {
        long start = Long.parseLong(c.param("startTimestamp", "0")), end = Long.parseLong(c.param("endTimestamp", "0"));
        int offset = Math.floorMod(company.get("stockId").getAsString().hashCode() + salt, every);
        List<Long> out = new ArrayList<>();
        for (long d = epochDay(start); d <= epochDay(end); d++) if (Math.floorMod(d + offset, every) == 0 && d * DAY >= start) out.add(d);
        return out;
    }

    private Map<String, Object> company(JsonObject co, String id, long date) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("company", co.get("company").getAsString());
        m.put("symbol", co.get("symbol").getAsString());
        m.put("stockId", co.get("stockId").getAsString());
        m.put("marketType", co.get("marketType").getAsString());
        m.put("mainType", co.get("mainType").getAsString());
        m.put("countryImg", "");
        m.put("currency", co.get("currency").getAsString());
        m.put("releaseDate", date);
        return m;
    }

    List<Map<String, Object>> reports(StubServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : arr("companies")) {
            JsonObject co = e.getAsJsonObject();
            if (!inCategories(c, co)) continue;
            for (long d : days(c, 7, 0, co)) {
                long t = d * DAY + 21 * HOUR;
                int k = (int) Math.floorMod(d / 7, co.getAsJsonArray("eps").size());
                JsonArray eps = co.getAsJsonArray("eps"), rev = co.getAsJsonArray("revenue");
                Map<String, Object> m = company(co, "R" + co.get("stockId").getAsString() + "-" + d, t);
                m.put("preAfter", "after");
                m.put("marketCap", co.get("marketCap").getAsDouble());
                m.put("epsForecast", eps.get(Math.floorMod(k - 1, eps.size())).getAsDouble());
                m.put("revenueForecast", rev.get(Math.floorMod(k - 1, rev.size())).getAsDouble() * 1e9);
                m.put("eps", t <= now ? eps.get(k).getAsDouble() : null);
                m.put("revenue", t <= now ? rev.get(k).getAsDouble() * 1e9 : null);
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong(m -> (Long) m.get("releaseDate")));
        return out;
    }

    List<Map<String, Object>> dividends(StubServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : arr("companies")) {
            JsonObject co = e.getAsJsonObject();
            double cash = co.get("dividend").getAsDouble();
            if (cash <= 0 || !inCategories(c, co)) continue;
            for (long d : days(c, 5, 1, co)) {
                Map<String, Object> m = company(co, "D" + co.get("stockId").getAsString() + "-" + d, d * DAY);
                JsonObject sym = symbol(co.get("symbol").getAsString());
                double price = sym == null ? 100 : sym.get("price").getAsDouble();
                m.put("cashAmount", cash);
                m.put("dividendYield", Math.round(cash * 4 / price * 10000) / 100.0);
                m.put("recordDate", (d + 1) * DAY);
                m.put("paymentDate", (d + 14) * DAY);
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong(m -> (Long) m.get("releaseDate")));
        return out;
    }

    List<Map<String, Object>> splits(StubServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : arr("companies")) {
            JsonObject co = e.getAsJsonObject();
            if (!inCategories(c, co)) continue;
            for (long d : days(c, 11, 2, co)) {
                Map<String, Object> m = company(co, "S" + co.get("stockId").getAsString() + "-" + d, d * DAY);
                m.remove("releaseDate");
                m.put("splitRatio", co.get("split").getAsString());
                m.put("splitTime", d * DAY);
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong(m -> (Long) m.get("splitTime")));
        return out;
    }

    List<Map<String, Object>> ipos(StubServer.Call c) {
        long start = Long.parseLong(c.param("startTimestamp", "0")), end = Long.parseLong(c.param("endTimestamp", "0"));
        long today = epochDay(System.currentTimeMillis());
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : arr("ipos")) {
            JsonObject o = e.getAsJsonObject();
            long t = (today + o.get("dayOffset").getAsLong()) * DAY + 14 * HOUR;
            if (t < start || t > end || !inCategories(c, o)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "I" + o.get("symbol").getAsString());
            for (String k : List.of("company", "symbol", "exchange", "ipoPrice", "currency")) m.put(k, o.get(k).getAsString());
            m.put("issueMarketValue", o.get("issueMarketValue").getAsDouble());
            m.put("predictTime", t);
            out.add(m);
        }
        out.sort(Comparator.comparingLong(m -> (Long) m.get("predictTime")));
        return out;
    }

    private JsonObject companyOf(String stockId) {
        for (JsonElement e : arr("companies")) if (e.getAsJsonObject().get("stockId").getAsString().equals(stockId)) return e.getAsJsonObject();
        return null;
    }

    /** A row id "<kind><stockId>-<epochDay>" split into its company and day, or null. */
    private Object[] rowId(String id, char kind) {
        if (id == null || id.length() < 2 || id.charAt(0) != kind || !id.contains("-")) return null;
        JsonObject co = companyOf(id.substring(1, id.indexOf('-')));
        if (co == null) return null;
        return new Object[]{co, Long.parseLong(id.substring(id.indexOf('-') + 1))};
    }

    /** One earnings report (CalendarReportBean): figures of the quarter against forecast and the quarter before. */
    Map<String, Object> earningsDetail(String id) {
        Object[] r = rowId(id, 'R');
        if (r == null) return null;
        JsonObject co = (JsonObject) r[0];
        long d = (Long) r[1];
        long t = d * DAY + 21 * HOUR;
        JsonArray eps = co.getAsJsonArray("eps"), rev = co.getAsJsonArray("revenue");
        int k = (int) Math.floorMod(d / 7, eps.size());
        boolean out = t <= System.currentTimeMillis();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", co.get("company").getAsString() + " (" + co.get("symbol").getAsString() + ")");
        m.put("releaseDate", t);
        m.put("utc", 0);
        m.put("revenue", out ? rev.get(k).getAsDouble() * 1e9 : null);
        m.put("revenueForecast", rev.get(Math.floorMod(k - 1, rev.size())).getAsDouble() * 1e9);
        m.put("revenuePrevious", rev.get(Math.floorMod(k - 1, rev.size())).getAsDouble() * 1e9);
        m.put("eps", out ? eps.get(k).getAsDouble() : null);
        m.put("epsForecast", eps.get(Math.floorMod(k - 1, eps.size())).getAsDouble());
        m.put("epsPrevious", eps.get(Math.floorMod(k - 1, eps.size())).getAsDouble());
        m.put("path", "");
        m.put("stockId", co.get("stockId").getAsString());
        m.put("mainType", co.get("mainType").getAsString());
        m.put("marketType", co.get("marketType").getAsString());
        return m;
    }

    /** The company's past earnings (CalendarReportChartBean), in a window or all of the last 400 days. */
    List<Map<String, Object>> earningsHistory(StubServer.Call c) {
        JsonObject co = companyOf(c.param("stockId", ""));
        List<Map<String, Object>> out = new ArrayList<>();
        if (co == null) return out;
        long now = System.currentTimeMillis();
        long start = Long.parseLong(c.param("startTimestamp", "0")), end = Long.parseLong(c.param("endTimestamp", "0"));
        if (start <= 0 && end <= 0) { start = now - 400 * DAY; end = now; }
        int offset = Math.floorMod(co.get("stockId").getAsString().hashCode(), 7);
        JsonArray eps = co.getAsJsonArray("eps"), rev = co.getAsJsonArray("revenue");
        for (long d = epochDay(start); d <= epochDay(Math.min(end, now)); d++) {
            if (Math.floorMod(d + offset, 7) != 0 || d * DAY + 21 * HOUR > now) continue;
            int k = (int) Math.floorMod(d / 7, eps.size());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("releaseDate", d * DAY + 21 * HOUR);
            m.put("revenue", rev.get(k).getAsDouble() * 1e9);
            m.put("revenueForecast", rev.get(Math.floorMod(k - 1, rev.size())).getAsDouble() * 1e9);
            m.put("eps", eps.get(k).getAsDouble());
            m.put("epsForecast", eps.get(Math.floorMod(k - 1, eps.size())).getAsDouble());
            out.add(m);
        }
        return out;
    }

    Map<String, Object> dividendDetail(String id) {
        Object[] r = rowId(id, 'D');
        if (r == null) return null;
        JsonObject co = (JsonObject) r[0];
        long d = (Long) r[1];
        double cash = co.get("dividend").getAsDouble();
        JsonObject sym = symbol(co.get("symbol").getAsString());
        double price = sym == null ? 100 : sym.get("price").getAsDouble();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("symbol", co.get("symbol").getAsString());
        m.put("company", co.get("company").getAsString());
        m.put("currency", co.get("currency").getAsString());
        m.put("precision", 2);
        m.put("cashAmount", cash);
        m.put("annualDividend", cash * 4);
        // A plain figure: the detail adds the per cent sign.
        m.put("dividendYield", String.format(Locale.ROOT, "%.2f", cash * 4 / price * 100));
        m.put("declarationTime", (d - 20) * DAY);
        m.put("exEFFTime", d * DAY);
        m.put("recordTime", (d + 1) * DAY);
        m.put("paymentTime", (d + 14) * DAY);
        m.put("path", "");
        m.put("stockId", co.get("stockId").getAsString());
        m.put("mainType", co.get("mainType").getAsString());
        m.put("marketType", co.get("marketType").getAsString());
        return m;
    }

    /**
     * A company's dividend statistics of the last four years (FinancialShareBonusBean): the cash
     * paid per share in a year (four quarterly dividends), its yield at the stored price and the
     * part of the year's earnings it pays out, in per cent.
     */
    Map<String, Object> shareBonus(String stockId) {
        JsonObject co = companyOf(stockId);
        if (co == null) return null;
        double cash = co.get("dividend").getAsDouble() * 4, eps = 0;
        for (JsonElement e : co.getAsJsonArray("eps")) eps += e.getAsDouble();
        JsonObject sym = symbol(co.get("symbol").getAsString());
        double price = sym == null ? 100 : sym.get("price").getAsDouble();
        int year = LocalDate.now(ZoneOffset.UTC).getYear();
        List<Map<String, Object>> stats = new ArrayList<>();
        for (int y = year - 4; y < year; y++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", String.valueOf(y));
            m.put("cashTotal", cash);
            m.put("dividendYield", Math.round(cash / price * 10000) / 100.0);
            m.put("payoutRatio", eps <= 0 ? 0 : Math.round(cash / (eps / co.getAsJsonArray("eps").size() * 4) * 10000) / 100.0);
            stats.add(m);
        }
        return Map.of("currency", co.get("currency").getAsString(), "statHistory", stats);
    }

    /** A company's dividends of the last 60 days, newest first (DividendHistoryBean). */
    List<Map<String, Object>> pastDividends(String stockId) {
        JsonObject co = companyOf(stockId);
        List<Map<String, Object>> out = new ArrayList<>();
        if (co == null || co.get("dividend").getAsDouble() <= 0) return out;
        int offset = Math.floorMod(co.get("stockId").getAsString().hashCode() + 1, 5);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        long today = epochDay(System.currentTimeMillis());
        for (long d = today; d > today - 60; d--) {
            if (Math.floorMod(d + offset, 5) != 0) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("payTimestamp", (d + 14) * DAY);
            m.put("cashAmount", co.get("dividend").getAsDouble());
            m.put("currency", co.get("currency").getAsString());
            m.put("declarationDate", LocalDate.ofEpochDay(d - 20).format(f));
            m.put("recordDate", LocalDate.ofEpochDay(d + 1).format(f));
            m.put("exDividendDate", LocalDate.ofEpochDay(d).format(f));
            m.put("payDate", LocalDate.ofEpochDay(d + 14).format(f));
            m.put("frequency", "Quarterly");
            out.add(m);
        }
        return out;
    }

    /** A stock split (CalmeRixDetail) with the company's earlier splits. */
    Map<String, Object> splitDetail(String id) {
        Object[] r = rowId(id, 'S');
        if (r == null) return null;
        JsonObject co = (JsonObject) r[0];
        long d = (Long) r[1];
        int offset = Math.floorMod(co.get("stockId").getAsString().hashCode() + 2, 11);
        List<Map<String, Object>> history = new ArrayList<>();
        for (long h = d - 1; h > d - 60; h--) if (Math.floorMod(h + offset, 11) == 0) history.add(Map.of("splitRatio", co.get("split").getAsString(), "splitTime", h * DAY));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("company", co.get("company").getAsString());
        m.put("countryImg", "");
        m.put("historyList", history);
        m.put("id", id);
        m.put("marketType", co.get("marketType").getAsString());
        m.put("precision", 2);
        m.put("splitRatio", co.get("split").getAsString());
        m.put("splitTime", d * DAY);
        m.put("stockId", co.get("stockId").getAsString());
        m.put("symbol", co.get("symbol").getAsString());
        m.put("path", "");
        m.put("mainType", co.get("mainType").getAsString());
        return m;
    }

    /**
     * The global search's calendar part (SearchCalendarBean): the indicators (type 1), then the events
     * (type 2), whose title or country holds the keywords, each at its latest occurrence up to today.
     */
    List<Map<String, Object>> search(String keywords) {
        String k = keywords.trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        long today = epochDay(System.currentTimeMillis());
        for (String list : List.of("indicators", "events")) {
            boolean data = list.equals("indicators");
            for (JsonElement e : arr(list)) {
                JsonObject o = e.getAsJsonObject();
                JsonObject ctry = country(o.get("countryId").getAsInt());
                String title = o.get(data ? "title" : "content").getAsString(), country = ctry == null ? "" : ctry.get("name").getAsString();
                if (k.isEmpty() || !title.toLowerCase(Locale.ROOT).contains(k) && !country.toLowerCase(Locale.ROOT).contains(k)) continue;
                long day = today;
                while (!occursOn(o, day) && day > today - 400) day--;
                int star = o.get("star").getAsInt();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("calendarId", String.valueOf(o.get(data ? "unscrambleId" : "baseId").getAsLong() * ID_BASE + day));
                m.put("title", title);
                m.put("country", country);
                m.put("countryImg", ctry == null ? "" : ctry.get("img").getAsString());
                m.put("star", star);
                m.put("path", "");
                m.put("important", star >= 4 ? 1 : 0);
                m.put("unscrambleId", data ? o.get("unscrambleId").getAsString() : "");
                m.put("website", 1);
                m.put("type", data ? 1 : 2);
                out.add(m);
            }
        }
        return out;
    }

    /** A page of rows (PageByIndexReturnBean) by pageIndex/pageSize. */
    Map<String, Object> page(List<Map<String, Object>> rows, StubServer.Call c) {
        int size = Math.max(1, c.intParam("pageSize", 20)), index = Math.max(1, c.intParam("pageIndex", 1));
        int from = Math.min(rows.size(), (index - 1) * size), to = Math.min(rows.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageIndex", index);
        m.put("totalPage", (rows.size() + size - 1) / size);
        m.put("totalCount", rows.size());
        m.put("pageDatas", new ArrayList<>(rows.subList(from, to)));
        return m;
    }

    /** Rows after (queryDirection 1) or before (otherwise) nowTimeStamp, a page at a time, as a plain list. */
    List<Map<String, Object>> bidirectional(List<Map<String, Object>> rows, StubServer.Call c) {
        long now = Long.parseLong(c.param("nowTimeStamp", String.valueOf(System.currentTimeMillis())));
        boolean after = "1".equals(c.param("queryDirection", "1"));
        List<Map<String, Object>> side = new ArrayList<>();
        for (Map<String, Object> r : rows) if (after == ((Long) r.get("releaseDate") >= now)) side.add(r);
        if (!after) Collections.reverse(side);
        int size = Math.max(1, c.intParam("pageSize", 20)), index = Math.max(1, c.intParam("pageIndex", 1));
        int from = Math.min(side.size(), (index - 1) * size), to = Math.min(side.size(), from + size);
        List<Map<String, Object>> out = new ArrayList<>(side.subList(from, to));
        if (!after) Collections.reverse(out);
        return out;
    }
}
