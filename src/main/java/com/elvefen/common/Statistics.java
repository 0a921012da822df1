package com.elvefen.common;

import com.elvefen.common.util.Log;

import java.util.Hashtable;

/**
 * Usage events. They are kept in the app's log; nothing is sent anywhere.
 */
public final class Statistics {

    private Statistics() {
    }

    public static void onEvent(String name) {
        Log.add("Event " + name);
    }

    public static void onEvent(String name, Hashtable parameters) {
        Log.add("Event " + name + " " + parameters);
    }
}
