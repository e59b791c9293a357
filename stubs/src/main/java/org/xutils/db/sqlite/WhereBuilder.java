// Stand-in for xUtils3 (org.xutils): a WHERE clause with ? placeholders and its arguments.
package org.xutils.db.sqlite;

import org.xutils.db.converter.ColumnConverterFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

public final class WhereBuilder {
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final Pattern OPERATOR = Pattern.compile("(?i)=|==|!=|<>|<|<=|>|>=|LIKE|NOT LIKE|IN|NOT IN|BETWEEN|IS|IS NOT");

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private int itemCount;

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(itemCount == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    public WhereBuilder and(WhereBuilder where) {
        return group(itemCount == 0 ? null : "AND", where);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append(itemCount == 0 ? null : "OR", columnName, op, value);
        return this;
    }

    public WhereBuilder or(WhereBuilder where) {
        return group(itemCount == 0 ? null : "OR", where);
    }

    private WhereBuilder group(String joint, WhereBuilder where) {
        if (where.itemCount == 0) return this;
        if (joint != null) sql.append(' ').append(joint).append(' ');
        sql.append('(').append(where.sql).append(')');
        args.addAll(where.args);
        itemCount++;
        return this;
    }

    private void append(String joint, String column, String op, Object value) {
        // Bad column names and operators throw here, while xUtils3 checks neither and quotes the
        // column as given.
        if (column == null || !COLUMN.matcher(column).matches()) throw new IllegalArgumentException("Bad column name: " + column);
        String operator = op == null ? "=" : op.trim().toUpperCase();
        if (!OPERATOR.matcher(operator).matches()) throw new IllegalArgumentException("Bad operator: " + op);
        if (joint != null) sql.append(' ').append(joint).append(' ');
        sql.append('"').append(column).append("\" ");
        if (value == null && (operator.equals("=") || operator.equals("=="))) {
            sql.append("IS NULL");
        } else if (value == null && (operator.equals("!=") || operator.equals("<>"))) {
            sql.append("IS NOT NULL");
        } else if (operator.endsWith("IN") || operator.equals("BETWEEN")) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) items.addAll((Collection<?>) value);
            else if (value instanceof Object[]) java.util.Collections.addAll(items, (Object[]) value);
            else items.add(value);
            if (operator.equals("BETWEEN")) {
                if (items.size() != 2) throw new IllegalArgumentException("BETWEEN needs two values");
                sql.append("BETWEEN ? AND ?");
            } else {
                sql.append(operator).append(" (");
                for (int i = 0; i < items.size(); i++) sql.append(i == 0 ? "?" : ", ?");
                sql.append(')');
            }
            for (Object item : items) args.add(String.valueOf(ColumnConverterFactory.toDbValue(item)));
        } else {
            // Values are bound as ? parameters, while xUtils3 writes them into the SQL as
            // literals; a null with another operator binds the text "null" here, where xUtils3
            // writes NULL.
            sql.append(operator).append(" ?");
            args.add(String.valueOf(ColumnConverterFactory.toDbValue(value)));
        }
        itemCount++;
    }

    public int getWhereItemSize() {
        return itemCount;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
