// Part of the stand-in back end (see StubServer): the video service. Categories and videos come from
// stubs/server/data (video_categories.json, videos.json), the first comments from
// video_comments.json; likes, saved videos, comments, replies and their likes are kept here per
// user. It answers the video home, lists and search, the videos' covers and clips, the detail
// (with the caller's like and save), likes, the favourites of videos, the comment list, replies,
// posting, liking and deleting comments, the user's own comments and the replies to them, and the
// replies to the user's news comments (as the news service gives them). Calls that act for a user need the Token header of
// a signed-in user; reading calls name the user by userId where the app sends it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class VideoService {
    private static final Map<State, VideoService> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());

    /** The service's answer codes (bls envelope): a video taken down, a muted user, comments off. */
    static final String GONE = "1009D02", MUTED = "1009D03", COMMENTS_OFF = "1000003", NOT_SIGNED_IN = "1009D01",
            NOT_FOUND = "1009D04", NOT_YOURS = "1009D05";
    /** favourType of videos in the favourites API. */
    static final int FAVOUR_VIDEO = 2;

    /** A comment on a video (parentId 0) or a reply under the comment rootId. */
    static final class Comment {
        long id, rootId, parentId, uid, time;
        int videoId;
        String nickName, headImg = "", content;
        JsonObject image;
        final Set<Long> likes = ConcurrentHashMap.newKeySet();
    }

    private final State st;
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    /** Each top-level category with the ids of its sub-categories. */
    private final Map<Integer, Set<Integer>> categoryIds = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Long>> videoLikes = new ConcurrentHashMap<>();
    private final Map<Integer, Long> plays = new ConcurrentHashMap<>();
    /** Saved items per user: favourType -> refId -> when saved (ms). */
    private final Map<Long, Map<Integer, LinkedHashMap<String, Long>>> favourites = new ConcurrentHashMap<>();
    /** Users barred from commenting. */
    final Set<Long> muted = ConcurrentHashMap.newKeySet();
    volatile boolean commentsOn = true;
    private long nextId = 1;

    VideoService(State st) {
        this.st = st;
        for (JsonElement e : st.list("video_categories")) {
            JsonObject c = e.getAsJsonObject();
            Set<Integer> ids = new LinkedHashSet<>();
            ids.add(c.get("id").getAsInt());
            for (JsonElement sub : c.getAsJsonArray("categoryList")) ids.add(sub.getAsJsonObject().get("id").getAsInt());
            categoryIds.put(c.get("id").getAsInt(), ids);
        }
        for (JsonElement e : st.list("videos")) {
            JsonObject v = e.getAsJsonObject();
            videos.put(v.get("videoId").getAsInt(), v);
            plays.put(v.get("videoId").getAsInt(), v.get("playCount").getAsLong());
            videoLikes.put(v.get("videoId").getAsInt(), ConcurrentHashMap.newKeySet());
        }
        for (JsonElement e : st.list("video_comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = o.get("id").getAsLong();
            c.videoId = o.get("videoId").getAsInt();
            c.uid = o.get("uid").getAsLong();
            c.nickName = o.get("nickName").getAsString();
            c.content = o.get("content").getAsString();
            c.time = o.get("time").getAsLong();
            c.parentId = o.has("parentId") ? o.get("parentId").getAsLong() : 0;
            c.rootId = c.parentId == 0 ? 0 : rootOf(comments.get(c.parentId));
            for (JsonElement l : o.getAsJsonArray("likes")) c.likes.add(l.getAsLong());
            comments.put(c.id, c);
            nextId = Math.max(nextId, c.id + 1);
        }
    }

    static void install(StubServer s) {
        VideoService v = new VideoService(s.state);
        BY_STATE.put(s.state, v);
        s.route("bls/video/main", c -> StubServer.bls(v.home(c)));
        s.route("bls/video/list", c -> {
            int category = c.intParam("categoryId", -1);
            // A search names a keyword: the videos whose title or introduction hold it.
            String keyword = c.param("keyword", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> rows = v.videosOf(category).stream().filter(x -> keyword.isEmpty()
                    || (x.get("name").getAsString() + " " + x.get("introduction").getAsString()).toLowerCase(Locale.ROOT).contains(keyword))
                    .collect(Collectors.toList());
            return StubServer.bls(page(rows.stream().map(x -> v.videoBean(x, c)).collect(Collectors.toList()), c));
        });
        s.route("bls/video/detail", c -> {
            JsonObject video = v.videos.get(c.intParam("videoId", -1));
            if (video == null) return blsFail(GONE, "video not found");
            return StubServer.bls(v.detail(video, v.reader(c), c));
        });
        s.route("bls/video/guestDeal", c -> {
            for (JsonObject video : v.videos.values()) {
                JsonObject g = video.getAsJsonObject("guest");
                if (g.get("accountId").getAsInt() == c.intParam("accountId", -1) && g.get("uid").getAsInt() == c.intParam("uid", -1)) {
                    return StubServer.bls(State.obj("profitRate", g.get("profitRate").getAsString(), "winRate", g.get("winRate").getAsString(),
                            "closedPL", g.get("closedPL").getAsString(), "retractRate", g.get("retractRate").getAsString()));
                }
            }
            return blsFail(NOT_FOUND, "no such guest");
        });
        s.route("bls/video/like", c -> {
            State.User u = s.state.userOf(c);
            if (u == null) return blsFail(NOT_SIGNED_IN, "sign in first");
            int id = c.intParam("videoId", -1);
            Set<Long> likes = v.videoLikes.get(id);
            if (likes == null) return blsFail(GONE, "video not found");
            if (c.intParam("like", 1) == 1) likes.add(u.userId); else likes.remove(u.userId);
            return StubServer.bls(State.obj("liked", likes.contains(u.userId), "likeCount", v.likeCount(id)));
        });
        // Each video's media: its cover a plain picture, its clip a silent one of the video's duration, both made here.
        for (JsonObject video : v.videos.values()) {
            int id = video.get("videoId").getAsInt(), seconds = video.get("duration").getAsInt();
            s.route(video.get("image").getAsString(), c -> new StubServer.Raw(200, "image/jpeg", cover(id)));
            s.route(video.get("path").getAsString(), c -> new StubServer.Raw(200, "audio/wav", clip(seconds)));
        }
        s.route("bls/user/shutUp", c -> StubServer.bls(State.obj("shutUp", v.muted.contains((long) c.intParam("uid", 0)) ? 1 : 0)));
        s.route("bls/comment/switch", c -> v.commentsOn ? StubServer.bls(State.obj("open", true)) : blsFail(COMMENTS_OFF, "comments are off"));

        s.route("bls/favour/add", c -> {
            State.User u = s.state.userOf(c);
            if (u == null) return blsFail(NOT_SIGNED_IN, "sign in first");
            int type = c.intParam("favourType", 0);
            String ref = c.param("refId", "");
            if (type == FAVOUR_VIDEO && !v.videos.containsKey(parseInt(ref))) return blsFail(GONE, "video not found");
            v.favouritesOf(u.userId, type).putIfAbsent(ref, System.currentTimeMillis());
            return StubServer.bls(State.obj("favourId", type + ":" + ref));
        });
        s.route("bls/favour/cancel", c -> {
            State.User u = s.state.userOf(c);
            if (u == null) return blsFail(NOT_SIGNED_IN, "sign in first");
            boolean removed = v.favouritesOf(u.userId, c.intParam("favourType", 0)).remove(c.param("refId", "")) != null;
            return removed ? StubServer.bls(State.obj("removed", true)) : blsFail(NOT_FOUND, "not saved");
        });
        s.route("bls/favour/list", c -> {
            State.User u = s.state.userOf(c);
            long uid = u != null ? u.userId : c.intParam("uid", 0);
            int type = c.intParam("favourType", 0);
            List<Map.Entry<String, Long>> saved = new ArrayList<>(v.favouritesOf(uid, type).entrySet());
            saved.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, Long> e : saved) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("favourId", type + ":" + e.getKey());
                row.put("refId", e.getKey());
                row.put("createTime", e.getValue() / 1000);
                JsonObject video = type == FAVOUR_VIDEO ? v.videos.get(parseInt(e.getKey())) : null;
                if (video != null) row.put("videoBean", v.videoBean(video, c));
                if (type == NewsService.FAVOUR_NEWS && s.state.news != null) row.put("newsBean", s.state.news.newsBean(e.getKey(), c));
                rows.add(row);
            }
            return StubServer.bls(page(rows, c));
        });

        s.route("bls/video/comment/list", c -> {
            int videoId = c.intParam("videoId", -1);
            long reader = v.reader(c);
            List<Comment> top = v.comments.values().stream().filter(x -> x.videoId == videoId && x.parentId == 0).collect(Collectors.toList());
            // 1 hot: most liked first, then newest; 2 new: newest first.
            Comparator<Comment> newest = (a, b) -> Long.compare(b.time, a.time);
            top.sort(c.intParam("sort", 2) == 1 ? Comparator.<Comment>comparingInt(x -> -x.likes.size()).thenComparing(newest) : newest);
            List<Object> rows = top.stream().map(x -> v.commentBean(x, reader)).collect(Collectors.toList());
            Map<String, Object> out = page(rows, c);
            out.put("shutUp", reader != 0 && v.muted.contains(reader) ? "1" : "0");
            return StubServer.bls(out);
        });
        s.route("bls/video/comment/replies", c -> {
            Comment root = v.comments.get(parseLong(c.param("commentId", "")));
            if (root == null) return blsFail(NOT_FOUND, "comment not found");
            long reader = v.reader(c);
            List<Object> rows = v.repliesOf(root.id).stream().map(x -> v.replyBean(x, reader)).collect(Collectors.toList());
            return StubServer.bls(page(rows, c));
        });
        s.route("bls/video/comment/add", c -> {
            State.User u = s.state.userOf(c);
            if (u == null) return blsFail(NOT_SIGNED_IN, "sign in first");
            if (!v.commentsOn) return blsFail(COMMENTS_OFF, "comments are off");
            if (v.muted.contains(u.userId)) return blsFail(MUTED, "you may not comment");
            String content = c.param("content", "").trim();
            JsonObject image = c.body.has("image") && c.body.get("image").isJsonObject() ? c.body.getAsJsonObject("image") : null;
            if (content.isEmpty() && image == null) return blsFail(NOT_FOUND, "empty comment");
            Comment n = new Comment();
            int mode = c.intParam("type", 1);
            String target = c.param("targetId", "");
            if (mode == 1) {
                if (!v.videos.containsKey(parseInt(target))) return blsFail(GONE, "video not found");
                n.videoId = parseInt(target);
            } else {
                Comment parent = v.comments.get(parseLong(target));
                if (parent == null) return blsFail(NOT_FOUND, "comment not found");
                n.videoId = parent.videoId;
                n.parentId = parent.id;
                n.rootId = v.rootOf(parent);
            }
            n.uid = u.userId;
            n.nickName = u.nickname;
            n.content = content;
            n.image = image;
            return StubServer.bls(State.obj("id", v.post(n)));
        });
        s.route("bls/video/comment/like", c -> {
            State.User u = s.state.userOf(c);
            if (u == null) return blsFail(NOT_SIGNED_IN, "sign in first");
            Comment x = v.comments.get(parseLong(c.param("id", "")));
            if (x == null) return blsFail(NOT_FOUND, "comment not found");
            if (c.intParam("like", 1) == 1) x.likes.add(u.userId); else x.likes.remove(u.userId);
            return StubServer.bls(State.obj("liked", x.likes.contains(u.userId), "likeCount", x.likes.size()));
        });
        s.route("bls/video/comment/delete", c -> {
            State.User u = s.state.userOf(c);
            if (u == null) return blsFail(NOT_SIGNED_IN, "sign in first");
            Comment x = v.comments.get(parseLong(c.param("id", "")));
            if (x == null) return blsFail(NOT_FOUND, "comment not found");
            if (x.uid != u.userId) return blsFail(NOT_YOURS, "not your comment");
            // A comment goes with its replies; a reply goes with the replies that answer it.
            v.remove(x.id);
            return StubServer.bls(State.obj("deleted", String.valueOf(x.id)));
        });
        s.route("bls/video/comment/mine", c -> {
            State.User u = s.state.userOf(c);
            long uid = u != null ? u.userId : c.intParam("userId", 0);
            List<Comment> mine = v.comments.values().stream().filter(x -> x.uid == uid).sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
            List<Object> rows = mine.stream().map(v::mineBean).collect(Collectors.toList());
            return StubServer.bls(page(rows, c));
        });
        s.route("bls/video/comments", c -> {
            State.User u = s.state.userOf(c);
            if (u == null) return blsFail(NOT_SIGNED_IN, "sign in first");
            return StubServer.bls(page(s.state.news == null ? List.of() : v.newsReplies(s.state.news, u.userId), c));
        });
        s.route("bls/video/notices", c -> {
            State.User u = s.state.userOf(c);
            long uid = u != null ? u.userId : c.intParam("userId", 0);
            long before = parseLong(c.param("lastTime", "-1"));
            List<Object> rows = v.comments.values().stream()
                    .filter(x -> x.parentId != 0 && x.uid != uid && v.comments.containsKey(x.parentId) && v.comments.get(x.parentId).uid == uid)
                    .filter(x -> before < 0 || x.time < before)
                    .sorted((a, b) -> Long.compare(b.time, a.time))
                    .limit(c.intParam("pageSize", 20))
                    .map(v::noticeBean).collect(Collectors.toList());
            return StubServer.bls(rows);
        });
    }

    /** A cover: one solid colour, a different one for each video. */
    static byte[] cover(int id) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((id * 0.17f) % 1f, 0.5f, 0.6f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A clip the player reads: [seconds] of silence, 8 kHz 8-bit mono PCM in a WAV file. */
    static byte[] clip(int seconds) {
        int n = 8000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    // ---- what the service holds, for the server's owner ----

    /** The video service of a server's state. */
    public static VideoService of(State st) { return BY_STATE.get(st); }

    /** Bars [uid] from commenting. */
    public void mute(long uid) { muted.add(uid); }

    public boolean likedBy(int videoId, long uid) { return videoLikes.get(videoId).contains(uid); }

    /** The refIds [uid] saved under [type], newest first. */
    public List<String> saved(long uid, int type) {
        List<Map.Entry<String, Long>> saved = new ArrayList<>(favouritesOf(uid, type).entrySet());
        saved.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return saved.stream().map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /** The texts of [uid]'s comments and replies, newest first. */
    public List<String> commentsBy(long uid) {
        return comments.values().stream().filter(x -> x.uid == uid).sorted((a, b) -> Long.compare(b.time, a.time))
                .map(x -> x.content).collect(Collectors.toList());
    }

    /** The id of [uid]'s newest comment or reply with this text, or null. */
    public String commentId(long uid, String content) {
        return comments.values().stream().filter(x -> x.uid == uid && x.content.equals(content))
                .map(x -> String.valueOf(x.id)).findFirst().orElse(null);
    }

    public int likesOfComment(String id) {
        Comment c = comments.get(parseLong(id));
        return c == null ? -1 : c.likes.size();
    }

    /** Posts a comment on [videoId] as [uid], as that user would; returns its id. */
    public String comment(long uid, String nickName, int videoId, String content) {
        Comment n = new Comment();
        n.videoId = videoId;
        n.uid = uid;
        n.nickName = nickName;
        n.content = content;
        return post(n);
    }

    /** Posts a reply as another user would: [uid] answers comment or reply [targetId]. */
    public String reply(long uid, String nickName, String targetId, String content) {
        Comment parent = comments.get(parseLong(targetId));
        Comment n = new Comment();
        n.videoId = parent.videoId;
        n.parentId = parent.id;
        n.rootId = rootOf(parent);
        n.uid = uid;
        n.nickName = nickName;
        n.content = content;
        return post(n);
    }

    // ---- answers ----

    /** Others' replies to [uid]'s comments on articles (InfoCommentBean rows), newest first. */
    private List<Object> newsReplies(NewsService news, long uid) {
        List<Object> rows = new ArrayList<>();
        news.comments.values().stream().filter(x -> x.uid != uid && news.comments.containsKey(x.parentId) && news.comments.get(x.parentId).uid == uid)
                .sorted((a, b) -> Long.compare(b.time, a.time)).forEach(x -> {
            NewsService.Comment mine = news.comments.get(x.parentId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(mine.id));
            m.put("comment", mine.content);
            m.put("status", 1);
            m.put("rootComment", mine.parentId == 0);
            m.put("imageInfoModel", mine.images.stream().map(u -> Map.of("url", u)).toList());
            m.put("reply", Map.of("id", String.valueOf(x.id), "comment", x.content, "status", 1, "commentTime", x.time,
                    "commentUser", user(x.uid, x.nickName, ""), "commentedUser", Map.of("uid", uid, "nickName", mine.nickName)));
            JsonObject article = news.article(x.newsId);
            m.put("news", Map.of("newsId", x.newsId, "title", article.get("title").getAsString(), "status", 1,
                    "imageInfoModel", Map.of("url", article.get("imageUrl").getAsString(), "width", 0, "height", 0)));
            rows.add(m);
        });
        return rows;
    }

    /** The video home: each top-level category with its sub-categories and its newest videos. */
    private List<Object> home(StubServer.Call c) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.list("video_categories")) {
            JsonObject cat = e.getAsJsonObject().deepCopy();
            List<Object> first = videosOf(cat.get("id").getAsInt()).stream().limit(4).map(x -> videoBean(x, c)).collect(Collectors.toList());
            cat.add("videoList", StubServer.GSON.toJsonTree(first));
            out.add(cat);
        }
        return out;
    }

    /** The videos of a category and its sub-categories, newest first; -1 is every video. */
    private List<JsonObject> videosOf(int category) {
        Set<Integer> ids = categoryIds.getOrDefault(category, Set.of(category));
        return videos.values().stream().filter(x -> category == -1 || ids.contains(x.get("categoryId").getAsInt()))
                .sorted((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()))
                .collect(Collectors.toList());
    }

    private Map<String, Object> videoBean(JsonObject v, StubServer.Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        int id = v.get("videoId").getAsInt();
        m.put("videoId", id);
        m.put("name", v.get("name").getAsString());
        m.put("image", media(c, v.get("image").getAsString()));
        m.put("duration", v.get("duration").getAsLong());
        m.put("playCount", plays.get(id));
        m.put("member", v.get("member").getAsBoolean());
        m.put("publishTime", v.get("publishTime").getAsLong());
        return m;
    }

    /** The detail page of a video for [reader] (0 signed out); each detail read counts as a play. */
    private Map<String, Object> detail(JsonObject v, long reader, StubServer.Call c) {
        int id = v.get("videoId").getAsInt();
        long played = plays.merge(id, 1L, Long::sum);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"videoId", "name", "introduction", "langId", "member", "trialTime", "publishTime", "label"}) {
            m.put(k, v.get(k));
        }
        m.put("image", media(c, v.get("image").getAsString()));
        m.put("url", media(c, v.get("path").getAsString()));
        m.put("likeCount", likeCount(id));
        m.put("liked", reader != 0 && videoLikes.get(id).contains(reader));
        m.put("follow", reader != 0 && favouritesOf(reader, FAVOUR_VIDEO).containsKey(String.valueOf(id)));
        m.put("playCount", played);
        m.put("guest", v.get("guest"));
        return m;
    }

    /** A media path of the data files as a URL on this server, as the client reached it. */
    private static String media(StubServer.Call c, String path) {
        return (c.origin() == null ? "" : c.origin()) + path;
    }

    public long likeCount(int videoId) {
        return videos.get(videoId).get("likeCount").getAsLong() + videoLikes.get(videoId).size();
    }

    private Map<String, Object> user(long uid, String nickName, String headImg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid); m.put("nickName", nickName); m.put("headImg", headImg);
        return m;
    }

    private Map<String, Object> commentBean(Comment x, long reader) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(x.id));
        m.put("comment", x.content);
        m.put("commentTime", x.time);
        m.put("commentUser", user(x.uid, x.nickName, x.headImg));
        m.put("imageInfoModel", x.image);
        m.put("likeCount", x.likes.size());
        m.put("isLiked", reader != 0 && x.likes.contains(reader));
        List<Comment> replies = repliesOf(x.id);
        m.put("replyCount", replies.size());
        m.put("replyList", replies.stream().limit(2).map(r -> replyBean(r, reader)).collect(Collectors.toList()));
        return m;
    }

    private Map<String, Object> replyBean(Comment x, long reader) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(x.id));
        m.put("comment", x.content);
        m.put("commentTime", x.time);
        m.put("commentUser", user(x.uid, x.nickName, x.headImg));
        Comment parent = comments.get(x.parentId);
        // A reply to a reply names the user it answers.
        m.put("replyUser", parent != null && parent.parentId != 0 ? user(parent.uid, parent.nickName, parent.headImg) : null);
        m.put("imageInfoModel", x.image);
        m.put("likeCount", x.likes.size());
        m.put("isLiked", reader != 0 && x.likes.contains(reader));
        return m;
    }

    private Map<String, Object> mineBean(Comment x) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(x.id));
        m.put("comment", x.content);
        m.put("image", x.image == null ? null : x.image.get("smallImageUrl").getAsString());
        m.put("commentTime", x.time);
        Comment parent = comments.get(x.parentId);
        m.put("reply", parent == null ? null : Map.of("userName", parent.nickName, "commentContent", parent.content,
                "commentImage", parent.image == null ? "" : parent.image.get("smallImageUrl").getAsString()));
        JsonObject video = videos.get(x.videoId);
        m.put("video", Map.of("videoId", x.videoId, "videoName", video.get("name").getAsString(), "videoImage", video.get("image").getAsString()));
        return m;
    }

    /** A reply to one of the user's comments, as the "replies to me" list shows it. */
    private Map<String, Object> noticeBean(Comment x) {
        Comment mine = comments.get(x.parentId);
        JsonObject video = videos.get(x.videoId);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("commentId", String.valueOf(mine.id));
        body.put("comment", mine.content);
        body.put("commentImage", mine.image == null ? null : mine.image.get("smallImageUrl").getAsString());
        body.put("videoId", x.videoId);
        body.put("videoName", video.get("name").getAsString());
        body.put("videoImage", video.get("image").getAsString());
        body.put("fromUser", user(x.uid, x.nickName, x.headImg));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", x.id);
        m.put("content", x.content);
        m.put("img", x.image == null ? null : x.image.get("smallImageUrl").getAsString());
        m.put("createTime", x.time);
        m.put("langId", video.get("langId").getAsInt());
        m.put("commentBodyModel", body);
        return m;
    }

    // ---- state ----

    /** Who reads: the signed-in user of the call, else the userId it names, else 0. */
    private long reader(StubServer.Call c) {
        State.User u = st.userOf(c);
        return u != null ? u.userId : c.intParam("userId", 0);
    }

    private long rootOf(Comment c) { return c.parentId == 0 ? c.id : c.rootId; }

    /** The replies under a top-level comment, oldest first. */
    private List<Comment> repliesOf(long rootId) {
        return comments.values().stream().filter(x -> x.parentId != 0 && x.rootId == rootId)
                .sorted(Comparator.comparingLong(x -> x.time)).collect(Collectors.toList());
    }

    private void remove(long id) {
        comments.remove(id);
        for (Comment c : new ArrayList<>(comments.values())) if (c.parentId == id) remove(c.id);
    }

    /** Stores a new comment or reply, with its id and a time after every other one's. */
    private synchronized String post(Comment n) {
        n.id = nextId++;
        n.time = Math.max(System.currentTimeMillis(), latest() + 1);
        comments.put(n.id, n);
        return String.valueOf(n.id);
    }

    private long latest() {
        return comments.values().stream().mapToLong(x -> x.time).max().orElse(0);
    }

    private LinkedHashMap<String, Long> favouritesOf(long uid, int type) {
        return favourites.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).computeIfAbsent(type, k -> new LinkedHashMap<>());
    }

    /** A page of [rows] by the call's pageIndex (from 1) and pageSize. */
    static Map<String, Object> page(List<?> rows, StubServer.Call c) {
        return QuoteService.page(rows, c.intParam("pageIndex", 1), c.intParam("pageSize", 20));
    }

    /** The bls envelope of a refused call: its subCode and message, no body. */
    static Map<String, Object> blsFail(String subCode, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0); m.put("message", message); m.put("subCode", subCode); m.put("bodyMessage", null);
        return m;
    }

    private static int parseInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    private static long parseLong(String s) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return -1; }
    }
}
