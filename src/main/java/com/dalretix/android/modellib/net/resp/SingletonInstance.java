/*
 * Field-less type with one shared instance, used as a response type where only success or failure
 * matters.
 */
package com.dalretix.android.modellib.net.resp;

public class SingletonInstance {
	
    private SingletonInstance(){}
    private static final  SingletonInstance INSTANCE = new SingletonInstance();
    public static  SingletonInstance getInstance(){
        return INSTANCE;
    }
	
}
