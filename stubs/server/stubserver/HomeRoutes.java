package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The paths of the home tab and market details (markets, groups, watch-list, charts).
 * <p>
 * Markets come from the shared "markets" table: whole-network coins (exchangeCode "network", kind
 * "BTC") and exchange pairs (kind "BTC/USDT", kindCode the base coin). Live quotes move each
 * market a little on every real-time call (a per-market tick kept here; the table is not changed).
 * Groups are the userGroups table (group 0 is "全部", never stored); watch-list rows are the
 * userCurrencies table (see CoreRoutes.watchListRow).
 */
public final class HomeRoutes implements Routes {

    /** The name of the "All" group as the app sends it (ApiClient maps "All" to it). */
    public static final String ALL_GROUP = "全部";
    private static final int MAX_GROUP_NAME = 10;

    private Store store;
    /** exchangeCode_kind -> real-time calls answered so far for that market */
    private final Map<String, Integer> ticks = new HashMap<>();

    @Override
    public void register(StubServer s) {
        store = s.store();
        s.handle("market/market-rest/list-online-exchange", this::onlineExchanges);
        s.handle("market/market-rest/select-currency-show", this::currencyShow);
        s.handle("market/market-rest/market-info-list", this::marketInfoList);
        s.handle("market/market-rest/exchange-market-list-sort", this::exchangeMarketList);
        s.handle("market/market-rest/realtime-one-point", this::realtimeOnePoint);
        s.handle("market/market-rest/exchange-market-real-time", this::exchangeMarketRealTime);
        s.handle("market/market-rest/exchange-kind-real-time", this::exchangeKindRealTime);
        s.handleLoggedIn("market/market-rest/user-group-list", this::groupList);
        s.handleLoggedIn("market/market-rest/save-user-group", this::saveGroup);
        s.handleLoggedIn("market/market-rest/update-user-group", this::renameGroup);
        s.handleLoggedIn("market/market-rest/update-user-group-rank", this::rankGroups);
        s.handleLoggedIn("market/market-rest/del-user-group", this::deleteGroup);
        s.handleLoggedIn("market/market-rest/user-extend-group-list", this::watchList);
        s.handleLoggedIn("market/market-rest/save-user-extend-group", this::saveWatch);
        s.handleLoggedIn("market/market-rest/del-user-extend-group", this::deleteWatch);
        s.handleLoggedIn("market/market-rest/update-user-extend-group-rank", this::rankWatch);
    }

    // ---------------------------------------------------------------- markets

    /** Query index (page from 0), pageSize: bean.ExchangeOnLineVO rows of the exchanges table. */
    private Result onlineExchanges(Request r) {
        List<JsonObject> list = new ArrayList<>();
        int id = 0;
        for (JsonObject exchange : store.table("exchanges")) {
            JsonObject vo = new JsonObject();
            vo.addProperty("exchangeId", ++id);
            vo.addProperty("exchangeCode", Store.str(exchange, "exchangeCode"));
            vo.addProperty("exchangeName", Store.str(exchange, "exchangeName"));
            vo.addProperty("exchangeNameEN", Store.str(exchange, "exchangeNameEn"));
            list.add(vo);
        }
        return Result.page(list, r.integer("index", 0) + 1, r.integer("pageSize", 8));
    }

