/*
 * Maps Vehicle objects to and from the `Vehicle` SQLite table for DBFlow. The static Property
 * constants name each column. The bind methods copy model fields into ContentValues or statement
 * placeholders in the same column order as the matching SQL strings, and loadFromCursor copies a
 * row back. The `_id` column is auto-incremented, so insert paths leave it out and
 * updateAutoIncrement writes the generated id back into the model. The vehicleFamily reference is
 * stored only as the family's `_id` in `vehicleFamily__id`, and reading a row rebuilds just a stub
 * family with that id.
 */
package com.dalretix.android.modellib.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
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

public final class VehicleAdapter extends ModelAdapter<Vehicle> {

  public static final Property<Long> _id = new Property<>(Vehicle.class, "_id");

  public static final Property<String> brandCode = new Property<>(Vehicle.class, "brandCode");

  public static final Property<String> brandName = new Property<>(Vehicle.class, "brandName");

  public static final Property<String> vehicleName = new Property<>(Vehicle.class, "vehicleName");

  public static final Property<String> familyCode = new Property<>(Vehicle.class, "familyCode");

  public static final Property<String> familyName = new Property<>(Vehicle.class, "familyName");

  public static final Property<String> vehicleCode = new Property<>(Vehicle.class, "vehicleCode");

  public static final Property<Double> purchasePrice = new Property<>(Vehicle.class, "purchasePrice");

  public static final Property<Long> vehicleFamily__id = new Property<>(Vehicle.class, "vehicleFamily__id");

