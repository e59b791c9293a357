// Part of the stand-in back end (see StubServer): the news service. Articles and flashes come from
// stubs/server/data (news.json, flash.json, flash_tags.json); each item's time is its "minutesAgo"
// before the server started, and flashes published while it runs (publishFlash) join them. It
// answers the mixed feed, the flash list by tag, the tag list, the article details, search and
// the columns (news_columns.json) with who follows them; the
// favourites are VideoService's (bls/favour/*), which shows saved articles through newsBean.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NewsService {
    /** The favourite type of a news article (favourType of bls/favour/add, cancel and list). */
    static final int FAVOUR_NEWS = 1;

    private final State st;
    private final long started = System.currentTimeMillis();
    /** Flashes published while the server runs, newest last. */
    final List<JsonObject> published = new CopyOnWriteArrayList<>();

    /** The columns each user follows, by column id. */
    final Map<Long, Set<String>> follows = new ConcurrentHashMap<>();

    NewsService(State st) { this.st = st; }

    /** The column ids the user follows. */
    public Set<String> followed(long userId) { return follows.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()); }

    /** A column (ColumnBaseBean) with the caller's follow state. */
    private Map<String, Object> column(JsonObject o, StubServer.Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        String type = o.get("columnType").getAsString();
        m.put("id", o.get("id").getAsString());
        m.put("columnName", o.get("columnName").getAsString());
        m.put("columnBrief", o.get("columnBrief").getAsString());
        m.put("columnType", type);
        m.put("type", Integer.parseInt(type));
        m.put("authorType", o.has("authorType") ? o.get("authorType").getAsInt() : 0);
        if (o.has("analystNo")) m.put("analystNo", o.get("analystNo").getAsInt());
        State.User u = st.userOf(c);
        m.put("subscriptionStatus", u != null && followed(u.userId).contains(o.get("id").getAsString()) ? 1 : 0);
        return m;
    }

    /** column/topics (pageIndex) and column/authors (pageIndex, pageSize): a page of the columns of a type. */
    private Object columns(StubServer.Call c, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : st.list("news_columns")) if (e.getAsJsonObject().get("columnType").getAsString().equals(type)) rows.add(column(e.getAsJsonObject(), c));
        int index = Math.max(1, c.intParam("pageIndex", 1)), size = Math.max(1, c.intParam("pageSize", 20));
        int from = Math.min(rows.size(), (index - 1) * size), to = Math.min(rows.size(), from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageIndex", index);
        page.put("totalCount", rows.size());
        page.put("totalPage", (rows.size() + size - 1) / size);
        page.put("pageDatas", rows.subList(from, to));
        return StubServer.bls(page);
    }

    /** column/subscription {newsColumnId, columnType, status}: follows (1) or unfollows (0) a column; signed in only. */
    private Object subscribe(StubServer.Call c) {
        State.User u = st.userOf(c);
        if (u == null) return StubServer.fail("1009D01", "sign in first");
        String id = c.param("newsColumnId", "");
        boolean known = false;
        for (JsonElement e : st.list("news_columns")) known |= e.getAsJsonObject().get("id").getAsString().equals(id);
        if (!known) return StubServer.fail("1009D04", "no column " + id);
        if (c.intParam("status", 1) == 1) followed(u.userId).add(id); else followed(u.userId).remove(id);
        return StubServer.bls(Map.of("newsColumnId", id, "status", followed(u.userId).contains(id) ? 1 : 0));
    }

    /** column/subscriptionList {columnType}: the followed author columns (type 2) or topic columns. */
    private Object subscriptionList(StubServer.Call c) {
        State.User u = st.userOf(c);
        String type = c.intParam("columnType", 1) == 2 ? "2" : "1";
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : st.list("news_columns")) {
            JsonObject o = e.getAsJsonObject();
            if (u != null && o.get("columnType").getAsString().equals(type) && followed(u.userId).contains(o.get("id").getAsString())) rows.add(column(o, c));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("authorNewsColumnList", type.equals("2") ? rows : null);
        out.put("topicNewsColumnList", type.equals("1") ? rows : null);
        return StubServer.bls(out);
    }

    static void install(StubServer s) {
        NewsService n = new NewsService(s.state);
        s.state.news = n;
        s.route("fastbull-news-service/api/getNewsPageOrderByTimeDesc", n::feed);
        s.route("fastbull-news-service/api/getNewsPageByTagIds", n::flashPage);
        s.route("fastbull-news-service/api/getAINewsTagList", c -> StubServer.bls(n.st.list("flash_tags")));
        s.route("fastbull-news-service/api/getQuotesNewsDetailByNewsId", n::quotesDetail);
        s.route("fastbull-search-service/api/postSearchNews", c -> n.search(c, false));
        s.route("bls/column/topics", c -> n.columns(c, "1"));
        s.route("bls/column/authors", c -> n.columns(c, "2"));
        s.route("bls/column/subscription", n::subscribe);
        s.route("bls/column/subscriptionList", n::subscriptionList);
        s.route("fastbull-search-service/api/postSearchQuotesNews", c -> n.search(c, true));
        s.route("fastbull-news-service/api/getNewsModelByNewsId", c -> {
            JsonObject a = n.article(c.param("id", ""));
            return a == null ? StubServer.fail("BA00D04", "no news " + c.param("id")) : StubServer.bls(n.detail(a, c));
        });
    }

    /** Publishes a flash now (the feed and the flash list show it first). */
    public JsonObject publishFlash(String title, String content, boolean important, String... tagIds) {
        JsonObject f = new JsonObject();
        f.addProperty("newsId", "f" + (3000 + published.size() + 1));
        f.addProperty("newsTitle", title);
        f.addProperty("newsContent", content);
        f.addProperty("releasedDate", System.currentTimeMillis());
        f.addProperty("important", important);
        JsonArray tags = new JsonArray();
        for (String t : tagIds) tags.add(t);
        f.add("tagIds", tags);
        f.addProperty("websiteName", "Wire");
        published.add(f);
        return f;
    }

    private long timeOf(JsonObject o) {
        if (o.has("releasedDate")) return o.get("releasedDate").getAsLong();
        return started - o.get("minutesAgo").getAsLong() * 60_000L;
    }

    JsonObject article(String id) {
        for (JsonElement e : st.list("news")) if (e.getAsJsonObject().get("newsId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Every flash, newest first. */
    List<JsonObject> flashes() {
        List<JsonObject> out = new ArrayList<>(published);
        for (JsonElement e : st.list("flash")) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong(this::timeOf).reversed());
        return out;
    }

    /** A flash as the lists read it (FlashBean; in the mixed feed its aiNewsModel). */
    private Map<String, Object> flash(JsonObject f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsId", f.get("newsId").getAsString());
        m.put("id", f.get("newsId").getAsString());
        m.put("newsTitle", f.get("newsTitle").getAsString());
        m.put("newsContent", f.get("newsContent").getAsString());
        m.put("releasedDate", timeOf(f));
        m.put("websiteName", f.get("websiteName").getAsString());
        return m;
    }

    /** POST getNewsPageOrderByTimeDesc {timestamp, pageSize}: articles and flashes older than timestamp, newest first. */
    private Object feed(StubServer.Call c) {
        long before = c.body.has("timestamp") && !c.body.get("timestamp").isJsonNull() ? c.body.get("timestamp").getAsLong() : Long.MAX_VALUE;
        int size = c.intParam("pageSize", 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : st.list("news")) rows.add(articleRow(e.getAsJsonObject()));
        for (JsonObject f : flashes()) rows.add(flashRow(f));
        rows.removeIf(m -> (long) m.get("pubTime") >= before);
        rows.sort(Comparator.comparingLong((Map<String, Object> m) -> (long) m.get("pubTime")).reversed());
        List<Map<String, Object>> page = rows.subList(0, Math.min(size, rows.size()));
        long next = page.isEmpty() ? 0 : (long) page.get(page.size() - 1).get("pubTime");
        return StubServer.bls(Map.of("timestamp", next, "pageSize", size, "pageData", page));
    }

    /** A feed row (MixNewsBean) of an article. */
    private Map<String, Object> articleRow(JsonObject a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsId", a.get("newsId").getAsString());
        m.put("itemType", a.get("analyst").getAsBoolean() ? 2 : 1);
        m.put("title", a.get("title").getAsString());
        m.put("imageUrl", a.get("imageUrl").getAsString());
        m.put("pubTime", timeOf(a));
        m.put("authorName", a.get("authorName").getAsString());
        m.put("optType", a.get("analyst").getAsBoolean() ? "2" : "1");
        return m;
    }

    /** A feed row (MixNewsBean) of a flash, the flash as its aiNewsModel. */
    private Map<String, Object> flashRow(JsonObject f) {
        Map<String, Object> model = flash(f);
        model.put("important", f.get("important").getAsBoolean() ? 1 : 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("newsId", f.get("newsId").getAsString());
        m.put("itemType", 3);
        m.put("title", f.get("newsTitle").getAsString());
        m.put("pubTime", timeOf(f));
        m.put("aiNewsModel", model);
        return m;
    }

    private static boolean matches(String keywords, String... texts) {
        String k = keywords.trim().toLowerCase(Locale.ROOT);
        for (String t : texts) if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    /**
     * postSearchNews / postSearchQuotesNews {keywords, pageIndex, pageSize}: the articles (or with
     * [flashes] the flashes) whose text holds the keywords, newest first, a page at a time.
     */
    private Object search(StubServer.Call c, boolean flashes) {
        String keywords = c.param("keywords", "");
        int index = Math.max(1, c.intParam("pageIndex", 1)), size = Math.max(1, c.intParam("pageSize", 20));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!keywords.isBlank()) {
            if (flashes) {
                for (JsonObject f : flashes()) if (matches(keywords, f.get("newsTitle").getAsString(), f.get("newsContent").getAsString())) rows.add(flashRow(f));
            } else {
                for (JsonElement e : st.list("news")) {
                    JsonObject a = e.getAsJsonObject();
                    if (matches(keywords, a.get("title").getAsString(), a.get("summary").getAsString(), a.get("content").getAsString())) rows.add(articleRow(a));
                }
                rows.sort(Comparator.comparingLong((Map<String, Object> m) -> (long) m.get("pubTime")).reversed());
            }
        }
        int from = Math.min(rows.size(), (index - 1) * size), to = Math.min(rows.size(), from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageIndex", index);
        page.put("totalCount", rows.size());
        page.put("totalPage", (rows.size() + size - 1) / size);
        page.put("pageDatas", rows.subList(from, to));
        return StubServer.bls(page);
    }

    /**
     * GET getNewsPageByTagIds: the flashes of any of tagIds (comma separated; empty for all) released
     * before timestamp (0 for now), important ones only with checkImportant=1.
     */
    private Object flashPage(StubServer.Call c) {
        long ts = Long.parseLong(c.param("timestamp", "0"));
        long before = ts <= 0 ? Long.MAX_VALUE : ts;
        int size = c.intParam("pageSize", 20);
        Set<String> tags = new HashSet<>();
        for (String t : c.param("tagIds", "").split(",")) if (!t.isBlank()) tags.add(t.trim());
        boolean importantOnly = "1".equals(c.param("checkImportant"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (JsonObject f : flashes()) {
            if (timeOf(f) >= before) continue;
            if (importantOnly && !f.get("important").getAsBoolean()) continue;
            if (!tags.isEmpty()) {
                boolean any = false;
                for (JsonElement t : f.getAsJsonArray("tagIds")) any |= tags.contains(t.getAsString());
                if (!any) continue;
            }
            Map<String, Object> m = flash(f);
            m.put("important", f.get("important").getAsBoolean());
            page.add(m);
            if (page.size() == size) break;
        }
        long next = page.isEmpty() ? 0 : (long) page.get(page.size() - 1).get("releasedDate");
        return StubServer.bls(Map.of("timestamp", next, "pageSize", size, "pageData", page));
    }

    /** An article as the detail pages read it (MarketNewsBean), with the caller's favourite status. */
    private Map<String, Object> detail(JsonObject a, StubServer.Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        String id = a.get("newsId").getAsString();
        m.put("newsId", id);
        m.put("id", id);
        m.put("title", a.get("title").getAsString());
        m.put("summary", a.get("summary").getAsString());
        m.put("content", a.get("content").getAsString());
        m.put("pubTime", timeOf(a));
        m.put("authorName", a.get("authorName").getAsString());
        m.put("source", a.get("source").getAsString());
        m.put("symbol", a.get("symbol").getAsString());
        m.put("analyst", a.get("analyst").getAsBoolean());
        m.put("optType", a.get("analyst").getAsBoolean() ? "2" : "1");
        m.put("langId", 1);
        State.User u = st.userOf(c);
        m.put("favourStatus", u != null && VideoService.of(st).saved(u.userId, FAVOUR_NEWS).contains(id) ? 1 : 0);
        return m;
    }

    /** getQuotesNewsDetailByNewsId: the article, and with optType 1 the older articles after it. */
    private Object quotesDetail(StubServer.Call c) {
        String id = c.param("newsId", "");
        JsonObject a = article(id);
        if (a == null) return StubServer.fail("BA00D04", "no news " + id);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(detail(a, c));
        if ("1".equals(c.param("optType"))) {
            long t = timeOf(a);
            List<JsonObject> older = new ArrayList<>();
            for (JsonElement e : st.list("news")) if (timeOf(e.getAsJsonObject()) < t) older.add(e.getAsJsonObject());
            older.sort(Comparator.comparingLong(this::timeOf).reversed());
            for (JsonObject o : older) list.add(detail(o, c));
        }
        return StubServer.bls(Map.of("langId", 1, "quotesNewsDetailModelList", list));
    }

    /** An article as the favourites list shows it (NewsCollectBean.newsBean), or null once it is gone. */
    public Map<String, Object> newsBean(String id, StubServer.Call c) {
        JsonObject a = article(id);
        return a == null ? null : detail(a, c);
    }
}
