package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The paths of the platform tab (exchanges, futures, concepts, new coins).
 *
 * Exchanges: "exchangeProfiles" (id, code, abstract, country, website, labels) joined with the
 * shared "exchanges" names; pair counts and 24h volumes are summed from the exchange's rows of the
 * shared "markets" table, and the ranking follows the CNY volume. Concepts: "concepts" name their
 * member coins, whose whole-network market rows give the averages, extremes and counts.
 */
public final class PlatformRoutes implements Routes {

    private static final String NETWORK = "network";
    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store();
        s.handle("market/market-rest/select-exchangeAllByPage", this::exchangeRanking);
        s.handle("market/market-rest/select-exchangeList", this::exchangeDetail);
        s.handle("market/market-rest/exchange-market-info", this::exchangeMarkets);
        s.handle("market/market-rest/select-exchangeAll", this::exchangeAll);
        s.handle("market/market-rest/select-futures-info-front", this::futuresPage);
        s.handle("market/market-rest/get-futures-info-front", this::futuresDetail);
        s.handle("market/market-rest/select-all-futures-info-front", this::futuresAll);
        s.handle("market/market-rest/concept-main-page", this::conceptMainPage);
        s.handle("market/market-rest/concept-info", this::conceptInfo);
        s.handle("market/market-rest/new-currency-list", this::newCurrencies);
    }

    // ---------------------------------------------------------------- exchanges

    /** JSON pageIndex, pageSize: the exchanges by ranking (largest CNY volume first). */
    private Result exchangeRanking(Request r) {
        return Result.page(rankedExchanges(r), r);
    }

    /** JSON exchangeId: one exchange with its CNY and USD volumes. */
    private Result exchangeDetail(Request r) {
        int id = r.integer("exchangeId", 0);
        for (JsonObject exchange : rankedExchanges(r)) {
            if (Store.num(exchange, "exchangeId") == id) {
                return Result.ok(exchange);
            }
        }
        return Result.fail(r.text("交易所不存在", "No such exchange"));
    }

    /** Form a=1: every exchange (id, code, name) for the search page's day cache. */
    private Result exchangeAll(Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject exchange : rankedExchanges(r)) {
            JsonObject row = new JsonObject();
            row.add("exchangeId", exchange.get("exchangeId"));
            row.add("exchangeCode", exchange.get("exchangeCode"));
            row.add("exchangeName", exchange.get("exchangeName"));
            all.add(row);
        }
        return Result.ok(all);
    }

    /** Query exchangeCode: the exchange's market rows, largest CNY turnover first. */
    private Result exchangeMarkets(Request r) {
        String code = r.str("exchangeCode", "").trim();
        if (code.isEmpty()) {
            return Result.fail(r.text("缺少交易所编码", "exchangeCode is required"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject market : store.where("markets", "exchangeCode", code)) {
            JsonObject row = market.deepCopy();
            String kind = Store.str(row, "kind");
            // The app reads a pair's codes from kindCode ("BTC/USDT"), as CommonUtil2.getKindCode builds it.
            if (kind != null && kind.contains("/")) {
                row.addProperty("kindCode", kind);
            }
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject m) -> Store.dbl(m, "turnoverCNY")).reversed());
        return Result.ok(rows);
    }

    private List<JsonObject> rankedExchanges(Request r) {
        boolean en = "en".equals(r.lang());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject profile : store.table("exchangeProfiles")) {
            String code = Store.str(profile, "exchangeCode");
            JsonObject named = store.find("exchanges", "exchangeCode", code);
            double cny = 0;
            double usd = 0;
            List<JsonObject> markets = store.where("markets", "exchangeCode", code);
            for (JsonObject market : markets) {
                cny += Store.dbl(market, "turnoverCNY");
                usd += Store.dbl(market, "turnoverUSD");
            }
            JsonObject row = new JsonObject();
            row.addProperty("exchangeId", Store.num(profile, "exchangeId"));
            row.addProperty("exchangeCode", code);
            String name = named == null ? Store.str(profile, "exchangeName")
                    : Store.str(named, en && Store.str(named, "exchangeNameEn") != null ? "exchangeNameEn" : "exchangeName");
            row.addProperty("exchangeName", name == null ? code : name);
            row.addProperty("exchangeAbstract", localized(profile, "exchangeAbstract", en));
            row.addProperty("countryName", localized(profile, "countryName", en));
            row.addProperty("exchangeWebsiteAddress", Store.str(profile, "exchangeWebsiteAddress"));
            row.addProperty("exchangeLabel", Store.str(profile, "exchangeLabel"));
            row.addProperty("tradePairAmount", markets.size());
            // Volumes go out as the app reads them: numeric text with thousands separators.
            row.addProperty("turnoverCNY", String.format(Locale.US, "%,.2f", cny));
            row.addProperty("turnoverUSD", String.format(Locale.US, "%,.2f", usd));
            row.addProperty("volumeSort", cny);
            list.add(row);
        }
        list.sort(Comparator.comparingDouble((JsonObject e) -> Store.dbl(e, "volumeSort")).reversed()
                .thenComparingInt(e -> Store.num(e, "exchangeId")));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).remove("volumeSort");
            list.get(i).addProperty("ranking", i + 1);
        }
        return list;
    }

    private static String localized(JsonObject row, String field, boolean en) {
        String english = Store.str(row, field + "En");
        return en && english != null && !english.isEmpty() ? english : Store.str(row, field);
    }

    // ---------------------------------------------------------------- futures

    /** JSON pageIndex, pageSize: the futures contracts in table order. */
    private Result futuresPage(Request r) {
        return Result.page(store.table("futures"), r);
    }

    /** Form FuturesId (capital F): one contract with all its rows. */
    private Result futuresDetail(Request r) {
        JsonObject future = store.find("futures", "futuresId", r.str("FuturesId", ""));
        return future == null ? Result.fail(r.text("合约不存在", "No such contract")) : Result.ok(future);
    }

    /** JSON a=1: every contract's id, code and name for the search page's day cache. */
    private Result futuresAll(Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject future : store.table("futures")) {
            JsonObject row = new JsonObject();
            row.add("futuresId", future.get("futuresId"));
            row.add("contractCode", future.get("contractCode"));
            row.add("contractName", future.get("contractName"));
            all.add(row);
        }
        return Result.ok(all);
    }

    // ---------------------------------------------------------------- concepts

    /** Query isFirstRequest: every concept, hot ones first (by their sort), then the rest by id. */
    private Result conceptMainPage(Request r) {
        List<JsonObject> concepts = new ArrayList<>(store.table("concepts"));
        concepts.sort(Comparator.comparingInt((JsonObject c) -> isHot(c) ? 0 : 1)
                .thenComparingInt(c -> isHot(c) ? Store.num(c, "sort") : Store.num(c, "conceptId")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject concept : concepts) {
            JsonObject summary = summary(concept, members(concept));
            summary.remove("riseCount");
            summary.remove("dropCount");
            list.add(summary);
        }
        return Result.ok(list);
    }

    /**
     * Query conceptId, sortType: the concept's summary and its coins, ordered by sortType
     * (1/2 name, 3/4 change, 5/6 volume, 7/8 market value, 9/10 price; odd ascending, even
     * descending; anything else means 8).
     */
    private Result conceptInfo(Request r) {
        JsonObject concept = store.find("concepts", "conceptId", r.integer("conceptId", 0));
        if (concept == null) {
            return Result.fail(r.text("概念不存在", "No such concept"));
        }
        int sortType = r.integer("sortType", 8);
        if (sortType < 1 || sortType > 10) {
            sortType = 8;
        }
        List<JsonObject> members = members(concept);
        Comparator<JsonObject> order;
        switch ((sortType + 1) / 2) {
            case 1:
                order = Comparator.comparing((JsonObject m) -> Store.str(m, "kind"));
                break;
            case 2:
                order = Comparator.comparingDouble((JsonObject m) -> Store.dbl(m, "rose"));
                break;
            case 3:
                order = Comparator.comparingDouble((JsonObject m) -> Store.dbl(m, "volume"));
                break;
            case 4:
                order = Comparator.comparingDouble((JsonObject m) -> Store.dbl(m, "capitalization"));
                break;
            default:
                order = Comparator.comparingDouble((JsonObject m) -> Store.dbl(m, "priceUSD"));
                break;
        }
        members.sort(sortType % 2 == 0 ? order.reversed() : order);
        JsonObject info = summary(concept, members);
        JsonArray coins = new JsonArray();
        for (JsonObject member : members) {
            coins.add(member.deepCopy());
        }
        info.add("marketInfoVOList", coins);
        return Result.ok(info);
    }

    private static boolean isHot(JsonObject concept) {
        JsonElement hot = concept.get("hot");
        return hot != null && !hot.isJsonNull() && hot.getAsBoolean();
    }

    /** The whole-network market rows of the concept's coins, in the concept's order. */
    private List<JsonObject> members(JsonObject concept) {
        List<JsonObject> members = new ArrayList<>();
        JsonElement kinds = concept.get("kinds");
        if (kinds != null && kinds.isJsonArray()) {
            for (JsonElement kind : kinds.getAsJsonArray()) {
                for (JsonObject market : store.where("markets", "kind", kind.getAsString())) {
                    if (NETWORK.equals(Store.str(market, "exchangeCode"))) {
                        members.add(market);
                    }
                }
            }
        }
        return members;
    }

    private static JsonObject summary(JsonObject concept, List<JsonObject> members) {
        JsonObject row = new JsonObject();
        row.addProperty("conceptId", Store.num(concept, "conceptId"));
        row.addProperty("conceptClassifyName", Store.str(concept, "conceptClassifyName"));
        row.addProperty("hot", isHot(concept));
        row.addProperty("sort", Store.num(concept, "sort"));
        double sum = 0;
        JsonObject max = null;
        JsonObject min = null;
        int rise = 0;
        int drop = 0;
        for (JsonObject member : members) {
            double rose = Store.dbl(member, "rose");
            sum += rose;
            if (max == null || rose > Store.dbl(max, "rose")) {
                max = member;
            }
            if (min == null || rose < Store.dbl(min, "rose")) {
                min = member;
            }
            if (rose > 0) {
                rise++;
            } else if (rose < 0) {
                drop++;
            }
        }
        row.addProperty("averageRose", members.isEmpty() ? 0 : Math.round(sum / members.size() * 100) / 100.0);
        row.addProperty("maxKind", max == null ? "" : Store.str(max, "kind"));
        row.addProperty("maxRose", max == null ? 0 : Store.dbl(max, "rose"));
        row.addProperty("minKind", min == null ? "" : Store.str(min, "kind"));
        row.addProperty("minRose", min == null ? 0 : Store.dbl(min, "rose"));
        row.addProperty("kindCount", members.size());
        row.addProperty("riseCount", rise);
        row.addProperty("dropCount", drop);
        return row;
    }

    // ---------------------------------------------------------------- new coins

    /** Query pageIndex, pageSize: the newly issued coins, latest issue date first. */
    private Result newCurrencies(Request r) {
        List<JsonObject> coins = new ArrayList<>();
        for (JsonObject coin : store.table("newCurrencies")) {
            coins.add(newCoinRow(coin));
        }
        coins.sort(Comparator.comparingLong((JsonObject c) -> Store.longNum(c, "issueDate")).reversed());
        return Result.page(coins, r);
    }

    /** A newCurrencies row as a whole-network market row (bean.MarketInfoVO), priced in USD. */
    static JsonObject newCoinRow(JsonObject coin) {
        JsonObject row = coin.deepCopy();
        row.addProperty("kindCode", Store.str(coin, "kind"));
        row.addProperty("exchangeCode", NETWORK);
        row.addProperty("price", Store.dbl(coin, "priceUSD"));
        row.addProperty("legalTendeCNY", Store.dbl(coin, "priceCNY"));
        row.addProperty("legalTendeUSD", Store.dbl(coin, "priceUSD"));
        row.addProperty("has", true);
        return row;
    }
}
