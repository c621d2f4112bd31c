/*
 * Connects the Loan model to a SQLite table named Loan through DBFlow's ModelAdapter hooks, so the
 * library can create the table, read rows into Loan objects and write them back. The static
 * Property constants name each column for query building, and getProperty resolves a column name
 * back to one of them. Each write path pairs an SQL string with a bind method whose placeholder
 * positions must line up with it: insert without the key, insert with the key, update and delete.
 * The integer _id column is the autoincrementing key that exists and getPrimaryConditionClause use
 * to find a row.
 */
package com.dalretix.android.modellib.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps {@link Loan} to the `Loan` table.
 */
public final class LoanAdapter extends ModelAdapter<Loan> {
    /**
     * Typed column references for building queries against this table; the generic type is the
     * Java type compared against, so Integer for the INTEGER columns and String for the TEXT
     * columns.
     */
    public static final Property<Integer> _id = new Property<>(Loan.class, "_id");
    public static final Property<String> loanNo = new Property<>(Loan.class, "loanNo");
    public static final Property<String> loanAmount = new Property<>(Loan.class, "loanAmount");
    public static final Property<Integer> loanStatus = new Property<>(Loan.class, "loanStatus");
    public static final Property<String> loanDate = new Property<>(Loan.class, "loanDate");
    public static final Property<String> intervalDays = new Property<>(Loan.class, "intervalDays");
    public static final Property<String> currentPayMon = new Property<>(Loan.class, "currentPayMon");
    public static final Property<String> lastTerms = new Property<>(Loan.class, "lastTerms");
    public static final Property<String> lastPrincipal = new Property<>(Loan.class, "lastPrincipal");
    public static final Property<Integer> orderStatus = new Property<>(Loan.class, "orderStatus");
    public static final Property<String> ensureFlag = new Property<>(Loan.class, "ensureFlag");
    public static final Property<String> rentStatus = new Property<>(Loan.class, "rentStatus");
    public static final Property<String> unPaySleepApplyNo = new Property<>(Loan.class, "unPaySleepApplyNo");
    public static final Property<String> unPaySettleApplyNo = new Property<>(Loan.class, "unPaySettleApplyNo");
    /**
     * Holds the 14 columns in the same order as the CREATE TABLE statement, with the key first;
     * getAllColumnProperties returns this shared array itself, so callers must not change its
     * entries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, loanNo, loanAmount, loanStatus, loanDate, intervalDays, currentPayMon, lastTerms, lastPrincipal, orderStatus, ensureFlag, rentStatus, unPaySleepApplyNo, unPaySettleApplyNo};
    
    @Override
    public final Class<Loan> getModelClass() {
        return Loan.class;
    }
    
    @Override
    public final String getTableName() {
        // The backticks are part of the returned name, matching the quoting used in every SQL
        // string below.
        return "`Loan`";
    }
    
    @Override
    public final Loan newInstance() {
        return new Loan();
    }
    
    @Override
    public final Property getProperty(String identifier) {
        Property property;
        // quoteIfNeeded wraps a bare name in backticks, so both loanNo and `loanNo` reach the same
        // case; a name from another table or a misspelling falls to the default and throws.
        switch (QueryBuilder.quoteIfNeeded(identifier)) {
            case "`_id`":
                property = _id;
                break;
            case "`loanNo`":
                property = loanNo;
                break;
            case "`loanAmount`":
                property = loanAmount;
                break;
            case "`loanStatus`":
                property = loanStatus;
                break;
            case "`loanDate`":
                property = loanDate;
                break;
            case "`intervalDays`":
                property = intervalDays;
                break;
            case "`currentPayMon`":
                property = currentPayMon;
                break;
            case "`lastTerms`":
                property = lastTerms;
                break;
            case "`lastPrincipal`":
                property = lastPrincipal;
                break;
            case "`orderStatus`":
                property = orderStatus;
                break;
            case "`ensureFlag`":
                property = ensureFlag;
                break;
            case "`rentStatus`":
                property = rentStatus;
                break;
            case "`unPaySleepApplyNo`":
                property = unPaySleepApplyNo;
                break;
            case "`unPaySettleApplyNo`":
                property = unPaySettleApplyNo;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
    
    @Override
    public final void updateAutoIncrement(Loan model, Number id) {
        // Called once the insert has produced a row id; the Number is narrowed with intValue to
        // fit the key field, so later updates and deletes target the new row.
        model._id = id.intValue();
    }
    
    @Override
    public final Number getAutoIncrementingId(Loan model) {
        return model._id;
    }
    
    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }
    
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Loan> createSingleModelSaver() {
        // Uses DBFlow's saver for tables with an autoincrement key, which writes the row id
        // assigned by SQLite back into the model through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }
    
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
    
    public LoanAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    
    @Override
    public final void bindToInsertValues(ContentValues contentValues, Loan model) {
        // The key is left out so SQLite assigns it; bindToContentValues adds it when the key is
        // known.
        contentValues.put("`loanNo`", model.loanNo);
        contentValues.put("`loanAmount`", model.loanAmount);
        contentValues.put("`loanStatus`", model.loanStatus);
        contentValues.put("`loanDate`", model.loanDate);
        contentValues.put("`intervalDays`", model.intervalDays);
        contentValues.put("`currentPayMon`", model.currentPayMon);
        contentValues.put("`lastTerms`", model.lastTerms);
        contentValues.put("`lastPrincipal`", model.lastPrincipal);
        contentValues.put("`orderStatus`", model.orderStatus);
        contentValues.put("`ensureFlag`", model.ensureFlag);
        contentValues.put("`rentStatus`", model.rentStatus);
        contentValues.put("`unPaySleepApplyNo`", model.unPaySleepApplyNo);
        contentValues.put("`unPaySettleApplyNo`", model.unPaySettleApplyNo);
    }
    
    @Override
    public final void bindToContentValues(ContentValues contentValues, Loan model) {
        // Adds the key to the 13 insert columns, giving the full 14-column set.
        contentValues.put("`_id`", model._id);
        bindToInsertValues(contentValues, model);
    }
    
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Loan model, int start) {
        // Positions are offset by start: with start 0 they run 1 to 13, matching
        // getInsertStatementQuery, and bindToStatement passes 1 so they run 2 to 14 behind the
        // key. bindStringOrNull binds a null field as SQL NULL, while the two int fields go
        // through bindLong.
        statement.bindStringOrNull(start + 1, model.loanNo);
        statement.bindStringOrNull(start + 2, model.loanAmount);
        statement.bindLong(start + 3, model.loanStatus);
        statement.bindStringOrNull(start + 4, model.loanDate);
        statement.bindStringOrNull(start + 5, model.intervalDays);
        statement.bindStringOrNull(start + 6, model.currentPayMon);
        statement.bindStringOrNull(start + 7, model.lastTerms);
        statement.bindStringOrNull(start + 8, model.lastPrincipal);
        statement.bindLong(start + 9, model.orderStatus);
        statement.bindStringOrNull(start + 10, model.ensureFlag);
        statement.bindStringOrNull(start + 11, model.rentStatus);
        statement.bindStringOrNull(start + 12, model.unPaySleepApplyNo);
        statement.bindStringOrNull(start + 13, model.unPaySettleApplyNo);
    }
    
    @Override
    public final void bindToStatement(DatabaseStatement statement, Loan model) {
        // Fills the 14 placeholders of getCompiledStatementQuery: the key at 1, then
        // bindToInsertStatement with start 1, so loanNo lands at 1 + 1 = 2 and unPaySettleApplyNo
        // at 1 + 13 = 14.
        statement.bindLong(1, model._id);
        bindToInsertStatement(statement, model, 1);
    }
    
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Loan model) {
        // Positions 1 to 14 follow the SET list of getUpdateStatementQuery and 15 is its WHERE
        // key; both key slots get the same _id, so the row keeps its key and only the other
        // columns change. Reordering either this method or the query string would write values
        // into the wrong columns.
        statement.bindLong(1, model._id);
        statement.bindStringOrNull(2, model.loanNo);
        statement.bindStringOrNull(3, model.loanAmount);
        statement.bindLong(4, model.loanStatus);
        statement.bindStringOrNull(5, model.loanDate);
        statement.bindStringOrNull(6, model.intervalDays);
        statement.bindStringOrNull(7, model.currentPayMon);
        statement.bindStringOrNull(8, model.lastTerms);
        statement.bindStringOrNull(9, model.lastPrincipal);
        statement.bindLong(10, model.orderStatus);
        statement.bindStringOrNull(11, model.ensureFlag);
        statement.bindStringOrNull(12, model.rentStatus);
        statement.bindStringOrNull(13, model.unPaySleepApplyNo);
        statement.bindStringOrNull(14, model.unPaySettleApplyNo);
        statement.bindLong(15, model._id);
    }
    
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Loan model) {
        // The only placeholder in getDeleteStatementQuery.
        statement.bindLong(1, model._id);
    }
    
    @Override
    public final String getInsertStatementQuery() {
        // 13 placeholders, one per non-key column, bound by bindToInsertStatement with start 0.
        return "INSERT INTO `Loan`(`loanNo`,`loanAmount`,`loanStatus`,`loanDate`,`intervalDays`,`currentPayMon`,`lastTerms`,`lastPrincipal`,`orderStatus`,`ensureFlag`,`rentStatus`,`unPaySleepApplyNo`,`unPaySettleApplyNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getCompiledStatementQuery() {
        // Same as the insert query plus the key as the first column, giving 14 placeholders for
        // bindToStatement.
        return "INSERT INTO `Loan`(`_id`,`loanNo`,`loanAmount`,`loanStatus`,`loanDate`,`intervalDays`,`currentPayMon`,`lastTerms`,`lastPrincipal`,`orderStatus`,`ensureFlag`,`rentStatus`,`unPaySleepApplyNo`,`unPaySettleApplyNo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Loan` SET `_id`=?,`loanNo`=?,`loanAmount`=?,`loanStatus`=?,`loanDate`=?,`intervalDays`=?,`currentPayMon`=?,`lastTerms`=?,`lastPrincipal`=?,`orderStatus`=?,`ensureFlag`=?,`rentStatus`=?,`unPaySleepApplyNo`=?,`unPaySettleApplyNo`=? WHERE `_id`=?";
    }
    
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Loan` WHERE `_id`=?";
    }
    
    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes a repeated run a no-op, and AUTOINCREMENT lets SQLite assign a
        // rising _id that is not reused for a deleted row. Amounts, dates and terms are TEXT, so
        // they come back as the same strings that were stored.
        return "CREATE TABLE IF NOT EXISTS `Loan`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `loanNo` TEXT, `loanAmount` TEXT, `loanStatus` INTEGER, `loanDate` TEXT, `intervalDays` TEXT, `currentPayMon` TEXT, `lastTerms` TEXT, `lastPrincipal` TEXT, `orderStatus` INTEGER, `ensureFlag` TEXT, `rentStatus` TEXT, `unPaySleepApplyNo` TEXT, `unPaySettleApplyNo` TEXT)";
    }
    
    @Override
    public final void loadFromCursor(FlowCursor cursor, Loan model) {
        // Columns are looked up by name, so the cursor's column order does not matter; a missing
        // or NULL column leaves the default value, 0 for the int fields and null for the string
        // fields.
        model._id = cursor.getIntOrDefault("_id");
        model.loanNo = cursor.getStringOrDefault("loanNo");
        model.loanAmount = cursor.getStringOrDefault("loanAmount");
        model.loanStatus = cursor.getIntOrDefault("loanStatus");
        model.loanDate = cursor.getStringOrDefault("loanDate");
        model.intervalDays = cursor.getStringOrDefault("intervalDays");
        model.currentPayMon = cursor.getStringOrDefault("currentPayMon");
        model.lastTerms = cursor.getStringOrDefault("lastTerms");
        model.lastPrincipal = cursor.getStringOrDefault("lastPrincipal");
        model.orderStatus = cursor.getIntOrDefault("orderStatus");
        model.ensureFlag = cursor.getStringOrDefault("ensureFlag");
        model.rentStatus = cursor.getStringOrDefault("rentStatus");
        model.unPaySleepApplyNo = cursor.getStringOrDefault("unPaySleepApplyNo");
        model.unPaySettleApplyNo = cursor.getStringOrDefault("unPaySettleApplyNo");
    }
    
    @Override
    public final boolean exists(Loan model, DatabaseWrapper wrapper) {
        // A key of 0 or less is taken to mean an unsaved model and returns false without a query;
        // otherwise a count query with the key condition checks for a matching row, so _id 7 runs
        // a count WHERE `_id`=7 and is true only if that row is present.
        return model._id > 0
                && SQLite.selectCountOf().from(Loan.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }
    
    @Override
    public final OperatorGroup getPrimaryConditionClause(Loan model) {
        // Builds the single condition that the `_id` column equals the model's key, used by exists
        // to locate the row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(LoanAdapter._id.eq(Integer.valueOf(model._id)));
        return clause;
    }
}
