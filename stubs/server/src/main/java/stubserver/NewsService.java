// Part of the stand-in back end (see StubServer): the news service. Articles and flashes come from
// stubs/server/data (news.json, flash.json, flash_tags.json); each item's time is its "minutesAgo"
// before the server started, and flashes published while it runs (publishFlash) join them and go
// out on the ZMQ news stream. It
// answers the mixed feed, the flash list by tag, the tag list, the article details, search (the
// news hub's and the main search screen's, by keyword) and
// the columns (news_columns.json) with who follows them, the comments on articles with their
// replies and likes, and the flash tags each device chose; the favourites are VideoService's (bls/favour/*),
// which shows saved articles through newsBean.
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
    public final List<JsonObject> published = new CopyOnWriteArrayList<>();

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

    /**
     * column/topics (pageIndex) and column/authors (pageIndex, listType): a page of the columns of
     * a type; the authors as writers (listType 1, all of them) or as the analysts' ranking
     * (listType 2, analysts by their place).
     */
    private Object columns(StubServer.Call c, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        boolean ranking = type.equals("2") && c.intParam("listType", 1) == 2;
        for (JsonElement e : st.list("news_columns")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("columnType").getAsString().equals(type) && (!ranking || o.has("analystNo"))) rows.add(column(o, c));
        }
        if (ranking) rows.sort(Comparator.comparingInt(m -> (Integer) m.get("analystNo")));
        int index = Math.max(1, c.intParam("pageIndex", 1)), size = 20;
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

    private JsonObject columnOf(String id) {
        for (JsonElement e : st.list("news_columns")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The articles of a column: a topic's by columnId, an author's by authorId, newest first. */
    private List<JsonObject> columnArticles(JsonObject col) {
        String key = col.get("columnType").getAsString().equals("1") ? "columnId" : "authorId";
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("news")) if (e.getAsJsonObject().get(key).getAsString().equals(col.get("id").getAsString())) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong(this::timeOf).reversed());
        return out;
    }

    /** column/detail {id}: the head of a column page (BaseInfo) with its followers and articles. */
    private Object columnDetail(StubServer.Call c) {
        JsonObject col = columnOf(c.param("id", ""));
        if (col == null) return StubServer.fail("1009D04", "no column " + c.param("id"));
        String id = col.get("id").getAsString();
        long followers = follows.values().stream().filter(set -> set.contains(id)).count();
        State.User u = st.userOf(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", col.get("columnName").getAsString());
        m.put("brief", col.get("columnBrief").getAsString());
        m.put("followsNum", followers);
        m.put("refNewsNum", columnArticles(col).size());
        m.put("subscriptionStatus", u != null && followed(u.userId).contains(id) ? 1 : 0);
        m.put("columnType", Integer.parseInt(col.get("columnType").getAsString()));
        return StubServer.bls(m);
    }

    /** column/news {id, pageIndex}: a page of a column's articles (PageData; pubTime in ms). */
    private Object columnNews(StubServer.Call c) {
        JsonObject col = columnOf(c.param("id", ""));
        if (col == null) return StubServer.fail("1009D04", "no column " + c.param("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject a : columnArticles(col)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("newsId", a.get("newsId").getAsString());
            m.put("title", a.get("title").getAsString());
            m.put("summary", a.get("summary").getAsString());
            m.put("pubTime", timeOf(a));
            m.put("langId", 1);
            m.put("isTransactionAnalysis", a.get("analyst").getAsBoolean());
            rows.add(m);
        }
        return StubServer.bls(VideoService.page(rows, c));
    }

    // ---------------------------------------------------------------- comments on articles

    /** A comment on an article, or (parentId set) a reply to a comment or to a reply. */
    static final class Comment {
        long id, uid, parentId, rootId, time;
        String newsId, nickName, content;
        /** The pictures' URLs (uploaded through bls/upload). */
        List<String> images = List.of();
        final Set<Long> likes = ConcurrentHashMap.newKeySet();
    }

    final Map<Long, Comment> comments = new ConcurrentHashMap<>();
    private long nextComment = 1;

    private static Map<String, Object> user(long uid, String nickName) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid); m.put("nickName", nickName); m.put("headImg", "");
        return m;
    }

    private List<Comment> repliesOf(long rootId) {
        List<Comment> out = new ArrayList<>();
        for (Comment x : comments.values()) if (x.parentId != 0 && x.rootId == rootId) out.add(x);
        out.sort(Comparator.comparingLong(x -> x.time));
        return out;
    }

    /** A reply (ReplyBean): who wrote it and whom it answers. */
    private Map<String, Object> replyBean(Comment x, long reader) {
        Comment parent = comments.get(x.parentId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(x.id));
        m.put("comment", x.content);
        m.put("commentTime", x.time);
        m.put("commentUser", user(x.uid, x.nickName));
        m.put("commentedUser", parent == null ? user(0, "") : user(parent.uid, parent.nickName));
        m.put("imageInfoModel", x.images.stream().map(u -> Map.of("url", u)).toList());
        m.put("ipArea", "");
        m.put("likeCount", x.likes.size());
        m.put("liked", x.likes.contains(reader));
        return m;
    }

    /** A comment (CommentBean) with its first two replies. */
    private Map<String, Object> commentBean(Comment x, long reader) {
        List<Comment> replies = repliesOf(x.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(x.id));
        m.put("comment", x.content);
        m.put("commentTime", x.time);
        m.put("commentUser", user(x.uid, x.nickName));
        m.put("imageInfoModel", x.images.stream().map(u -> Map.of("url", u)).toList());
        m.put("ipArea", "");
        m.put("likeCount", x.likes.size());
        m.put("liked", x.likes.contains(reader));
        m.put("replyCount", replies.size());
        List<Map<String, Object>> first = new ArrayList<>();
        for (Comment r : replies.subList(0, Math.min(2, replies.size()))) first.add(replyBean(r, reader));
        m.put("replyList", first);
        m.put("rootComment", true);
        m.put("topComment", false);
        return m;
    }

    private long reader(StubServer.Call c) {
        State.User u = st.userOf(c);
        return u == null ? 0 : u.userId;
    }

    /** news/comments {newsId, pageIndex, pageSize}: an article's comments, newest first. */
    private Object newsComments(StubServer.Call c) {
        String newsId = c.param("newsId", "");
        if (article(newsId) == null) return StubServer.fail("BA00D04", "no news " + newsId);
        List<Comment> top = new ArrayList<>();
        for (Comment x : comments.values()) if (x.parentId == 0 && x.newsId.equals(newsId)) top.add(x);
        top.sort(Comparator.comparingLong((Comment x) -> x.time).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment x : top) rows.add(commentBean(x, reader(c)));
        return StubServer.bls(VideoService.page(rows, c));
    }

    /** comment/replies {commentId, pageIndex, pageSize}: a comment and a page of its replies, oldest first. */
    private Object commentReplies(StubServer.Call c) {
        Comment root = comments.get(parseId(c.param("commentId", "")));
        if (root == null || root.parentId != 0) return StubServer.fail("BA00D04", "no comment " + c.param("commentId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment r : repliesOf(root.id)) rows.add(replyBean(r, reader(c)));
        Map<String, Object> out = VideoService.page(rows, c);
        out.put("comment", commentBean(root, reader(c)));
        out.put("replyList", out.get("pageDatas"));
        return StubServer.bls(out);
    }

    private static long parseId(String s) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    /**
     * Adds a comment of the signed-in user, its text and pictures (imgs: their URLs, comma
     * separated): on article postId (type 1), or a reply to the comment or reply postId (other
     * types).
     */
    private Object addComment(StubServer.Call c, int type, String postId) {
        State.User u = st.userOf(c);
        if (u == null) return StubServer.fail("1009D01", "sign in first");
        String text = c.param("comment", "").trim();
        List<String> images = c.param("imgs", "").isBlank() ? List.of() : List.of(c.param("imgs").split(","));
        if (text.isEmpty() && images.isEmpty()) return StubServer.fail("1009D02", "empty comment");
        Comment n = new Comment();
        n.images = images;
        if (type == 1) {
            if (article(postId) == null) return StubServer.fail("BA00D04", "no news " + postId);
            n.newsId = postId;
        } else {
            Comment parent = comments.get(parseId(postId));
            if (parent == null) return StubServer.fail("BA00D04", "no comment " + postId);
            n.newsId = parent.newsId;
            n.parentId = parent.id;
            n.rootId = parent.parentId == 0 ? parent.id : parent.rootId;
        }
        n.uid = u.userId;
        n.nickName = u.nickname;
        n.content = text;
        synchronized (this) {
            n.id = nextComment++;
            long latest = 0;
            for (Comment x : comments.values()) latest = Math.max(latest, x.time);
            n.time = Math.max(System.currentTimeMillis(), latest + 1);
        }
        comments.put(n.id, n);
        return StubServer.bls(Map.of("id", String.valueOf(n.id)));
    }

    /** Drops a comment with the replies that answer it, and theirs. */
    private void remove(long id) {
        comments.remove(id);
        for (Comment r : new ArrayList<>(comments.values())) if (r.parentId == id) remove(r.id);
    }

    /** The comment sheet's expressions: one group of names that comments may hold. */
    private static List<Object> expressions() {
        List<Object> list = new ArrayList<>();
        String[] names = {"smile", "laugh", "wow", "sad", "angry", "thumbs-up"};
        for (int i = 0; i < names.length; i++) list.add(Map.of("expressionId", String.valueOf(i + 1), "expressionName", "[" + names[i] + "]"));
        return List.of(Map.of("groupName", "Faces", "small", true, "expressionDetails", list));
    }

    /** Flash tags each device chose (news/tags {tagIds, registrationId}). */
    public final Map<String, List<String>> deviceTags = new ConcurrentHashMap<>();

    private StubServer server;

    static void install(StubServer s) {
        NewsService n = new NewsService(s.state);
        n.server = s;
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
        s.route("bls/column/detail", n::columnDetail);
        s.route("bls/column/news", n::columnNews);
        s.route("bls/news/tagList", c -> StubServer.bls(n.st.list("flash_tags")));
        s.route("bls/news/tags", c -> {
            List<String> ids = new ArrayList<>();
            if (c.body.has("tagIds") && c.body.get("tagIds").isJsonArray()) for (JsonElement e : c.body.getAsJsonArray("tagIds")) ids.add(e.getAsString());
            n.deviceTags.put(c.param("registrationId", ""), ids);
            return StubServer.bls(Map.of("tagIds", ids));
        });
        s.route("bls/news/comments", c -> c.param("includeReqNews") != null ? n.newsDetails(c) : n.newsComments(c));
        s.route("bls/search/flash", c -> n.keywordSearch(c, "flash"));
        s.route("bls/search/news", c -> n.keywordSearch(c, "news"));
        s.route("bls/search/analyst", c -> n.keywordSearch(c, "analyst"));
        s.route("bls/column/search", c -> n.keywordSearch(c, "column"));
        s.route("bls/comment/replies", n::commentReplies);
        s.route("bls/comment/add", c -> n.addComment(c, c.intParam("type", 1), c.param("postId", "")));
        s.route("bls/comment/reply", c -> n.addComment(c, 2, c.param("commentId", "")));
        s.route("bls/comment/expressions", c -> StubServer.bls(expressions()));
        // {id, like 1|0}: the signed-in user likes or unlikes a comment or a reply.
        s.route("bls/comment/like", c -> {
            State.User u = n.st.userOf(c);
            if (u == null) return StubServer.fail("1009D01", "sign in first");
            Comment x = n.comments.get(parseId(c.param("id", "")));
            if (x == null) return StubServer.fail("BA00D04", "no comment " + c.param("id"));
            if (c.intParam("like", 1) == 1) x.likes.add(u.userId); else x.likes.remove(u.userId);
            return StubServer.bls(Map.of("liked", x.likes.contains(u.userId), "likeCount", x.likes.size()));
        });
        // {id}: the signed-in user deletes a comment or reply of their own, with the replies under it.
        s.route("bls/comment/delete", c -> {
            State.User u = n.st.userOf(c);
            if (u == null) return StubServer.fail("1009D01", "sign in first");
            Comment x = n.comments.get(parseId(c.param("id", "")));
            if (x == null) return StubServer.fail("BA00D04", "no comment " + c.param("id"));
            if (x.uid != u.userId) return StubServer.fail("1009D03", "not your comment");
            n.remove(x.id);
            return StubServer.bls(Map.of("deleted", String.valueOf(x.id)));
        });
        s.route("fastbull-news-service/api/getNewsModelByNewsId", c -> {
            JsonObject a = n.article(c.param("id", ""));
            return a == null ? StubServer.fail("BA00D04", "no news " + c.param("id")) : StubServer.bls(n.detail(a, c));
        });
    }

    /**
     * Publishes a flash now: the feed and the flash list show it first, and the news stream
     * (topic "N") sends it to the apps that listen.
     */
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
        Map<String, Object> m = flash(f);
        m.put("important", important);
        if (server != null && server.zmq != null) server.zmq.publish("N:" + StubServer.GSON.toJson(m));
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
        model.put("important", f.get("important").getAsBoolean());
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
        List<Map<String, Object>> rows = search(keywords, flashes);
        int from = Math.min(rows.size(), (index - 1) * size), to = Math.min(rows.size(), from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageIndex", index);
        page.put("totalCount", rows.size());
        page.put("totalPage", (rows.size() + size - 1) / size);
        page.put("pageDatas", rows.subList(from, to));
        return StubServer.bls(page);
    }

    /** The flashes (or articles) that the searches find for keywords; also the comprehensive search's (LoginService). */
    List<Map<String, Object>> search(String keywords, boolean flashes) {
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
        return rows;
    }

    /**
     * search/flash, search/news, search/analyst and column/search {keyword, pageIndex, pageSize}:
     * the flashes, the articles (the analysts' or the others) or the columns whose text holds the
     * keyword, newest first, a page at a time.
     */
    private Object keywordSearch(StubServer.Call c, String kind) {
        String k = c.param("keyword", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!k.isBlank() && kind.equals("flash")) {
            for (JsonObject f : flashes()) {
                if (!matches(k, f.get("newsTitle").getAsString(), f.get("newsContent").getAsString())) continue;
                Map<String, Object> m = flash(f);
                m.put("important", f.get("important").getAsBoolean());
                rows.add(m);
            }
        } else if (!k.isBlank() && kind.equals("column")) {
            for (JsonElement e : st.list("news_columns")) {
                JsonObject o = e.getAsJsonObject();
                if (matches(k, o.get("columnName").getAsString(), o.get("columnBrief").getAsString())) rows.add(column(o, c));
            }
        } else if (!k.isBlank()) {
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement e : st.list("news")) articles.add(e.getAsJsonObject());
            articles.sort(Comparator.comparingLong(this::timeOf).reversed());
            for (JsonObject a : articles) {
                if (a.get("analyst").getAsBoolean() == kind.equals("analyst")
                        && matches(k, a.get("title").getAsString(), a.get("summary").getAsString(), a.get("content").getAsString())) rows.add(detail(a, c));
            }
        }
        return StubServer.bls(VideoService.page(rows, c));
    }

    /**
     * news/comments with includeReqNews, the detail pages' fetch of articles to keep (newsId: one
     * id or several joined by commas): those articles (NewsDetailListBean), pageSize at most.
     */
    private Object newsDetails(StubServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : c.param("newsId", "").split(",")) {
            JsonObject a = article(id.trim());
            if (a != null && list.size() < c.intParam("pageSize", 20)) list.add(detail(a, c));
        }
        if (list.isEmpty()) return StubServer.fail("BA00D04", "no news " + c.param("newsId"));
        return StubServer.bls(Map.of("langId", 1, "quotesNewsDetailModelList", list));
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
            // A full page still takes the flashes of its last millisecond, since the next page
            // asks for those before it.
            if (page.size() >= size && timeOf(f) != (long) page.get(page.size() - 1).get("releasedDate")) break;
            Map<String, Object> m = flash(f);
            m.put("important", f.get("important").getAsBoolean());
            page.add(m);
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

    /**
     * An article as the favourites list shows it (NewsCollectBean.newsBean, its pubTime in seconds
     * as that list reads it), or null once it is gone.
     */
    public Map<String, Object> newsBean(String id, StubServer.Call c) {
        JsonObject a = article(id);
        if (a == null) return null;
        Map<String, Object> m = detail(a, c);
        m.put("pubTime", timeOf(a) / 1000);
        return m;
    }
}
