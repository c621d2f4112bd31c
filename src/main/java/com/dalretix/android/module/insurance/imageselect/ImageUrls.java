/*
 * Converts plain path strings into ImageUrl items that use the same string as thumbnail and full
 * url, and reads url fields back to pull out paths or count local images.
 */
package com.dalretix.android.module.insurance.imageselect;

import com.dalretix.android.modellib.data.model.ImageUrl;
import com.dalretix.baselibs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUrls {
    public static ArrayList<ImageUrl> toImageUrls(List<String> images) {
        ArrayList<ImageUrl> imageUrls = new ArrayList<>();
        for (String url : images) {
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.thumUrl = url;
            imageUrl.url = url;
            imageUrls.add(imageUrl);
        }
        return imageUrls;
    }

    public static ArrayList<ImageUrl> wrapSingleUrl(String url) {
        ArrayList<ImageUrl> imageUrls = new ArrayList<>();
        ImageUrl imageUrl = new ImageUrl();
        imageUrl.thumUrl = url;
        imageUrl.url = url;
        imageUrls.add(imageUrl);
        return imageUrls;
    }

    /**
     * Empty urls are skipped, so the array can be shorter than the list and indexes may not line
     * up.
     */
    public static String[] extractUrls(List<ImageUrl> images) {
        List<String> urls = new ArrayList<>();
        for (ImageUrl image : images) {
            if (!StringUtils.isEmpty(image.url)) {
                urls.add(image.url);
            }
        }
        return urls.toArray(new String[0]);
    }

    /**
     * An empty url counts as local, as does any url not starting with http; an http path, a file
     * path and an empty url give a count of 2.
     */
    public static int countLocalImages(List<ImageUrl> images) {
        int counter = 0;
        for (ImageUrl imageUrl : images) {
            if (StringUtils.isEmpty(imageUrl.url) || !imageUrl.url.startsWith("http"))
                counter++;
        }
        return counter;
    }
}
