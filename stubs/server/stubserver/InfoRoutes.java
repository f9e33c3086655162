package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The paths of the info tab (articles, flash news, topics, comments, likes, favourites).
 * Tables: articles (type 2 headline, 3 guide, 4 topic; banner marks the headline banner),
 * flashNews, comments (refType 1 article/topic, 2 a currency's discussion with refId = its code,
 * 3 a reply with refId = the comment's id), likes (likeRefType 1 comment, 2 article; likeStatus 1
 * like, 3 dislike), favors (per user, refType 10).
 */
public final class InfoRoutes implements Routes {

    public static final int LIKE_COMMENT = 1;
    public static final int LIKE_ARTICLE = 2;
    public static final int REF_REPLY = 3;
    public static final int MAX_COMMENT_LENGTH = 140;
    private static final int HOT_COMMENTS = 3;

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store();
        s.handle("knowledge/info/listBanners", this::banners);
        s.handle("knowledge/info/search", this::search);
        s.handle("knowledge/info/flashNews", this::flashNews);
        s.handle("knowledge/info/detail", this::detail);
        s.handleLoggedIn("oauth/oauth-rest/favors", this::favor);
        s.handleLoggedIn("oauth/oauth-rest/like", this::like);
        s.handle("oauth/oauth-rest/comment-list", this::commentList);
        s.handle("oauth/oauth-rest/list-hot-comment", this::hotComments);
        s.handleLoggedIn("oauth/oauth-rest/comment", this::comment);
        s.handle("oauth/oauth-rest/getCommentDetail", this::commentDetail);
    }

    // ---------------------------------------------------------------- articles

    /** Query type: the banner articles of that type, newest first. */
    private Result banners(Request r) {
        int type = r.integer("type", 2);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject article : newestFirst(store.where("articles", "type", type), "issueDate")) {
            if (article.has("banner") && article.get("banner").getAsBoolean()) {
                list.add(infoRow(article, r, false));
            }
        }
        return Result.ok(list);
    }

    /** Query type, currentPage, pageSize, keyword (optional: title, keywords or content contain it). */
    private Result search(Request r) {
        int type = r.integer("type", 2);
        String keyword = r.str("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject article : newestFirst(store.where("articles", "type", type), "issueDate")) {
            if (keyword.isEmpty() || contains(article, "title", keyword) || contains(article, "titleEn", keyword)
                    || contains(article, "keywords", keyword) || contains(article, "content", keyword)) {
                list.add(infoRow(article, r, false));
            }
        }
        return Result.page(list, r);
    }

    /**
     * Query currentPage, pageSize: one page of flash items, newest first, grouped by day as
     * bean.InfoFast {top: "yyyy-MM-dd 星期X", bottom: [items]}; paging counts items.
     */
    private Result flashNews(Request r) {
        List<JsonObject> items = newestFirst(store.table("flashNews"), "issueDate");
        Result page = Result.page(items, r);
        @SuppressWarnings("unchecked")
        List<JsonObject> pageItems = (List<JsonObject>) page.data;
        Locale locale = "en".equals(r.lang()) ? Locale.ENGLISH : Locale.CHINA;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd EEEE", locale);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject item : pageItems) {
            String top = day.format(new Date(Store.longNum(item, "issueDate")));
            JsonArray bottom = groups.get(top);
            if (bottom == null) {
                bottom = new JsonArray();
                groups.put(top, bottom);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("id", Store.str(item, "id"));
            detail.addProperty("content", r.text(Store.str(item, "content"), Store.str(item, "contentEn")));
            detail.addProperty("issueDate", Store.longNum(item, "issueDate"));
            detail.addProperty("status", 1);
            bottom.add(detail);
        }
        List<JsonObject> data = new ArrayList<>();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject fast = new JsonObject();
            fast.addProperty("top", group.getKey());
            fast.add("bottom", group.getValue());
            data.add(fast);
        }
        page.data = data;
        return page;
    }

    /** Query id: the article with its content, counts and the user's favourite and vote; counts a read. */
    private Result detail(Request r) {
        JsonObject article = store.find("articles", "id", r.str("id", ""));
        if (article == null) {
            return Result.fail(Result.CODE_NOT_FOUND, r.text("文章不存在", "Article not found"));
        }
        article.addProperty("viewCount", Store.num(article, "viewCount") + 1);
        return Result.ok(infoRow(article, r, true));
    }

    private JsonObject infoRow(JsonObject article, Request r, boolean withContent) {
        String id = Store.str(article, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", r.text(Store.str(article, "title"), orElse(Store.str(article, "titleEn"), Store.str(article, "title"))));
        row.addProperty("source", Store.str(article, "source"));
        row.addProperty("keywords", Store.str(article, "keywords"));
        row.addProperty("imgUrl", orElse(Store.str(article, "imgUrl"), ""));
        row.addProperty("issueDate", Store.longNum(article, "issueDate"));
        row.addProperty("createTime", Store.longNum(article, "issueDate"));
        row.addProperty("timeFormat", timeFormat(Store.longNum(article, "issueDate"), r));
        row.addProperty("viewCount", Store.num(article, "viewCount"));
        row.addProperty("commentCount", comments(1, id).size());
        row.addProperty("good", votes(id, 1));
        row.addProperty("bad", votes(id, 3));
        JsonObject vote = userLike(r.userId(), LIKE_ARTICLE, id);
        row.addProperty("likeStatus", vote == null ? 0 : Store.num(vote, "likeStatus"));
        row.addProperty("favor", r.userId() != 0 && favorOf(r.userId(), id) != null);
        if (withContent) {
            row.addProperty("content", Store.str(article, "content"));
        }
        return row;
    }

    private int votes(String articleId, int status) {
        int count = 0;
        for (JsonObject like : store.where("likes", "likeRefId", articleId)) {
            if (Store.num(like, "likeRefType") == LIKE_ARTICLE && Store.num(like, "likeStatus") == status) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- favourites, likes

    /** JSON favor, refId, refType: adds (favor true) or removes the user's favourite; data = favor. */
    private Result favor(Request r) {
        String refId = r.str("refId", "");
        if (store.find("articles", "id", refId) == null) {
            return Result.fail(Result.CODE_NOT_FOUND, r.text("文章不存在", "Article not found"));
        }
        boolean favor = r.bool("favor", true);
        JsonObject existing = favorOf(r.userId(), refId);
        if (favor && existing == null) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", r.userId());
            row.addProperty("refId", refId);
            row.addProperty("refType", r.integer("refType", 10));
            row.addProperty("createdAt", System.currentTimeMillis());
            store.table("favors").add(row);
        } else if (!favor && existing != null) {
            store.table("favors").remove(existing);
        }
        return Result.ok(favor, favor ? r.text("收藏成功", "Added to favourites") : r.text("已取消收藏", "Removed from favourites"));
    }

    private JsonObject favorOf(int userId, String refId) {
        for (JsonObject row : store.where("favors", "userId", userId)) {
            if (refId.equals(Store.str(row, "refId"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * JSON likeRefId, likeRefType (1 comment, 2 article), likeStatus (1 like, 2 take back, 3
     * dislike: articles only), likedUserId. An article takes one vote per user; a comment one like.
     */
    private Result like(Request r) {
        String refId = r.str("likeRefId", "");
        int refType = r.integer("likeRefType", 0);
        int status = r.integer("likeStatus", 0);
        if (refType == LIKE_ARTICLE ? store.find("articles", "id", refId) == null
                : refType != LIKE_COMMENT || store.find("comments", "commentId", refId) == null) {
            return Result.fail(Result.CODE_NOT_FOUND, r.text("内容不存在", "Not found"));
        }
        if (status != 1 && status != 2 && !(status == 3 && refType == LIKE_ARTICLE)) {
            return Result.fail(r.text("参数错误", "Invalid request"));
        }
        JsonObject existing = userLike(r.userId(), refType, refId);
        if (status == 2) {
            if (existing == null) {
                return Result.fail(r.text("还未点赞", "Not liked yet"));
            }
            store.table("likes").remove(existing);
            return Result.ok(null, r.text("已取消", "Cancelled"));
        }
        if (existing != null) {
            return Result.fail(refType == LIKE_ARTICLE ? r.text("您已经评价过了", "You have already voted")
                    : r.text("您已经点过赞了", "You have already liked this"));
        }
        JsonObject like = new JsonObject();
        like.addProperty("userId", r.userId());
        like.addProperty("likeRefType", refType);
        like.addProperty("likeRefId", refId);
        like.addProperty("likeStatus", status);
        like.addProperty("likedUserId", r.integer("likedUserId", 0));
        like.addProperty("createdAt", System.currentTimeMillis());
        store.table("likes").add(like);
        return Result.ok(null, r.text("操作成功", "Done"));
    }

    private JsonObject userLike(int userId, int refType, String refId) {
        if (userId == 0) {
            return null;
        }
        for (JsonObject like : store.where("likes", "userId", userId)) {
            if (Store.num(like, "likeRefType") == refType && refId.equals(Store.str(like, "likeRefId"))) {
                return like;
            }
        }
        return null;
    }

    private int commentLikes(String commentId) {
        int count = 0;
        for (JsonObject like : store.where("likes", "likeRefId", commentId)) {
            if (Store.num(like, "likeRefType") == LIKE_COMMENT) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- comments

    /** JSON refType, refId, pageIndex, pageSize: the comments (with their replies), newest first. */
    private Result commentList(Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments(r.integer("refType", 1), r.str("refId", ""))) {
            list.add(commentRow(comment, r, true));
        }
        return Result.page(list, r);
    }

    /** Query refType, refId: up to three liked comments, most likes first. */
    private Result hotComments(Request r) {
        List<JsonObject> liked = new ArrayList<>();
        for (JsonObject comment : comments(r.integer("refType", 1), r.str("refId", ""))) {
            if (commentLikes(Store.str(comment, "commentId")) > 0) {
                liked.add(commentRow(comment, r, true));
            }
        }
        liked.sort(Comparator.comparingInt((JsonObject row) -> Store.num(row, "likeCount")).reversed());
        return Result.ok(new ArrayList<>(liked.subList(0, Math.min(HOT_COMMENTS, liked.size()))));
    }

    /** Form content, refType, refId [, refUserId]: stores the user's comment or reply; data true. */
    private Result comment(Request r) {
        String content = r.str("content", "").trim();
        int refType = r.integer("refType", 1);
        String refId = r.str("refId", "").trim();
        if (content.isEmpty()) {
            return Result.fail(r.text("评论内容不能为空", "The comment can't be empty"));
        }
        if (content.length() > MAX_COMMENT_LENGTH) {
            return Result.fail(r.text("评论不能超过140字", "A comment has at most 140 characters"));
        }
        boolean known = refType == 1 ? store.find("articles", "id", refId) != null
                : refType == REF_REPLY ? store.find("comments", "commentId", refId) != null
                : refType == 2 && !refId.isEmpty();
        if (!known) {
            return Result.fail(Result.CODE_NOT_FOUND, r.text("评论对象不存在", "Nothing to comment on"));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", "c" + nextCommentNumber());
        comment.addProperty("refType", refType);
        comment.addProperty("refId", refId);
        comment.addProperty("userId", r.userId());
        comment.addProperty("refUserId", r.integer("refUserId", 0));
        comment.addProperty("content", content);
        comment.addProperty("createTime", System.currentTimeMillis());
        store.table("comments").add(comment);
        return Result.ok(true, r.text("评论成功", "Comment posted"));
    }

    /** Query commentId: the comment with its replies. */
    private Result commentDetail(Request r) {
        JsonObject comment = store.find("comments", "commentId", r.str("commentId", ""));
        if (comment == null) {
            return Result.fail(Result.CODE_NOT_FOUND, r.text("评论不存在", "Comment not found"));
        }
        return Result.ok(commentRow(comment, r, true));
    }

    private int nextCommentNumber() {
        int max = 0;
        for (JsonObject comment : store.table("comments")) {
            String id = Store.str(comment, "commentId");
            try {
                max = Math.max(max, Integer.parseInt(id.replaceAll("\\D", "")));
            } catch (NumberFormatException e) {
                // an id without digits takes no part
            }
        }
        return max + 1;
    }

    private List<JsonObject> comments(int refType, String refId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : store.where("comments", "refId", refId)) {
            if (Store.num(comment, "refType") == refType) {
                found.add(comment);
            }
        }
        return newestFirst(found, "createTime");
    }

    /** bean.CommentListVO for a stored comment; liked is the asking user's. */
    private JsonObject commentRow(JsonObject comment, Request r, boolean withReplies) {
        String id = Store.str(comment, "commentId");
        JsonObject user = store.find("users", "userId", Store.num(comment, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("commentId", id);
        row.addProperty("refId", Store.str(comment, "refId"));
        row.addProperty("refType", Store.num(comment, "refType"));
        row.addProperty("userId", Store.num(comment, "userId"));
        row.addProperty("userName", user == null ? "" : Store.str(user, "userName"));
        row.addProperty("userAvatar", user == null ? "" : orElse(Store.str(user, "userAvatar"), ""));
        row.addProperty("content", Store.str(comment, "content"));
        row.addProperty("createTime", Store.longNum(comment, "createTime"));
        row.addProperty("timeFormat", timeFormat(Store.longNum(comment, "createTime"), r));
        row.addProperty("likeCount", commentLikes(id));
        row.addProperty("liked", userLike(r.userId(), LIKE_COMMENT, id) != null);
        if (withReplies) {
            JsonArray replies = new JsonArray();
            for (JsonObject reply : comments(REF_REPLY, id)) {
                replies.add(commentRow(reply, r, false));
            }
            row.add("replyList", replies);
        }
        return row;
    }

    // ---------------------------------------------------------------- helpers

    /** "刚刚", "N分钟前", "N小时前", "N天前" (within a week), else the date. */
    static String timeFormat(long time, Request r) {
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000L);
        if (minutes < 1) {
            return r.text("刚刚", "just now");
        }
        if (minutes < 60) {
            return r.text(minutes + "分钟前", minutes + " min ago");
        }
        if (minutes < 24 * 60) {
            return r.text(minutes / 60 + "小时前", minutes / 60 + " h ago");
        }
        if (minutes < 7 * 24 * 60) {
            return r.text(minutes / 1440 + "天前", minutes / 1440 + " d ago");
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject row) -> Store.longNum(row, field)).reversed());
        return sorted;
    }

    private static boolean contains(JsonObject row, String field, String keyword) {
        String value = Store.str(row, field);
        return value != null && value.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static String orElse(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
