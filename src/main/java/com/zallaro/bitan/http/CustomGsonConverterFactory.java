package com.zallaro.bitan.http;

import com.google.gson.c.a_2;
import com.google.gson.e;
import com.google.gson.t;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ab;
import okhttp3.ad;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A Retrofit converter factory that uses a single Gson instance for both request and response
 * bodies.
 */
public class CustomGsonConverterFactory extends Converter.Factory  {
    /**
     * Uses a Gson built with its default settings.
     */
    public static CustomGsonConverterFactory create() {
        return create(new e());
    }
    public static CustomGsonConverterFactory create(e gson) {
        return new CustomGsonConverterFactory(gson);
    }

    private final e gson;

    private CustomGsonConverterFactory(e gson) {
        // Fails here, when the factory is created, so the error does not surface later during a
        // request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ad, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Builds the adapter for the exact generic type, so types like ResultBean<List<...>> keep
        // their element type.
        t<?> adapter = gson.a(a_2.get(type));
        return new CustomResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, ab> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Same adapter lookup as for responses, so one type serializes the same way in both
        // directions.
        t<?> adapter = gson.a(a_2.get(type));
        return new CustomGsonRequestBodyConverter<>(gson, adapter);
    }

}
