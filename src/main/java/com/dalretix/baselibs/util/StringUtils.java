/*
 * String checks for null, empty and blank, plus sortIntList, which sorts a comma-separated list of
 * integers in ascending order and joins it back with commas.
 */
package com.dalretix.baselibs.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
    /**
     * Blank字符串为null, Empty, 全为whitespace的情况
     */
    public static boolean isBlank(String str) {
        // trim removes characters up to U+0020, so a string of only spaces and tabs counts as
        // blank.
        return (str == null || str.trim().length() == 0);
    }

    /**
     * 升序排序
     * @param str 例如 10,7,2,1 （中间逗号隔开）
     * @return 排序之后的值 1,2,7,10
     */
    public static String sortIntList(String str){
        if (!isEmpty(str)) {
            try {
                final String[] split = str.split(",");
                ArrayList<Integer> listSort = new ArrayList<>();
                // A single item, e.g. 7, skips sorting and is returned unchanged through the final
                // return.
                if (split == null || split.length > 1) {
                    for (String each : split) {
                        try {
                            // Items that don't parse, including ones with spaces, are printed and
                            // dropped, so 10, 7,2 gives 2,10.
                            listSort.add(Integer.valueOf(each));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Natural ascending order, e.g. 10,7,2,1 becomes 1,2,7,10; duplicates are
                    // kept.
                    Collections.sort(listSort, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            int compare = o1.compareTo(o2);
                            return compare;
                        }
                    });
                    String sortNum = "";
                    for (int i = 0; i < listSort.size(); i++) {
                        // A comma goes before every item but the first; if no item parsed, the
                        // result is an empty string.
                        if (i != 0) sortNum = sortNum + "," + listSort.get(i);
                        else sortNum = sortNum + listSort.get(i);
                    }
                    return sortNum;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null or empty input, a single item, and any exception outside the per-item parse all
        // return str as given.
        return str;
    }

}
