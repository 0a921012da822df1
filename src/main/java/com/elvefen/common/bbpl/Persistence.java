package com.elvefen.common.bbpl;

import android.content.Context;

import com.elvefen.common.Shared;
import com.elvefen.common.util.Log;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * Key/value store kept in the app's private storage. Creating an instance loads the stored values
 * and makes it the generic instance. set and remove change memory only; commit writes. Missing
 * keys read as false, 0 or null.
 */
public abstract class Persistence {
    private static final String FILE_NAME = "persistence.ser";

    private static Persistence genericInstance;

    private Hashtable<String, Object> values = new Hashtable<String, Object>();
    private boolean changed;

    protected Persistence() {
        load();
        genericInstance = this;
        actualize();
    }

    public static Persistence getGenericInstance() {
        return genericInstance;
    }

    /**
     * Brings loaded data up to date, e.g. gives keys added since it was saved their defaults.
     */
    public abstract void actualize();

    public synchronized void set(String key, boolean value) {
        put(key, Boolean.valueOf(value));
    }

    public synchronized void set(String key, int value) {
        put(key, Integer.valueOf(value));
    }

    public synchronized void set(String key, long value) {
        put(key, Long.valueOf(value));
    }

    public synchronized void set(String key, Hashtable value) {
        put(key, value);
    }

    /**
     * Stores the value only if the key has none yet.
     */
    public synchronized void setIfEmpty(String key, boolean value) {
        if (!values.containsKey(key)) {
            set(key, value);
        }
    }

    public synchronized boolean getBoolean(String key) {
        Object value = values.get(key);
        return value != null && ((Boolean) value).booleanValue();
    }

    public synchronized int getInt(String key) {
        Object value = values.get(key);
        return value == null ? 0 : ((Integer) value).intValue();
    }

    public synchronized long getLong(String key) {
        Object value = values.get(key);
        return value == null ? 0 : ((Long) value).longValue();
    }

    public synchronized Hashtable getHashtable(String key) {
        return (Hashtable) values.get(key);
    }

    public synchronized void remove(String key) {
        if (values.remove(key) != null) {
            changed = true;
        }
    }

    /**
     * Writes the values to storage if they changed since the last write, or always when forced.
     */
    public synchronized void commit(boolean force) {
        if (!changed && !force) {
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(
                    Shared.context().openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
            try {
                out.writeObject(values);
            } finally {
                out.close();
            }
            changed = false;
        } catch (Exception e) {
            Log.add("Persistence: commit failed", e);
        }
    }

    private void put(String key, Object value) {
        values.put(key, value);
        changed = true;
    }

    private void load() {
        try {
            ObjectInputStream in = new ObjectInputStream(Shared.context().openFileInput(FILE_NAME));
            try {
                values = (Hashtable<String, Object>) in.readObject();
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            // First run: nothing stored yet.
        } catch (Exception e) {
            Log.add("Persistence: stored values unreadable, starting empty", e);
        }
    }
}
