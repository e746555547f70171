/*
 * Keeps one static, reference-counted SQLite database for the key-value store, opened through
 * KVStoreOpenHelper. setContext must be called before retain, because the helper is built from
 * that context; each retain opens the database if needed and each release closes it when the count
 * drops to zero. The query, delete and replace wrappers fetch the database through get(), which
 * reopens it when it is missing or closed, and on any exception they rebuild the connection and
 * retry once before returning a fallback value.
 */
package de.sm.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import roboguice.util.Ln;

public final class KVStore {
    private static final AtomicInteger CONNECTIONS = new AtomicInteger(0);
    private static Context context;
    private static KVStoreOpenHelper dbHelper;
    private static SQLiteDatabase db;

    private KVStore() {

    }

    public static void setContext(Context ctx) {
        KVStore.context = ctx;
    }

    /**
     * retains the database connection and creates it if not created yet.
     *
     * @return true if the connection was new created.
     */
    public static boolean retain() {
        // Locking on the counter keeps this open-and-count step and the close-at-zero step in
        // release from interleaving.
        synchronized (KVStore.CONNECTIONS) {
            boolean newConnection = false;
            if (KVStore.db == null) {
                KVStore.dbHelper = new KVStoreOpenHelper(KVStore.context.getApplicationContext());
                KVStore.db = KVStore.dbHelper.getWritableDatabase();
                newConnection = true;
            }
            KVStore.CONNECTIONS.incrementAndGet();
            return newConnection;
        }
    }

    /**
     * Release the database and close it if retain reaches 0.
     */
    public static void release() {
        synchronized (KVStore.CONNECTIONS) {
            int count = KVStore.CONNECTIONS.decrementAndGet();
            // Only a decrement landing exactly on zero closes; for example two retains then two
            // releases count 2, 1, 0 and close on the second release.
            if (count == 0) {
                KVStore.db.close();
                KVStore.dbHelper.close();
                KVStore.dbHelper = null;
                KVStore.db = null;
            }
        }
    }

    private static SQLiteDatabase get() {
        // This reopen does not touch CONNECTIONS, so a call after the last release opens the
        // database again without being counted.
        if (KVStore.db == null || !KVStore.db.isOpen()) {
            KVStore.restartDb();
        }
        return KVStore.db;
    }

    private static void restartDb() {
        // Any failure here is swallowed and can leave db null; the caller's retry then fails too
        // and falls through to its fallback value.
        try {
            if (KVStore.db != null) KVStore.db.close();
            if (KVStore.dbHelper != null) KVStore.dbHelper.close();
            KVStore.dbHelper = null;
            KVStore.db = null;
            KVStore.dbHelper = new KVStoreOpenHelper(KVStore.context.getApplicationContext());
            KVStore.db = KVStore.dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * Raw query.
     *
     * @param query query
     * @param selectionArgs args
     * @return result set
     */
    public static Cursor rawQuery(String query, String[] selectionArgs) {
        try {
            return KVStore.get().rawQuery(query, selectionArgs);
        } catch (Exception e) {
            Ln.e(e, query + ":" + selectionArgs + ":" + e.getMessage());
            KVStore.restartDb();
            try {
                return KVStore.get().rawQuery(query, selectionArgs);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // Reached only when both attempts failed.
        return null;
    }

    /**
     * Delete.
     *
     * @param table table
     * @param whereClause where clause
     * @param whereArgs arguments
     * @return result
     */
    public static int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return KVStore.get().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            Ln.e(e, table + ":" + whereClause + ":" + whereArgs + ":" + e.getMessage());
            KVStore.restartDb();
            try {
                return KVStore.get().delete(table, whereClause, whereArgs);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // 0 rows when both attempts fail, the same value as a delete that matched nothing.
        return 0;
    }

    /**
     * replace.
     *
     * @param table table
     * @param nullColumnHack hack
     * @param values values
     * @return result
     */
    public static long replace(String table, String nullColumnHack, ContentValues values) {
        try {
            return KVStore.get().replace(table, nullColumnHack, values);
        } catch (Exception e) {
            e.printStackTrace();
            KVStore.restartDb();
            try {
                return KVStore.get().replace(table, nullColumnHack, values);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // -1 when both attempts failed, matching the failure value of SQLiteDatabase.replace.
        return -1;
    }

}