    /**
     * Form exchangeCode ("network" or an exchange): one bean.CurrencySimpleVO per coin that has
     * pairs there (on any exchange for the whole network), in market-value order.
     */
    private Result currencyShow(Request r) {
        String exchangeCode = r.str("exchangeCode", "network");
        boolean network = exchangeCode.equalsIgnoreCase("network");
        Set<String> coins = new LinkedHashSet<>();
        for (JsonObject market : byMarketValue(store.table("markets"))) {
            if (isPair(market) && (network || exchangeCode.equalsIgnoreCase(Store.str(market, "exchangeCode")))) {
                coins.add(Store.str(market, "kindCode"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (String coin : coins) {
            JsonObject vo = new JsonObject();
            vo.addProperty("currencySimpleName", coin);
            list.add(vo);
        }
        return Result.ok(list);
    }

    /** Pairs ordered by their coin's whole-network rank, so tabs follow market value. */
    private List<JsonObject> byMarketValue(List<JsonObject> markets) {
        List<JsonObject> sorted = new ArrayList<>(markets);
        sorted.sort(Comparator.comparingInt(m -> {
            JsonObject coin = networkRow(Store.str(m, "kindCode"));
            return coin == null ? Integer.MAX_VALUE : Store.num(coin, "capitalizationSort");
        }));
        return sorted;
    }

    /**
     * JSON SearchMarketInfoRequest: marketType 1 = the whole-network coins, 2 = every exchange's
     * pairs of currencyCode; sorted by sortType, one page of pageIndex/pageSize.
     */
    private Result marketInfoList(Request r) {
        int marketType = r.integer("marketType", 1);
        String currencyCode = r.str("currencyCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject market : store.table("markets")) {
            if (marketType == 2 ? isPair(market) && matchesCoin(market, currencyCode) : !isPair(market)) {
                rows.add(market);
            }
        }
        return sortedPage(rows, r);
    }

    /** JSON request with exchangeCode: that exchange's pairs (of currencyCode when given). */
    private Result exchangeMarketList(Request r) {
        String exchangeCode = r.str("exchangeCode", "");
        String currencyCode = r.str("currencyCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject market : store.table("markets")) {
            if (isPair(market) && exchangeCode.equalsIgnoreCase(Store.str(market, "exchangeCode"))
                    && matchesCoin(market, currencyCode)) {
                rows.add(market);
            }
        }
        return sortedPage(rows, r);
    }

    private static boolean isPair(JsonObject market) {
        return !"network".equalsIgnoreCase(Store.str(market, "exchangeCode"));
    }

    private static boolean matchesCoin(JsonObject market, String currencyCode) {
        return currencyCode == null || currencyCode.isEmpty() || currencyCode.equalsIgnoreCase(Store.str(market, "kindCode"));
    }

    private JsonObject networkRow(String kind) {
        for (JsonObject market : store.table("markets")) {
            if (!isPair(market) && kind != null && kind.equalsIgnoreCase(Store.str(market, "kind"))) {
                return market;
            }
        }
        return null;
    }

    /**
     * sortType pairs, odd ascending and even descending: 1/2 name (kind), 3/4 24h change, 5/6 24h
     * turnover in USD (comparable across quote currencies), 7/8 market value, 9/10 price in USD;
     * any other value keeps the market-value rank.
     */
    private Result sortedPage(List<JsonObject> rows, Request r) {
        int sortType = r.integer("sortType", 8);
        Comparator<JsonObject> order;
        switch ((sortType + 1) / 2) {
            case 1:
                order = Comparator.comparing((JsonObject m) -> Store.str(m, "kind"), String.CASE_INSENSITIVE_ORDER);
                break;
            case 2:
                order = Comparator.comparingDouble(m -> Store.dbl(m, "rose"));
                break;
            case 3:
                order = Comparator.comparingDouble(m -> Store.dbl(m, "turnoverUSD"));
                break;
            case 4:
                order = Comparator.comparingDouble(m -> Store.dbl(m, "capitalization"));
                break;
            case 5:
                order = Comparator.comparingDouble(m -> Store.dbl(m, "priceUSD"));
                break;
            default:
                order = Comparator.comparingDouble(m -> -Store.dbl(m, "capitalization"));
                sortType = 1;
        }
        if (sortType % 2 == 0) {
            order = order.reversed();
        }
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(order);
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject market : sorted) {
            JsonObject row = market.deepCopy();
            if (isPair(market)) {
                // the app reads a pair's codes from kindCode ("BTC/USDT"), splitting it at "/"
                row.addProperty("kindCode", Store.str(market, "kind"));
            }
            answer.add(row);
        }
        return Result.page(answer, r.integer("pageIndex", 1), r.integer("pageSize", 30));
    }

    // ---------------------------------------------------------------- live quotes

    /** Query kindList "A,B" and marketType (1 coins, 2 pairs on every exchange): live quotes. */
    private Result realtimeOnePoint(Request r) {
        return quotes(kinds(r.str("kindList", "")), r.integer("marketType", 1) == 2 ? null : "network");
    }

    /** Query kindList, exchangeCode: live quotes of that exchange's pairs. */
    private Result exchangeMarketRealTime(Request r) {
        return quotes(kinds(r.str("kindList", "")), r.str("exchangeCode", "network"));
    }

    /** Query exchangeKindList repeated, each "exchangeCode_kind": one live quote per market found. */
    private Result exchangeKindRealTime(Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (String item : r.list("exchangeKindList")) {
            for (String one : item.split(",")) {
                int at = one.indexOf('_');
                if (at > 0) {
                    JsonObject market = market(one.substring(0, at), one.substring(at + 1));
                    if (market != null) {
                        list.add(quote(market));
                    }
                }
            }
        }
        return Result.ok(list);
    }

    private static List<String> kinds(String kindList) {
        List<String> kinds = new ArrayList<>();
        for (String kind : kindList.split(",")) {
            if (!kind.trim().isEmpty()) {
                kinds.add(kind.trim());
            }
        }
        return kinds;
    }

    /** Quotes of the markets of those kinds on that exchange ("network" coins and new coins; null any exchange). */
    private Result quotes(List<String> kinds, String exchangeCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject market : store.table("markets")) {
            boolean exchangeMatches = exchangeCode == null ? isPair(market)
                    : exchangeCode.equalsIgnoreCase(Store.str(market, "exchangeCode"));
            if (exchangeMatches && containsIgnoreCase(kinds, Store.str(market, "kind"))) {
                list.add(quote(market));
            }
        }
        if ("network".equalsIgnoreCase(exchangeCode)) {
            // newly issued coins are whole-network markets too
            for (JsonObject coin : store.table("newCurrencies")) {
                if (containsIgnoreCase(kinds, Store.str(coin, "kind"))) {
                    list.add(quote(PlatformRoutes.newCoinRow(coin)));
                }
            }
        }
        return Result.ok(list);
    }

    private JsonObject market(String exchangeCode, String kind) {
        for (JsonObject market : store.table("markets")) {
            if (exchangeCode.equalsIgnoreCase(Store.str(market, "exchangeCode")) && kind.equalsIgnoreCase(Store.str(market, "kind"))) {
                return market;
            }
        }
        return null;
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The market as bean.OriginalExchangeInfoVO, prices moved by its tick: the n-th quote of a
     * market is its seed price times (1 + 0.001 * f) with f cycling 1, 2, 1, 0, -1, ... so
     * consecutive quotes differ (rise, fall, rise again) around the seed value.
     */
    private JsonObject quote(JsonObject market) {
        String key = Store.str(market, "exchangeCode") + "_" + Store.str(market, "kind");
        int tick = ticks.merge(key, 1, Integer::sum);
        int[] cycle = {1, 2, 1, 0, -1, -2, -1, 0};
        double factor = 1 + 0.001 * cycle[(tick - 1) % cycle.length];
        JsonObject vo = market.deepCopy();
        for (String field : new String[]{"price", "priceCNY", "priceUSD"}) {
            vo.addProperty(field, round(Store.dbl(market, field) * factor));
        }
        double seedPrice = Store.dbl(market, "price");
        double open = seedPrice / (1 + Store.dbl(market, "rose") / 100);
        vo.addProperty("rose", round(open == 0 ? 0 : (seedPrice * factor / open - 1) * 100));
        vo.addProperty("maxPriceCNY", round(Store.dbl(market, "maxPrice") * Store.dbl(market, "priceCNY") / nonZero(seedPrice)));
        vo.addProperty("minPriceCNY", round(Store.dbl(market, "minPrice") * Store.dbl(market, "priceCNY") / nonZero(seedPrice)));
        vo.addProperty("maxPriceUSD", round(Store.dbl(market, "maxPrice") * Store.dbl(market, "priceUSD") / nonZero(seedPrice)));
        vo.addProperty("minPriceUSD", round(Store.dbl(market, "minPrice") * Store.dbl(market, "priceUSD") / nonZero(seedPrice)));
        vo.addProperty("currentTime", System.currentTimeMillis());
        return vo;
    }

    private static double nonZero(double value) {
        return value == 0 ? 1 : value;
    }

    private static double round(double value) {
        return Math.round(value * 1e6) / 1e6;
    }

    // ---------------------------------------------------------------- groups

    private List<JsonObject> groupsOf(int userId) {
        List<JsonObject> groups = store.where("userGroups", "userId", userId);
        groups.sort(Comparator.comparingInt(g -> Store.num(g, "rank")));
        return groups;
    }

    private JsonObject groupNamed(int userId, String name) {
        for (JsonObject group : groupsOf(userId)) {
            if (Store.str(group, "groupName").equals(name)) {
                return group;
            }
        }
        return null;
    }

    /** The user's groups (bean.UserGroup) by rank; "全部" is not among them (the app adds it). */
    private Result groupList(Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject group : groupsOf(r.userId())) {
            list.add(group.deepCopy());
        }
        return Result.ok(list);
    }

    /** A group name is 1..10 characters, not "全部", not one the user already has. */
    private String badName(Request r, String name) {
        if (name == null || name.trim().isEmpty()) {
            return r.text("请输入分组名称", "Please enter a group name");
        }
        if (name.length() > MAX_GROUP_NAME) {
            return r.text("分组名称不能超过10个字", "A group name has at most 10 characters");
        }
        if (isAll(name) || groupNamed(r.userId(), name) != null) {
            return r.text("分组已存在", "The group already exists");
        }
        return null;
    }

    private static boolean isAll(String name) {
        return ALL_GROUP.equals(name);
    }

    /** Query groupName: a new group ranked last. */
    private Result saveGroup(Request r) {
        String name = r.str("groupName");
        String bad = badName(r, name);
        if (bad != null) {
            return Result.fail(bad);
        }
        int rank = 1;
        for (JsonObject group : groupsOf(r.userId())) {
            rank = Math.max(rank, Store.num(group, "rank") + 1);
        }
        JsonObject group = new JsonObject();
        group.addProperty("userGroupId", store.nextId("userGroups", "userGroupId"));
        group.addProperty("userId", r.userId());
        group.addProperty("groupName", name);
        group.addProperty("rank", rank);
        group.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        store.table("userGroups").add(group);
        return Result.ok(true, r.text("添加成功", "Added"));
    }

    /** Query groupName (old), newGroupName. */
    private Result renameGroup(Request r) {
        JsonObject group = groupNamed(r.userId(), r.str("groupName", ""));
        if (group == null) {
            return Result.fail(r.text("分组不存在", "No such group"));
        }
        String name = r.str("newGroupName");
        if (name != null && name.equals(Store.str(group, "groupName"))) {
            return Result.ok(true);
        }
        String bad = badName(r, name);
        if (bad != null) {
            return Result.fail(bad);
        }
        group.addProperty("groupName", name);
        return Result.ok(true);
    }

    /** JSON {userGroupVOList:[{rank, userGroupId, userGroupName}]}: each listed group takes its rank. */
    private Result rankGroups(Request r) {
        JsonElement list = r.body().get("userGroupVOList");
        if (list == null || !list.isJsonArray()) {
            return Result.fail(r.text("参数错误", "Bad request"));
        }
        for (JsonElement item : list.getAsJsonArray()) {
            JsonObject vo = item.getAsJsonObject();
            for (JsonObject group : groupsOf(r.userId())) {
                if (Store.num(group, "userGroupId") == Store.num(vo, "userGroupId")) {
                    group.addProperty("rank", Store.num(vo, "rank"));
                }
            }
        }
        return Result.ok(true);
    }

    /** Query groupId: the group and its watch-list rows go (the rows stay in "全部"). */
    private Result deleteGroup(Request r) {
        int id = r.integer("groupId", -1);
        Iterator<JsonObject> groups = store.table("userGroups").iterator();
        boolean found = false;
        while (groups.hasNext()) {
            JsonObject group = groups.next();
            if (Store.num(group, "userId") == r.userId() && Store.num(group, "userGroupId") == id) {
                groups.remove();
                found = true;
            }
        }
        if (!found) {
            return Result.fail(r.text("分组不存在", "No such group"));
        }
        for (JsonObject row : store.where("userCurrencies", "userId", r.userId())) {
            if (Store.num(row, "userGroupId") == id) {
                keepInAll(r.userId(), row);
                store.table("userCurrencies").remove(row);
            }
        }
        return Result.ok(true);
    }

    // ---------------------------------------------------------------- watch-list

    /** The group id of a name: 0 for "全部", -1 for none. */
    private int groupId(int userId, String name) {
        if (name == null || isAll(name)) {
            return 0;
        }
        JsonObject group = groupNamed(userId, name);
        return group == null ? -1 : Store.num(group, "userGroupId");
    }

    private static String key(JsonObject row) {
        return Store.str(row, "currencyCode") + "/" + Store.str(row, "currencyCodeRelation") + "@"
                + Store.str(row, "exchangeCode");
    }

    /**
     * The rows of a group, by sortId descending. "全部" (0) holds every currency of the user: its
     * own rows, then those only in other groups (shown as group 0).
     */
    private List<JsonObject> rowsOf(int userId, int groupId) {
        List<JsonObject> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject row : store.where("userCurrencies", "userId", userId)) {
            if (Store.num(row, "userGroupId") == groupId) {
                rows.add(row);
                seen.add(key(row));
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject row) -> Store.num(row, "sortId")).reversed());
        if (groupId == 0) {
            for (JsonObject row : store.where("userCurrencies", "userId", userId)) {
                if (seen.add(key(row))) {
                    JsonObject copy = row.deepCopy();
                    copy.addProperty("userGroupId", 0);
                    copy.addProperty("sortId", 0);
                    rows.add(copy);
                }
            }
        }
        return rows;
    }

