/*
 * Maps ImageUrl objects to rows of the ImageUrl SQLite table for DBFlow, with columns _id, sort,
 * url and thumUrl. Each write method copies model fields into ContentValues or statement slots in
 * the column order of the matching SQL string, and loadFromCursor reads a row back into a model.
 * _id is an autoincrement key: inserts without it let SQLite choose the value, updateAutoIncrement
 * copies it onto the model, and update, delete and exists all match rows by it.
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
 * 图片网址列表
 */
public final class ImageUrlTable extends ModelAdapter<ImageUrl> {
        /**
         * Query handles; ALL_COLUMN_PROPERTIES keeps the same order as the columns in
         * getCompiledStatementQuery.
         */
        public static final Property<Long> _id = new Property<>(ImageUrl.class, "_id");
        /**
         * sort is a TEXT column, so ordering by it compares strings: "10" sorts before "9".
         */
        public static final Property<String> sort = new Property<>(ImageUrl.class, "sort");
        public static final Property<String> url = new Property<>(ImageUrl.class, "url");
        public static final Property<String> thumUrl = new Property<>(ImageUrl.class, "thumUrl");
        public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id, sort, url, thumUrl};

        @Override
        public final Class<ImageUrl> getModelClass() {
            return ImageUrl.class;
        }

        @Override
        public final String getTableName() {
            return "`ImageUrl`";
        }

        @Override
        public final ImageUrl newInstance() {
            return new ImageUrl();
        }

        public ImageUrlTable(DatabaseDefinition holderDatabase) {
            super(holderDatabase);
        }

        /**
         * Names are compared after QueryBuilder.quoteIfNeeded against the backtick-quoted form; any other
         * name throws.
         */
        @Override
        public final Property getProperty(String columnName) {
            switch (QueryBuilder.quoteIfNeeded(columnName)) {
                case "`_id`":
                    return _id;
                case "`sort`":
                    return sort;
                case "`url`":
                    return url;
                case "`thumUrl`":
                    return thumUrl;
                default:
                    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }

        @Override
        public final IProperty[] getAllColumnProperties() {
            return ALL_COLUMN_PROPERTIES;
        }

        @Override
        public final void updateAutoIncrement(ImageUrl model, Number id) {
            // Stores the id SQLite generated for a new row on the model, so later writes target
            // that row.
            model._id = id.longValue();
        }

        @Override
        public final Number getAutoIncrementingId(ImageUrl model) {
            return model._id;
        }

        @Override
        public final String getAutoIncrementingColumnName() {
            return "_id";
        }

        @Override
        public final ModelSaver<ImageUrl> createSingleModelSaver() {
            return new AutoIncrementModelSaver<>();
        }

        @Override
        public final void bindToInsertValues(ContentValues contentValues, ImageUrl model) {
            // No _id here, so a ContentValues insert leaves the key to SQLite.
            contentValues.put("`sort`", model.sort);
            contentValues.put("`url`", model.url);
            contentValues.put("`thumUrl`", model.thumUrl);
        }

        @Override
        public final void bindToContentValues(ContentValues contentValues, ImageUrl model) {
            // Puts the key in front of the three data columns for writes that must name the row.
            contentValues.put("`_id`", model._id);
            bindToInsertValues(contentValues, model);
        }

        @Override
        public final void bindToInsertStatement(DatabaseStatement inserStatement, ImageUrl model, int start) {
            // Slots are start+1 to start+3: start 0 fills getInsertStatementQuery's three
            // placeholders, and start 1 from bindToStatement places them at 2 to 4 behind _id.
            inserStatement.bindStringOrNull(start + 1, model.sort);
            inserStatement.bindStringOrNull(start + 2, model.url);
            inserStatement.bindStringOrNull(start + 3, model.thumUrl);
        }

        @Override
        public final void bindToStatement(DatabaseStatement inserStatement, ImageUrl model) {
            // Slot 1 matches the leading _id of getCompiledStatementQuery.
            inserStatement.bindLong(1, model._id);
            bindToInsertStatement(inserStatement, model, 1);
        }

        @Override
        public final void bindToUpdateStatement(DatabaseStatement updateStatement, ImageUrl model) {
            // Five slots for getUpdateStatementQuery: 1 to 4 are the SET values and 5 is the _id
            // of the WHERE clause.
            updateStatement.bindLong(1, model._id);
            updateStatement.bindStringOrNull(2, model.sort);
            updateStatement.bindStringOrNull(3, model.url);
            updateStatement.bindStringOrNull(4, model.thumUrl);
            updateStatement.bindLong(5, model._id);
        }

        @Override
        public final void bindToDeleteStatement(DatabaseStatement deleteStatement, ImageUrl model) {
            // The one placeholder of getDeleteStatementQuery is _id.
            deleteStatement.bindLong(1, model._id);
        }

        @Override
        public final String getInsertStatementQuery() {
            return "INSERT INTO `ImageUrl`(`sort`,`url`,`thumUrl`) VALUES (?,?,?)";
        }

        @Override
        public final String getCompiledStatementQuery() {
            return "INSERT INTO `ImageUrl`(`_id`,`sort`,`url`,`thumUrl`) VALUES (?,?,?,?)";
        }

        @Override
        public final String getUpdateStatementQuery() {
            // Placeholders must line up with bindToUpdateStatement; a new column shifts the WHERE
            // key's slot.
            return "UPDATE `ImageUrl` SET `_id`=?,`sort`=?,`url`=?,`thumUrl`=? WHERE `_id`=?";
        }

        @Override
        public final String getDeleteStatementQuery() {
            return "DELETE FROM `ImageUrl` WHERE `_id`=?";
        }

        @Override
        public final String getCreationQuery() {
            // IF NOT EXISTS leaves an existing table untouched, so column edits here do not reach
            // a table already created.
            return "CREATE TABLE IF NOT EXISTS `ImageUrl`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sort` TEXT, `url` TEXT, `thumUrl` TEXT)";
        }

        @Override
        public final void loadFromCursor(FlowCursor cursor, ImageUrl model) {
            // A null column gives the getter's default: 0 for _id, null for the strings.
            model._id = cursor.getLongOrDefault("_id");
            model.sort = cursor.getStringOrDefault("sort");
            model.url = cursor.getStringOrDefault("url");
            model.thumUrl = cursor.getStringOrDefault("thumUrl");
        }

        @Override
        public final boolean exists(ImageUrl model, DatabaseWrapper databaseWrapper) {
            // A model with _id 0 or less was never saved, so it short-circuits to false without
            // querying.
            return model._id > 0 && SQLite.selectCountOf().from(ImageUrl.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
        }

        @Override
        public final OperatorGroup getPrimaryConditionClause(ImageUrl model) {
            OperatorGroup clause = OperatorGroup.clause();
            // The primary key condition is only _id equal to the model's id; exists uses it to
            // look up the row.
            clause.and(_id.eq(model._id));
            return clause;
        }
    }
