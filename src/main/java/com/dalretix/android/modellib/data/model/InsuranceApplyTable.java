/*
 * Maps InsuranceApply objects to rows of the InsuranceApply SQLite table for DBFlow: an
 * autoincrement _id key plus ten TEXT columns. Write methods copy model fields into ContentValues
 * or statement slots in the exact column order of the SQL strings further down, and loadFromCursor
 * copies a row back into a model. Inserts can leave _id out so SQLite assigns it, and
 * updateAutoIncrement then stores that value on the model. Update, delete and exists all find the
 * row by _id, so a model whose _id was never set cannot be updated or deleted by these methods.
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
 * 保险申请
 */
public final class InsuranceApplyTable extends ModelAdapter<InsuranceApply> {

        /**
         * Autoincrement primary key; every other column is a string, dates included.
         */
        public static final Property<Long> _id = new Property<>(InsuranceApply.class, "_id");
        /**
         * loanNo
         */
        public static final Property<String> loanNo = new Property<>(InsuranceApply.class, "loanNo");
        /**
         * carNo
         */
        public static final Property<String> carNo = new Property<>(InsuranceApply.class, "carNo");
        /**
         * frameNo
         */
        public static final Property<String> frameNo = new Property<>(InsuranceApply.class, "frameNo");

        /**
         * engineNo
         */
        public static final Property<String> engineNo = new Property<>(InsuranceApply.class, "engineNo");

        /**
         * 保单号
         * insuranceNo
         */
        public static final Property<String> insuranceNo = new Property<>(InsuranceApply.class, "insuranceNo");

        /**
         * 开始日期
         * startDate
         */
        public static final Property<String> startDate = new Property<>(InsuranceApply.class, "startDate");

        /**
         * 结束日期
         * endDate
         */
        public static final Property<String> endDate = new Property<>(InsuranceApply.class, "endDate");

        /**
         * 保险公司
         * company
         */
        public static final Property<String> company = new Property<>(InsuranceApply.class, "company");

        /**
         * 所有者
         * owner
         */
        public static final Property<String> owner = new Property<>(InsuranceApply.class, "owner");

        /**
         * isPayStatus
         */
        public static final Property<String> isPayStatus = new Property<>(InsuranceApply.class, "isPayStatus");


    /**
     * Order here matches the columns of getCompiledStatementQuery and getCreationQuery: _id first,
     * then the ten data columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, loanNo,
            carNo, frameNo, engineNo, insuranceNo, startDate, endDate, company, owner, isPayStatus};


        /**
         * The DatabaseDefinition is passed up to ModelAdapter, which ties this adapter to that
         * database.
         */
        public InsuranceApplyTable(DatabaseDefinition database) {
            super(database);
        }

        @Override
        public final Class<InsuranceApply> getModelClass() {
            return InsuranceApply.class;
        }

        @Override
        public final String getTableName() {
            return "`InsuranceApply`";
        }

        @Override
        public final InsuranceApply newInstance() {
            return new InsuranceApply();
        }

