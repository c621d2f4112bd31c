/*
 * Registers two DBFlow database definitions and their model adapters with this holder by hand.
 * Each definition's constructor adds its adapters to the holder, and
 * getAssociatedDatabaseClassFile ties the definition to the class that identifies that database.
 * The shared abstract base fixes version 1 and turns off foreign keys, backups and consistency
 * checks for both.
 */
package com.dalretix.android.modellib.data;

import com.dalretix.android.modellib.data.model.ChoiceTable;
import com.dalretix.android.modellib.data.model.ImageUrlTable;
import com.dalretix.android.modellib.data.model.InsuranceApplyTable;
import com.dalretix.android.modellib.data.model.InsuranceRecordAdapter;
import com.dalretix.android.modellib.data.model.InsuranceRecordDetailAdapter;
import com.dalretix.android.modellib.data.model.LoanAdapter;
import com.dalretix.android.modellib.data.model.LoanProcessInfoAdapter;
import com.dalretix.android.modellib.data.model.MessageAdapter;
import com.dalretix.android.modellib.data.model.UserInfoAdapter;
import com.dalretix.android.modellib.data.model.VehicleAdapter;
import com.dalretix.android.modellib.data.model.VehicleFamilyAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * 登记两个数据库及其表（DBFlow 注解处理器本应生成的部分）。
 * "app"：当前用户与车系；"user_%s"：该用户的贷款、消息、保险等。
 */
public class AppDatabaseHolder extends DatabaseHolder {

    /**
     * Creating the two definitions is the whole registration, since each one adds its adapters to
     * this holder as it is built.
     */
    public AppDatabaseHolder() {
        new AppDatabase(this);
        new PerUserDatabase(this);
    }

    /** 数据库 "app"（LegacyDataStub）。 */
    static class AppDatabase extends Definition {
        AppDatabase(DatabaseHolder holder) {
            // The "app" database gets three tables: user info, vehicle families and vehicles.
            addModelAdapter(new UserInfoAdapter(this), holder);
            addModelAdapter(new VehicleFamilyAdapter(this), holder);
            addModelAdapter(new VehicleAdapter(this), holder);
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            return LegacyDataStub.class;
        }
    }

    /** 按用户命名的数据库（UserDatabase），登录后由 DatabaseInitializer 切换。 */
    static class PerUserDatabase extends Definition {
        PerUserDatabase(DatabaseHolder holder) {
            // The per-user database gets eight tables: loans, messages, insurance applications,
            // insurance records and their details, choices, image URLs and loan process info.
            addModelAdapter(new LoanAdapter(this), holder);
            addModelAdapter(new MessageAdapter(this), holder);
            addModelAdapter(new InsuranceApplyTable(this), holder);
            addModelAdapter(new InsuranceRecordAdapter(this), holder);
            addModelAdapter(new InsuranceRecordDetailAdapter(this), holder);
            addModelAdapter(new ChoiceTable(this), holder);
            addModelAdapter(new ImageUrlTable(this), holder);
            addModelAdapter(new LoanProcessInfoAdapter(this), holder);
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            return UserDatabase.class;
        }
    }

    /** 两个库共同的设置：版本 1，不启用外键（车系刷新时先删车系再删车辆）。 */
    abstract static class Definition extends DatabaseDefinition {
        @Override
        public int getDatabaseVersion() {
            // Shared by both databases, so changing it changes the version of each at once.
            return 1;
        }

        @Override
        public boolean isForeignKeysSupported() {
            // With foreign keys off, SQLite enforces no references between tables, so related rows
            // must be removed by the code that deletes them.
            return false;
        }

        @Override
        public boolean backupEnabled() {
            // Backups and consistency checks are off for both databases, so no backup copy is kept
            // and no integrity check is made.
            return false;
        }

        @Override
        public boolean areConsistencyChecksEnabled() {
            return false;
        }
    }
}
