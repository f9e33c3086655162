package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The market details screen: time-sharing line, K-lines, the exchanges quoting a coin or pair,
 * the coin's introduction and whether the kind is on the user's watch-list.
 *
 * Series come from the "chartShapes" table (per base currency: relative closes, oldest first,
 * the last one 1.0, and relative volumes), scaled to the current price of the asked market row
 * of the shared "markets" table, so every exchange and pair gets its own line ending at its price.
 */
public final class DetailsRoutes implements Routes {

    /** Points per realtime-line page. */
    static final int LINE_PAGE = 12;
    private static final long MINUTE = 60000L;
    /** klineType "1".."12" (KlineType) -> bar length in minutes; "4" is 30 min as the app's buttons use it. */
    private static final long[] KLINE_MINUTES = {1, 5, 15, 30, 60, 120, 240, 360, 720, 1440, 10080, 43200};

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer s) {
        server = s;
        store = s.store();
        s.handle("market/market-rest/realtime-line", this::realtimeLine);
        s.handle("market/market-rest/kline", this::kline);
        s.handle("market/market-rest/trand-pair-exchange-info", this::pairExchanges);
        s.handle("market/market-rest/currency-exchange-info", this::currencyExchanges);
        s.handle("market/market-rest/select-currencyList", this::currencyIntro);
        s.handleLoggedIn("market/market-rest/find-user-extend-group-exist", this::watchListGroups);
    }

    // ---------------------------------------------------------------- market rows

    /**
     * The markets row a chart asks for: kind "BTC" or "BTC/USDT", exchangeCode absent = whole
     * network. A whole-network pair has no own row: the first exchange quoting it stands in.
     */
    private JsonObject marketRow(String kind, String exchangeCode) {
        String exchange = exchangeCode == null || exchangeCode.isEmpty() ? "network" : exchangeCode;
        JsonObject fallback = null;
        for (JsonObject row : store.table("markets")) {
            if (!kind.equalsIgnoreCase(Store.str(row, "kind"))) {
                continue;
            }
            if (exchange.equalsIgnoreCase(Store.str(row, "exchangeCode"))) {
                return row;
            }
            if (fallback == null && exchange.equalsIgnoreCase("network")) {
                fallback = row;
            }
        }
        return fallback;
    }

    private JsonObject shape(String kind) {
        String base = kind.contains("/") ? kind.substring(0, kind.indexOf('/')) : kind;
        JsonObject shape = store.find("chartShapes", "kindCode", base);
        if (shape == null && !store.table("chartShapes").isEmpty()) {
            shape = store.table("chartShapes").get(0);
        }
        return shape;
    }

    private static double[] numbers(JsonObject row, String field) {
        JsonArray array = row.getAsJsonArray(field);
        double[] values = new double[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).getAsDouble();
        }
        return values;
    }

    private static double dbl(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    // ---------------------------------------------------------------- realtime-line

    /**
     * Query kind, startTimeMilis (0 = now), exchangeCode: the LINE_PAGE one-minute points before
     * startTimeMilis, oldest first, as gzip+base64 JSON TimeSharingVOListP; nextStartTime is the
     * page's first point, so the client pages back in time until a page has at most one point.
     */
    private Result realtimeLine(Request r) {
        String kind = r.str("kind", "");
        JsonObject row = marketRow(kind, r.str("exchangeCode"));
        JsonObject shape = shape(kind);
        long start = r.longNum("startTimeMilis", 0);
        List<JsonObject> page = new ArrayList<>();
        long nextStart = start;
        if (row != null && shape != null) {
            double[] closes = numbers(shape, "closes");
            double[] volumes = numbers(shape, "volumes");
            double price = dbl(row, "price");
            double cny = price == 0 ? 0 : dbl(row, "priceCNY") / price;
            double usd = price == 0 ? 0 : dbl(row, "priceUSD") / price;
            long last = System.currentTimeMillis() / MINUTE * MINUTE;
            // The running total ends at the market's 24h volume, as the live quotes carry it.
            double cumulative = dbl(row, "volume");
            for (int i = 0; i < closes.length; i++) {
                cumulative -= dbl(row, "volume") * volumes[i % volumes.length] / 1440;
            }
            List<JsonObject> all = new ArrayList<>();
            for (int i = 0; i < closes.length; i++) {
                cumulative += dbl(row, "volume") * volumes[i % volumes.length] / 1440;
                JsonObject point = new JsonObject();
                double p = price * closes[i];
                point.addProperty("price", p);
                point.addProperty("priceCNY", p * cny);
                point.addProperty("priceUSD", p * usd);
                point.addProperty("time", last - (closes.length - 1 - i) * MINUTE);
                point.addProperty("volum", (float) cumulative);
                all.add(point);
            }
            int end = all.size();
            if (start > 0) {
                end = 0;
                while (end < all.size() && Store.longNum(all.get(end), "time") < start) {
                    end++;
                }
            }
            page = all.subList(Math.max(0, end - LINE_PAGE), end);
            if (!page.isEmpty()) {
                nextStart = Store.longNum(page.get(0), "time");
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("nextStartTime", nextStart);
        body.add("timeSharingVOList", server.gson().toJsonTree(page));
        return Result.ok(Result.gzipBase64(body.toString()));
    }

    // ---------------------------------------------------------------- kline

    /**
     * Query kind, klineType "1".."12", exchangeCode: one bar per shape value, bar length by type,
     * the last bar at the current period. Day/week/month bars carry their own volume; shorter
     * ones carry the running total, as the app reads them.
     */
    private Result kline(Request r) {
        String kind = r.str("kind", "");
        int type = r.integer("klineType", 0);
        if (type < 1 || type > KLINE_MINUTES.length) {
            return Result.fail(r.text("K线类型错误", "Unknown K-line type"));
        }
        JsonObject row = marketRow(kind, r.str("exchangeCode"));
        JsonObject shape = shape(kind);
        List<JsonObject> bars = new ArrayList<>();
        if (row == null || shape == null) {
            return Result.ok(bars);
        }
        double[] closes = numbers(shape, "closes");
        double[] volumes = numbers(shape, "volumes");
        long step = KLINE_MINUTES[type - 1] * MINUTE;
        long last = System.currentTimeMillis() / step * step;
        double price = dbl(row, "price");
        boolean perBar = type >= 10;
        double running = 0;
        double open = price * closes[0] * 0.995;
        for (int i = 0; i < closes.length; i++) {
            double close = price * closes[i];
            double volume = dbl(row, "volume") * volumes[i % volumes.length] * KLINE_MINUTES[type - 1] / 1440;
            running += volume;
            JsonObject bar = new JsonObject();
            bar.addProperty("kind", kind);
            bar.addProperty("openPrice", open);
            bar.addProperty("closePrice", close);
            bar.addProperty("maxPrice", Math.max(open, close) * 1.004);
            bar.addProperty("minPrice", Math.min(open, close) * 0.996);
            bar.addProperty("volume", perBar ? volume : running);
            bar.addProperty("currentTime", last - (closes.length - 1 - i) * step);
            bars.add(bar);
            open = close;
        }
        return Result.ok(bars);
    }

    // ---------------------------------------------------------------- exchanges quoting a kind

    /** Query kind "BTC/USDT": every exchange's row of that pair. */
    private Result pairExchanges(Request r) {
        String kind = r.str("kind", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("markets")) {
            if (!"network".equalsIgnoreCase(Store.str(row, "exchangeCode")) && kind.equalsIgnoreCase(Store.str(row, "kind"))) {
                rows.add(exchangeRow(row, r));
            }
        }
        return Result.ok(rows);
    }

    /** Query kind "BTC": every exchange's pairs with that base currency. */
    private Result currencyExchanges(Request r) {
        String kind = r.str("kind", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("markets")) {
            String rowKind = Store.str(row, "kind");
            if (!"network".equalsIgnoreCase(Store.str(row, "exchangeCode")) && rowKind != null
                    && rowKind.toUpperCase().startsWith(kind.toUpperCase() + "/")) {
                rows.add(exchangeRow(row, r));
            }
        }
        return Result.ok(rows);
    }

    /** The row as MarketInfoVO, the pair as its kindCode (the app splits it at "/"), names localized. */
    private JsonObject exchangeRow(JsonObject row, Request r) {
        JsonObject vo = row.deepCopy();
        vo.addProperty("kindCode", Store.str(row, "kind"));
        vo.addProperty("exchangeName", CoreRoutes.exchangeName(store, Store.str(row, "exchangeCode"), r));
        return vo;
    }

    // ---------------------------------------------------------------- introduction

    /**
     * JSON currencySimpleName: the currencyIntros row as CurrencyInfoResponseVO in the app's
     * language, with rank, market value and exchange count from the markets table and the concept
     * tags from the concepts that list the coin; an unknown currency answers no data.
     */
    private Result currencyIntro(Request r) {
        String name = r.str("currencySimpleName", "");
        JsonObject intro = null;
        for (JsonObject row : store.table("currencyIntros")) {
            if (name.equalsIgnoreCase(Store.str(row, "currencySimpleName"))) {
                intro = row;
            }
        }
        if (intro == null) {
            return Result.ok(null);
        }
        JsonObject vo = new JsonObject();
        boolean english = "en".equals(r.lang());
        for (String field : intro.keySet()) {
            if (field.endsWith("En")) {
                continue;
            }
            JsonElement value = english && intro.has(field + "En") ? intro.get(field + "En") : intro.get(field);
            vo.add(field, value);
        }
        // The concept tags are the concepts that list the coin, keyed by their conceptId.
        JsonObject concepts = new JsonObject();
        for (JsonObject concept : store.table("concepts")) {
            JsonElement kinds = concept.get("kinds");
            if (kinds != null && kinds.isJsonArray() && kinds.getAsJsonArray().contains(new JsonPrimitive(name.toUpperCase()))) {
                String label = english && concept.has("conceptClassifyNameEn") ? "conceptClassifyNameEn" : "conceptClassifyName";
                concepts.addProperty(String.valueOf(Store.num(concept, "conceptId")), Store.str(concept, label));
            }
        }
        vo.add("conceptInfo", concepts);
        JsonObject currency = store.find("currencies", "currencySimpleName", name);
        if (currency != null) {
            vo.addProperty("currencyCode", Store.str(currency, "currencyCode"));
            vo.addProperty("currencyChineseName", Store.str(currency, "currencyChineseName"));
            vo.addProperty("currencyEnglishName", Store.str(currency, "currencyEnglishName"));
        }
        Set<String> exchanges = new LinkedHashSet<>();
        for (JsonObject row : store.table("markets")) {
            String kind = Store.str(row, "kind");
            String exchange = Store.str(row, "exchangeCode");
            if ("network".equalsIgnoreCase(exchange) && name.equalsIgnoreCase(kind)) {
                double usd = dbl(row, "capitalization");
                double cnyRate = dbl(row, "priceUSD") == 0 ? 0 : dbl(row, "priceCNY") / dbl(row, "priceUSD");
                vo.addProperty("ranking", Store.num(row, "capitalizationSort"));
                vo.addProperty("costDollar", (long) usd);
                vo.addProperty("costRmb", (long) (usd * cnyRate));
            } else if (kind != null && kind.toUpperCase().startsWith(name.toUpperCase() + "/")) {
                exchanges.add(exchange);
            }
        }
        vo.addProperty("exchangeAmount", exchanges.size());
        return Result.ok(vo);
    }

    // ---------------------------------------------------------------- watch-list

    /**
     * JSON code ("BTC" or "BTC/USDT"), exchangeCode: the ids of the user's groups holding that
     * kind on that exchange (0 = the "all" group); empty when it is not on the watch-list.
     */
    private Result watchListGroups(Request r) {
        String code = r.str("code", "");
        String exchange = r.str("exchangeCode", "network");
        String currency = code.contains("/") ? code.substring(0, code.indexOf('/')) : code;
        String relation = code.contains("/") ? code.substring(code.indexOf('/') + 1) : "";
        List<Long> groups = new ArrayList<>();
        for (JsonObject row : store.where("userCurrencies", "userId", r.userId())) {
            String rowRelation = Store.str(row, "currencyCodeRelation");
            if (currency.equalsIgnoreCase(Store.str(row, "currencyCode"))
                    && relation.equalsIgnoreCase(rowRelation == null ? "" : rowRelation)
                    && exchange.equalsIgnoreCase(Store.str(row, "exchangeCode"))) {
                groups.add((long) Store.num(row, "userGroupId"));
            }
        }
        return Result.ok(groups);
    }
}
