/*
 * Creates and versions the SQLite file behind KVStore: one key-value table and one collection
 * table. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is
 * below DATABASE_VERSION.
 */
package de.sm.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import roboguice.util.Ln;

public class KVStoreOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes the next open run onUpgrade, which drops both tables and all stored
     * data.
     */
    private static final int DATABASE_VERSION = 35;

    private static final String DATABASE_NAME = "appkvstore.db";

    public static final String TABLE_NAME = "appkvstore";

    public static final String TABLE_NAME_COLLECTION = "appkvstorecollection";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_TYPE = "tt";

    public static final String COLUMN_VALUE = "vv";

    public static final String COLUMN_INDEX = "idx";

    public static final String COLUMN_MAPID = "mapid";

    /**
     * _id is the primary key, so an SQLite REPLACE with an existing key overwrites that row
     * whatever its type column held.
     */
    private static final String DATABASE_CREATE = "create table "
            + KVStoreOpenHelper.TABLE_NAME + "(" + KVStoreOpenHelper.COLUMN_ID
            + " text PRIMARY KEY, " + KVStoreOpenHelper.COLUMN_TYPE + " text,"
            + KVStoreOpenHelper.COLUMN_VALUE + " text );";

    /**
     * This table has no primary key or unique column, so REPLACE on it cannot match an existing
     * row and always adds a new one.
     */
    private static final String DATABASE_CREATE_MAP = "create table "
            + KVStoreOpenHelper.TABLE_NAME_COLLECTION + "(" + KVStoreOpenHelper.COLUMN_ID
            + " text, " + KVStoreOpenHelper.COLUMN_TYPE + " text,"
            + KVStoreOpenHelper.COLUMN_INDEX + " integer, "
            + KVStoreOpenHelper.COLUMN_MAPID + " text, "
            + KVStoreOpenHelper.COLUMN_VALUE + " text );";

    public KVStoreOpenHelper(Context context) {
        super(context, KVStoreOpenHelper.DATABASE_NAME, null,
                KVStoreOpenHelper.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Ln.d("db open " + database.isOpen());
        Ln.d("db integrity " + database.isDatabaseIntegrityOk());
        database.execSQL(KVStoreOpenHelper.DATABASE_CREATE);
        database.execSQL(KVStoreOpenHelper.DATABASE_CREATE_MAP);
        // Both indexes are on the key-value table; this one matches lookups by key and type
        // together.
        database.execSQL("CREATE INDEX appkvstore_idx on appkvstore ("
                + KVStoreOpenHelper.COLUMN_ID + ", " + KVStoreOpenHelper.COLUMN_TYPE + ");");
        database.execSQL("CREATE INDEX appkvstore_idx2 on appkvstore (" + KVStoreOpenHelper.COLUMN_ID + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Ln.w("Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + KVStoreOpenHelper.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + KVStoreOpenHelper.TABLE_NAME_COLLECTION);
        // Recreating the tables after the drops leaves an empty store at the new version.
        onCreate(db);
    }

}
