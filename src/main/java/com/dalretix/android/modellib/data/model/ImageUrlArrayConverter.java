/*
 * Turns an ImageUrl array into one JSON string for a database column and back again, using Gson.
 * Each call builds a new Gson instance.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.lang.reflect.Type;

public class ImageUrlArrayConverter extends TypeConverter<String, ImageUrl[]> {

    @Override
    public String getDBValue(ImageUrl[] urls) {
        return new Gson().toJson(urls);
    }

    @Override
    public  ImageUrl[] getModelValue(String data) {
        // The TypeToken gives Gson the array type to build. A null or empty string gives back null
        // rather than an empty array.
        Type listType = new TypeToken<ImageUrl[]>() {
        }.getType();
        return new Gson().fromJson(data, listType);
    }
}
