package com.seltador.facelink.convert;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.seltador.facelink.util.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses a response body into T with the JsonUtils Gson (number adapters included). The type is
 * given to the constructor, or read from the type argument of an anonymous subclass
 * {@code new JsonConverter<X>(){}}. A String type gets the body text as it is.
 */
public class JsonConverter<T> implements Converter<T> {

    private Type type;

    /**
     * Only for anonymous subclasses: a plain {@code new JsonConverter<X>()} has no type argument
     * to read and throws ClassCastException.
     */
    public JsonConverter() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public JsonConverter(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == String.class) {
            return (T) response.body().string();
        }
        return JsonUtils.fromJsonReader(new JsonReader(response.body().charStream()), type);
    }
}
