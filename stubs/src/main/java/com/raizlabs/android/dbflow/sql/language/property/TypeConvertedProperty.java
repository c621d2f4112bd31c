// Stands in for DBFlow 4.x TypeConvertedProperty (library not served): a column stored through a TypeConverter.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * T is the stored type, V the model's; values compared with it are converted when convertToDB is set.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    /** Gives the converter of a table (kept by its adapter). */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Operator<V> eq(V value) {
        Object dbValue = convertToDB && value != null ? getter.getTypeConverter(table).getDBValue(value) : value;
        return new Operator<>(getQuery(), dbValue);
    }
}
