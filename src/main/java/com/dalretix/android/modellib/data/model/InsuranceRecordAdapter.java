/*
 * Maps InsuranceRecord objects to the InsuranceRecord SQLite table for DBFlow. It declares one
 * Property per column and returns the SQL text for create, insert, update and delete. It binds
 * record fields to those statements' placeholders or to ContentValues, and loadFromCursor reads
 * rows back into a record. The _id column is an auto-increment key: inserts leave it out and get
 * it back through updateAutoIncrement, while update, delete and existence checks match rows on it.
 * Column order must stay the same across the query strings, the binding methods and
 * ALL_COLUMN_PROPERTIES.
 */
package com.dalretix.android.modellib.data.model;

import android.content.ContentValues;

public final class InsuranceRecordAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<InsuranceRecord> {

    /**
     * Typed column handles for building where-clauses. Each name matches a column in
     * getCreationQuery, and _id is the primary key.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> _id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "_id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> accidentDate = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "accidentDate");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> claimAmount = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "claimAmount");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> insuranceNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "insuranceNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> status = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "status");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> carNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "carNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> frameNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "frameNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> settlementNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "settlementNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> applyDate = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "applyDate");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> announceLetter = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "announceLetter");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> failReason = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "failReason");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> accidentAddress = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "accidentAddress");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> accidentArea = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "accidentArea");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> accidentReason = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "accidentReason");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> insCompany = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "insCompany");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> insStartDate = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "insStartDate");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> insEndDate = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecord.class, "insEndDate");

    /**
     * Lists all seventeen columns in the same order as getCreationQuery and
     * getCompiledStatementQuery. getAllColumnProperties hands out this same array instance rather
     * than a copy.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{_id, accidentDate, claimAmount, insuranceNo, status, carNo, frameNo, settlementNo, applyDate, announceLetter, failReason, accidentAddress, accidentArea, accidentReason, insCompany, insStartDate, insEndDate};

    public InsuranceRecordAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<InsuranceRecord> getModelClass() {
        return InsuranceRecord.class;
    }

    @Override
    public final String getTableName() {
        // The backticks match the quoted table name used inside every query string below.
        return "`InsuranceRecord`";
    }

    @Override
    public final InsuranceRecord newInstance() {
        return new InsuranceRecord();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.Property getProperty(String str) {
        // quoteIfNeeded wraps a bare name in backticks and leaves a quoted one as it is. So both
        // "status" and "`status`" reach the same case.
        String quotedName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str);
        switch (quotedName) {
            case "`_id`": {
                return _id;
            }
            case "`accidentDate`": {
                return accidentDate;
            }
            case "`claimAmount`": {
                return claimAmount;
            }
            case "`insuranceNo`": {
                return insuranceNo;
            }
            case "`status`": {
                return status;
            }
            case "`carNo`": {
                return carNo;
            }
            case "`frameNo`": {
                return frameNo;
            }
            case "`settlementNo`": {
                return settlementNo;
            }
            case "`applyDate`": {
                return applyDate;
            }
            case "`announceLetter`": {
                return announceLetter;
            }
            case "`failReason`": {
                return failReason;
            }
            case "`accidentAddress`": {
                return accidentAddress;
            }
            case "`accidentArea`": {
                return accidentArea;
            }
            case "`accidentReason`": {
                return accidentReason;
            }
            case "`insCompany`": {
                return insCompany;
            }
            case "`insStartDate`": {
                return insStartDate;
            }
            case "`insEndDate`": {
                return insEndDate;
            }
            // A name that is not one of this table's columns ends here with an
            // IllegalArgumentException instead of returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(InsuranceRecord insuranceRecord, Number number) {
        // Takes the row id the database generated after an insert. longValue converts whatever
        // Number type arrives, so an Integer 42 is stored as 42L.
        insuranceRecord._id = number.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(InsuranceRecord insuranceRecord) {
        return insuranceRecord._id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<InsuranceRecord> createSingleModelSaver() {
        // The auto-increment saver relies on getInsertStatementQuery leaving out _id, so SQLite
        // assigns the key. The new id is then written back through updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, InsuranceRecord insuranceRecord) {
        // Only the sixteen data columns are written here. _id is left out so an insert lets SQLite
        // pick the key, and a null field is put as a null value.
        contentValues.put("`accidentDate`", insuranceRecord.accidentDate);
        contentValues.put("`claimAmount`", insuranceRecord.claimAmount);
        contentValues.put("`insuranceNo`", insuranceRecord.insuranceNo);
        contentValues.put("`status`", insuranceRecord.status);
        contentValues.put("`carNo`", insuranceRecord.carNo);
        contentValues.put("`frameNo`", insuranceRecord.frameNo);
        contentValues.put("`settlementNo`", insuranceRecord.settlementNo);
        contentValues.put("`applyDate`", insuranceRecord.applyDate);
        contentValues.put("`announceLetter`", insuranceRecord.announceLetter);
        contentValues.put("`failReason`", insuranceRecord.failReason);
        contentValues.put("`accidentAddress`", insuranceRecord.accidentAddress);
        contentValues.put("`accidentArea`", insuranceRecord.accidentArea);
        contentValues.put("`accidentReason`", insuranceRecord.accidentReason);
        contentValues.put("`insCompany`", insuranceRecord.insCompany);
        contentValues.put("`insStartDate`", insuranceRecord.insStartDate);
        contentValues.put("`insEndDate`", insuranceRecord.insEndDate);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, InsuranceRecord insuranceRecord) {
        // Puts _id first and then reuses bindToInsertValues for the same sixteen data columns,
        // giving the full row.
        contentValues.put("`_id`", Long.valueOf(insuranceRecord._id));
        bindToInsertValues(contentValues, insuranceRecord);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, InsuranceRecord insuranceRecord, int i) {
        // Placeholders are 1-based and shifted by i. With i = 0 they fill slots 1 to 16 of
        // getInsertStatementQuery; with i = 1 they fill slots 2 to 17 of
        // getCompiledStatementQuery. A null field is bound as SQL NULL.
        statement.bindStringOrNull(i + 1, insuranceRecord.accidentDate);
        statement.bindStringOrNull(i + 2, insuranceRecord.claimAmount);
        statement.bindStringOrNull(i + 3, insuranceRecord.insuranceNo);
        statement.bindStringOrNull(i + 4, insuranceRecord.status);
        statement.bindStringOrNull(i + 5, insuranceRecord.carNo);
        statement.bindStringOrNull(i + 6, insuranceRecord.frameNo);
        statement.bindStringOrNull(i + 7, insuranceRecord.settlementNo);
        statement.bindStringOrNull(i + 8, insuranceRecord.applyDate);
        statement.bindStringOrNull(i + 9, insuranceRecord.announceLetter);
        statement.bindStringOrNull(i + 10, insuranceRecord.failReason);
        statement.bindStringOrNull(i + 11, insuranceRecord.accidentAddress);
        statement.bindStringOrNull(i + 12, insuranceRecord.accidentArea);
        statement.bindStringOrNull(i + 13, insuranceRecord.accidentReason);
        statement.bindStringOrNull(i + 14, insuranceRecord.insCompany);
        statement.bindStringOrNull(i + 15, insuranceRecord.insStartDate);
        statement.bindStringOrNull(i + 16, insuranceRecord.insEndDate);
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, InsuranceRecord insuranceRecord) {
        // _id takes slot 1 of getCompiledStatementQuery, so the data columns are bound with offset
        // 1 to land in slots 2 to 17.
        statement.bindLong(1, insuranceRecord._id);
        bindToInsertStatement(statement, insuranceRecord, 1);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, InsuranceRecord insuranceRecord) {
        // Slots 1 to 17 follow the SET list of getUpdateStatementQuery in order, with _id first.
        statement.bindLong(1, insuranceRecord._id);
        statement.bindStringOrNull(2, insuranceRecord.accidentDate);
        statement.bindStringOrNull(3, insuranceRecord.claimAmount);
        statement.bindStringOrNull(4, insuranceRecord.insuranceNo);
        statement.bindStringOrNull(5, insuranceRecord.status);
        statement.bindStringOrNull(6, insuranceRecord.carNo);
        statement.bindStringOrNull(7, insuranceRecord.frameNo);
        statement.bindStringOrNull(8, insuranceRecord.settlementNo);
        statement.bindStringOrNull(9, insuranceRecord.applyDate);
        statement.bindStringOrNull(10, insuranceRecord.announceLetter);
        statement.bindStringOrNull(11, insuranceRecord.failReason);
        statement.bindStringOrNull(12, insuranceRecord.accidentAddress);
        statement.bindStringOrNull(13, insuranceRecord.accidentArea);
        statement.bindStringOrNull(14, insuranceRecord.accidentReason);
        statement.bindStringOrNull(15, insuranceRecord.insCompany);
        statement.bindStringOrNull(16, insuranceRecord.insStartDate);
        statement.bindStringOrNull(17, insuranceRecord.insEndDate);
        // Slot 18 is the WHERE placeholder. The same id is bound twice, so the row keeps its key
        // while every other column is overwritten, nulls included.
        statement.bindLong(18, insuranceRecord._id);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, InsuranceRecord insuranceRecord) {
        // The delete query has a single placeholder, the primary key.
        statement.bindLong(1, insuranceRecord._id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Sixteen columns and sixteen placeholders with no _id, bound by bindToInsertStatement
        // with offset 0.
        return "INSERT INTO `InsuranceRecord`(`accidentDate`,`claimAmount`,`insuranceNo`,`status`,`carNo`,`frameNo`,`settlementNo`,`applyDate`,`announceLetter`,`failReason`,`accidentAddress`,`accidentArea`,`accidentReason`,`insCompany`,`insStartDate`,`insEndDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Seventeen columns including _id, so a row can be written with a key the caller chose.
        // bindToStatement fills it.
        return "INSERT INTO `InsuranceRecord`(`_id`,`accidentDate`,`claimAmount`,`insuranceNo`,`status`,`carNo`,`frameNo`,`settlementNo`,`applyDate`,`announceLetter`,`failReason`,`accidentAddress`,`accidentArea`,`accidentReason`,`insCompany`,`insStartDate`,`insEndDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seventeen SET placeholders plus one WHERE placeholder, eighteen in all, filled by
        // bindToUpdateStatement.
        return "UPDATE `InsuranceRecord` SET `_id`=?,`accidentDate`=?,`claimAmount`=?,`insuranceNo`=?,`status`=?,`carNo`=?,`frameNo`=?,`settlementNo`=?,`applyDate`=?,`announceLetter`=?,`failReason`=?,`accidentAddress`=?,`accidentArea`=?,`accidentReason`=?,`insCompany`=?,`insStartDate`=?,`insEndDate`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `InsuranceRecord` WHERE `_id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // Apart from _id, every column is TEXT, so amounts and dates are stored as strings. IF NOT
        // EXISTS leaves an existing table and its rows untouched.
        return "CREATE TABLE IF NOT EXISTS `InsuranceRecord`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `accidentDate` TEXT, `claimAmount` TEXT, `insuranceNo` TEXT, `status` TEXT, `carNo` TEXT, `frameNo` TEXT, `settlementNo` TEXT, `applyDate` TEXT, `announceLetter` TEXT, `failReason` TEXT, `accidentAddress` TEXT, `accidentArea` TEXT, `accidentReason` TEXT, `insCompany` TEXT, `insStartDate` TEXT, `insEndDate` TEXT)";
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, InsuranceRecord insuranceRecord) {
        // Columns are looked up by name, not position, so the cursor may list them in any order.
        // The OrDefault getters fall back to a default instead of failing when a column is missing
        // or null.
        insuranceRecord._id = cursor.getLongOrDefault("_id");
        insuranceRecord.accidentDate = cursor.getStringOrDefault("accidentDate");
        insuranceRecord.claimAmount = cursor.getStringOrDefault("claimAmount");
        insuranceRecord.insuranceNo = cursor.getStringOrDefault("insuranceNo");
        insuranceRecord.status = cursor.getStringOrDefault("status");
        insuranceRecord.carNo = cursor.getStringOrDefault("carNo");
        insuranceRecord.frameNo = cursor.getStringOrDefault("frameNo");
        insuranceRecord.settlementNo = cursor.getStringOrDefault("settlementNo");
        insuranceRecord.applyDate = cursor.getStringOrDefault("applyDate");
        insuranceRecord.announceLetter = cursor.getStringOrDefault("announceLetter");
        insuranceRecord.failReason = cursor.getStringOrDefault("failReason");
        insuranceRecord.accidentAddress = cursor.getStringOrDefault("accidentAddress");
        insuranceRecord.accidentArea = cursor.getStringOrDefault("accidentArea");
        insuranceRecord.accidentReason = cursor.getStringOrDefault("accidentReason");
        insuranceRecord.insCompany = cursor.getStringOrDefault("insCompany");
        insuranceRecord.insStartDate = cursor.getStringOrDefault("insStartDate");
        insuranceRecord.insEndDate = cursor.getStringOrDefault("insEndDate");
    }

    @Override
    public final boolean exists(InsuranceRecord insuranceRecord, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // The _id > 0 test short-circuits: a record with a zero or negative id is reported as
        // absent without touching the database. Otherwise a count query on the primary-key clause
        // runs against the given wrapper.
        return insuranceRecord._id > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(InsuranceRecord.class).where(getPrimaryConditionClause(insuranceRecord)).hasData(wrapper);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(InsuranceRecord insuranceRecord) {
        // Builds the single condition `_id` = record id that exists uses to find this record's
        // row.
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        clause.and(InsuranceRecordAdapter._id.eq(Long.valueOf(insuranceRecord._id)));
        return clause;
    }
}
