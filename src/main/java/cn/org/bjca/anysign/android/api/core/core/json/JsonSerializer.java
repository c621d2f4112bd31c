/*
 * Turns objects into JSON text through one shared JsonConverter built with default and output
 * options. getInstance creates the single JsonSerializer lazily under a class lock, and toJson
 * forwards to the converter.
 */
package cn.org.bjca.anysign.android.api.core.core.json;

import cn.org.bjca.anysign.json.JsonConverter;
import cn.org.bjca.anysign.json.JsonConverterBuilder;

import java.lang.reflect.Type;

public class JsonSerializer
{
  /**
   * Static, but assigned by the private constructor, so it is non-null once getInstance has run.
   */
  private static JsonConverter serializer;
  private static JsonSerializer instance;

  private JsonSerializer()
  {
    serializer = new JsonConverterBuilder()
      .applyDefaults()
      .applyOutputOptions()
      .build();
  }

  public static final JsonSerializer getInstance() {
    synchronized (JsonSerializer.class) {
      if (instance == null) {
        instance = new JsonSerializer();
      }

      return instance;
    }
  }

  public final String toJson(Object src, Type type)
  {
    return serializer.toJson(src, type);
  }
}
