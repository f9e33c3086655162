package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * The envelope every answer is wrapped in; same fields as the app's bean.ResultBean.
 */
public final class Result {

    public static final int CODE_OK = 0;
    /** A refused request (wrong input, rule broken); resultMsg says why. */
    public static final int CODE_FAIL = 1;
    /** Token missing, unknown or expired: the app should clear its login and open login. */
    public static final int CODE_NOT_LOGGED_IN = 401;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_ERROR = 500;

    public boolean success;
    public int code;
    public String resultMsg;
    public Object data;
    public int totalResults;
    public int currentPage;
    public int pageSize;
    public int totalPage;
    public boolean hasPrevious;
    public boolean hasNext;

    public static Result ok(Object data) {
        return ok(data, "请求成功");
    }

    public static Result ok(Object data, String message) {
        Result result = new Result();
        result.success = true;
        result.code = CODE_OK;
        result.resultMsg = message;
        result.data = data;
        return result;
    }

    public static Result fail(String message) {
        return fail(CODE_FAIL, message);
    }

    public static Result fail(int code, String message) {
        Result result = new Result();
        result.success = false;
        result.code = code;
        result.resultMsg = message;
        return result;
    }

    public static Result notLoggedIn(Request r) {
        return fail(CODE_NOT_LOGGED_IN, r.text("请先登录", "Please log in first"));
    }

    /**
     * One page of the list: currentPage counts from 1 (values below 1 mean 1); pageSize 0 or less
     * means the whole list on one page. A page past the end has an empty data list.
     */
    public static <T> Result page(List<T> all, int currentPage, int pageSize) {
        int page = Math.max(1, currentPage);
        int size = pageSize > 0 ? pageSize : Math.max(1, all.size());
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Result result = ok(new ArrayList<>(all.subList(from, to)));
        result.totalResults = all.size();
        result.currentPage = page;
        result.pageSize = size;
        result.totalPage = (all.size() + size - 1) / size;
        result.hasPrevious = page > 1;
        result.hasNext = page < result.totalPage;
        return result;
    }

    /** The page the request asks for: currentPage or pageIndex, and pageSize (default 30). */
    public static <T> Result page(List<T> all, Request r) {
        int page = r.integer("currentPage", r.integer("pageIndex", 1));
        return page(all, page, r.integer("pageSize", 30));
    }

    /** Text gzip-compressed (UTF-8), then base64 without line breaks, as GZipUtils reads it. */
    public static String gzipBase64(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
