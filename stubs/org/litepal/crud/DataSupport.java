/*
 * Stand-in for LitePal's DataSupport, which no registry here serves. Rows really live in Android's
 * SQLite: each model class gets a table named after it, with an id and one column for each of its
 * String, boolean, int and long fields. Only the members that the app calls are here.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

public class DataSupport {
    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<Class<?>> tables = new HashSet<>();

    /**
     * This stub always inserts a new row and never sets the model's id. LitePal's save updates the
     * row of a model that is already saved and records its id.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return database(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return database(modelClass).update(modelClass.getSimpleName(), values, selection(conditions), arguments(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, selection(conditions), arguments(conditions), null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == boolean.class) {
                        field.setBoolean(row, cursor.getInt(index) != 0);
                    } else if (type == int.class) {
                        field.setInt(row, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(row, cursor.getLong(index));
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static String selection(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] arguments(String[] conditions) {
        if (conditions.length < 2) {
            return null;
        }
        String[] arguments = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, arguments, 0, arguments.length);
        return arguments;
    }

    /**
     * Only String, boolean, int and long fields become columns in this stub, while LitePal also
     * maps types such as float, double and Date.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            boolean stored = type == String.class || type == boolean.class || type == int.class || type == long.class;
            if (stored && !Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Opens the database of the running application, with the model's table in it. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        // The database is always named litepal.db here, and each table is created on first use
        // with CREATE TABLE IF NOT EXISTS, so a changed model gets no new columns. LitePal reads
        // the name and version from litepal.xml and upgrades its tables.
        Context context = LitePalApplication.getContext();
        if (database == null || databaseContext != context) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            databaseContext = context;
            tables.clear();
        }
        if (!tables.add(modelClass)) {
            return database;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        database.execSQL(sql.append(')').toString());
        return database;
    }
}