        /**
         * Names are compared after QueryBuilder.quoteIfNeeded against their backtick-quoted form, so a new
         * column needs a matching case here too.
         */
        @Override
        public final Property getProperty(String columnName) {
            switch (QueryBuilder.quoteIfNeeded(columnName)) {
                case "`_id`":
                    return _id;
                case "`loanNo`":
                    return loanNo;
                case "`carNo`":
                    return carNo;
                case "`frameNo`":
                    return frameNo;
                case "`engineNo`":
                    return engineNo;
                case "`insuranceNo`":
                    return insuranceNo;
                case "`startDate`":
                    return startDate;
                case "`endDate`":
                    return endDate;
                case "`company`":
                    return company;
                case "`owner`":
                    return owner;
                case "`isPayStatus`":
                    return isPayStatus;
                default:
                    // 如果字段名称无效，抛出异常
                    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }

        @Override
        public final IProperty[] getAllColumnProperties() {
            return ALL_COLUMN_PROPERTIES;
        }

        @Override
        public final void updateAutoIncrement(InsuranceApply model, Number id) {
            // Receives the key SQLite generated on insert, converted to long, so later updates and
            // deletes match this row.
            model._id = id.longValue();
        }

        @Override
        public final Number getAutoIncrementingId(InsuranceApply model) {
            return model._id;
        }

        @Override
        public final String getAutoIncrementingColumnName() {
        // 自增列的 ID
            return "_id";
        }

        @Override
        public final ModelSaver<InsuranceApply> createSingleModelSaver() {
            // The autoincrement saver hands the generated row id to updateAutoIncrement after an
            // insert.
            return new AutoIncrementModelSaver<>();
        }

        @Override
        public final void bindToInsertValues(ContentValues values, InsuranceApply model) {
            // _id is left out so an insert through ContentValues lets SQLite choose the key.
            values.put("`loanNo`", model.loanNo);
            values.put("`carNo`", model.carNo);
            values.put("`frameNo`", model.frameNo);
            values.put("`engineNo`", model.engineNo);
            values.put("`insuranceNo`", model.insuranceNo);
            values.put("`startDate`", model.startDate);
            values.put("`endDate`", model.endDate);
            values.put("`company`", model.company);
            values.put("`owner`", model.owner);
            values.put("`isPayStatus`", model.isPayStatus);
        }

        @Override
        public final void bindToContentValues(ContentValues values, InsuranceApply model) {
            // Adds the key ahead of the ten data columns for writes that must name the row.
            values.put("`_id`", model._id);
            bindToInsertValues(values, model);
        }

        @Override
        public final void bindToInsertStatement(DatabaseStatement statement, InsuranceApply model, int start) {
            // Slots run from start+1 to start+10: start 0 fills the ten placeholders of
            // getInsertStatementQuery, and start 1 from bindToStatement puts them at 2 to 11
            // behind _id.
            statement.bindStringOrNull(start + 1, model.loanNo);
            statement.bindStringOrNull(start + 2, model.carNo);
            statement.bindStringOrNull(start + 3, model.frameNo);
            statement.bindStringOrNull(start + 4, model.engineNo);
            statement.bindStringOrNull(start + 5, model.insuranceNo);
            statement.bindStringOrNull(start + 6, model.startDate);
            statement.bindStringOrNull(start + 7, model.endDate);
            statement.bindStringOrNull(start + 8, model.company);
            statement.bindStringOrNull(start + 9, model.owner);
            // null strings are bound as SQL NULL rather than failing.
            statement.bindStringOrNull(start + 10, model.isPayStatus);
            
        }

        @Override
        public final void bindToStatement(DatabaseStatement statement, InsuranceApply model) {
            // Slot 1 is the leading _id of getCompiledStatementQuery's eleven placeholders.
            statement.bindLong(1, model._id);
            bindToInsertStatement(statement, model, 1);
        }

        @Override
        public final void bindToUpdateStatement(DatabaseStatement statement, InsuranceApply model) {
            // Twelve slots for getUpdateStatementQuery: 1 to 11 are the SET values in column
            // order, and 12 repeats _id for the WHERE clause, so the row keeps its key.
            statement.bindLong(1, model._id);
            statement.bindStringOrNull(2, model.loanNo);
            statement.bindStringOrNull(3, model.carNo);
            statement.bindStringOrNull(4, model.frameNo);
            statement.bindStringOrNull(5, model.engineNo);
            statement.bindStringOrNull(6, model.insuranceNo);
            statement.bindStringOrNull(7, model.startDate);
            statement.bindStringOrNull(8, model.endDate);
            statement.bindStringOrNull(9, model.company);
            statement.bindStringOrNull(10, model.owner);
            statement.bindStringOrNull(11, model.isPayStatus);
            statement.bindLong(12, model._id);
        }

        @Override
        public final void bindToDeleteStatement(DatabaseStatement statement, InsuranceApply model) {
            // getDeleteStatementQuery's only placeholder is the _id in its WHERE clause.
            statement.bindLong(1, model._id);
        }

        @Override
        public final String getInsertStatementQuery() {
            // Ten placeholders, one per data column, filled by bindToInsertStatement with start 0.
            return "INSERT INTO `InsuranceApply`" +
                    "(`loanNo`,`carNo`,`frameNo`,`engineNo`,`insuranceNo`,`startDate`" +
                    ",`endDate`,`company`,`owner`,`isPayStatus`)" +
                    " VALUES (?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public final String getCompiledStatementQuery() {
            // Eleven placeholders, _id first, filled by bindToStatement.
            return "INSERT INTO `InsuranceApply`" +
                    "(`_id`,`loanNo`,`carNo`,`frameNo`,`engineNo`,`insuranceNo`,`startDate`," +
                    "`endDate`,`company`,`owner`,`isPayStatus`)" +
                    " VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public final String getUpdateStatementQuery() {
            // Slot order must follow bindToUpdateStatement exactly; adding a column means changing
            // both and moving the WHERE key to a later slot.
            return "UPDATE `InsuranceApply` SET" +
                    " `_id`=?,`loanNo`=?,`carNo`=?,`frameNo`=?,`engineNo`=?,`insuranceNo`=?,`startDate`=?" +
                    ",`endDate`=?,`company`=?,`owner`=?,`isPayStatus`=? WHERE `_id`=?";
        }

        @Override
        public final String getDeleteStatementQuery() {
            return "DELETE FROM `InsuranceApply` WHERE `_id`=?";
        }

        @Override
        public final String getCreationQuery() {
            // IF NOT EXISTS makes this do nothing on an existing table, so a column added here
            // alone does not reach a database created earlier.
            return "CREATE TABLE IF NOT EXISTS `InsuranceApply`" +
                    "(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`loanNo` TEXT, `carNo` TEXT, `frameNo` TEXT, `engineNo` TEXT, `insuranceNo` TEXT, " +
                    "`startDate` TEXT, `endDate` TEXT, `company` TEXT, `owner` TEXT, `isPayStatus` TEXT)";
        }

        @Override
        public final void loadFromCursor(FlowCursor cursor, InsuranceApply model) {
            // Each getter falls back to a default when the column is null: 0 for _id and null for
            // every string.
            model._id = cursor.getLongOrDefault("_id");
            model.loanNo = cursor.getStringOrDefault("loanNo");
            model.carNo = cursor.getStringOrDefault("carNo");
            model.frameNo = cursor.getStringOrDefault("frameNo");
            model.engineNo = cursor.getStringOrDefault("engineNo");
            model.insuranceNo = cursor.getStringOrDefault("insuranceNo");
            model.startDate = cursor.getStringOrDefault("startDate");
            model.endDate = cursor.getStringOrDefault("endDate");
            model.company = cursor.getStringOrDefault("company");
            model.owner = cursor.getStringOrDefault("owner");
            model.isPayStatus = cursor.getStringOrDefault("isPayStatus");

        }

        @Override
        public final boolean exists(InsuranceApply model, DatabaseWrapper databaseWrapper) {
            // _id 0 or less means the model was never saved, and the && then returns false without
            // running the count query.
            return model._id > 0 && SQLite.selectCountOf().from(InsuranceApply.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
        }

        @Override
        public final OperatorGroup getPrimaryConditionClause(InsuranceApply model) {
            OperatorGroup clause = OperatorGroup.clause();
            // The primary key condition is just _id equal to the model's id; exists uses it to
            // look up the row.
            clause.and(_id.eq(model._id));
            return clause;
        }
    }
