/*
 * Deserialises JSON with a shared plain Gson instance, without the number adapters that JsonUtils
 * registers.
 */
package com.seltador.facelink.util;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public final class GsonParser {

    private static final Gson GSON = new Gson();
    private static final JsonParser JSON_PARSER = new JsonParser();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

}
