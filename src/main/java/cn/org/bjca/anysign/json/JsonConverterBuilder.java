/*
 * Collects options on one GsonBuilder and wraps the resulting Gson in a JsonConverter. The apply
 * methods return the builder, so they chain before build.
 */
package cn.org.bjca.anysign.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;

/**
 * Builds a configured JsonConverter.
 */
public class JsonConverterBuilder {

    private final GsonBuilder builder = new GsonBuilder();

    /**
     * Keeps only the fields marked SerializedField.
     */
    public JsonConverterBuilder applyDefaults() {
        // Skipping is decided per field by its runtime annotation, so any field without
        // SerializedField, inherited ones included, is left out both when writing and when
        // reading.
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getAnnotation(SerializedField.class) == null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No whole class is excluded; filtering happens only at field level.
                return false;
            }
        });
        return this;
    }

    /**
     * Writes '=', '<' and '>' as they are, since the package holds Base64 text.
     */
    public JsonConverterBuilder applyOutputOptions() {
        builder.disableHtmlEscaping();
        return this;
    }

    public JsonConverter build() {
        return new JsonConverter(builder.create());
    }
}
