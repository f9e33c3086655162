package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One parsed call, whatever form AppApi sent it in: query string (@Query/@QueryMap), form body
 * (@FieldMap), JSON body (@Body) or multipart (@Part). Query, form and multipart text fields all
 * land in params; a JSON body is kept in json. The value helpers (str, integer, ...) look in
 * params first, then in the top level of a JSON object body, so a route need not care which form
 * its path uses.
 */
public final class Request {

    public final String method;
    /** The AppApi path without the leading "/", e.g. "oauth/oauth-rest/send-captcha". */
    public final String path;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final Map<String, List<String>> params;
    /** The JSON body, or null when the body is not JSON. */
    public final JsonElement json;
    public final Map<String, Part> parts;
    /** The "token" header (the app sends a single space when logged out). */
    public final String token;
    /** The logged-in user (a row of the users table), or null. Set by StubServer. */
    public JsonObject user;
    private final Gson gson;

    /** One multipart part. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    Request(String method, String path, Map<String, String> headers, Map<String, List<String>> params,
            JsonElement json, Map<String, Part> parts, Gson gson) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.params = params;
        this.json = json;
        this.parts = parts;
        this.token = headers.get("token");
        this.gson = gson;
    }

    // ---------------------------------------------------------------- values

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The first value of the parameter (or JSON body field), or null. */
    public String str(String name) {
        List<String> values = params.get(name);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        JsonElement value = body().get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public String str(String name, String fallback) {
        String value = str(name);
        return value == null ? fallback : value;
    }

    public int integer(String name, int fallback) {
        String value = str(name);
        try {
            return value == null || value.trim().isEmpty() ? fallback : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public long longNum(String name, long fallback) {
        String value = str(name);
        try {
            return value == null || value.trim().isEmpty() ? fallback : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double dbl(String name, double fallback) {
        String value = str(name);
        try {
            return value == null || value.trim().isEmpty() ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean bool(String name, boolean fallback) {
        String value = str(name);
        return value == null || value.trim().isEmpty() ? fallback : Boolean.parseBoolean(value.trim());
    }

    /** Every value of a repeated parameter (?k=a&k=b), or the items of a JSON array field. */
    public List<String> list(String name) {
        List<String> values = params.get(name);
        if (values != null) {
            return values;
        }
        List<String> items = new ArrayList<>();
        JsonElement value = body().get(name);
        if (value != null && value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                items.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
            }
        }
        return items;
    }

    /** The JSON body as an object (an empty one when the body is no JSON object). */
    public JsonObject body() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body read into a class of the caller's choosing. */
    public <T> T body(Class<T> type) {
        return json == null ? null : gson.fromJson(json, type);
    }

    public Part part(String name) {
        return parts.get(name);
    }

    public int userId() {
        return user == null ? 0 : Store.num(user, "userId");
    }

    /** "en" when the app runs in English, otherwise "cn" (the app's default). */
    public String lang() {
        return "en".equalsIgnoreCase(header("lang")) ? "en" : "cn";
    }

    /** The message in the app's language. */
    public String text(String chinese, String english) {
        return "en".equals(lang()) ? english : chinese;
    }

    // ---------------------------------------------------------------- parsing

    static Request parse(HttpExchange ex, Gson gson) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : ex.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
        }
        Map<String, List<String>> params = new LinkedHashMap<>();
        addUrlEncoded(ex.getRequestURI().getRawQuery(), params);

        byte[] body = readAll(ex.getRequestBody());
        String contentType = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        JsonElement json = null;
        Map<String, Part> parts = new LinkedHashMap<>();
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            addUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        } else if (contentType.startsWith("multipart/")) {
            parseMultipart(body, boundary(headers.get("content-type")), parts);
            for (Part part : parts.values()) {
                if (part.fileName == null) {
                    add(params, part.name, part.text());
                }
            }
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (contentType.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                json = new JsonParser().parse(text);
            }
        }
        String path = StubServer.normalize(ex.getRequestURI().getPath());
        return new Request(ex.getRequestMethod(), path, headers, params, json,
                Collections.unmodifiableMap(parts), gson);
    }

    private static void addUrlEncoded(String text, Map<String, List<String>> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(params, decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static void add(Map<String, List<String>> params, String key, String value) {
        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /** Splits "--boundary" delimited parts; each has headers, a blank line and its bytes. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, Part> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String partHeaders = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + blankLine.length, Math.max(headersEnd + blankLine.length, next - 2));
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                parts.put(name, new Part(name, fileName, type, data));
            }
            at = next;
        }
    }

    /** The value of name="..." in a Content-Disposition line (not matching filename= for name). */
    private static String attribute(String line, String attr) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(attr + "=")) {
                String value = p.substring(attr.length() + 1);
                return value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
