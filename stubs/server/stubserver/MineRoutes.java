package stubserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The paths of the mine tab (profile, settings, feedback, messages, coins, invites).
 *
 * Tables: "uploads" (pictures sent through upload-pic: key, userId, fileName, contentType, size;
 * the bytes are served at the key),
 * "feedbacks" (userId, content, createdAt), "messages" (the message centre's notices: userId 0 =
 * every user, messageCode "SYSTEM" or an article code with refId), "messageReads" (per user: when
 * the messages, the replies and the likes were last marked read). Replies and likes on the user's
 * comments are read from the "comments" and "likes" tables the article paths write; "favors" the
 * same way. Coins come from core's "coinRecords", invites from the users' inviterId.
 */
public final class MineRoutes implements Routes {

    private static final int NICKNAME_MIN = 2;
    private static final int NICKNAME_MAX = 16;
    private static final int FEEDBACK_MAX = 100;
    /** A like row with this likeStatus is an undone like. */
    private static final int LIKE_UNDONE = 2;

    private Store store;
    /** key -> the uploaded picture, served at its key */
    private final Map<String, Request.Part> pictures = new HashMap<>();

    @Override
    public void register(StubServer s) {
        store = s.store();
        s.handleLoggedIn("system/file-upload/upload-pic", this::uploadPic);
        s.serveFiles(pictures::get);
        s.handleLoggedIn("oauth/oauth-rest/avatar-upload", this::avatarUpload);
        s.handleLoggedIn("oauth/oauth-rest/upload-user-extend-info", this::userExtendInfo);
        s.handleLoggedIn("oauth/oauth-rest/feedback", this::feedback);
        s.handleLoggedIn("message/message-center/listMessages", this::listMessages);
        s.handleLoggedIn("message/message-center/readAll", r -> markRead(r, "messagesReadAt"));
        s.handleLoggedIn("message/message-center/readAllComment", r -> markRead(r, "repliesReadAt"));
        s.handleLoggedIn("message/message-center/readAllLike", r -> markRead(r, "likesReadAt"));
        s.handleLoggedIn("message/message-center/countUnreadByType", this::countUnread);
        s.handleLoggedIn("message/message-center/countUnread", this::countUnreadTotal);
        s.handleLoggedIn("oauth/oauth-rest/listRepliedComments", r -> Result.page(replies(r), r));
        s.handleLoggedIn("oauth/oauth-rest/listLikedComments", r -> Result.page(likes(r), r));
        s.handleLoggedIn("knowledge/info/listFavors", this::listFavors);
        s.handleLoggedIn("oauth/oauth-rest/my-coin", this::myCoin);
        s.handleLoggedIn("oauth/oauth-rest/coin-detail", this::coinDetail);
        s.handleLoggedIn("oauth/oauth-rest/inviteCode", this::inviteCode);
    }

    // ---------------------------------------------------------------- profile

    /** Multipart uploadType + file: keeps the picture, served at its key; data = the key (the avatar path). */
    private Result uploadPic(Request r) {
        Request.Part file = r.part("file");
        if (file == null || file.fileName == null || file.data.length == 0) {
            return Result.fail(r.text("请选择图片", "Please choose a picture"));
        }
        int id = store.nextId("uploads", "id");
        String key = "avatar/" + r.userId() + "/" + id + ".jpg";
        JsonObject upload = new JsonObject();
        upload.addProperty("id", id);
        upload.addProperty("key", key);
        upload.addProperty("userId", r.userId());
        upload.addProperty("uploadType", r.str("uploadType", ""));
        upload.addProperty("fileName", file.fileName);
        upload.addProperty("contentType", file.contentType);
        upload.addProperty("size", file.data.length);
        store.table("uploads").add(upload);
        pictures.put(key, file);
        return Result.ok(key);
    }

    /** Form avatarKey: a key this user uploaded becomes the avatar. */
    private Result avatarUpload(Request r) {
        String key = r.str("avatarKey", "").trim();
        JsonObject upload = store.find("uploads", "key", key);
        if (upload == null || Store.num(upload, "userId") != r.userId()) {
            return Result.fail(r.text("图片不存在", "No such picture"));
        }
        r.user.addProperty("userAvatar", key);
        return Result.ok(null, r.text("修改成功", "Modified"));
    }

    /** JSON userName: 2-16 characters, no leading or trailing space. */
    private Result userExtendInfo(Request r) {
        String name = r.str("userName", "");
        int length = name.codePointCount(0, name.length());
        if (length < NICKNAME_MIN || length > NICKNAME_MAX) {
            return Result.fail(r.text("昵称长度为2-16个字符", "A nickname has 2 to 16 characters"));
        }
        if (!name.trim().equals(name)) {
            return Result.fail(r.text("昵称首尾不能有空格", "No spaces at the start or end"));
        }
        r.user.addProperty("userName", name);
        return Result.ok(null, r.text("修改成功", "Modified"));
    }

