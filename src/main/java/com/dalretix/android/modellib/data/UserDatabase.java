package com.dalretix.android.modellib.data;

/**
 * 按用户命名 (user_%s) 的数据库，见 DatabaseInitializer。
 */
public class UserDatabase {
}
