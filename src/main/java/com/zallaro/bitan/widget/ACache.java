package com.zallaro.bitan.widget;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存：每个key一个文件，保存在缓存目录下（默认 filesDir/ACache）。
 * 可带保存时长（秒），过期后读取返回null并删除文件。
 */
public class ACache {

    public static final int TIME_HOUR = 60 * 60;
    public static final int TIME_DAY = TIME_HOUR * 24;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * 带过期时间的内容以此开头，后面是过期的毫秒时间戳和换行
     */
    private static final String DEADLINE_MARK = "\u0000ACACHE_DEADLINE:";

    /**
     * 同一目录只创建一个实例
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<>();

    private final File cacheDir;

    public static ACache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static ACache get(Context ctx, String cacheName) {
        File f = new File(ctx.getFilesDir(), cacheName);
        return get(f);
    }

    public static synchronized ACache get(File cacheDir) {
        String key = cacheDir.getAbsolutePath();
        ACache manager = mInstanceMap.get(key);
        if (manager == null) {
            manager = new ACache(cacheDir);
            mInstanceMap.put(key, manager);
        }
        return manager;
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            // 目录建不了时，写入会失败，读取返回null
            android.util.Log.e("ACache", "can't make dirs in " + cacheDir.getAbsolutePath());
        }
    }

    /**
     * 保存String，不过期
     */
    public void put(String key, String value) {
        write(key, value == null ? "" : value);
    }

    /**
     * 保存String，saveTime秒后过期
     */
    public void put(String key, String value, int saveTime) {
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        write(key, DEADLINE_MARK + deadline + "\n" + (value == null ? "" : value));
    }

    /**
     * 读取String，没有或已过期时返回null
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        String content = read(file);
        if (content == null) {
            return null;
        }
        if (content.startsWith(DEADLINE_MARK)) {
            int lineEnd = content.indexOf('\n');
            if (lineEnd < 0) {
                return null;
            }
            long deadline;
            try {
                deadline = Long.parseLong(content.substring(DEADLINE_MARK.length(), lineEnd));
            } catch (NumberFormatException e) {
                return null;
            }
            if (System.currentTimeMillis() > deadline) {
                remove(key);
                return null;
            }
            return content.substring(lineEnd + 1);
        }
        return content;
    }

    /**
     * 删除某个key的缓存
     */
    public boolean remove(String key) {
        File file = newFile(key);
        return !file.exists() || file.delete();
    }

    /**
     * 清空缓存目录
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File newFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, String content) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(newFile(key));
            out.write(content.getBytes(UTF_8));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    private String read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
