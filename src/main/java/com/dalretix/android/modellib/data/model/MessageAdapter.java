/*
 * Maps Message2 objects to and from the Message table through DBFlow's ModelAdapter hooks. Column
 * Property constants support query building, and each SQL string is paired with a bind method
 * whose placeholder positions match it: insert without the key, insert with the key, update keyed
 * by _id and delete by _id. The key is a long, so ids assigned by SQLite are stored without
 * narrowing, and exists uses it to skip the query for models that have no key yet.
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
 * Maps {@link Message2} to the `Message` table.
 */
public final class MessageAdapter extends ModelAdapter<Message2> {
    public static final Property<Long> _id = new Property<>(Message2.class, "_id");
    public static final Property<String> date = new Property<>(Message2.class, "date");
    public static final Property<String> orderNo = new Property<>(Message2.class, "orderNo");
    public static final Property<Integer> messageType = new Property<>(Message2.class, "messageType");
    public static final Property<Integer> type = new Property<>(Message2.class, "type");
    public static final Property<String> title = new Property<>(Message2.class, "title");
    public static final Property<String> message = new Property<>(Message2.class, "message");
    public static final Property<String> url = new Property<>(Message2.class, "url");
    public static final Property<String> param = new Property<>(Message2.class, "param");
    /**
     * Nine columns in CREATE TABLE order, key first; getAllColumnProperties returns this array as
     * is.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, date, orderNo, messageType, type, title, message, url, param};
    
    @Override
    public final Class<Message2> getModelClass() {
        return Message2.class;
    }
    
    @Override
    public final String getTableName() {
        // The table name is Message rather than the model's class name, and is kept quoted like
        // the SQL strings.
        return "`Message`";
    }
    
    @Override
    public final Message2 newInstance() {
        return new Message2();
    }
    
    @Override
    public final Property getProperty(String identifier) {
        Property property;
        // Bare and backtick-quoted names both match after quoteIfNeeded; anything else throws
        // IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(identifier)) {
            case "`_id`":
                property = _id;
                break;
            case "`date`":
                property = date;
                break;
            case "`orderNo`":
                property = orderNo;
                break;
            case "`messageType`":
                property = messageType;
                break;
            case "`type`":
                property = type;
                break;
            case "`title`":
                property = title;
                break;
            case "`message`":
                property = message;
                break;
            case "`url`":
                property = url;
                break;
            case "`param`":
                property = param;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
    
    @Override
    public final void updateAutoIncrement(Message2 model, Number id) {
        // Stores the row id produced by the insert so that later updates and deletes hit the new
        // row.
        model._id = id.longValue();
    }
    
    @Override
    public final Number getAutoIncrementingId(Message2 model) {
        return model._id;
    }
    
    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }
    
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Message2> createSingleModelSaver() {
        // The autoincrement saver writes the SQLite row id back through updateAutoIncrement after
        // an insert.
        return new AutoIncrementModelSaver<>();
    }
    
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
    
    public MessageAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    
    @Override
    public final void bindToInsertValues(ContentValues contentValues, Message2 model) {
        // No key here, leaving SQLite to assign it.
        contentValues.put("`date`", model.date);
        contentValues.put("`orderNo`", model.orderNo);
        contentValues.put("`messageType`", model.messageType);
        contentValues.put("`type`", model.type);
        contentValues.put("`title`", model.title);
        contentValues.put("`message`", model.message);
        contentValues.put("`url`", model.url);
        contentValues.put("`param`", model.param);
    }
    
    @Override
    public final void bindToContentValues(ContentValues contentValues, Message2 model) {
        // Adds the key to the eight insert columns for a full nine-column set.
        contentValues.put("`_id`", model._id);
        bindToInsertValues(contentValues, model);
    }
    
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Message2 model, int start) {
        // start shifts every position: 0 gives 1 to 8 for getInsertStatementQuery, 1 gives 2 to 9
        // for the compiled query whose position 1 is the key. messageType and type are bound as
        // longs.
        statement.bindStringOrNull(start + 1, model.date);
        statement.bindStringOrNull(start + 2, model.orderNo);
        statement.bindLong(start + 3, model.messageType);
        statement.bindLong(start + 4, model.type);
        statement.bindStringOrNull(start + 5, model.title);
        statement.bindStringOrNull(start + 6, model.message);
        statement.bindStringOrNull(start + 7, model.url);
        statement.bindStringOrNull(start + 8, model.param);
    }
    
    @Override
    public final void bindToStatement(DatabaseStatement statement, Message2 model) {
        // Key at 1 and the eight columns after it, so param lands at 1 + 8 = 9, the last of the
        // nine placeholders.
        statement.bindLong(1, model._id);
        bindToInsertStatement(statement, model, 1);
    }
    
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Message2 model) {
        // Positions 1 to 9 fill the SET list and 10 the WHERE clause; both carry the same _id, so
        // the key stays fixed while the other columns are overwritten.
        statement.bindLong(1, model._id);
        statement.bindStringOrNull(2, model.date);
        statement.bindStringOrNull(3, model.orderNo);
        statement.bindLong(4, model.messageType);
        statement.bindLong(5, model.type);
        statement.bindStringOrNull(6, model.title);
        statement.bindStringOrNull(7, model.message);
        statement.bindStringOrNull(8, model.url);
        statement.bindStringOrNull(9, model.param);
        statement.bindLong(10, model._id);
    }
    
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Message2 model) {
        statement.bindLong(1, model._id);
    }
    
    @Override
    public final String getInsertStatementQuery() {
        // Eight placeholders, one per column except the key.
        return "INSERT INTO `Message`(`date`,`orderNo`,`messageType`,`type`,`title`,`message`,`url`,`param`) VALUES (?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Message`(`_id`,`date`,`orderNo`,`messageType`,`type`,`title`,`message`,`url`,`param`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Message` SET `_id`=?,`date`=?,`orderNo`=?,`messageType`=?,`type`=?,`title`=?,`message`=?,`url`=?,`param`=? WHERE `_id`=?";
    }
    
    @Override
    public final String getDeleteStatementQuery() {
        // Single placeholder filled by bindToDeleteStatement.
        return "DELETE FROM `Message` WHERE `_id`=?";
    }
    
    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps a repeated run from failing, and AUTOINCREMENT keeps SQLite from
        // reusing the ids of deleted messages.
        return "CREATE TABLE IF NOT EXISTS `Message`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` TEXT, `orderNo` TEXT, `messageType` INTEGER, `type` INTEGER, `title` TEXT, `message` TEXT, `url` TEXT, `param` TEXT)";
    }
    
    @Override
    public final void loadFromCursor(FlowCursor cursor, Message2 model) {
        // Reads by column name; a missing or NULL value leaves 0 for the numeric fields and null
        // for the strings.
        model._id = cursor.getLongOrDefault("_id");
        model.date = cursor.getStringOrDefault("date");
        model.orderNo = cursor.getStringOrDefault("orderNo");
        model.messageType = cursor.getIntOrDefault("messageType");
        model.type = cursor.getIntOrDefault("type");
        model.title = cursor.getStringOrDefault("title");
        model.message = cursor.getStringOrDefault("message");
        model.url = cursor.getStringOrDefault("url");
        model.param = cursor.getStringOrDefault("param");
    }
    
    @Override
    public final boolean exists(Message2 model, DatabaseWrapper wrapper) {
        // Keys of 0 or less return false with no database query; otherwise a count restricted by
        // getPrimaryConditionClause decides, so _id 12 is true only if a row with `_id`=12 exists.
        return model._id > 0L
                && SQLite.selectCountOf().from(Message2.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }
    
    @Override
    public final OperatorGroup getPrimaryConditionClause(Message2 model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Boxes the key as a Long to match the Property<Long> type of the _id column.
        clause.and(MessageAdapter._id.eq(Long.valueOf(model._id)));
        return clause;
    }
}
