/*
 * Maps LoanApplication objects to rows of the `LoanProcessInfo` SQLite table for the DBFlow ORM,
 * which calls these overrides to save, update, delete, load or look up rows. The static Property
 * fields name the 18 columns and back getProperty, getAllColumnProperties and the primary-key
 * clause. Writes go through parallel binders: ContentValues methods, and DatabaseStatement methods
 * that fill the ? slots of the SQL strings further down, so each binder's order must match its
 * query's column list. The database assigns `_id`, so the insert paths leave it out while the
 * compiled, update and delete paths bind it.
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
 * Holds no state of its own beyond what the DatabaseDefinition passed to ModelAdapter provides;
 * all column metadata lives in static fields shared by every instance.
 */
public final class LoanProcessInfoAdapter extends ModelAdapter<LoanApplication> {
    /**
     * Auto-increment primary key and the only column used in the WHERE clauses for update, delete
     * and exists.
     */
    public static final Property<Integer> _id = new Property<>(LoanApplication.class, "_id");
    public static final Property<String> vehicleId = new Property<>(LoanApplication.class, "vehicleId");
    public static final Property<String> loanProductId = new Property<>(LoanApplication.class, "loanProductId");
    /**
     * loanPercentage and loanMoney are stored as TEXT, unlike carPrice and paymentMoney, which are
     * REAL, so SQL comparisons on these two are textual; for example, "9" sorts after "10".
     */
    public static final Property<String> loanPercentage = new Property<>(LoanApplication.class, "loanPercentage");
    public static final Property<String> loanMoney = new Property<>(LoanApplication.class, "loanMoney");
    public static final Property<Double> carPrice = new Property<>(LoanApplication.class, "carPrice");
    public static final Property<Double> paymentMoney = new Property<>(LoanApplication.class, "paymentMoney");
    public static final Property<String> loanType = new Property<>(LoanApplication.class, "loanType");
    public static final Property<String> headImg = new Property<>(LoanApplication.class, "headImg");
    public static final Property<String> emblemImg = new Property<>(LoanApplication.class, "emblemImg");
    public static final Property<String> userRealName = new Property<>(LoanApplication.class, "userRealName");
    public static final Property<String> gender = new Property<>(LoanApplication.class, "gender");
    public static final Property<String> nation = new Property<>(LoanApplication.class, "nation");
    public static final Property<String> idCardAddress = new Property<>(LoanApplication.class, "idCardAddress");
    public static final Property<String> idCardNumber = new Property<>(LoanApplication.class, "idCardNumber");
    public static final Property<String> signOrganization = new Property<>(LoanApplication.class, "signOrganization");
    public static final Property<String> expiryDate = new Property<>(LoanApplication.class, "expiryDate");
    public static final Property<String> bankCardNo = new Property<>(LoanApplication.class, "bankCardNo");
    /**
     * Order matches the column order of the creation query and the compiled insert, with `_id`
     * first and bankCardNo last, 18 entries in all.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, vehicleId, loanProductId, loanPercentage, loanMoney, carPrice, paymentMoney, loanType,
            headImg, emblemImg, userRealName, gender, nation, idCardAddress, idCardNumber, signOrganization, expiryDate, bankCardNo};

    public LoanProcessInfoAdapter(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<LoanApplication> getModelClass() {
        return LoanApplication.class;
    }

    @Override
    public final String getTableName() {
        return "`LoanProcessInfo`";
    }

    @Override
    public final LoanApplication newInstance() {
        return new LoanApplication();
    }

    /**
     * Resolves a column name to its Property, accepting the name with or without backticks.
     */
    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "carPrice" becomes "`carPrice`" and
        // matches its case, while an already quoted name passes through unchanged.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                return _id;
            case "`vehicleId`":
                return vehicleId;
            case "`loanProductId`":
                return loanProductId;
            case "`loanPercentage`":
                return loanPercentage;
            case "`loanMoney`":
                return loanMoney;
            case "`carPrice`":
                return carPrice;
            case "`paymentMoney`":
                return paymentMoney;
            case "`loanType`":
                return loanType;
            case "`headImg`":
                return headImg;
            case "`emblemImg`":
                return emblemImg;
            case "`userRealName`":
                return userRealName;
            case "`gender`":
                return gender;
            case "`nation`":
                return nation;
            case "`idCardAddress`":
                return idCardAddress;
            case "`idCardNumber`":
                return idCardNumber;
            case "`signOrganization`":
                return signOrganization;
            case "`expiryDate`":
                return expiryDate;
            case "`bankCardNo`":
                return bankCardNo;
            default:
                // Any name not in the table, including a differently cased one such as "CarPrice",
                // ends here instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(LoanApplication loanApplication, Number number) {
        // intValue narrows the database row id to an int, so an id above Integer.MAX_VALUE would
        // wrap to a negative value.
        loanApplication._id = number.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(LoanApplication loanApplication) {
        return loanApplication._id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    /**
     * The auto-increment saver relies on getAutoIncrementingId and updateAutoIncrement above, so
     * that a new row is inserted without `_id` and the generated key is written back onto the
     * object.
     */
    @Override
    public final ModelSaver<LoanApplication> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Fills every column except `_id`, leaving the key for the database to assign; keys are
     * backtick-quoted to match the quoted names in the SQL strings.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, LoanApplication loanApplication) {
        contentValues.put("`vehicleId`", loanApplication.vehicleId);
        contentValues.put("`loanProductId`", loanApplication.loanProductId);
        contentValues.put("`loanPercentage`", loanApplication.loanPercentage);
        contentValues.put("`loanMoney`", loanApplication.loanMoney);
        // The two price fields are boxed as Double because they go into REAL columns rather than
        // TEXT.
        contentValues.put("`carPrice`", Double.valueOf(loanApplication.carPrice));
        contentValues.put("`paymentMoney`", Double.valueOf(loanApplication.paymentMoney));
        contentValues.put("`loanType`", loanApplication.loanType);
        contentValues.put("`headImg`", loanApplication.headImg);
        contentValues.put("`emblemImg`", loanApplication.emblemImg);
        contentValues.put("`userRealName`", loanApplication.userRealName);
        contentValues.put("`gender`", loanApplication.gender);
        contentValues.put("`nation`", loanApplication.nation);
        contentValues.put("`idCardAddress`", loanApplication.idCardAddress);
        contentValues.put("`idCardNumber`", loanApplication.idCardNumber);
        contentValues.put("`signOrganization`", loanApplication.signOrganization);
        contentValues.put("`expiryDate`", loanApplication.expiryDate);
        contentValues.put("`bankCardNo`", loanApplication.bankCardNo);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, LoanApplication loanApplication) {
        // Puts the key first and then reuses the insert binder, so the full-row form differs from
        // the insert form only by `_id`.
        contentValues.put("`_id`", Integer.valueOf(loanApplication._id));
        bindToInsertValues(contentValues, loanApplication);
    }

