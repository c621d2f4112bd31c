/*
 * Builds the home-page tool entries once, from three parallel resource arrays of icons, names and
 * type codes, and keeps them in one shared list. The static block runs on first use of the class,
 * so the app context must be ready by then.
 */
package com.dalretix.android.modellib.data.model;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.dalretix.android.modellib.R;
import com.dalretix.baselibs.AppContext;

import java.util.ArrayList;
import java.util.List;

public class HomeTool {
    public Drawable image;
    public String name;
    public int type;

    private static List<HomeTool> toolList = new ArrayList<>();

    static {
        Context context = AppContext.getContext();
        Resources res = context.getResources();
        TypedArray icons = res.obtainTypedArray(R.array.home_page_tool_img);
        TypedArray texts = res.obtainTypedArray(R.array.home_page_tool);
        TypedArray typeArray = res.obtainTypedArray(R.array.home_page_tool_type);
        // Icons set the count, and names and types are read at the same index, so those arrays
        // need at least as many entries.
        for (int i = 0; i < icons.length(); i++) {
            toolList.add(new HomeTool(icons.getDrawable(i), texts.getString(i), typeArray.getInt(i, -1)));
        }
        icons.recycle();
        texts.recycle();
        typeArray.recycle();
    }

    /**
     * Returns the shared list itself, so a caller's changes are seen everywhere.
     */
    public static List<HomeTool> getToolList() {
        return toolList;
    }


    public HomeTool(Drawable image, String name, int type) {
        this.image = image;
        this.name = name;
        this.type = type;
    }


}
