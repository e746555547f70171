package de.sm.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;

/**
 * KVStore proxy. This class provides synchronized access to the datastorage.
 *
 * On orientation change or similar events the new activity will call {@link #connect(Context)}
 * and the old activity will call {@link #disconnect()}. Since the new activity may receive events from
 * collections on ui creation time, the new activity has to call connect before the old activity
 * calls disconnect.
 *
 *
 */
public abstract class KVDBModel {

    /**
     * This counts connects minus disconnects. onConnected fires on the 0 to 1 step and
     * onDisconnected on the 1 to 0 step.
     */
    private AtomicInteger connections = new AtomicInteger(0);

    private List<KVDBModel> _childs;
    protected Context context;

    /**
     * Connect the KVStore.
     *
     * @param context local context
     */
    public synchronized void connect(Context context) {
        // Only the application context is kept, so the store does not hold on to the activity.
        this.context = context.getApplicationContext();
        KVStore.setContext(this.context);
        // Every connect retains KVStore once and is matched by one release in disconnect. The
        // database stays open across a rotation as long as the new activity connects before the
        // old one disconnects.
        KVStore.retain();
        if (connections.get() == 0) {
            // onConnected receives the context passed in, not the application context.
            onConnected(context);
        }
        connections.incrementAndGet();

        // Children are connected once per parent connect, so their counts follow the parent's.
        if (_childs != null) {
            for (KVDBModel child : _childs) {
                child.connect(context);
            }
        }
    }

    /**
     * Disconnect the KVStore.
     */
    public synchronized void disconnect() {
        // The store is released before the children disconnect, and onDisconnected runs last.
        KVStore.release();
        int result = connections.decrementAndGet();
        if (_childs != null) {
            for (KVDBModel child : _childs) {
                child.disconnect();
            }
        }
        if (result == 0) {
            onDisconnected();
        }
    }

    /**
     * On connected.
     *
     * @param context context
     */
    protected abstract void onConnected(Context context);

    /**
     * Duplicates, judged by equals, are ignored. If this model is connected at the moment, a new
     * child is connected once right away.
     */
    protected void add(KVDBModel model) {
        if (_childs == null) {
            _childs = new ArrayList<>();
        }
        if (_childs.contains(model)) {
            return;
        }
        _childs.add(model);
        if (context != null && connections.get() > 0) {
            model.connect(context);
        }
    }

    /**
     * The child is disconnected once, and only if it was registered.
     */
    protected void remove(KVDBModel model) {
        if (_childs == null) {
            _childs = new ArrayList<>();
        }
        if (_childs.contains(model)) {
            _childs.remove(model);
            model.disconnect();
        }
    }

    protected void onDisconnected() {

    }

    /**
     * put (string, string).
     *
     * @param key key
     * @param value value
     */
    protected void put(String key, String value) {
        // The type tag is stored with the value, and get matches key and type together. A key
        // stored as "int" is therefore not found by getString.
        this.put(key, "string", value);
    }

    /**
     * put (string, boolean).
     *
     * @param key key
     * @param value the value
     */
    protected void put(String key, boolean value) {
        this.put(key, "boolean", String.valueOf(value));
    }

    /**
     * put (string, int).
     *
     * @param key key
     * @param value the value
     */
    protected void put(String key, int value) {
        this.put(key, "int", String.valueOf(value));
    }

    /**
     * put (string, long).
     *
     * @param key key
     * @param value value
     */
    protected void put(String key, long value) {
        this.put(key, "long", String.valueOf(value));
    }

    /**
     * put (string, float).
     *
     * @param key the key
     * @param value the value
     */
    protected void put(String key, float value) {
        this.put(key, "float", String.valueOf(value));
    }

    /**
     * put (string, object).
     *
     * to put a complex objects
     *
     * @param key the key
     * @param type the type
     * @param value the value
     * @param index the index
     * @param mapId mapid
     */
    protected synchronized void put(String key, String type, String value, int index, String mapId) {
        // The collection table also takes an index and a mapId for each row.
        ContentValues v = new ContentValues();
        v.put(KVStoreOpenHelper.COLUMN_ID, key);
        v.put(KVStoreOpenHelper.COLUMN_TYPE, type);
        v.put(KVStoreOpenHelper.COLUMN_VALUE, value);
        v.put(KVStoreOpenHelper.COLUMN_INDEX, index);
        v.put(KVStoreOpenHelper.COLUMN_MAPID, mapId);
        KVStore.replace(KVStoreOpenHelper.TABLE_NAME_COLLECTION, null, v);
    }

    /**
     * put (string, object).
     *
     * @param key the key
     * @param type the type
     * @param value the value
     */
    protected synchronized void put(String key, String type, String value) {
        // _id is the primary key of the main table, so a key has one row. Writing it with another
        // type replaces the earlier row.
        ContentValues v = new ContentValues();
        v.put(KVStoreOpenHelper.COLUMN_ID, key);
        v.put(KVStoreOpenHelper.COLUMN_TYPE, type);
        v.put(KVStoreOpenHelper.COLUMN_VALUE, value);
        KVStore.replace(KVStoreOpenHelper.TABLE_NAME, null, v);
    }

