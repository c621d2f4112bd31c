package com.dalretix.android.modellib.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Maps InsuranceRecordDetail to one SQLite table. Column order is fixed and repeated across the
 * queries, bind methods, loadFromCursor, getProperty and ALL_COLUMN_PROPERTIES, so adding or
 * reordering a column means changing all of them together.
 */
public final class InsuranceRecordDetailAdapter extends com.raizlabs.android.dbflow.structure.d<InsuranceRecordDetail> {

    /**
     * One converter instance per adapter. Every bind and load of the four ImageUrl[] columns uses
     * it, and it is also returned to the properties below.
     */
    private final ImageUrlArrayConverter typeConverterListToStringConverter = new ImageUrlArrayConverter();

    public InsuranceRecordDetailAdapter(com.raizlabs.android.dbflow.config.c dbConfig) {
        super(dbConfig);
    }

    @Override
    public final Class<InsuranceRecordDetail> getModelClass() {
        return InsuranceRecordDetail.class;
    }

    @Override
    public final String getTableName() {
        return "`InsuranceRecordDetail`";
    }

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<Long> _id = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "_id");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> settlementNo = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "settlementNo");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> accidentDate = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "accidentDate");


    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> accidentReason = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "accidentReason");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> accidentAddress = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "accidentAddress");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> accidentArea = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "accidentArea");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> claimAmount = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "claimAmount");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> insuranceNo = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "insuranceNo");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> carNo = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "carNo");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> frameNo = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "frameNo");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> company = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "company");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> loanNo = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "loanNo");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> insStartDate = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "insStartDate");

    public static final com.raizlabs.android.dbflow.sql.language.a.b_2<String> insEndDate = new com.raizlabs.android.dbflow.sql.language.a.b_2<>(InsuranceRecordDetail.class, "insEndDate");

    /**
     * Array columns are stored as String. The converter is fetched per call from the adapter
     * returned for the table, so the cast throws ClassCastException if that adapter is not this
     * class.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.c<String, ImageUrl[]> driLicenUrl = new com.raizlabs.android.dbflow.sql.language.a.c<>(InsuranceRecordDetail.class, "driLicenUrl", true,
            new com.raizlabs.android.dbflow.sql.language.a.c.a_2() {
                @Override
                public com.raizlabs.android.dbflow.a.h getTypeConverter(Class<?> table) {
                    InsuranceRecordDetailAdapter adapter = (InsuranceRecordDetailAdapter) FlowManager.L(table);
                    return adapter.typeConverterListToStringConverter;
                }
            });

    public static final com.raizlabs.android.dbflow.sql.language.a.c<String, ImageUrl[]> singleLossUrl = new com.raizlabs.android.dbflow.sql.language.a.c<>(InsuranceRecordDetail.class, "singleLossUrl", true,
            new com.raizlabs.android.dbflow.sql.language.a.c.a_2() {
                @Override
                public com.raizlabs.android.dbflow.a.h getTypeConverter(Class<?> table) {
                    InsuranceRecordDetailAdapter adapter = (InsuranceRecordDetailAdapter) FlowManager.L(table);
                    return adapter.typeConverterListToStringConverter;
                }
            });

    public static final com.raizlabs.android.dbflow.sql.language.a.c<String, ImageUrl[]> maintenanceListUrl = new com.raizlabs.android.dbflow.sql.language.a.c<>(InsuranceRecordDetail.class, "maintenanceListUrl", true,
            new com.raizlabs.android.dbflow.sql.language.a.c.a_2() {
                @Override
                public com.raizlabs.android.dbflow.a.h getTypeConverter(Class<?> table) {
                    InsuranceRecordDetailAdapter adapter = (InsuranceRecordDetailAdapter) FlowManager.L(table);
                    return adapter.typeConverterListToStringConverter;
                }
            });

    public static final com.raizlabs.android.dbflow.sql.language.a.c<String, ImageUrl[]> accidentDiscUrl = new com.raizlabs.android.dbflow.sql.language.a.c<>(InsuranceRecordDetail.class, "accidentDiscUrl", true,
            new com.raizlabs.android.dbflow.sql.language.a.c.a_2() {
                @Override
                public com.raizlabs.android.dbflow.a.h getTypeConverter(Class<?> table) {
                    InsuranceRecordDetailAdapter adapter = (InsuranceRecordDetailAdapter) FlowManager.L(table);
                    return adapter.typeConverterListToStringConverter;
                }
            });

    /**
     * Same order as the column list in getCompiledStatementQuery: _id first, then the seventeen
     * value columns.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.a_2[] ALL_COLUMN_PROPERTIES = {
            _id, settlementNo, accidentDate, accidentReason, accidentAddress,
            accidentArea, claimAmount, insuranceNo, carNo, frameNo, company,
            loanNo, insStartDate, insEndDate, driLicenUrl,
            singleLossUrl, maintenanceListUrl, accidentDiscUrl
    };

    @Override
    public final com.raizlabs.android.dbflow.sql.language.a.b_2 getProperty(String columnName) {
        // Case labels are backtick-quoted, so a name only matches in that quoted form after the
        // call. Any name outside these eighteen throws.
        switch (com.raizlabs.android.dbflow.sql.b_2.dW(columnName)) {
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

    @Override
    public final void updateAutoIncrement(InsuranceRecordDetail model, Number id) {
        // Writing the generated id back is what lets later update, delete and exists calls find
        // the new row.
        model._id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(InsuranceRecordDetail model) {
        return model._id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }


    @Override
    public final com.raizlabs.android.dbflow.sql.c.c<InsuranceRecordDetail> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.c.a_2<>();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.a.a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * _id is left out so AUTOINCREMENT assigns it. A null array is stored as SQL NULL and is never
     * passed to the converter.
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

        values.put("`driLicenUrl`", model.driLicenUrl != null ? typeConverterListToStringConverter.getDBValue(model.driLicenUrl) : null);
        values.put("`singleLossUrl`", model.singleLossUrl != null ? typeConverterListToStringConverter.getDBValue(model.singleLossUrl) : null);
        values.put("`maintenanceListUrl`", model.maintenanceListUrl != null ? typeConverterListToStringConverter.getDBValue(model.maintenanceListUrl) : null);
        values.put("`accidentDiscUrl`", model.accidentDiscUrl != null ? typeConverterListToStringConverter.getDBValue(model.accidentDiscUrl) : null);
    }

    /**
     * Same values as bindToInsertValues plus _id, for writing a row whose key is already known.
     */
    @Override
    public final void bindToContentValues(ContentValues values, InsuranceRecordDetail model) {
        values.put("`_id`", model._id);
        bindToInsertValues(values, model);
    }

    /**
     * Slots are shifted by start. With start 0 the 17 slots match getInsertStatementQuery, and
     * settlementNo lands in slot 1. With start 1 (bindToStatement) slot 1 holds _id and
     * settlementNo lands in slot 2, matching getCompiledStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.b.g statement, InsuranceRecordDetail model, int start) {
        statement.j(1 + start, model.settlementNo);
        statement.j(2 + start, model.accidentDate);
        statement.j(3 + start, model.accidentReason);
        statement.j(4 + start, model.accidentAddress);
        statement.j(5 + start, model.accidentArea);
        statement.j(6 + start, model.claimAmount);
        statement.j(7 + start, model.insuranceNo);
        statement.j(8 + start, model.carNo);
        statement.j(9 + start, model.frameNo);
        statement.j(10 + start, model.company);
        statement.j(11 + start, model.loanNo);
        statement.j(12 + start, model.insStartDate);
        statement.j(13 + start, model.insEndDate);
        // Null arrays bind as NULL. On load, NULL is passed back through getModelValue(null)
        // instead of being assigned directly.
        statement.j(14 + start, model.driLicenUrl != null ? typeConverterListToStringConverter.getDBValue(model.driLicenUrl) : null);
        statement.j(15 + start, model.singleLossUrl != null ? typeConverterListToStringConverter.getDBValue(model.singleLossUrl) : null);
        statement.j(16 + start, model.maintenanceListUrl != null ? typeConverterListToStringConverter.getDBValue(model.maintenanceListUrl) : null);
        statement.j(17 + start, model.accidentDiscUrl != null ? typeConverterListToStringConverter.getDBValue(model.accidentDiscUrl) : null);
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.b.g statement, InsuranceRecordDetail model) {
        // Slot 1 is _id in getCompiledStatementQuery, so the remaining columns are bound with
        // offset 1.
        statement.bindLong(1, model._id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * 19 slots. Slot 1 is the SET value for _id, slots 2 to 18 follow the SET list of
     * getUpdateStatementQuery, and slot 19 is the WHERE key. Slots 1 and 19 both come from
     * model._id, so an update never changes a row's id.
     */
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.b.g statement, InsuranceRecordDetail model) {
        statement.bindLong(1, model._id);
        statement.j(2, model.settlementNo);
        statement.j(3, model.accidentDate);
        statement.j(4, model.accidentReason);
        statement.j(5, model.accidentAddress);
        statement.j(6, model.accidentArea);
        statement.j(7, model.claimAmount);
        statement.j(8, model.insuranceNo);
        statement.j(9, model.carNo);
        statement.j(10, model.frameNo);
        statement.j(11, model.company);
        statement.j(12, model.loanNo);
        statement.j(13, model.insStartDate);
        statement.j(14, model.insEndDate);
        statement.j(15, model.driLicenUrl != null ? typeConverterListToStringConverter.getDBValue(model.driLicenUrl) : null);
        statement.j(16, model.singleLossUrl != null ? typeConverterListToStringConverter.getDBValue(model.singleLossUrl) : null);
        statement.j(17, model.maintenanceListUrl != null ? typeConverterListToStringConverter.getDBValue(model.maintenanceListUrl) : null);
        statement.j(18, model.accidentDiscUrl != null ? typeConverterListToStringConverter.getDBValue(model.accidentDiscUrl) : null);
        statement.bindLong(19, model._id);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.b.g statement, InsuranceRecordDetail model) {
        statement.bindLong(1, model._id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Placeholder order must match bindToInsertStatement with start 0. _id is absent here
        // because SQLite generates it.
        return "INSERT INTO `InsuranceRecordDetail`(`settlementNo`,`accidentDate`,`accidentReason`,`accidentAddress`,`accidentArea`,`claimAmount`,`insuranceNo`,`carNo`,`frameNo`,`company`,`loanNo`,`insStartDate`,`insEndDate`,`driLicenUrl`,`singleLossUrl`,`maintenanceListUrl`,`accidentDiscUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // 18 placeholders: _id first, then the same 17 columns as the insert query.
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

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so a column added here later will not
        // appear in it. The array reads in loadFromCursor handle a missing column (index -1).
        return "CREATE TABLE IF NOT EXISTS `InsuranceRecordDetail`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                " `settlementNo` TEXT, `accidentDate` TEXT, `accidentReason` TEXT, `accidentAddress` TEXT, `accidentArea` TEXT, `claimAmount` TEXT, `insuranceNo` TEXT, `carNo` TEXT," +
                " `frameNo` TEXT, `company` TEXT, `loanNo` TEXT, `insStartDate` TEXT, `insEndDate` TEXT, `driLicenUrl` TEXT, `singleLossUrl` TEXT, `maintenanceListUrl` TEXT, `accidentDiscUrl` TEXT)";
    }

    @Override
    public final InsuranceRecordDetail newInstance() {
        return new InsuranceRecordDetail();
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.b.j cursor, InsuranceRecordDetail model) {
        model._id = cursor.ek("_id");
        model.settlementNo = cursor.eh("settlementNo");
        model.accidentDate = cursor.eh("accidentDate");
        model.accidentReason = cursor.eh("accidentReason");
        model.accidentAddress = cursor.eh("accidentAddress");
        model.accidentArea = cursor.eh("accidentArea");
        model.claimAmount = cursor.eh("claimAmount");
        model.insuranceNo = cursor.eh("insuranceNo");
        model.carNo = cursor.eh("carNo");
        model.frameNo = cursor.eh("frameNo");
        model.company = cursor.eh("company");
        model.loanNo = cursor.eh("loanNo");
        model.insStartDate = cursor.eh("insStartDate");
        model.insEndDate = cursor.eh("insEndDate");

        // An index of -1 means the column is not in the cursor. A missing column and a NULL value
        // both end up as getModelValue(null).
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
    public final boolean exists(InsuranceRecordDetail model, com.raizlabs.android.dbflow.structure.b.i databaseWrapper) {
        // An id of 0 or less counts as unsaved and skips the query. Otherwise existence is checked
        // by primary key alone.
        return model._id > 0 && com.raizlabs.android.dbflow.sql.language.p.c().R(InsuranceRecordDetail.class).a(getPrimaryConditionClause(model)).d(databaseWrapper);
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.m getPrimaryConditionClause(InsuranceRecordDetail model) {
        // The primary key is _id alone, so this condition is what delete, update and exists rely
        // on.
        com.raizlabs.android.dbflow.sql.language.m clause = com.raizlabs.android.dbflow.sql.language.m.Gt();
        clause.a(_id.at(model._id));
        return clause;
    }

}
