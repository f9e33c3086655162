package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's in-memory state, loaded from seed.json: every top-level array of the seed is a
 * table (a live, changeable list of JSON objects, fields named like the app's beans), the
 * "settings" object holds single values. A table the seed lacks starts empty.
 */
public final class Store {

    private final JsonObject settings;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    Store(JsonObject seed) {
        JsonElement seedSettings = seed.get("settings");
        settings = seedSettings != null && seedSettings.isJsonObject() ? seedSettings.getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(entry.getKey(), rows);
            }
        }
    }

    public JsonObject settings() {
        return settings;
    }

    /** The live rows of a table; adding to or removing from the list changes the state. */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose field equals the value (compared as text), in table order. */
    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (same(row.get(field), value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** One more than the largest number in that field of the table (1 for an empty table). */
    public int nextId(String table, String field) {
        int max = 0;
        for (JsonObject row : table(table)) {
            max = Math.max(max, num(row, field));
        }
        return max + 1;
    }

    // ---------------------------------------------------------------- field helpers

    public static String str(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static int num(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    public static long longNum(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? 0L : value.getAsLong();
    }

    public static double dbl(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? 0d : value.getAsDouble();
    }

    private static boolean same(JsonElement element, Object value) {
        if (element == null || element.isJsonNull()) {
            return value == null;
        }
        if (value == null || !element.isJsonPrimitive()) {
            return false;
        }
        if (value instanceof Number && element.getAsJsonPrimitive().isNumber()) {
            return element.getAsDouble() == ((Number) value).doubleValue();
        }
        return element.getAsString().equals(String.valueOf(value));
    }
}
