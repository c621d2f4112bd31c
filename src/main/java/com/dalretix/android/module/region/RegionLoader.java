/*
 * Reads location.json from the app assets and parses it with Gson into a list of Province, with
 * each province's cities nested in children.
 */
package com.dalretix.android.module.region;

import android.content.Context;

import com.dalretix.android.common.AssetReader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RegionLoader {
    /**
     * Returns null when the JSON is malformed, because the syntax error is only printed; callers
     * must check for null.
     */
    public static List<Province> loadProvinces(Context context) {
        List<Province> provinces = null;
        try {
            String json = AssetReader.getString(context, "location.json");
            // TypeToken keeps the generic element type, so Gson builds Province objects rather
            // than plain maps.
            Type listType = new TypeToken<ArrayList<Province>>() {
            }.getType();
            Gson gson = new Gson();
            provinces = gson.fromJson(json, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return provinces;
    }

}
