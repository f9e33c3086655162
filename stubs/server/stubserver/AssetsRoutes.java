package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The paths of the assets (bookkeeping records, accounts, yield curve, price warnings, wallets).
 *
 * Records live in the "bookkeeping" table, one row per buy or sell: bookkeepingId, userId, buy,
 * kind ("BASE/QUOTE", the quote a coin or the fiat CNY/USD), dealCount, dealUnitPrice, dealTotal
 * (both in the quote), dealDate "yyyy-MM-dd HH:mm", dealSource (0 none, 1 exchange, 2 wallet),
 * dealSourceInfo, note. Every figure the app sees is computed from them and the current prices of
 * the shared "markets" table (whole-network rows), in the fiat the app asks for (header legalTende:
 * 1 CNY, 2 USD). USDT counts as one US dollar.
 */
public final class AssetsRoutes implements Routes {

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store();
        s.handleLoggedIn("market/market-rest/user-account", this::userAccount);
        s.handleLoggedIn("market/market-rest/currency-detail", this::currencyDetail);
        s.handleLoggedIn("market/market-rest/add-bookkeeping", this::addBookkeeping);
        s.handleLoggedIn("market/market-rest/update-bookkeeping", this::updateBookkeeping);
        s.handleLoggedIn("market/market-rest/del-bookkeeping", this::delBookkeeping);
        s.handleLoggedIn("market/market-rest/user-wallet-history", this::walletHistory);
        s.handleLoggedIn("market/market-rest/user-earning-line", this::earningLine);
        s.handleLoggedIn("market/market-rest/price-warning-info", this::priceWarningInfo);
        s.handleLoggedIn("market/market-rest/save-price-warning", this::savePriceWarning);
    }

    // ---------------------------------------------------------------- prices

    /** The price of one unit of the coin or fiat in the fiat (1 CNY, otherwise USD); 0 when unknown. */
    double fiatPrice(String code, int legal) {
        if (code == null) {
            return 0;
        }
        double usdToCny = usdToCny();
        String c = code.toUpperCase();
        if (c.equals("USD") || c.equals("USDT")) {
            return legal == 1 ? usdToCny : 1;
        }
        if (c.equals("CNY")) {
            return legal == 1 ? 1 : 1 / usdToCny;
        }
        JsonObject row = networkRow(c);
        return row == null ? 0 : Store.dbl(row, legal == 1 ? "priceCNY" : "priceUSD");
    }

    private JsonObject networkRow(String code) {
        for (JsonObject row : store.table("markets")) {
            if ("network".equals(Store.str(row, "exchangeCode")) && code.equalsIgnoreCase(Store.str(row, "kind"))) {
                return row;
            }
        }
        return null;
    }

    private double usdToCny() {
        JsonObject btc = networkRow("BTC");
        double usd = Store.dbl(btc, "priceUSD");
        return usd > 0 ? Store.dbl(btc, "priceCNY") / usd : 6.9;
    }

    private static int legal(Request r) {
        return "2".equals(r.header("legalTende")) ? 2 : 1;
    }

    static String base(String kind) {
        return kind.contains("/") ? kind.substring(0, kind.indexOf('/')) : kind;
    }

    static String quote(String kind) {
        return kind.contains("/") ? kind.substring(kind.indexOf('/') + 1) : "";
    }

    /** The user's records, oldest deal first. */
    private List<JsonObject> records(int userId) {
        List<JsonObject> rows = new ArrayList<>(store.where("bookkeeping", "userId", userId));
        rows.sort(Comparator.comparingLong(AssetsRoutes::dealTime).thenComparingInt(row -> Store.num(row, "bookkeepingId")));
        return rows;
    }

    static long dealTime(JsonObject row) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(Store.str(row, "dealDate")).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The record's deal total in the fiat. */
    private double totalFiat(JsonObject row, int legal) {
        return Store.dbl(row, "dealTotal") * fiatPrice(quote(Store.str(row, "kind")), legal);
    }

    // ---------------------------------------------------------------- account

    /** Per coin: held count, price, balance, earnings (balance + sold - bought) and earnings %. */
    private Map<String, JsonObject> holdings(List<JsonObject> records, int legal) {
        Map<String, double[]> sums = new LinkedHashMap<>();   // count, bought, sold, records
        for (JsonObject row : records) {
            String coin = base(Store.str(row, "kind"));
            double[] s = sums.computeIfAbsent(coin, k -> new double[4]);
            boolean buy = row.get("buy").getAsBoolean();
            s[0] += (buy ? 1 : -1) * Store.dbl(row, "dealCount");
            s[buy ? 1 : 2] += totalFiat(row, legal);
            s[3]++;
        }
        Map<String, JsonObject> coins = new LinkedHashMap<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            double price = fiatPrice(e.getKey(), legal);
            double balance = round(s[0] * price);
            double earnings = round(balance + s[2] - s[1]);
            JsonObject vo = new JsonObject();
            vo.addProperty("kind", e.getKey());
            vo.addProperty("currencyCount", round(s[0]));
            vo.addProperty("realPrice", price);
            vo.addProperty("balance", balance);
            vo.addProperty("earnings", earnings);
            vo.addProperty("earningsPercent", s[1] > 0 ? round(earnings / s[1] * 100) : 0);
            vo.addProperty("count", s[3]);
            coins.put(e.getKey(), vo);
        }
        return coins;
    }

    /** GET sort: 1 by value, 2 by earnings, 3 by earnings % (each largest first), 4 by coin name. */
    private Result userAccount(Request r) {
        int legal = legal(r);
        int sort = r.integer("sort", 1);
        List<JsonObject> coins = new ArrayList<>(holdings(records(r.userId()), legal).values());
        Comparator<JsonObject> order;
        if (sort == 4) {
            order = Comparator.comparing(vo -> Store.str(vo, "kind"));
        } else {
            final String field = sort == 2 ? "earnings" : sort == 3 ? "earningsPercent" : "balance";
            order = Comparator.comparingDouble((JsonObject vo) -> Store.dbl(vo, field)).reversed();
        }
        coins.sort(order);
        double balance = 0;
        double earnings = 0;
        for (JsonObject vo : coins) {
            balance += Store.dbl(vo, "balance");
            earnings += Store.dbl(vo, "earnings");
        }
        double btc = fiatPrice("BTC", legal);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("balance", round(balance));
        account.put("currencyCount", btc > 0 ? round(balance / btc) : 0);
        account.put("earnings", round(earnings));
        account.put("entityVoList", coins);
        return Result.ok(account);
    }

    /** GET kind (the base coin): its records, newest first, with market value in each record's quote. */
    private Result currencyDetail(Request r) {
        String kind = r.str("kind", "").trim();
        if (kind.isEmpty()) {
            return Result.fail(r.text("请选择币种", "Please choose a coin"));
        }
        int legal = legal(r);
        List<JsonObject> records = records(r.userId());
        List<Map<String, Object>> list = new ArrayList<>();
        double buyCount = 0, buyFiat = 0, sellCount = 0, sellFiat = 0;
        for (JsonObject row : records) {
            String pair = Store.str(row, "kind");
            if (!base(pair).equalsIgnoreCase(kind)) {
                continue;
            }
            boolean buy = row.get("buy").getAsBoolean();
            double count = Store.dbl(row, "dealCount");
            double quotePrice = fiatPrice(quote(pair), legal);
            double marketInQuote = quotePrice > 0 ? count * fiatPrice(base(pair), legal) / quotePrice : 0;
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("bookkeepingId", Store.longNum(row, "bookkeepingId"));
            vo.put("buy", buy);
            vo.put("kind", pair);
            vo.put("count", new BigDecimal(row.get("dealCount").getAsString()).stripTrailingZeros());
            vo.put("price", new BigDecimal(row.get("dealUnitPrice").getAsString()).stripTrailingZeros());
            vo.put("priceAmount", Store.dbl(row, "dealTotal"));
            vo.put("capitalization", round(marketInQuote));
            vo.put("recordDate", Store.str(row, "dealDate"));
            vo.put("dealSource", Store.num(row, "dealSource"));
            vo.put("dealSourceInfo", Store.str(row, "dealSourceInfo"));
            vo.put("dealSourceExchangeCode", Store.num(row, "dealSource") == 1 ? Store.str(row, "dealSourceInfo") : null);
            vo.put("note", Store.str(row, "note"));
            list.add(0, vo);
            if (buy) {
                buyCount += count;
                buyFiat += totalFiat(row, legal);
            } else {
                sellCount += count;
                sellFiat += totalFiat(row, legal);
            }
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("currency", true);
        detail.put("averageBuy", buyCount > 0 ? round(buyFiat / buyCount) : 0);
        detail.put("averageSell", sellCount > 0 ? round(sellFiat / sellCount) : 0);
        detail.put("detailEntityVOList", list);
        return Result.ok(detail);
    }

    // ---------------------------------------------------------------- records

    private Result addBookkeeping(Request r) {
        JsonObject row = new JsonObject();
        String error = fill(r, row, null);
        if (error != null) {
            return Result.fail(error);
        }
        row.addProperty("bookkeepingId", store.nextId("bookkeeping", "bookkeepingId"));
        row.addProperty("userId", r.userId());
        store.table("bookkeeping").add(row);
        return Result.ok(null, r.text("添加成功", "Added"));
    }

    private Result updateBookkeeping(Request r) {
        JsonObject row = own(r);
        if (row == null) {
            return Result.fail(r.text("记录不存在", "No such record"));
        }
        JsonObject changed = new JsonObject();
        String error = fill(r, changed, row);
        if (error != null) {
            return Result.fail(error);
        }
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        return Result.ok(true, r.text("修改成功", "Saved"));
    }

    /** POST form bookkeepingId: removes the user's record, unless what is left would sell more than was bought. */
    private Result delBookkeeping(Request r) {
        JsonObject row = own(r);
        if (row == null) {
            return Result.fail(r.text("记录不存在", "No such record"));
        }
        List<JsonObject> rest = records(r.userId());
        rest.remove(row);
        String coin = base(Store.str(row, "kind"));
        if (oversold(rest, coin)) {
            return Result.fail(r.text("删除后卖出数量将超过买入数量", "After this, more would be sold than bought"));
        }
        store.table("bookkeeping").remove(row);
        return Result.ok(null, r.text("删除成功", "Deleted"));
    }

    private JsonObject own(Request r) {
        JsonObject row = store.find("bookkeeping", "bookkeepingId", r.longNum("bookkeepingId", -1));
        return row != null && Store.num(row, "userId") == r.userId() ? row : null;
    }

    /**
     * Checks a BookkeepingVO body and writes the record's fields into target; a message when it is
     * refused. A fiat deal (currency true) has kind = base coin and legalType 1 CNY / 2 USD; one of
     * dealUnitPrice and dealTotal is 0, and is computed from the other and dealCount.
     */
    private String fill(Request r, JsonObject target, JsonObject existing) {
        String kind = r.str("kind", "").trim().toUpperCase();
        boolean fiat = r.bool("currency", false);
        if (fiat && !kind.contains("/")) {
            kind = kind + "/" + (r.integer("legalType", 1) == 2 ? "USD" : "CNY");
        }
        if (!kind.matches("[A-Z0-9]+/[A-Z0-9]+") || base(kind).equals(quote(kind))) {
            return r.text("请选择交易对", "Please choose a trading pair");
        }
        BigDecimal count = decimal(r.str("dealCount"));
        BigDecimal unit = decimal(r.str("dealUnitPrice"));
        BigDecimal total = decimal(r.str("dealTotal"));
        if (count.signum() <= 0) {
            return r.text("请输入正确的数量", "Please enter a valid amount");
        }
        if (unit.signum() <= 0 && total.signum() <= 0) {
            return r.text("请输入正确的价格", "Please enter a valid price");
        }
        if (unit.signum() > 0) {
            total = unit.multiply(count);
        } else {
            unit = total.divide(count, 8, BigDecimal.ROUND_HALF_UP);
        }
        String date = r.str("dealDate", "");
        long time;
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            format.setLenient(false);
            time = format.parse(date).getTime();
        } catch (ParseException e) {
            return r.text("请选择交易时间", "Please choose the date and time");
        }
        if (time > System.currentTimeMillis() + 60000) {
            return r.text("交易时间不能晚于现在", "The date cannot be in the future");
        }
        int source = r.integer("dealSource", 0);
        if (source < 0 || source > 2) {
            return r.text("交易来源不正确", "Unknown deal source");
        }
        String info = r.str("dealSourceInfo");
        if (source != 0 && (info == null || info.trim().isEmpty())) {
            source = 0;
        }
        boolean buy = r.bool("buy", true);
        target.addProperty("buy", buy);
        target.addProperty("kind", kind);
        target.addProperty("dealCount", count.stripTrailingZeros().toPlainString());
        target.addProperty("dealUnitPrice", unit.stripTrailingZeros().toPlainString());
        target.addProperty("dealTotal", total.stripTrailingZeros().toPlainString());
        target.addProperty("dealDate", date);
        target.addProperty("dealSource", source);
        target.addProperty("dealSourceInfo", source == 0 ? null : info.trim());
        target.addProperty("note", r.str("note", ""));
        // Selling more than is held (counting every record of the coin, this one as it will be) is refused;
        // an edit that changes the coin is judged for the old coin too.
        List<JsonObject> after = records(r.userId());
        after.remove(existing);
        JsonObject probe = target.deepCopy();
        after.add(probe);
        if (oversold(after, base(kind)) || (existing != null && oversold(after, base(Store.str(existing, "kind"))))) {
            return r.text("卖出数量超过持有数量", "You cannot sell more than you hold");
        }
        return null;
    }

    /** Whether, in deal-time order, the coin's held count ever drops below zero. */
    private static boolean oversold(List<JsonObject> rows, String coin) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong(AssetsRoutes::dealTime));
        BigDecimal held = BigDecimal.ZERO;
        for (JsonObject row : sorted) {
            if (!base(Store.str(row, "kind")).equals(coin)) {
                continue;
            }
            BigDecimal count = new BigDecimal(row.get("dealCount").getAsString());
            held = row.get("buy").getAsBoolean() ? held.add(count) : held.subtract(count);
            if (held.signum() < 0) {
                return true;
            }
        }
        return false;
    }

    /** GET: the wallet addresses of the user's records, most recently used first, each once. */
    private Result walletHistory(Request r) {
        List<String> addresses = new ArrayList<>();
        List<JsonObject> rows = records(r.userId());
        for (int i = rows.size() - 1; i >= 0; i--) {
            String info = Store.str(rows.get(i), "dealSourceInfo");
            if (Store.num(rows.get(i), "dealSource") == 2 && info != null && !addresses.contains(info)) {
                addresses.add(info);
            }
        }
        return Result.ok(addresses);
    }

    /**
     * GET pageIndex, pageSize: one YieldCurve point {time, earnings} per deal time, oldest first: the
     * earnings of the records up to then, valued at current prices.
     */
    private Result earningLine(Request r) {
        int legal = legal(r);
        List<JsonObject> rows = records(r.userId());
        List<Map<String, Object>> points = new ArrayList<>();
        List<JsonObject> upTo = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            upTo.add(rows.get(i));
            long time = dealTime(rows.get(i));
            if (i + 1 < rows.size() && dealTime(rows.get(i + 1)) == time) {
                continue;
            }
            double earnings = 0;
            for (JsonObject vo : holdings(upTo, legal).values()) {
                earnings += Store.dbl(vo, "earnings");
            }
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("time", time);
            point.put("earnings", round(earnings));
            points.add(point);
        }
        return Result.page(points, r);
    }

    // ---------------------------------------------------------------- price warnings

    /** GET kind, exchangeCode: the user's warning for them, or an empty one (priceWarningId 0). */
    private Result priceWarningInfo(Request r) {
        String kind = r.str("kind", "");
        String exchange = r.str("exchangeCode", "");
        JsonObject found = warning(r.userId(), kind, exchange);
        if (found != null) {
            return Result.ok(found);
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("priceWarningId", 0);
        empty.addProperty("kind", kind);
        empty.addProperty("exchangeCode", exchange);
        return Result.ok(empty);
    }

    private JsonObject warning(int userId, String kind, String exchange) {
        for (JsonObject row : store.where("priceWarnings", "userId", userId)) {
            if (kind.equals(Store.str(row, "kind")) && exchange.equals(Store.str(row, "exchangeCode"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * JSON PriceWarningVO: each switched-on threshold needs a value above 0, a price to rise to must
     * lie above the current price and one to fall to below it (when the price is known), a fall
     * under 100 %. Saves over the user's warning for the kind and exchange, or adds one.
     */
    private Result savePriceWarning(Request r) {
        String kind = r.str("kind", "").trim();
        String exchange = r.str("exchangeCode", "");
        if (kind.isEmpty()) {
            return Result.fail(r.text("请选择币种", "Please choose a coin"));
        }
        String[][] fields = {{"risePrice", "risePriceStatus"}, {"dropPrice", "dropPriceStatus"},
                {"riseRose", "riseRoseStatus"}, {"dropRose", "dropRoseStatus"}};
        for (String[] f : fields) {
            if (r.bool(f[1], false) && decimal(r.str(f[0])).signum() <= 0) {
                return Result.fail(r.text("请输入提醒的数值", "Please enter a value for each alert you switch on"));
            }
        }
        double price = currentPrice(kind, exchange, legal(r));
        if (price > 0 && r.bool("risePriceStatus", false) && decimal(r.str("risePrice")).doubleValue() <= price) {
            return Result.fail(r.text("上涨提醒价格需高于当前价格", "The rise price must be above the current price"));
        }
        if (price > 0 && r.bool("dropPriceStatus", false) && decimal(r.str("dropPrice")).doubleValue() >= price) {
            return Result.fail(r.text("下跌提醒价格需低于当前价格", "The fall price must be below the current price"));
        }
        if (r.bool("dropRoseStatus", false) && decimal(r.str("dropRose")).doubleValue() >= 100) {
            return Result.fail(r.text("跌幅需小于100%", "A fall must be under 100%"));
        }
        JsonObject row = warning(r.userId(), kind, exchange);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("priceWarningId", store.nextId("priceWarnings", "priceWarningId"));
            row.addProperty("userId", r.userId());
            row.addProperty("kind", kind);
            row.addProperty("exchangeCode", exchange);
            store.table("priceWarnings").add(row);
        }
        row.addProperty("legalType", legal(r));
        for (String[] f : fields) {
            String value = r.str(f[0]);
            row.addProperty(f[0], value == null || value.trim().isEmpty() ? null : decimal(value));
            row.addProperty(f[1], r.bool(f[1], false));
        }
        return Result.ok(row, r.text("保存成功", "Saved"));
    }

    /** A pair's price on the exchange (in its quote), or a coin's whole-network price in the fiat. */
    private double currentPrice(String kind, String exchange, int legal) {
        if (!kind.contains("/")) {
            return fiatPrice(kind, legal);
        }
        for (JsonObject row : store.table("markets")) {
            if (kind.equalsIgnoreCase(Store.str(row, "kind")) && exchange.equals(Store.str(row, "exchangeCode"))) {
                return Store.dbl(row, "price");
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- helpers

    private static BigDecimal decimal(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static double round(double value) {
        return new BigDecimal(value).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
