package com.elvefen.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

/**
 * The app's event log. Each entry is printed and the latest ones are kept for problem reports.
 */
public final class Log {
    private static final int MAX_ENTRIES = 200;
    private static final LinkedList<String> entries = new LinkedList<String>();

    private Log() {
    }

    public static void add(String message) {
        String entry = System.currentTimeMillis() + " " + message;
        System.out.println(entry);
        synchronized (entries) {
            entries.addLast(entry);
            if (entries.size() > MAX_ENTRIES) {
                entries.removeFirst();
            }
        }
    }

    public static void add(String message, Throwable t) {
        if (t == null) {
            add(message);
            return;
        }
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        add(message + ": " + trace);
    }

    /**
     * The kept entries, oldest first, one per line.
     */
    public static String getText() {
        StringBuilder text = new StringBuilder();
        synchronized (entries) {
            for (String entry : entries) {
                text.append(entry).append('\n');
            }
        }
        return text.toString();
    }
}
