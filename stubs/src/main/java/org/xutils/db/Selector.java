// Stand-in for xUtils3 (org.xutils): a SELECT over one entity type with a parameterised WHERE, ORDER BY, LIMIT and OFFSET.
package org.xutils.db;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class Selector<T> {
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final DbManagerImpl db;
    private final TableEntity<T> table;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit;
    private int offset;

    Selector(DbManagerImpl db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public TableEntity<T> getTable() {
        return table;
    }

    public Selector<T> where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        if (where == null) where = WhereBuilder.b();
        where.and(columnName, op, value);
        return this;
    }

    public Selector<T> and(WhereBuilder builder) {
        if (where == null) where = WhereBuilder.b();
        where.and(builder);
        return this;
    }

    public Selector<T> or(String columnName, String op, Object value) {
        if (where == null) where = WhereBuilder.b();
        where.or(columnName, op, value);
        return this;
    }

    public Selector<T> or(WhereBuilder builder) {
        if (where == null) where = WhereBuilder.b();
        where.or(builder);
        return this;
    }

    public Selector<T> orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        // Names other than letters, digits and underscores throw here, while xUtils3 quotes any
        // name unchecked.
        if (!COLUMN.matcher(columnName).matches()) throw new IllegalArgumentException("Bad column name: " + columnName);
        orderBy.add("\"" + columnName + "\"" + (desc ? " DESC" : ""));
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    String whereSql() {
        return where == null || where.getWhereItemSize() == 0 ? null : where.toString();
    }

    String[] whereArgs() {
        return where == null ? null : where.getArgs();
    }

    String orderSql() {
        if (orderBy.isEmpty()) return null;
        StringBuilder sb = new StringBuilder();
        for (String item : orderBy) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(item);
        }
        return sb.toString();
    }

    String limitSql() {
        if (limit <= 0 && offset <= 0) return null;
        // An offset alone reads to the end through a limit of -1, while xUtils3 adds LIMIT and
        // OFFSET only when a limit is set.
        return (offset > 0 ? offset + ", " : "") + (limit > 0 ? limit : -1);
    }

    public T findFirst() throws DbException {
        int oldLimit = limit;
        limit = 1;
        try {
            List<T> list = db.query(this);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            // The caller's limit is put back, while xUtils3 leaves the selector at a limit of 1.
            limit = oldLimit;
        }
    }

    public List<T> findAll() throws DbException {
        return db.query(this);
    }

    public long count() throws DbException {
        return db.count(this);
    }
}
