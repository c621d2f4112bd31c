package com.dalretix.android.modellib;

/**
 * Ids of the home page arrays, taken from the generated R so they match the packaged resources.
 */
public final class ResourceIds {

    /**
     * 首页id
     */
    public static final class  HomePageIds{

        public static final int home_page_car                =  R.array.home_page_car;
        public static final int home_page_car_img            =  R.array.home_page_car_img;
        public static final int home_page_car_img_pa         =  R.array.home_page_car_img_pa;
        public static final int home_page_car_money          =  R.array.home_page_car_money;
        public static final int home_page_car_money_pa       =  R.array.home_page_car_money_pa;
        public static final int home_page_car_pa             =  R.array.home_page_car_pa;

        public static final int home_page_tool               =  R.array.home_page_tool;
        public static final int home_page_tool_img           =  R.array.home_page_tool_img;
        public static final int home_page_tool_img_pa        =  R.array.home_page_tool_img_pa;
        public static final int home_page_tool_pa            =  R.array.home_page_tool_pa;

        public static final int home_page_tool_type          =  R.array.home_page_tool_type;
        public static final int home_page_tool_type_pa       =  R.array.home_page_tool_type_pa;
    }

}
