/*
 * Registers the login, logout, poll-interval, currency-relation, watch-list, release, error-log
 * and coin-reward handlers on a StubServer, and answers them from the tables and settings of the
 * shared Store rather than from a real backend. Captcha codes and uploaded error reports are kept
 * in this object's own map and list, not in the Store, and each code is printed to standard output
 * so tests can read it back through lastCaptcha. A login succeeds only after sendCaptcha has
 * issued a code for the same phone. An unknown phone is signed up, which credits coin reward type
 * 1 to the new user and, when an invitation code is given, type 2 to the inviter through addCoins.
 * register must run before any handler does, because it sets the server and store fields that the
 * handlers read.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start, the shell and the shared layers: captcha and login, logout, poll interval, the
 * currency-relation list, the user's watch-list after login, the latest release (and its package
 * at its downloadUrl), error logs and coin rewards.
 */
public final class CoreRoutes implements Routes {

    private static final String MOBILE_86 = "^(13|14|15|16|17|18|19)\\d{9}$";
    private static final int CAPTCHA_TRIES = 5;
    private static final String INVITE_CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** One error report the app uploaded through saveErrorLog. */
    public static final class ErrorLog {
        public final String apiUrl;
        public final String errorMsg;
        public final int userId;
        public final long time;

        ErrorLog(String apiUrl, String errorMsg, int userId, long time) {
            this.apiUrl = apiUrl;
            this.errorMsg = errorMsg;
            this.userId = userId;
            this.time = time;
        }

        @Override
        public String toString() {
            return apiUrl + ": " + errorMsg;
        }
    }

    private static final class Captcha {
        final String code;
        final long expiresAt;
        int failures;
        boolean used;

        Captcha(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** phone -> the last code sent to it */
    private final Map<String, Captcha> captchas = new ConcurrentHashMap<>();
    private final List<ErrorLog> errorLogs = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer s) {
        server = s;
        store = s.store();
        s.handle("oauth/oauth-rest/send-captcha", this::sendCaptcha);
        s.handle("oauth/oauth-rest/login-no-password", this::login);
        s.handleLoggedIn("oauth/oauth-rest/logout", this::logout);
        s.handle("market/market-rest/poll-interval", this::pollInterval);
        s.handle("market/market-rest/query-currency-relation-list", this::currencyRelationList);
        s.handle("market/market-rest/query-currency-relation-list-new", this::currencyRelationListZipped);
        s.handleLoggedIn("market/market-rest/query-user-currency-list", this::userCurrencyList);
        s.handle("system/release/getLatest", this::latestRelease);
        s.serveFiles(this::releasePackage);
        s.handle("log/log-rest/saveErrorLog", this::saveErrorLog);
        s.handleLoggedIn("oauth/oauth-rest/coin-reward", this::coinReward);
    }

    // ---------------------------------------------------------------- for tests

    /** The last code sent to the phone (used or not), or null if none was sent. */
    public String lastCaptcha(String phone) {
        Captcha captcha = captchas.get(phone);
        return captcha == null ? null : captcha.code;
    }

    /** The error reports uploaded so far, oldest first. */
    public List<ErrorLog> errorLogs() {
        return new ArrayList<>(errorLogs);
    }

    // ---------------------------------------------------------------- login