    /**
     * Get boolean value.
     *
     * @param key key
     * @param defaultValue default value
     * @return value
     */
    protected boolean getBoolean(String key, boolean defaultValue) {
        String raw = get(key, "boolean");
        if (raw != null) {
            // parseBoolean returns true only for "true", ignoring case; any other stored text
            // gives false.
            return Boolean.parseBoolean(raw);
        }
        return defaultValue;
    }

    /**
     * Get String value.
     *
     * @param key key
     * @param defaultValue default value
     * @return value
     */
    protected String getString(String key, String defaultValue) {
        String raw = get(key, "string");
        if (raw != null) {
            return raw;
        }
        return defaultValue;
    }

    /**
     * Get int value.
     *
     * @param key key
     * @param defaultValue default value
     * @return value
     */
    protected int getInt(String key, int defaultValue) {
        String raw = get(key, "int");
        if (raw != null) {
            // A stored text that is not a valid int throws NumberFormatException to the caller.
            // The default is only used when no row exists.
            return Integer.parseInt(raw);
        }
        return defaultValue;
    }

    /**
     * Get long value.
     *
     * @param key key
     * @param defaultValue default value
     * @return value
     */
    protected long getLong(String key, long defaultValue) {
        String raw = get(key, "long");
        if (raw != null) {
            return Long.parseLong(raw);
        }
        return defaultValue;
    }

    /**
     * Get float value.
     *
     * @param key the key
     * @param defaultValue the default value
     * @return the float
     */
    protected float getFloat(String key, float defaultValue) {
        String raw = get(key, "float");
        if (raw != null) {
            return Float.parseFloat(raw);
        }
        return defaultValue;
    }

    /**
     * Get value of type type.
     *
     * @param key the key
     * @param type the type
     * @return the string
     */
    protected synchronized String get(String key, String type) {
        Ln.d("get " + key + " : " + type);
        // Key and type are passed as selection arguments, not concatenated into the SQL.
        Cursor cursor = KVStore
                .rawQuery("SELECT " + KVStoreOpenHelper.COLUMN_VALUE + " FROM "
                                + KVStoreOpenHelper.TABLE_NAME + " WHERE "
                                + KVStoreOpenHelper.COLUMN_ID + "=? AND "
                                + KVStoreOpenHelper.COLUMN_TYPE + "=?",
                        new String[] { key, type });
        // A null cursor means both query attempts in KVStore failed; it is treated like a missing
        // key.
        if (cursor == null) {
            Ln.e("CURSOR IS NULL");
            return null;
        }
        String result = null;
        try {
            // Only the first row is read, and the result is null when there is none.
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        cursor.close();
        return result;
    }

    /**
     * Get resource.
     *
     * @param key key
     * @param type  resource type
     * @param <T> type
     * @return resource
     */
    protected <T extends IJson> T get(String key, Class<T> type) {
        // Resources are stored under type "string" by put(key, resource), so this lookup uses the
        // same type.
        String raw = getString(key, null);
        if (raw == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(raw);
            T realModel = type.newInstance();
            // The result is null when the key is missing, the JSON does not parse, or updateFrom
            // returns false.
            if (realModel.updateFrom(obj)) {
                return realModel;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Put resource.
     *
     * @param key key
     * @param resource resource
     * @param <T> type
     */
    protected <T extends IJson> void put(String key, T resource) {
        try {
            // A null resource deletes the key's row whatever its type. A toJSON failure leaves the
            // old row in place.
            if (resource == null) {
                KVStore.delete(KVStoreOpenHelper.TABLE_NAME, KVStoreOpenHelper.COLUMN_ID
                        + "=?", new String[] { key });
            } else {
                put(key, resource.toJSON().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Put list.
     *
     * @param key key
     * @param values models
     * @param <T> type
     */
    protected <T extends IJson> void put(String key, List<T> values) {
        // A null list deletes the key's row. An empty list is stored as "[]".
        if (values == null) {
            KVStore.delete(KVStoreOpenHelper.TABLE_NAME, KVStoreOpenHelper.COLUMN_ID
                    + "=?", new String[] { key });
        } else {
            try {
                JSONArray a = new JSONArray();
                for (T t1 : values) {
                    a.put(t1.toJSON());
                }
                // Nothing is written if any element fails in toJSON, so the previous value
                // remains.
                put(key, a.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get list.
     *
     * @param key key
     * @param type model type
     * @param <T> type
     * @return models
     */
    protected <T extends IJson> List<T> getList(String key, Class<T> type) {
        // The result is never null. A missing key gives an empty list.
        List<T> values = new ArrayList<T>();
        String raw = getString(key, null);
        if (raw == null) {
            return values;
        }
        try {
            JSONArray a = new JSONArray(raw);
            for (int i = 0; i < a.length(); i++) {
                try {
                    T realModel = type.newInstance();
                    // Elements that fail or are rejected by updateFrom are skipped. For example,
                    // three stored items with one invalid give a list of two.
                    if (realModel.updateFrom(a.getJSONObject(i))) {
                        values.add(realModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Both tables are shared by all models, so this clears the data of every KVDBModel.
     */
    protected void deleteAll() {
        KVStore.delete(KVStoreOpenHelper.TABLE_NAME_COLLECTION, null, null);
        KVStore.delete(KVStoreOpenHelper.TABLE_NAME, null, null);
    }

}
