/*
 * Maps InsuranceRecordDetail to and from the SQLite table `InsuranceRecordDetail` for DBFlow. It
 * supplies the table's SQL text and typed column properties, plus the code that binds a model's
 * fields into statements or ContentValues and reads them back from a cursor. Text fields pass
 * through as strings, while the four ImageUrl[] fields go through one shared
 * ImageUrlArrayConverter: to a string on write and back to an array on read. The auto-increment
 * _id is left out of plain inserts, written back after insert through updateAutoIncrement, and
 * used as the key for update, delete and exists. The bind methods depend on the column order in
 * each query string, so both must change together.
 */
package com.dalretix.android.modellib.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;

public final class InsuranceRecordDetailAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<InsuranceRecordDetail> {

    /**
     * One converter instance shared by every image column, both for binding values here and,
     * through the static properties below, for query building. It turns an ImageUrl[] into the
     * String stored in a TEXT column and back.
     */
    private final ImageUrlArrayConverter typeConverterListToStringConverter = new ImageUrlArrayConverter();

    /**
     * DBFlow creates the adapter with its database definition. The static properties below find
     * this instance again through FlowManager and cast it, so the adapter registered for
     * InsuranceRecordDetail must be this class.
     */
    public InsuranceRecordDetailAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition dbConfig) {
        super(dbConfig);
    }

    @Override
    public final Class<InsuranceRecordDetail> getModelClass() {
        return InsuranceRecordDetail.class;
    }

    @Override
    public final String getTableName() {
        // The name comes back already backtick-quoted, the same form the query strings below use.
        return "`InsuranceRecordDetail`";
    }

    /**
     * Column properties used to build typed query clauses; each name matches a column in
     * getCreationQuery and a case in getProperty.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> _id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "_id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> settlementNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "settlementNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> accidentDate = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "accidentDate");


    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> accidentReason = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "accidentReason");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> accidentAddress = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "accidentAddress");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> accidentArea = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "accidentArea");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> claimAmount = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "claimAmount");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> insuranceNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "insuranceNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> carNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "carNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> frameNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "frameNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> company = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "company");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> loanNo = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "loanNo");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> insStartDate = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "insStartDate");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> insEndDate = new com.raizlabs.android.dbflow.sql.language.property.Property<>(InsuranceRecordDetail.class, "insEndDate");

    /**
     * Static fields cannot reach the instance converter directly. So at query time the getter
     * fetches the adapter registered for the table, casts it to this class and borrows its
     * converter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, ImageUrl[]> driLicenUrl = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(InsuranceRecordDetail.class, "driLicenUrl", true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> table) {
                    InsuranceRecordDetailAdapter adapter = (InsuranceRecordDetailAdapter) FlowManager.getInstanceAdapter(table);
                    return adapter.typeConverterListToStringConverter;
                }
            });

    /**
     * Same converter lookup as driLicenUrl, for the singleLossUrl column.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, ImageUrl[]> singleLossUrl = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(InsuranceRecordDetail.class, "singleLossUrl", true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> table) {
                    InsuranceRecordDetailAdapter adapter = (InsuranceRecordDetailAdapter) FlowManager.getInstanceAdapter(table);
                    return adapter.typeConverterListToStringConverter;
                }
            });

    /**
     * Same converter lookup, for the maintenanceListUrl column.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, ImageUrl[]> maintenanceListUrl = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(InsuranceRecordDetail.class, "maintenanceListUrl", true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> table) {
                    InsuranceRecordDetailAdapter adapter = (InsuranceRecordDetailAdapter) FlowManager.getInstanceAdapter(table);
                    return adapter.typeConverterListToStringConverter;
                }
            });

    /**
     * Same converter lookup, for the accidentDiscUrl column.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<String, ImageUrl[]> accidentDiscUrl = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(InsuranceRecordDetail.class, "accidentDiscUrl", true,
            new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> table) {
                    InsuranceRecordDetailAdapter adapter = (InsuranceRecordDetailAdapter) FlowManager.getInstanceAdapter(table);
                    return adapter.typeConverterListToStringConverter;
                }
            });

    /**
     * Lists every column in table order, _id first, matching the column order of
     * getCompiledStatementQuery.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = {
            _id, settlementNo, accidentDate, accidentReason, accidentAddress,
            accidentArea, claimAmount, insuranceNo, carNo, frameNo, company,
            loanNo, insStartDate, insEndDate, driLicenUrl,
            singleLossUrl, maintenanceListUrl, accidentDiscUrl
    };

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so both carNo and `carNo` reach the same
        // case. Any name not in this table falls to the default and throws
        // IllegalArgumentException.
        switch (com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                return _id;
            case "`settlementNo`":
                return settlementNo;
            case "`accidentDate`":
                return accidentDate;
            case "`accidentReason`":
                return accidentReason;
            case "`accidentAddress`":
                return accidentAddress;
            case "`accidentArea`":
                return accidentArea;
            case "`claimAmount`":
                return claimAmount;
            case "`insuranceNo`":
                return insuranceNo;
            case "`carNo`":
                return carNo;
            case "`frameNo`":
                return frameNo;
            case "`company`":
                return company;
            case "`loanNo`":
                return loanNo;
            case "`insStartDate`":
                return insStartDate;
            case "`insEndDate`":
                return insEndDate;
            case "`driLicenUrl`":
                return driLicenUrl;
            case "`singleLossUrl`":
                return singleLossUrl;
            case "`maintenanceListUrl`":
                return maintenanceListUrl;
            case "`accidentDiscUrl`":
                return accidentDiscUrl;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Called after an insert with the row id SQLite generated, so the in-memory model can later be
     * updated, deleted or checked by its key.
     */
    @Override
    public final void updateAutoIncrement(InsuranceRecordDetail model, Number id) {
        model._id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(InsuranceRecordDetail model) {
        // Returns the current key, which is 0 for a model not yet inserted.
        return model._id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }


    /**
     * Uses DBFlow's saver for auto-incrementing keys, which works with the _id hooks above.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<InsuranceRecordDetail> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Fills ContentValues for an insert without _id, leaving SQLite's AUTOINCREMENT to choose the
     * key.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, InsuranceRecordDetail model) {
        values.put("`settlementNo`", model.settlementNo);
        values.put("`accidentDate`", model.accidentDate);
        values.put("`accidentReason`", model.accidentReason);

        values.put("`accidentAddress`", model.accidentAddress);
        values.put("`accidentArea`", model.accidentArea);
        values.put("`claimAmount`", model.claimAmount);
        values.put("`insuranceNo`", model.insuranceNo);
        values.put("`carNo`", model.carNo);
        values.put("`frameNo`", model.frameNo);
        values.put("`company`", model.company);
        values.put("`loanNo`", model.loanNo);
        values.put("`insStartDate`", model.insStartDate);
        values.put("`insEndDate`", model.insEndDate);

        // Each ternary keeps null away from the converter: a missing array becomes SQL NULL.
        // loadFromCursor later hands that NULL back to the converter as null.
        values.put("`driLicenUrl`", model.driLicenUrl != null ? typeConverterListToStringConverter.getDBValue(model.driLicenUrl) : null);
        values.put("`singleLossUrl`", model.singleLossUrl != null ? typeConverterListToStringConverter.getDBValue(model.singleLossUrl) : null);
        values.put("`maintenanceListUrl`", model.maintenanceListUrl != null ? typeConverterListToStringConverter.getDBValue(model.maintenanceListUrl) : null);
        values.put("`accidentDiscUrl`", model.accidentDiscUrl != null ? typeConverterListToStringConverter.getDBValue(model.accidentDiscUrl) : null);
    }

    /**
     * Same as the insert values plus _id, put first, for writes that must keep an existing key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, InsuranceRecordDetail model) {
        values.put("`_id`", model._id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, InsuranceRecordDetail model, int start) {
        statement.bindStringOrNull(1 + start, model.settlementNo);
        statement.bindStringOrNull(2 + start, model.accidentDate);
        statement.bindStringOrNull(3 + start, model.accidentReason);
        statement.bindStringOrNull(4 + start, model.accidentAddress);
        statement.bindStringOrNull(5 + start, model.accidentArea);
        statement.bindStringOrNull(6 + start, model.claimAmount);
        statement.bindStringOrNull(7 + start, model.insuranceNo);
        statement.bindStringOrNull(8 + start, model.carNo);
        statement.bindStringOrNull(9 + start, model.frameNo);
        statement.bindStringOrNull(10 + start, model.company);
        statement.bindStringOrNull(11 + start, model.loanNo);
        statement.bindStringOrNull(12 + start, model.insStartDate);
        statement.bindStringOrNull(13 + start, model.insEndDate);
        // Image columns 14 to 17, relative to start, carry converted strings, or NULL when the
        // array is null.
        statement.bindStringOrNull(14 + start, model.driLicenUrl != null ? typeConverterListToStringConverter.getDBValue(model.driLicenUrl) : null);
        statement.bindStringOrNull(15 + start, model.singleLossUrl != null ? typeConverterListToStringConverter.getDBValue(model.singleLossUrl) : null);
        statement.bindStringOrNull(16 + start, model.maintenanceListUrl != null ? typeConverterListToStringConverter.getDBValue(model.maintenanceListUrl) : null);
        statement.bindStringOrNull(17 + start, model.accidentDiscUrl != null ? typeConverterListToStringConverter.getDBValue(model.accidentDiscUrl) : null);
    }

    /**
     * Binds the statement of getCompiledStatementQuery, whose 18 placeholders begin with _id.
     */
    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, InsuranceRecordDetail model) {
        statement.bindLong(1, model._id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Matches the 19 placeholders of getUpdateStatementQuery. Positions 1 to 18 are the SET
     * values, starting with _id, and 19 is the WHERE key. So _id is bound twice and the row's key
     * is rewritten to the same value.
     */
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, InsuranceRecordDetail model) {
        statement.bindLong(1, model._id);
        statement.bindStringOrNull(2, model.settlementNo);
        statement.bindStringOrNull(3, model.accidentDate);
        statement.bindStringOrNull(4, model.accidentReason);
        statement.bindStringOrNull(5, model.accidentAddress);
        statement.bindStringOrNull(6, model.accidentArea);
        statement.bindStringOrNull(7, model.claimAmount);
        statement.bindStringOrNull(8, model.insuranceNo);
        statement.bindStringOrNull(9, model.carNo);
        statement.bindStringOrNull(10, model.frameNo);
        statement.bindStringOrNull(11, model.company);
        statement.bindStringOrNull(12, model.loanNo);
        statement.bindStringOrNull(13, model.insStartDate);
        statement.bindStringOrNull(14, model.insEndDate);
        statement.bindStringOrNull(15, model.driLicenUrl != null ? typeConverterListToStringConverter.getDBValue(model.driLicenUrl) : null);
        statement.bindStringOrNull(16, model.singleLossUrl != null ? typeConverterListToStringConverter.getDBValue(model.singleLossUrl) : null);
        statement.bindStringOrNull(17, model.maintenanceListUrl != null ? typeConverterListToStringConverter.getDBValue(model.maintenanceListUrl) : null);
        statement.bindStringOrNull(18, model.accidentDiscUrl != null ? typeConverterListToStringConverter.getDBValue(model.accidentDiscUrl) : null);
        statement.bindLong(19, model._id);
    }

    /**
     * The delete query has a single placeholder: the _id of the row to remove.
     */
    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, InsuranceRecordDetail model) {
        statement.bindLong(1, model._id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Seventeen placeholders for the 17 columns other than _id, filled by
        // bindToInsertStatement with start 0.
        return "INSERT INTO `InsuranceRecordDetail`(`settlementNo`,`accidentDate`,`accidentReason`,`accidentAddress`,`accidentArea`,`claimAmount`,`insuranceNo`,`carNo`,`frameNo`,`company`,`loanNo`,`insStartDate`,`insEndDate`,`driLicenUrl`,`singleLossUrl`,`maintenanceListUrl`,`accidentDiscUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Unlike the insert query, this one names _id explicitly, so a model's existing key is
     * inserted as it is.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `InsuranceRecordDetail`(`_id`,`settlementNo`,`accidentDate`,`accidentReason`,`accidentAddress`,`accidentArea`,`claimAmount`,`insuranceNo`,`carNo`,`frameNo`,`company`,`loanNo`,`insStartDate`,`insEndDate`,`driLicenUrl`,`singleLossUrl`,`maintenanceListUrl`,`accidentDiscUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `InsuranceRecordDetail` SET `_id`=?,`settlementNo`=?,`accidentDate`=?,`accidentReason`=?,`accidentAddress`=?,`accidentArea`=?,`claimAmount`=?,`insuranceNo`=?,`carNo`=?,`frameNo`=?,`company`=?,`loanNo`=?,`insStartDate`=?,`insEndDate`=?,`driLicenUrl`=?,`singleLossUrl`=?,`maintenanceListUrl`=?,`accidentDiscUrl`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `InsuranceRecordDetail` WHERE `_id`=?";
    }

    /**
     * Every non-key column is TEXT, including the four image columns, which hold the converter's
     * string form. _id is the INTEGER PRIMARY KEY with AUTOINCREMENT, so SQLite assigns increasing
     * keys that are not reused after deletion.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `InsuranceRecordDetail`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                " `settlementNo` TEXT, `accidentDate` TEXT, `accidentReason` TEXT, `accidentAddress` TEXT, `accidentArea` TEXT, `claimAmount` TEXT, `insuranceNo` TEXT, `carNo` TEXT," +
                " `frameNo` TEXT, `company` TEXT, `loanNo` TEXT, `insStartDate` TEXT, `insEndDate` TEXT, `driLicenUrl` TEXT, `singleLossUrl` TEXT, `maintenanceListUrl` TEXT, `accidentDiscUrl` TEXT)";
    }

    /**
     * Gives DBFlow an empty model to fill through loadFromCursor.
     */
    @Override
    public final InsuranceRecordDetail newInstance() {
        return new InsuranceRecordDetail();
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, InsuranceRecordDetail model) {
        // The OrDefault reads give 0 for _id and null for strings when the column is missing from
        // the cursor or holds NULL, so partial projections still load.
        model._id = cursor.getLongOrDefault("_id");
        model.settlementNo = cursor.getStringOrDefault("settlementNo");
        model.accidentDate = cursor.getStringOrDefault("accidentDate");
        model.accidentReason = cursor.getStringOrDefault("accidentReason");
        model.accidentAddress = cursor.getStringOrDefault("accidentAddress");
        model.accidentArea = cursor.getStringOrDefault("accidentArea");
        model.claimAmount = cursor.getStringOrDefault("claimAmount");
        model.insuranceNo = cursor.getStringOrDefault("insuranceNo");
        model.carNo = cursor.getStringOrDefault("carNo");
        model.frameNo = cursor.getStringOrDefault("frameNo");
        model.company = cursor.getStringOrDefault("company");
        model.loanNo = cursor.getStringOrDefault("loanNo");
        model.insStartDate = cursor.getStringOrDefault("insStartDate");
        model.insEndDate = cursor.getStringOrDefault("insEndDate");

        // getColumnIndex returns -1 when the query did not select this column. That case and a
        // NULL value both hand null to the converter, so the converter alone decides what an
        // absent image list becomes. The same check repeats for each image column.
        int index_driLicenUrl = cursor.getColumnIndex("driLicenUrl");
        if (index_driLicenUrl != -1 && !cursor.isNull(index_driLicenUrl)) {
            model.driLicenUrl = typeConverterListToStringConverter.getModelValue(cursor.getString(index_driLicenUrl));
        } else {
            model.driLicenUrl = typeConverterListToStringConverter.getModelValue(null);
        }

        int index_singleLossUrl = cursor.getColumnIndex("singleLossUrl");
        if (index_singleLossUrl != -1 && !cursor.isNull(index_singleLossUrl)) {
            model.singleLossUrl = typeConverterListToStringConverter.getModelValue(cursor.getString(index_singleLossUrl));
        } else {
            model.singleLossUrl = typeConverterListToStringConverter.getModelValue(null);
        }
        int index_maintenanceListUrl = cursor.getColumnIndex("maintenanceListUrl");
        if (index_maintenanceListUrl != -1 && !cursor.isNull(index_maintenanceListUrl)) {
            model.maintenanceListUrl = typeConverterListToStringConverter.getModelValue(cursor.getString(index_maintenanceListUrl));
        } else {
            model.maintenanceListUrl = typeConverterListToStringConverter.getModelValue(null);
        }
        int index_accidentDiscUrl = cursor.getColumnIndex("accidentDiscUrl");
        if (index_accidentDiscUrl != -1 && !cursor.isNull(index_accidentDiscUrl)) {
            model.accidentDiscUrl = typeConverterListToStringConverter.getModelValue(cursor.getString(index_accidentDiscUrl));
        } else {
            model.accidentDiscUrl = typeConverterListToStringConverter.getModelValue(null);
        }
    }

    @Override
    public final boolean exists(InsuranceRecordDetail model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        // A key of 0 or below means the model was never saved, so the check returns false without
        // touching the database. Otherwise it counts rows matching the primary clause and reports
        // whether any exist.
        return model._id > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(InsuranceRecordDetail.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(InsuranceRecordDetail model) {
        // The key clause is only _id equal to the model's _id; exists above uses it to find the
        // row.
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        clause.and(_id.eq(model._id));
        return clause;
    }

}
