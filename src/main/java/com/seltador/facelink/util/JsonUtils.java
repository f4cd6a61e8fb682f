/*
 * Serialises and parses JSON through one Gson that a holder class builds on first use, with
 * adapters for boxed Integer, Double, Long and Float. Each adapter writes null or the number as it
 * is. Each adapter reads the token as text, so quoted and bare numbers are both accepted. Parse
 * failures inside an adapter come out of the fromJson methods as JsonSyntaxException.
 */
package com.seltador.facelink.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.apache.commons.lang3.math.NumberUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.RoundingMode;

/**
 * 使用注册了数字类型适配器的单例Gson进行序列化与反序列化.
 */
public class JsonUtils
{

    private static Gson getGson()
    {
        return GsonHolder.GSON;
    }


    /**
     * Reads through nextString, so both 12 and "12" parse. An empty string or JSON null gives
     * null. The number is made as the boxed type the adapter is registered for (Integer or Double);
     * an Integer drops a decimal part.
     */
    public static class NumberTypeAdapter extends TypeAdapter<Number>
    {
        /**
         * Chooses the result: Double.class builds a Double, and any other class takes the
         * whole-number Integer path.
         */
        private final Class<? extends Number> type;

        public NumberTypeAdapter(Class<? extends Number> type)
        {
            this.type = type;
        }

        @Override
        public Number read(JsonReader in) throws IOException
        {
            return readNumber(in);
        }

        @Override

        public void write(JsonWriter out, Number value) throws IOException
        {
            writeNumber(out, value);
        }

        public void writeNumber(JsonWriter out, Number value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }
        public Number readNumber(JsonReader in) throws IOException
        {
            // JSON null must be consumed with nextNull, otherwise the reader stays on that token.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else {
                try {
                    // nextString accepts string and number tokens; a boolean, array or object
                    // makes it throw IllegalStateException, which is not turned into
                    // JsonSyntaxException.
                    String str = in.nextString();
                    if (!"".equals(str)) {
                        // The Integer path truncates toward zero: "12.9" gives 12, "-3.7" gives
                        // -3, and "1e3" gives 1000. A value outside the int range makes
                        // intValueExact throw ArithmeticException, reported as
                        // JsonSyntaxException.
                        return type == Double.class ? (Number) NumberUtils.createDouble(str)
                                : NumberUtils.createBigDecimal(str).setScale(0, RoundingMode.DOWN).intValueExact();
                    }
                    return null;
                } catch (NumberFormatException | ArithmeticException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        }
    }


    public static class LongTypeAdapter extends TypeAdapter<Number>
    {
        @Override
        public Number read(JsonReader in) throws IOException
        {
            return readLong(in);
        }

        @Override
        public void write(JsonWriter out, Number value)
                throws IOException
        {
            writeLong(out, value);
        }

        public void writeLong(JsonWriter out, Number value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        /**
         * Appends an L suffix so NumberUtils.createNumber parses the text as a long literal: "42"
         * becomes "42L" and a Long 42, while "4.2" becomes "4.2L", which createNumber rejects with
         * NumberFormatException.
         */
        public Number readLong(JsonReader in) throws IOException
        {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else {
                try {
                    String str = in.nextString();
                    if (!"".equals(str)) {
                        return NumberUtils.createNumber(str + "L");
                    }
                    return null;
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        }

    }
    public static class FloatTypeAdapter extends TypeAdapter<Number>
    {
        @Override
        public Number read(JsonReader in) throws IOException
        {
            return readFloat(in);
        }

        @Override
        public void write(JsonWriter out, Number value)
                throws IOException
        {
            writeFloat(out, value);
        }

        public void writeFloat(JsonWriter out, Number value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        /**
         * Appends an F suffix so createNumber parses a float literal, e.g. "1.5" becomes "1.5F";
         * the text "0" alone is sent as "0.0F" instead.
         */
        public Number readFloat(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else {
                try {
                    String str = in.nextString();
                    if (!"".equals(str)) {
                        if (!"0".equals(str)) {
                            return NumberUtils.createNumber(str + "F");
                        }
                        return NumberUtils.createNumber("0.0F");
                    }
                    return null;
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }

            }
        }

    }
    /**
     * 将返回结果转对象
     */
    public static <T> T fromJson(String json, Class<T> cls) throws JsonIOException,
            JsonSyntaxException
    {
        return getGson().fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type)
    {
        return getGson().fromJson(json, type);
    }
    /**
     * Reads the next value from a reader the caller has already positioned, with the same
     * adapters.
     */
    public static <T> T fromJsonReader(JsonReader r, Type type) throws JsonIOException,
            JsonSyntaxException
    {
        return getGson().fromJson(r, type);
    }

    /**
     * 转String
     */
    public static String toJson(Object data)
    {
        return getGson().toJson(data);
    }


    /**
     * Class initialisation builds GSON once, on the first getGson call, and the JVM runs that
     * initialisation only once even with concurrent callers.
     */
    private static class GsonHolder
    {
        private static Gson GSON;
        static {
            // registerTypeAdapter matches these exact boxed classes, so fields declared as
            // primitive int, long, float or double still use Gson's built-in parsing.
            GSON = new GsonBuilder().registerTypeAdapter(Integer.class,
                    new NumberTypeAdapter(Integer.class)).registerTypeAdapter(
                    Double.class,
                    new NumberTypeAdapter(Double.class)).registerTypeAdapter(
                    Long.class, new LongTypeAdapter()).registerTypeAdapter(
                    Float.class, new FloatTypeAdapter()).create();

        }
    }
}
