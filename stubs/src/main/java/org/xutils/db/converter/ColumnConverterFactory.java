// Stand-in for xUtils3 (org.xutils): which field types can be stored, as which SQLite type, and how values go in and out.
package org.xutils.db.converter;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

public final class ColumnConverterFactory {
    private ColumnConverterFactory() {
    }

    public static boolean isSupportColumnConverter(Class<?> type) {
        return getDbType(type) != null;
    }

    /**
     * INTEGER, REAL, TEXT or BLOB; null for types that cannot be stored.
     */
    public static String getDbType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        // Chars are kept as TEXT and read back from the first character, while xUtils3 stores a
        // char as its INTEGER code.
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        if (type == byte[].class) return "BLOB";
        return null;
    }

    /**
     * The value as SQLite stores it (booleans as 0/1, dates as millis, chars as text).
     */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Character) return value.toString();
        return value;
    }

    public static void put(ContentValues values, String column, Object value) {
        Object db = toDbValue(value);
        if (db == null) values.putNull(column);
        else if (db instanceof Integer) values.put(column, (Integer) db);
        else if (db instanceof Long) values.put(column, (Long) db);
        else if (db instanceof Short) values.put(column, (Short) db);
        else if (db instanceof Byte) values.put(column, (Byte) db);
        else if (db instanceof Float) values.put(column, (Float) db);
        else if (db instanceof Double) values.put(column, (Double) db);
        else if (db instanceof byte[]) values.put(column, (byte[]) db);
        else values.put(column, db.toString());
    }

    /**
     * A NULL column gives zero or null here and the field is set to it, while xUtils3 leaves the
     * field as it was on NULL.
     */
    public static Object fromCursor(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            if (type.isPrimitive()) {
                if (type == boolean.class) return false;
                if (type == char.class) return '\0';
                if (type == float.class) return 0f;
                if (type == double.class) return 0d;
                if (type == long.class) return 0L;
                if (type == short.class) return (short) 0;
                if (type == byte.class) return (byte) 0;
                return 0;
            }
            return null;
        }
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s == null || s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (Date.class.isAssignableFrom(type)) return new Date(cursor.getLong(index));
        if (type == byte[].class) return cursor.getBlob(index);
        return cursor.getString(index);
    }
}
