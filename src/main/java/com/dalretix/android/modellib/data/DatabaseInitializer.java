/*
 * Sets up DBFlow with one fixed database named "app" and one per-user database, then points the
 * per-user database at the stored user if one exists. init must run before switchUserDatabase,
 * because the switch looks up the UserDatabase definition that init registers. Later logins can
 * call switchUserDatabase directly to move to another user's database file.
 */
package com.dalretix.android.modellib.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalretix.android.modellib.data.model.UserInfo;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class DatabaseInitializer {

    /**
     * 初始化 DBFlow 数据库环境
     */
    public static void init(Context context) {
        FlowManager.init(FlowConfig.builder(context)
                .addDatabaseHolder(AppDatabaseHolder.class)
                .addDatabaseConfig(DatabaseConfig.builder(LegacyDataStub.class)
                        .databaseName("app")
                        .build())
                .addDatabaseConfig(DatabaseConfig.builder(UserDatabase.class)
                        .databaseName(userTableName(null))
                        .build())
                .build());

        UserInfo user = SQLite.select().from(UserInfo.class).querySingle();
        if (user != null) {
            switchUserDatabase(String.valueOf(user.userId));
        }
    }

    private static String userTableName(String userId) {
        return String.format("user_%s", userId);
    }

    public static void switchUserDatabase(@NonNull String userId) {
        FlowManager.getDatabase(UserDatabase.class)
                .reopen(DatabaseConfig.builder(UserDatabase.class)
                        .databaseName(userTableName(userId))
                        .build());
    }
}