  /**
   * Order matches the table's column order in the creation and compiled-insert queries, with `_id`
   * first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, brandCode, brandName, vehicleName, familyCode, familyName, vehicleCode, purchasePrice, vehicleFamily__id};

  public VehicleAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<Vehicle> getModelClass() {
    return Vehicle.class;
  }

  @Override
  public final String getTableName() {
    return "`Vehicle`";
  }

  @Override
  public final Vehicle newInstance() {
    return new Vehicle();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so "brandCode" and "`brandCode`" both
    // resolve; any other name, including another table's column, throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`brandCode`": {
        return brandCode;
      }
      case "`brandName`": {
        return brandName;
      }
      case "`vehicleName`": {
        return vehicleName;
      }
      case "`familyCode`": {
        return familyCode;
      }
      case "`familyName`": {
        return familyName;
      }
      case "`vehicleCode`": {
        return vehicleCode;
      }
      case "`purchasePrice`": {
        return purchasePrice;
      }
      case "`vehicleFamily__id`": {
        return vehicleFamily__id;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Writes the row id SQLite generated on insert back into the model, so later update, delete and
   * exists calls target that row.
   */
  @Override
  public final void updateAutoIncrement(Vehicle model, Number id) {
    model._id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Vehicle model) {
    return model._id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  /**
   * The auto-increment saver works with the id methods above to hand the generated id to
   * updateAutoIncrement after an insert.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final ModelSaver<Vehicle> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Vehicle>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Puts every column except `_id`, which is left to AUTOINCREMENT; a missing vehicleFamily is
   * stored as SQL NULL rather than dereferenced.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, Vehicle model) {


    contentValues.put("`brandCode`", model.brandCode);

    contentValues.put("`brandName`", model.brandName);

    contentValues.put("`vehicleName`", model.vehicleName);

    contentValues.put("`familyCode`", model.familyCode);

    contentValues.put("`familyName`", model.familyName);

    contentValues.put("`vehicleCode`", model.vehicleCode);

    contentValues.put("`purchasePrice`", model.purchasePrice);

    if (model.vehicleFamily != null) {
      contentValues.put("`vehicleFamily__id`", model.vehicleFamily._id);
    } else {
      contentValues.putNull("`vehicleFamily__id`");
    }
  }

  /**
   * Same values plus `_id`, put first, for writes that must keep an existing id.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues, Vehicle model) {
    contentValues.put("`_id`", model._id);

    bindToInsertValues(contentValues, model);
  }

  /**
   * Binds the eight non-id columns at positions start+1 through start+8; with start 0 they fill
   * the eight placeholders of getInsertStatementQuery, and with start 1 they follow `_id` at
   * position 1 in getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Vehicle model, int start) {
    statement.bindStringOrNull(1 + start, model.brandCode);

    statement.bindStringOrNull(2 + start, model.brandName);

    statement.bindStringOrNull(3 + start, model.vehicleName);

    statement.bindStringOrNull(4 + start, model.familyCode);

    statement.bindStringOrNull(5 + start, model.familyName);

    statement.bindStringOrNull(6 + start, model.vehicleCode);

    statement.bindDouble(7 + start, model.purchasePrice);

    // A null family binds NULL instead of throwing on `._id`.
    if (model.vehicleFamily != null) {
      statement.bindLong(8 + start, model.vehicleFamily._id);
    } else {
      statement.bindNull(8 + start);
    }
  }

  /**
   * Position 1 takes `_id`, then the rest are shifted by one, giving the nine placeholders of the
   * compiled insert.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, Vehicle model) {
    statement.bindLong(1, model._id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Ten placeholders: positions 1 to 9 are the SET list of getUpdateStatementQuery with `_id`
   * first, and position 10 is the WHERE `_id`=? condition, so `_id` is bound twice with the same
   * value.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Vehicle model) {
    statement.bindLong(1, model._id);

    statement.bindStringOrNull(2, model.brandCode);

    statement.bindStringOrNull(3, model.brandName);

    statement.bindStringOrNull(4, model.vehicleName);

    statement.bindStringOrNull(5, model.familyCode);

    statement.bindStringOrNull(6, model.familyName);

    statement.bindStringOrNull(7, model.vehicleCode);

    statement.bindDouble(8, model.purchasePrice);

    if (model.vehicleFamily != null) {
      statement.bindLong(9, model.vehicleFamily._id);
    } else {
      statement.bindNull(9);
    }
    statement.bindLong(10, model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Vehicle model) {
    statement.bindLong(1, model._id);
  }

  /**
   * Placeholder order here must stay in step with the bind methods above; adding or reordering a
   * column means changing both.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Vehicle`(`brandCode`,`brandName`,`vehicleName`,`familyCode`,`familyName`,`vehicleCode`,`purchasePrice`,`vehicleFamily__id`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Vehicle`(`_id`,`brandCode`,`brandName`,`vehicleName`,`familyCode`,`familyName`,`vehicleCode`,`purchasePrice`,`vehicleFamily__id`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Vehicle` SET `_id`=?,`brandCode`=?,`brandName`=?,`vehicleName`=?,`familyCode`=?,`familyName`=?,`vehicleCode`=?,`purchasePrice`=?,`vehicleFamily__id`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Vehicle` WHERE `_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table's name comes from FlowManager at call time; NO ACTION means no cascade,
    // so changing or deleting a family never rewrites or removes vehicles through this constraint.
    return "CREATE TABLE IF NOT EXISTS `Vehicle`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `brandCode` TEXT, `brandName` TEXT, `vehicleName` TEXT, `familyCode` TEXT, `familyName` TEXT, `vehicleCode` TEXT, `purchasePrice` REAL, `vehicleFamily__id` INTEGER, FOREIGN KEY(`vehicleFamily__id`) REFERENCES " + FlowManager.getTableName(VehicleFamily.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  /**
   * The OrDefault getters return a default for an absent or NULL column, so a partial projection
   * still loads.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Vehicle model) {
    model._id = cursor.getLongOrDefault("_id");
    model.brandCode = cursor.getStringOrDefault("brandCode");
    model.brandName = cursor.getStringOrDefault("brandName");
    model.vehicleName = cursor.getStringOrDefault("vehicleName");
    model.familyCode = cursor.getStringOrDefault("familyCode");
    model.familyName = cursor.getStringOrDefault("familyName");
    model.vehicleCode = cursor.getStringOrDefault("vehicleCode");
    model.purchasePrice = cursor.getDoubleOrDefault("purchasePrice");

    // Index -1 means the query did not select the column; either that or a NULL value leaves
    // vehicleFamily null. Otherwise only a stub holding the family's `_id` is built, with its
    // other fields unset: a value of 7 gives a VehicleFamily whose _id is 7 and whose names are
    // not loaded.
    int index_vehicleFamily__id = cursor.getColumnIndex("vehicleFamily__id");
    if (index_vehicleFamily__id != -1 && !cursor.isNull(index_vehicleFamily__id)) {
      model.vehicleFamily = new VehicleFamily();
      model.vehicleFamily._id = cursor.getLong(index_vehicleFamily__id);

    } else {
      model.vehicleFamily = null;
    }
  }

  @Override
  public final boolean exists(Vehicle model, DatabaseWrapper wrapper) {
    // An `_id` of 0 or less counts as never inserted and returns false without a query; otherwise
    // a COUNT on the primary key decides.
    return model._id > 0 && SQLite.selectCountOf().from(Vehicle.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * WHERE clause on `_id` alone, used by exists above.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(Vehicle model) {
    OperatorGroup clause = OperatorGroup.clause();

    clause.and(_id.eq(model._id));

    return clause;
  }
}