    /**
     * The offset i shifts every slot, so one method serves two queries: with i = 0, vehicleId
     * lands in slot 1 of the 17-slot insert query, and with i = 1 it lands in slot 2 of the
     * 18-slot compiled query, after `_id`.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, LoanApplication loanApplication, int i) {
        statement.bindStringOrNull(i + 1, loanApplication.vehicleId);
        statement.bindStringOrNull(i + 2, loanApplication.loanProductId);
        statement.bindStringOrNull(i + 3, loanApplication.loanPercentage);
        statement.bindStringOrNull(i + 4, loanApplication.loanMoney);
        statement.bindDouble(i + 5, loanApplication.carPrice);
        statement.bindDouble(i + 6, loanApplication.paymentMoney);
        statement.bindStringOrNull(i + 7, loanApplication.loanType);
        statement.bindStringOrNull(i + 8, loanApplication.headImg);
        statement.bindStringOrNull(i + 9, loanApplication.emblemImg);
        statement.bindStringOrNull(i + 10, loanApplication.userRealName);
        statement.bindStringOrNull(i + 11, loanApplication.gender);
        statement.bindStringOrNull(i + 12, loanApplication.nation);
        statement.bindStringOrNull(i + 13, loanApplication.idCardAddress);
        statement.bindStringOrNull(i + 14, loanApplication.idCardNumber);
        statement.bindStringOrNull(i + 15, loanApplication.signOrganization);
        statement.bindStringOrNull(i + 16, loanApplication.expiryDate);
        statement.bindStringOrNull(i + 17, loanApplication.bankCardNo);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, LoanApplication loanApplication) {
        // Slot 1 holds `_id`, matching the first column of getCompiledStatementQuery, and the
        // offset of 1 then places vehicleId through bankCardNo in slots 2 to 18.
        statement.bindLong(1, loanApplication._id);
        bindToInsertStatement(statement, loanApplication, 1);
    }

    /**
     * Binds 19 slots: 18 for the SET list in getUpdateStatementQuery and a final one for its WHERE
     * clause.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, LoanApplication loanApplication) {
        statement.bindLong(1, loanApplication._id);
        statement.bindStringOrNull(2, loanApplication.vehicleId);
        statement.bindStringOrNull(3, loanApplication.loanProductId);
        statement.bindStringOrNull(4, loanApplication.loanPercentage);
        statement.bindStringOrNull(5, loanApplication.loanMoney);
        statement.bindDouble(6, loanApplication.carPrice);
        statement.bindDouble(7, loanApplication.paymentMoney);
        statement.bindStringOrNull(8, loanApplication.loanType);
        statement.bindStringOrNull(9, loanApplication.headImg);
        statement.bindStringOrNull(10, loanApplication.emblemImg);
        statement.bindStringOrNull(11, loanApplication.userRealName);
        statement.bindStringOrNull(12, loanApplication.gender);
        statement.bindStringOrNull(13, loanApplication.nation);
        statement.bindStringOrNull(14, loanApplication.idCardAddress);
        statement.bindStringOrNull(15, loanApplication.idCardNumber);
        statement.bindStringOrNull(16, loanApplication.signOrganization);
        statement.bindStringOrNull(17, loanApplication.expiryDate);
        statement.bindStringOrNull(18, loanApplication.bankCardNo);
        // The same `_id` fills the WHERE slot, so the update targets this object's row and sets
        // its key to the value it already has.
        statement.bindLong(19, loanApplication._id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, LoanApplication loanApplication) {
        // Fills the single WHERE placeholder of getDeleteStatementQuery.
        statement.bindLong(1, loanApplication._id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Has 17 placeholders with no `_id`, in the same order as bindToInsertStatement with
        // offset 0 and bindToInsertValues.
        return "INSERT INTO `LoanProcessInfo`(`vehicleId`,`loanProductId`,`loanPercentage`,`loanMoney`,`carPrice`,`paymentMoney`,`loanType`,`headImg`,`emblemImg`,`userRealName`,`gender`,`nation`,`idCardAddress`,`idCardNumber`,`signOrganization`,`expiryDate`,`bankCardNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Has 18 placeholders, `_id` first, paired with bindToStatement.
        return "INSERT INTO `LoanProcessInfo`(`_id`,`vehicleId`,`loanProductId`,`loanPercentage`,`loanMoney`,`carPrice`,`paymentMoney`,`loanType`,`headImg`,`emblemImg`,`userRealName`,`gender`,`nation`,`idCardAddress`,`idCardNumber`,`signOrganization`,`expiryDate`,`bankCardNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `LoanProcessInfo` SET `_id`=?,`vehicleId`=?,`loanProductId`=?,`loanPercentage`=?,`loanMoney`=?,`carPrice`=?,`paymentMoney`=?,`loanType`=?,`headImg`=?,`emblemImg`=?,`userRealName`=?,`gender`=?,`nation`=?,`idCardAddress`=?,`idCardNumber`=?,`signOrganization`=?,`expiryDate`=?,`bankCardNo`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LoanProcessInfo` WHERE `_id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes a repeated call leave an existing table and its rows untouched;
        // AUTOINCREMENT on `_id` is what lets the insert paths omit the key.
        return "CREATE TABLE IF NOT EXISTS `LoanProcessInfo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `vehicleId` TEXT, `loanProductId` TEXT, `loanPercentage` TEXT, `loanMoney` TEXT, `carPrice` REAL, `paymentMoney` REAL, `loanType` TEXT, `headImg` TEXT, `emblemImg` TEXT, `userRealName` TEXT, `gender` TEXT, `nation` TEXT, `idCardAddress` TEXT, `idCardNumber` TEXT, `signOrganization` TEXT, `expiryDate` TEXT, `bankCardNo` TEXT)";
    }

    /**
     * Reads each column by name rather than by position, so a cursor whose columns come in another
     * order still loads correctly; the OrDefault getters return a fallback value instead of
     * throwing when a column is absent or null.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, LoanApplication loanApplication) {
        loanApplication._id = cursor.getIntOrDefault("_id");
        loanApplication.vehicleId = cursor.getStringOrDefault("vehicleId");
        loanApplication.loanProductId = cursor.getStringOrDefault("loanProductId");
        loanApplication.loanPercentage = cursor.getStringOrDefault("loanPercentage");
        loanApplication.loanMoney = cursor.getStringOrDefault("loanMoney");
        loanApplication.carPrice = cursor.getDoubleOrDefault("carPrice");
        loanApplication.paymentMoney = cursor.getDoubleOrDefault("paymentMoney");
        loanApplication.loanType = cursor.getStringOrDefault("loanType");
        loanApplication.headImg = cursor.getStringOrDefault("headImg");
        loanApplication.emblemImg = cursor.getStringOrDefault("emblemImg");
        loanApplication.userRealName = cursor.getStringOrDefault("userRealName");
        loanApplication.gender = cursor.getStringOrDefault("gender");
        loanApplication.nation = cursor.getStringOrDefault("nation");
        loanApplication.idCardAddress = cursor.getStringOrDefault("idCardAddress");
        loanApplication.idCardNumber = cursor.getStringOrDefault("idCardNumber");
        loanApplication.signOrganization = cursor.getStringOrDefault("signOrganization");
        loanApplication.expiryDate = cursor.getStringOrDefault("expiryDate");
        loanApplication.bankCardNo = cursor.getStringOrDefault("bankCardNo");
    }

    @Override
    public final boolean exists(LoanApplication loanApplication, DatabaseWrapper wrapper) {
        // The `_id` > 0 test short-circuits, so an object that has not yet been saved, with `_id`
        // 0, returns false without running the count query.
        return loanApplication._id > 0 && SQLite.selectCountOf().from(LoanApplication.class).where(getPrimaryConditionClause(loanApplication)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LoanApplication loanApplication) {
        // Builds `_id` = value alone; exists uses it to locate this object's row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(Integer.valueOf(loanApplication._id)));
        return clause;
    }
}
