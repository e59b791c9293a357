// Stand-in for xUtils3 (org.xutils): stores entities in SQLite; every value goes in as a bound argument.
package org.xutils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DbManagerImpl implements DbManager {
    private static final Map<DaoConfig, DbManagerImpl> INSTANCES = new HashMap<>();

    private final DaoConfig config;
    private SQLiteDatabase database;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();
    private final Set<String> createdTables = new HashSet<>();

    private DbManagerImpl(DaoConfig config) {
        this.config = config;
        this.database = open(config);
    }

    public static synchronized DbManagerImpl getInstance(DaoConfig config) {
        if (config == null) config = new DaoConfig();
        DbManagerImpl db = INSTANCES.get(config);
        if (db == null || !db.database.isOpen()) {
            db = new DbManagerImpl(config);
            INSTANCES.put(config, db);
            int oldVersion = db.database.getVersion();
            int newVersion = config.getDbVersion();
            if (oldVersion != newVersion) {
                try {
                    // With no upgrade listener, a version change here only sets the new version
                    // and keeps every table, while xUtils3 drops all tables in that case.
                    if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                        config.getDbUpgradeListener().onUpgrade(db, oldVersion, newVersion);
                    }
                } catch (DbException e) {
                    throw new IllegalStateException(e);
                }
                db.database.setVersion(newVersion);
            }
            if (config.getDbOpenListener() != null) {
                try {
                    config.getDbOpenListener().onDbOpened(db);
                } catch (DbException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return db;
    }

    private static SQLiteDatabase open(DaoConfig config) {
        File dir = config.getDbDir();
        if (dir == null) return x.app().openOrCreateDatabase(config.getDbName(), 0, null);
        if (!dir.exists()) dir.mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
    }

    @Override
    public DaoConfig getDaoConfig() {
        return config;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> TableEntity<T> getTable(Class<T> entityType) {
        TableEntity<T> table = (TableEntity<T>) tables.get(entityType);
        if (table == null) {
            table = new TableEntity<>(entityType);
            tables.put(entityType, table);
        }
        return table;
    }

    private void ensureTable(TableEntity<?> table) throws DbException {
        if (createdTables.contains(table.getName())) return;
        try {
            boolean existed = tableExists(table.getName());
            database.execSQL(table.buildCreateTableSql());
            if (!existed) {
                if (table.getOnCreated() != null && !table.getOnCreated().isEmpty()) database.execSQL(table.getOnCreated());
                if (config.getTableCreateListener() != null) config.getTableCreateListener().onTableCreated(this, table);
            }
            createdTables.add(table.getName());
        } catch (Exception e) {
            throw new DbException("cannot create table " + table.getName(), e);
        }
    }

    private boolean tableExists(String name) {
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private ContentValues values(TableEntity<?> table, Object entity, boolean includeAutoId) {
        ContentValues values = new ContentValues();
        for (ColumnEntity column : table.getColumnMap().values()) {
            if (column.isAutoId() && !includeAutoId) continue;
            ColumnConverterFactory.put(values, column.getName(), column.getColumnValue(entity));
        }
        return values;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private void runInTransaction(Runnable work) {
        if (!config.isAllowTransaction()) {
            work.run();
            return;
        }
        database.beginTransaction();
        try {
            work.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private Iterable<?> entities(Object entity) {
        if (entity instanceof Iterable) return (Iterable<?>) entity;
        List<Object> single = new ArrayList<>();
        single.add(entity);
        return single;
    }

    private void insertAll(final Object entity, final int conflict) throws DbException {
        if (entity == null) return;
        try {
            runInTransaction(new Runnable() {
                @Override
                public void run() {
                    for (Object item : entities(entity)) {
                        TableEntity<?> table = getTable(item.getClass());
                        try {
                            ensureTable(table);
                        } catch (DbException e) {
                            throw new IllegalStateException(e);
                        }
                        ColumnEntity id = table.getId();
                        boolean withId = id == null || !id.isAutoId() || !isUnsetAutoId(id.getColumnValue(item));
                        long rowId = database.insertWithOnConflict(quote(table.getName()), null, values(table, item, withId), conflict);
                        if (rowId == -1) throw new IllegalStateException("insert into " + table.getName() + " failed");
                        // Auto ids are written back on every insert path here, save and replace
                        // included, while in xUtils3 only saveBindingId binds the new id.
                        if (id != null && id.isAutoId() && !withId) id.setAutoIdValue(item, rowId);
                    }
                }
            });
        } catch (IllegalStateException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private static boolean isUnsetAutoId(Object value) {
        return value == null || (value instanceof Number && ((Number) value).longValue() == 0);
    }

    @Override
    public void save(Object entity) throws DbException {
        insertAll(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    @Override
    public boolean saveBindingId(Object entity) throws DbException {
        insertAll(entity, SQLiteDatabase.CONFLICT_ABORT);
        // Always true here, while xUtils3 returns whether the id was bound.
        return true;
    }

    @Override
    public void replace(Object entity) throws DbException {
        insertAll(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Updates the row with the entity's id when it exists, else inserts it.
     */
    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) return;
        for (Object item : entities(entity)) {
            TableEntity<?> table = getTable(item.getClass());
            ensureTable(table);
            ColumnEntity id = table.getId();
            if (id != null && !isUnsetAutoId(id.getColumnValue(item)) && rowExists(table, id, id.getDbValue(item))) {
                update(item);
            } else {
                insertAll(item, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    private boolean rowExists(TableEntity<?> table, ColumnEntity id, Object idValue) {
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + quote(table.getName()) + " WHERE " + quote(id.getName()) + " = ?",
                new String[]{String.valueOf(idValue)})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    @Override
    public void update(Object entity, String... updateColumnNames) throws DbException {
        if (entity == null) return;
        // Items are written one by one with no transaction, so an error partway leaves earlier
        // rows changed, while xUtils3 wraps update in a transaction.
        for (Object item : entities(entity)) {
            TableEntity<?> table = getTable(item.getClass());
            ensureTable(table);
            ColumnEntity id = table.getId();
            if (id == null) throw new DbException("table " + table.getName() + " has no id column");
            ContentValues all = values(table, item, false);
            ContentValues values;
            if (updateColumnNames == null || updateColumnNames.length == 0) {
                values = all;
            } else {
                values = new ContentValues();
                for (String name : updateColumnNames) {
                    ColumnEntity column = table.getColumnMap().get(name);
                    if (column != null) ColumnConverterFactory.put(values, name, column.getColumnValue(item));
                }
            }
            values.remove(id.getName());
            if (values.size() == 0) continue;
            database.update(quote(table.getName()), values, quote(id.getName()) + " = ?", new String[]{String.valueOf(id.getDbValue(item))});
        }
    }

    @Override
    public void delete(Object entity) throws DbException {
        if (entity == null) return;
        for (Object item : entities(entity)) {
            TableEntity<?> table = getTable(item.getClass());
            ColumnEntity id = table.getId();
            if (id == null) throw new DbException("table " + table.getName() + " has no id column");
            deleteById(item.getClass(), id.getColumnValue(item));
        }
    }

    @Override
    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableEntity<?> table = getTable(entityType);
        ensureTable(table);
        ColumnEntity id = table.getId();
        if (id == null) throw new DbException("table " + table.getName() + " has no id column");
        database.delete(quote(table.getName()), quote(id.getName()) + " = ?",
                new String[]{String.valueOf(ColumnConverterFactory.toDbValue(idValue))});
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    @Override
    public int delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableEntity<?> table = getTable(entityType);
        ensureTable(table);
        boolean hasWhere = whereBuilder != null && whereBuilder.getWhereItemSize() > 0;
        return database.delete(quote(table.getName()), hasWhere ? whereBuilder.toString() : null, hasWhere ? whereBuilder.getArgs() : null);
    }

    @Override
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableEntity<T> table = getTable(entityType);
        ColumnEntity id = table.getId();
        if (id == null) throw new DbException("table " + table.getName() + " has no id column");
        return selector(entityType).where(id.getName(), "=", idValue).findFirst();
    }

    @Override
    public <T> T findFirst(Class<T> entityType) throws DbException {
        return selector(entityType).findFirst();
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        TableEntity<T> table = getTable(entityType);
        ensureTable(table);
        return new Selector<>(this, table);
    }

    <T> List<T> query(Selector<T> selector) throws DbException {
        TableEntity<T> table = selector.getTable();
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query(quote(table.getName()), null, selector.whereSql(), selector.whereArgs(),
                null, null, selector.orderSql(), selector.limitSql())) {
            while (cursor.moveToNext()) {
                T entity = table.createEntity();
                for (ColumnEntity column : table.getColumnMap().values()) {
                    int index = cursor.getColumnIndex(column.getName());
                    if (index >= 0) column.setValueFromCursor(entity, cursor, index);
                }
                result.add(entity);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException("query on " + table.getName() + " failed", e);
        }
        return result;
    }

    <T> long count(Selector<T> selector) {
        String where = selector.whereSql();
        return DatabaseUtils.queryNumEntries(database, quote(selector.getTable().getName()), where, selector.whereArgs());
    }

    @Override
    public void dropTable(Class<?> entityType) throws DbException {
        TableEntity<?> table = getTable(entityType);
        database.execSQL("DROP TABLE IF EXISTS " + quote(table.getName()));
        createdTables.remove(table.getName());
    }

    @Override
    public void dropDb() throws DbException {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        for (String name : names) database.execSQL("DROP TABLE IF EXISTS " + quote(name));
        createdTables.clear();
    }

    @Override
    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public void close() {
        synchronized (DbManagerImpl.class) {
            INSTANCES.remove(config);
        }
        if (database.isOpen()) database.close();
    }
}
