/*
 * Maps PickerItem objects to rows of the Choice SQLite table for DBFlow, with columns _id, code,
 * name and type. Write paths copy model fields into ContentValues or into bound statement slots,
 * in the exact column order of the SQL strings below. loadFromCursor copies a row back into a
 * model. The _id column is an autoincrement key: plain inserts leave it out so SQLite assigns it,
 * updateAutoIncrement stores the new value on the model, and updates, deletes and existence checks
 * all match on it.
 */
package com.dalretix.android.modellib.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * 字典表
 */
public final class ChoiceTable extends ModelAdapter<PickerItem> {
        /**
         * Column handles for building queries; ALL_COLUMN_PROPERTIES lists them in the same order
         * as the columns of getCompiledStatementQuery and getCreationQuery.
         */
        public static final Property<Long> _id = new Property<>(PickerItem.class, "_id");
        public static final Property<String> code = new Property<>(PickerItem.class, "code");
        public static final Property<String> name = new Property<>(PickerItem.class, "name");
        public static final Property<Integer> type = new Property<>(PickerItem.class, "type");
        public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, code, name, type};

        @Override
        public final Class<PickerItem> getModelClass() {
            return PickerItem.class;
        }

        @Override
        public final String getTableName() {
            // Backtick-quoted so it can go straight into SQL; it must name the same table as every
            // query string below.
            return "`Choice`";
        }

        @Override
        public final PickerItem newInstance() {
            return new PickerItem();
        }

        public ChoiceTable(DatabaseDefinition holderDatabase) {
            super(holderDatabase);
        }

        /**
         * Names are compared after QueryBuilder.quoteIfNeeded against their backtick-quoted form. Any name
         * not listed throws, so a new column needs its own case.
         */
        @Override
        public final Property getProperty(String columnName) {
            switch (QueryBuilder.quoteIfNeeded(columnName)) {
                case "`_id`":
                    return _id;
                case "`code`":
                    return code;
                case "`name`":
                    return name;
                case "`type`":
                    return type;
                default:
                    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }

        @Override
        public final IProperty[] getAllColumnProperties() {
            return ALL_COLUMN_PROPERTIES;
        }

        @Override
        public final void updateAutoIncrement(PickerItem model, Number id) {
            // Receives the row id SQLite generated on insert, so later updates, deletes and exists
            // calls match the right row.
            model._id = id.longValue();
        }

        @Override
        public final Number getAutoIncrementingId(PickerItem model) {
            return model._id;
        }

        @Override
        public final String getAutoIncrementingColumnName() {
            return "_id";
        }

        @Override
        public final ModelSaver<PickerItem> createSingleModelSaver() {
            // The autoincrement saver passes the id SQLite generates on insert to
            // updateAutoIncrement.
            return new AutoIncrementModelSaver<>();
        }

        @Override
        public final void bindToInsertValues(ContentValues contentValues, PickerItem model) {
            // Leaves _id out so an insert through ContentValues lets SQLite pick the key.
            contentValues.put("`code`", model.code);
            contentValues.put("`name`", model.name);
            contentValues.put("`type`", model.type);
        }

        @Override
        public final void bindToContentValues(ContentValues contentValues, PickerItem model) {
            // Adds the key for writes that must name the row, then reuses the non-key columns.
            contentValues.put("`_id`", model._id);
            bindToInsertValues(contentValues, model);
        }

        @Override
        public final void bindToInsertStatement(DatabaseStatement inserStatement, PickerItem model, int start) {
            // Slots run from start+1 to start+3: a start of 0 fills the three placeholders of
            // getInsertStatementQuery, while bindToStatement passes 1 so these land in slots 2 to
            // 4 after _id.
            inserStatement.bindStringOrNull(start + 1, model.code);
            inserStatement.bindStringOrNull(start + 2, model.name);
            inserStatement.bindLong(start + 3, (long) model.type);
        }

        @Override
        public final void bindToStatement(DatabaseStatement inserStatement, PickerItem model) {
            inserStatement.bindLong(1, model._id);
            bindToInsertStatement(inserStatement, model, 1);
        }

        @Override
        public final void bindToUpdateStatement(DatabaseStatement updateStatement, PickerItem model) {
            // Five slots for getUpdateStatementQuery: slots 1 to 4 are the SET values, and slot 5
            // repeats _id for the WHERE clause, so the row keeps its key.
            updateStatement.bindLong(1, model._id);
            updateStatement.bindStringOrNull(2, model.code);
            updateStatement.bindStringOrNull(3, model.name);
            updateStatement.bindLong(4, (long) model.type);
            updateStatement.bindLong(5, model._id);
        }

        @Override
        public final void bindToDeleteStatement(DatabaseStatement deleteStatement, PickerItem model) {
            deleteStatement.bindLong(1, model._id);
        }

        @Override
        public final String getInsertStatementQuery() {
            return "INSERT INTO `Choice`(`code`,`name`,`type`) VALUES (?,?,?)";
        }

        @Override
        public final String getCompiledStatementQuery() {
            return "INSERT INTO `Choice`(`_id`,`code`,`name`,`type`) VALUES (?,?,?,?)";
        }

        @Override
        public final String getUpdateStatementQuery() {
            // Placeholder order must follow bindToUpdateStatement one for one; a new column
            // changes both and moves the WHERE key to a later slot.
            return "UPDATE `Choice` SET `_id`=?,`code`=?,`name`=?,`type`=? WHERE `_id`=?";
        }

        @Override
        public final String getDeleteStatementQuery() {
            return "DELETE FROM `Choice` WHERE `_id`=?";
        }

        @Override
        public final String getCreationQuery() {
            // IF NOT EXISTS makes this do nothing when the table is already there, so editing
            // columns here alone does not change an existing table.
            return "CREATE TABLE IF NOT EXISTS `Choice`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT, `name` TEXT, `type` INTEGER)";
        }

        @Override
        public final void loadFromCursor(FlowCursor cursor, PickerItem model) {
            // Each getter falls back to a default for a null column, so a null type reads as 0 and
            // a null code or name stays null.
            model._id = cursor.getLongOrDefault("_id");
            model.code = cursor.getStringOrDefault("code");
            model.name = cursor.getStringOrDefault("name");
            model.type = cursor.getIntOrDefault("type");
        }

        @Override
        public final boolean exists(PickerItem model, DatabaseWrapper databaseWrapper) {
            // An id of 0 or less means the model was never saved; the && then short-circuits to
            // false without running the count query.
            return model._id > 0 && SQLite.selectCountOf().from(PickerItem.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
        }

        @Override
        public final OperatorGroup getPrimaryConditionClause(PickerItem model) {
            OperatorGroup clause = OperatorGroup.clause();
            clause.and(_id.eq(model._id));
            return clause;
        }
    }
