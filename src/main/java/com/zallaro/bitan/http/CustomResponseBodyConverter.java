package com.zallaro.bitan.http;

import com.google.gson.e;
import com.google.gson.stream.JsonReader;
import com.google.gson.t;
import com.zallaro.base.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.ad;
import okhttp3.v;

import retrofit2.Converter;

/**
 * Logs every raw response, then parses it. On any failure it returns null instead of throwing.
 */
final class CustomResponseBodyConverter<T> implements Converter<ad, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final e gson;
    private final t<T> adapter;

    CustomResponseBodyConverter(e gson, t<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ad value) {
        try {
            // Reads the whole body into memory so it can be logged. The stream can only be read
            // once, so it is re-read from bytes below.
            String cs = value.string();
            LogUtil.LogE(CustomResponseBodyConverter.class,cs);
            v contentType = value.contentType();
            // When the response has no Content-Type, or no charset in it, UTF-8 is used.
            Charset charset = contentType != null ? contentType.a(UTF_8) : UTF_8;
            // getBytes() uses the platform default charset. Decoding with a different charset can
            // garble characters outside ASCII.
            InputStream inputStream = new ByteArrayInputStream(cs.getBytes());
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.a(reader);
            T t = adapter.b(jsonReader);
            return t;

        } catch (Exception e) {
            LogUtil.LogE(CustomResponseBodyConverter.class, e.getMessage());
            return null;
        } finally {
            // The body is always closed, whether parsing succeeds or fails.
            value.close();
        }
    }
}