    /** GET query countryCode, account, messageType, sendType: sends (prints) a 6-digit code. */
    private Result sendCaptcha(Request r) {
        String phone = r.str("account", "").trim();
        String countryCode = r.str("countryCode", "+86").trim();
        if (phone.isEmpty()) {
            return Result.fail(r.text("请输入手机号", "Please enter your phone number"));
        }
        boolean china = countryCode.isEmpty() || countryCode.equals("+86") || countryCode.equals("86");
        if (!phone.matches(china ? MOBILE_86 : "\\d{5,15}")) {
            return Result.fail(r.text("手机号格式不正确", "Invalid phone number"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        long validMillis = Store.num(store.settings(), "captchaValidSeconds") * 1000L;
        captchas.put(phone, new Captcha(code, System.currentTimeMillis() + validMillis));
        System.out.println("[stub-server] captcha for " + countryCode + " " + phone + ": " + code);
        return Result.ok(null, r.text("验证码已发送", "Verification code sent"));
    }

    /**
     * JSON body mobile, captcha, countryCode, inviterCode: the right unused code logs in (an unknown
     * mobile signs up, an invitation code then credits the inviter) and answers the Login bean.
     */
    private Result login(Request r) {
        String phone = r.str("mobile", "").trim();
        String code = r.str("captcha", "").trim();
        if (phone.isEmpty() || code.isEmpty()) {
            return Result.fail(r.text("请输入手机号和验证码", "Please enter your phone number and code"));
        }
        Captcha captcha = captchas.get(phone);
        if (captcha == null || captcha.used || captcha.failures >= CAPTCHA_TRIES
                || captcha.expiresAt < System.currentTimeMillis()) {
            return Result.fail(r.text("验证码已失效，请重新获取", "The code has expired, please get a new one"));
        }
        if (!captcha.code.equals(code)) {
            captcha.failures++;
            return Result.fail(r.text("验证码错误", "Wrong verification code"));
        }
        JsonObject user = store.find("users", "mobile", phone);
        String inviterCode = r.str("inviterCode", "").trim();
        JsonObject inviter = null;
        if (user == null && !inviterCode.isEmpty()) {
            inviter = findByInviteCode(inviterCode);
            if (inviter == null) {
                return Result.fail(r.text("邀请码无效", "Invalid invitation code"));
            }
        }
        captcha.used = true;
        if (user == null) {
            user = signUp(phone, r.str("countryCode", "+86"), inviter);
        }
        String token = server.issueToken(Store.num(user, "userId"));
        return Result.ok(loginBean(user, token), r.text("登录成功", "Logged in"));
    }

    private Result logout(Request r) {
        server.dropToken(r.token.trim());
        return Result.ok(null, r.text("已退出登录", "Logged out"));
    }

    private JsonObject findByInviteCode(String inviteCode) {
        for (JsonObject user : store.table("users")) {
            if (inviteCode.equalsIgnoreCase(Store.str(user, "inviteCode"))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject signUp(String phone, String countryCode, JsonObject inviter) {
        int userId = store.nextId("users", "userId");
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("mobile", phone);
        user.addProperty("countryCode", countryCode);
        user.addProperty("userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("email", "");
        user.addProperty("userAvatar", "");
        user.addProperty("cityCode", "");
        user.addProperty("gender", 0);
        user.addProperty("userRole", 1);
        user.addProperty("status", 1);
        user.addProperty("brokerAuditStatus", 0);
        user.addProperty("userHavePassword", false);
        user.addProperty("inviteCode", newInviteCode());
        user.addProperty("inviterId", inviter == null ? 0 : Store.num(inviter, "userId"));
        user.addProperty("createdAt", System.currentTimeMillis());
        store.table("users").add(user);
        addCoins(store, userId, 1);
        if (inviter != null) {
            addCoins(store, Store.num(inviter, "userId"), 2);
        }
        return user;
    }

    private String newInviteCode() {
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append(INVITE_CODE_CHARS.charAt(random.nextInt(INVITE_CODE_CHARS.length())));
            }
            if (findByInviteCode(code.toString()) == null) {
                return code.toString();
            }
        }
    }

    /** The app's bean.Login for the user with that token. */
    public JsonObject loginBean(JsonObject user, String token) {
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("userId", Store.num(user, "userId"));
        login.addProperty("userName", Store.str(user, "userName"));
        login.addProperty("email", Store.str(user, "email"));
        login.addProperty("userAvatar", Store.str(user, "userAvatar"));
        login.addProperty("validTime", server.tokenValidSeconds());
        login.addProperty("cityCode", Store.str(user, "cityCode"));
        login.addProperty("mobile", Store.str(user, "mobile"));
        login.addProperty("brokerAuditStatus", Store.num(user, "brokerAuditStatus"));
        login.addProperty("userRole", Store.num(user, "userRole"));
        login.addProperty("gender", Store.num(user, "gender"));
        login.addProperty("status", Store.num(user, "status"));
        login.addProperty("userHavePassword", user.has("userHavePassword") && user.get("userHavePassword").getAsBoolean());
        login.add("userAccountExtend", new JsonObject());
        return login;
    }

    // ---------------------------------------------------------------- shared data

    private Result pollInterval(Request r) {
        return Result.ok(Store.num(store.settings(), "pollIntervalSeconds"));
    }

    private Result currencyRelationList(Request r) {
        return Result.ok(currencyRelations(store));
    }

    /** The same list, as JSON gzip-compressed and base64-encoded (GZipUtils.uncompress reads it). */
    private Result currencyRelationListZipped(Request r) {
        return Result.ok(Result.gzipBase64(server.gson().toJson(currencyRelations(store))));
    }

    /**
     * bean.CurrencyRelationVO rows: every currency alone (relation fields "") and then every pair
     * of the pairs table, names taken from the currencies table.
     */
    public static List<JsonObject> currencyRelations(Store store) {
        List<JsonObject> relations = new ArrayList<>();
        for (JsonObject currency : store.table("currencies")) {
            relations.add(relation(store, Store.str(currency, "currencyCode"), ""));
        }
        for (JsonObject pair : store.table("pairs")) {
            relations.add(relation(store, Store.str(pair, "currencyCode"), Store.str(pair, "currencyCodeRelation")));
        }
        return relations;
    }

    /** One CurrencyRelationVO-shaped row for a currency code and an optional relation code. */
    public static JsonObject relation(Store store, String code, String relationCode) {
        String relation = relationCode == null ? "" : relationCode;
        JsonObject a = store.find("currencies", "currencyCode", code);
        JsonObject b = relation.isEmpty() ? null : store.find("currencies", "currencyCode", relation);
        JsonObject row = new JsonObject();
        row.addProperty("currencyCode", code);
        row.addProperty("currencyCodeRelation", relation);
        row.addProperty("currencyChineseName", a == null ? code : Store.str(a, "currencyChineseName"));
        row.addProperty("currencyChineseNameRelation", b == null ? relation : Store.str(b, "currencyChineseName"));
        row.addProperty("currencyEnglishName", a == null ? code : Store.str(a, "currencyEnglishName"));
        row.addProperty("currencyEnglishNameRelation", b == null ? relation : Store.str(b, "currencyEnglishName"));
        row.addProperty("isMarket", relation.isEmpty() ? Store.num(a, "isMarket") : 1);
        row.addProperty("currencySimpleName", a == null ? code : Store.str(a, "currencySimpleName"));
        row.addProperty("currencySimpleNameRelation", b == null ? relation : Store.str(b, "currencySimpleName"));
        return row;
    }

    /** Form a=1: the user's watch-list rows of every group (bean.UserCurrencyGroupVO). */
    private Result userCurrencyList(Request r) {
        List<JsonObject> rows = store.where("userCurrencies", "userId", r.userId());
        Collections.sort(rows, Comparator.comparingInt((JsonObject row) -> Store.num(row, "userGroupId"))
                .thenComparing(Comparator.comparingInt((JsonObject row) -> Store.num(row, "sortId")).reversed()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(watchListRow(store, row, r));
        }
        return Result.ok(list);
    }

    /** A userCurrencies row filled out as bean.UserCurrencyGroupVO (names, exchange name). */
    public static JsonObject watchListRow(Store store, JsonObject row, Request r) {
        JsonObject vo = relation(store, Store.str(row, "currencyCode"), Store.str(row, "currencyCodeRelation"));
        vo.addProperty("userId", String.valueOf(Store.num(row, "userId")));
        vo.addProperty("sortId", Store.num(row, "sortId"));
        vo.addProperty("userGroupId", Store.num(row, "userGroupId"));
        vo.addProperty("exchangeCode", Store.str(row, "exchangeCode"));
        vo.addProperty("exchangeName", exchangeName(store, Store.str(row, "exchangeCode"), r));
        return vo;
    }

    /** The exchange's name in the app's language; "network" is the whole network. */
    public static String exchangeName(Store store, String exchangeCode, Request r) {
        if (exchangeCode == null || exchangeCode.equalsIgnoreCase("network")) {
            return r.text("全网", "All network");
        }
        JsonObject exchange = store.find("exchanges", "exchangeCode", exchangeCode);
        if (exchange == null) {
            return exchangeCode;
        }
        return r.text(Store.str(exchange, "exchangeName"), Store.str(exchange, "exchangeNameEn"));
    }

    // ---------------------------------------------------------------- releases, logs, coins

    /**
     * Query device (default 1, android) and releaseVersion (channel, optional): the issued release
     * with the highest buildVersion, as bean.UpdateInfo. A relative downloadUrl gets the base URL.
     */
    private Result latestRelease(Request r) {
        int device = r.integer("device", 1);
        String channel = r.str("releaseVersion", "");
        long now = System.currentTimeMillis();
        JsonObject latest = null;
        for (JsonObject release : store.table("releases")) {
            String releaseChannel = Store.str(release, "releaseVersion");
            boolean otherChannel = !channel.isEmpty() && releaseChannel != null
                    && !releaseChannel.isEmpty() && !releaseChannel.equals(channel);
            if (Store.num(release, "device") != device || Store.longNum(release, "issueDate") > now || otherChannel) {
                continue;
            }
            if (latest == null || Store.num(release, "buildVersion") > Store.num(latest, "buildVersion")) {
                latest = release;
            }
        }
        if (latest == null) {
            return Result.fail(r.text("暂无版本信息", "No release information"));
        }
        JsonObject info = latest.deepCopy();
        String url = Store.str(info, "downloadUrl");
        if (url != null && !url.isEmpty() && !url.startsWith("http")) {
            info.addProperty("downloadUrl", server.baseUrl() + url);
        }
        return Result.ok(info);
    }

    /**
     * A GET of a release's relative downloadUrl: its package, a zip archive (as an APK is) holding
     * the release's details; null for any other path.
     */
    private Request.Part releasePackage(String path) throws IOException {
        for (JsonObject release : store.table("releases")) {
            if (path.equals(Store.str(release, "downloadUrl"))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("release.json"));
                    zip.write(release.toString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return new Request.Part(path, path.substring(path.lastIndexOf('/') + 1),
                        "application/vnd.android.package-archive", bytes.toByteArray());
            }
        }
        return null;
    }

    /** Form apiUrl, errorMsg: kept for tests (errorLogs()) and printed. */
    private Result saveErrorLog(Request r) {
        ErrorLog log = new ErrorLog(r.str("apiUrl"), r.str("errorMsg"), r.userId(), System.currentTimeMillis());
        errorLogs.add(log);
        System.out.println("[stub-server] error log " + log);
        return Result.ok(null);
    }

    /** JSON body type, userId: credits the reward of that type; data = coins credited (0 at the daily limit). */
    private Result coinReward(Request r) {
        int type = r.integer("type", 0);
        if (store.find("coinRewards", "type", type) == null) {
            return Result.fail(r.text("未知的奖励类型", "Unknown reward type"));
        }
        String userId = r.str("userId", "").trim();
        if (!userId.isEmpty() && !userId.equals(String.valueOf(r.userId()))) {
            return Result.fail(r.text("用户不匹配", "User does not match"));
        }
        int coins = addCoins(store, r.userId(), type);
        return Result.ok(coins, coins > 0 ? r.text("获得" + coins + "探力", "Earned " + coins + " coins")
                : r.text("今日该奖励已达上限", "Today's limit for this reward is reached"));
    }

    /**
     * Credits the coinRewards row of that type to the user as a coinRecords row (the app's
     * CoinListBean fields plus type). Returns the coins credited: 0 when the reward is unknown or
     * its dailyLimit (0 = none) is used up today.
     */
    public static int addCoins(Store store, int userId, int type) {
        JsonObject reward = store.find("coinRewards", "type", type);
        if (reward == null) {
            return 0;
        }
        int limit = Store.num(reward, "dailyLimit");
        LocalDate today = LocalDate.now();
        int todayCount = 0;
        for (JsonObject record : store.where("coinRecords", "userId", userId)) {
            LocalDate day = Instant.ofEpochMilli(Store.longNum(record, "dateTime")).atZone(ZoneId.systemDefault()).toLocalDate();
            if (Store.num(record, "type") == type && day.equals(today)) {
                todayCount++;
            }
        }
        if (limit > 0 && todayCount >= limit) {
            return 0;
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", store.nextId("coinRecords", "id"));
        record.addProperty("userId", userId);
        record.addProperty("type", type);
        record.addProperty("coin", Store.num(reward, "coin"));
        record.addProperty("getway", Store.str(reward, "getway"));
        record.addProperty("getwayEn", Store.str(reward, "getwayEn"));
        record.addProperty("dateTime", System.currentTimeMillis());
        store.table("coinRecords").add(record);
        return Store.num(reward, "coin");
    }
}
