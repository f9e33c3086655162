/*
 * Parses a response body into the requested type with Gson, first reading the whole body as text
 * so it can be logged. Any failure while reading, decoding or matching the JSON is logged and
 * turned into a null result, and the body is closed in every case.
 */
package com.zallaro.bitan.http;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.zallaro.base.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Converter;

final class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) {
        try {
            // string() pulls the entire body into memory. Since a body can be consumed only once,
            // parsing works from this copy rather than from the stream.
            String json = value.string();
            LogUtil.LogE(CustomResponseBodyConverter.class,json);
            MediaType contentType = value.contentType();
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header or its charset parameter is missing.
            Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
            // The text is encoded back with the same charset it is read with below, so characters
            // outside ASCII survive.
            InputStream inputStream = new ByteArrayInputStream(json.getBytes(charset));
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            return adapter.read(jsonReader);

        } catch (Exception e) {
            LogUtil.LogE(CustomResponseBodyConverter.class, e.getMessage());
            return null;
        } finally {
            value.close();
        }
    }
}
