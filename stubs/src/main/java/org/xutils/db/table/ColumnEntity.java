// Stand-in for xUtils3 (org.xutils): one stored field of an entity.
package org.xutils.db.table;

import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.converter.ColumnConverterFactory;

import java.lang.reflect.Field;

public final class ColumnEntity {
    private final String name;
    private final Field field;
    private final boolean isId;
    private final boolean isAutoId;

    public ColumnEntity(Class<?> entityType, Field field, Column column) {
        // The field is read and set directly, while xUtils3 prefers getter and setter methods when
        // present.
        field.setAccessible(true);
        this.field = field;
        this.name = column.name();
        this.isId = column.isId();
        Class<?> type = field.getType();
        boolean integral = type == int.class || type == Integer.class || type == long.class || type == Long.class;
        this.isAutoId = isId && column.autoGen() && integral;
    }

    public String getName() {
        return name;
    }

    public boolean isId() {
        return isId;
    }

    public boolean isAutoId() {
        return isAutoId;
    }

    public String getColumnDbType() {
        return ColumnConverterFactory.getDbType(field.getType());
    }

    /**
     * Returns the raw field value, a 0 auto id included, while xUtils3 returns the converted value
     * and null for a 0 auto id.
     */
    public Object getColumnValue(Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getDbValue(Object entity) {
        return ColumnConverterFactory.toDbValue(getColumnValue(entity));
    }

    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        try {
            field.set(entity, ColumnConverterFactory.fromCursor(cursor, index, field.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAutoIdValue(Object entity, long id) {
        try {
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) field.set(entity, (int) id);
            else field.set(entity, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