    /** Form content: 1-100 characters, stored. */
    private Result feedback(Request r) {
        String content = r.str("content", "");
        if (content.trim().isEmpty()) {
            return Result.fail(r.text("请输入反馈内容", "Please enter your feedback"));
        }
        if (content.codePointCount(0, content.length()) > FEEDBACK_MAX) {
            return Result.fail(r.text("反馈内容最多100字", "At most 100 characters"));
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("feedbacks", "id"));
        row.addProperty("userId", r.userId());
        row.addProperty("content", content);
        row.addProperty("createdAt", System.currentTimeMillis());
        store.table("feedbacks").add(row);
        return Result.ok(null, r.text("提交成功", "Submitted"));
    }

    // ---------------------------------------------------------------- messages

    /** currentPage, pageSize: the user's and everyone's messages, newest first (bean.InfoList). */
    private Result listMessages(Request r) {
        long readAt = readAt(r.userId(), "messagesReadAt");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : messages(r.userId())) {
            JsonObject item = message.deepCopy();
            String lang = r.lang();
            if ("en".equals(lang) && item.has("titleEn")) {
                item.addProperty("title", Store.str(message, "titleEn"));
                item.addProperty("content", Store.str(message, "contentEn"));
            }
            item.remove("titleEn");
            item.remove("contentEn");
            item.addProperty("unread", Store.longNum(message, "createdAt") > readAt);
            list.add(item);
        }
        return Result.page(list, r);
    }

    private List<JsonObject> messages(int userId) {
        List<JsonObject> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject message : store.table("messages")) {
            int to = Store.num(message, "userId");
            if ((to == 0 || to == userId) && Store.longNum(message, "createdAt") <= now) {
                list.add(message);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject m) -> Store.longNum(m, "createdAt")).reversed());
        return list;
    }

    private Result markRead(Request r, String field) {
        JsonObject row = store.find("messageReads", "userId", r.userId());
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", r.userId());
            store.table("messageReads").add(row);
        }
        row.addProperty(field, System.currentTimeMillis());
        return Result.ok(null);
    }

    private long readAt(int userId, String field) {
        return Store.longNum(store.find("messageReads", "userId", userId), field);
    }

    /** bean.UnReadCount: likes and replies on the user's comments and messages since last read. */
    private Result countUnread(Request r) {
        JsonObject count = new JsonObject();
        count.addProperty("like", newer(likes(r), readAt(r.userId(), "likesReadAt")));
        count.addProperty("comment", newer(replies(r), readAt(r.userId(), "repliesReadAt")));
        int messages = 0;
        long readAt = readAt(r.userId(), "messagesReadAt");
        for (JsonObject message : messages(r.userId())) {
            if (Store.longNum(message, "createdAt") > readAt) {
                messages++;
            }
        }
        count.addProperty("message", messages);
        return Result.ok(count);
    }

    /** data = all unread: likes, replies and messages together. */
    private Result countUnreadTotal(Request r) {
        JsonObject count = (JsonObject) countUnread(r).data;
        return Result.ok(Store.num(count, "like") + Store.num(count, "comment") + Store.num(count, "message"));
    }

    private static int newer(List<JsonObject> rows, long readAt) {
        int n = 0;
        for (JsonObject row : rows) {
            if (Store.longNum(row, "createTime") > readAt) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- replies and likes

    /** The commentIds of the user's own comments. */
    private Set<String> ownCommentIds(int userId) {
        Set<String> ids = new HashSet<>();
        for (JsonObject comment : store.where("comments", "userId", userId)) {
            ids.add(Store.str(comment, "commentId"));
        }
        return ids;
    }

    /**
     * Other users' replies to the user's comments, newest first (bean.CommentListVO): the replier,
     * the reply text and time, commentId = the user's comment replied to.
     */
    private List<JsonObject> replies(Request r) {
        int me = r.userId();
        Set<String> mine = ownCommentIds(me);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : store.table("comments")) {
            String refId = Store.str(comment, "refId");
            boolean toMe = mine.contains(refId) || Store.num(comment, "refUserId") == me;
            if (Store.num(comment, "userId") == me || !toMe) {
                continue;
            }
            JsonObject vo = commentVO(comment, Store.num(comment, "userId"), time(comment));
            vo.addProperty("commentId", mine.contains(refId) ? refId : Store.str(comment, "commentId"));
            list.add(vo);
        }
        return newestFirst(list);
    }

    /** Other users' standing likes on the user's comments, newest first: the liker, the comment text. */
    private List<JsonObject> likes(Request r) {
        int me = r.userId();
        Set<String> mine = ownCommentIds(me);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject like : store.table("likes")) {
            String refId = Store.str(like, "likeRefId");
            boolean commentLike = !like.has("likeRefType") || Store.num(like, "likeRefType") == 1;
            if (Store.num(like, "userId") == me || Store.num(like, "likeStatus") == LIKE_UNDONE
                    || !commentLike || !mine.contains(refId)) {
                continue;
            }
            JsonObject comment = store.find("comments", "commentId", refId);
            list.add(commentVO(comment, Store.num(like, "userId"), time(like)));
        }
        return newestFirst(list);
    }

    /** A CommentListVO of the comment, shown as by the given user at the given time. */
    private JsonObject commentVO(JsonObject comment, int byUserId, long time) {
        JsonObject by = store.find("users", "userId", byUserId);
        JsonObject vo = new JsonObject();
        vo.addProperty("commentId", Store.str(comment, "commentId"));
        vo.addProperty("userId", byUserId);
        vo.addProperty("userName", by == null ? "" : Store.str(by, "userName"));
        vo.addProperty("userAvatar", by == null ? "" : Store.str(by, "userAvatar"));
        vo.addProperty("content", Store.str(comment, "content"));
        vo.addProperty("createTime", time);
        vo.addProperty("likeCount", Store.num(comment, "likeCount"));
        vo.addProperty("refId", Store.str(comment, "refId"));
        vo.addProperty("refType", Store.num(comment, "refType"));
        return vo;
    }

    private static String firstStr(JsonObject row, String... fields) {
        for (String field : fields) {
            if (Store.str(row, field) != null) {
                return Store.str(row, field);
            }
        }
        return null;
    }

    private static long time(JsonObject row) {
        long t = Store.longNum(row, "createTime");
        return t != 0 ? t : Store.longNum(row, "createdAt");
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject row) -> Store.longNum(row, "createTime")).reversed());
        return list;
    }

    // ---------------------------------------------------------------- favourites

    /** currentPage, pageSize: the articles the user favoured, latest favour first (bean.InfoList). */
    private Result listFavors(Request r) {
        List<JsonObject> favors = new ArrayList<>();
        for (JsonObject favor : store.where("favors", "userId", r.userId())) {
            if (!favor.has("favor") || favor.get("favor").getAsBoolean()) {
                favors.add(favor);
            }
        }
        favors.sort(Comparator.comparingLong(MineRoutes::time).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject favor : favors) {
            String id = firstStr(favor, "refId", "infoId", "articleId", "id");
            JsonObject article = null;
            for (String table : new String[]{"articles", "infos", "infoList"}) {
                article = article != null ? article : store.find(table, "id", id);
            }
            JsonObject item = article != null ? article.deepCopy() : favor.deepCopy();
            item.addProperty("id", id);
            if ("en".equals(r.lang()) && Store.str(item, "titleEn") != null) {
                item.addProperty("title", Store.str(item, "titleEn"));
            }
            item.addProperty("timeFormat", InfoRoutes.timeFormat(article != null ? Store.longNum(article, "issueDate") : time(favor), r));
            item.addProperty("favor", true);
            list.add(item);
        }
        return Result.page(list, r);
    }

    // ---------------------------------------------------------------- coins and invites

    /** bean.CoinVO: all the user's coins and those credited yesterday. */
    private Result myCoin(Request r) {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        int total = 0;
        int yesterdayCoin = 0;
        for (JsonObject record : store.where("coinRecords", "userId", r.userId())) {
            int coin = Store.num(record, "coin");
            total += coin;
            LocalDate day = Instant.ofEpochMilli(Store.longNum(record, "dateTime")).atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.equals(yesterday)) {
                yesterdayCoin += coin;
            }
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("userId", r.userId());
        vo.addProperty("totalCoin", total);
        vo.addProperty("yesterdayCoin", yesterdayCoin);
        return Result.ok(vo);
    }

    /** JSON pageIndex, pageSize: the user's coin records, newest first (bean.CoinListBean). */
    private Result coinDetail(Request r) {
        List<JsonObject> records = store.where("coinRecords", "userId", r.userId());
        records.sort(Comparator.comparingLong((JsonObject c) -> Store.longNum(c, "dateTime")).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject c) -> Store.num(c, "id")).reversed()));
        return Result.page(records, r);
    }

    /** bean.CodeVO: own invite code, friends signed up with it and the coins they earned the user. */
    private Result inviteCode(Request r) {
        int invited = store.where("users", "inviterId", r.userId()).size();
        int coins = 0;
        for (JsonObject record : store.where("coinRecords", "userId", r.userId())) {
            if (Store.num(record, "type") == 2) {
                coins += Store.num(record, "coin");
            }
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("userId", r.userId());
        vo.addProperty("code", Store.str(r.user, "inviteCode"));
        vo.addProperty("inviteNum", invited);
        vo.addProperty("userNum", invited);
        vo.addProperty("totalCount", coins);
        return Result.ok(vo);
    }
}
