/*
 * Maps UserInfo objects to and from a SQLite table named `UserInfo` through DBFlow's ModelAdapter
 * contract. Each column is described by a Property constant, and getProperty resolves a column
 * name to that constant. Writes copy model fields into ContentValues or into the positional '?'
 * slots of the insert, update and delete SQL strings. Reads copy cursor columns back into a model.
 * The `_id` column is the primary key that drives update, delete and existence checks, so the slot
 * numbers in the bind methods must stay in step with the column order of those SQL strings.
 */
package com.dalretix.android.modellib.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Holds no per-instance state beyond what ModelAdapter keeps, so all column metadata lives in the
 * static Property fields below.
 */
public final class UserInfoAdapter extends ModelAdapter<UserInfo> {
    /**
     * Primary-key column, reused by getPrimaryConditionClause to build the WHERE condition for
     * lookups by key.
     */
    public static final Property<Integer> _id = new Property<>(UserInfo.class,"_id");
    public static final Property<String> address = new Property<>(UserInfo.class,"address");
    public static final Property<String> expiryDate = new Property<>(UserInfo.class,"expiryDate");
    public static final Property<String> gender = new Property<>(UserInfo.class,"gender");
    public static final Property<Integer> userId = new Property<>(UserInfo.class,"userId");
    public static final Property<String> idCardAddress = new Property<>(UserInfo.class,"idCardAddress");
    public static final Property<String> idCardNumber = new Property<>(UserInfo.class,"idCardNumber");
    public static final Property<String> nation = new Property<>(UserInfo.class,"nation");
    public static final Property<String> signOrganization = new Property<>(UserInfo.class,"signOrganization");
    public static final Property<String> osTypeBu = new Property<>(UserInfo.class,"osTypeBu");
    public static final Property<String> osTypePa = new Property<>(UserInfo.class,"osTypePa");
    public static final Property<String> password = new Property<>(UserInfo.class,"password");
    public static final Property<String> registrationIdBu = new Property<>(UserInfo.class,"registrationIdBu");
    public static final Property<String> registrationIdPa = new Property<>(UserInfo.class,"registrationIdPa");
    public static final Property<String> telphone = new Property<>(UserInfo.class,"telphone");
    public static final Property<String> token = new Property<>(UserInfo.class,"token");
    public static final Property<String> userHeadPhoto = new Property<>(UserInfo.class,"userHeadPhoto");
    public static final Property<String> userNickName = new Property<>(UserInfo.class,"userNickName");
    public static final Property<String> userRealName = new Property<>(UserInfo.class,"userRealName");
    public static final Property<Integer> createdBy = new Property<>(UserInfo.class,"createdBy");
    public static final Property<String> createdDate = new Property<>(UserInfo.class,"createdDate");
    public static final Property<Integer> updatedBy = new Property<>(UserInfo.class,"updatedBy");
    public static final Property<String> updatedDate = new Property<>(UserInfo.class,"updatedDate");
    public static final Property<String> birth = new Property<>(UserInfo.class,"birth");
    public static final Property<String> buUserId = new Property<>(UserInfo.class,"buUserId");
    public static final Property<String> paUserId = new Property<>(UserInfo.class,"paUserId");
    /**
     * Lists all 26 columns in the same order as the insert column list and the bind slots, so
     * reordering one of them means reordering the others.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,address,expiryDate,gender,userId,idCardAddress,idCardNumber,nation,signOrganization,osTypeBu,osTypePa,password,registrationIdBu,registrationIdPa,telphone,token,userHeadPhoto,userNickName,userRealName,createdBy,createdDate,updatedBy,
    updatedDate,birth,buUserId,paUserId};
    /**
     * The definition is handed to ModelAdapter, which ties this adapter to the database that owns
     * the table.
     */
    public UserInfoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    @Override
    public final Class<UserInfo> getModelClass() {
        return UserInfo.class;
    }
    @Override
    public final String getTableName() {
        // The name is returned already wrapped in backticks, matching the quoting used in every
        // SQL string below.
        return "`UserInfo`";
    }
    @Override
    public final UserInfo newInstance() {
        // Supplies an empty model that callers can then fill, for example through loadFromCursor.
        return new UserInfo();
    }
    @Override
    public final Property getProperty(String columnName) {
        // Normalises the name before the switch, so "address" becomes "`address`" while an
        // already-quoted "`address`" is left unchanged; both then hit the same case label.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`_id`":{
                return _id;
            }
            case "`address`":{
                return address;
            }
            case "`expiryDate`":{
                return expiryDate;
            }
            case "`gender`":{
                return gender;
            }
            case "`userId`":{
                return userId;
            }
            case "`idCardAddress`":{
                return idCardAddress;
            }
            case "`idCardNumber`":{
                return idCardNumber;
            }
            case "`nation`":{
                return nation;
            }
            case "`signOrganization`":{
                return signOrganization;
            }
            case "`osTypeBu`":{
                return osTypeBu;
            }
            case "`osTypePa`":{
                return osTypePa;
            }
            case "`password`":{
                return password;
            }
            case "`registrationIdBu`":{
                return registrationIdBu;
            }
            case "`registrationIdPa`":{
                return registrationIdPa;
            }
            case "`telphone`":{
                return telphone;
            }
            case "`token`":{
                return token;
            }
            case "`userHeadPhoto`":{
                return userHeadPhoto;
            }
            case "`userNickName`":{
                return userNickName;
            }
            case "`userRealName`":{
                return userRealName;
            }
            case "`createdBy`":{
                return createdBy;
            }
            case "`createdDate`":{
                return createdDate;
            }
            case "`updatedBy`":{
                return updatedBy;
            }
            case "`updatedDate`":{
                return updatedDate;
            }
            case "`birth`":{
                return birth;
            }
            case "`buUserId`":{
                return buUserId;
            }
            case "`paUserId`":{
                return paUserId;
            }
            // String switches are case-sensitive, so "Address" or a column of another table ends
            // up here and throws instead of returning null.
            default:{
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array rather than a copy, so writing into the result would
        // change it for every later caller.
        return ALL_COLUMN_PROPERTIES;
    }
    @Override
    public final void bindToInsertValues(ContentValues values, UserInfo model) {
        values.put("`_id`",model._id);
        values.put("`address`",model.address);
        values.put("`expiryDate`",model.expiryDate);
        values.put("`gender`",model.gender);
        values.put("`userId`",model.userId);
        values.put("`idCardAddress`",model.idCardAddress);
        values.put("`idCardNumber`",model.idCardNumber);
        values.put("`nation`",model.nation);
        values.put("`signOrganization`",model.signOrganization);
        values.put("`osTypeBu`",model.osTypeBu);
        values.put("`osTypePa`",model.osTypePa);
        values.put("`password`",model.password);
        values.put("`registrationIdBu`",model.registrationIdBu);
        values.put("`registrationIdPa`",model.registrationIdPa);
        values.put("`telphone`",model.telphone);
        values.put("`token`",model.token);
        values.put("`userHeadPhoto`",model.userHeadPhoto);
        values.put("`userNickName`",model.userNickName);
        values.put("`userRealName`",model.userRealName);
        values.put("`createdBy`",model.createdBy);
        values.put("`createdDate`",model.createdDate);
        values.put("`updatedBy`",model.updatedBy);
        values.put("`updatedDate`",model.updatedDate);
        values.put("`birth`",model.birth);
        values.put("`buUserId`",model.buUserId);
        values.put("`paUserId`",model.paUserId);
    }
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserInfo model, int start) {
        statement.bindLong(1 + start,model._id);
        // bindStringOrNull binds SQL NULL when the field is null, whereas bindLong is used only
        // for the four integer columns.
        statement.bindStringOrNull(2 + start,model.address);
        statement.bindStringOrNull(3 + start,model.expiryDate);
        statement.bindStringOrNull(4 + start,model.gender);
        statement.bindLong(5 + start,model.userId);
        statement.bindStringOrNull(6 + start,model.idCardAddress);
        statement.bindStringOrNull(7 + start,model.idCardNumber);
        statement.bindStringOrNull(8 + start,model.nation);
        statement.bindStringOrNull(9 + start,model.signOrganization);
        statement.bindStringOrNull(10 + start,model.osTypeBu);
        statement.bindStringOrNull(11 + start,model.osTypePa);
        statement.bindStringOrNull(12 + start,model.password);
        statement.bindStringOrNull(13 + start,model.registrationIdBu);
        statement.bindStringOrNull(14 + start,model.registrationIdPa);
        statement.bindStringOrNull(15 + start,model.telphone);
        statement.bindStringOrNull(16 + start,model.token);
        statement.bindStringOrNull(17 + start,model.userHeadPhoto);
        statement.bindStringOrNull(18 + start,model.userNickName);
        statement.bindStringOrNull(19 + start,model.userRealName);
        statement.bindLong(20 + start,model.createdBy);
        statement.bindStringOrNull(21 + start,model.createdDate);
        statement.bindLong(22 + start,model.updatedBy);
        statement.bindStringOrNull(23 + start,model.updatedDate);
        statement.bindStringOrNull(24 + start,model.birth);
        statement.bindStringOrNull(25 + start,model.buUserId);
        statement.bindStringOrNull(26 + start,model.paUserId);
    }
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, UserInfo model) {
        // `_id` is also written in the SET list, so the row keeps the key it was matched on.
        statement.bindLong(1,model._id);
        statement.bindStringOrNull(2,model.address);
        statement.bindStringOrNull(3,model.expiryDate);
        statement.bindStringOrNull(4,model.gender);
        statement.bindLong(5,model.userId);
        statement.bindStringOrNull(6,model.idCardAddress);
        statement.bindStringOrNull(7,model.idCardNumber);
        statement.bindStringOrNull(8,model.nation);
        statement.bindStringOrNull(9,model.signOrganization);
        statement.bindStringOrNull(10,model.osTypeBu);
        statement.bindStringOrNull(11,model.osTypePa);
        statement.bindStringOrNull(12,model.password);
        statement.bindStringOrNull(13,model.registrationIdBu);
        statement.bindStringOrNull(14,model.registrationIdPa);
        statement.bindStringOrNull(15,model.telphone);
        statement.bindStringOrNull(16,model.token);
        statement.bindStringOrNull(17,model.userHeadPhoto);
        statement.bindStringOrNull(18,model.userNickName);
        statement.bindStringOrNull(19,model.userRealName);
        statement.bindLong(20,model.createdBy);
        statement.bindStringOrNull(21,model.createdDate);
        statement.bindLong(22,model.updatedBy);
        statement.bindStringOrNull(23,model.updatedDate);
        statement.bindStringOrNull(24,model.birth);
        statement.bindStringOrNull(25,model.buUserId);
        statement.bindStringOrNull(26,model.paUserId);
        // This 27th slot feeds `WHERE `_id`=?`; binding a different value here would update a
        // different row than the model.
        statement.bindLong(27,model._id);
    }
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, UserInfo model) {
        // Only the key is bound, because the delete statement has a single placeholder.
        statement.bindLong(1,model._id);
    }
    @Override
    public final String getCompiledStatementQuery() {
        // Placeholders appear in the same order as the columns, which is the order
        // bindToInsertStatement fills them.
        return "INSERT INTO `UserInfo`(`_id`,`address`,`expiryDate`,`gender`,`userId`,`idCardAddress`,`idCardNumber`,`nation`,`signOrganization`,`osTypeBu`,`osTypePa`,`password`,`registrationIdBu`,`registrationIdPa`,`telphone`,`token`,`userHeadPhoto`,`userNickName`,`userRealName`,`createdBy`,`createdDate`,`updatedBy`,`updatedDate`,`birth`,`buUserId`,`paUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    @Override
    public final String getUpdateStatementQuery() {
        // The statement has 27 placeholders: 26 in SET, then the key in WHERE.
        return "UPDATE `UserInfo` SET `_id`=?,`address`=?,`expiryDate`=?,`gender`=?,`userId`=?,`idCardAddress`=?,`idCardNumber`=?,`nation`=?,`signOrganization`=?,`osTypeBu`=?,`osTypePa`=?,`password`=?,`registrationIdBu`=?,`registrationIdPa`=?,`telphone`=?,`token`=?,`userHeadPhoto`=?,`userNickName`=?,`userRealName`=?,`createdBy`=?,`createdDate`=?,`updatedBy`=?,`updatedDate`=?,`birth`=?,`buUserId`=?,`paUserId`=? WHERE `_id`=?";
    }
    @Override
    public final String getDeleteStatementQuery() {
        // Deletes at most the one row whose key matches, since `_id` is the primary key.
        return "DELETE FROM `UserInfo` WHERE `_id`=?";
    }
    @Override
    public final String getCreationQuery() {
        // With IF NOT EXISTS, running this on a database that already has the table leaves the
        // existing schema unchanged, so a column added here would not appear in an older table by
        // this statement alone. Every column except `_id` carries no NOT NULL constraint.
        return "CREATE TABLE IF NOT EXISTS `UserInfo`(`_id` INTEGER, `address` TEXT, `expiryDate` TEXT, `gender` TEXT, `userId` INTEGER, `idCardAddress` TEXT, `idCardNumber` TEXT, `nation` TEXT, `signOrganization` TEXT, `osTypeBu` TEXT, `osTypePa` TEXT, `password` TEXT, `registrationIdBu` TEXT, `registrationIdPa` TEXT, `telphone` TEXT, `token` TEXT, `userHeadPhoto` TEXT, `userNickName` TEXT, `userRealName` TEXT, `createdBy` INTEGER, `createdDate` TEXT, `updatedBy` INTEGER, `updatedDate` TEXT, `birth` TEXT, `buUserId` TEXT, `paUserId` TEXT, PRIMARY KEY(`_id`))";
    }
    @Override
    public final void loadFromCursor(FlowCursor cursor, UserInfo model) {
        model._id = cursor.getIntOrDefault("_id");
        model.address = cursor.getStringOrDefault("address");
        model.expiryDate = cursor.getStringOrDefault("expiryDate");
        model.gender = cursor.getStringOrDefault("gender");
        model.userId = cursor.getIntOrDefault("userId");
        model.idCardAddress = cursor.getStringOrDefault("idCardAddress");
        model.idCardNumber = cursor.getStringOrDefault("idCardNumber");
        model.nation = cursor.getStringOrDefault("nation");
        model.signOrganization = cursor.getStringOrDefault("signOrganization");
        model.osTypeBu = cursor.getStringOrDefault("osTypeBu");
        model.osTypePa = cursor.getStringOrDefault("osTypePa");
        model.password = cursor.getStringOrDefault("password");
        model.registrationIdBu = cursor.getStringOrDefault("registrationIdBu");
        model.registrationIdPa = cursor.getStringOrDefault("registrationIdPa");
        model.telphone = cursor.getStringOrDefault("telphone");
        model.token = cursor.getStringOrDefault("token");
        model.userHeadPhoto = cursor.getStringOrDefault("userHeadPhoto");
        model.userNickName = cursor.getStringOrDefault("userNickName");
        model.userRealName = cursor.getStringOrDefault("userRealName");
        model.createdBy = cursor.getIntOrDefault("createdBy");
        model.createdDate = cursor.getStringOrDefault("createdDate");
        model.updatedBy = cursor.getIntOrDefault("updatedBy");
        model.updatedDate = cursor.getStringOrDefault("updatedDate");
        model.birth = cursor.getStringOrDefault("birth");
        model.buUserId = cursor.getStringOrDefault("buUserId");
        model.paUserId = cursor.getStringOrDefault("paUserId");
    }
    @Override
    public final boolean exists(UserInfo model, DatabaseWrapper wrapper) {
        // Runs a count query restricted by the primary-key clause, so it reports whether a row
        // with this model's `_id` is stored, without comparing any other field.
        return SQLite.selectCountOf().from(UserInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }
    @Override
    public final OperatorGroup getPrimaryConditionClause(UserInfo model) {
        // Builds a single condition on the key; for a model with `_id` 5 it yields the equivalent
        // of `_id`=5, with no other columns involved.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(_id.eq(model._id));
        return clause;
    }
}
