// Stand-in for xUtils3 (org.xutils): an entity class's table: name, id column and columns, read from its annotations.
package org.xutils.db.table;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.converter.ColumnConverterFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

public final class TableEntity<T> {
    private final Class<T> entityType;
    private final String name;
    private final String onCreated;
    private final LinkedHashMap<String, ColumnEntity> columns = new LinkedHashMap<>();
    private ColumnEntity id;
    private final Constructor<T> constructor;

    /**
     * Unlike xUtils, whose constructor also takes the DbManager and can check whether the table
     * exists, this stub only reads the annotations and holds no database.
     */
    public TableEntity(Class<T> entityType) {
        this.entityType = entityType;
        Table table = entityType.getAnnotation(Table.class);
        if (table == null) throw new IllegalArgumentException(entityType.getName() + " has no @Table");
        this.name = table.name();
        this.onCreated = table.onCreated();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
                Column column = field.getAnnotation(Column.class);
                if (column == null || !ColumnConverterFactory.isSupportColumnConverter(field.getType())) continue;
                ColumnEntity entity = new ColumnEntity(entityType, field, column);
                if (columns.containsKey(entity.getName())) continue;
                columns.put(entity.getName(), entity);
                if (entity.isId() && id == null) id = entity;
            }
        }
        try {
            constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(entityType.getName() + " needs a no-argument constructor", e);
        }
    }

    public String getName() {
        return name;
    }

    public String getOnCreated() {
        return onCreated;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    public ColumnEntity getId() {
        return id;
    }

    public LinkedHashMap<String, ColumnEntity> getColumnMap() {
        return columns;
    }

    public T createEntity() throws Exception {
        return constructor.newInstance();
    }

    /**
     * CREATE TABLE IF NOT EXISTS with every column; names are quoted.
     */
    public String buildCreateTableSql() {
        // In xUtils the create-table SQL also appends each column's @Column property after its
        // type; this builder leaves the property out.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        if (id != null) {
            sql.append('"').append(id.getName()).append("\" ");
            sql.append(id.isAutoId() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : id.getColumnDbType() + " PRIMARY KEY");
            first = false;
        }
        for (ColumnEntity column : columns.values()) {
            if (column == id) continue;
            if (!first) sql.append(", ");
            sql.append('"').append(column.getName()).append("\" ").append(column.getColumnDbType());
            first = false;
        }
        return sql.append(')').toString();
    }
}