    /** Query groupName: that group's rows as bean.UserCurrencyGroupVO. */
    private Result watchList(Request r) {
        int id = groupId(r.userId(), r.str("groupName", ALL_GROUP));
        if (id < 0) {
            return Result.fail(r.text("分组不存在", "No such group"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rowsOf(r.userId(), id)) {
            list.add(CoreRoutes.watchListRow(store, row, r));
        }
        return Result.ok(list);
    }

    /** One dtoList item ({code "BTC" or "BTC/USDT", exchangeCode}) as a userCurrencies row. */
    private static JsonObject rowOf(int userId, int groupId, JsonObject dto) {
        String code = Store.str(dto, "code");
        int slash = code == null ? -1 : code.indexOf('/');
        String exchange = Store.str(dto, "exchangeCode");
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("userGroupId", groupId);
        row.addProperty("currencyCode", slash < 0 ? code : code.substring(0, slash));
        row.addProperty("currencyCodeRelation", slash < 0 ? "" : code.substring(slash + 1));
        row.addProperty("exchangeCode", exchange == null || exchange.isEmpty() ? "network" : exchange);
        return row;
    }

    private List<JsonObject> dtos(Request r) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement dtoList = r.body().get("dtoList");
        if (dtoList != null && dtoList.isJsonArray()) {
            for (JsonElement item : dtoList.getAsJsonArray()) {
                if (item.isJsonObject() && Store.str(item.getAsJsonObject(), "code") != null) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private JsonObject stored(int userId, int groupId, String key) {
        for (JsonObject row : store.where("userCurrencies", "userId", userId)) {
            if (Store.num(row, "userGroupId") == groupId && key(row).equals(key)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row to the group on top (highest sortId) unless it is there already. */
    private void add(int groupId, JsonObject row) {
        int userId = Store.num(row, "userId");
        if (stored(userId, groupId, key(row)) != null) {
            return;
        }
        int top = 0;
        for (JsonObject other : rowsOf(userId, groupId)) {
            top = Math.max(top, Store.num(other, "sortId"));
        }
        JsonObject copy = row.deepCopy();
        copy.addProperty("userGroupId", groupId);
        copy.addProperty("sortId", top + 1);
        store.table("userCurrencies").add(copy);
    }

    private void keepInAll(int userId, JsonObject row) {
        if (stored(userId, 0, key(row)) == null) {
            add(0, row);
        }
    }

    /** JSON GroupExchangeListDTO: the currencies join the group (and "全部"). */
    private Result saveWatch(Request r) {
        int id = groupId(r.userId(), r.str("groupName", ALL_GROUP));
        if (id < 0) {
            return Result.fail(r.text("分组不存在", "No such group"));
        }
        List<JsonObject> dtos = dtos(r);
        if (dtos.isEmpty()) {
            return Result.fail(r.text("请选择币种", "Please choose a currency"));
        }
        for (JsonObject dto : dtos) {
            JsonObject row = rowOf(r.userId(), id, dto);
            add(id, row);
            keepInAll(r.userId(), row);
        }
        return Result.ok(true, r.text("添加成功", "Added"));
    }

    /**
     * JSON GroupExchangeListDTO: allDel or group "全部" removes the currencies from every group;
     * otherwise only from the named group.
     */
    private Result deleteWatch(Request r) {
        String name = r.str("groupName", ALL_GROUP);
        boolean everywhere = r.bool("allDel", false) || isAll(name);
        int id = everywhere ? 0 : groupId(r.userId(), name);
        if (id < 0) {
            return Result.fail(r.text("分组不存在", "No such group"));
        }
        Set<String> keys = new LinkedHashSet<>();
        for (JsonObject dto : dtos(r)) {
            keys.add(key(rowOf(r.userId(), id, dto)));
        }
        List<JsonObject> removed = new ArrayList<>();
        Iterator<JsonObject> rows = store.table("userCurrencies").iterator();
        while (rows.hasNext()) {
            JsonObject row = rows.next();
            if (Store.num(row, "userId") == r.userId() && keys.contains(key(row))
                    && (everywhere || Store.num(row, "userGroupId") == id)) {
                rows.remove();
                removed.add(row);
            }
        }
        if (!everywhere) { // out of this group only: the currency stays in "全部"
            for (JsonObject row : removed) {
                keepInAll(r.userId(), row);
            }
        }
        return Result.ok(true, r.text("删除成功", "Deleted"));
    }

    /** JSON {userExtendGroupVOList:[UserCurrencyGroupVO with sortId, userGroupId]}: new sortIds. */
    private Result rankWatch(Request r) {
        JsonElement list = r.body().get("userExtendGroupVOList");
        if (list == null || !list.isJsonArray()) {
            return Result.fail(r.text("参数错误", "Bad request"));
        }
        for (JsonElement item : list.getAsJsonArray()) {
            JsonObject vo = item.getAsJsonObject();
            JsonObject dto = new JsonObject();
            String relation = Store.str(vo, "currencyCodeRelation");
            dto.addProperty("code", Store.str(vo, "currencyCode") + (relation == null || relation.isEmpty() ? "" : "/" + relation));
            dto.addProperty("exchangeCode", Store.str(vo, "exchangeCode"));
            int groupId = Store.num(vo, "userGroupId");
            JsonObject row = rowOf(r.userId(), groupId, dto);
            JsonObject stored = stored(r.userId(), groupId, key(row));
            if (stored == null) {
                add(groupId, row);
                stored = stored(r.userId(), groupId, key(row));
            }
            stored.addProperty("sortId", Store.num(vo, "sortId"));
        }
        return Result.ok(true);
    }
}
