/*
 * Groups the home page resource id constants in a nested holder class, so code refers to them as
 * ResourceIds.HomePageIds fields without creating any instance.
 */
package com.dalretix.android.modellib;

public final class ResourceIds {

    /**
     * 首页id
     */
    public static final class  HomePageIds{

        /**
         * The values run consecutively from 0x7f030000 to 0x7f03000b across the car, tool and tool
         * type groups, so any constant added here needs a value not already listed.
         */
        public static final int home_page_car                =  0x7f030000;
        public static final int home_page_car_img            =  0x7f030001;
        public static final int home_page_car_img_pa         =  0x7f030002;
        public static final int home_page_car_money          =  0x7f030003;
        public static final int home_page_car_money_pa       =  0x7f030004;
        public static final int home_page_car_pa             =  0x7f030005;

        public static final int home_page_tool               =  0x7f030006;
        public static final int home_page_tool_img           =  0x7f030007;
        public static final int home_page_tool_img_pa        =  0x7f030008;
        public static final int home_page_tool_pa            =  0x7f030009;

        public static final int home_page_tool_type          =  0x7f03000a;
        public static final int home_page_tool_type_pa       =  0x7f03000b;
    }

}
