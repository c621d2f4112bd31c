/*
 * Maps VehicleFamily objects to the `VehicleFamily` SQLite table for DBFlow in the same way as the
 * vehicle adapter: Property constants per column, bind methods whose positions follow the SQL
 * strings, and an auto-increment `_id` written back after insert. It also overrides save, insert,
 * update and delete, each in a plain and a DatabaseWrapper form. Each applies the same operation
 * to the family's vehicle list through the Vehicle model adapter after handling the family row
 * itself. Vehicles point at a family through their own `vehicleFamily__id` column; this table
 * stores no link to them.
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

public final class VehicleFamilyAdapter extends ModelAdapter<VehicleFamily> {

  public static final Property<Long> _id = new Property<>(VehicleFamily.class, "_id");

  public static final Property<String> brandName = new Property<>(VehicleFamily.class, "brandName");

  public static final Property<String> brandCode = new Property<>(VehicleFamily.class, "brandCode");

  public static final Property<String> familyCode = new Property<>(VehicleFamily.class, "familyCode");

  public static final Property<String> familyName = new Property<>(VehicleFamily.class, "familyName");

  public static final Property<String> lowerPrice = new Property<>(VehicleFamily.class, "lowerPrice");

  public static final Property<String> carPictureUrl = new Property<>(VehicleFamily.class, "carPictureUrl");

  public static final Property<String> homePictureUrl = new Property<>(VehicleFamily.class, "homePictureUrl");

  /**
   * Order matches the creation and compiled-insert queries, with `_id` first.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, brandName, brandCode, familyCode, familyName, lowerPrice, carPictureUrl, homePictureUrl};

  public VehicleFamilyAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<VehicleFamily> getModelClass() {
    return VehicleFamily.class;
  }

  @Override
  public final String getTableName() {
    return "`VehicleFamily`";
  }

  @Override
  public final VehicleFamily newInstance() {
    return new VehicleFamily();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts names with or without backticks; anything not in this table throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`brandName`": {
        return brandName;
      }
      case "`brandCode`": {
        return brandCode;
      }
      case "`familyCode`": {
        return familyCode;
      }
      case "`familyName`": {
        return familyName;
      }
      case "`lowerPrice`": {
        return lowerPrice;
      }
      case "`carPictureUrl`": {
        return carPictureUrl;
      }
      case "`homePictureUrl`": {
        return homePictureUrl;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Stores the id SQLite generated for the inserted row in the model.
   */
  @Override
  public final void updateAutoIncrement(VehicleFamily model, Number id) {
    model._id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(VehicleFamily model) {
    return model._id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  /**
   * The auto-increment saver hands the generated id to updateAutoIncrement after an insert.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final ModelSaver<VehicleFamily> createSingleModelSaver() {
    return new AutoIncrementModelSaver<VehicleFamily>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Every column but `_id`, which AUTOINCREMENT supplies; no vehicle data is written because the
   * table has no column for it.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, VehicleFamily model) {


    contentValues.put("`brandName`", model.brandName);

    contentValues.put("`brandCode`", model.brandCode);

    contentValues.put("`familyCode`", model.familyCode);

    contentValues.put("`familyName`", model.familyName);

    // lowerPrice is a TEXT column, stored as given rather than as a number.
    contentValues.put("`lowerPrice`", model.lowerPrice);

    contentValues.put("`carPictureUrl`", model.carPictureUrl);

    contentValues.put("`homePictureUrl`", model.homePictureUrl);
  }

  /**
   * Adds `_id` ahead of the insert values, for writes that keep the existing id.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues, VehicleFamily model) {
    contentValues.put("`_id`", model._id);

    bindToInsertValues(contentValues, model);
  }

  /**
   * Seven non-id columns at start+1 to start+7: start 0 fills the seven placeholders of
   * getInsertStatementQuery, and start 1 fills positions 2 to 8 of the compiled insert after
   * `_id`.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VehicleFamily model, int start) {
    statement.bindStringOrNull(1 + start, model.brandName);

    statement.bindStringOrNull(2 + start, model.brandCode);

    statement.bindStringOrNull(3 + start, model.familyCode);

    statement.bindStringOrNull(4 + start, model.familyName);

    statement.bindStringOrNull(5 + start, model.lowerPrice);

    statement.bindStringOrNull(6 + start, model.carPictureUrl);

    statement.bindStringOrNull(7 + start, model.homePictureUrl);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, VehicleFamily model) {
    statement.bindLong(1, model._id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Nine placeholders: 1 to 8 are the SET list with `_id` first, and 9 is the WHERE `_id`=? key,
   * so the row is matched and rewritten with the model's current id.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VehicleFamily model) {
    statement.bindLong(1, model._id);

    statement.bindStringOrNull(2, model.brandName);

    statement.bindStringOrNull(3, model.brandCode);

    statement.bindStringOrNull(4, model.familyCode);

    statement.bindStringOrNull(5, model.familyName);

    statement.bindStringOrNull(6, model.lowerPrice);

    statement.bindStringOrNull(7, model.carPictureUrl);

    statement.bindStringOrNull(8, model.homePictureUrl);
    statement.bindLong(9, model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VehicleFamily model) {
    statement.bindLong(1, model._id);
  }

  /**
   * Column lists in these strings must stay in the same order as the bind methods above.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `VehicleFamily`(`brandName`,`brandCode`,`familyCode`,`familyName`,`lowerPrice`,`carPictureUrl`,`homePictureUrl`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `VehicleFamily`(`_id`,`brandName`,`brandCode`,`familyCode`,`familyName`,`lowerPrice`,`carPictureUrl`,`homePictureUrl`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `VehicleFamily` SET `_id`=?,`brandName`=?,`brandCode`=?,`familyCode`=?,`familyName`=?,`lowerPrice`=?,`carPictureUrl`=?,`homePictureUrl`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `VehicleFamily` WHERE `_id`=?";
  }

  /**
   * No foreign key here; the link lives in the vehicle table's `vehicleFamily__id`, which
   * references this table's `_id`.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `VehicleFamily`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `brandName` TEXT, `brandCode` TEXT, `familyCode` TEXT, `familyName` TEXT, `lowerPrice` TEXT, `carPictureUrl` TEXT, `homePictureUrl` TEXT)";
  }

  /**
   * Fields are filled first so `_id` is set before getVehicleList is called; its return value is
   * not kept here.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, VehicleFamily model) {
    model._id = cursor.getLongOrDefault("_id");
    model.brandName = cursor.getStringOrDefault("brandName");
    model.brandCode = cursor.getStringOrDefault("brandCode");
    model.familyCode = cursor.getStringOrDefault("familyCode");
    model.familyName = cursor.getStringOrDefault("familyName");
    model.lowerPrice = cursor.getStringOrDefault("lowerPrice");
    model.carPictureUrl = cursor.getStringOrDefault("carPictureUrl");
    model.homePictureUrl = cursor.getStringOrDefault("homePictureUrl");
    model.getVehicleList();
  }

  /**
   * Ids of 0 or below are treated as not stored and skip the COUNT query.
   */
  @Override
  public final boolean exists(VehicleFamily model, DatabaseWrapper wrapper) {
    return model._id > 0 && SQLite.selectCountOf().from(VehicleFamily.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VehicleFamily model) {
    OperatorGroup clause = OperatorGroup.clause();

    clause.and(_id.eq(model._id));

    return clause;
  }

  /**
   * Deletes the family row, then deletes every vehicle in the list through the Vehicle adapter,
   * then nulls the field so the deleted list is not reused. The result reflects only the family
   * row, and vehicle delete results are ignored. getVehicleList is called a second time for the
   * deleteAll argument.
   */
  @Override
  public final boolean delete(VehicleFamily model) {
    boolean ext = super.delete(model);
    if (model.getVehicleList() != null) {
      FlowManager.getModelAdapter(Vehicle.class).deleteAll(model.getVehicleList());
    }
    model.vehicleList = null;
    return ext;
  }

  /**
   * Same cascade as the plain delete, but the family and its vehicles all go through the given
   * wrapper, so a caller running inside one database connection or transaction gets every delete
   * in it.
   */
  @Override
  public final boolean delete(VehicleFamily model, DatabaseWrapper wrapper) {
    boolean ext = super.delete(model, wrapper);
    if (model.getVehicleList() != null) {
      FlowManager.getModelAdapter(Vehicle.class).deleteAll(model.getVehicleList(), wrapper);
    }
    model.vehicleList = null;
    return ext;
  }

  /**
   * The family row is saved first, then each vehicle in the list. If a vehicle's vehicleFamily is
   * this same object, the `_id` just assigned is what its `vehicleFamily__id` binds, so reversing
   * the order would bind the family's id before it is assigned.
   */
  @Override
  public final boolean save(VehicleFamily model) {
    boolean ext = super.save(model);
    if (model.getVehicleList() != null) {
      FlowManager.getModelAdapter(Vehicle.class).saveAll(model.getVehicleList());
    }
    return ext;
  }

  /**
   * Returns the family's row id only; the list is inserted afterwards and kept on the model,
   * unlike delete, which clears it.
   */
  @Override
  public final long insert(VehicleFamily model) {
    long ext = super.insert(model);
    if (model.getVehicleList() != null) {
      FlowManager.getModelAdapter(Vehicle.class).insertAll(model.getVehicleList());
    }
    return ext;
  }

  /**
   * Updates the family, then each listed vehicle by its own `_id`; vehicles not in the list are
   * left as they are.
   */
  @Override
  public final boolean update(VehicleFamily model) {
    boolean ext = super.update(model);
    if (model.getVehicleList() != null) {
      FlowManager.getModelAdapter(Vehicle.class).updateAll(model.getVehicleList());
    }
    return ext;
  }

  /**
   * The wrapper forms repeat the plain ones, passing the same wrapper to the family write and to
   * the vehicle batch.
   */
  @Override
  public final boolean save(VehicleFamily model, DatabaseWrapper wrapper) {
    boolean ext = super.save(model, wrapper);
    if (model.getVehicleList() != null) {
      FlowManager.getModelAdapter(Vehicle.class).saveAll(model.getVehicleList(), wrapper);
    }
    return ext;
  }

  @Override
  public final long insert(VehicleFamily model, DatabaseWrapper wrapper) {
    long ext = super.insert(model, wrapper);
    if (model.getVehicleList() != null) {
      FlowManager.getModelAdapter(Vehicle.class).insertAll(model.getVehicleList(), wrapper);
    }
    return ext;
  }

  @Override
  public final boolean update(VehicleFamily model, DatabaseWrapper wrapper) {
    boolean ext = super.update(model, wrapper);
    if (model.getVehicleList() != null) {
      FlowManager.getModelAdapter(Vehicle.class).updateAll(model.getVehicleList(), wrapper);
    }
    return ext;
  }
}
