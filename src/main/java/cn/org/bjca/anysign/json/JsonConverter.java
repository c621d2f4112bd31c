package cn.org.bjca.anysign.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON reader and writer of the SDK. A plain instance writes every non-transient field (the local
 * cache and the recognition request); one from JsonConverterBuilder writes only the fields marked
 * SerializedField (the signature package).
 */
public class JsonConverter {

    private final Gson gson;

    public JsonConverter() {
        this(new Gson());
    }

    JsonConverter(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }

    /**
     * Returns null for null or empty text.
     */
    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
